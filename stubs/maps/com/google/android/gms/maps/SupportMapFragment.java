/*
 * Stand-in for Google Maps' SupportMapFragment: its view is a plain coloured panel, and its
 * GoogleMap exists from construction so getMap() works right after inflation.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout panel = new FrameLayout(inflater.getContext());
		panel.setBackgroundColor(0xFFDDE8D0);
		map.attachView(panel);
		return panel;
	}

	public GoogleMap getMap() {
		// Never null, unlike the real getMap().
		return map;
	}
}
