/*
 * Drives the order, pay and refund screens end to end under Robolectric. Each test starts real
 * activities through AppRun, taps their buttons, waits for the asynchronous server answers and
 * checks the shown text, toasts and dialogs. Screens that another screen launches are taken with
 * AppRun.next, or started by hand from the recorded Intent, and results are handed back with
 * receiveResult, so each step follows the path a user takes. Server state is read or set through
 * Backend and through the app's own http classes wrapped by await. The assertions use order states
 * 0 unpaid, 1 paid, -1 closed and 3 received.
 */
package com.evnetor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evnetor.adapter.OrderListAdapter;
import com.evnetor.adapter.RefundListAdapter;
import com.evnetor.bean.AddressBean;
import com.evnetor.bean.ExpressBean;
import com.evnetor.bean.GoodsInfo;
import com.evnetor.bean.OrderBean;
import com.evnetor.bean.OrderGoods;
import com.evnetor.bean.RefundBean;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.bean.UserBean;
import com.evnetor.http.AddressHttp;
import com.evnetor.http.LoginHttp;
import com.evnetor.http.RefundHttp;
import com.evnetor.http.ShopCartHttp;
import com.evnetor.ui.brand.GoodsData;
import com.evnetor.ui.my.AddressListActivity;
import com.evnetor.ui.order.ExpressInfoActivity;
import com.evnetor.ui.order.ExpressInputActivity;
import com.evnetor.ui.order.OrderActivity;
import com.evnetor.ui.order.OrderDetailActivity;
import com.evnetor.ui.order.OrderListActivity;
import com.evnetor.ui.order.PayActivity;
import com.evnetor.ui.order.RefundActivity;
import com.evnetor.ui.order.RefundDetailActivity;
import com.evnetor.ui.order.RefundListActivity;
import com.evnetor.ui.userope.LoginActivity;
import com.evnetor.ui.userope.User;
import com.evnetor.ui.userope.UserData;
import com.evnetor.view.XListView;
import com.alibaba.fastjson.JSON;
import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on the JVM against Robolectric's Android runtime; app() returns its Application.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/** The most sold goods of its brand and sub-catalogue: orders of it reorder no list. */
	private static final int GOODS = 1011, SKU = 61;

	/**
	 * Every test starts as the seed buyer with payment answering not-paid, so a test that switched
	 * to paid cannot leave a later test paying automatically.
	 */
	@Before
	public void login() {
		AppRun.loginSeedUser();
		PayTask.answerPaid(false);
	}

	@Test
	public void checkoutOrdersTheCartLineToThePickedAddressAndOpensPay() {
		// Puts two pieces of the black S into the server cart; the answer's data is the new cart
		// line id, which cartLine looks up later.
		int line = Integer.parseInt(this.<MResult>await(l -> new ShopCartHttp(app()).addShopCart(1, "", GOODS, SKU, 2, l)).getData());
		List<ShopCartBean> bought = new ArrayList<>();
		// The line is read back from the server so the Intent carries the bean with its server id,
		// as the cart screen would pass it.
		bought.add(cartLine(line));
		// As the cart's checkout builds it
		OrderActivity order = AppRun.start(OrderActivity.class, new Intent(app(), OrderActivity.class).putExtra("goods_list", (Serializable) bought));
		ListView lv = order.findViewById(R.id.lv_order_view);
		// Position 0 of the order list is the address header; its name appears only after the
		// default address loads, hence the wait.
		View head = lv.getAdapter().getView(0, null, lv);
		AppRun.waitFor(() -> "小兔".equals(text(head, R.id.txt_order_name)));
		assertEquals("上海市浦东新区世纪大道100号8楼", text(head, R.id.txt_order_address));
		// Worked number: two pieces at 199 are 398, so 413.0 means the default delivery adds a 15
		// fee.
		assertEquals("413.0", text(order, R.id.txt_total_money));
		View brand = lv.getAdapter().getView(1, null, lv);
		// The brand's subtotal: two pieces and the delivery fee
		assertEquals("413.0", text(brand, R.id.txt_total_price));
		// The second delivery option drops that fee, and the order total falls to the bare 398.0.
		brand.findViewById(R.id.ll_express_2).performClick();
		assertEquals("398.0", text(order, R.id.txt_total_money));

		head.performClick();
		// Tapping the header started the address list for a result; the test launches that screen
		// itself from the recorded Intent.
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		AddressListActivity addresses = AppRun.start(AddressListActivity.class, pick);
		ListView al = addresses.findViewById(R.id.lv_address);
		// More than one row must load, so the second seed address is present before the loop
		// searches for it.
		AppRun.waitFor(() -> al.getAdapter() != null && al.getAdapter().getCount() > 1);
		for (int i = 0; i < al.getAdapter().getCount(); i++) {
			if ("兔妈妈".equals(((AddressBean) al.getAdapter().getItem(i)).getName())) {
				// Picking a row sets the address screen's result, which is read from its shadow
				// below.
				al.performItemClick(null, i, 0);
				break;
			}
		}
		// Activities started by hand are not linked, so the picked address is delivered to the
		// order screen manually.
		shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
		assertEquals("兔妈妈", text(head, R.id.txt_order_name));

		AppRun.tap(order, "提交订单");
		// The order screen finishes after the submit, and the pay screen it started is taken with
		// AppRun.next.
		AppRun.waitFor(order::isFinishing);
		PayActivity pay = AppRun.next(order);
		// The pay screen shows the picked address, not the default one, and the pick-up total.
		assertEquals("兔妈妈", text(pay, R.id.txt_order_name));
		assertEquals("13800000001", text(pay, R.id.txt_order_phone));
		assertEquals("上海市徐汇区漕溪北路200号3号楼", text(pay, R.id.txt_order_address));
		assertEquals("398.0", text(pay, R.id.txt_order_price));
		// A new order starts in state 0, unpaid.
		assertEquals(0, (int) Backend.orderState(orderNo(pay)));
		// The cart hears of the bought line once the server has dropped it.
		AppRun.waitFor(() -> shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "com.action.ACTION_SHOPCART_DEL".equals(i.getAction())));
		// cartLine returns null once the server no longer lists the line.
		assertNull(cartLine(line));
		// The server's order: pick-up, so no delivery fee
		View row = row(orderList(1), 1, orderNo(pay));
		assertEquals("398.0", text(row, R.id.txt_total_price));
		assertEquals("(含运费￥0.0)", text(row, R.id.txt_express_price));
	}

	@Test
	public void payLeavesTheOrderUnpaidUntilAlipayPaysThenListsItUnderToShip() {
		// A fresh one-piece order, still unpaid.
		PayActivity pay = checkout(buyNow(1));
		String no = orderNo(pay);
		AppRun.tap(pay, "确认支付");
		// With payment answering not-paid, the cancelled toast shows, the order stays at state 0
		// and the pay screen stays open for another try.
		toast("支付已取消");
		assertEquals(0, (int) Backend.orderState(no));
		assertFalse(pay.isFinishing());

		// Not-paid is restored in finally, so a failing tap cannot leave later steps paying.
		PayTask.answerPaid(true);
		try {
			AppRun.tap(pay, "确认支付");
			toast("支付成功");
		} finally {
			PayTask.answerPaid(false);
		}
		// A paid order closes the pay screen, moves to state 1 and opens the order list, where tab
		// 2 lists it as waiting to ship.
		assertTrue(pay.isFinishing());
		assertEquals(1, (int) Backend.orderState(no));
		OrderListActivity list = AppRun.next(pay);
		assertEquals("待发货", text(row(list, 2, no), R.id.txt_state_desc));
	}

	@Test
	public void orderListCancelsAnUnpaidOrderAndConfirmsAShippedOne() {
		// Two unpaid orders let one be cancelled from the all tab and one from the to-pay tab; the
		// third is paid and then marked shipped on the server.
		String unpaid = orderNo(checkout(buyNow(1)));
		String unpaid2 = orderNo(checkout(buyNow(1)));
		String shipped = pay(checkout(buyNow(1)));
		assertNotNull(Backend.shipOrder(shipped));

		OrderListActivity list = orderList(0);
		View r = row(list, 0, unpaid);
		// Unpaid rows offer the pay button beside cancel.
		assertEquals(View.VISIBLE, r.findViewById(R.id.txt_pay_money).getVisibility());
		r.findViewById(R.id.txt_cancel).performClick();
		confirm("确定取消订单？");
		toast("取消订单成功");
		// row is called again because the tab reloads after the cancel; tab 0 keeps the order, now
		// closed, and the server holds it at -1.
		assertEquals("已关闭", text(row(list, 0, unpaid), R.id.txt_state_desc));
		assertEquals(-1, (int) Backend.orderState(unpaid));
		// Under "to pay" a cancelled order leaves the list
		AppRun.click(list, R.id.txt_menu2);
		row(list, 1, unpaid2).findViewById(R.id.txt_cancel).performClick();
		confirm("确定取消订单？");
		toast("取消订单成功");
		assertFalse(orders(list, 1).contains(unpaid2));

		// The fourth menu item shows tab 3, the shipped orders; these offer receipt but not
		// cancel, and receipt moves the order to state 3.
		AppRun.click(list, R.id.txt_menu4);
		View s = row(list, 3, shipped);
		assertEquals(View.GONE, s.findViewById(R.id.txt_cancel).getVisibility());
		s.findViewById(R.id.txt_confirm).performClick();
		confirm("确定确认收货？");
		toast("确认收货成功");
		assertEquals("已完成", text(row(list, 3, shipped), R.id.txt_state_desc));
		assertEquals(3, (int) Backend.orderState(shipped));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void orderListLoadsMoreAfterItsFirstTenOrders() {
		// Another buyer, so no other list grows: an address, then eleven unpaid orders.
		loginWithAddress("13900000003", "老周", "北京市", "建国路1号");
		// Eleven orders are one more than a page, so page 2 must hold exactly one. Sizes SKU+1 to
		// SKU+5 are used in turn: i=0 gives 62, i=4 gives 66, i=5 gives 62 again.
		for (int i = 0; i < 11; i++) {
			// Spread over the other sizes, so the stock the other cases buy from stays.
			Intent buy = buyNow(1);
			((List<ShopCartBean>) buy.getSerializableExtra("goods_list")).get(0).setGoods_sku_id(SKU + 1 + i % 5);
			checkout(buy);
		}
		OrderListActivity list = orderList(1);
		// The first load shows ten orders, the page size.
		AppRun.waitFor(() -> orders(list, 1).size() == 10);
		// Its footer asks for page 2.
		ListView lv = orderView(list, 1);
		// The footer is the adapter's last position, after the ten order rows.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		AppRun.waitFor(() -> orders(list, 1).size() == 11);
	}

	@Test
	public void orderDetailFromAGoodsRowShowsAmountsAddressGoodsAndRefundPerGoods() {
		// A received seed order (read only): three goods, a refund asked for two of them
		OrderDetailActivity d = detail(orderList(4), 4, "202402280004");
		// Status and number are checked with their labels, as the detail screen prints them.
		assertEquals("订单状态：已完成", text(d, R.id.tv_order_status));
		assertEquals("订单编号：202402280004", text(d, R.id.tv_order_no));
		assertEquals("兔妈妈", text(d, R.id.txt_order_name));
		assertEquals("上海市徐汇区漕溪北路200号3号楼", text(d, R.id.txt_order_address));
		assertEquals("917.0", text(d, R.id.tv_original_price));
		assertEquals("15.0", text(d, R.id.tv_express_price));
		assertEquals("10.0", text(d, R.id.tv_coupon_price));
		assertEquals("772.0", text(d, R.id.tv_actual_price));
		ViewGroup goods = d.findViewById(R.id.mlv_order_detailview);
		// Goods rows are read at children 0, 2 and 4; only child 4 shows the refund button, and
		// tapping it opens the refund form for goods id 8.
		assertEquals("x1", text(goods.getChildAt(0), R.id.txt_count));
		assertEquals(View.GONE, goods.getChildAt(0).findViewById(R.id.tv_refunding).getVisibility());
		assertEquals(View.GONE, goods.getChildAt(2).findViewById(R.id.tv_refunding).getVisibility());
		assertEquals(View.VISIBLE, goods.getChildAt(4).findViewById(R.id.tv_refunding).getVisibility());
		// The evaluate button stays in the layout but is hidden, INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.tv_evaluate).getVisibility());
		goods.getChildAt(4).findViewById(R.id.tv_refunding).performClick();
		Intent refund = shadowOf(d).getNextStartedActivity();
		assertEquals(RefundActivity.class, AppRun.activityOf(refund));
		assertEquals(8, ((OrderGoods) refund.getSerializableExtra("OrderGoods")).getId());
	}

	@Test
	public void shipmentListsTheCarriersTracksNewestFirst() {
		// The shipped seed order (read only)
		OrderListActivity list = orderList(3);
		// The row's tracking button opens the tracking screen for the shipped seed order.
		row(list, 3, "202403100003").findViewById(R.id.txt_search_express).performClick();
		ExpressInfoActivity e = AppRun.next(list);
		assertEquals("物流公司：顺丰速运", text(e, R.id.logisitic_company));
		assertEquals("运单编号：SF1000000001", text(e, R.id.express_no));
		assertEquals("商品数量：1件", text(e, R.id.logistics_amount));
		ListView tracks = e.findViewById(R.id.lv_express_view);
		AppRun.waitFor(() -> tracks.getAdapter() != null);
		// Four tracks come back, and item 0 is the latest step, the delivery in progress.
		assertEquals(4, tracks.getAdapter().getCount());
		assertEquals("【上海】快件派送中，派件员：王师傅 13600000000", ((ExpressBean) tracks.getAdapter().getItem(0)).getContent());
	}

	@Test
	public void refundAskedFromTheDetailOpensItsDetailThatModifiesAndCancels() {
		// The order must be paid, since refundForm reaches the form from the to-ship tab.
		String no = pay(checkout(buyNow(1)));
		RefundActivity r = refundForm(no);
		AppRun.click(r, R.id.ll_reason);
		// The reason picker is a dialog holding a list; row 1 is the size reason checked below.
		ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview);
		reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.ll_item).performClick();
		// Lets 300 ms pass before checking that the pick closed the dialog.
		AppRun.pass(300);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("尺码不合适", text(r, R.id.tv_reason2));
		// Selects the return-goods kind, shown later as the refund type.
		AppRun.click(r, R.id.ll_goods_withdraw);
		((EditText) r.findViewById(R.id.et_amount)).setText("150");
		((EditText) r.findViewById(R.id.edt_content)).setText("偏大一码");
		AppRun.tap(r, "提交申请");
		toast("申请退款成功！");
		// A successful submit opens the refund detail, whose fields load from the server.
		RefundDetailActivity d = AppRun.next(r);
		AppRun.waitFor(() -> "尺码不合适".equals(text(d, R.id.tv_refundReason)));
		assertEquals("退货", text(d, R.id.tv_refundType));
		assertEquals("偏大一码", text(d, R.id.tv_refundRemark));
		assertEquals("150.0", text(d, R.id.tv_refundAmount));
		assertEquals(View.VISIBLE, d.findViewById(R.id.refund_state1).getVisibility());

		AppRun.tap(d, "修改申请");
		// Modify opens the form again, prefilled from the stored refund; et_amount is readable
		// through text because EditText is a TextView.
		RefundActivity m = AppRun.next(d);
		AppRun.waitFor(() -> "150.0".equals(text(m, R.id.et_amount)));
		assertEquals("尺码不合适", text(m, R.id.tv_reason2));
		assertEquals("偏大一码", text(m, R.id.edt_content));
		((EditText) m.findViewById(R.id.et_amount)).setText("120");
		AppRun.tap(m, "提交申请");
		toast("修改申请成功！");
		assertTrue(m.isFinishing());
		// The edited form's result is handed back to the detail manually. The detail then reloads
		// to 120.0 while type and remark stay.
		shadowOf(d).receiveResult(m.getIntent(), shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		AppRun.waitFor(() -> "120.0".equals(text(d, R.id.tv_refundAmount)));
		assertEquals("退货", text(d, R.id.tv_refundType));
		assertEquals("偏大一码", text(d, R.id.tv_refundRemark));

		// A form still open when the refund is cancelled: the server refuses the change.
		AppRun.tap(d, "修改申请");
		// A second form is opened and left open while the detail cancels the refund.
		RefundActivity late = AppRun.next(d);
		AppRun.waitFor(() -> "120.0".equals(text(late, R.id.et_amount)));
		AppRun.tap(d, "撤销申请");
		confirm("确定撤销申请");
		toast("取消退款成功！");
		assertTrue(d.isFinishing());
		// The stale form's submit still reaches the server, which refuses to change a cancelled
		// refund.
		AppRun.tap(late, "提交申请");
		toast("该退款单不能修改");
	}

	@Test
	public void refundSendsThePhotosTakenOrPickedAsUploadedUrls() throws Exception {
		String no = pay(checkout(buyNow(1)));
		RefundActivity r = refundForm(no);
		// Item 0 of the photo grid opens the chooser dialog with album and camera options.
		AdapterView<?> photos = r.findViewById(R.id.grv_img_post);
		// One from the album
		photos.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_album).performClick();
		Intent pick = shadowOf(r).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A real 60 by 40 PNG is registered for the picked uri, so the form can read image bytes
		// through the content resolver.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(r).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// One taken with the camera
		ResolveInfo camera = new ResolveInfo();
		// An activity is registered for ACTION_IMAGE_CAPTURE so the camera option finds an app to
		// start.
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Capture";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		photos.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_snapshot).performClick();
		Intent take = shadowOf(r).getNextStartedActivityForResult().intent;
		// The capture result carries its bitmap in the data extra.
		shadowOf(r).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		// After the two photos are added, the grid reports three items.
		assertEquals(3, photos.getAdapter().getCount());

		int id = applyRefund(r, "100");
		// The stored refund keeps its images as one comma-separated string; both entries must be
		// upload urls on the backend's server.
		String[] urls = this.<RefundBean>await(l -> new RefundHttp(app()).getRefundInfo(1, id, l)).getRefund_imgs().split(",");
		assertEquals(2, urls.length);
		for (String url : urls) {
			assertTrue(url, url.startsWith(Backend.start() + "fileapi/upload/files/"));
		}
	}

	@Test
	public void refundListOpensADetailWhoseConfirmAsksForTheReturnParcelAndCancelsARefund() {
		String no = pay(checkout(buyNow(1)));
		// This buyer's own refund on a fresh paid order, listed alongside seed refund 1.
		int mine = applyRefund(refundForm(no), "100");
		// As the my-tab starts it
		RefundListActivity list = AppRun.start(RefundListActivity.class,
				new Intent(app(), RefundListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		XListView lv = list.findViewById(R.id.lxv_refund_view);
		// Both rows must be loaded before any position is taken.
		AppRun.waitFor(() -> refundAt(lv, mine) >= 0 && refundAt(lv, 1) >= 0);
		// The seed refund the seller agreed to (read only)
		lv.performItemClick(null, refundAt(lv, 1) + 1, 0);
		RefundDetailActivity d = AppRun.next(list);
		// refund_state2 becomes visible once the detail has loaded a refund the seller agreed to.
		AppRun.waitFor(() -> d.findViewById(R.id.refund_state2).getVisibility() == View.VISIBLE);
		AppRun.tap(d, "确认");
		ExpressInputActivity in = AppRun.next(d);
		// Confirm opens the return-parcel form for the same refund id; an empty submit asks for
		// the carrier first.
		assertEquals(1, in.getIntent().getIntExtra("refund_id", -1));
		AppRun.tap(in, "提交");
		toast("请填写快递公司");

		// Rows come from the adapter inside the header wrapper, whose positions match refundAt.
		RefundListAdapter rows = (RefundListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		int count = rows.getCount();
		rows.getView(refundAt(lv, mine), null, lv).findViewById(R.id.txt_cancel).performClick();
		confirm("确定取消退款吗？");
		toast("取消退款成功！");
		// Cancelling removes the row instead of relabelling it.
		assertEquals(count - 1, rows.getCount());
		assertEquals(-1, refundAt(lv, mine));
	}

	@Test
	public void refundListRowReusedFromACancelledRefundShowsCancelAgain() {
		// One refund is cancelled through the http class, then an open one is added, so the list
		// holds a row of each kind.
		int cancelled = applyRefund(refundForm(pay(checkout(buyNow(1)))), "100");
		assertEquals(0, this.<MResult>await(l -> new RefundHttp(app()).cancelRefund(cancelled, 1, l)).getCode());
		int open = applyRefund(refundForm(pay(checkout(buyNow(1)))), "100");
		RefundListActivity list = AppRun.start(RefundListActivity.class,
				new Intent(app(), RefundListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		XListView lv = list.findViewById(R.id.lxv_refund_view);
		AppRun.waitFor(() -> refundAt(lv, cancelled) >= 0 && refundAt(lv, open) >= 0);
		RefundListAdapter rows = (RefundListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Building the cancelled refund's row hides its cancel button.
		View row = rows.getView(refundAt(lv, cancelled), null, lv);
		assertEquals(View.GONE, row.findViewById(R.id.txt_cancel).getVisibility());
		// The same view is passed back as convertView for the open refund; the adapter must set
		// cancel visible again rather than keep the hidden state.
		rows.getView(refundAt(lv, open), row, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_cancel).getVisibility());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void refundListLoadsMoreAfterItsFirstTenRefunds() {
		// Another buyer, so the seed user's list keeps to one page: an address, then eleven refunds.
		loginWithAddress("13900000004", "小雨", "上海市", "南京东路1号");
		List<ShopCartBean> lines = new ArrayList<>();
		for (int i = 0; i < 11; i++) {
			// Each line copies the buy-now line with sizes SKU to SKU+5 in turn: i=0 gives 61, i=6
			// gives 61 again, i=10 gives 65.
			lines.add(((List<ShopCartBean>) buyNow(1).getSerializableExtra("goods_list")).get(0));
			lines.get(i).setGoods_sku_id(SKU + i % 6);
		}
		// One order carries all eleven lines; its goods are read from the order extra of the
		// detail screen's Intent.
		String no = pay(checkout(new Intent(app(), OrderActivity.class).putExtra("goods_list", (Serializable) lines)));
		List<OrderGoods> goods = ((OrderBean) detail(orderList(2), 2, no).getIntent().getSerializableExtra("order")).getGoodsList();
		assertEquals(11, goods.size());
		for (OrderGoods g : goods) {
			RefundBean r = new RefundBean();
			r.setOrder_no(no);
			r.setGoods_id(g.getGoods_id());
			r.setRefund_price(100);
			r.setRefund_type("退款");
			r.setRefund_reason("其他");
			// One refund per goods, added straight through the http class; code 0 is success.
			assertEquals(0, this.<MResult>await(l -> new RefundHttp(app()).addRefund(User.getUserId(), g.getId(), r, l)).getCode());
		}
		// As the my-tab starts it
		RefundListActivity list = AppRun.start(RefundListActivity.class,
				new Intent(app(), RefundListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		XListView lv = list.findViewById(R.id.lxv_refund_view);
		// The first load shows ten refunds, the page size, counted on the wrapped adapter so the
		// header is left out.
		AppRun.waitFor(() -> lv.getAdapter() != null && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 10);
		// Its footer asks for page 2.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		AppRun.waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 11);
	}

	@Test
	public void checkoutNeedsAnAddressAndShowsTheServersRefusal() {
		// A user with no address
		String answer = this.<String>await(l -> new LoginHttp(app()).login("13900000005", "123456", l));
		UserData.uptUserInfo(app(), JSON.parseObject(answer).getJSONObject("data").toJavaObject(UserBean.class));
		OrderActivity order = AppRun.start(OrderActivity.class, buyNow(1));
		AppRun.tap(order, "提交订单");
		// Submitting without an address stops at the address toast.
		toast("请填写收货地址");

		AppRun.loginSeedUser();
		// 99 pieces exceed the stock, so the server refuses the order by name and size; the order
		// screen stays open and no pay screen starts.
		order = AppRun.start(OrderActivity.class, buyNow(99));
		ListView lv = order.findViewById(R.id.lv_order_view);
		View head = lv.getAdapter().getView(0, null, lv);
		// Waits for the default address, so the submit passes the address check and reaches the
		// server.
		AppRun.waitFor(() -> "小兔".equals(text(head, R.id.txt_order_name)));
		AppRun.tap(order, "提交订单");
		toast("北岸纯棉短袖T恤 11号款（黑色 S）库存不足");
		assertFalse(order.isFinishing());
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void payNeedsALoginAndAnUnpaidOrder() {
		OrderBean closed = new OrderBean();
		// Only the order number is set, for the closed seed order.
		closed.setOrder_no("202402200005");
		// As Forward.toPay builds it, for the cancelled seed order
		PayActivity pay = AppRun.start(PayActivity.class, new Intent(app(), PayActivity.class).putExtra("order", closed));
		AppRun.tap(pay, "确认支付");
		// Paying a closed order ends in the network toast and leaves it at -1.
		toast("请检查网络，稍后在试");
		assertEquals(-1, (int) Backend.orderState("202402200005"));

		// Once logged out, the same tap opens the login screen instead.
		AppRun.logout();
		AppRun.tap(pay, "确认支付");
		assertEquals(LoginActivity.class, AppRun.activityOf(shadowOf(pay).getNextStartedActivity()));
	}

	@Test
	public void orderDetailButtonsFollowTheStateAndCancelHere() {
		String no = orderNo(checkout(buyNow(1)));
		OrderDetailActivity d = detail(orderList(1), 1, no);
		// An unpaid order shows pay and cancel, and hides receipt and the refund button.
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_pay_money).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.tv_confirm).getVisibility());
		assertEquals(View.GONE, ((ViewGroup) d.findViewById(R.id.mlv_order_detailview)).getChildAt(0).findViewById(R.id.tv_refunding).getVisibility());
		AppRun.click(d, R.id.tv_pay_money);
		// The pay button opens the pay screen for this same order.
		assertEquals(no, orderNo(AppRun.next(d)));
		AppRun.click(d, R.id.tv_cancel);
		confirm("确定取消订单");
		toast("取消订单成功");
		assertEquals(-1, (int) Backend.orderState(no));

		// Shipped seed order (read only): tracking and receipt, no cancel
		OrderDetailActivity s = detail(orderList(3), 3, "202403100003");
		// The shipped seed order offers receipt and tracking but not cancel.
		assertEquals(View.VISIBLE, s.findViewById(R.id.tv_confirm).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.tv_cancel).getVisibility());
		AppRun.click(s, R.id.tv_browser_express);
		assertEquals(ExpressInfoActivity.class, AppRun.activityOf(shadowOf(s).getNextStartedActivity()));
		// Cancelled: no buttons
		OrderDetailActivity c = detail(orderList(0), 0, no);
		assertEquals(View.GONE, c.findViewById(R.id.ll_btn_layout).getVisibility());
	}

	@Test
	public void refundFormChecksReasonAndAmountAndTheReturnParcelChecksItsFields() {
		String no = pay(checkout(buyNow(1)));
		RefundActivity r = refundForm(no);
		// The checks run in this order: reason, amount, the 199.0 cap, then the refund kind, and
		// each toast stops the submit.
		AppRun.tap(r, "提交申请");
		toast("请填写退货原因！");
		AppRun.click(r, R.id.ll_reason);
		ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview);
		reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.ll_item).performClick();
		AppRun.tap(r, "提交申请");
		toast("请填写退货金额！");
		((EditText) r.findViewById(R.id.et_amount)).setText("199.5");
		AppRun.tap(r, "提交申请");
		// 199.5 is above the 199.0 cap for one piece.
		toast("退货金额必须小于最大金额！");
		// The refund kind tapped off again: the server wants one
		((EditText) r.findViewById(R.id.et_amount)).setText("199");
		AppRun.click(r, R.id.ll_pay_withdraw);
		AppRun.tap(r, "提交申请");
		toast("请选择退款类型");
		assertFalse(r.isFinishing());

		// Tapping the kind again selects it, so 199 is accepted.
		AppRun.click(r, R.id.ll_pay_withdraw);
		int mine = applyRefund(r, "199");
		// The screen the detail's confirm opens, for a refund the seller has not agreed to yet
		ExpressInputActivity in = AppRun.start(ExpressInputActivity.class, new Intent(app(), ExpressInputActivity.class).putExtra("refund_id", mine));
		// The parcel form checks carrier, number and phone in turn, then the phone's length,
		// before the server refuses because the seller has not agreed.
		AppRun.tap(in, "提交");
		toast("请填写快递公司");
		((EditText) in.findViewById(R.id.et_express_company)).setText("顺丰速运");
		AppRun.tap(in, "提交");
		toast("请填写快递编号");
		((EditText) in.findViewById(R.id.et_express_no)).setText("SF123");
		AppRun.tap(in, "提交");
		toast("请填写手机号");
		((EditText) in.findViewById(R.id.et_phone)).setText("1380000000");
		AppRun.tap(in, "提交");
		// Ten digits are rejected; the eleven-digit number passes the local check.
		toast("手机号位数不对！");
		((EditText) in.findViewById(R.id.et_phone)).setText("13800000000");
		AppRun.tap(in, "提交");
		toast("商家同意退货后才能填写物流信息");
	}

	// ---- helpers ----

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The Intent buy-now builds (GoodsInfoActivity.toOrder) for num pieces of black S. */
	private static Intent buyNow(int num) {
		// Sets only the id, brand, name and the prices 229 and 199; 199 is the price the totals
		// and the refund cap follow.
		GoodsInfo info = new GoodsInfo();
		info.setId(GOODS);
		info.setBrand_id(1);
		info.setBrand_name("北岸");
		info.setName("北岸纯棉短袖T恤 11号款");
		info.setPrice(229f);
		info.setNowPrice(199f);
		List<ShopCartBean> list = new ArrayList<>();
		// toLocalInfo turns the goods and the chosen colour and size into a cart line of num
		// pieces.
		list.add(GoodsData.toLocalInfo(info, SKU, "黑色", "S", num));
		return new Intent(app(), OrderActivity.class).putExtra("goods_list", (Serializable) list);
	}

	/** Orders to the default address; the pay screen that opens. */
	private static PayActivity checkout(Intent intent) {
		OrderActivity order = AppRun.start(OrderActivity.class, intent);
		ListView lv = order.findViewById(R.id.lv_order_view);
		View head = lv.getAdapter().getView(0, null, lv);
		// A non-empty name means the default address has loaded, so the submit does not stop at
		// the address check.
		AppRun.waitFor(() -> !text(head, R.id.txt_order_name).isEmpty());
		AppRun.tap(order, "提交订单");
		AppRun.waitFor(order::isFinishing);
		return AppRun.next(order);
	}

	/** Pays through the Alipay stand-in set to pay; the order number. */
	private static String pay(PayActivity pay) {
		PayTask.answerPaid(true);
		try {
			AppRun.tap(pay, "确认支付");
			// The pay screen finishes once the payment is confirmed.
			AppRun.waitFor(pay::isFinishing);
		} finally {
			PayTask.answerPaid(false);
		}
		// The number is read from the pay screen's Intent, which stays readable after it finishes.
		return orderNo(pay);
	}

	private static String orderNo(Activity pay) {
		// Works for any activity started with an OrderBean under the order extra.
		return ((OrderBean) pay.getIntent().getSerializableExtra("order")).getOrder_no();
	}

	/** As Forward.toOrderList starts it. */
	private static OrderListActivity orderList(int index) {
		// index picks the tab that shows first.
		return AppRun.start(OrderListActivity.class, new Intent(app(), OrderListActivity.class).putExtra("index", index));
	}

	/** The order numbers a tab lists. */
	private static List<String> orders(OrderListActivity list, int tab) {
		List<String> l = new ArrayList<>();
		// The tab's view may not exist yet; then the list is empty, and waitFor callers retry.
		ListAdapter a = orderView(list, tab) == null ? null : orderView(list, tab).getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Only OrderBean items count, which skips header and footer rows, so an index here
			// matches a position in the wrapped adapter.
			if (a.getItem(i) instanceof OrderBean) {
				l.add(((OrderBean) a.getItem(i)).getOrder_no());
			}
		}
		return l;
	}

	private static ListView orderView(OrderListActivity list, int tab) {
		// FragmentPagerAdapter tags each page android:switcher:<container id>:<position>, so the
		// tab index finds its fragment.
		Fragment f = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fl_order_container + ":" + tab);
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.lxv_place_view);
	}

	/** The row of an order in a tab, once the tab's list holds it. */
	private static View row(OrderListActivity list, int tab, String orderNo) {
		AppRun.waitFor(() -> orders(list, tab).contains(orderNo));
		ListView lv = orderView(list, tab);
		// Rows come from the wrapped adapter, whose positions exclude the header, matching indexOf
		// below.
		OrderListAdapter rows = (OrderListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Passing null as convertView builds a fresh view on each call.
		return rows.getView(orders(list, tab).indexOf(orderNo), null, lv);
	}

	/** Taps the order's first goods row. */
	private static OrderDetailActivity detail(OrderListActivity list, int tab, String orderNo) {
		((ViewGroup) row(list, tab, orderNo).findViewById(R.id.mlv_goods)).getChildAt(0).performClick();
		// The tap on the goods row started the detail screen, returned here.
		return AppRun.next(list);
	}

	/** The refund form of the order's first goods, from its detail screen, with the form's data loaded. */
	private static RefundActivity refundForm(String orderNo) {
		// Tab 2 lists paid orders waiting to ship, which is where each caller's order sits.
		OrderDetailActivity d = detail(orderList(2), 2, orderNo);
		((ViewGroup) d.findViewById(R.id.mlv_order_detailview)).getChildAt(0).findViewById(R.id.tv_refunding).performClick();
		RefundActivity r = AppRun.next(d);
		// The cap text appears once the form's data arrives; 199.0 is one piece's price.
		AppRun.waitFor(() -> text(r, R.id.tv_amount).contains("最多199.0"));
		return r;
	}

	/** Fills in the first reason and the amount, sends; the new refund's id. */
	private static int applyRefund(RefundActivity r, String amount) {
		AppRun.click(r, R.id.ll_reason);
		ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview);
		// Reason row 0 is picked, which closes the dialog.
		reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.ll_item).performClick();
		((EditText) r.findViewById(R.id.et_amount)).setText(amount);
		AppRun.tap(r, "提交申请");
		toast("申请退款成功！");
		// The refund detail started on success carries the new refund's id.
		return shadowOf(r).getNextStartedActivity().getIntExtra("refund_id", -1);
	}

	/** Position of a refund in the refund list's rows, or -1. */
	private static int refundAt(XListView lv, int refundId) {
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if (o instanceof RefundBean && ((RefundBean) o).getId() == refundId) {
				// The list view's adapter has one header row before the refunds, so one is taken
				// off to give the wrapped adapter's position; for example, item 3 of the list is
				// refund row 2.
				return i - 1;
			}
		}
		return -1;
	}

	private ShopCartBean cartLine(int id) {
		// Reads up to 100 lines of page 1, with the same first argument 1 used when adding; a line
		// beyond that would be reported absent.
		for (ShopCartBean b : this.<List<ShopCartBean>>await(l -> new ShopCartHttp(app()).getShopCartList(1, 1, 100, l))) {
			if (b.getId() == id) {
				return b;
			}
		}
		return null;
	}

	/** Calls the app's own http class and waits for its answer. */
	@SuppressWarnings("unchecked")
	/** Logs in another seed buyer (password 123456) and gives them an address. */
	private void loginWithAddress(String phone, String name, String city, String detail) {
		// The raw login answer is parsed with fastjson, and its data object is saved as the
		// current user.
		String answer = this.<String>await(l -> new LoginHttp(app()).login(phone, "123456", l));
		UserData.uptUserInfo(app(), JSON.parseObject(answer).getJSONObject("data").toJavaObject(UserBean.class));
		AddressBean a = new AddressBean();
		a.setName(name);
		a.setPhone(phone);
		a.setAddress(city);
		a.setDetail(detail);
		// The address is added under the new user's id; code 0 means it was stored.
		assertEquals(0, this.<MResult>await(l -> new AddressHttp(app()).addAddress(User.getUserId(), a, l)).getCode());
	}

	private <T> T await(Consumer<MResultListener<T>> call) {
		// One-element arrays let the anonymous listener write back, since captured locals must be
		// effectively final.
		Object[] box = new Object[1];
		// A separate flag lets a null answer still end the wait.
		boolean[] done = {false};
		call.accept(new MResultListener<T>() {
			@Override
			public void onResult(T result) {
				box[0] = result;
				done[0] = true;
			}
		});
		// Blocks in waitFor until the listener has run.
		AppRun.waitFor(() -> done[0]);
		return (T) box[0];
	}

	private static void confirm(String title) {
		// The most recently shown dialog is the one checked and confirmed.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The title is found through the dialog's decor view.
		assertEquals(title, text(d.getWindow().getDecorView(), R.id.txt_title));
		d.findViewById(R.id.btn_confirm).performClick();
	}

	private static void toast(String text) {
		AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting clears the latest toast, so a later call with the same text waits for a new
		// toast rather than matching this one.
		ShadowToast.reset();
	}

	private static String text(Activity a, int id) {
		// Searches the whole window of the activity.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		// Any TextView works, EditText included; a missing id or a view that is not a TextView
		// fails with an exception.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

}
