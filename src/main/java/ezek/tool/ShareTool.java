package ezek.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import ezek.io.JsonTool;
import ezek.net.TransportFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Shared helpers: alerts, network check, field locking, reverse geocoding and photo handling.
 */
public class ShareTool {
	/** Reverse-geocoding service, asked with ?latlng=lat,lng&language=zh-TW. */
	public static String GEOCODE_URL = "http://127.0.0.1/maps/api/geocode/json";

	/** Long side, in pixels, of the copy shown in a photo slot. */
	private static final int SMALL_SIZE = 200;

	public static void alertMessage(Context context, String title, String message) {
		// context must be an Activity whose window is showing, since the dialog needs its window
		// token.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("確定", null)
				.show();
	}

	public static boolean checkNetWorkState(Context context) {
		return TransportFactory.getInstance().haveInternet(context);
	}

	/**
	 * Makes the field read-only (lock) or editable again. A view already in the asked state is
	 * left untouched. Off the UI thread the change is posted to it, behind what is queued there.
	 */
	public static void lockUnlock(final View view, final boolean lock) {
		// Views may only change on the UI thread. When the posted call runs, it passes this test
		// and goes on.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					lockUnlock(view, lock);
				}
			});
			return;
		}
		// Goes on only when a change is needed: focusable and asked to lock, or not focusable and
		// asked to unlock.
		if (view.isFocusable() != lock) {
			return;
		}
		if (lock) {
			// setFocusable(false) also clears focusable-in-touch-mode, so the field takes no focus
			// and opens no keyboard.
			view.setFocusable(false);
		} else {
			// setFocusableInTouchMode(true) also makes the view focusable again.
			view.setFocusableInTouchMode(true);
		}
	}

	/**
	 * Blocking web call: the first formatted address of the point, or "" when there is none or
	 * the lookup fails.
	 */
	public static String getAddressFrom(String lat, String lng) {
		try {
			// Must run off the UI thread. lat and lng go into the query as given, without
			// encoding.
			JSONObject json = JsonTool.toJsonObject(TransportFactory.getInstance().transport(
					GEOCODE_URL + "?latlng=" + lat + "," + lng + "&language=zh-TW"));
			JSONArray results = json.optJSONArray("results");
			// Any other status, such as ZERO_RESULTS, or an empty result list gives "".
			if ("OK".equals(json.optString("status")) && results != null && results.length() > 0) {
				return results.getJSONObject(0).optString("formatted_address");
			}
		} catch (Exception e) {
			Log.e("ShareTool", e.toString());
		}
		return "";
	}

	/**
	 * Decodes the file at the largest power-of-two reduction that still covers the requested
	 * size; null if it cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass reads only the size. No pixels are allocated, and the call returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while both sides would stay at or above the request. For 4000x3000
		// asked at 800x600, 2 gives 2000x1500 and 4 gives 1000x750. 8 would give 500x375, so
		// sample is 4.
		while (options.outWidth / (sample * 2) >= reqWidth
				&& options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		// A power of two, so the decoder applies it exactly.
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The EXIF orientation tag of the image file, ORIENTATION_NORMAL when absent.
	 */
	public static int resolveBitmapOrientation(File file) throws IOException {
		// Throws IOException if the file cannot be read.
		return new ExifInterface(file.getAbsolutePath()).getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	}

	/**
	 * Rotates by 90, 180 or 270 degrees as the EXIF orientation asks and recycles the original;
	 * any other orientation returns the bitmap unchanged.
	 */
	public static Bitmap applyOrientation(Bitmap bitmap, int orientation) {
		// Lets a failed decode pass through.
		if (bitmap == null) {
			return null;
		}
		int degrees;
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Right-angle turns only swap the sides: 400x300 at 90 gives 300x400.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
		// createBitmap can return the same object when nothing changes. Recycling it then would
		// destroy the result.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * A new copy no larger than SMALL_SIZE on its long side, keeping proportions; the original is
	 * left for the caller to recycle.
	 */
	public static Bitmap small(Bitmap bitmap) {
		// The min with 1 means it never scales up. 800x600 gives 0.25 and a 200x150 copy, and
		// 150x100 stays 150x100.
		float scale = Math.min(1f,
				(float) SMALL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		// At least one pixel, since createBitmap rejects a zero side. A very thin picture still
		// gives a copy.
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap copy = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A null source rectangle draws the whole bitmap. The filter flag smooths the reduction.
		new Canvas(copy).drawBitmap(bitmap, null, new Rect(0, 0, width, height),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return copy;
	}
}
