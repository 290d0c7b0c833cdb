package ezek.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from URLs into image views off the UI thread. Decoded bitmaps are kept in memory
 * by URL, shared by all loaders.
 */
public class ImageLoader {
	/**
	 * Nothing removes entries, so each decoded bitmap stays for the life of the process.
	 */
	private static final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	// The url each view last asked for, so a late download does not overwrite a newer request.
	private static final Map<ImageView, String> requests = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once. Further ones wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Results are posted to the UI thread, the only thread that may touch views.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is not needed by the memory cache.
	 */
	public ImageLoader(Context context) {
	}

	/**
	 * Shows the cached picture, or the loading image until the download finishes; a failed
	 * download leaves the loading image.
	 */
	public void DisplayImage(final String url, int loadingResId, final ImageView imageView) {
		// Recorded before the cache check, so even a cache hit supersedes a download still running
		// for this view.
		requests.put(imageView, url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(loadingResId);
		// Two views asking for the same uncached url each download it. The cache keeps whichever
		// finishes last.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				// Cached even when the view has moved on, so a later request for this url is a
				// hit.
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(requests.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try {
				InputStream in = conn.getInputStream();
				try {
					// decodeStream gives null for data that is not a picture. That is treated like
					// a failed download.
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			// Any failure, including a malformed url or a timeout, is logged and gives null.
			Log.e("ImageLoader", url + ": " + e);
			return null;
		}
	}
}
