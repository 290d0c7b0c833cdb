/*
 * Stand-in for Google Maps' Marker: keeps its options; showInfoWindow asks its map to show the
 * window.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
	private final GoogleMap map;
	private LatLng position;
	private String title;
	private final BitmapDescriptor icon;
	private final boolean draggable;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		position = options.getPosition();
		title = options.getTitle();
		icon = options.getIcon();
		draggable = options.isDraggable();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	/**
	 * Fixed at creation; unlike Google Maps' Marker, this stub has no setDraggable.
	 */
	public boolean isDraggable() {
		return draggable;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}
}
