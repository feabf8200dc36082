package com.evnetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.evnetor.constant.Preference;
import com.evnetor.ota.UpdateDialog;
import com.evnetor.ui.home.MenuHome;
import com.evnetor.ui.my.MenuMy;
import com.evnetor.ui.userope.LoginActivity;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Activity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evnetor");
		return AppRun.start(AppRun.activityOf(launch), launch);
	}

	@Test
	public void firstLaunchShowsTheGuideThenTheMenuFilledFromTheServer() {
		Activity index = launch();
		assertTrue(index instanceof IndexActivity);
		AppRun.pass(1300);
		Activity guide = AppRun.next(index);
		assertTrue(guide instanceof IndexGuide);
		assertTrue(index.isFinishing());

		AppRun.click(guide, R.id.btn_join);
		final MenuMngActivity menu = AppRun.next(guide);
		final GridView anchors = (GridView) menu.findViewById(R.id.gv_users);
		AppRun.waitFor(() -> anchors.getAdapter() != null && anchors.getAdapter().getCount() > 0);
		assertEquals("首页", ((TextView) menu.findViewById(R.id.t_menu)).getText().toString());
		// The menu clears the first-launch flag, so the next start skips the guide.
		assertFalse(menu.getSharedPreferences(Preference.Pref_First, Context.MODE_PRIVATE)
				.getBoolean(Preference.First_Index, true));
		Activity again = launch();
		AppRun.pass(1300);
		assertTrue(AppRun.next(again) instanceof MenuMngActivity);
	}

	@Test
	public void noLocatingGoesOnOnceTheStartScreensAreGone() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evnetor");
		ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, launch).setup();
		AppRun.pass(1300);
		ActivityController<IndexGuide> guide = Robolectric
				.buildActivity(IndexGuide.class, shadowOf(index.get()).getNextStartedActivity()).setup();
		index.destroy();
		AppRun.click(guide.get(), R.id.btn_join);
		guide.destroy();
		BDLocation beijing = new BDLocation();
		beijing.setCity("北京市");
		LocationClient.setLocation(beijing);
		try {
			AppRun.pass(100000);
		} finally {
			LocationClient.setLocation(null);
		}
		assertEquals("", guide.get().getSharedPreferences(Preference.Pref_City, Context.MODE_PRIVATE)
				.getString(Preference.City_User, ""));
	}

	@Test
	public void theImageDiskCacheKeepsToAHundredFiles() throws IOException {
		DiskCache cache = ImageLoader.getInstance().getDiskCache();
		for (int i = 0; i <= 100; i++) {
			cache.save(Backend.start() + "img/cached" + i + ".png", new ByteArrayInputStream(new byte[64]), null);
		}
		AppRun.waitFor(() -> {
			int kept = 0;
			for (int i = 0; i <= 100; i++) {
				File f = cache.get(Backend.start() + "img/cached" + i + ".png");
				kept += f != null && f.exists() ? 1 : 0;
			}
			return kept <= 100;
		});
	}

	@Test
	public void tabsSwitchAndTheCartAsksForLoginFirst() {
		AppRun.logout();
		MenuMngActivity menu = AppRun.start(MenuMngActivity.class);
		assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.fl_menu_container) instanceof MenuHome);

		AppRun.click(menu, R.id.r_menu_4);
		assertTrue(visible(menu) instanceof MenuMy);

		AppRun.click(menu, R.id.r_menu_3);
		assertTrue(visible(menu) instanceof MenuMy);
		assertEquals(LoginActivity.class, AppRun.activityOf(shadowOf(menu).getNextStartedActivity()));

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isFinishing());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void aReleaseOfType3AsksAtEveryStartOfTheMenu() {
		Backend.publishVersion(3, "3.0", "每次启动都提示", 3, new byte[1]);
		for (int i = 0; i < 2; i++) {
			AppRun.start(MenuMngActivity.class);
			AppRun.pass(300);
			AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.txt_close).performClick();
		}
		// Later starts find a release that asks nothing at start.
		Backend.publishVersion(4, "4.0", "", 0, new byte[1]);
	}

	private static Object visible(MenuMngActivity menu) {
		for (android.support.v4.app.Fragment f : menu.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}
}
