/*
 * Shows one location on a Google map, either as a draggable pin that the user can place and
 * confirm or as a fixed pin to view. The "drag" intent extra picks the mode: init sets up the
 * navigation bar buttons and footer for it, and initMap chooses where the pin starts and whether
 * it can move. In drag mode the pin starts at the location held in PublicVars, and confirming
 * writes the pin's final position back there for the calling screen to read.
 */
package com.example.pthgrr;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ezek.base.NavigationBar;
import ezek.base.NavigationBarListener;
import ezek.bean.PublicVars;
import ezek.map.BldInfoWindow;
import ezek.tool.MapTool;
import ezek.tool.ShareTool;

public class BulletinMapActivity extends FragmentActivity implements
		NavigationBarListener, GoogleMap.OnMarkerDragListener {
	/**
	 * Stays null if Google Play services are unavailable, because initMap then only shows the
	 * error dialog.
	 */
	private GoogleMap                  googleMap;
	private NavigationBar              nb;
	private TabHost                    tabHost;
	/**
	 * The only marker added to the map, so drag callbacks and the confirm button both refer to it.
	 */
	private Marker                     clickMarker;
	private LatLngBounds.Builder       builder;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// init must run first, because its setContentView supplies the map fragment that initMap
		// looks up.
		init();
		
		initMap();
	}

	@Override
	public void onResume () {
		super.onResume();
	}

	/**
	 * 畫面初始設定
	 */
	private void init() {
		Bundle bundle = getIntent().getExtras();
		// A value of 1 means edit mode, and any other value, including a missing extra read as 0,
		// means view-only mode.
		int isDrag = bundle.getInt("drag");
		
		
		setContentView(R.layout.activity_roadmap);	
		
		
		nb = new NavigationBar(this);
		nb.setBarTitle("位置座標");
		nb.setNavigationBarListener(this);

		ViewGroup head = (ViewGroup) findViewById(R.id.bulletin_header);
		TextView foot = (TextView) findViewById(R.id.bulletin_footer);
		// Only edit mode gets a right (confirm) button and keeps the footer visible.
		if(isDrag == 1){
			nb.setLeftBarButton("取    消");
			nb.setRightBarButton("確    定");
		}else{
			nb.setLeftBarButton("返    回");
			foot.setVisibility(View.GONE);
		}
		head.addView(nb);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
	}
	
	private void initMap() {
		// The intent must carry extras, because both init and initMap read them without a null
		// check.
		Bundle bundle = getIntent().getExtras();
		int isDrag = bundle.getInt("drag");
		double lat = bundle.getDouble("lat");
		double lng = bundle.getDouble("lng");
		
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());		
		if (status != ConnectionResult.SUCCESS) {
			// Passed to the Play services error dialog as its request code.
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,requestCode);
			dialog.show();
			
		} else {
			
		    SupportMapFragment mMapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_roadMap);
		    googleMap = mMapFragment.getMap();
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			googleMap.setMyLocationEnabled(false);
			
			googleMap.setInfoWindowAdapter(new BldInfoWindow(this));
			
			LatLng locpoint;
			
			Location loc = PublicVars.getInstance().getBulletinLocation();
			
			// In edit mode the lat and lng extras are ignored and the pin starts at the shared
			// location, so that location must already be set.
			if(isDrag == 1){
				locpoint = new LatLng(loc.getLatitude(), loc.getLongitude());
				clickMarker = googleMap.addMarker(new MarkerOptions().position(locpoint)
					.title("")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.holelocation))
					.draggable(true));
			}else{
				locpoint = new LatLng(lat, lng);
				clickMarker = googleMap.addMarker(new MarkerOptions().position(locpoint)
						.title("")
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.holelocation))
						.draggable(false));
			}
			// Zoom level 16 centres the camera on the pin at street scale.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locpoint, 16f));
			
	
			googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback(){
				@Override
				public void onMapLoaded() {
				
				}
			});
	
			googleMap.setOnMarkerDragListener(this);
		}
	}
	
	/**
	 * 導覽列按鈕動作
	 */
	@Override
	public void OnNavigationButtonClick(int which) {
		// Any button other than the right one is treated as back, discarding marker moves.
		switch (which) {
		default://返回
			onBackPressed();	
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case NavigationBar.NAVIGATION_BUTTON_RIGHT://右邊
			Location location = PublicVars.getInstance().getBulletinLocation();
			
			// The shared Location object is changed only when the pin passes the area check;
			// otherwise an error alert is shown and the screen stays open.
			if(MapTool.isInArea(clickMarker.getPosition())){
				location.setLatitude(clickMarker.getPosition().latitude);
				location.setLongitude(clickMarker.getPosition().longitude);
				
				// Stores the updated location before leaving so the previous screen can read the
				// confirmed position.
				PublicVars.getInstance().setBulletinLocation(location);
				onBackPressed();	
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}else{
				ShareTool.alertMessage(this, "資料輸入檢核錯誤", "[位置座標]不在屏東縣境內");
			}
			
			
			
			break;
		}
	}
	
	
	
	
	@Override
	public void onMarkerDrag(Marker marker) {


		
	}
	
	@Override
	public void onMarkerDragEnd(Marker marker) {		
		

		// Copies the dragged position onto clickMarker, which is the only marker on the map, so
		// the confirm button reads where the drag ended.
		clickMarker.setPosition(marker.getPosition());
	}
	
	
	@Override
	public void onMarkerDragStart(Marker marker) {
		
		
	}


	
}
