/*
 * The start method looks up the launcher activity, brings it up, then hands the decor view to
 * print, which walks it depth-first, before rendering the same view into a bitmap. The stub server
 * is stopped in finally, even when launching or drawing throws.
 */
package com.example.pthgrr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.PatrolServer;

/**
 * The start command (see README): runs the app's launcher activity, as the manifest names it, in
 * Robolectric with the replacement server on loopback; prints what the main screen shows and
 * writes a picture of it to target/main-screen.png. Not a test: the normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		PatrolServer server = PatrolServer.start(80);
		try {
			// Asking for a MAIN, LAUNCHER activity within the app's own package finds the entry
			// screen without naming its class.
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
			Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			// setup runs the activity through creation and resume, so its views are laid out with
			// real sizes before they are printed or drawn.
			Activity activity = Robolectric.buildActivity(main, launch).setup().visible().get();

			View root = activity.getWindow().getDecorView();
			System.out.println("Started " + info.activityInfo.name + ", screen " + root.getWidth() + "x" + root.getHeight() + ":");
			print(root, "  ");
			// createBitmap rejects a zero width or height, so this depends on the layout above
			// having sized the decor view.
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: target/main-screen.png");
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Only ids whose top byte is 0x7f, the package id of an app's own resources, are looked up
		// by entry name. NO_ID and other ids print with an empty name.
		String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
				? view.getResources().getResourceEntryName(view.getId()) : "";
		// Text and image views are always listed, and other views only when they carry an app id,
		// but children are visited either way.
		if (view instanceof TextView || view instanceof ImageView || !name.isEmpty()) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + text + " at (" + at[0] + ","
					+ at[1] + ") " + view.getWidth() + "x" + view.getHeight());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
