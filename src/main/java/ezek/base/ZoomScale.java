package ezek.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read from the display metrics by getInstance(Context) and shared
 * through getInstance().
 */
public class ZoomScale {
	/** Layout type of normal and smaller screens; larger screens report their size class. */
	public static final int normal = Configuration.SCREENLAYOUT_SIZE_NORMAL;

	/**
	 * One per process. Every getInstance(Context) call overwrites its fields, so the latest
	 * caller's display is what every user sees.
	 */
	private static ZoomScale instance;

	private int deviceWidth;
	private int deviceHeight;
	private float mScaledDensity;
	private int layoutType;

	/**
	 * Creates the singleton if needed and refreshes it from this context's current display.
	 */
	public static ZoomScale getInstance(Context context) {
		if (instance == null) {
			instance = new ZoomScale();
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		instance.deviceWidth = dm.widthPixels;
		instance.deviceHeight = dm.heightPixels;
		// scaledDensity includes the user's font-size setting, unlike density.
		instance.mScaledDensity = dm.scaledDensity;
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// Undefined and small sizes are raised to normal, so layoutType is never below
		// SCREENLAYOUT_SIZE_NORMAL: SMALL (1) gives 2, LARGE (3) stays 3.
		instance.layoutType = (size > normal) ? size : normal;
		return instance;
	}

	/**
	 * Null until getInstance(Context) has run once.
	 */
	public static ZoomScale getInstance() {
		return instance;
	}

	public int getDeviceWidth() {
		return deviceWidth;
	}

	public int getDeviceHeight() {
		return deviceHeight;
	}

	public float getmScaledDensity() {
		return mScaledDensity;
	}

	public int getLayoutType() {
		return layoutType;
	}
}
