/*
 * Robolectric tests that drive the my tab, the address screens, the coupon list and the wallet
 * screens against the backend that Backend serves, asserting on views, toasts and the Intents each
 * tap records. Most taps go through AppRun, and the helpers read the started-activity record that
 * drain and opened empty before each tap. A test either logs in the seed account or creates a
 * fresh account with loginNewUser, which calls the HTTP API directly through api. Settings on
 * LocationClient and PayTask last across tests, so each test that sets one restores it in a
 * finally block.
 */
package com.evnetor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.evnetor.bean.AddressBean;
import com.evnetor.bean.UserBean;
import com.evnetor.bean.WalletRecord;
import com.evnetor.ui.live.LivingStartActivity;
import com.evnetor.ui.my.AddressAddActivity;
import com.evnetor.ui.my.AddressEditActivity;
import com.evnetor.ui.my.AddressListActivity;
import com.evnetor.ui.my.ChargeActivity;
import com.evnetor.ui.my.MenuMy;
import com.evnetor.ui.my.CouponsActivity;
import com.evnetor.ui.my.TakeOutActivity;
import com.evnetor.ui.my.UserInfoActivity;
import com.evnetor.ui.my.WalletActivity;
import com.evnetor.ui.my.WalletInfoActivity;
import com.evnetor.ui.order.OrderListActivity;
import com.evnetor.ui.order.RefundListActivity;
import com.evnetor.ui.settings.SettingsActivity;
import com.evnetor.ui.userope.LoginActivity;
import com.evnetor.ui.userope.User;
import com.evnetor.ui.userope.UserData;
import com.evnetor.ui.web.WebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, coupons, the wallet and the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

	// ---- job 13: the my tab ----

	@Test
	public void myTabShowsTheUserAndEachRowOpensItsScreen() {
		// The seed account is logged in before myTab builds the view, since the view is then
		// expected to show that account's nickname and phone.
		AppRun.loginSeedUser();
		// The avatar URL is built from the same server property as the API, so the image loader
		// fetches it over HTTP from the backend.
		final String url = System.getProperty(Backend.SERVER_PROPERTY) + "img/user1.png";
		// Set before myTab() so the newly built tab has this URL to load.
		User.setHeadUrl(url);
		View my = myTab();
		assertEquals("小兔", text(my, R.id.txt_nickname));
		assertEquals("13800000000", text(my, R.id.txt_account));
		assertEquals(View.GONE, my.findViewById(R.id.tv_unlogin).getVisibility());
		final ImageView face = (ImageView) my.findViewById(R.id.img_face);
		// Lets time pass for the asynchronous image load before the drawable is polled.
		AppRun.pass(200);
		// The stand-in's avatar (a 96 x 96 picture) is loaded and shown rounded.
		AppRun.waitFor(() -> face.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// Looks up the bitmap the loader cached for this URL and checks it kept its 96-pixel
		// width.
		assertEquals(96, MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
				.get(0).getWidth());

		// The position in this array is the expected "index" extra: ll_order gives 0, txt_order_1
		// gives 1, up to txt_order_4 giving 4. Reordering the array changes what the loop expects.
		int[] tabs = {R.id.ll_order, R.id.txt_order_1, R.id.txt_order_2, R.id.txt_order_3, R.id.txt_order_4};
		for (int i = 0; i < tabs.length; i++) {
			Intent orders = opened(my, tabs[i]);
			assertEquals(OrderListActivity.class, AppRun.activityOf(orders));
			assertEquals(i, orders.getIntExtra("index", -1));
		}
		// The fifth order entry opens the refund list, not the order list.
		assertEquals(RefundListActivity.class, AppRun.activityOf(opened(my, R.id.txt_order_5)));
		assertEquals(CouponsActivity.class, AppRun.activityOf(opened(my, R.id.ll_coupons)));
		assertEquals(AddressListActivity.class, AppRun.activityOf(opened(my, R.id.ll_delivery_address)));
		assertEquals(WalletActivity.class, AppRun.activityOf(opened(my, R.id.ll_coach)));
		assertEquals(SettingsActivity.class, AppRun.activityOf(opened(my, R.id.ll_settings)));
		assertEquals(UserInfoActivity.class, AppRun.activityOf(opened(my, R.id.ll_my_head)));
		Intent about = opened(my, R.id.ll_about);
		assertEquals(WebActivity.class, AppRun.activityOf(about));
		assertEquals("关于我们", about.getStringExtra("web_title"));
		// The go-live row is shown for the seed account as it logs in; the next test hides it by
		// changing the user type.
		assertEquals(View.VISIBLE, my.findViewById(R.id.ll_livings).getVisibility());
		assertEquals(LivingStartActivity.class, AppRun.activityOf(opened(my, R.id.ll_livings)));
	}

	@Test
	public void myTabLoggedOutPromptsLoginAndHidesGoLiveFromNonAnchors() {
		// Logged out before the tab is built, so the view starts in its logged-out state.
		AppRun.logout();
		View my = myTab();
		assertEquals(View.VISIBLE, my.findViewById(R.id.tv_unlogin).getVisibility());
		assertEquals(View.VISIBLE, my.findViewById(R.id.img_no_login).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.txt_nickname).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.ll_livings).getVisibility());
		// While logged out, each of these rows must open LoginActivity instead of its own screen.
		int[] rows = {R.id.img_no_login, R.id.ll_my_head, R.id.ll_order, R.id.txt_order_5, R.id.ll_coupons,
				R.id.ll_delivery_address, R.id.ll_coach};
		for (int row : rows) {
			assertEquals(LoginActivity.class, AppRun.activityOf(opened(my, row)));
		}

		AppRun.loginSeedUser();
		// The user type is changed after login, and a fresh myTab() is built so the new view reads
		// it; type 0 hides the go-live row.
		User.setUser_type(0);
		assertEquals(View.GONE, myTab().findViewById(R.id.ll_livings).getVisibility());
	}

	// ---- job 10: addresses ----

	@Test
	public void addressesAreListedAddedWithTheLocationEditedAndDeleted() {
		AppRun.loginSeedUser();
		ActivityController<AddressListActivity> listCtl = follow(opened(myTab(), R.id.ll_delivery_address));
		AddressListActivity list = listCtl.get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_address);
		AppRun.waitFor(() -> lv.getAdapter() != null);
		assertEquals("上海市浦东新区世纪大道100号8楼", text(row(lv, "小兔"), R.id.delivery_address));
		// The row count before adding; later waits compare against before + 1 after the add and
		// against before after the delete.
		final int before = lv.getAdapter().getCount();

		AppRun.tap(list, "新增收货地址");
		final AddressAddActivity add = AppRun.next(list);
		BDLocation here = new BDLocation();
		here.setAddrStr("上海市静安区南京西路1号");
		// LocationClient hands this location to the locate button. The finally block puts null
		// back so later tests get no fix, which addressFormsCheckEachFieldAndShowTheServersRefusal
		// relies on.
		LocationClient.setLocation(here);
		try {
			AppRun.click(add, R.id.Img_loca_address);
		} finally {
			LocationClient.setLocation(null);
		}
		assertEquals("上海市静安区南京西路1号", text(add, R.id.edt_location));
		// No dialog stays open once the location has been filled in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A null location keeps the located text, and the detail is appended to it, so the row at
		// 158 reads location plus "88号".
		fill(add, "测试收货人", "13911112222", null, "88号");
		AppRun.waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The list only shows the new row after the lifecycle replay in backTo; the wait then
		// polls until the count has grown by one.
		backTo(listCtl);
		AppRun.waitFor(() -> lv.getAdapter().getCount() == before + 1);
		assertEquals("上海市静安区南京西路1号88号", text(row(lv, "测试收货人"), R.id.delivery_address));

		// Empties the record of started screens so AppRun.next returns the edit screen and not the
		// add screen opened earlier.
		drain(list);
		row(lv, "测试收货人").findViewById(R.id.tvEdit).performClick();
		final AddressEditActivity edit = AppRun.next(list);
		assertEquals("13911112222", text(edit, R.id.tvMobile));
		// The extra comes unparcelled, so the form edits the list's own bean: wait for the reloaded
		// list (a late reload would bring back the row deleted below).
		final Adapter unsaved = lv.getAdapter();
		fill(edit, null, null, null, "99号");
		AppRun.waitFor(edit::isFinishing);
		assertEquals("编辑成功！", ShadowToast.getTextOfLatestToast());
		backTo(listCtl);
		AppRun.waitFor(() -> lv.getAdapter() != unsaved
				&& "上海市静安区南京西路1号99号".equals(text(row(lv, "测试收货人"), R.id.delivery_address)));

		// Delete does not remove the row at once; it opens a confirm dialog whose confirm button
		// sends the delete.
		row(lv, "测试收货人").findViewById(R.id.tvDel).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除收货地址？", text(confirm.findViewById(R.id.txt_title)));
		confirm.findViewById(R.id.btn_confirm).performClick();
		// The count is back to where it started, so only the address added above is gone.
		AppRun.waitFor(() -> lv.getAdapter().getCount() == before);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertNull(row(lv, "测试收货人"));
	}

	@Test
	public void addressListReturnsTheTappedAddressOnlyWhenOpenedForCheckout() {
		AppRun.loginSeedUser();
		// As OrderActivity.toAddress builds it.
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("hasReturn", true);
		AddressListActivity list = AppRun.start(AddressListActivity.class, pick);
		final ListView lv = (ListView) list.findViewById(R.id.lv_address);
		AppRun.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		AddressBean first = (AddressBean) lv.getAdapter().getItem(0);
		// A click at position 0 with a null view is enough to trigger the list's item listener.
		lv.performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The result Intent carries the bean as a Serializable under "address"; it is checked
		// against the first row by id and detail.
		AddressBean chosen = (AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("address");
		assertEquals(first.getId(), chosen.getId());
		assertEquals(first.getDetail(), chosen.getDetail());

		// Opened without the extra, a tapped row must leave the screen open.
		final AddressListActivity plain = AppRun.start(AddressListActivity.class);
		final ListView lv2 = (ListView) plain.findViewById(R.id.lv_address);
		AppRun.waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() > 0);
		lv2.performItemClick(null, 0, 0);
		assertFalse(plain.isFinishing());
	}

	@Test
	public void addressFormsCheckEachFieldAndShowTheServersRefusal() {
		AppRun.loginSeedUser();
		// Each case holds name, phone, location, detail and the toast expected. Four cases leave
		// one field empty; the third has a ten-digit phone.
		String[][] refused = {
				{"", "13911112222", "上海市", "1号", "收货人不为空！"},
				{"张三", "", "上海市", "1号", "收货人电话号码不为空！"},
				{"张三", "1391111222", "上海市", "1号", "手机号格式不正确"},
				{"张三", "13911112222", "", "1号", "收货人地址不能为空！"},
				{"张三", "13911112222", "上海市", "", "收货人详细地址不为空！"}};
		// A bean with only a name and no id is passed to the edit form, so its save later targets
		// no stored address.
		AddressBean gone = new AddressBean();
		gone.setName("张三");
		// The same refusal cases run against both the add form and the edit form.
		Activity[] forms = {AppRun.start(AddressAddActivity.class), AppRun.start(AddressEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class).putExtra("address", gone))};
		for (Activity form : forms) {
			for (String[] c : refused) {
				// Clears old toasts so each assert reads only the toast this fill produced; if no
				// toast appears the assert sees null and fails.
				ShadowToast.reset();
				fill(form, c[0], c[1], c[2], c[3]);
				assertEquals(c[4], ShadowToast.getTextOfLatestToast());
			}
		}
		// Eleven characters pass the app's check; the server wants eleven digits.
		ShadowToast.reset();
		// Eleven characters with a trailing letter: the form lets it through and the refusal comes
		// from the server's reply.
		fill(forms[0], "张三", "1391111222x", "上海市", "1号");
		AppRun.waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(forms[0].isFinishing());
		// An address deleted meanwhile can't be changed.
		fill(forms[1], "张三", "13911112222", "上海市", "1号");
		AppRun.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(forms[1].isFinishing());

		// No fix from the location service.
		AppRun.click(forms[0], R.id.Img_loca_address);
		assertEquals("定位失败，请输入地址", text(forms[0], R.id.edt_location));
	}

	@Test
	public void anAddressDetailWithAHashReachesTheServerWhole() {
		// The form is created before the new user logs in, and the saved address must still end up
		// in that user's list.
		AddressAddActivity add = AppRun.start(AddressAddActivity.class);
		loginNewUser();
		fill(add, "井号", "13911113333", "上海市", "3#楼201室");
		AppRun.waitFor(add::isFinishing);
		final ListView lv = (ListView) AppRun.start(AddressListActivity.class).findViewById(R.id.lv_address);
		AppRun.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertEquals("上海市3#楼201室", text(row(lv, "井号"), R.id.delivery_address));
	}

	// ---- job 11: coupons ----

	@Test
	public void couponsListTheUsersUnusedCouponsAsTheAdapterFormatsThem() {
		AppRun.loginSeedUser();
		// Starts the coupon screen from the exact Intent the my-tab row built.
		CouponsActivity coupons = start(opened(myTab(), R.id.ll_coupons));
		final ListView lv = (ListView) coupons.findViewById(R.id.lxv_coupons_view);
		AppRun.waitFor(() -> lv.getAdapter() != null);
		// Rows are found by the coupon number text they display.
		View c1 = row(lv, "券号：CP000001");
		assertEquals("满199减20", text(c1, R.id.tv_couponTitle));
		assertEquals("有效期：2024.01.01-2030.12.31", text(c1, R.id.tv_couponDateLimited));
		// The coupon value is shown as a whole number, "20".
		assertEquals("20", text(c1, R.id.tv_couponValue));
		assertEquals("50", text(row(lv, "券号：CP000002"), R.id.tv_couponValue));
		// The seed data's third coupon is not among the rows.
		assertNull(row(lv, "券号：CP000003"));
		assertEquals(View.GONE, coupons.findViewById(R.id.ll_net_no_data).getVisibility());
	}

	@Test
	public void aNewUserSeesNoDataForCouponsAndAddresses() {
		// A fresh account has neither coupons nor addresses, so both screens must show their
		// no-data view.
		loginNewUser();
		final CouponsActivity coupons = AppRun.start(CouponsActivity.class);
		AppRun.waitFor(() -> coupons.findViewById(R.id.ll_net_no_data).getVisibility() == View.VISIBLE);
		final AddressListActivity list = AppRun.start(AddressListActivity.class);
		AppRun.waitFor(() -> list.findViewById(R.id.ll_net_no_data).getVisibility() == View.VISIBLE);
	}

	// ---- job 12: wallet ----

	@Test
	public void walletFromTheMyTabShowsTheServersBalance() {
		AppRun.loginSeedUser();
		WalletActivity wallet = start(opened(myTab(), R.id.ll_coach));
		// The expected text comes straight from the API for the seed user and is formatted with
		// String.valueOf(float), so a balance of 100 must show as "100.0".
		final String balance = String.valueOf(api("wallet/getBalance?user_id=1&token=seed-token-13800000000")
				.getJSONObject("data").getFloatValue("balance"));
		final TextView shown = (TextView) wallet.findViewById(R.id.txt_balance);
		AppRun.waitFor(() -> balance.equals(shown.getText().toString()));
	}

	@Test
	public void walletRecordsShowMonthHeadersAndLoadPageByPage() {
		AppRun.loginSeedUser();
		WalletActivity wallet = AppRun.start(WalletActivity.class);
		// Clears earlier started screens so AppRun.next returns the records screen.
		drain(wallet);
		AppRun.click(wallet, R.id.ll_info);
		WalletInfoActivity info = AppRun.next(wallet);
		final ListView lv = (ListView) info.findViewById(R.id.listview_multi_type_list);
		AppRun.waitFor(() -> lv.getAdapter() != null);
		// The first page holds ten records.
		assertEquals(10, records(lv).getCount());
		// While the footer shows, there may be more pages: tapping the last list position (the
		// footer) loads the next one. The wait ends when records grow or the footer hides, so an
		// empty last page also ends the loop.
		while (footer(lv).getVisibility() == View.VISIBLE) {
			final int shown = records(lv).getCount();
			((HeaderViewListAdapter) lv.getAdapter()).getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
			AppRun.waitFor(() -> records(lv).getCount() > shown || footer(lv).getVisibility() == View.GONE);
		}
		// The empty last page leaves the list in view.
		assertEquals(View.GONE, info.findViewById(R.id.ll_net_no_data).getVisibility());
		Adapter a = records(lv);
		// Paging must have gone past the first page of ten.
		assertTrue(a.getCount() >= 13);
		// The previous row's "yyyy-MM" prefix. It starts empty, and startsWith("") is always true,
		// so row 0 is marked as a new month by the i == 0 test.
		String month = "";
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			String time = ((WalletRecord) a.getItem(i)).getCreate_time();
			boolean newMonth = i == 0 || !time.startsWith(month);
			// For "2023-10-06 12:01:00" the first seven characters give "2023-10".
			month = time.substring(0, 7);
			// A month header shows only on the first row of each month; the time is the assert
			// message so a failure names the row.
			assertEquals(time, newMonth ? View.VISIBLE : View.GONE, row.findViewById(R.id.txt_time_month).getVisibility());
			if (time.equals("2023-10-06 12:01:00")) {
				assertEquals("2023-10", text(row, R.id.txt_time_month));
				assertEquals("-89.0", text(row, R.id.txt_num));
				assertEquals("余额消费", text(row, R.id.txt_info));
			}
			if (time.equals("2023-10-05 12:00:00")) {
				// The week label is a space, the weekday, a newline, then month and day.
				assertEquals(" 周四\n10-05", text(row, R.id.txt_week));
				assertEquals("+300.0", text(row, R.id.txt_num));
				// An income row's amount has a leading "+" and this colour.
				assertEquals(Color.parseColor("#ff7055"), ((TextView) row.findViewById(R.id.txt_num)).getCurrentTextColor());
			}
		}
	}

	@Test
	public void chargeWithAlipayUnpaidIsRefusedByTheServer() {
		AppRun.loginSeedUser();
		WalletActivity wallet = AppRun.start(WalletActivity.class);
		drain(wallet);
		// PayTask.answerPaid is false here, since recharge always resets it in finally, so the
		// payment comes back unpaid.
		AppRun.click(wallet, R.id.bt_charge);
		final ChargeActivity charge = AppRun.next(wallet);
		((EditText) charge.findViewById(R.id.edt_num)).setText("100");
		AppRun.click(charge, R.id.bt_confirm_charge);
		AppRun.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
		// An unpaid charge toasts the cancel message and leaves the charge screen open.
		assertFalse(charge.isFinishing());
	}

	@Test
	public void chargeChecksTheAmountAndAPaidRechargeFillsANewWallet() {
		loginNewUser();
		ActivityController<WalletActivity> walletCtl = Robolectric.buildActivity(WalletActivity.class).setup();
		drain(walletCtl.get());
		AppRun.click(walletCtl.get(), R.id.bt_charge);
		ChargeActivity charge = AppRun.next(walletCtl.get());
		EditText amount = (EditText) charge.findViewById(R.id.edt_num);
		AppRun.click(charge, R.id.bt_confirm_charge);
		// An empty amount is refused before any payment starts.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		amount.setText("12.5");
		AppRun.click(charge, R.id.bt_confirm_charge);
		// A non-whole amount such as 12.5 is refused with its own toast.
		assertEquals("输入金额有误", ShadowToast.getTextOfLatestToast());

		// Pays 100 with PayTask answering paid, so the new account's balance at 359 reads "100.0".
		recharge(charge, "100");
		backTo(walletCtl);
		final TextView balance = (TextView) walletCtl.get().findViewById(R.id.txt_balance);
		AppRun.waitFor(() -> "100.0".equals(balance.getText().toString()));
		// A single record still gets its month header.
		drain(walletCtl.get());
		AppRun.click(walletCtl.get(), R.id.ll_info);
		WalletInfoActivity info = AppRun.next(walletCtl.get());
		final ListView lv = (ListView) info.findViewById(R.id.listview_multi_type_list);
		AppRun.waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, records(lv).getCount());
		View row = records(lv).getView(0, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_time_month).getVisibility());
		// A record from the current month gets this fixed label rather than "yyyy-MM" as the
		// 2023-10 rows do.
		assertEquals("本月", text(row, R.id.txt_time_month));
		assertEquals("+100.0", text(row, R.id.txt_num));
		// A single record fits one page, so the footer is hidden.
		assertEquals(View.GONE, footer(lv).getVisibility());
	}

	@Test
	public void takeOutSendsTheWithdrawalAndTheNextWaitsForIt() {
		ActivityController<WalletActivity> walletCtl = newFundedWallet();
		final TakeOutActivity takeOut = openTakeOut(walletCtl.get());
		((EditText) takeOut.findViewById(R.id.et_money)).setText("30");
		// The helper waits until the button turns white, which means withdrawing is allowed.
		account(takeOut, "6222020000001234");
		AppRun.click(takeOut, R.id.bt_confirm_charge);
		AppRun.waitFor(takeOut::isFinishing);
		assertEquals("申请提现成功！", ShadowToast.getTextOfLatestToast());
		backTo(walletCtl);
		final TextView balance = (TextView) walletCtl.get().findViewById(R.id.txt_balance);
		// Withdrawing 30 from the funded 100 must leave 70.0 once the wallet shows again.
		AppRun.waitFor(() -> "70.0".equals(balance.getText().toString()));

		// A second take-out screen opened while the first withdrawal is pending must disable its
		// button and show the pending text.
		final TakeOutActivity again = openTakeOut(walletCtl.get());
		final TextView button = (TextView) again.findViewById(R.id.bt_confirm_charge);
		AppRun.waitFor(() -> !button.isEnabled());
		assertEquals("您有一笔提现正在流程中", button.getText().toString());
	}

	@Test
	public void takeOutChecksTheAmountAndAccountAndShowsTheServersRefusal() {
		TakeOutActivity takeOut = openTakeOut(newFundedWallet().get());
		EditText money = (EditText) takeOut.findViewById(R.id.et_money);
		AppRun.click(takeOut, R.id.bt_confirm_charge);
		// With no amount, the first check to fail is the amount.
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		// More than the balance becomes the balance.
		money.setText("250");
		// The amount field rewrites 250 to the 100.0 balance at once, without any wait.
		assertEquals("100.0", money.getText().toString());
		money.setText("30");
		AppRun.click(takeOut, R.id.bt_confirm_charge);
		// With an amount but no account, the account check fails next.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		// "12345" passes the app's own account check, since the helper only returns once the
		// button is white.
		account(takeOut, "12345");
		// Grey with a readable label while the account is empty.
		TextView button = (TextView) takeOut.findViewById(R.id.bt_confirm_charge);
		((EditText) takeOut.findViewById(R.id.edt_num)).setText("");
		// Clearing the account turns the label grey at once.
		assertEquals(Color.parseColor("#bbbbbb"), button.getCurrentTextColor());
		account(takeOut, "12345");
		AppRun.click(takeOut, R.id.bt_confirm_charge);
		// The retyped "12345" is sent, and the server's refusal toast keeps the screen open.
		AppRun.waitFor(() -> "银行卡号不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(takeOut.isFinishing());
	}

	@Test
	public void takeOutWithTheAccountTypedFirstCapsTheAmountAndTurnsTheButtonBlue() {
		TakeOutActivity takeOut = openTakeOut(newFundedWallet().get());
		final EditText money = (EditText) takeOut.findViewById(R.id.et_money);
		final TextView button = (TextView) takeOut.findViewById(R.id.bt_confirm_charge);
		((EditText) takeOut.findViewById(R.id.edt_num)).setText("6222020000001234");
		// Each poll clears and retypes the amount so the field checks it again, until the button
		// turns white; only then is the cap to the balance asserted.
		AppRun.waitFor(() -> {
			money.setText("");
			money.setText("250");
			return button.getCurrentTextColor() == Color.WHITE;
		});
		assertEquals("100.0", money.getText().toString());
	}

	@Test
	public void takeOutOfALoneDecimalPointIsRefusedByTheServer() {
		loginNewUser();
		TakeOutActivity takeOut = openTakeOut(AppRun.start(WalletActivity.class));
		EditText money = (EditText) takeOut.findViewById(R.id.et_money);
		// A valid amount comes first so the account helper sees the button turn white; the lone
		// "." is typed afterwards.
		money.setText("1");
		account(takeOut, "6222020000001234");
		money.setText(".");
		AppRun.click(takeOut, R.id.bt_confirm_charge);
		AppRun.waitFor(() -> "请输入提现金额".equals(ShadowToast.getTextOfLatestToast()));
		// The "." is sent, and the server's refusal toast keeps the screen open.
		assertFalse(takeOut.isFinishing());
	}

	// ---- helpers ----

	/** The my tab's view (the home tab holds views with the same ids). */
	private static View myTab() {
		// Starts the menu screen and taps the fourth menu entry, then returns the view of the
		// first MenuMy fragment found; with none, the test fails.
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		AppRun.click(menu, R.id.r_menu_4);
		for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
			if (f instanceof MenuMy) {
				return f.getView();
			}
		}
		throw new AssertionError("no my tab");
	}

	/** Forgets the screens asked for so far (all screens share one record of them). */
	private static void drain(Activity a) {
		// The loop body is empty: each call removes one recorded Intent, so the loop stops once
		// the record is empty.
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	/** The Intent a tap on the my tab's row builds. */
	private static Intent opened(View my, int id) {
		// Empties the application's record first so the Intent read after the tap is the one this
		// tap built.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		my.findViewById(id).performClick();
		// Runs pending tasks so a start the click posted is recorded before it is read.
		AppRun.pass(0);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent i) {
		// The cast to T is unchecked; a mismatch only shows as a ClassCastException where the
		// caller assigns the result.
		return (T) AppRun.start(AppRun.activityOf(i), i);
	}

	/** Starts the screen an Intent names, keeping the controller so the screen can be come back to. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> follow(Intent i) {
		// setup() takes the screen through create, start and resume, and the controller is
		// returned so backTo can replay its lifecycle later.
		return Robolectric.buildActivity((Class<T>) AppRun.activityOf(i), i).setup();
	}

	/** The screen shows again after the one it started has finished. */
	private static void backTo(ActivityController<?> c) {
		// Replays the lifecycle of returning to a screen, so its restart and resume code runs
		// again.
		c.pause().stop().restart().resume();
	}

	private static String text(View v) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id was not found.
		return ((TextView) v).getText().toString();
	}

	private static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	/** The bound row of a list that shows the given text, or null. */
	private static View row(ListView lv, String shows) {
		Adapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Binds a fresh row for each position and returns the first that shows the text, so
			// with duplicate texts the first row wins.
			View row = a.getView(i, null, lv);
			if (AppRun.viewShowing(row, shows) != null) {
				return row;
			}
		}
		return null;
	}

	/** Fills the address form (null keeps a field) and taps save. */
	private static void fill(Activity form, String name, String phone, String location, String detail) {
		// Ids and values are matched by position: name, phone, location, detail.
		int[] ids = {R.id.tvConsignee, R.id.tvMobile, R.id.edt_location, R.id.etDetailInfo};
		String[] values = {name, phone, location, detail};
		for (int i = 0; i < ids.length; i++) {
			if (values[i] != null) {
				((TextView) form.findViewById(ids[i])).setText(values[i]);
			}
		}
		// Taps the view showing the save text, so the form runs its checks after every field is
		// set.
		AppRun.tap(form, "保存");
	}

	private static Adapter records(ListView lv) {
		// Unwraps the list's header/footer wrapper so counts and rows cover records only.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static View footer(ListView lv) {
		Adapter a = lv.getAdapter();
		// The wrapper's last position is the paging footer row, and its content view's visibility
		// tells whether more pages remain.
		return a.getView(a.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_content);
	}

	/** Types the account; the button turns white on blue once withdrawing is allowed. */
	private static void account(final TakeOutActivity takeOut, final String number) {
		final EditText edt = (EditText) takeOut.findViewById(R.id.edt_num);
		final TextView button = (TextView) takeOut.findViewById(R.id.bt_confirm_charge);
		// Each poll clears and retypes the account so the screen checks it again, until the button
		// text turns white; if that never happens the wait fails.
		AppRun.waitFor(() -> {
			edt.setText("");
			edt.setText(number);
			return button.getCurrentTextColor() == Color.WHITE;
		});
	}

	private static TakeOutActivity openTakeOut(WalletActivity wallet) {
		drain(wallet);
		AppRun.click(wallet, R.id.ll_take_out);
		TakeOutActivity takeOut = AppRun.next(wallet);
		final TextView balance = (TextView) takeOut.findViewById(R.id.txt_balance);
		// Waits until the balance has loaded, since the amount is capped to it.
		AppRun.waitFor(() -> balance.getText().length() > 0);
		return takeOut;
	}

	/** Pays through the charge screen with the Alipay stand-in answering paid. */
	private static void recharge(final ChargeActivity charge, String yuan) {
		((EditText) charge.findViewById(R.id.edt_num)).setText(yuan);
		// The finally block resets to unpaid even if the wait fails, so later charges again come
		// back unpaid.
		PayTask.answerPaid(true);
		try {
			AppRun.click(charge, R.id.bt_confirm_charge);
			AppRun.waitFor(charge::isFinishing);
		} finally {
			PayTask.answerPaid(false);
		}
		// A paid charge finishes the screen and toasts success.
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
	}

	/** A new user's wallet holding 100 yuan, recharged through the app. */
	private static ActivityController<WalletActivity> newFundedWallet() {
		// Each call logs in a fresh account, so the wallet starts from a zero balance before the
		// 100 is added.
		loginNewUser();
		ActivityController<WalletActivity> walletCtl = Robolectric.buildActivity(WalletActivity.class).setup();
		drain(walletCtl.get());
		AppRun.click(walletCtl.get(), R.id.bt_charge);
		recharge(AppRun.<ChargeActivity>next(walletCtl.get()), "100");
		backTo(walletCtl);
		final TextView balance = (TextView) walletCtl.get().findViewById(R.id.txt_balance);
		AppRun.waitFor(() -> "100.0".equals(balance.getText().toString()));
		return walletCtl;
	}

	/** Registers a new account at the stand-in and stores it as a login leaves it. */
	private static void loginNewUser() {
		// Tries phone numbers made of the prefix and a four-digit counter, 13712340001 to
		// 13712340099, and registers the first one the server accepts a code for. For i = 7 that
		// is "13712340007"; if all 99 are refused, the test fails.
		for (int i = 1; i < 100; i++) {
			String phone = String.format("1371234%04d", i);
			JSONObject sent = api("mobile/sendMobileCode?type=1&telephone=" + phone);
			if (sent.getIntValue("code") == 0) {
				// Registration uses the id that sendMobileCode returned in "data" and the code
				// Backend last recorded for that phone.
				JSONObject user = api("user/regist?password=123456&nickname=wallet" + i + "&id=" + sent.getIntValue("data")
						+ "&code=" + Backend.lastSmsCode(phone));
				assertEquals(0, user.getIntValue("code"));
				// The registered user is stored in the app's user data so screens act as this
				// user.
				UserData.uptUserInfo(RuntimeEnvironment.getApplication(), user.getObject("data", UserBean.class));
				return;
			}
		}
		throw new AssertionError("no free phone number");
	}

	private static JSONObject api(String pathAndQuery) {
		// Backend.start() gives the server base, and the API lives under "tztvapi/". The "\\A"
		// delimiter makes the Scanner read the whole body as one token.
		try (InputStream in = new URL(Backend.start() + "tztvapi/" + pathAndQuery).openStream()) {
			return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (java.io.IOException e) {
			// An I/O failure is rethrown as an AssertionError so the calling test fails.
			throw new AssertionError(e);
		}
	}
}
