/*
 * Builds custom Google Maps info windows from a marker's title: the fixed title 建物位置 gets a
 * one-line balloon, and any other non-empty title is split into three labelled lines.
 */
package ezek.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.pthgrr.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class BldInfoWindow implements GoogleMap.InfoWindowAdapter {
	private TextView textViewTitle;
	LayoutInflater inflater = null;

	public BldInfoWindow(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View v=null;
		// An empty title returns null, so the map falls back to getInfoContents, which also
		// returns null, and the default window is shown.
		if(!marker.getTitle().equals("")){
			if(marker.getTitle().equals("建物位置")){
				v = this.inflater.inflate(
						R.layout.location_balloon_overlay, null);
				TextView title = (TextView) v.findViewById(R.id.balloon_item_title);
				title.setText(marker.getTitle());
			}else{
				// title holds "period;reason;unit" separated by ';'
				v = this.inflater.inflate(
						R.layout.draw_balloon_overlay, null);
				TextView text1 = (TextView) v.findViewById(R.id.balloon_text1);
				TextView text2 = (TextView) v.findViewById(R.id.balloon_text2);
				TextView text3 = (TextView) v.findViewById(R.id.balloon_text3);
				// The title needs at least three parts; for example, "A;B;C" fills the three text
				// views in that order.
				String[] showText = marker.getTitle().split(";");
				text1.setText("施工期間："+showText[0]);
				text2.setText("施工原因："+showText[1]);
				text3.setText("施工單位："+showText[2]);
			}
		}
		return v;
	}

}
