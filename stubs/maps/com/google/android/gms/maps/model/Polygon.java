/*
 * Stand-in for Google Maps' Polygon: keeps its points and colours.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
	private final List<LatLng> points;
	private int strokeColor;
	private int fillColor;
	/**
	 * Unlike Google Maps' Polygon, this stub has no setter for the width or points.
	 */
	private final float strokeWidth;

	public Polygon(PolygonOptions options) {
		points = new ArrayList<LatLng>(options.getPoints());
		strokeColor = options.getStrokeColor();
		fillColor = options.getFillColor();
		strokeWidth = options.getStrokeWidth();
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}
}
