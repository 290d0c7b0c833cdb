/*
 * Title bar built on a RelativeLayout, with a centred title TextView and left and right slots
 * placed by ALIGN_PARENT rules. The slots hold either buttons the bar creates or views passed in
 * by the caller. Created buttons carry their slot index (0 left, 1 right) as an Integer tag.
 * setButton uses that tag to find and replace an earlier button, and onClick uses it to report the
 * slot to the one registered NavigationBarListener. Text sizes and button height come from the
 * ZoomScale singleton, which the base activities set up in onCreate.
 */
package ezek.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pthgrr.R;

public class NavigationBar extends RelativeLayout implements
		View.OnClickListener {
	public static final int NAVIGATION_BUTTON_LEFT = 0;
	public static final int NAVIGATION_BUTTON_RIGHT = 1;

	/**
	 * Kept so child buttons and the title can be created after construction.
	 */
	private Context mContext;
	private NavigationBarListener mListener;

	public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public NavigationBar(Context context) {
		super(context);

		init(context);
	}

	/**
	 * All three constructors end here, so every bar is full width, wraps its height and has the
	 * same background.
	 */
	private void init(Context context) {
		mContext = context;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		setBackgroundResource(R.drawable.navigation_bar_background);
	}

	public void setLeftBarButton(String title) {
		setButton(title, NAVIGATION_BUTTON_LEFT);
	}

	public void setRightBarButton(String title) {
		setButton(title, NAVIGATION_BUTTON_RIGHT);
	}

	/**
	 * Builds a styled button but does not tag it, add it or give it a click listener; the caller
	 * must place it itself, such as through setLeftView.
	 */
	public Button getNavigationButton(String title) {
		Button newButton = new Button(mContext);
		newButton.setText(title);
		if (ZoomScale.getInstance().getLayoutType() == ZoomScale.normal) {
			newButton.setTextSize(11);
		} else {
			newButton.setTextSize(13);
		}
		newButton.setTextColor(Color.WHITE);
		newButton.setBackgroundResource(R.layout.navigation_bar_button);
		return newButton;
	}

	private void setButton(String title, int which) {
		// Integer tags compare by value, so the earlier button in this slot is found and removed,
		// and a second setLeftBarButton call replaces the first instead of stacking.
		Button oldButton = (Button) findViewWithTag(new Integer(which));
		if (oldButton != null) {
			removeView(oldButton);
		}

		Button newButton = new Button(mContext);
		newButton.setTag(new Integer(which));
		newButton.setOnClickListener(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (which == NAVIGATION_BUTTON_LEFT) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (which == NAVIGATION_BUTTON_RIGHT) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			throw new IllegalArgumentException(
					"Parameter 'which' must be 0 or 1");
		}

		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.setMargins(8, 0, 8, 0);
		newButton.setLayoutParams(lp);
		newButton.setText(title);
		if (ZoomScale.getInstance().getLayoutType() == ZoomScale.normal) {
			newButton.setTextSize(12);
			// Height is 30 or 36 times ZoomScale's scaled density, truncated to int; at a density
			// of 1.5 this gives 45 or 54.
			lp.height = (int) (30 * ZoomScale.getInstance().getmScaledDensity());
		} else {
			lp.height = (int) (36 * ZoomScale.getInstance().getmScaledDensity());
			newButton.setTextSize(15);
		}
		newButton.setTextColor(Color.WHITE);
		newButton.setBackgroundResource(R.layout.navigation_bar_button);
		addView(newButton);

	}

	public void setRightView(View view) {
		setView(view, NAVIGATION_BUTTON_RIGHT);
	}

	public void setLeftView(View view) {
		setView(view, NAVIGATION_BUTTON_LEFT);
	}

	/**
	 * Unlike setButton, this does not remove an earlier view in the slot, so two calls leave both
	 * views in place; the view gets no tag or click listener from the bar.
	 */
	private void setView(View view, int which) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (which == NAVIGATION_BUTTON_LEFT) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (which == NAVIGATION_BUTTON_RIGHT) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			throw new IllegalArgumentException(
					"Parameter 'which' must be 0 or 1");
		}

		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.setMargins(20, 0, 10, 0);
		view.setLayoutParams(lp);
		addView(view);
	}

	public void setBarTitle(String title) {
		// remove old title
		TextView oldTitle = (TextView) findViewWithTag("title");
		if (oldTitle != null) {
			removeView(oldTitle);
		}

		// create the title
		TextView newTitle = new TextView(mContext);
		newTitle.setTag("title");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.setMargins(0, 20, 0, 20);
		newTitle.setLayoutParams(lp);
		newTitle.setText(title);
		newTitle.setTextSize(22);
		newTitle.setTextColor(Color.WHITE);
		addView(newTitle);
	}

	public void setNavigationBarListener(NavigationBarListener listener) {

		mListener = listener;

	}

	@Override
	public void onClick(View v) {
		// Only buttons made by setButton register this listener, and their Integer tag is the slot
		// index passed on.
		int which = ((Integer) v.getTag()).intValue();

		// With no listener set, clicks are ignored.
		if (mListener != null) {
			mListener.OnNavigationButtonClick(which);
		}

	}

}
