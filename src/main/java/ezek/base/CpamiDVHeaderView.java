/*
 * Fragment-based base activity that makes a white vertical LinearLayout the whole content view for
 * subclasses to fill, with the same no-title, hidden-keyboard, ZoomScale and portrait handling as
 * CpamiDVBaseView. It implements NavigationBarListener so that a NavigationBar button click acts
 * like back. The back key and navigation clicks close the screen with a slide in from the left and
 * out to the right, while startActivity opens new screens with the app's right-in, left-out
 * animations.
 */
package ezek.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.pthgrr.R;

public class CpamiDVHeaderView extends FragmentActivity implements
		NavigationBarListener {

	protected LinearLayout contentView;
	protected ProgressDialog prodig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ZoomScale.getInstance(this);
		// FILL_PARENT on both axes makes the container take the whole window.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		contentView = new LinearLayout(this);
		contentView.setBackgroundColor(Color.WHITE);
		contentView.setOrientation(LinearLayout.VERTICAL);

		// Subclasses add their views to this vertical container
		setContentView(contentView, params);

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
		// Only the first back event acts, so holding the key does not pop several screens;
		// returning false then passes the event on. Other keys go to the system.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
			// Called right after onBackPressed so the closing transition uses these animations
			// instead of the default one.
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			ret = false;
		}

		return ret;
	}

	@Override
	protected void onResume() {

		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onResume();

	}

	@Override
	public void OnNavigationButtonClick(int which) {
		// The which value is ignored, so the left and right buttons both close this screen.
		onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);

	}

	@Override
	public void startActivity(Intent i) {
		super.startActivity(i);
		// Each startActivity(Intent) call made by a subclass gets these animations.
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

}
