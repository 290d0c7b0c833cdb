/*
 * Builds a multipart/form-data POST by hand. Callers add text fields and JPEG byte arrays, and
 * send writes every text part and then every file part, each group in insertion order, and reads
 * the reply through TransportFactory.readBody. Adding a name again replaces its earlier value but
 * keeps its first position.
 */
package ezek.net;

import java.io.OutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects text fields and JPEG files, then posts them as multipart/form-data.
 */
public class HttpPostUtil {
	/**
	 * Set once when the class loads, so every instance and request shares this boundary.
	 */
	private static final String BOUNDARY = "----HttpPostUtil" + System.currentTimeMillis();

	private String url;
	private Map<String, String> textParams = new LinkedHashMap<String, String>();
	private Map<String, byte[]> fileParams = new LinkedHashMap<String, byte[]>();

	public HttpPostUtil(String url) {
		this.url = url;
	}

	public void addTextParameter(String name, String value) {
		textParams.put(name, value);
	}

	/**
	 * The file name is both the part name and the file name.
	 */
	public void addFileParameter(String fileName, byte[] bytes) {
		fileParams.put(fileName, bytes);
	}

	/**
	 * Posts all parts and returns the answer as text; throws on an error status or no answer.
	 */
	public String send() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TransportFactory.TIMEOUT);
		conn.setReadTimeout(TransportFactory.TIMEOUT);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try {
			OutputStream out = conn.getOutputStream();
			// Each part starts with a dash-dash boundary line and has its headers, a blank line,
			// then its content followed by CRLF.
			for (Map.Entry<String, String> e : textParams.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
						+ e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, byte[]> e : fileParams.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getKey() + "\"\r\n"
						+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
				// The raw bytes go right after the blank line, unencoded.
				out.write(e.getValue());
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The boundary with two trailing dashes closes the body; it must come after the last
			// part and before close.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			return TransportFactory.readBody(conn);
		} finally {
			conn.disconnect();
		}
	}
}
