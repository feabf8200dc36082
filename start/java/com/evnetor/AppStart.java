package com.evnetor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start: runs it in Robolectric (its host here) against the backend stand-in, as the
 * launcher starts it, and prints what the main screen shows. Run: mvn -q test -Dtest=AppStart
 * (add -Dpicture=target/start.png to save a picture of the screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evnetor");
		Activity index = AppRun.start(AppRun.activityOf(launch), launch);
		AppRun.pass(1300);
		Activity screen = AppRun.next(index);
		if (screen instanceof IndexGuide) {
			// First launch: the guide's button leads on to the menu.
			AppRun.click(screen, R.id.btn_join);
			screen = AppRun.next(screen);
		}
		final Activity menu = screen;
		AppRun.waitFor(() -> menu.findViewById(R.id.gv_users) != null);
		AppRun.pass(2000);
		System.out.println("== " + menu.getClass().getSimpleName());
		print(menu.getWindow().getDecorView(), "");
		String picture = System.getProperty("picture");
		if (picture != null && !picture.isEmpty()) {
			View root = menu.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(picture)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("picture: " + picture);
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
