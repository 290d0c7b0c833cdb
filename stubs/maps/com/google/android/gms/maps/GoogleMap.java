/*
 * Stand-in for Google Maps' GoogleMap: nothing is drawn; the camera, markers and polygons are kept
 * as objects, and the info window is a view laid over the map's plain panel. performMapClick and
 * performMarkerDrag take the place of a finger on the map.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polygon> polygons = new ArrayList<Polygon>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private boolean myLocationEnabled;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMapClickListener mapClickListener;
	private OnMarkerDragListener markerDragListener;
	private OnMapLoadedCallback mapLoadedCallback;
	private FrameLayout panel;
	private View infoWindowView;
	private boolean loaded;

	GoogleMap() {
	}

	/**
	 * Called by SupportMapFragment with its panel; the map counts as loaded after the first layout.
	 */
	void attachView(final FrameLayout view) {
		panel = view;
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						if (!loaded) {
							loaded = true;
							if (mapLoadedCallback != null)
								mapLoadedCallback.onMapLoaded();
						}
					}
				});
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Only stored here, while the real map throws SecurityException without location
		// permission.
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	/**
	 * A callback set after the map has loaded is called soon, on the main thread.
	 */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
		if (loaded && callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}

	public void moveCamera(CameraUpdate update) {
		// Never throws, unlike the real map given bounds before layout.
		camera = update.applyTo(camera);
	}

	/** No animation here: the camera moves at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options);
		polygons.add(polygon);
		return polygon;
	}

	public void clear() {
		markers.clear();
		polygons.clear();
		hideInfoWindow();
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Polygon> getPolygons() {
		return polygons;
	}

	/**
	 * Called by Marker.showInfoWindow: builds the window through the adapter (getInfoWindow, then
	 * getInfoContents, else the title) and lays it over the panel in place of any earlier one.
	 */
	public void showInfoWindow(final Marker marker) {
		if (panel == null)
			return;
		View v = null;
		if (infoWindowAdapter != null) {
			v = infoWindowAdapter.getInfoWindow(marker);
			if (v == null)
				v = infoWindowAdapter.getInfoContents(marker);
		}
		if (v == null) {
			TextView text = new TextView(panel.getContext());
			text.setText(marker.getTitle());
			v = text;
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (infoWindowClickListener != null)
					infoWindowClickListener.onInfoWindowClick(marker);
			}
		});
		hideInfoWindow();
		infoWindowView = v;
		// Centred on the panel, not anchored above the marker as on the real map.
		panel.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	private void hideInfoWindow() {
		if (infoWindowView != null && panel != null)
			panel.removeView(infoWindowView);
		infoWindowView = null;
	}

	public View getInfoWindowView() {
		return infoWindowView;
	}

	/** Stands for a tap on the map: like a real tap it closes the info window first. */
	public void performMapClick(LatLng point) {
		hideInfoWindow();
		if (mapClickListener != null)
			mapClickListener.onMapClick(point);
	}

	/** Stands for dragging a draggable marker to a new point. */
	public void performMarkerDrag(Marker marker, LatLng to) {
		if (!marker.isDraggable())
			return;
		if (markerDragListener != null)
			markerDragListener.onMarkerDragStart(marker);
		marker.setPosition(to);
		if (markerDragListener != null) {
			markerDragListener.onMarkerDrag(marker);
			markerDragListener.onMarkerDragEnd(marker);
		}
	}
}
