/*
 * Shows road-excavation cases as purple polygons on a Google map tab, next to a list tab, and
 * opens a detail screen for the case the user taps. The locate button asks the GPS and network
 * providers for updates, which fill the shared PublicVars location. showTime checks every 500 ms
 * until a fix arrives or the timeout runs out, then starts a ThreadWork with this activity as its
 * ThreadAdapter. run() builds the request and stores the result, either the nearby case list in
 * PublicVars or one case's detail in jsonObject, as isDetail chooses. afterRun() then redraws the
 * map and list or opens RoadExcavationDetailActivity.
 */
package com.example.pthgrr;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import ezek.base.NavigationBar;
import ezek.base.NavigationBarListener;
import ezek.bean.PublicVars;
import ezek.io.JsonTool;
import ezek.map.BldInfoWindow;
import ezek.net.TransportFactory;
import ezek.tool.MapTool;
import ezek.tool.ShareTool;
import ezek.tool.ThreadAdapter;
import ezek.tool.ThreadWork;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public  class RoadExcavationActivity extends  FragmentActivity implements  RadioGroup.OnCheckedChangeListener,NavigationBarListener,View.OnClickListener,ThreadAdapter,LocationListener,TabHost.OnTabChangeListener,GoogleMap.OnMapClickListener
{		
	private String Tag = "RoadExcavationActivity";
	private SupportMapFragment mMapFragment;
	private NavigationBar nb;
	private TabHost tabHost;
	private ImageButton locatebutton;
	private ImageButton searchbutton;
	public ProgressDialog prodig;
	private String bar_list = "清單";
	private String bar_map = "地圖";
	/**
	 * 0 picks the system slide animations in onPause and 1 the custom ones, so it is set just
	 * before leaving the screen.
	 */
	public int anim = 0;
	/**
	 * Chooses which request run() makes and which branch afterRun() takes; onPause sets it back to
	 * false.
	 */
	private boolean isDetail = false;
	private JSONObject jsonObject;
	private GoogleMap googleMap;
	/**
	 * Used both as the polling limit (TIMEOUT_SEC*2 ticks of 500 ms) and as the freshness window
	 * in onLocationChanged.
	 */
	private int TIMEOUT_SEC = 10;
	private int counts = 0;
	private Handler handler = new Handler();
	/**
	 * Runs first 1 s after the locate click, then every 500 ms, for at most 20 ticks (about 10 s)
	 * or until a location is stored. It then stops location updates and starts the fetch whether
	 * or not a fix arrived.
	 */
	private Runnable showTime = new Runnable(){
		public void run(){
			counts++;
			if(counts<=(TIMEOUT_SEC*2) && PublicVars.getInstance().getLocation()==null)
			{
				handler.postDelayed(this, 500);
			}
			else
			{
				locationMgr.removeUpdates(RoadExcavationActivity.this);
				counts = 0;
				new ThreadWork(RoadExcavationActivity.this).execute();
			}
		}
	};
	private LocationManager locationMgr;
	/**
	 * Stays false until onMapLoaded, so the bounds-fitting camera move in refreshBldMap only
	 * happens once the map has loaded.
	 */
	private boolean isNeedScale = false;
	/**
	 * Collects every polygon vertex and the user position for the final camera fit; it is null
	 * when there is nothing to include.
	 */
	private LatLngBounds.Builder builder;
	private LatLng localLatLng = null;
	private Marker clickMarker;
	/**
	 * One inner list per case, in case-list order; onMapClick uses the outer index to fetch that
	 * case's info-window text.
	 */
	private ArrayList<List<Polygon>> allPolygon = new ArrayList<List<Polygon>>();
	/**
	 * Holds the last group onMapClick looked at, which is the tapped group when a hit was found;
	 * the next tap first paints it purple again.
	 */
	private List<Polygon> selectGroupPolygon = new ArrayList<Polygon>();
	private String detail_caseId;
	/**
	 * init() must run first because it sets the content view and sets up the TabHost that
	 * setNavigationBar() adds tabs to. initMap() comes after the layout so the map fragment can be
	 * found.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);	
		locationMgr = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		init();
		setNavigationBar();
		initMap();
	}
	
	private void initMap()
	{
		int checkAPK = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

		// Any result other than SUCCESS means Play Services can't serve the map. googleMap
		// then stays null.
		if(checkAPK!=ConnectionResult.SUCCESS)
		{
			final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(checkAPK, this,
					REQUEST_CODE_RECOVER_PLAY_SERVICES);
			dialog.show();			
		}
		else
		{
			mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_roadMap);
			googleMap   = mMapFragment.getMap();
	        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
	        googleMap.getUiSettings().setZoomControlsEnabled(false);
			// Disable MyLocation
			googleMap.setMyLocationEnabled(false);		
			
			googleMap.setInfoWindowAdapter(new BldInfoWindow(this));
			googleMap.setOnInfoWindowClickListener(new CustomInfoWindowEvent());			
			googleMap.setOnMapClickListener(this);	
			// The first draw waits for the map to load and turns on bounds fitting at the same
			// moment.
			googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {					
				@Override
				public void onMapLoaded() {
					isNeedScale = true;
					RoadExcavationActivity.this.refreshBldMap();
				}
			});
			LatLng locpoint = new LatLng(22.669347,120.4860834);
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locpoint, 10));
		}
	}
		
	/**
	 * The shared refresh flag is cleared right after use, so a redraw happens once per setting and
	 * not on every resume. Filter type 1 means the nearby query; any other value gets the search
	 * title.
	 */
	protected void onResume() 
	{	
		System.gc();
		super.onResume();
		if(PublicVars.getInstance().isRefresh())
		{
			reFreshAllView();
		}
		PublicVars.getInstance().setRefresh(false);	
		
		//bar title
		if(PublicVars.getInstance().getFilterType()==1)
			nb.setBarTitle("附近工程");
		else
			nb.setBarTitle("查詢工程");
				
	}
	
	protected void onPause() 
	{
		super.onPause();		
			if(anim==0)
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			else
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		isDetail = false;
		// Stops location listening when the screen leaves the foreground; a poll still running
		// ends on its own timeout.
		locationMgr.removeUpdates(this);
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		jsonObject = null;
		allPolygon = null;
		selectGroupPolygon = null;

		mMapFragment = null;
		
		// Resets the shared search filters so that a later visit starts without them.
		PublicVars.getInstance().setTownId(-1);
		PublicVars.getInstance().setConSDate("");
		PublicVars.getInstance().setConEDate("");
		PublicVars.getInstance().setRoadName("");
	}
	
	private void init() 
	{	
		setContentView(R.layout.activity_roadexcavation_tab);
		nb = new NavigationBar(this);
		nb.setLeftBarButton("主畫面");
		nb.setNavigationBarListener(this);	
	
		//right view
		LayoutInflater inflater = LayoutInflater.from(this);
		View rightView = inflater.inflate(R.layout.data_listview_rightview, null);
		// The locate and search buttons live in this right view; onClick tells them apart by
		// object identity.
		nb.setRightView(rightView);
		locatebutton = (ImageButton)rightView.findViewById(R.id.listview_locatebutton);
		searchbutton = (ImageButton)rightView.findViewById(R.id.listview_searchbutton);
		locatebutton.setOnClickListener(this);
		searchbutton.setOnClickListener(this);
	
		ViewGroup head = (ViewGroup)findViewById(R.id.roadExcavation_header);
		head.addView(nb);
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() has to come before any addTab on a TabHost that is found by id.
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);	
	}
	
	private void setNavigationBar() 
	{
		//tab1
		TabHost.TabSpec tab_map = tabHost.newTabSpec(bar_map);
		// The map tab is added first, so it is the tab shown at start.
		tab_map.setIndicator(createCustomTab(bar_map,R.drawable.tabitemmap)).setContent(R.id.fragment_roadMap);
		tabHost.addTab(tab_map);		
		//tab2
		TabHost.TabSpec tab_list = tabHost.newTabSpec(bar_list); 
        tab_list.setIndicator(createCustomTab(bar_list,R.drawable.tabitemlist)).setContent(R.id.fragment_roadList); 
        tabHost.addTab(tab_list); 
	}
	
	private View createCustomTab(String s,int imgId) {
		View v = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
		
		TextView tv = (TextView)v.findViewById(R.id.tab_text);
		tv.setText(s);
		
		ImageView icon = (ImageView) v.findViewById(R.id.tab_icon);
		icon.setBackgroundResource(imgId);
		
		return v;
	}
	
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{		
	}

	/**
	 * Only the left "home" button is handled.
	 */
	public void OnNavigationButtonClick(int which) 
	{
		if(which==NavigationBar.NAVIGATION_BUTTON_LEFT)
		{
			anim = 0;
			this.onBackPressed();
		}
	}
	
	/**
	 * The progress dialog opened here is dismissed in afterRun's finally block.
	 */
	public void showDetailView(String caseId)
	{
		detail_caseId = caseId;
		isDetail = true;
		prodig = ProgressDialog.show(RoadExcavationActivity.this,"資料讀取中", "請稍候...");			
		new ThreadWork(RoadExcavationActivity.this).execute();
	}
	
	public void onClick(View v) 
	{		
		// The internet check applies to both buttons, so neither the search screen nor location
		// lookup starts while offline.
		if(!TransportFactory.getInstance().haveInternet(this))
		{
			ShareTool.alertMessage(this,getString(R.string.error_parser_title), getString(R.string.error_network));
			return;
		}
		
		if(v==searchbutton)
		{				
			anim = 1;
			Intent intent = new Intent();
			intent.setClass(this, RoadExcavationSearchActivity.class);
			startActivity(intent);
		}
		else
		{	//GPS
			// Without GPS, no dialog or poll starts, but updates are still requested below, so
			// later fixes update PublicVars without starting a fetch.
			if(MapTool.isGpsAvailable(this))
			{
				prodig = ProgressDialog.show(RoadExcavationActivity.this,"資料讀取中", "請稍候...");	
				
				PublicVars.getInstance().setFilterType(1);
				//bar title
				nb.setBarTitle("附近工程");
				// Resetting the counter gives each locate click the full timeout window.
				counts = 0;
				handler.postDelayed(showTime, 1000);
			}
			// Both providers are asked for updates at 1 s minimum intervals with no distance
			// threshold; the first fresh fix from either one wins.
			locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,this);
			locationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,this);
		
		}
	}	
	
	/**
	 * The current time in milliseconds goes into each URL as date, so no two requests share a URL.
	 * Any exception leaves jsonObject null, which afterRun reports as a network error for details.
	 */
	public void run() {
		String ip = getString(R.string.ip);
		String url = "";
		try
		{
			if(isDetail)
			{
				url = ip+"/patrolwebservice/api/getCaseDetail?date="+new Date().getTime();
				url += "&verifyKey=app";
				// The case id is URL-encoded because it comes from the marker title text.
				url += "&caseId="+URLEncoder.encode(detail_caseId, "UTF-8");
				
				jsonObject = JsonTool.toJsonObject(TransportFactory.getInstance().transport(url));
			}
			else
			{	
				int type = PublicVars.getInstance().getFilterType(); 
				// The list is cleared before fetching, so afterRun only redraws when this call
				// stored a new array. For filter types other than 1 no request is made here and
				// the list stays null.
				PublicVars.getInstance().setCaseListJson(null);
				
				if(type==1)
				{
					url = ip+"/PatrolWebService/Api/getCaseList?date="+new Date().getTime();
					url += "&verifyKey=app";
					url += "&qryTyp=1";
					url += "&lat="+PublicVars.getInstance().getLocation().getLatitude();
					url += "&lon="+PublicVars.getInstance().getLocation().getLongitude();
					url += "&townId=";
					url += "&roadName=";
					url += "&conSDate=";
					url += "&conEDate=";	
				}
				if(type==1){
					//get json
					JSONArray array = JsonTool.toJSONArray(TransportFactory.getInstance().transport(url));
					PublicVars.getInstance().setCaseListJson(array);
				}
			}
		}
		catch (Exception e)
		{
			jsonObject = null;
			Log.e(Tag+" Exception", e.toString());
		}
	}
	
	public void afterRun()
	{
		try
		{
			if(isDetail)
			{
				if(jsonObject!=null)
				{
					anim = 1;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					
					// The detail screen reads the JSON back from the "jsonObject" extra and parses
					// it from this string.
					bundle.putString("jsonObject", jsonObject.toString());
					intent.setClass(this, RoadExcavationDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else
				{
					ShareTool.alertMessage(this,getString(R.string.error_parser_title), getString(R.string.error_network));
				}
			}
			else
			{
				if(PublicVars.getInstance().getCaseListJson()!=null)
				{					
					reFreshAllView();
				}
			}
		}
		catch (Exception e)
		{
			ShareTool.alertMessage(this,getString(R.string.error_parser_title), getString(R.string.error_network));
		}
		finally
		{
			// Runs on success and on failure alike, so the dialog from the locate click or from
			// showDetailView is always closed.
			if(prodig!=null)
				prodig.dismiss();
		}
	}
		
	/**
	 * Expects an array of cases, each with conLocGeometryList (polygons), each with
	 * conLocCoordList (points), whose locLat/locLon are strings. For example, two cases where the
	 * first has two polygons gives allPolygon [[p1,p2],[p3]]. If the list is null or a field is
	 * missing, the exception is logged and drawing stops partway, but the markers below are still
	 * added.
	 */
	private void refreshBldMap()
	{
		googleMap.clear();
		allPolygon.clear();
		selectGroupPolygon.clear();
		builder = null;
		try
		{
			//JSONArray
			JSONArray array = PublicVars.getInstance().getCaseListJson();
			if(array.length()>0)
			{
				builder = new LatLngBounds.Builder();
				for(int i=0;i<array.length();i++)
				{
					JSONObject geometry = (JSONObject) array.get(i);
					JSONArray conLocGeometryList = geometry.getJSONArray("conLocGeometryList");
					List<Polygon> multiPolygon = new ArrayList<Polygon>();
					for(int j=0;j<conLocGeometryList.length();j++)
					{
						JSONObject polygonJson = (JSONObject) conLocGeometryList.get(j);
						
						JSONArray conLocCoordList = polygonJson.getJSONArray("conLocCoordList");
						PolygonOptions options = new PolygonOptions()
				                .strokeColor(Color.argb(200, 176, 18, 203))
				                .fillColor(Color.argb(100, 176, 18, 203))
				                .strokeWidth(3);
						
						for(int k=0;k<conLocCoordList.length();k++)
						{
							JSONObject coordJson = (JSONObject) conLocCoordList.get(k);
							double locationLat = Double.parseDouble(coordJson.getString("locLat"));
							double locationLon = Double.parseDouble(coordJson.getString("locLon"));
							LatLng latlng = new LatLng(locationLat,locationLon);
							builder.include(latlng);
							options.add(latlng);
						}
						Polygon polygon = googleMap.addPolygon(options);
						multiPolygon.add(polygon);							
					}
					allPolygon.add(multiPolygon);	
				}
			}
		}
		catch(Exception e)
		{
			Log.e(Tag,e.toString());
		}
		
		// A single reusable marker for tapped cases; onMapClick moves it and sets its title, and
		// it starts at a fixed spot with an empty title.
		clickMarker
		 	= googleMap.addMarker(new MarkerOptions()
		        .position(new LatLng(23.5, 121))
		        .title("")
		        .icon(BitmapDescriptorFactory.fromResource(R.drawable.transport))
		        .draggable(false)
		);
		Location location = PublicVars.getInstance().getLocation();
		// A location of exactly 0,0 is treated as having no fix.
		if(location !=null && (location.getLatitude()!=0 || location.getLongitude()!=0))
		{
			if(builder==null){
				builder = new LatLngBounds.Builder();
			}
			localLatLng = new LatLng(PublicVars.getInstance().getLocation().getLatitude(), PublicVars.getInstance().getLocation().getLongitude());
			googleMap.addMarker(new MarkerOptions()
	        .position(localLatLng)
	        .title("")
	        .icon(BitmapDescriptorFactory.fromResource(R.drawable.userlocation))
	        .draggable(false)
			);
			builder.include(localLatLng);
		}
		else
		{
			LatLng locpoint = new LatLng(22.669347,120.4860834);
			CameraPosition cameraPosition = new CameraPosition.Builder().target(locpoint).zoom(8).build();
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
		
		// Fits the camera to all collected points with 50 px padding, and only after the map has
		// loaded.
		if(builder!=null && isNeedScale){
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(),50);
			googleMap.moveCamera(cu);
		}
	}
	
	private class CustomInfoWindowEvent implements GoogleMap.OnInfoWindowClickListener{
		public void onInfoWindowClick(Marker marker) {
			// The title is split on ';' and the fourth field is used as the case id; a title with
			// fewer than four fields throws ArrayIndexOutOfBoundsException.
			showDetailView(marker.getTitle().split(";")[3]);
		}
	}
	
	
	private void reFreshAllView()
	{
		refreshBldMap();

		// The list tab's fragment is a RoadListActivity, refreshed from the same PublicVars case
		// list as the map.
		RoadListActivity roadList = (RoadListActivity) getSupportFragmentManager().findFragmentById(R.id.fragment_roadList);
		roadList.refreshRoadList();
	}

	@Override
	public void onLocationChanged(Location location) 
	{
		// Fixes older than TIMEOUT_SEC seconds are ignored, so a stale cached position isn't used.
		if(location!=null && location.getTime()>(new Date().getTime()-1000*TIMEOUT_SEC))
		{
			PublicVars.getInstance().setLocation(location);
		}
	}

	@Override public void onProviderDisabled(String provider) {}
	@Override public void onProviderEnabled(String provider) {}
	@Override public void onStatusChanged(String provider, int status, Bundle extras) {}
	@Override public void onTabChanged(String tabId) {}
	/**
	 * First paints the previous selection purple again, then tests the tap against each group's
	 * polygons in order. The first hit paints its whole group red, centers the camera on the hit
	 * polygon, and puts the shared marker there with that case's text, so later overlapping groups
	 * are never chosen.
	 */
	@Override
	public void onMapClick(LatLng point) 
	{
		if(selectGroupPolygon.size()!=0){
			for(int j =0;j<selectGroupPolygon.size();j++){
				Polygon poly = selectGroupPolygon.get(j);
				poly.setStrokeColor(Color.argb(200, 176, 18, 203));
				poly.setFillColor(Color.argb(100, 176, 18, 203));
			}
		}
		boolean isClickRight = false;
		LatLng centerLatlng = null;
		List<Polygon> group;
		Polygon poly;
		for(int i=0;i<allPolygon.size();i++)
		{
			group = allPolygon.get(i);
			selectGroupPolygon = group;
			for(int j =0;j<group.size();j++)
			{
				poly = group.get(j);
				if(MapTool.isPointInPolygon(point, poly.getPoints()))
				{
					isClickRight = true;
					centerLatlng = MapTool.getCenter(poly.getPoints());
					
					googleMap.animateCamera(CameraUpdateFactory.newLatLng(centerLatlng));		
					break;
				}
			}
			
			//active polygon
			if(isClickRight)
			{
				for(int j =0;j<group.size();j++)
				{
					poly = group.get(j);
					poly.setStrokeColor(Color.argb(200, 255, 0, 0));
					poly.setFillColor(Color.argb(100, 255, 0, 0));
				}
			}
			
			if(isClickRight)
			{
				clickMarker.setTitle(PublicVars.getInstance().getInfoWindowText(i));
				clickMarker.setPosition(centerLatlng);
				clickMarker.showInfoWindow();						
				break;
			}
		}
	}
	
}
