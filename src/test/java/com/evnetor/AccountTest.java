/*
 * Robolectric tests that drive the account screens by tapping and typing, then check views,
 * toasts, dialogs, started intents, User and Backend records: login, registration with SMS code
 * and avatar, password reset, profile edits, settings and cache clearing, update download,
 * feedback with photos and customer-service calls. Tests share the logged-in User and Backend
 * state, so each one first logs out, logs in the seed user 13800000000, or registers a number from
 * nextPhone. Helpers at the end hold the repeated flows; click and tap clear earlier toasts so
 * each check sees only what the last action showed.
 */
package com.evnetor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnetor.bean.ImageBean;
import com.evnetor.constant.Preference;
import com.evnetor.dialog.PhoneDialog;
import com.evnetor.ota.UpdateDialog;
import com.evnetor.ui.my.MenuMy;
import com.evnetor.ui.my.ModifyAddrActivity;
import com.evnetor.ui.my.ModifyNameActivity;
import com.evnetor.ui.my.UserInfoActivity;
import com.evnetor.ui.order.RefundDetailActivity;
import com.evnetor.ui.settings.Constant;
import com.evnetor.ui.settings.FeedbackActivity;
import com.evnetor.ui.settings.PickImagesActivity;
import com.evnetor.ui.settings.SettingsActivity;
import com.evnetor.ui.userope.FindPwdActivity;
import com.evnetor.ui.userope.LoginActivity;
import com.evnetor.ui.userope.RegistActivity;
import com.evnetor.ui.userope.RegistGuideActivity;
import com.evnetor.ui.userope.User;
import com.evnetor.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Prefix every uploaded file URL must start with; built from what Backend.start() returns,
	 * which runs once when the class loads.
	 */
	private static final String UPLOADS = Backend.start() + "fileapi/upload/files/";
	/**
	 * Bumped by each nextPhone call so numbers made within the same second differ.
	 */
	private static int users;

	// ---- one test per job ----

	@Test
	public void logInShowsTheServersRefusalThenStoresTheUserAndRefreshesTheMyTab() {
		// Logged out first so the My tab offers the login image.
		AppRun.logout();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		MenuMy my = myTab(menu);
		my.getView().findViewById(R.id.img_no_login).performClick();
		LoginActivity login = AppRun.next(menu);
		type(login, R.id.user_name, "13800000000");
		type(login, R.id.user_password, "654321");
		tap(login, "登录");
		// A wrong password keeps the screen open and leaves nobody logged in.
		waitToast("密码错误");
		assertFalse(User.isLogin());

		type(login, R.id.user_password, "123456");
		tap(login, "登录");
		AppRun.waitFor(login::isFinishing);
		// The seed account has user id 1, the id lastFeedbackOfSeedUser also reads.
		assertEquals(1, User.getUserId());
		assertEquals("13800000000", login.getSharedPreferences(Preference.Pref_UserInfo, 0).getString(Preference.User_Phone, ""));
		// my was fetched before login, so these checks show that the same fragment redrew itself
		// once login ended.
		assertEquals(View.VISIBLE, my.getView().findViewById(R.id.txt_nickname).getVisibility());
		assertEquals(User.getNicname(), text(my.getView(), R.id.txt_nickname));
		assertEquals("13800000000", text(my.getView(), R.id.txt_account));
		assertEquals(View.GONE, my.getView().findViewById(R.id.tv_unlogin).getVisibility());
	}

	@Test
	public void registerWithAnAvatarLogsTheNewUserInAndOpensTheMenu() {
		// A fresh number, since the seed number is refused as already registered.
		String phone = nextPhone();
		RegistGuideActivity guide = openGuide(phone);
		AppRun.click(guide, R.id.img_def);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_localphoto).performClick();
		// The cropped bitmap pickAndCrop returns is what gets uploaded, as the toast below
		// confirms.
		pickAndCrop(guide);
		waitToast("图片上传成功！");
		assertEquals(View.VISIBLE, guide.findViewById(R.id.img_face).getVisibility());

		// Registering also logs in: User holds the new phone, the nickname register typed and the
		// uploaded avatar URL.
		register(guide, phone);
		assertEquals(phone, User.getPhone());
		assertEquals("新朋友", User.getNicname());
		// The URL is passed as the message so a failure shows it.
		assertTrue(User.getHeadUrl(), User.getHeadUrl().startsWith(UPLOADS));
		// After registering, the guide opens the menu, whose My tab must show the new account.
		MenuMy my = myTab(AppRun.next(guide));
		assertEquals(phone, text(my.getView(), R.id.txt_account));
		assertEquals("新朋友", text(my.getView(), R.id.txt_nickname));
	}

	@Test
	public void aResetPasswordReplacesTheOldOneForLogin() {
		// newUser registers with password abc123 and leaves that account logged in.
		String phone = newUser();
		AppRun.logout();
		LoginActivity login = AppRun.start(LoginActivity.class);
		tap(login, "忘记密码？");
		FindPwdActivity find = AppRun.next(login);
		type(find, R.id.edt_number, phone);
		click(find, R.id.btn_vericode_obtain);
		waitToast("发送成功");
		// The code is read from what Backend recorded as sent to this number.
		type(find, R.id.edt_veri_code, Backend.lastSmsCode(phone));
		type(find, R.id.user_password, "xyz789");
		click(find, R.id.btn_regist);
		AppRun.waitFor(find::isFinishing);

		// The login screen opened earlier is still in place; the old password must now be refused
		// and the new one accepted.
		type(login, R.id.user_name, phone);
		type(login, R.id.user_password, "abc123");
		tap(login, "登录");
		waitToast("密码错误");
		type(login, R.id.user_password, "xyz789");
		tap(login, "登录");
		AppRun.waitFor(login::isFinishing);
		assertEquals(phone, User.getPhone());
	}

	@Test
	public void profileChangesReachTheServerAndTheMyTab() {
		String phone = newUser();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		MenuMy my = myTab(menu);
		my.getView().findViewById(R.id.ll_my_head).performClick();
		UserInfoActivity info = AppRun.next(menu);
		// The profile screen shows the account's phone.
		assertEquals(phone, text(info.getWindow().getDecorView(), R.id.tv_phone));

		click(info, R.id.ll_sexmodify);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_girl).performClick();
		// Choosing girl stores sex 2, shown as 女.
		AppRun.waitFor(() -> User.getSex() == 2);
		assertEquals("女", text(info.getWindow().getDecorView(), R.id.tvSex));

		click(info, R.id.ll_birthmodify);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (1990, 2, 5) is 5 March, stored as "1990-3-5"
		// without zero padding.
		date.getDatePicker().updateDate(1990, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.waitFor(() -> "1990-3-5".equals(User.getBirthday()));

		click(info, R.id.ll_avamodify);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_localphoto).performClick();
		pickAndCrop(info);
		AppRun.waitFor(() -> User.getHeadUrl() != null && User.getHeadUrl().startsWith(UPLOADS));

		click(info, R.id.ll_nicknamemodify);
		ModifyNameActivity name = AppRun.next(info);
		type(name, R.id.et_modifyname, "小明同学");
		click(name, R.id.tv_modifyname);
		AppRun.waitFor(name::isFinishing);
		// Robolectric does not hand a finished activity's result back by itself, so the test
		// passes the name screen's result to info here, and info's result to the menu below.
		shadowOf(info).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("小明同学", text(info.getWindow().getDecorView(), R.id.tvNickname));
		info.onBackPressed();
		shadowOf(menu).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals("小明同学", text(my.getView(), R.id.txt_nickname));

		ModifyAddrActivity addr = AppRun.start(ModifyAddrActivity.class);
		type(addr, R.id.edt_location, "上海市黄浦区南京东路1号");
		click(addr, R.id.txt_add_modify);
		AppRun.waitFor(addr::isFinishing);
		// Address editing answers with result code 1 and the new text under "newaddr".
		assertEquals(1, shadowOf(addr).getResultCode());
		assertEquals("上海市黄浦区南京东路1号", shadowOf(addr).getResultIntent().getStringExtra("newaddr"));

		// A new login reads all of it back from the server.
		String head = User.getHeadUrl();
		// logIn logs out first, so the values below come back from the server rather than from the
		// edited User.
		logIn(phone, "abc123");
		assertEquals("小明同学", User.getNicname());
		assertEquals(2, User.getSex());
		assertEquals("1990-3-5", User.getBirthday());
		assertEquals(head, User.getHeadUrl());
	}

	@Test
	public void settingsShowCacheAndVersionClearTheCacheAndLogOut() throws IOException {
		AppRun.loginSeedUser();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		MenuMy my = myTab(menu);
		File junk = new File(menu.getCacheDir(), "junk.bin");
		try (FileOutputStream out = new FileOutputStream(junk)) {
			// 2 * 1024 * 1024 bytes of zeros, which the settings screen must report as 2.00MB.
			out.write(new byte[2 * 1024 * 1024]);
		}
		my.getView().findViewById(R.id.ll_settings).performClick();
		SettingsActivity set = AppRun.next(menu);
		assertEquals("2.00MB", text(set.getWindow().getDecorView(), R.id.tv_datasize));
		assertEquals("V1.0", text(set.getWindow().getDecorView(), R.id.txt_version));

		tap(set, "清除缓存");
		// The deletion runs on its own thread; its answer comes a second after it ends.
		AppRun.waitFor(() -> {
			// Each check first lets 100 ms pass, so the delayed toast can arrive.
			AppRun.pass(100);
			return "清除完成".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
		assertFalse(junk.exists());
		// After clearing, the size line reads 0KB and the junk file is gone.
		assertEquals("0KB", text(set.getWindow().getDecorView(), R.id.tv_datasize));

		tap(set, "关于我们");
		WebActivity about = AppRun.next(set);
		assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.txt_title));
		// The about page opens in WebActivity with a URL ending in the about_us page.
		assertTrue(about.getIntent().getStringExtra("web_url").endsWith("tuzi/app/html/about_us.html"));

		tap(set, "退出登录");
		// Logging out asks for confirmation; confirming closes settings.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		AppRun.waitFor(set::isFinishing);
		assertFalse(User.isLogin());
		// The My tab fragment switches back to its logged-out views.
		assertEquals(View.VISIBLE, my.getView().findViewById(R.id.tv_unlogin).getVisibility());
		assertEquals(View.VISIBLE, my.getView().findViewById(R.id.img_no_login).getVisibility());
		assertEquals(View.GONE, my.getView().findViewById(R.id.txt_nickname).getVisibility());
	}

	@Test
	public void checkForUpdatesDownloadsThePublishedReleaseAndOpensItsInstall() throws IOException {
		// The package body, later compared byte for byte with what the install intent points at.
		byte[] apk = "evnetor 2.0 release".getBytes("UTF-8");
		// Publishes version 2.0 with its notes and body so the update check finds a newer release.
		Backend.publishVersion(2, "2.0", "修复若干问题", 0, apk);
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		myTab(menu).getView().findViewById(R.id.ll_settings).performClick();
		SettingsActivity set = AppRun.next(menu);
		tap(set, "检查更新");
		// The test waits until the latest dialog is an UpdateDialog, then reads the notes and
		// version it shows.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("修复若干问题", text(dialog, R.id.txt_info));
		assertTrue(text(dialog, R.id.txt_version).endsWith("v2.0"));

		// External storage is marked mounted before the download starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dialog.findViewById(R.id.txt_update).performClick();
		AppRun.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
		Intent install = shadowOf(set).getNextStartedActivity();
		// Install must view the package through a content URI with a read grant, and reading it
		// back through the ContentResolver must give the published bytes.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = set.getContentResolver().openInputStream(install.getData())) {
			assertArrayEquals(apk, in.readAllBytes());
		}
	}

	@Test
	public void feedbackWithTwoPhotosUploadsThemAndIsStored() throws IOException {
		AppRun.loginSeedUser();
		SettingsActivity set = AppRun.start(SettingsActivity.class);
		tap(set, "意见反馈");
		FeedbackActivity fb = AppRun.next(set);
		// The phone field starts filled with the logged-in user's number.
		assertEquals("13800000000", text(fb.getWindow().getDecorView(), R.id.edt_phone1));
		Intent pick = openChooser(fb);
		// Answers the chooser request with two photo paths under the extra PickImagesActivity
		// uses.
		shadowOf(fb).receiveResult(pick, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, new ArrayList<>(Arrays.asList(photo("a"), photo("b")))));
		// The count shows 2 of at most 3, and the grid holds one cell more than the photos: the
		// add cell openChooser taps at position 0.
		assertEquals("2/3", text(fb.getWindow().getDecorView(), R.id.txt_imgnum));
		assertEquals(3, ((GridView) fb.findViewById(R.id.grv_img)).getAdapter().getCount());

		type(fb, R.id.edt_content, "直播间卡顿，截图两张");
		tap(fb, "提交");
		// Both photos are uploaded before the feedback is stored; its urls field joins their URLs
		// with commas.
		waitToast("提交成功!");
		assertTrue(fb.isFinishing());
		JSONObject stored = lastFeedbackOfSeedUser();
		assertEquals("直播间卡顿，截图两张", stored.getString("content"));
		assertEquals("13800000000", stored.getString("telephone"));
		String[] urls = stored.getString("urls").split(",");
		assertEquals(2, urls.length);
		assertTrue(urls[0].startsWith(UPLOADS) && urls[1].startsWith(UPLOADS));
	}

	@Test
	public void feedbackWhoseUploadFailsClosesItsWaitAndARetrySendsOnlyItsOwnPhotos() throws IOException {
		AppRun.loginSeedUser();
		FeedbackActivity fb = AppRun.start(FeedbackActivity.class);
		// A chosen photo deleted since: as on a device, it decodes to nothing and its upload is refused.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Written and then deleted, so the path is in the list but not on disk.
		String gone = photo("gone");
		assertTrue(new File(gone).delete());
		shadowOf(fb).receiveResult(openChooser(fb), Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, new ArrayList<>(Arrays.asList(photo("a"), gone))));
		type(fb, R.id.edt_content, "上传失败后重试");
		tap(fb, "提交");
		// The waiting dialog submit opened; once both uploads have answered it must be closed.
		Dialog wait = ShadowDialog.getLatestDialog();
		// Both uploads answer, one stored and one refused.
		AppRun.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(wait.isShowing());

		shadowOf(fb).receiveResult(openChooser(fb), Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, new ArrayList<>(Arrays.asList(photo("a")))));
		tap(fb, "提交");
		waitToast("提交成功!");
		// The retry stores exactly one URL, so nothing from the failed attempt is sent again.
		assertEquals(1, lastFeedbackOfSeedUser().getString("urls").split(",").length);
	}

	@Test
	public void feedbackKeepsItsChosenPhotosWhenRecreated() throws IOException {
		AppRun.loginSeedUser();
		// setup() takes the activity through create, start and resume.
		ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class).setup();
		shadowOf(c.get()).receiveResult(openChooser(c.get()), Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, new ArrayList<>(Arrays.asList(photo("a"), photo("b")))));
		// recreate() destroys and rebuilds the activity as a configuration change does; the two
		// chosen photos must come back from saved state.
		FeedbackActivity fb = c.recreate().get();
		assertEquals("2/3", text(fb.getWindow().getDecorView(), R.id.txt_imgnum));
		assertEquals(3, ((GridView) fb.findViewById(R.id.grv_img)).getAdapter().getCount());
	}

	@Test
	public void customerServiceRowsHandTheirNumberToTheDialIntent() {
		// Calling customer service works while logged out.
		AppRun.logout();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		myTab(menu).getView().findViewById(R.id.ll_customerservice).performClick();
		// The number is shown with its dash, but the call URI carries digits only.
		assertEquals("tel:02100000000", dial(menu, "021-00000000"));

		RefundDetailActivity refund = AppRun.start(RefundDetailActivity.class,
				new Intent(menu, RefundDetailActivity.class).putExtra("refund_id", 0));
		tap(refund, "联系客服");
		// Its contact dialog has two rows, customer service and a phone line, each dialling its
		// own number.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_customer).performClick();
		assertEquals("tel:02155550123", dial(refund, "021-55550123"));
		tap(refund, "联系客服");
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_phone).performClick();
		assertEquals("tel:4000123456", dial(refund, "4000-123-456"));
	}

	// ---- rules and error paths ----

	@Test
	public void loginAndRegisterPhoneChecks() {
		AppRun.logout();
		LoginActivity login = AppRun.start(LoginActivity.class);
		type(login, R.id.user_name, "");
		tap(login, "登录");
		// Checked at once, so the toast is read without waiting.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_name, "13800000000");
		type(login, R.id.user_password, "");
		tap(login, "登录");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		tap(login, "注册新账号");
		RegistActivity reg = AppRun.next(login);
		type(reg, R.id.edt_number, "");
		click(reg, R.id.btn_get);
		// The empty-number text comes from a string resource; the other messages are literal.
		assertEquals(reg.getString(R.string.regist_phone_null), ShadowToast.getTextOfLatestToast());
		// Seven digits fail the phone format check.
		type(reg, R.id.edt_number, "1380000");
		click(reg, R.id.btn_get);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.edt_number, "13800000000");
		click(reg, R.id.btn_get);
		waitToast("该手机号已注册");
		// A taken number opens no next step.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void registerChecksNameAndPasswordAndAResentCodeReplacesTheFirst() {
		String phone = nextPhone();
		RegistGuideActivity guide = openGuide(phone);
		// The first code, kept to show later that the resend made it stale.
		String first = Backend.lastSmsCode(phone);
		Button resend = (Button) guide.findViewById(R.id.btn_vericode_obtain);
		// One second into the countdown the button is disabled and reads "(5x)s后重新获取", x being any
		// digit.
		AppRun.pass(1000);
		assertFalse(resend.isEnabled());
		assertTrue(resend.getText().toString(), resend.getText().toString().matches("\\(5\\d\\)s后重新获取"));
		// Past the 60-second countdown the button works again.
		AppRun.pass(60000);
		assertTrue(resend.isEnabled());
		assertEquals("获取验证码", resend.getText().toString());
		click(guide, R.id.btn_vericode_obtain);
		waitToast("发送成功");
		assertFalse(resend.isEnabled());

		// Each row is nickname, password and the expected refusal: no name, a one-letter name, no
		// password and a five-character password.
		String[][] refused = {{"", "abc123", "请输入姓名"}, {"a", "abc123", "请输入4-12个中英文字符作为你的姓名"},
				{"新朋友", "", "请输入密码"}, {"新朋友", "12345", "请输入6-20字母,数字或符号作为密码"}};
		for (String[] r : refused) {
			fill(guide, r[0], r[1], first);
			click(guide, R.id.btn_regist);
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
		}
		// Valid fields with the first code are refused after the resend; register then uses the
		// latest code and succeeds.
		fill(guide, "新朋友", "abc123", first);
		click(guide, R.id.btn_regist);
		waitToast("注册失败，请重试");
		register(guide, phone);
		assertEquals(phone, User.getPhone());
	}

	@Test
	public void resetPasswordChecksPhoneCodeAndPassword() {
		AppRun.logout();
		FindPwdActivity find = AppRun.start(FindPwdActivity.class);
		Button send = (Button) find.findViewById(R.id.btn_vericode_obtain);
		Button ok = (Button) find.findViewById(R.id.btn_regist);
		// A number starting with 2 fails the local check.
		type(find, R.id.edt_number, "23800000000");
		click(find, R.id.btn_vericode_obtain);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// A well-formed number with no account is refused by the server.
		type(find, R.id.edt_number, "13712340000");
		click(find, R.id.btn_vericode_obtain);
		waitToast("该手机号未注册");

		type(find, R.id.edt_number, "13800000000");
		click(find, R.id.btn_vericode_obtain);
		waitToast("发送成功");
		assertFalse(send.isEnabled());
		String code = Backend.lastSmsCode("13800000000");
		// One digit short keeps the confirm button disabled.
		type(find, R.id.edt_veri_code, code.substring(1));
		assertFalse(ok.isEnabled());
		// Same length but wrong: the first digit becomes 9, or 0 if it already is 9.
		String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
		type(find, R.id.edt_veri_code, wrong);
		// Length alone enables confirm; the server judges the code.
		assertTrue(ok.isEnabled());
		type(find, R.id.user_password, "12345");
		click(find, R.id.btn_regist);
		assertEquals("请输入6-20字母,数字或符号作为密码", ShadowToast.getTextOfLatestToast());
		type(find, R.id.user_password, "xyz789");
		click(find, R.id.btn_regist);
		// The wrong code is refused and the screen stays open.
		waitToast("验证码错误");
		assertFalse(find.isFinishing());
	}

	@Test
	public void settingsLoggedOutHideLogOutAndAskForLoginBeforeFeedback() {
		AppRun.logout();
		SettingsActivity set = AppRun.start(SettingsActivity.class);
		// Logged out, settings hides logout and sends feedback to the login screen.
		assertEquals(View.GONE, set.findViewById(R.id.btn_logout).getVisibility());
		tap(set, "意见反馈");
		assertEquals(LoginActivity.class, AppRun.activityOf(shadowOf(set).getNextStartedActivity()));
	}

	@Test
	public void profileEditsRefuseEmptyBadAndUnchangedNamesAndAnEmptyAddress() {
		AppRun.loginSeedUser();
		ModifyNameActivity name = AppRun.start(ModifyNameActivity.class);
		// The field starts with the seed user's name, 小兔.
		assertEquals("小兔", text(name.getWindow().getDecorView(), R.id.et_modifyname));
		// Rows are input and refusal: the name limit here is 2 to 12 characters, unlike
		// registration's 4 to 12; punctuation is refused, and so is the unchanged name.
		String[][] refused = {{"", "请输入姓名"}, {"a", "请输入2-12个中英文字符作为你的姓名"},
				{"小兔!", "请输入2-12个中英文字符作为你的姓名"}, {"小兔", "姓名还未进行修改"}};
		for (String[] r : refused) {
			type(name, R.id.et_modifyname, r[0]);
			click(name, R.id.tv_modifyname);
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(name.isFinishing());

		ModifyAddrActivity addr = AppRun.start(ModifyAddrActivity.class);
		type(addr, R.id.edt_location, "");
		click(addr, R.id.txt_add_modify);
		waitToast("地址更新失败");
		assertFalse(addr.isFinishing());
	}

	@Test
	public void aCancelledAvatarCropUploadsNothing() {
		AppRun.loginSeedUser();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		myTab(menu).getView().findViewById(R.id.ll_my_head).performClick();
		UserInfoActivity info = AppRun.next(menu);
		click(info, R.id.ll_avamodify);
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.bt_localphoto).performClick();
		// A gallery pick answered with a media URI leads on to a crop request.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		// A cancelled crop must open no new dialog and leave the profile open.
		shadowOf(info).receiveResult(crop, Activity.RESULT_CANCELED, new Intent());
		assertEquals(chooser, ShadowDialog.getLatestDialog());
		assertFalse(info.isFinishing());
	}

	@Test
	public void anUnsetAddressSavedUntouchedIsRefusedNotStoredAsItsPrompt() {
		AppRun.loginSeedUser();
		ModifyAddrActivity addr = AppRun.start(ModifyAddrActivity.class);
		// Saving with the address field untouched is refused like an empty address.
		click(addr, R.id.txt_add_modify);
		waitToast("地址更新失败");
		assertFalse(addr.isFinishing());
	}

	@Test
	public void feedbackChecksTextAndPhoneAndTakesAtMostThreePhotos() throws IOException {
		AppRun.loginSeedUser();
		FeedbackActivity fb = AppRun.start(FeedbackActivity.class);
		// Rows are content, phone and the refusal for empty text, an empty phone and a seven-digit
		// phone.
		String[][] refused = {{"", "13800000000", "好歹打个字啊"}, {"卡顿", "", "手机号为空"}, {"卡顿", "1380000", "输入正确手机号"}};
		for (String[] r : refused) {
			type(fb, R.id.edt_content, r[0]);
			type(fb, R.id.edt_phone1, r[1]);
			tap(fb, "提交");
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
		}

		Intent pick = openChooser(fb);
		shadowOf(fb).receiveResult(pick, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, new ArrayList<>(Arrays.asList(photo("a"), photo("b")))));
		// The chooser starts from the two already chosen and stops at three.
		PickImagesActivity chooser = AppRun.start(PickImagesActivity.class, parcelled(openChooser(fb)));
		assertEquals("2/3", text(chooser.getWindow().getDecorView(), R.id.txt_count));
		// The third photo is accepted; the fourth is refused with a toast.
		assertTrue(chooser.onSelected(new ImageBean(photo("c"), false)));
		// Cleared so the next check sees only the fourth photo's toast.
		ShadowToast.reset();
		assertFalse(chooser.onSelected(new ImageBean(photo("d"), false)));
		assertEquals("最多只能选3张哦～", ShadowToast.getTextOfLatestToast());
		// Finishing the chooser; its result is then handed back to the feedback screen by hand.
		tap(chooser, "完成");
		shadowOf(fb).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("3/3", text(fb.getWindow().getDecorView(), R.id.txt_imgnum));

		ShadowToast.reset();
		// Kept so the check below can show that no photo dialog opens at 3/3.
		Dialog before = ShadowDialog.getLatestDialog();
		((GridView) fb.findViewById(R.id.grv_img)).performItemClick(null, 0, 0);
		assertEquals("最多只能选3张哦～", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	// ---- helpers ----

	private static String nextPhone() {
		// Appends to 137 the last eight digits of seconds times ten plus users, zero-padded: with
		// 12345678 seconds and users 3 that is 123456783 mod 10^8 = 23456783, giving 13723456783.
		return String.format("137%08d", (System.currentTimeMillis() / 1000 * 10 + users++) % 100000000L);
	}

	/** Log in screen -> register: sends the code to phone and opens the second step. */
	private static RegistGuideActivity openGuide(String phone) {
		// Starts logged out so the login screen offers registration.
		AppRun.logout();
		LoginActivity login = AppRun.start(LoginActivity.class);
		tap(login, "注册新账号");
		RegistActivity reg = AppRun.next(login);
		type(reg, R.id.edt_number, phone);
		click(reg, R.id.btn_get);
		// Waits until the code is sent and the registration screen has started the next step.
		AppRun.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		return AppRun.next(reg);
	}

	private static void fill(RegistGuideActivity guide, String nickname, String password, String code) {
		type(guide, R.id.edt_nickname, nickname);
		type(guide, R.id.edt_password, password);
		type(guide, R.id.edt_veri_code, code);
	}

	private static void register(RegistGuideActivity guide, String phone) {
		// Uses the latest code, so an earlier resend does not break it.
		fill(guide, "新朋友", "abc123", Backend.lastSmsCode(phone));
		click(guide, R.id.btn_regist);
		AppRun.waitFor(guide::isFinishing);
	}

	/** A new account (password abc123), logged in. */
	private static String newUser() {
		String phone = nextPhone();
		register(openGuide(phone), phone);
		return phone;
	}

	private static void logIn(String phone, String password) {
		AppRun.logout();
		LoginActivity login = AppRun.start(LoginActivity.class);
		type(login, R.id.user_name, phone);
		type(login, R.id.user_password, password);
		tap(login, "登录");
		AppRun.waitFor(login::isFinishing);
	}

	/** Answers the gallery pick the photo dialog asked for, then the crop that follows, as those apps do. */
	private static void pickAndCrop(Activity a) {
		// Checks each request's action before answering it.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A solid 100×100 bitmap returned in the data extra as the crop result.
		Bitmap face = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		face.eraseColor(0xff3366cc);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
	}

	/** Taps the add cell and the album button; answers the photo chooser's Intent. */
	private static Intent openChooser(FeedbackActivity fb) {
		((GridView) fb.findViewById(R.id.grv_img)).performItemClick(null, 0, 0);
		// Taps the album button in the photo dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_localphoto).performClick();
		Intent pick = shadowOf(fb).getNextStartedActivityForResult().intent;
		assertEquals(PickImagesActivity.class, AppRun.activityOf(pick));
		return pick;
	}

	/** The Intent as another process receives it (its extras copied, not shared). */
	private static Intent parcelled(Intent i) {
		// Written, rewound to position 0 so reading starts at the beginning, read back as a new
		// Intent, then recycled.
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	private static String photo(String name) throws IOException {
		// Writes a 60×40 PNG under the app's files directory; the same name reuses the same path
		// and overwrites the file.
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff88aa22);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	private static JSONObject lastFeedbackOfSeedUser() {
		// User id 1 is the seed account.
		return JSON.parseObject(Backend.lastFeedback(1));
	}

	/** The shown PhoneDialog: checks its number, confirms, and answers the dial Intent's number. */
	private static String dial(Activity a, String shown) {
		// Confirming must start an ACTION_CALL intent; its data string is returned for the caller
		// to compare.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof PhoneDialog);
		assertEquals(shown, text(d.getWindow().getDecorView(), R.id.txt_number));
		d.findViewById(R.id.btn_confirm).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getDataString();
	}

	private static MenuMy myTab(MenuMngActivity menu) {
		// Selects the fourth menu tab, then looks for its fragment; finding no MenuMy fails the
		// test.
		AppRun.click(menu, R.id.r_menu_4);
		for (android.support.v4.app.Fragment f : menu.getSupportFragmentManager().getFragments()) {
			if (f instanceof MenuMy) {
				return (MenuMy) f;
			}
		}
		throw new AssertionError("no my tab");
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		// Clearing toasts first keeps a leftover toast with the same text from passing a later
		// check.
		ShadowToast.reset();
		AppRun.click(a, id);
	}

	private static void tap(Activity a, String label) {
		ShadowToast.reset();
		AppRun.tap(a, label);
	}

	private static void waitToast(String expected) {
		// Waits until the latest toast text equals expected.
		AppRun.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}
}
