package com.evnetor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetor.bean.UserBean;
import com.evnetor.ui.userope.UserData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens as Android would start them, against the backend stand-in.
 */
public final class AppRun {

	static {
		// Before any app class reads HttpUrls.
		Backend.start();
	}

	private AppRun() {
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Starts the screen that {@code from} asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return (T) start(activityOf(intent), intent);
	}

	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> activityOf(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			assertNotNull("nothing handles " + intent, info);
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		try {
			return (Class<? extends Activity>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main looper run its due work while the app waits on the stand-in, until cond holds. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the app's clock move on, running what falls due. */
	public static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The stand-in's seed user, stored as a past login left it (User's fields outlive a test). */
	public static void loginSeedUser() {
		UserBean user = new UserBean();
		user.setUser_id(1);
		user.setToken("seed-token-13800000000");
		user.setUser_name("13800000000");
		user.setTelephone("13800000000");
		user.setUser_nicname("小兔");
		user.setUser_sex(1);
		user.setUser_birthday("1992-05-20");
		user.setUser_type(1);
		UserData.uptUserInfo(RuntimeEnvironment.getApplication(), user);
	}

	public static void logout() {
		UserData.clearUserInfoData(RuntimeEnvironment.getApplication());
	}

	/** The first view under root whose text is exactly text, or null. */
	public static View viewShowing(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = viewShowing(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the view showing text (or its nearest parent that takes a tap), as a user would. */
	public static void tap(Activity activity, String text) {
		View v = tappable(activity.getWindow().getDecorView(), text);
		assertNotNull("nothing to tap for " + text, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View tappable(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
				if (p.hasOnClickListeners()) {
					return p;
				}
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = tappable(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
