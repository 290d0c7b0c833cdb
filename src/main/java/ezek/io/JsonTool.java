package ezek.io;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses service answers and flattens JSON arrays of objects for list adapters.
 */
public class JsonTool {
	public static JSONArray toJSONArray(String text) throws JSONException {
		return new JSONArray(text);
	}

	public static JSONObject toJsonObject(String text) throws JSONException {
		return new JSONObject(text);
	}

	/**
	 * One map per object, every value as a string; a JSON null or missing key gives "". keys
	 * selects the keys to take, null takes them all.
	 */
	public static List<Map<String, String>> convertJSONArrayToList(JSONArray array, String[] keys)
			throws JSONException {
		// An empty array gives an empty list.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			// Throws JSONException if an element is not an object.
			JSONObject obj = array.getJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			if (keys != null) {
				for (String key : keys) {
					// isNull is true for a missing key as well as for JSON null, so neither throws
					// here.
					map.put(key, obj.isNull(key) ? "" : obj.getString(key));
				}
			} else {
				Iterator<String> it = obj.keys();
				while (it.hasNext()) {
					String key = it.next();
					map.put(key, obj.isNull(key) ? "" : obj.getString(key));
				}
			}
			list.add(map);
		}
		return list;
	}
}
