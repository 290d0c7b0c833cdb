/*
 * Base activity that hides the title bar and soft keyboard, hands itself to ZoomScale.getInstance,
 * keeps portrait orientation on resume, and makes the back key do nothing.
 */
package ezek.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class CpamiDVBaseView extends Activity {

	protected ProgressDialog prodig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Done in onCreate, before any view is built; NavigationBar later reads layout type and
		// density through the no-argument ZoomScale.getInstance.
		ZoomScale.getInstance(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = (keyCode == KeyEvent.KEYCODE_BACK) || super.onKeyDown(keyCode, event);
		// Back presses are consumed without calling onBackPressed, so the back key does nothing
		// here. Other keys go to the system.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			// Held-down back keys send repeats with a count above zero; those keep ret true and
			// are consumed, and only the first event returns false.
			ret = false;
		}

		return ret;
	}

	@Override
	protected void onResume() {

		// Checked on every resume, before super.onResume, so the screen is forced back to portrait
		// even if something changed the requested orientation.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onResume();

	}

}
