package ezek.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Knob that slides along its parent (the track). It does not consume touches itself; the activity
 * hands every MotionEvent to handleActivityEvent.
 */
public class SlidingButton extends ImageView {
	// How close to the track's end, in px, the knob must be let go to count as a full slide.
	private static final int END_SLOP = 5;

	private boolean mSliding;
	private float mDownX;

	public SlidingButton(Context context) {
		super(context);
	}

	public SlidingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Takes an event in window coordinates. Returns true only for the up that lets the knob go at
	 * the track's end; the knob then returns to its start.
	 */
	public boolean handleActivityEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			int[] loc = new int[2];
			getLocationInWindow(loc);
			mSliding = event.getX() >= loc[0] && event.getX() < loc[0] + getWidth()
					&& event.getY() >= loc[1] && event.getY() < loc[1] + getHeight();
			// The drag is measured from this x, so the knob keeps its offset under the finger.
			mDownX = event.getX();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mSliding) {
				moveTo(event.getX());
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mSliding) {
				return false;
			}
			// Cleared first, so a later up or cancel without a new down is ignored.
			mSliding = false;
			boolean done = false;
			// A cancel never completes the slide. Only an up does.
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				moveTo(event.getX());
				// For a track 300 px wide and a knob whose right edge is at 60, the maximum is
				// 240, so a drop at 235 or more counts.
				done = getTranslationX() >= maxTranslation() - END_SLOP;
			}
			// Snaps back at once, without animation, whether or not the slide completed.
			setTranslationX(0);
			return done;
		}
		return false;
	}

	private void moveTo(float x) {
		// Clamped between 0 and maxTranslation, so the knob never goes left of its start or past
		// the track's end.
		setTranslationX(Math.max(0, Math.min(x - mDownX, maxTranslation())));
	}

	private int maxTranslation() {
		// getRight is the laid-out edge in parent coordinates, without translation, so this stays
		// the same during the drag.
		return ((View) getParent()).getWidth() - getRight();
	}
}
