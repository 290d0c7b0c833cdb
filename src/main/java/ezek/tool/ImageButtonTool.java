/*
 * Gives views a pressed look by shifting them 2 pixels right and down on touch-down or focus gain,
 * and back on touch-up or focus loss. Both listeners share the two static animations, which
 * setButtonFocusChanged configures before attaching the listeners.
 */
package ezek.tool;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class ImageButtonTool {
	public final static TranslateAnimation BT_SELECTED = new TranslateAnimation(
			 0f, 2f,  0f, 2f);  
	
	public final static TranslateAnimation BT_NOT_SELECTED = new TranslateAnimation(
			 2f, 0f,  2f, 0f);  
	/****************************************
	 * 動件設定
	 */
	public final static View.OnFocusChangeListener buttonOnFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				v.startAnimation(BT_SELECTED);
			}else{
				v.startAnimation(BT_NOT_SELECTED);
			}
		}
	};
	/**************************************************************
	 * 位移偏移
	 **/
	public final static View.OnTouchListener buttonOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.startAnimation(BT_SELECTED);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.startAnimation(BT_NOT_SELECTED);
			}
			// Returning false leaves the event unconsumed, so clicks still fire.
			return false;
			
		}
	};
	
	/**
	 * Zero duration with fill-after makes each shift instant and keeps the view at its end offset;
	 * this changes the shared animations for every view.
	 */
	public final static void setButtonFocusChanged(View inView) {
		BT_NOT_SELECTED.setFillAfter(true);
		BT_NOT_SELECTED.setDuration(0);
		BT_SELECTED.setFillAfter(true);
		BT_SELECTED.setDuration(0);
		
		inView.setOnTouchListener(buttonOnTouchListener);
		inView.setOnFocusChangeListener(buttonOnFocusChangeListener);
		
	}
}
