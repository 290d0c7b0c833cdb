/*
 * Drives a screen for reporting a road defect, with position, address, defect type, up to four
 * photos and contact details. A position comes either from a fresh GPS or network fix or from a
 * location left in PublicVars. Each new position starts an address lookup that fills the address
 * field. The send button checks the form and starts a multipart upload; on success the returned
 * defect number is added to a local record, which is saved before the screen closes. Both jobs run
 * through ThreadWork, and the step field chosen just before each start tells run and afterRun
 * which job to perform.
 */
package com.example.pthgrr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import ezek.base.CpamiDVHeaderView;
import ezek.base.NavigationBar;
import ezek.bean.PublicVars;
import ezek.component.popover.ActionItem;
import ezek.component.popover.QuickAction;
import ezek.net.HttpPostUtil;
import ezek.net.TransportFactory;
import ezek.tool.MapTool;
import ezek.tool.ShareTool;
import ezek.tool.ThreadAdapter;
import ezek.tool.ThreadWork;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BulletinUploadActivity extends CpamiDVHeaderView implements ThreadAdapter,
		LocationListener, View.OnClickListener, View.OnFocusChangeListener {
	private String Tag = "BulletinUploadActivity";
	private LocationManager locationMgr;
	private View layout;
	private NavigationBar nb;
	private RelativeLayout potholesBulletinDetail_view;
	private TextView bulletin_rptTime, bulletin_position, bulletin_defAddr;
	private EditText bulletin_memo, bulletin_rptMan, bulletin_rptTel,
			bulletin_rptEmail;
	private CheckBox bulletin_isVol;
	private ImageView bulletin_mapbutton;
	private EditText misTypSpinner;
	private QuickAction quickAction_final;
	/**
	 * Defect type labels. misTyp holds a 1-based index into this array, with 0 meaning none chosen
	 * yet; the server gets the number and the local record gets the label.
	 */
	private String[] misTypList = new String[] { "裂縫", "變形", "表面破壞", "橋樑破損" };
	private Location loc;
	private String result = "";
	/**
	 * Selects the job for run and afterRun: 1 is the address lookup set by updatePosRoadDescr, 2
	 * is the upload set by fieldChecked.
	 */
	private int step = 0;
	private JSONObject jsonObject = null;
	private Map rtpObject;
	private Uri outputFileUri;
	/**
	 * Local copy of the report being sent, filled in run and saved with the returned defect number
	 * in afterRun.
	 */
	private Map bean;
	SimpleROCDateFormat nowdate = new SimpleROCDateFormat("yyy/MM/dd HH:mm:ss");
	/**
	 * Compact timestamp used in photo file names and in the rptTime and rcdTime fields sent to the
	 * server.
	 */
	SimpleDateFormat nowdate1 = new SimpleDateFormat("yyyyMMddHHmmss");
	private ImageView[] bulletin_photos = new ImageView[4];
	/**
	 * Marks which photo slots hold a picture; run uploads only marked slots, and fieldChecked
	 * requires slot 0.
	 */
	private boolean[] has_bulletin_photos = new boolean[4];
	private int takePhotoIndex = 0;
	private String defAddr = "", rptTime = "";
	private int misTyp = 0;
	/**
	 * Stays zero until a position is known; fieldChecked treats either coordinate at zero as
	 * having no fix.
	 */
	private double locationLat = 0;
	private double locationLng = 0;
	/**
	 * Ensures location updates are requested automatically on each resume only until the first
	 * fix, so coming back to this screen after it does not restart the search.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// The camera's output file, kept when the screen is rebuilt while the camera is open.
		if(savedInstanceState != null)
			outputFileUri = savedInstanceState.getParcelable("outputFileUri");
		locationMgr = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		initLayout();		
	}
  
	@Override
	protected void onResume() {
		super.onResume();
		// A location left in PublicVars, whether from this screen's own fix or from the map screen
		// it opens, takes priority. It is cleared after use so the next resume does not apply it
		// again.
		if(PublicVars.getInstance().getBulletinLocation() != null){
			loc = PublicVars.getInstance().getBulletinLocation();
			updatePosRoadDescr(loc.getLatitude(), loc.getLongitude());
			PublicVars.getInstance().setBulletinLocation(null);
		}
		else if(isFirst){
			// Both providers are asked for updates every second with no minimum distance. The
			// first recent fix from either one is used, because updatePosRoadDescr then removes
			// the listener.
			locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.0F, this);			
			locationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0.0F, this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop while the screen is hidden; onResume restarts them only if no fix
		// has arrived yet.
		locationMgr.removeUpdates(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("outputFileUri", outputFileUri);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clears the shared location so a later report screen does not start with this one's
		// position.
		PublicVars.getInstance().setBulletinLocation(null);
	}
	
	private void initLayout(){		
		nb = new NavigationBar(this);
		nb.setLeftBarButton("返    回");
		nb.setRightBarButton("傳    送");
		nb.setBarTitle("我要通報");		
		nb.setNavigationBarListener(this);
		contentView.addView(nb);

		layout = LayoutInflater.from(this).inflate(R.layout.activity_bulletinupload, null);
		potholesBulletinDetail_view = (RelativeLayout) layout.findViewById(R.id.potholesBulletinDetail_view);
		potholesBulletinDetail_view.setOnClickListener(this);
		bulletin_rptTime = (TextView) layout.findViewById(R.id.bulletin_rptTime);
		Date current = new Date();
		// The same instant feeds both formats, so the shown time and the sent rptTime agree;
		// formatString swaps the four-digit year for the ROC year.
		bulletin_rptTime.setText(formatString(nowdate.format(current)));
		rptTime = nowdate1.format(current);
		
		bulletin_position = (TextView) layout.findViewById(R.id.bulletin_position);
		bulletin_defAddr = (TextView) layout.findViewById(R.id.bulletin_defAddr);
		bulletin_memo = (EditText) layout.findViewById(R.id.bulletin_memo);
		bulletin_rptMan = (EditText) layout.findViewById(R.id.bulletin_rptMan);
		bulletin_rptTel = (EditText) layout.findViewById(R.id.bulletin_rptTel);
		bulletin_rptEmail = (EditText) layout.findViewById(R.id.bulletin_rptEmail);
		bulletin_isVol = (CheckBox) layout.findViewById(R.id.bulletin_isVol);
		bulletin_mapbutton = (ImageView) layout.findViewById(R.id.bulletin_mapbutton);
		bulletin_mapbutton.setOnClickListener(this);			
		misTypSpinner = (EditText) layout.findViewById(R.id.bulletin_misTyp);
				
		int actionHeight = 200;			
		final QuickAction quickAction = new QuickAction(this, 1,
				170, actionHeight, "請選擇損壞類型");
		quickAction_final = quickAction;
		addActionItem(quickAction, misTypList);
		
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Stored 1-based so zero can mean not chosen; picking the first label gives 1.
				misTyp = pos + 1;
				quickAction.setActionItemSelected(pos);				
				misTypSpinner.setText(misTypList[pos]);
			}
		});		
		misTypSpinner.setOnFocusChangeListener(this);
		
		for(int i = 1; i <= 4; i++){	
			// Slot views are found by resource name, bulletin_photo1 to bulletin_photo4, and
			// stored at array positions 0 to 3.
			bulletin_photos[i - 1] = (ImageView) layout.findViewById(this.getResources().getIdentifier("bulletin_photo" + i, "id", "com.example.pthgrr"));
			final int photoIndex = i - 1;
			bulletin_photos[i - 1].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takePhotoIndex = photoIndex;
					// Each slot has its own file, pthgRR0.jpg to pthgRR3.jpg, so a retake for a
					// slot overwrites that slot's previous shot.
					File tmpFile = new File(Environment.getExternalStorageDirectory(), "pthgRR" + photoIndex + ".jpg");
					outputFileUri = Uri.fromFile(tmpFile);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("android.intent.extra.screenOrientation", false);	
					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
					// Request code 0 is what onActivityResult checks for to recognise a camera
					// result.
					startActivityForResult(intent, 0);
				}
			});
		}

		// Prefills contact fields from the newest saved record, the last in the list. The box is
		// ticked when that record holds the same yes label that run stores for a ticked box.
		if(PublicVars.getCitizenRecords().size() > 0){
			rtpObject = PublicVars.getCitizenRecords().
					get(PublicVars.getCitizenRecords().size() - 1);
			bulletin_rptMan.setText((String)rtpObject.get("rptMan"));
			bulletin_rptTel.setText((String)rtpObject.get("rptTel"));
			bulletin_rptEmail.setText((String)rtpObject.get("rptEmail"));
			bulletin_isVol.setChecked(((String)rtpObject.get("isVol")).equals("是"));
		}
		contentView.addView(layout);
		// Gives focus to the container so that misTypSpinner, whose focus opens the type popup,
		// does not take it when the screen opens.
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();
		ShareTool.lockUnlock(bulletin_defAddr, true);		
	}
	
	@Override
	public void run() {
		if (step == 1) {
			ShareTool.lockUnlock(bulletin_defAddr, true);
			// Uses the coordinates stored by updatePosRoadDescr; the text reaches the field only
			// in afterRun.
			defAddr = ShareTool.getAddressFrom(locationLat + "", locationLng + "");
			
		} else
		if (step == 2) {
			String ip = getString(R.string.ip);
			String url = ip + "/PatrolWebService/Api/insertDefectByCitizen";
			try {				
				bean = new HashMap();
				HttpPostUtil conn = new HttpPostUtil(url);
				// Slots are numbered 1 to 4 in part and key names, while the arrays are read at i
				// - 1.
				for(int i = 1; i <= has_bulletin_photos.length; i++){
					if(has_bulletin_photos[i - 1]){
						Bitmap bitmap = ((BitmapDrawable)bulletin_photos[i - 1].getDrawable()).getBitmap();							
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// The bitmap is the one shown in the slot, re-encoded at quality 100. The
						// same bytes go into the local record under photoN and into a file part
						// named rptTime_photoN.jpg.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						byte[] byteArray = stream.toByteArray();
						bean.put("photo" + i, byteArray);
						String photo_fileName = rptTime + "_photo" + i + ".jpg";
						conn.addFileParameter(photo_fileName, byteArray);
					}
				}
				
				String srptTime = bulletin_rptTime.getText().toString();
				String sdefAddr = bulletin_defAddr.getText().toString();
				String smemo = bulletin_memo.getText().toString();
				String srptMan = bulletin_rptMan.getText().toString();
				String srptTel = bulletin_rptTel.getText().toString();
				String srptEmail = bulletin_rptEmail.getText().toString();				
				String sisVol;
				if(bulletin_isVol.isChecked())
					sisVol = "1";
				else
					sisVol = "0";
				
				bean.put("rptTime", srptTime);
				// Rounds to 7 decimals, so 22.67123456 becomes 226712345.6, then 226712346, then
				// 22.6712346. This string puts longitude first, unlike bulletin_position.
				bean.put("LatLng", "(" + Math.round(locationLng* 10000000) / 10000000.0 
						 + ", " + (Math.round(locationLat* 10000000) / 10000000.0) + ")");
				bean.put("lat", locationLat);
				bean.put("lng", locationLng);
				bean.put("defAddr", sdefAddr);
				// misTyp is at least 1 here, because fieldChecked starts the upload only after a
				// type is chosen.
				bean.put("misTyp", misTypList[misTyp - 1]);
				bean.put("memo", smemo);
				bean.put("rptMan", srptMan);
				bean.put("rptTel", srptTel);
				bean.put("rptEmail", srptEmail);
				// The local record keeps the yes or no label, while the server gets 1 or 0.
				bean.put("isVol", (bulletin_isVol.isChecked()) ? "是" : "否");
				
				conn.addTextParameter("login_check", "PASS");
				// The server gets the screen-open time as rptTime and a separate rcdTime taken at
				// send time.
				conn.addTextParameter("rptTime", rptTime);
				conn.addTextParameter("defAddr", sdefAddr);
				conn.addTextParameter("defLon", "" + locationLng);
				conn.addTextParameter("defLat", "" + locationLat);
				conn.addTextParameter("misTyp", "" + misTyp);
				conn.addTextParameter("memo", smemo);
				conn.addTextParameter("rptMan", srptMan);
				conn.addTextParameter("rptTel", srptTel);
				conn.addTextParameter("rptEmail", srptEmail);
				conn.addTextParameter("isVol", sisVol);
				Date current = new Date();
				String rcdTime = nowdate1.format(current);
				conn.addTextParameter("rcdTime", rcdTime);
				conn.addTextParameter("devTyp", "android");
				
				result = conn.send();
				jsonObject = new JSONObject(result);				
			} catch (Exception e) {
				jsonObject = null;
			}
		}
	}

	@Override
	public void afterRun() {
		if (step == 1) {
			ShareTool.lockUnlock(bulletin_defAddr, false);
			bulletin_defAddr.setText(defAddr);
		}else
		if(step == 2){
			try{
				// A send counts as successful only when the reply exists, has no non-null Message
				// and has result "1". Every other path shows the same failure message.
				if (jsonObject != null && jsonObject.isNull("Message")) {
					if(jsonObject.getString("result").equals("1")){ 						
						bean.put("defectNo", jsonObject.getString("defectNo"));
						// The saved record is what initLayout reads the next time to prefill the
						// contact fields.
						PublicVars.putRecord(bean);
						PublicVars.writeCitizenRecords(this);
						
						new AlertDialog.Builder(this)
						.setTitle("通報單傳送成功")
						.setMessage("資料已成功傳送,受理單號為" + jsonObject.getString("defectNo") +  ", 感謝您的通報")
						.setCancelable(false)
						.setPositiveButton("好", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Leaves the screen once the user confirms the defect number.
								onBackPressed();
								overridePendingTransition(android.R.anim.slide_in_left,
											android.R.anim.slide_out_right);
							}
						}).show();
						
					}
					else{
						ShareTool.alertMessage(this,"通報單傳送失敗", "尚未連接Internet或後端伺服主機忙碌中,目前無法傳送"); 
					}
				}
				else{
					ShareTool.alertMessage(this,"通報單傳送失敗", "尚未連接Internet或後端伺服主機忙碌中,目前無法傳送"); 
				}
			}
			catch(Exception e){
				ShareTool.alertMessage(this,"通報單傳送失敗", "尚未連接Internet或後端伺服主機忙碌中,目前無法傳送");
			}
		}
		// Closes the progress dialog opened by fieldChecked. The check matters because a step 1
		// lookup opens no dialog.
		if (prodig != null) {
			prodig.dismiss();
			prodig = null;
		}
	}

	private void updatePosRoadDescr(double lat, double lng) {		
		locationLat = lat;
		locationLng = lng;
		// After the first fix, both listening and automatic restarts end; the map screen remains
		// the way to change the position.
		locationMgr.removeUpdates(this);
		isFirst = false;
		
		step = 1;
		// Shows latitude first, rounded to 7 decimals in the same way as the upload.
		bulletin_position.setText("(" + Math.round(locationLat* 10000000) / 10000000.0 + ", " + (Math.round(locationLng* 10000000) / 10000000.0) + ")");
		bulletin_mapbutton.setVisibility(View.VISIBLE);
		ThreadWork work = new ThreadWork(this);
		work.execute();
				
	}	
	
	@Override
	public void onLocationChanged(Location location) {		
		// Accepts only fixes stamped within the last 10 seconds of the device clock, so an old
		// cached position is ignored.
		if(location!=null && location.getTime() > (new Date().getTime() - 10000)){
			loc = location;
			updatePosRoadDescr(location.getLatitude(), location.getLongitude());			
			// Shared so the map screen and a later resume can reuse this fix.
			PublicVars.getInstance().setBulletinLocation(location);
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
	
	@Override
	protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {	
			System.gc();
			
			File tmpFile = new File(outputFileUri.getPath());  
			// Decodes a downsampled copy bounded by 600 by 600, then rotates it by the orientation
			// read from the file.
			Bitmap bmp = ShareTool.decodeSampledBitmapFromFile(outputFileUri.getPath(), 600, 600);
			try {
				bmp = ShareTool.applyOrientation(bmp, ShareTool.resolveBitmapOrientation(tmpFile));
			} catch (IOException e) {
				e.printStackTrace();
			}

			if(bmp != null){
				// Moves the shot to the earliest empty slot before the tapped one, so a first
				// photo always lands in slot 0, which fieldChecked requires. For example, tapping
				// slot 2 with slots 0 and 1 empty fills slot 0. If every earlier slot is full, the
				// tapped slot is replaced.
				for(int i = 0; i < takePhotoIndex; i++){
					if(!has_bulletin_photos[i]){
						takePhotoIndex = i;
						break;
					}
				}
				bulletin_photos[takePhotoIndex].setImageBitmap(ShareTool.small(bmp));
				has_bulletin_photos[takePhotoIndex] = true;
				// The decoded bitmap is recycled after ShareTool.small's result is set on the
				// view.
				bmp.recycle();
			}	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Tapping the form background hides the keyboard. The only other view using this listener
		// is the map button, which opens the map screen.
		if(v.getId() == R.id.potholesBulletinDetail_view){
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else{
			if (!TransportFactory.getInstance().haveInternet(BulletinUploadActivity.this)) {					
				ShareTool.alertMessage(this, getString(R.string.error_parser_title), getString(R.string.error_network));
				return;
			}
			// Updates stop before leaving, and the current fix is handed over through PublicVars;
			// onResume reads whatever location is there on return.
			locationMgr.removeUpdates(this);
			PublicVars.getInstance().setBulletinLocation(loc);
			Intent intent = new Intent();
			intent.setClass(BulletinUploadActivity.this, BulletinMapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("drag", 1);
			intent.putExtras(bundle);					
			startActivity(intent);
		}
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {					
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (view == misTypSpinner) {
				// With no input type the field shows no keyboard and acts as a trigger for the
				// popup.
				misTypSpinner.setInputType(InputType.TYPE_NULL);
				if(misTypSpinner.getText().toString().equals("")){
					// With an empty field, any highlighted choice in the popup is cleared.
					quickAction_final.setActionItemSelected(-1);					
				}
				quickAction_final.show(misTypSpinner);
				// Moves focus away so that focusing the field again fires this listener and
				// reopens the popup.
				layout.requestFocus();
			}
		}
	}
	
	private void addActionItem(QuickAction quickAction, String[] array) {
		for (int i = 0; i < array.length; i++) {
			ActionItem item = new ActionItem(i, array[i]);
			quickAction.addActionItem(item);
		}
	}
	
	private void fieldChecked(){
		// The zero check catches the state before any fix, when both coordinates are still at
		// their defaults.
		if((MapTool.isInArea(new LatLng(locationLat, locationLng))) && (locationLat != 0 && locationLng != 0)){
			String defAddr = bulletin_defAddr.getText().toString();
			String rptMan = bulletin_rptMan.getText().toString();
			String rptTel = bulletin_rptTel.getText().toString();
			String rptEmail = bulletin_rptEmail.getText().toString();
			
			// The memo and volunteer fields are optional; every other field must be filled, along
			// with photo slot 0.
			if(has_bulletin_photos[0] && !defAddr.equals("") && misTyp != 0 && !rptMan.equals("") && !rptTel.equals("") && !rptEmail.equals("")){
				step = 2;
				// The dialog stays up until afterRun closes it.
				prodig = ProgressDialog.show(this, "資料傳送中", "請稍候...");
				ThreadWork work = new ThreadWork(this);
				work.execute();
			}				
			else
				ShareTool.alertMessage(this, "資料輸入檢核錯誤", "[位置描述]、[損壞類型]、[姓名]、[連絡電話]、[email]皆必須輸入, 並至少拍攝一張現場照片");				
		}
		else
			ShareTool.alertMessage(this, "資料輸入檢核錯誤", "[位置座標]不在屏東縣境內, 或目前無法使用GPS定位服務取得位置座標");
	}
	
	@Override
	public void OnNavigationButtonClick(int which) {
		// The right button sends. The other buttons keep the default behaviour.
		if(which == NavigationBar.NAVIGATION_BUTTON_RIGHT){
			fieldChecked();	
		}
		else
			super.OnNavigationButtonClick(which);
	}
	
	private String formatString(String str){
		// Expects a four-digit year at the start: a string beginning 2000/ becomes 89/ followed by
		// the rest unchanged.
		return (Integer.parseInt(str.substring(0, 4)) - 1911) + str.substring(4, str.length());
	}
	
	/**
	 * Date format that writes the year in the ROC era, Gregorian year minus 1911, through its
	 * format(Calendar) overload.
	 */
	class SimpleROCDateFormat extends SimpleDateFormat {
		private String yPattern = "";
		SimpleROCDateFormat(String ptn){
			super(ptn);
			int i = ptn.indexOf('y');
			int l = ptn.lastIndexOf('y');
			if(i >-1){
				// The run of y from first to last becomes the year's zero-padding pattern: yyy
				// gives 000, so year 2000 prints as 089.
				yPattern = ptn.substring(i, l + 1);
			}
			yPattern = yPattern.replaceAll("y", "0");
		}
		public String format(Calendar cal){
			StringBuffer buf = new StringBuffer();
			FieldPosition pos = new FieldPosition(Calendar.YEAR);
			// The YEAR field position shows where the Gregorian year text sits, so that span alone
			// is replaced by the ROC year; with no y in the pattern, nothing is inserted.
			super.format(cal.getTime(), buf, pos);
			String prefix = buf.substring(0, pos.getBeginIndex());
			String suffix = buf.substring(pos.getEndIndex());
			
			int ROCyear = cal.get(Calendar.YEAR) - 1911;
			String mid = "";
			if(yPattern.length() > 0){
				mid = new DecimalFormat(yPattern).format(ROCyear);
			}			
			return prefix + mid + suffix;
		}
	}

}
