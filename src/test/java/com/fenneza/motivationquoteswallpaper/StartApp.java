/*
 * Looks up the launcher activity through the package manager, drives it through its whole start-up
 * lifecycle and runs the posted main-looper work. It then walks the view tree depth-first for
 * visible text and draws the decor view into a bitmap. The qualifiers give 360x640 dp at xhdpi,
 * i.e. 720x1280 px, exactly the reference size AppConfig scales from.
 */
package com.fenneza.motivationquoteswallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher would, under Robolectric: `mvn -B test -Dtest=StartApp`. Prints
 * the texts on screen and writes the window's picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launch intent's component, and asSubclass throws
		// ClassCastException if it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and makes the window visible, so the decor
		// view has been measured and laid out.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Drains messages posted during start-up, such as handler messages and posted UI work,
		// before anything is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		View decor = activity.getWindow().getDecorView();
		printTexts(decor);
		// The bitmap takes the laid-out decor size, and createBitmap throws
		// IllegalArgumentException if either side is 0.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		// The path is relative to the working directory. The quality 100 is ignored for PNG, which
		// is lossless.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the window: target/start.png");
	}

	static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		// Empty texts are not printed, which keeps the output to the words actually shown.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
