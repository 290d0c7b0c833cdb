/*
 * Main menu screen that lays out its menu images for the screen size and sends each tap to another
 * screen. Taps on menu1 and menu2 set menuIndex and start a ThreadWork, given this activity as its
 * ThreadAdapter, so run does the data work and afterRun opens the next screen and closes the
 * progress dialog. menu3 opens an email draft and menu5 opens a web screen directly. A location
 * listener registered in onResume stores a recent fix in PublicVars, and the showTime poller waits
 * for that fix before the menu2 fetch, which sends the coordinates.
 */
package com.example.pthgrr;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ezek.base.CpamiDVBaseView;
import ezek.base.ZoomScale;
import ezek.bean.PublicVars;
import ezek.io.JsonTool;
import ezek.net.TransportFactory;
import ezek.tool.ImageButtonTool;
import ezek.tool.MapTool;
import ezek.tool.ShareTool;
import ezek.tool.ThreadAdapter;
import ezek.tool.ThreadWork;
import ezek.ui.SlidingButton;

import java.io.File;
import java.util.Date;

import org.json.JSONArray;

public class MainActivity extends CpamiDVBaseView implements ThreadAdapter,View.OnClickListener,LocationListener {
	/**
	 * Pixel sizes of the menu images and call button on a 768 by 1024 layout; initLayout
	 * multiplies them by the smaller of the two screen ratios so each keeps its shape.
	 */
	private static int image1Width = 281;
	private static int image1Height = 280;
	private static int image2Width = 193;
	private static int image2Height = 201;
	private static int image3Width = 129;
	private static int image3Height = 156;
	private static int image4Width = 341;
	private static int image4Height = 150;
	private static int image5Width = 94;
	private static int image5Height = 150;
	private static int image6Width = 162;
	private static int image6Height = 162;
	private static int imageSpace = 50;
	private static int imageMarginTop = 460;
	/**
	 * Shared scale factors written by initLayout; after its min step scaleX holds the smaller of
	 * width/768 and height/1024.
	 */
	private static float scaleX=1.0f,scaleY=1.0f;
	private String Tag = "MainActivity";
	private SlidingButton mSlidingButton;
	/**
	 * Selects what run and afterRun do: 1 opens the bulletin screen, 2 fetches the nearby case
	 * list first.
	 */
	private int menuIndex = 0;
	private String url = "";
	private LocationManager locationMgr = null;
	/**
	 * Bounds both the showTime wait and how old an accepted location fix may be; counts holds
	 * showTime ticks, and with a 500 ms period TIMEOUT_SEC * 2 ticks is about TIMEOUT_SEC seconds.
	 */
	private int TIMEOUT_SEC = 10;
	private int counts = 0;
	private Handler handler = new Handler();
	/**
	 * Polls for a stored location after menu2 was tapped without one. Trace: the first run comes 1
	 * s after the tap, and counts passes 20 on the 21st run, 10 s later, so about 11 s pass at
	 * most before the case list is requested anyway; run then finds no location and skips the
	 * fetch.
	 */
	private Runnable showTime = new Runnable(){
		public void run(){
			counts += 1;
			if(counts > TIMEOUT_SEC * 2 || PublicVars.getInstance().getLocation() != null){
				changeActivity(2);
				// Location updates stop once the wait ends, and counts is reset so the next wait
				// starts from zero.
				locationMgr.removeUpdates(MainActivity.this);
				counts = 0;
			}else{
				handler.postDelayed(this, 500);
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationMgr = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
				
		setContentView(R.layout.activity_main);
		initLayout();
		PublicVars.readCitizenRecords(this);
		
		//清除暫存圖片
		final File approot = new File(Environment.getExternalStorageDirectory(),"TempImages");
		// Only the direct files inside TempImages are deleted; nothing happens when the folder
		// does not exist.
		if(approot.isDirectory()){
			String[] fileNames = approot.list();
			for(int i=0;i<fileNames.length;i++){
				File file = new File(approot,fileNames[i]);
				file.delete();
			}
		}
	}
	
	protected void onResume() {
		super.onResume();
		
		MapTool.isGpsAvailable(this);//gps定位
        // Both providers report at most once per second with no minimum distance; the first recent
        // fix from either one ends all updates in onLocationChanged.
        locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        locationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);
	}
	
	protected void onPause() {
		super.onPause();
		// Updates are not kept while the screen is paused; onResume requests them again.
		locationMgr.removeUpdates(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending showTime so the poller cannot start a fetch after the activity is gone.
		handler.removeCallbacks(showTime);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}

	
	/**
	 * Only case 2 does any work. With a stored location it requests cases near those coordinates
	 * with empty town, road and date filters and stores the parsed JSON array; without one it only
	 * sets filter type 2.
	 */
	public void run() {
		final String ip = getString(R.string.ip);
		try{
			switch(menuIndex){
			case 2:
				if(PublicVars.getInstance().getLocation()!=null){
					PublicVars.getInstance().setFilterType(1);
					// The current time in milliseconds goes into date, so each request URL
					// differs.
					url = ip+"/PatrolWebService/Api/getCaseList?date="+new Date().getTime();
					url += "&verifyKey=app";
					url += "&qryTyp=1";
					url += "&lat="+PublicVars.getInstance().getLocation().getLatitude();
					url += "&lon="+PublicVars.getInstance().getLocation().getLongitude();
					url += "&townId=";
					url += "&roadName=";
					url += "&conSDate=";
					url += "&conEDate=";
					JSONArray containerJson = JsonTool.toJSONArray(TransportFactory.getInstance().transport(url));
					PublicVars.getInstance().setCaseListJson(containerJson);
				}else{
					PublicVars.getInstance().setFilterType(2);
				}
				break;
			default:break;
			}
		}catch(Exception e){
			// A failed fetch leaves no list, so afterRun shows the error instead of old cases.
			PublicVars.getInstance().setCaseListJson(null);
			Log.e(Tag, e.toString());
		}
	}
	/**
	 * Sets the system index that later screens read (PhotoViewActivity checks for 1), then opens
	 * the matching screen, or shows the network error when case 2 has no case list. The finally
	 * block dismisses the progress dialog even when starting a screen throws.
	 */
	public void afterRun() {
		try{
			Intent intent = new Intent();
			switch(menuIndex){
			case 2:
				PublicVars.getInstance().setSystem_index(2);
				if(PublicVars.getInstance().getCaseListJson()!=null){
					intent.setClass(MainActivity.this, RoadExcavationActivity.class);
					startActivity(intent);
				}else{
					ShareTool.alertMessage(MainActivity.this,getString(R.string.error_parser_title),getString(R.string.error_network));
				}
				break;
			case 1:
				PublicVars.getInstance().setSystem_index(1);
				intent.setClass(MainActivity.this, PotholesBulletinActivity.class);
				startActivity(intent);
				break;
			}
			// Transition effect, after the start it applies to
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}catch(Exception e){
			ShareTool.alertMessage(MainActivity.this,getString(R.string.error_parser_title),getString(R.string.error_network));
		}finally{
			if (prodig != null)prodig.dismiss();
		}
	}

	public void onClick(View v) {
		// menu3 only opens an email draft, so it is handled before the connectivity check that the
		// other menus need.
		if (v.getTag().equals("menu3")){
			changeActivity(3);
		}else{
			//判斷網路狀態
			if(!TransportFactory.getInstance().haveInternet(MainActivity.this)){
				ShareTool.alertMessage(MainActivity.this,getString(R.string.error_parser_title),getString(R.string.error_network));
				return;
			}
			
			if (v.getTag().equals("menu1")){
				// The dialog opened here stays up until afterRun dismisses it.
				prodig = ProgressDialog.show(this, "資料讀取中", "請稍候...");
				changeActivity(1);
			}else if (v.getTag().equals("menu2")){
				prodig = ProgressDialog.show(this, "資料讀取中", "請稍候...");
				// With a fix already stored the fetch starts at once; otherwise showTime starts 1
				// s later and polls for one.
				if(PublicVars.getInstance().getLocation()!=null){
					changeActivity(2);
				}else{
					counts = 0;
					handler.postDelayed(showTime, 1000);
				}
			}else if (v.getTag().equals("menu5")){			
				// menu5 also checks the network state through ShareTool before opening the web
				// screen.
				if (ShareTool.checkNetWorkState(this))
					changeActivity(5);
				else{
					ShareTool.alertMessage(MainActivity.this,getString(R.string.error_parser_title),getString(R.string.error_network));
				}
			}
		}
	}
	
	/**
	 * Cases 1 and 2 hand their work to ThreadWork; 3 and 5 start an activity directly; any other
	 * number does nothing.
	 */
	private void changeActivity(int menuNumber){
		Intent intent = null;
		switch(menuNumber){
		case 1:	
			menuIndex = 1;
			new ThreadWork(this).execute();
			break;
		case 2:	
			menuIndex = 2;
			new ThreadWork(this).execute();
			break;
		case 3:
			menuIndex = 3;
			Uri uri = Uri.parse("mailto:"+getString(R.string.app_email)+"?subject=路見不平意見反應");
			Intent intent3 = new Intent(android.content.Intent.ACTION_SENDTO,uri);			
			startActivity(intent3);
			break;
		case 5:
			menuIndex = 5;			
			intent = new Intent();
			intent.setClass(MainActivity.this, ProjectWebActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	
	public boolean onTouchEvent(MotionEvent event) {
        // When the sliding button reports its gesture as handled, the app_tel number is dialed
        // with ACTION_CALL; the event still goes to the superclass either way.
        if (mSlidingButton.handleActivityEvent(event)) {
        	final String tel = getString(R.string.app_tel);
        	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
        	startActivity(intent);
        }
        return super.onTouchEvent(event);
    }
	
	@Override
	public void onLocationChanged(Location location) {
		if (location == null)return;
		
		//增加判斷時間
        if(location.getTime() > new Date().getTime() - 1000*TIMEOUT_SEC ){
        	PublicVars.getInstance().setLocation(location);
        	locationMgr.removeUpdates(MainActivity.this);
        }
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * Positions of menus 1 to 5 are scaled separately by width/768 and height/1024, while sizes
	 * use the smaller ratio so images keep their aspect. Example at 1080×1920: the ratios are
	 * 1.40625 and 1.875, so a menu at x 100, y 200 moves to 140, 375, and the 281×280 first image
	 * becomes 395×393.
	 */
	private void initLayout(){
		mSlidingButton = (SlidingButton) this.findViewById(R.id.mainview_callbutton);
		
		AbsoluteLayout.LayoutParams menuParam=null;		
		int menuX=1,menuY=1;		
		
		View menuView1 = this.findViewById(R.id.menuLayout1);
		// Each menu layout needs AbsoluteLayout parameters here, or the cast fails.
		menuParam=(AbsoluteLayout.LayoutParams)menuView1.getLayoutParams();
		menuX=menuParam.x;
		menuY=menuParam.y;
		menuX=(int)((ZoomScale.getInstance().getDeviceWidth()/768f)*menuX);
		menuY=(int)((ZoomScale.getInstance().getDeviceHeight()/1024f)*menuY);
		menuParam.x=menuX;
		menuParam.y=menuY;
		menuView1.setLayoutParams(menuParam);
		
		View menuView2 = this.findViewById(R.id.menuLayout2);
		menuParam=(AbsoluteLayout.LayoutParams)menuView2.getLayoutParams();
		menuX=menuParam.x;
		menuY=menuParam.y;
		menuX=(int)((ZoomScale.getInstance().getDeviceWidth()/768f)*menuX);
		menuY=(int)((ZoomScale.getInstance().getDeviceHeight()/1024f)*menuY);
		menuParam.x=menuX;
		menuParam.y=menuY;
		menuView2.setLayoutParams(menuParam);
		
		View menuView3 = this.findViewById(R.id.menuLayout3);
		menuParam=(AbsoluteLayout.LayoutParams)menuView3.getLayoutParams();
		menuX=menuParam.x;
		menuY=menuParam.y;
		menuX=(int)((ZoomScale.getInstance().getDeviceWidth()/768f)*menuX);
		menuY=(int)((ZoomScale.getInstance().getDeviceHeight()/1024f)*menuY);
		menuParam.x=menuX;
		menuParam.y=menuY;
		menuView3.setLayoutParams(menuParam);
		
		//menu4,menu5,menu6如果解析度大的話等比例縮放
		scaleX=ZoomScale.getInstance().getDeviceWidth()/768f;
		scaleY=ZoomScale.getInstance().getDeviceHeight()/1024f;
		scaleX=scaleX>scaleY?scaleY:scaleX;
		
		View menuView4 = this.findViewById(R.id.menuLayout4);
		menuParam=(AbsoluteLayout.LayoutParams)menuView4.getLayoutParams();
		menuX=menuParam.x;
		menuY=menuParam.y;
		menuX=(int)((ZoomScale.getInstance().getDeviceWidth()/768f)*menuX);
		menuY=(int)((ZoomScale.getInstance().getDeviceHeight()/1024f)*menuY);
		menuParam.x=menuX;
		menuParam.y=menuY;
		// Example with ratio 1.40625: 341×150 becomes 479×210 after truncation.
		menuParam.width=(int)(image4Width*scaleX);
		menuParam.height=(int)(image4Height*scaleX);
		menuView4.setLayoutParams(menuParam);
		
		View menuView5 = this.findViewById(R.id.menuLayout5);
		menuParam=(AbsoluteLayout.LayoutParams)menuView5.getLayoutParams();
		menuX=menuParam.x;
		menuY=menuParam.y;
		menuX=(int)((ZoomScale.getInstance().getDeviceWidth()/768f)*menuX);
		menuY=(int)((ZoomScale.getInstance().getDeviceHeight()/1024f)*menuY);
		menuParam.x=menuX;
		menuParam.y=menuY;
		menuView5.setLayoutParams(menuParam);
		
		scaleX=ZoomScale.getInstance().getDeviceWidth()/768f;
		scaleY=ZoomScale.getInstance().getDeviceHeight()/1024f;
		scaleX=scaleX>scaleY?scaleY:scaleX;
		ViewGroup.LayoutParams param = new LinearLayout.LayoutParams((int)(image1Width*scaleX),(int)(image1Height*scaleX));
		ImageView imageView1 = (ImageView) this.findViewById(R.id.menu01);
		imageView1.setLayoutParams(param);
		// FIT_XY stretches each bitmap to fill its scaled box; the tags set below are what onClick
		// compares.
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView1.setTag("menu1");
		imageView1.setOnClickListener(this);
		ImageButtonTool.setButtonFocusChanged(imageView1);
		
		scaleX=scaleX>scaleY?scaleY:scaleX;
		ViewGroup.LayoutParams param1 = new LinearLayout.LayoutParams((int)(image2Width*scaleX),(int)(image2Height*scaleX));
		ImageView imageView2 = (ImageView) this.findViewById(R.id.menu02);
		imageView2.setLayoutParams(param1);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView2.setTag("menu2");
		imageView2.setOnClickListener(this);
		ImageButtonTool.setButtonFocusChanged(imageView2);
		
		scaleX=scaleX>scaleY?scaleY:scaleX;
		ViewGroup.LayoutParams param2 = new LinearLayout.LayoutParams((int)(image3Width*scaleX),(int)(image3Height*scaleX));
		ImageView imageView3 = (ImageView) this.findViewById(R.id.menu03);
		imageView3.setLayoutParams(param2);
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView3.setTag("menu3");
		imageView3.setOnClickListener(this);
		ImageButtonTool.setButtonFocusChanged(imageView3);
		
		scaleX=scaleX>scaleY?scaleY:scaleX;
		ViewGroup.LayoutParams param5 = new LinearLayout.LayoutParams((int)(image6Width*scaleX),(int)(image6Height*scaleX));
		ImageView imageView6 = (ImageView) this.findViewById(R.id.menu05);
		imageView6.setLayoutParams(param5);
		imageView6.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView6.setTag("menu5");
		imageView6.setOnClickListener(this);
		ImageButtonTool.setButtonFocusChanged(imageView6);
		
		scaleX=scaleX>scaleY?scaleY:scaleX;
		LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams((int)(image5Width*scaleX),(int)(image5Height*scaleX));
		// The sliding call button is scaled by the same ratio, and so is its 15 px left margin.
		param6.leftMargin = (int)(15.0f*scaleX);
		mSlidingButton.setLayoutParams(param6);
		
	}
}
