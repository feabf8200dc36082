/*
 * End-to-end Robolectric tests that drive the app's screens through AppRun against a server
 * reached over HTTP. Each test starts a screen, idles the main looper until server answers fill
 * its views, then taps or calls handlers. Robolectric does not open the screens an activity asks
 * for, so the tests collect the started intents and start the wanted ones themselves. Stored login
 * data outlives a test, so every test except the shelf-row one logs in or out first. Some tests
 * also send requests as a second user, user 6, straight to the server so that changes arrive
 * through the app's polling.
 */
package com.evnetor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetor.bean.GoodsBean;
import com.evnetor.bean.LiveInfo;
import com.evnetor.bean.UserBean;
import com.evnetor.chat.ChatActivity;
import com.evnetor.chat.ChatDialog;
import com.evnetor.chat.ChatMsg;
import com.evnetor.constant.HttpUrls;
import com.evnetor.constant.Preference;
import com.evnetor.qn.PLVideoViewActivity;
import com.evnetor.qn.SWCodecCameraStreamingActivity;
import com.evnetor.ui.live.CitySelectActivity;
import com.evnetor.ui.live.GoodsShelfActivity;
import com.evnetor.ui.live.LiveInfoActivity;
import com.evnetor.ui.live.LivingStartActivity;
import com.evnetor.ui.live.SelectionDetailActivity;
import com.evnetor.ui.userope.LoginActivity;
import com.evnetor.ui.web.WebActivity;
import stubs.player.VideoSurface;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests above the rules marker walk whole user journeys; those below it check one validation or
 * refusal each.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	// ---- the jobs ----

	@Test
	public void homeTabOpensAnchorsAndTheFeaturedLiveAndShowsSelectionsAndTheCarousel() {
		// Logged out, so the activity entry tapped later leads to the login screen.
		AppRun.logout();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		GridView anchors = (GridView) menu.findViewById(R.id.gv_users);
		TextView featured = (TextView) menu.findViewById(R.id.txt_live_title);
		// Both the anchor grid and the featured title are filled from server answers, so wait
		// until both have arrived.
		AppRun.waitFor(() -> count(anchors) > 0 && featured.length() > 0);

		// Read before the tap so the user id can be compared with the extra the chat intent
		// carries.
		UserBean anchor = (UserBean) anchors.getAdapter().getItem(0);
		anchors.performItemClick(null, 0, 0);
		// One tap starts both the player and the chat; waitStarted gathers them by class, so the
		// order they were started in does not matter.
		Map<Class<?>, Intent> opened = waitStarted(menu);
		Intent chat = opened.get(ChatActivity.class);
		assertEquals(anchor.getUser_id(), chat.getIntExtra("live_user_id", 0));
		// The player is checked against the chat's live id, which ties both screens to the same
		// live.
		assertPlays(opened, chat.getStringExtra("live_id"));

		menu.findViewById(R.id.rl_live_info).performClick();
		opened = waitStarted(menu);
		assertPlays(opened, opened.get(ChatActivity.class).getStringExtra("live_id"));

		menu.findViewById(R.id.ll_activity).performClick();
		// Only the intent is checked; the login screen is never started.
		assertEquals(LoginActivity.class, AppRun.activityOf(shadowOf(menu).getNextStartedActivity()));

		((ViewGroup) menu.findViewById(R.id.selection_view)).getChildAt(0).performClick();
		// next casts to whatever the menu started last, so a screen of another class fails here
		// with a ClassCastException.
		SelectionDetailActivity detail = AppRun.next(menu);
		// This is the adapter's raw count, with any header or footer rows included, unlike
		// count().
		assertEquals(7, ((ListView) detail.findViewById(R.id.ll_view)).getAdapter().getCount());

		ViewPager carousel = (ViewPager) menu.findViewById(R.id.vp_score_view);
		assertEquals(0, carousel.getCurrentItem());
		// Moving the clock 4000 ms makes one timed page turn fall due, so the carousel goes from
		// page 0 to page 1.
		AppRun.pass(4000);
		assertEquals(1, carousel.getCurrentItem());
	}

	@Test
	public void liveTabListsTheCityLivesAndTurnsToThePickedCity() {
		AppRun.logout();
		MenuMngActivity menu = liveTab();
		ListView list = (ListView) menu.findViewById(R.id.lxv_live_view);
		// position indexes the list's own adapter, header rows included, and the wait accepts only
		// an index above 0.
		AppRun.waitFor(() -> position(list, "棉语卫衣连衣裙上新") > 0);
		// The city defaults to 上海, so the 北京 live is not listed yet.
		assertEquals("上海", text(menu, R.id.txt_city));
		assertEquals(-1, position(list, "跃动跑鞋试穿"));

		// Paging: the next page of 上海 is empty, so loading more stops.
		int lives = count(list);
		// The last adapter position is the footer; clicking the view built for it asks for the
		// next page.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		// The empty page changes no count, so the hidden footer content is the sign that loading
		// more has stopped.
		AppRun.waitFor(() -> footer.findViewById(R.id.xlistview_footer_content).getVisibility() == View.GONE);
		assertEquals(lives, count(list));

		menu.findViewById(R.id.txt_city).performClick();
		// The city picker is started for a result; request code 1 is the code that result comes
		// back under.
		ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		CitySelectActivity cities = AppRun.start(CitySelectActivity.class, pick.intent);
		ListView open = (ListView) cities.findViewById(R.id.lv);
		// Eight cities, with 北京 at index 1, which the tap below picks.
		AppRun.waitFor(() -> count(open) == 8);
		assertEquals("北京", open.getAdapter().getItem(1));
		open.performItemClick(null, 1, 0);
		assertTrue(cities.isFinishing());
		// The result is delivered by hand with the same request intent, so the menu sees request
		// code 1 and the picker's result intent.
		shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

		assertEquals("北京", text(menu, R.id.txt_city));
		// The list refills for the new city: the 北京 live appears and the 上海 one is gone.
		AppRun.waitFor(() -> position(list, "跃动跑鞋试穿") > 0);
		assertEquals(-1, position(list, "棉语卫衣连衣裙上新"));
		// The new city's page 1 turns loading more back on.
		assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
		// The choice is also stored in shared preferences; "" is only the default for a missing
		// key.
		assertEquals("北京", menu.getSharedPreferences(Preference.Pref_City, 0).getString(Preference.City_Selected, ""));
	}

	@Test
	public void liveTabRowsListTheGoodsOfTheirLive() {
		AppRun.logout();
		ListView list = (ListView) liveTab().findViewById(R.id.lxv_live_view);
		AppRun.waitFor(() -> position(list, "棉语卫衣连衣裙上新") > 0);
		// Builds the row for that live and finds the goods list nested inside it.
		View goods = list.getAdapter().getView(position(list, "棉语卫衣连衣裙上新"), null, list).findViewById(R.id.mlv_goods_view);
		assertEquals(View.VISIBLE, goods.getVisibility());
		// viewShowing searches the row's whole subtree for a TextView with exactly this text.
		assertNotNull(AppRun.viewShowing(goods, "棉语连帽卫衣"));
		assertNotNull(AppRun.viewShowing(goods, "棉语碎花连衣裙"));
	}

	@Test
	public void goingLiveUploadsTheCoverAndStreamsWithTheChosenBrandUnderTheChat() {
		AppRun.loginSeedUser();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		AppRun.click(menu, R.id.r_menu_4);
		AppRun.click(menu, R.id.ll_livings);
		LivingStartActivity start = AppRun.next(menu);
		// brandList comes from a server answer; opening the brand dialog before it arrives would
		// show no rows.
		AppRun.waitFor(() -> start.brandList != null);
		// Dialog row 1 is the brand shown as 棉语, whose id reaches the chat intent as 2.
		pickBrand(start, 1);
		assertEquals("棉语", text(start, R.id.tv_brandValue));
		((EditText) start.findViewById(R.id.tv_topic)).setText("春装上新");
		((EditText) start.findViewById(R.id.tv_squareName)).setText("星河广场");
		uploadCover(start);

		// Called directly with null in place of the tapped view.
		start.toStartLiving(null);
		Map<Class<?>, Intent> opened = waitStarted(start);
		// The start screen finishes itself once it has opened the streaming and chat screens.
		assertTrue(start.isFinishing());
		Intent pub = opened.get(SWCodecCameraStreamingActivity.class);
		// The push address carries a 4-character "URL:" prefix; substring(4) below strips it and
		// expects the preview text to contain the rest.
		assertTrue(pub.getStringExtra("pub_url").startsWith("URL:rtmp://"));
		SWCodecCameraStreamingActivity streaming = AppRun.start(SWCodecCameraStreamingActivity.class, pub);
		ChatActivity chat = AppRun.start(ChatActivity.class, opened.get(ChatActivity.class));
		assertEquals(2, chat.getIntent().getIntExtra("brand_id", 0));
		assertTrue(text(streaming, R.id.cameraPreview_surfaceView).contains(pub.getStringExtra("pub_url").substring(4)));
		// The host nickname is filled from a server answer for the seed user.
		AppRun.waitFor(() -> "小兔".equals(text(chat, R.id.txt_nickname)));

		// The anchor's chat offers a camera switch instead of a like button.
		assertEquals(View.VISIBLE, chat.findViewById(R.id.img_switch_camera).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.img_like).getVisibility());
		assertTrue(text(streaming, R.id.cameraPreview_surfaceView).endsWith("前置摄像头"));
		// The switch sits in the chat screen but changes the streaming screen's camera from front
		// to back.
		AppRun.click(chat, R.id.img_switch_camera);
		assertTrue(text(streaming, R.id.cameraPreview_surfaceView).endsWith("后置摄像头"));

		// Leaving the chat also finishes the streaming screen.
		chat.onBackPressed();
		assertTrue(chat.isFinishing());
		assertTrue(streaming.isFinishing());
	}

	@Test
	public void watchingPlaysTheLiveOrShowsItsInfoAndLeavingTheChatClosesThePlayer() {
		AppRun.loginSeedUser();
		MenuMngActivity menu = liveTab();
		ListView list = (ListView) menu.findViewById(R.id.lxv_live_view);
		AppRun.waitFor(() -> position(list, "小树童装专场（已结束）") > 0);
		int ended = position(list, "小树童装专场（已结束）");
		String path = ((LiveInfo) list.getAdapter().getItem(ended)).getLive_rtmp_play_url();
		list.performItemClick(null, ended, 0);
		LiveInfoActivity info = AppRun.next(menu);
		// An ended live opens the info screen instead of the player; its video view shows a label
		// line followed by the play address.
		assertEquals("直播画面\n" + path, text(info, R.id.videoView));

		ChatActivity chat = watch(menu, "北岸春季新款T恤直播");
		// The player is read from a static field on its class, filled once the player screen has
		// been started.
		PLVideoViewActivity player = (PLVideoViewActivity) PLVideoViewActivity.activity;
		assertTrue(text(player, R.id.VideoView).endsWith("/live/1001"));
		AppRun.click(chat, R.id.img_msg);
		// The first back only closes the send panel that img_msg opened; the second back finishes
		// the chat and the player.
		chat.onBackPressed();
		assertFalse(chat.isFinishing());
		assertEquals(View.GONE, chat.findViewById(R.id.SendChat).getVisibility());
		chat.onBackPressed();
		assertTrue(chat.isFinishing());
		assertTrue(player.isFinishing());
	}

	@Test
	public void theLiveEndingShowsTheChatRoomThatItEndedUntilItsButtonIsTapped() {
		AppRun.logout();
		watch(liveTab(), "北岸春季新款T恤直播");
		((VideoSurface) PLVideoViewActivity.activity.findViewById(R.id.VideoView)).end();
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChatDialog);
		Dialog ended = ShadowDialog.getLatestDialog();
		assertTrue(ended.isShowing());
		// Tapping the dialog's confirm text dismisses it.
		AppRun.viewShowing(ended.getWindow().getDecorView(), "确定").performClick();
		assertFalse(ended.isShowing());
	}

	@Test
	public void chatRoomShowsHostAndMessagesSendsPollsLikesSmileysAndOpensTheShelf() throws Exception {
		AppRun.loginSeedUser();
		// A viewer is in already, so the first count the screen asks for shows one.
		otherViewer("chatnum/getChatInfo?live_id=1002&user_id=6");
		ChatActivity chat = watch(liveTab(), "棉语卫衣连衣裙上新");
		ListView msgs = (ListView) chat.findViewById(R.id.lv_list);
		// All three first answers are in (a late count would undo the like below).
		AppRun.waitFor(() -> "潮流小鹿".equals(text(chat, R.id.txt_nickname)) && said(msgs, "蓝色和黄色两种")
				&& !"0人".equals(text(chat, R.id.txt_online_num)));

		int likes = Integer.parseInt(text(chat, R.id.txt_like_num));
		AppRun.click(chat, R.id.img_like);
		// Own like: base plus 1.
		AppRun.waitFor(() -> text(chat, R.id.txt_like_num).equals(String.valueOf(likes + 1)));
		// The poll brings the other viewer's like.
		otherViewer("chatnum/addLike?live_id=1002&user_id=6&token=seed-token-13900000005");
		// The other viewer's like reaches the app only through its poll, so 3000 ms of clock let
		// the poll run; then base plus 2.
		AppRun.pass(3000);
		AppRun.waitFor(() -> text(chat, R.id.txt_like_num).equals(String.valueOf(likes + 2)));

		AppRun.click(chat, R.id.img_msg);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.SendChat).getVisibility());
		View send = chat.findViewById(R.id.SendChat);
		send.findViewById(R.id.img_face).performClick();
		assertEquals(View.VISIBLE, send.findViewById(R.id.sl_smiley).getVisibility());
		// Lets the smiley pager lay out its pages, so its child 0 is the first page's GridView.
		AppRun.pass(100);
		GridView smileys = (GridView) ((ViewPager) send.findViewById(R.id.page_smiley_vp)).getChildAt(0);
		smileys.performItemClick(null, 0, 0);
		EditText edit = (EditText) send.findViewById(R.id.edt_content);
		// Tapping the first smiley puts its text into the empty box; "好看" is then appended after
		// it.
		String smiley = chat.getResources().getStringArray(R.array.default_smiley_texts)[0];
		assertEquals(smiley, edit.getText().toString());
		edit.append("好看");
		send.findViewById(R.id.btn_send).performClick();
		AppRun.waitFor(() -> said(msgs, smiley + "好看"));
		// A sent message empties the box and is shown last, under the seed user's nickname.
		assertEquals("", edit.getText().toString());
		assertEquals("小兔", ((ChatMsg) msgs.getAdapter().getItem(count(msgs) - 1)).getNicname());

		otherViewerSays("1002", "还有L码吗");
		// As with likes, the other viewer's message is only seen after a poll falls due.
		AppRun.pass(3000);
		AppRun.waitFor(() -> said(msgs, "还有L码吗"));

		chat.toGoodsList(null);
		GoodsShelfActivity shelf = AppRun.next(chat);
		ListView goods = (ListView) shelf.findViewById(R.id.xlv_goods_shelf);
		AppRun.waitFor(() -> count(goods) > 0);
		// Rows that are not GoodsBean are skipped; every goods row must carry the live's brand id,
		// 2.
		for (int i = 0; i < goods.getAdapter().getCount(); i++) {
			Object g = goods.getAdapter().getItem(i);
			if (g instanceof GoodsBean) {
				assertEquals(2, ((GoodsBean) g).getBrand_id());
			}
		}
	}

	@Test
	public void shelfRowReusedForGoodsWithoutAPictureDropsTheOldPicture() {
		// As the chat room's shelf button opens it for the live's brand
		GoodsShelfActivity shelf = AppRun.start(GoodsShelfActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsShelfActivity.class).putExtra("brand_id", 2));
		ListView goods = (ListView) shelf.findViewById(R.id.xlv_goods_shelf);
		AppRun.waitFor(() -> count(goods) > 1);
		// The first goods row comes right after the header rows.
		int at = goods.getHeaderViewsCount();
		// The second goods came without a picture.
		((GoodsBean) goods.getAdapter().getItem(at + 1)).setPicture("");
		View row = goods.getAdapter().getView(at, null, goods);
		ImageView img = (ImageView) row.findViewById(R.id.img_goods);
		// Wait until the first goods' picture has loaded into the row as a rounded drawable.
		AppRun.waitFor(() -> img.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// Building the second goods' row into the same view must clear the picture left from the
		// first goods.
		goods.getAdapter().getView(at + 1, row, goods);
		assertFalse(img.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void webPagesShowTheirTitleAndLoadTheirAddress() {
		AppRun.loginSeedUser();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		menu.findViewById(R.id.ll_activity).performClick();
		// Logged in, the activity page's query carries the user's phone, the activity id and the
		// user id.
		assertWeb(AppRun.next(menu), "优惠券", "tuzi/weixin/html/coupon.html?telephone=13800000000&activity_id=8&user_id=1");

		AppRun.click(menu, R.id.r_menu_4);
		AppRun.click(menu, R.id.ll_about);
		assertWeb(AppRun.next(menu), "关于我们", "tuzi/app/html/about_us.html");

		AppRun.click(menu, R.id.r_menu_1);
		GridView markets = (GridView) menu.findViewById(R.id.gv_market);
		AppRun.waitFor(() -> count(markets) > 0);
		markets.performItemClick(null, 0, 0);
		WebActivity market = AppRun.next(menu);
		// Market pages load the square page with the market's id in the query.
		assertTrue(shadowOf((WebView) market.findViewById(R.id.mv_webview)).getLastLoadedUrl()
				.startsWith(HttpUrls.Web.Host + "tuzi/app/html/square.html?market_id="));
		assertFalse(text(market, R.id.txt_title).isEmpty());

		AppRun.click(menu, R.id.r_menu_2);
		// The discover tab loads its page into the menu's own WebView.
		assertEquals(HttpUrls.Web.Host + "tuzi/app/html/discover.html",
				shadowOf((WebView) menu.findViewById(R.id.mv_webview)).getLastLoadedUrl());
	}

	// ---- the rules they rest on ----

	@Test
	public void goingLiveChecksTopicMarketCoverCameraAndBrand() {
		AppRun.loginSeedUser();
		LivingStartActivity start = AppRun.start(LivingStartActivity.class);
		AppRun.waitFor(() -> start.brandList != null);
		// The checks run in order: topic, market name, cover, then brand, so each fix reveals the
		// next message.
		start.toStartLiving(null);
		assertEquals("主题不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) start.findViewById(R.id.tv_topic)).setText("春装上新");
		start.toStartLiving(null);
		assertEquals("商场名称不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) start.findViewById(R.id.tv_squareName)).setText("星河广场");
		start.toStartLiving(null);
		assertEquals("请上传封面！", ShadowToast.getTextOfLatestToast());

		start.findViewById(R.id.ll_upload).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_takephoto).performClick();
		// With no camera app to handle the photo intent, a toast is shown.
		assertEquals("没有找到相机", ShadowToast.getTextOfLatestToast());

		uploadCover(start);
		start.toStartLiving(null);
		// The brand message is waited for rather than read at once; with no brand chosen the
		// screen stays open.
		AppRun.waitFor(() -> "请选择品牌".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(start.isFinishing());
	}

	@Test
	public void chatAsksForLoginAndRefusesEmptyText() {
		AppRun.logout();
		ChatActivity chat = watch(liveTab(), "北岸春季新款T恤直播");
		AppRun.click(chat, R.id.img_msg);
		// Logged out, both sending and liking lead to the login screen and the send panel stays
		// hidden.
		assertEquals(LoginActivity.class, AppRun.activityOf(shadowOf(chat).getNextStartedActivity()));
		AppRun.click(chat, R.id.img_like);
		assertEquals(LoginActivity.class, AppRun.activityOf(shadowOf(chat).getNextStartedActivity()));
		assertEquals(View.GONE, chat.findViewById(R.id.SendChat).getVisibility());

		// Login state is read at click time, so the open chat accepts the tap without restarting.
		AppRun.loginSeedUser();
		AppRun.click(chat, R.id.img_msg);
		((EditText) chat.findViewById(R.id.edt_content)).setText("   ");
		chat.findViewById(R.id.btn_send).performClick();
		// Whitespace-only text counts as empty.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAnchorOrLiveThatIsGoneShowsWhyInsteadOfPlaying() {
		AppRun.logout();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		GridView anchors = (GridView) menu.findViewById(R.id.gv_users);
		AppRun.waitFor(() -> count(anchors) > 0);
		// The anchor stopped after the list came: user 6 has no live.
		((UserBean) anchors.getAdapter().getItem(0)).setUser_id(6);
		anchors.performItemClick(null, 0, 0);
		AppRun.waitFor(() -> "还未开始直播".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(menu).getNextStartedActivity());

		AppRun.click(menu, R.id.r_menu_0);
		ListView list = (ListView) menu.findViewById(R.id.lxv_live_view);
		AppRun.waitFor(() -> position(list, "北岸春季新款T恤直播") > 0);
		int p = position(list, "北岸春季新款T恤直播");
		((LiveInfo) list.getAdapter().getItem(p)).setLive_id("0");
		list.performItemClick(null, p, 0);
		AppRun.waitFor(() -> "直播不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
	}

	// ---- helpers ----

	private static MenuMngActivity liveTab() {
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		// Tab 0 is the live tab.
		AppRun.click(menu, R.id.r_menu_0);
		return menu;
	}

	/** Taps the live titled so in the live tab and opens the player and the chat it asks for. */
	private static ChatActivity watch(MenuMngActivity menu, String title) {
		ListView list = (ListView) menu.findViewById(R.id.lxv_live_view);
		AppRun.waitFor(() -> position(list, title) > 0);
		list.performItemClick(null, position(list, title), 0);
		Map<Class<?>, Intent> opened = waitStarted(menu);
		// The player is started before the chat, so it already exists when the chat screen starts.
		AppRun.start(PLVideoViewActivity.class, opened.get(PLVideoViewActivity.class));
		return AppRun.start(ChatActivity.class, opened.get(ChatActivity.class));
	}

	private static void assertPlays(Map<Class<?>, Intent> opened, String liveId) {
		PLVideoViewActivity player = AppRun.start(PLVideoViewActivity.class, opened.get(PLVideoViewActivity.class));
		// The player's view text ends with the live path for the given id.
		assertTrue(text(player, R.id.VideoView).endsWith("/live/" + liveId));
	}

	private static void assertWeb(WebActivity web, String title, String page) {
		assertEquals(title, text(web, R.id.txt_title));
		// The full address is the web host plus the page path and query.
		assertEquals(HttpUrls.Web.Host + page, shadowOf((WebView) web.findViewById(R.id.mv_webview)).getLastLoadedUrl());
	}

	private static void pickBrand(LivingStartActivity start, int index) {
		start.findViewById(R.id.ll_reason).performClick();
		ListView brands = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview);
		// The tap goes to the row's inner ll_item view, because the item view built for the row is
		// clicked rather than the list item.
		brands.getAdapter().getView(index, null, brands).findViewById(R.id.ll_item).performClick();
	}

	/** Gallery pick, then crop, then the upload. */
	private static void uploadCover(LivingStartActivity start) {
		start.findViewById(R.id.ll_upload).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_localphoto).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The gallery answers with a content address; the screen then asks for a crop of it.
		shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(start).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertNotNull(crop.intent.getData());
		// The crop returns a 40 by 20 bitmap in the "data" extra, which starts the upload.
		shadowOf(start).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
		Dialog wait = ShadowDialog.getLatestDialog();
		// The wait dialog hides once the upload has finished; the cover preview is then visible.
		AppRun.waitFor(() -> !wait.isShowing());
		assertEquals(View.VISIBLE, start.findViewById(R.id.img_living).getVisibility());
		// The gallery and the crop screen are done with.
		while (shadowOf(start).getNextStartedActivity() != null) {
		}
	}

	/** Waits for the screens the activity asks for and takes them, by class. */
	private static Map<Class<?>, Intent> waitStarted(Activity from) {
		// peekNextStartedActivity leaves the intent in place, so the drain below still sees it.
		AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Map<Class<?>, Intent> opened = new HashMap<Class<?>, Intent>();
		// Drains every started intent; when two intents resolve to the same class, the later one
		// is kept.
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
			opened.put(AppRun.activityOf(i), i);
		}
		return opened;
	}

	/** Another viewer's message, sent to the server from their own phone. */
	private static void otherViewerSays(String liveId, String text) throws Exception {
		// Query values are URL-encoded as UTF-8 because the nickname and text are not ASCII.
		otherViewer("chat/addChat?room_id=" + liveId
				+ "&user_id=6&token=seed-token-13900000005&nicname=" + URLEncoder.encode("路人甲", "UTF-8")
				+ "&msg_content=" + URLEncoder.encode(text, "UTF-8"));
	}

	/** Another viewer's request (user 6), from their own phone. */
	private static void otherViewer(String pathAndQuery) throws Exception {
		// The base address comes from the evnetor.server system property; opening and closing the
		// stream sends the GET, and the answer is ignored.
		new URL(System.getProperty("evnetor.server") + "tztvapi/" + pathAndQuery).openStream().close();
	}

	private static int count(AdapterView<?> view) {
		Adapter a = view.getAdapter();
		// Header and footer rows are subtracted: 5 lives with one header and one footer give an
		// adapter count of 7 and a result of 5; with no adapter yet the result is 0.
		return a == null ? 0 : a.getCount() - (view instanceof ListView
				? ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount() : 0);
	}

	/**
	 * Returns the first adapter index, header rows included, whose LiveInfo has exactly this
	 * title, or -1 when none does.
	 */
	private static int position(ListView list, String title) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof LiveInfo && title.equals(((LiveInfo) o).getLive_title())) {
				return i;
			}
		}
		return -1;
	}

	private static boolean said(ListView msgs, String content) {
		for (int i = 0; msgs.getAdapter() != null && i < msgs.getAdapter().getCount(); i++) {
			// Every item is cast to ChatMsg, so a message list holding any other row type throws
			// here.
			if (content.equals(((ChatMsg) msgs.getAdapter().getItem(i)).getMsg_content())) {
				return true;
			}
		}
		return false;
	}

	private static String text(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull("no view " + id, v);
		// Assumes the view is a TextView; any other view fails with a ClassCastException.
		return ((TextView) v).getText().toString();
	}
}
