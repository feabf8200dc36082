/*
 * Drives the shopping screens end to end under Robolectric: the brand tab, goods lists, goods
 * detail with its colour and size dialog, the cart, search and the comment photo picker. Each test
 * starts screens through AppRun, reaches views by resource id or by building adapter cells
 * directly with getView, and checks texts, intent extras and toasts. Data and server answers come
 * after the taps that ask for them, so checks go through AppRun.waitFor with a condition. The cart
 * tests share the seed user's cart at the server, so checks find lines by sku or sum the lines
 * shown rather than relying on fixed positions.
 */
package com.evnetor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetor.bean.CatalogSub;
import com.evnetor.bean.GoodsBean;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.bean.ShopCartInfo;
import com.evnetor.constant.Preference;
import com.evnetor.http.ShopCartHttp;
import com.evnetor.tool.Forward;
import com.evnetor.ui.brand.BrandRecomFragment;
import com.evnetor.ui.brand.CommentSendActivity;
import com.evnetor.ui.brand.GoodsFilterActivity;
import com.evnetor.ui.brand.GoodsInfoActivity;
import com.evnetor.ui.brand.GoodsListActivity;
import com.evnetor.ui.brand.MenuBrand;
import com.evnetor.ui.brand.SearchActivity;
import com.evnetor.ui.order.OrderActivity;
import com.evnetor.ui.settings.PickImagesActivity;
import com.evnetor.ui.shopcart.MenuShopCart;
import com.evnetor.ui.userope.LoginActivity;
import com.evnetor.ui.web.WebActivity;
import com.evnetor.ui.settings.Constant;
import com.evnetor.view.SwipeItemLayout;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.bean.MResult;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	/**
	 * The Robolectric application; the instance helpers that send intents or requests use it as
	 * their context, while the static helpers work only from the views they are given.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// ---- job 14: brand tab ----

	@Test
	public void brandTabShowsTheCachedCatalogueRecommendationsAndSubCatalogues() {
		AppRun.logout();
		// Stores false under First_Index in Pref_First before the launch, so the flag is already
		// set when the launched activity runs.
		app.getSharedPreferences(Preference.Pref_First, 0).edit().putBoolean(Preference.First_Index, false).commit();
		// The launcher's intent is resolved to its activity class by AppRun.activityOf, so the app
		// is entered the way a launcher enters it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.evnetor");
		Activity index = AppRun.start(AppRun.activityOf(launch), launch);
		// Goes on only once the catalogue is cached under Brand_Catalog in Pref_Brand; the left
		// menu is built from that entry, which is why seven children are expected.
		AppRun.waitFor(() -> app.getSharedPreferences(Preference.Pref_Brand, 0).contains(Preference.Brand_Catalog));
		AppRun.pass(1300);
		MenuMngActivity menu = AppRun.next(index);
		AppRun.click(menu, R.id.r_menu_1);
		MenuBrand brand = (MenuBrand) shown(menu.getSupportFragmentManager());

		// The left menu is the server's catalogue (7 entries), cached at start.
		ViewGroup left = (ViewGroup) menu.findViewById(R.id.menu_brand_left);
		assertEquals(7, left.getChildCount());
		assertEquals("推荐", text(left.getChildAt(0), R.id.txt_menu));
		assertEquals("男装", text(left.getChildAt(2), R.id.txt_menu));

		// Tab 0 (id 88): markets and recommended brands.
		BrandRecomFragment recom = (BrandRecomFragment) shown(brand.getChildFragmentManager());
		AdapterView<?> markets = (AdapterView<?>) recom.getView().findViewById(R.id.gv_market);
		AdapterView<?> brands = (AdapterView<?>) recom.getView().findViewById(R.id.gv_brand);
		// Only the market grid's adapter is waited for; the brand grid's count is read right
		// after, so both grids must be filled by the same answer.
		AppRun.waitFor(() -> markets.getAdapter() != null);
		assertEquals(3, markets.getAdapter().getCount());
		assertEquals(4, brands.getAdapter().getCount());
		// cell builds a fresh view for the position through the adapter instead of reading an
		// on-screen child, so the check does not depend on layout having run.
		assertEquals("星河广场", text(cell(markets, 0), R.id.brand_name));

		tapItem(markets, 0);
		WebActivity web = AppRun.next(menu);
		assertEquals("星河广场", title(web));
		assertTrue(shadowOf((WebView) web.findViewById(R.id.mv_webview)).getLastLoadedUrl()
				.endsWith("tuzi/app/html/square.html?market_id=1"));

		// The first recommended brand opens the goods list in brand mode, shown by the isBrand
		// extra.
		tapItem(brands, 0);
		GoodsListActivity byBrand = AppRun.next(menu);
		assertEquals("北岸", title(byBrand));
		assertTrue(byBrand.getIntent().getBooleanExtra("isBrand", false));

		// 广场 (99): brands by market; a brand opens its goods list.
		ListView square = subCatalogues(brand, left, 1);
		View first = cell(square, 0);
		assertEquals("星河广场", text(first, R.id.catalog_label));
		// Only the started intent is read here, so its extras show what the goods list gets: brand
		// mode, catalog_sub_id 2 and the brand's name.
		tapItem((AdapterView<?>) first.findViewById(R.id.gv_brand), 1);
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertTrue(open.getBooleanExtra("isBrand", false));
		assertEquals(2, open.getIntExtra("catalog_sub_id", 0));
		assertEquals("棉语", open.getStringExtra("name"));

		// 男装 (id 1): sub-catalogues grouped by label; a sub-catalogue opens its goods list.
		ListView groups = subCatalogues(brand, left, 2);
		assertEquals(2, groups.getAdapter().getCount());
		View top = cell(groups, 0);
		assertEquals("上装", text(top, R.id.catalog_label));
		AdapterView<?> tops = (AdapterView<?>) top.findViewById(R.id.gv_brand);
		assertEquals("T恤", text(cell(tops, 0), R.id.brand_name));
		tapItem(tops, 0);
		GoodsListActivity goods = AppRun.next(menu);
		assertEquals("T恤", title(goods));
		// The default of true makes this check fail if the extra is missing, not just if it is
		// true.
		assertFalse(goods.getIntent().getBooleanExtra("isBrand", true));
		assertEquals(101, goods.getIntent().getIntExtra("catalog_sub_id", 0));
	}

	@Test
	public void brandTabWithoutTheCacheStillShowsTheRecommendTab() {
		AppRun.logout();
		// The start's request had not come back: the built-in catalogue gives tab 0 all the same.
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		AppRun.click(menu, R.id.r_menu_1);
		MenuBrand brand = (MenuBrand) shown(menu.getSupportFragmentManager());
		assertTrue(shown(brand.getChildFragmentManager()) instanceof BrandRecomFragment);
		assertEquals(0, ((ViewGroup) menu.findViewById(R.id.menu_brand_left)).getChildCount());
	}

	@Test
	public void brandGridCellReusedForABrandWithoutAPictureDropsTheOldPicture() {
		AppRun.logout();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		AppRun.click(menu, R.id.r_menu_1);
		MenuBrand brand = (MenuBrand) shown(menu.getSupportFragmentManager());
		AdapterView<?> brands = (AdapterView<?>) shown(brand.getChildFragmentManager()).getView().findViewById(R.id.gv_brand);
		AppRun.waitFor(() -> brands.getAdapter() != null);
		// The second brand came without a picture.
		((CatalogSub) brands.getAdapter().getItem(1)).setCatalog_pic("");
		assertReuseDropsPicture(brands, 0, 1, R.id.brand_img);
	}

	// ---- job 15: goods list ----

	@Test
	public void goodsListShowsThreeSortsPagesOnAndOpensDetailAndFilter() {
		AppRun.logout();
		GoodsListActivity list = openGoodsList(false, 101, "T恤");
		ViewPager pager = (ViewPager) list.findViewById(R.id.fl_goods_container);
		// Pager tab 0 is the newest-first list; goodsListOf reads its fragment's view, which must
		// exist already.
		ListView zx = goodsListOf(pager, 0);
		AppRun.waitFor(() -> rows(zx) > 0);
		// Newest first, two goods a row, ten a page.
		assertEquals(5, rows(zx));
		assertEquals("北岸 T恤 北岸纯棉短袖T恤 11号款", text(row(zx, 0), R.id.goods_name1));
		assertEquals("199.00", text(row(zx, 0), R.id.goods_price1));

		// "查看更多" loads page 2 (one more goods); page 3 is empty: paging stops, the list stays.
		footer(zx).performClick();
		AppRun.waitFor(() -> rows(zx) == 6);
		// One goods on page 2 gives a sixth row whose second slot is hidden with INVISIBLE, not
		// GONE.
		assertEquals(View.INVISIBLE, row(zx, 5).findViewById(R.id.ll_goods2).getVisibility());
		assertEquals("北岸 T恤 北岸纯棉短袖T恤 1号款", text(row(zx, 5), R.id.goods_name1));
		// Page 3 is empty: the footer content goes GONE, no row is dropped, and the no-data view
		// stays gone because earlier rows remain.
		footer(zx).performClick();
		AppRun.waitFor(() -> footer(zx).findViewById(R.id.xlistview_footer_content).getVisibility() == View.GONE);
		assertEquals(6, rows(zx));
		assertEquals(View.GONE, ((View) zx.getParent()).findViewById(R.id.ll_net_no_data).getVisibility());
		// Pull-to-refresh reloads page 1, and paging reaches page 2 again.
		pullDown(list, zx);
		AppRun.waitFor(() -> rows(zx) == 5);
		footer(zx).performClick();
		AppRun.waitFor(() -> rows(zx) == 6);

		// Price tab: cheapest first, and its tab text turns yellow.
		AppRun.click(list, R.id.txt_menu3);
		ListView jg = goodsListOf(pager, 2);
		AppRun.waitFor(() -> rows(jg) > 0);
		assertEquals("99.00", text(row(jg, 0), R.id.goods_price1));
		// Only the selected tab's text is #fede0a; the first tab, no longer selected, is back to
		// #333333.
		assertEquals(Color.parseColor("#fede0a"), ((TextView) list.findViewById(R.id.txt_menu3)).getCurrentTextColor());
		assertEquals(Color.parseColor("#333333"), ((TextView) list.findViewById(R.id.txt_menu1)).getCurrentTextColor());

		// Sales tab: best seller first.
		AppRun.click(list, R.id.txt_menu2);
		ListView xl = goodsListOf(pager, 1);
		AppRun.waitFor(() -> rows(xl) > 0);
		assertEquals("199.00", text(row(xl, 0), R.id.goods_price1));

		// ll_goods1 is the row's left slot; its click passes the GoodsBean itself as the goods
		// extra, here the cheapest, id 1001.
		row(jg, 0).findViewById(R.id.ll_goods1).performClick();
		GoodsInfoActivity info = AppRun.next(list);
		assertEquals(1001, ((GoodsBean) info.getIntent().getSerializableExtra("goods")).getId());

		AppRun.click(list, R.id.txt_filter);
		GoodsFilterActivity filter = AppRun.next(list);
		assertEquals(4, ((ListView) filter.findViewById(R.id.lv_goods_filter)).getAdapter().getCount());
	}

	@Test
	public void goodsListOfAnEmptyCatalogueShowsNoData() {
		// Catalogue 999 has no goods, so the first page comes back empty and the no-data view
		// turns visible with no rows in the list.
		GoodsListActivity list = openGoodsList(false, 999, "空");
		ListView zx = goodsListOf((ViewPager) list.findViewById(R.id.fl_goods_container), 0);
		View noData = ((View) zx.getParent()).findViewById(R.id.ll_net_no_data);
		AppRun.waitFor(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(0, rows(zx));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void goodsListRowReusedForGoodsWithoutAPictureDropsTheOldPicture() {
		ListView zx = goodsListOf((ViewPager) openGoodsList(false, 101, "T恤").findViewById(R.id.fl_goods_container), 0);
		AppRun.waitFor(() -> rows(zx) > 1);
		// Positions of the full adapter include the header, so the first two data rows sit at the
		// header count and one past it.
		int at = zx.getHeaderViewsCount();
		// The second row's first goods came without a picture.
		((List<GoodsBean>) zx.getAdapter().getItem(at + 1)).get(0).setPicture("");
		assertReuseDropsPicture(zx, at, at + 1, R.id.goods_img1);
	}

	// ---- job 16: goods detail ----

	@Test
	public void goodsDetailAddsToCartAndBuysNowAfterLogin() {
		AppRun.logout();
		GoodsListActivity list = openGoodsList(false, 102, "衬衫");
		ListView zx = goodsListOf((ViewPager) list.findViewById(R.id.fl_goods_container), 0);
		AppRun.waitFor(() -> rows(zx) > 0);
		row(zx, 0).findViewById(R.id.ll_goods1).performClick();
		// The first goods of catalogue 102 is id 1012 of brand 1, and both ids go into the web
		// view's URL.
		GoodsInfoActivity info = AppRun.next(list);
		assertTrue(shadowOf((WebView) info.findViewById(R.id.mv_webview)).getLastLoadedUrl()
				.endsWith("tuzi/app/html/goods_info.html?goods_id=1012&brand_id=1"));

		// Logged out: the cart button asks for login first.
		AppRun.tap(info, "加入购物车");
		assertEquals(LoginActivity.class, AppRun.activityOf(shadowOf(info).getNextStartedActivity()));
		AppRun.loginSeedUser();

		// 白色 L, two pieces, into the cart.
		Dialog dialog = openSkuDialog(info, "加入购物车");
		// Colour 1 and size 2 are grid positions; one plus takes the count from 1 to 2.
		pick(dialog, 1, 2);
		click(dialog, R.id.img_plus);
		click(dialog, R.id.btn_confirm);
		// The toast comes only with the server's answer, so the check waits for it before the cart
		// is read.
		AppRun.waitFor(() -> "商品添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// openCart loads the cart from the server afresh, so sku 72's line shows what the server
		// stored.
		ShopCartBean line = cartLine(openCart(), 72);
		assertEquals(2, line.getGoods_num());
		assertEquals("白色", line.getGoods_color());
		assertEquals("L", line.getGoods_size());

		// Buy now: the order screen opens with that one line.
		dialog = openSkuDialog(info, "立即购买");
		pick(dialog, 0, 0);
		click(dialog, R.id.btn_confirm);
		OrderActivity order = AppRun.next(info);
		List<ShopCartBean> lines = orderLines(order);
		assertEquals(1, lines.size());
		assertEquals(67, lines.get(0).getGoods_sku_id());
		assertEquals(1, lines.get(0).getGoods_num());
		assertEquals(199f, lines.get(0).getGoods_now_price(), 0.001);
	}

	@Test
	public void skuDialogChecksColourSizeAndCountWithinStock() {
		AppRun.loginSeedUser();
		GoodsBean goods = new GoodsBean();
		goods.setId(1001);
		goods.setBrand_id(1);
		// Started directly with a hand-built GoodsBean, so only its id and brand id are set.
		GoodsInfoActivity info = AppRun.start(GoodsInfoActivity.class,
				new Intent(app, GoodsInfoActivity.class).putExtra("goods", goods));
		Dialog dialog = openSkuDialog(info, "加入购物车");
		TextView num = (TextView) dialog.findViewById(R.id.txt_goods_num);

		// With nothing picked, confirm and plus both stop at the colour check; with a colour but
		// no size, confirm and minus stop at the size check.
		click(dialog, R.id.btn_confirm);
		assertEquals("请选择商品颜色", ShadowToast.getTextOfLatestToast());
		click(dialog, R.id.img_plus);
		assertEquals("请选择商品颜色", ShadowToast.getTextOfLatestToast());
		pick(dialog, 0, -1);
		click(dialog, R.id.btn_confirm);
		assertEquals("请选择商品尺寸", ShadowToast.getTextOfLatestToast());
		click(dialog, R.id.img_less);
		assertEquals("请选择商品尺寸", ShadowToast.getTextOfLatestToast());

		// 黑色 M (14 in stock): three pieces; then 黑色 S holds only 2.
		pick(dialog, -1, 1);
		click(dialog, R.id.img_plus);
		click(dialog, R.id.img_plus);
		// Switching to size 0, S, updates the stock label to 2 but leaves the count at 3, so
		// confirm is refused and the dialog stays.
		pick(dialog, -1, 0);
		assertEquals("库存2件", ((TextView) dialog.findViewById(R.id.txt_goods_sku)).getText().toString());
		click(dialog, R.id.btn_confirm);
		assertEquals("购买商品数量不能大于库存", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Minus takes 3 to 2; plus is then refused at the stock of 2 and the count stays 2.
		click(dialog, R.id.img_less);
		click(dialog, R.id.img_plus);
		assertEquals("不能超过库存", ShadowToast.getTextOfLatestToast());
		assertEquals("2", num.getText().toString());
		// Two minus taps reach 1, and the second is refused, so 1 is the lower bound.
		click(dialog, R.id.img_less);
		click(dialog, R.id.img_less);
		assertEquals("不能再减少了", ShadowToast.getTextOfLatestToast());
		assertEquals("1", num.getText().toString());

		// Two, then two more of the same: the server refuses past its stock and says so.
		click(dialog, R.id.img_plus);
		click(dialog, R.id.btn_confirm);
		AppRun.waitFor(() -> "商品添加成功".equals(ShadowToast.getTextOfLatestToast()));
		dialog = openSkuDialog(info, "加入购物车");
		pick(dialog, 0, 0);
		click(dialog, R.id.img_plus);
		click(dialog, R.id.btn_confirm);
		AppRun.waitFor(() -> "库存不足，仅剩2件".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---- job 17: cart ----

	@Test
	public void cartListsByBrandTotalsTheSelectionAndChecksItOut() {
		AppRun.loginSeedUser();
		addLine(1021, 114, 18); // 行者 双肩包, 279 each, 20 in stock
		addLine(1023, 121, 1); // 跃动 跑步鞋, 469
		MenuShopCart cart = openCart();
		View view = cart.getView();
		// group finds the brand row by brand id 4, wherever it falls in the list.
		assertEquals("行者", groups(cart).get(group(cart, 4)).getBrand_name());
		// The title count sums pieces over all lines, whatever other tests left in this cart.
		int pieces = 0;
		for (ShopCartBean b : lines(cart)) {
			pieces += b.getGoods_num();
		}
		assertEquals("购物车(" + pieces + ")", text(view, R.id.btn_title));

		// Selecting sku 114 alone gives 18 × 279 = 5022.00.
		tapLine(cart, 114, R.id.img_select);
		assertEquals("5022.00", text(view, R.id.txt_total_price));
		// One more piece gives 19 × 279 = 5301.00, and the buy button counts the 19 selected
		// pieces.
		tapLine(cart, 114, R.id.img_add);
		assertEquals("5301.00", text(view, R.id.txt_total_price));
		assertEquals("结算(19)", text(view, R.id.btn_buy));
		// Ticking a brand ticks its lines.
		row(cartList(cart), group(cart, 5)).findViewById(R.id.img_select).performClick();
		assertEquals("5770.00", text(view, R.id.txt_total_price));

		// Checkout hands the selected lines to OrderActivity in list order, sku 114 with its
		// raised count first.
		view.findViewById(R.id.btn_buy).performClick();
		List<ShopCartBean> lines = orderLines(AppRun.next(cart.getActivity()));
		assertEquals(2, lines.size());
		assertEquals(114, lines.get(0).getGoods_sku_id());
		assertEquals(19, lines.get(0).getGoods_num());
		assertEquals(121, lines.get(1).getGoods_sku_id());
		// The count went to the server (its request may still be on the way after the tap).
		AppRun.waitFor(() -> serverNum(114) == 19);
		// A fresh cart reads back the count the server now holds.
		assertEquals(19, cartLine(openCart(), 114).getGoods_num());
	}

	@Test
	public void cartKeepsCountsWithinStockDeletesBySwipeAndRefreshesOnCheckout() {
		AppRun.loginSeedUser();
		addLine(1013, 75, 18); // 北岸 夹克 XL, all 18 in stock
		addLine(1019, 105, 1); // 小树 纱裙, the only line of its brand
		MenuShopCart cart = openCart();
		View view = cart.getView();
		// At 18 of 18 in stock, plus is refused in the cart itself; at 1, minus is refused; with
		// nothing selected, checkout is refused.
		tapLine(cart, 75, R.id.img_add);
		assertEquals("商品可买数量已为最大", ShadowToast.getTextOfLatestToast());
		tapLine(cart, 105, R.id.img_less);
		assertEquals("商品数量已为最小", ShadowToast.getTextOfLatestToast());
		view.findViewById(R.id.btn_buy).performClick();
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

		// Select all, then none.
		view.findViewById(R.id.txt_total).performClick();
		float total = 0;
		for (ShopCartBean b : lines(cart)) {
			assertTrue(b.isSelect());
			total += b.getGoods_now_price() * b.getGoods_num();
		}
		assertEquals(String.format("%.2f", total), text(view, R.id.txt_total_price));
		view.findViewById(R.id.img_total).performClick();
		assertEquals("0.00", text(view, R.id.txt_total_price));

		// Swipe the dress's row left and tap 删除: its brand goes, and the server drops the line.
		int brands = groups(cart).size();
		View line = swipeOpen(cart, 105);
		line.findViewById(R.id.ll_delete).performClick();
		assertEquals(brands - 1, groups(cart).size());
		assertNull(cartLine(cart, 105));
		// The delete is still on its way: a reload sent before it arrives would bring the line back.
		AppRun.waitFor(() -> serverNum(105) == 0);

		// Checking out the jacket's line: once the order is placed, the cart reloads without it.
		tapLine(cart, 75, R.id.img_select);
		view.findViewById(R.id.btn_buy).performClick();
		OrderActivity order = AppRun.next(cart.getActivity());
		assertEquals(18, orderLines(order).get(0).getGoods_num());
		ListView lv = order.findViewById(R.id.lv_order_view);
		// The order list's first position is its header; submitting waits until its name text is
		// filled.
		View head = lv.getAdapter().getView(0, null, lv);
		AppRun.waitFor(() -> !text(head, R.id.txt_order_name).isEmpty());
		AppRun.tap(order, "提交订单");
		// Submitting finishes the order screen, and the cart reloads without sku 75, which the
		// server no longer holds either.
		AppRun.waitFor(() -> order.isFinishing() && cartLine(cart, 75) == null);
		assertEquals(0, serverNum(75));
		assertEquals("0.00", text(view, R.id.txt_total_price));
		assertEquals("结算(0)", text(view, R.id.btn_buy));
		assertNull(cartLine(cart, 105));

		// Logged out meanwhile: checkout asks for login.
		AppRun.logout();
		// The cart fragment stays on screen; logged out, checkout now starts LoginActivity.
		view.findViewById(R.id.btn_buy).performClick();
		assertEquals(LoginActivity.class, AppRun.activityOf(shadowOf(cart.getActivity()).getNextStartedActivity()));
	}

	@Test
	public void cartGroupReusedForABrandWithoutAnImageDropsTheOldImage() {
		AppRun.loginSeedUser();
		MenuShopCart cart = openCart();
		ListView list = cartList(cart);
		// The second brand came without an image.
		groups(cart).get(1).getList().get(0).setBrand_img("");
		int at = list.getHeaderViewsCount();
		// Positions are of the full adapter, offset by the header count.
		assertReuseDropsPicture(list, at, at + 1, R.id.img_brand);
	}

	@Test
	public void cartPulledToRefreshTotalsTheReloadedLinesThatComeUnselected() {
		AppRun.loginSeedUser();
		MenuShopCart cart = openCart();
		View view = cart.getView();
		view.findViewById(R.id.txt_total).performClick();
		// A non-zero total proves a selection exists before the refresh.
		assertFalse("0.00".equals(text(view, R.id.txt_total_price)));
		ListAdapter shown = ((HeaderViewListAdapter) cartList(cart).getAdapter()).getWrappedAdapter();
		pullDown(cart.getActivity(), cartList(cart));
		// The reload is detected by the list holding a different wrapped adapter object than the
		// one kept before the pull.
		AppRun.waitFor(() -> ((HeaderViewListAdapter) cartList(cart).getAdapter()).getWrappedAdapter() != shown);
		assertFalse(lines(cart).get(0).isSelect());
		assertEquals("0.00", text(view, R.id.txt_total_price));
		assertEquals("结算(0)", text(view, R.id.btn_buy));
		// Select-all starts over: one tap selects the reloaded lines.
		view.findViewById(R.id.txt_total).performClick();
		assertTrue(lines(cart).get(0).isSelect());
	}

	@Test
	public void cartSelectAllTappedBeforeTheListArrives() {
		AppRun.loginSeedUser();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		menu.findViewById(R.id.r_menu_3).performClick();
		// The tab is built and has asked for its list; the answer waits for the main looper.
		menu.getSupportFragmentManager().executePendingTransactions();
		MenuShopCart cart = (MenuShopCart) shown(menu.getSupportFragmentManager());
		cart.getView().findViewById(R.id.img_total).performClick();
		AppRun.waitFor(() -> rows(cartList(cart)) > 0);
		// The select-all tapped on an empty cart must not count the lines that arrive later, so
		// the total stays 0.00.
		assertEquals("0.00", text(cart.getView(), R.id.txt_total_price));
	}

	// ---- job 18: search ----

	@Test
	public void searchOpensFromForward() {
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		Forward.toSearch(menu);
		SearchActivity search = AppRun.next(menu);
		// No id is used for the search field; find walks the window's view tree for any EditText.
		assertNotNull(find(search.getWindow().getDecorView(), v -> v instanceof EditText));
		AppRun.tap(search, "取消");
		assertTrue(search.isFinishing());
	}

	// ---- job 19: comment ----

	@Test
	public void commentTakesUpToThreePhotosFromTheChooser() {
		CommentSendActivity comment = AppRun.start(CommentSendActivity.class);
		AdapterView<?> grid = (AdapterView<?>) comment.findViewById(R.id.grv_img);
		// An empty grid still holds one item, the one that opens the photo chooser.
		assertEquals(1, grid.getAdapter().getCount());
		tapItem(grid, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_album).performClick();
		Intent pick = shadowOf(comment).getNextStartedActivityForResult().intent;
		assertEquals(PickImagesActivity.class, AppRun.activityOf(pick));
		assertEquals(3, pick.getIntExtra(Constant.EXTRA_PHOTO_LIMIT, 0));

		// The chooser gives back the whole selection.
		Intent chosen = new Intent().putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS,
				new ArrayList<String>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg")));
		// The three paths come back as the chooser's result; the grid then holds the add item plus
		// three photos, the last path at position 3.
		shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, chosen);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("/sdcard/DCIM/c.jpg", grid.getAdapter().getItem(3));
		tapItem(grid, 0);
		// With three photos taken, the add item shows a toast instead of the chooser.
		assertEquals("最多只能选3张哦～", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	private static ListView subCatalogues(MenuBrand brand, ViewGroup left, int tab) {
		// Clicks the left entry's text, then reads the list of whichever child fragment is
		// visible, waiting for its adapter since the sub-catalogue data comes later.
		left.getChildAt(tab).findViewById(R.id.txt_menu).performClick();
		// The condition is already true, so any effect of this call comes from AppRun.waitFor
		// itself, before the visible fragment is looked up.
		AppRun.waitFor(() -> true);
		ListView groups = (ListView) shown(brand.getChildFragmentManager()).getView().findViewById(R.id.lv_brand_view);
		AppRun.waitFor(() -> groups.getAdapter() != null);
		return groups;
	}

	private static String title(Activity activity) {
		return text(activity.getWindow().getDecorView(), R.id.txt_title);
	}

	private GoodsListActivity openGoodsList(boolean isBrand, int id, String name) {
		// Robolectric records the intent Forward starts on the application, and that recorded
		// intent starts the activity, so its extras are the ones Forward builds.
		Forward.toGoodsList(app, isBrand, id, name);
		return AppRun.start(GoodsListActivity.class, shadowOf(app).getNextStartedActivity());
	}

	private static ListView goodsListOf(ViewPager pager, int tab) {
		// getItem must give back the fragment already in the pager, since its view is read at once
		// and would be null for a new one.
		Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
		return (ListView) f.getView().findViewById(R.id.lxv_goods_view);
	}

	private static Fragment shown(FragmentManager fm) {
		// Returns the first visible fragment in the manager's order, or null when none is visible;
		// callers cast it without a check.
		for (Fragment f : fm.getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	/** Rows of a list's own adapter (without the pull header and the footer). */
	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// No adapter counts as zero rows, so waits on rows(...) > 0 can start before the data
		// arrives.
		if (a == null) {
			return 0;
		}
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	private static View row(ListView list, int position) {
		// Adds the header count to turn a data position into a position of the full adapter.
		return cell(list, position + list.getHeaderViewsCount());
	}

	private static View footer(ListView list) {
		return cell(list, list.getAdapter().getCount() - 1);
	}

	private static View cell(AdapterView<?> list, int position) {
		// getView with no view to reuse works for positions not on screen; the result is a new
		// view, not the one shown.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tapItem(AdapterView<?> grid, int position) {
		// The same value is passed as position and id.
		grid.performItemClick(cell(grid, position), position, position);
		AppRun.waitFor(() -> true);
	}

	/** Binds the row at to into the view of the row at from (its picture loaded), as a list reuses it. */
	private static void assertReuseDropsPicture(AdapterView<?> list, int from, int to, int image) {
		// The from cell is built fresh and waited on until the image loader has put a
		// RoundedDrawable in it.
		View v = cell(list, from);
		ImageView img = (ImageView) v.findViewById(image);
		AppRun.waitFor(() -> img.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// Passing that view for reuse binds the to position into it, and a position without a
		// picture must leave no RoundedDrawable behind.
		list.getAdapter().getView(to, v, list);
		assertFalse(img.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	private static Dialog openSkuDialog(Activity info, String button) {
		// Taps the button by its text, takes the newest dialog and waits for its colour grid's
		// adapter, which comes with the sku data.
		AppRun.tap(info, button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdapterView<?> colours = (AdapterView<?>) dialog.findViewById(R.id.gv_color);
		AppRun.waitFor(() -> colours.getAdapter() != null);
		return dialog;
	}

	/** Taps a colour and/or a size (-1: leave it). */
	private static void pick(Dialog dialog, int colour, int size) {
		// When both are given, colour is tapped before size.
		if (colour >= 0) {
			tapItem((AdapterView<?>) dialog.findViewById(R.id.gv_color), colour);
		}
		if (size >= 0) {
			tapItem((AdapterView<?>) dialog.findViewById(R.id.gv_size), size);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<ShopCartBean> orderLines(OrderActivity order) {
		return (List<ShopCartBean>) order.getIntent().getSerializableExtra("goods_list");
	}

	/** The menu with its cart tab open (logged in), the list loaded. */
	private static MenuShopCart openCart() {
		// A new menu each call, so the cart is loaded fresh from the server; the wait needs at
		// least one line in the cart.
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		AppRun.click(menu, R.id.r_menu_3);
		MenuShopCart cart = (MenuShopCart) shown(menu.getSupportFragmentManager());
		AppRun.waitFor(() -> rows(cartList(cart)) > 0);
		return cart;
	}

	private static ListView cartList(MenuShopCart cart) {
		return (ListView) cart.getView().findViewById(R.id.xlv_goods);
	}

	private static List<ShopCartInfo> groups(MenuShopCart cart) {
		// One ShopCartInfo per brand row of the wrapped adapter, in row order; these are the
		// adapter's own objects.
		ListAdapter a = ((HeaderViewListAdapter) cartList(cart).getAdapter()).getWrappedAdapter();
		List<ShopCartInfo> l = new ArrayList<ShopCartInfo>();
		for (int i = 0; i < a.getCount(); i++) {
			l.add((ShopCartInfo) a.getItem(i));
		}
		return l;
	}

	private static List<ShopCartBean> lines(MenuShopCart cart) {
		// Flattens every brand's lines in row order.
		List<ShopCartBean> l = new ArrayList<ShopCartBean>();
		for (ShopCartInfo g : groups(cart)) {
			l.addAll(g.getList());
		}
		return l;
	}

	private static ShopCartBean cartLine(MenuShopCart cart, int skuId) {
		for (ShopCartBean b : lines(cart)) {
			if (b.getGoods_sku_id() == skuId) {
				return b;
			}
		}
		// Null when no shown line has the sku, which the delete and checkout checks rely on.
		return null;
	}

	private static int group(MenuShopCart cart, int brandId) {
		List<ShopCartInfo> l = groups(cart);
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i).getBrand_id() == brandId) {
				return i;
			}
		}
		// An AssertionError fails the test when the brand is not shown.
		throw new AssertionError("no brand " + brandId);
	}

	/** A line's brand row and its place in that brand's list. */
	private static int[] place(MenuShopCart cart, int skuId) {
		List<ShopCartInfo> l = groups(cart);
		for (int g = 0; g < l.size(); g++) {
			for (int p = 0; p < l.get(g).getList().size(); p++) {
				if (l.get(g).getList().get(p).getGoods_sku_id() == skuId) {
					return new int[] {g, p};
				}
			}
		}
		// The result is the brand row's index and the line's index within that brand.
		throw new AssertionError("no line " + skuId);
	}

	/** Taps a view of a cart line's row. */
	private static void tapLine(MenuShopCart cart, int skuId, int id) {
		int[] at = place(cart, skuId);
		// Both the brand row and the line cell are built through getView, so the click reaches the
		// listeners those calls set up, not the views on screen.
		ListView goods = (ListView) row(cartList(cart), at[0]).findViewById(R.id.slv_goods);
		cell(goods, at[1]).findViewById(id).performClick();
		AppRun.waitFor(() -> true);
	}

	/** A cart line of the seed user, made through the app's own request. */
	private void addLine(int goodsId, int skuId, int num) {
		// A one-element array holds the answer, since the listener may only write through an
		// effectively final local.
		final MResult[] answer = new MResult[1];
		new ShopCartHttp(app).addShopCart(1, "", goodsId, skuId, num, new MResultListener<MResult>() {
			@Override
			public void onResult(MResult result) {
				answer[0] = result;
			}
		});
		AppRun.waitFor(() -> answer[0] != null);
		// The server's message becomes the assert's message, so a refused add shows why; code 0
		// counts as success.
		assertEquals(answer[0].getMsg(), 0, answer[0].getCode());
	}

	/** Pieces of the sku in the seed user's cart at the server (0: no line, -1: no answer), through the app's own request. */
	private int serverNum(int skuId) {
		// A list rather than a slot, so a null answer still ends the wait and is told apart from
		// no answer yet.
		final List<List<ShopCartBean>> answer = new ArrayList<List<ShopCartBean>>();
		new ShopCartHttp(app).getShopCartList(1, 1, 100, new MResultListener<List<ShopCartBean>>() {
			@Override
			public void onResult(List<ShopCartBean> result) {
				answer.add(result);
			}
		});
		AppRun.waitFor(() -> !answer.isEmpty());
		// A null list becomes -1, distinct from 0, which means the list came but holds no line for
		// the sku.
		if (answer.get(0) == null) {
			return -1;
		}
		for (ShopCartBean b : answer.get(0)) {
			if (b.getGoods_sku_id() == skuId) {
				return b.getGoods_num();
			}
		}
		return 0;
	}

	/** Drags a cart line's row, as shown on screen, to the left; returns it with its menu open. */
	private static View swipeOpen(MenuShopCart cart, int skuId) {
		ListView list = cartList(cart);
		int[] place = place(cart, skuId);
		// Brings the brand row into view, then a short pass lets layout place it before its
		// on-screen child is looked up.
		list.setSelection(place[0] + list.getHeaderViewsCount());
		AppRun.pass(100);
		// getChildAt counts only children on screen, so the index is the adapter position minus
		// the first visible position.
		View groupRow = list.getChildAt(place[0] + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		SwipeItemLayout item = (SwipeItemLayout) ((ViewGroup) groupRow.findViewById(R.id.slv_goods)).getChildAt(place[1]);
		int[] at = new int[2];
		item.getLocationInWindow(at);
		float y = at[1] + item.getHeight() / 2f;
		// The drag starts 10 px inside the row's right edge, at its vertical middle.
		float x = at[0] + item.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		Activity a = cart.getActivity();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 30 px each, 10 ms apart, then the lift 300 px left of the start.
		for (int i = 1; i <= 10; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
		AppRun.pass(300);
		// The row must report itself open after the drag, or the test fails with this message.
		assertTrue("row did not open", item.isOpen());
		return item;
	}

	/** Drags the list down from its top, as a user pulls to refresh. */
	private static void pullDown(Activity a, ListView list) {
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// The drag starts 5 px below the list's top, at its horizontal middle.
		float x = at[0] + list.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + 5, 0));
		// Ten moves of 60 px downward, then the lift at 605 px below the top: a 600 px pull.
		for (int i = 1; i <= 10; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, at[1] + 5 + i * 60, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, at[1] + 605, 0));
	}
	private static View find(View v, Predicate<View> wanted) {
		// Pre-order depth-first search: the view itself, then each child in turn; the first match
		// wins, and null means none.
		if (wanted.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
