/*
 * Small working replacement for the app's server ("PatrolWebService") and the reverse geocoder
 * (Google's geocode/json), for tests and the start command. Cases come from cases.txt on the
 * classpath (stubs/data), their photos from photos/. Citizen reports are kept in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PatrolServer {
	/** Town names in townId order (townId 1 is 屏東市), as the app's search screen lists them. */
	static final String[] TOWNS = ("屏東市、潮州鎮、東港鎮、恆春鎮、萬丹鄉、長治鄉、麟洛鄉、九如鄉、里港鄉、鹽埔鄉、高樹鄉、萬巒鄉、內埔鄉、"
			+ "竹田鄉、新埤鄉、枋寮鄉、新園鄉、崁頂鄉、林邊鄉、南州鄉、佳冬鄉、琉球鄉、車城鄉、滿州鄉、枋山鄉、三地門鄉、霧台鄉、瑪家鄉、泰武鄉、"
			+ "來義鄉、春日鄉、獅子鄉、牡丹鄉").split("、");

	/** One case: its key=value fields, and its polygons as {lat, lon, lat, lon, ...}. */
	static class Case {
		final Map<String, String> f = new HashMap<String, String>();
		final List<double[]> polys = new ArrayList<double[]>();

		String get(String key) {
			return f.containsKey(key) ? f.get(key) : "";
		}

		/** The mean of all the case's polygon points. */
		double[] centre() {
			double lat = 0, lon = 0;
			int n = 0;
			for (double[] p : polys)
				for (int i = 0; i < p.length; i += 2, n++) {
					lat += p[i];
					lon += p[i + 1];
				}
			return new double[] { lat / n, lon / n };
		}
	}

	private final HttpServer server;
	private final List<Case> cases = new ArrayList<Case>();
	private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	private final Map<String, byte[]> reportPhotos = new HashMap<String, byte[]>();
	private int counter = 1030000;

	private PatrolServer(int port) throws IOException {
		readCases();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on 127.0.0.1:port; port 0 picks any free port. */
	public static PatrolServer start(int port) throws IOException {
		return new PatrolServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Starts on 80, the port of the app's R.string.ip; the server thread keeps it running. */
	public static void main(String[] args) throws IOException {
		PatrolServer s = start(80);
		System.out.println("PatrolServer listening on http://127.0.0.1:" + s.getPort());
	}

	/** Copies of the stored reports: the posted text fields plus defectNo, the status fields, photoCount and photoBytes. */
	public synchronized List<Map<String, String>> reports() {
		List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : reports)
			copy.add(new LinkedHashMap<String, String>(r));
		return copy;
	}

	/** Forgets every stored report and its photos. */
	public synchronized void reset() {
		reports.clear();
		reportPhotos.clear();
	}

	/** Marks a stored report repaired. Returns false when defectNo is unknown. */
	public synchronized boolean completeDefect(String defectNo, String memo, String comDate) {
		Map<String, String> r = report(defectNo);
		if (r == null)
			return false;
		r.put("procMemo", memo);
		r.put("isCompleted", "1");
		r.put("comDate", comDate);
		r.put("photoUrl", r.get("photoCount").equals("0") ? "" : photoUrl(defectNo + "_1.jpg"));
		return true;
	}

	private Map<String, String> report(String defectNo) {
		for (Map<String, String> r : reports)
			if (r.get("defectNo").equals(defectNo))
				return r;
		return null;
	}

	private void readCases() throws IOException {
		InputStream in = PatrolServer.class.getResourceAsStream("/cases.txt");
		if (in == null)
			throw new IOException("cases.txt is not on the classpath");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		Case c = null;
		for (String line; (line = reader.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				c = null;
				continue;
			}
			if (c == null)
				cases.add(c = new Case());
			String key = line.substring(0, line.indexOf('=')), value = line.substring(line.indexOf('=') + 1);
			if (key.equals("poly")) {
				String[] pts = value.split("[ ,]+");
				double[] p = new double[pts.length];
				for (int i = 0; i < pts.length; i++)
					p[i] = Double.parseDouble(pts[i]);
				c.polys.add(p);
			} else
				c.f.put(key, value);
		}
		reader.close();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath(), lower = path.toLowerCase();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (lower.equals("/patrolwebservice/api/getcaselist"))
				send(ex, 200, caseList(q));
			else if (lower.equals("/patrolwebservice/api/getcasedetail"))
				caseDetail(ex, q.get("caseId"));
			else if (lower.equals("/patrolwebservice/api/insertdefectbycitizen") && ex.getRequestMethod().equals("POST"))
				send(ex, 200, insertDefect(ex));
			else if (lower.equals("/patrolwebservice/api/getdefectstatus"))
				defectStatus(ex, q.get("defectNo"));
			else if (lower.startsWith("/patrolwebservice/photo/"))
				photo(ex, URLDecoder.decode(path.substring(24), "UTF-8"));
			else if (lower.equals("/patrolwebservice/project.html"))
				page(ex);
			else if (lower.equals("/maps/api/geocode/json"))
				send(ex, 200, geocode(q.get("latlng")));
			else
				send(ex, 404, obj("Message", "No such path: " + path));
		} catch (IllegalArgumentException e) {
			send(ex, 400, obj("Message", "Bad request: " + e.getMessage()));
		}
	}

	private String caseList(Map<String, String> q) {
		if (!"app".equals(q.get("verifyKey")))
			throw new IllegalArgumentException("verifyKey");
		String type = q.get("qryTyp"), road = q.getOrDefault("roadName", "");
		String from = q.getOrDefault("conSDate", ""), to = q.getOrDefault("conEDate", "");
		double lat = 0, lon = 0;
		int town = 0;
		boolean near = "1".equals(type);
		if (near) {
			lat = num(q.get("lat"));
			lon = num(q.get("lon"));
		} else if ("2".equals(type))
			town = Integer.parseInt(q.get("townId"));
		else
			throw new IllegalArgumentException("qryTyp");
		StringBuilder sb = new StringBuilder("[");
		for (Case c : cases) {
			double[] m = c.centre();
			if (near ? distanceKm(lat, lon, m[0], m[1]) > 5
					: town != Integer.parseInt(c.get("town")) || !c.get("road").contains(road)
					// Periods overlap when neither ends before the other starts.
					|| (!to.isEmpty() && c.get("conSDate").compareTo(to) > 0)
					|| (!from.isEmpty() && c.get("conEDate").compareTo(from) < 0))
				continue;
			StringBuilder geo = new StringBuilder("[");
			for (double[] p : c.polys) {
				StringBuilder pts = new StringBuilder("[");
				for (int i = 0; i < p.length; i += 2)
					pts.append(i == 0 ? "" : ",").append(obj("locLat", "" + p[i], "locLon", "" + p[i + 1]));
				geo.append(geo.length() == 1 ? "" : ",").append("{\"conLocCoordList\":").append(pts).append("]}");
			}
			sb.append(sb.length() == 1 ? "" : ",").append(obj("caseId", c.get("caseId"), "conSDate", c.get("conSDate"),
					"conLoc", c.get("conLoc"), "conReason", c.get("conReason"), "conUnit", c.get("conUnit")));
			sb.setLength(sb.length() - 1);
			sb.append(",\"conLocGeometryList\":").append(geo).append("]}");
		}
		return sb.append("]").toString();
	}

	private void caseDetail(HttpExchange ex, String caseId) throws IOException {
		for (Case c : cases)
			if (c.get("caseId").equals(caseId)) {
				send(ex, 200, obj("conUnit", c.get("conUnit"), "unitTel", c.get("unitTel"), "docNo", c.get("docNo"),
						"licNo", c.get("licNo"), "conSDate", c.get("conSDate"), "conEDate", c.get("conEDate"),
						"conLoc", c.get("conLoc"), "conReason", c.get("conReason"), "manUnit", c.get("manUnit"),
						"photo1Url", photoUrl(c.get("photo1")), "photo2Url", photoUrl(c.get("photo2"))));
				return;
			}
		send(ex, 404, obj("Message", "No case " + caseId));
	}

	private String photoUrl(String name) {
		return name.isEmpty() ? "" : "http://127.0.0.1:" + getPort() + "/PatrolWebService/Photo/" + name;
	}

	private void photo(HttpExchange ex, String name) throws IOException {
		byte[] data = reportPhotos.get(name);
		InputStream in = data != null || name.contains("/") ? null : PatrolServer.class.getResourceAsStream("/photos/" + name);
		if (in != null) {
			data = in.readAllBytes();
			in.close();
		}
		if (data == null) {
			send(ex, 404, obj("Message", "No photo " + name));
			return;
		}
		ex.getResponseHeaders().set("Content-Type", name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
		ex.sendResponseHeaders(200, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	/** The project page that the app's R.string.app_url names. */
	private void page(HttpExchange ex) throws IOException {
		InputStream in = PatrolServer.class.getResourceAsStream("/project.html");
		byte[] data = in.readAllBytes();
		in.close();
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, data.length);
		ex.getResponseBody().write(data);
		ex.getResponseBody().close();
	}

	/** Reads the app's multipart POST, checks it and stores it as a new report. */
	private String insertDefect(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary="))
			return obj("result", "0", "Message", "Not multipart/form-data");
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] delim = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new LinkedHashMap<String, String>();
		List<byte[]> photos = new ArrayList<byte[]>();
		// A leading CRLF lets the first delimiter match like the others.
		byte[] all = new byte[body.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		for (int at = indexOf(all, delim, 0), next; at >= 0 && (next = indexOf(all, delim, at + delim.length)) >= 0; at = next) {
			int head = at + delim.length + 2, split = indexOf(all, "\r\n\r\n".getBytes(), head);
			String headers = new String(all, head, split - head, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(all, split + 4, next);
			if (headers.contains("filename="))
				photos.add(content);
			else if (headers.contains("name=\"")) {
				int n = headers.indexOf("name=\"") + 6;
				fields.put(headers.substring(n, headers.indexOf('"', n)), new String(content, StandardCharsets.UTF_8));
			}
		}
		String problem = null;
		try {
			Double.parseDouble(fields.getOrDefault("defLat", "x"));
			Double.parseDouble(fields.getOrDefault("defLon", "x"));
		} catch (NumberFormatException e) {
			problem = "defLat/defLon must be numbers";
		}
		if (!"PASS".equals(fields.get("login_check")))
			problem = "login_check failed";
		else if (!fields.getOrDefault("misTyp", "").matches("[1-4]"))
			problem = "misTyp must be 1 to 4";
		else if (fields.getOrDefault("rptMan", "").isEmpty() || fields.getOrDefault("rptTel", "").isEmpty()
				|| fields.getOrDefault("rptEmail", "").isEmpty())
			problem = "rptMan, rptTel and rptEmail are required";
		else if (photos.isEmpty())
			problem = "At least one photo is required";
		if (problem != null)
			return obj("result", "0", "Message", problem);
		String defectNo = "" + (++counter);
		int bytes = 0;
		for (int i = 0; i < photos.size(); i++) {
			reportPhotos.put(defectNo + "_" + (i + 1) + ".jpg", photos.get(i));
			bytes += photos.get(i).length;
		}
		fields.put("defectNo", defectNo);
		fields.put("procMemo", "已受理，待派工");
		fields.put("isCompleted", "0");
		fields.put("comDate", "");
		fields.put("photoUrl", "");
		fields.put("photoCount", "" + photos.size());
		fields.put("photoBytes", "" + bytes);
		reports.add(fields);
		return obj("result", "1", "defectNo", defectNo);
	}

	private void defectStatus(HttpExchange ex, String defectNo) throws IOException {
		Map<String, String> r = report(defectNo == null ? "" : defectNo);
		if (r == null)
			send(ex, 404, obj("Message", "No report " + defectNo));
		else
			send(ex, 200, obj("defectNo", defectNo, "procMemo", r.get("procMemo"), "isCompleted", r.get("isCompleted"),
					"comDate", r.get("comDate"), "photoUrl", r.get("photoUrl")));
	}

	/** The town and road of the case nearest to "lat,lng", if one lies within 60 km. */
	private String geocode(String latlng) {
		// Unlike Google's reverse geocoder, which answers for any point, this gives a result only
		// near a stored case, and it checks no API key.
		Case best = null;
		double bestKm = 60;
		try {
			String[] p = latlng.split(",");
			for (Case c : cases) {
				double[] m = c.centre();
				double km = distanceKm(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), m[0], m[1]);
				if (km <= bestKm) {
					best = c;
					bestKm = km;
				}
			}
		} catch (RuntimeException e) {
			// A missing or malformed latlng gives ZERO_RESULTS here, where Google's service
			// answers INVALID_REQUEST.
			best = null;
		}
		if (best == null)
			return "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
		String address = "屏東縣" + TOWNS[Integer.parseInt(best.get("town")) - 1] + best.get("road");
		// Each result holds only formatted_address, while Google's results also carry
		// address_components, geometry, place_id and types.
		return "{\"status\":\"OK\",\"results\":[" + obj("formatted_address", address) + "]}";
	}

	private static double num(String s) {
		if (s == null || s.isEmpty())
			throw new IllegalArgumentException("lat/lon");
		return Double.parseDouble(s);
	}

	private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return q;
	}

	/** A JSON object of string values from alternating keys and values. */
	private static String obj(String... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			sb.append(i == 0 ? "" : ",").append(str(kv[i])).append(':').append(str(kv[i + 1]));
		return sb.append('}').toString();
	}

	private static String str(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : (s == null ? "" : s).toCharArray()) {
			if (ch == '"' || ch == '\\')
				sb.append('\\').append(ch);
			else if (ch < 0x20)
				sb.append(String.format("\\u%04x", (int) ch));
			else
				sb.append(ch);
		}
		return sb.append('"').toString();
	}

	private static void send(HttpExchange ex, int status, String json) throws IOException {
		byte[] data = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
