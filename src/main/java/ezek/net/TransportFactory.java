package ezek.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of text answers, and the connectivity check.
 */
public class TransportFactory {
	/**
	 * Milliseconds, used for both connect and read, so 15 seconds each. HttpPostUtil uses it too.
	 */
	static final int TIMEOUT = 15000;

	private static TransportFactory instance;

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized TransportFactory getInstance() {
		if (instance == null) {
			instance = new TransportFactory();
		}
		return instance;
	}

	/**
	 * GETs the url and returns the body as UTF-8 text; throws on an error status or no answer.
	 */
	public String transport(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	public boolean haveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Reads the answer of an opened connection as UTF-8 text, throwing on a status of 400 or more.
	 */
	static String readBody(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Checked before getInputStream, which would itself throw for these statuses but not
		// report the code.
		if (code >= 400) {
			throw new IOException("HTTP " + code + " from " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Bytes are decoded only after all have arrived, so a UTF-8 character split across two
			// reads stays whole.
			while ((len = in.read(buf)) != -1)
				bos.write(buf, 0, len);
			return bos.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
