package ezek.tool;

import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * Location checks and polygon geometry, with latitude as y and longitude as x.
 */
public class MapTool {
	/** Bounding box of Pingtung County, in degrees. */
	private static final double MIN_LAT = 21.89, MAX_LAT = 22.89;
	private static final double MIN_LNG = 120.34, MAX_LNG = 120.91;

	/**
	 * Whether GPS is enabled; when it is off the user is asked by a toast to turn it on.
	 */
	public static boolean isGpsAvailable(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider counts. Network location being on does not.
		boolean enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!enabled) {
			Toast.makeText(context, "請開啟GPS定位服務", Toast.LENGTH_LONG).show();
		}
		return enabled;
	}

	/**
	 * Whether the point lies in the county's bounding box, edges included.
	 */
	public static boolean isInArea(LatLng point) {
		return point.latitude >= MIN_LAT && point.latitude <= MAX_LAT
				&& point.longitude >= MIN_LNG && point.longitude <= MAX_LNG;
	}

	/**
	 * Ray casting: counts the polygon edges crossed by a ray going east from the point.
	 */
	public static boolean isPointInPolygon(LatLng point, List<LatLng> polygon) {
		// Fewer than three vertices always give false.
		boolean inside = false;
		// j trails i by one, starting at the last vertex, so the closing edge is tested too. The
		// list need not repeat its first point.
		for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
			LatLng a = polygon.get(i);
			LatLng b = polygon.get(j);
			// The first test keeps only edges that cross the point's latitude. That also drops
			// horizontal edges, so the division never has a zero divisor. The second test checks
			// that the crossing lies east of the point: edge (0,0)-(2,2) at latitude 1 crosses at
			// longitude 1.
			if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
					&& point.longitude < (b.longitude - a.longitude)
							* (point.latitude - a.latitude) / (b.latitude - a.latitude)
							+ a.longitude) {
				inside = !inside;
			}
		}
		return inside;
	}

	/**
	 * Centre of the points' bounding box.
	 */
	public static LatLng getCenter(List<LatLng> points) {
		// build() throws IllegalStateException when points is empty.
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (LatLng p : points) {
			bounds.include(p);
		}
		return bounds.build().getCenter();
	}
}
