/*
 * Lists the citizen's report records held in PublicVars and opens the server status of a tapped
 * report. The list adapter is rebuilt from PublicVars.getCitizenRecords() on create and on every
 * resume. A row tap stores its position in click_index, shows a progress dialog and hands the
 * adapter to a ThreadWork. The adapter's run() fetches that row's defect status as JSON into the
 * shared jsonObject field. Its afterRun() then either opens the detail screen or shows a network
 * error alert. The right navigation button opens the upload screen.
 */
package com.example.pthgrr;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import ezek.base.CpamiDVHeaderView;
import ezek.base.NavigationBar;
import ezek.bean.PublicVars;
import ezek.io.JsonTool;
import ezek.net.TransportFactory;
import ezek.tool.ShareTool;
import ezek.tool.ThreadAdapter;
import ezek.tool.ThreadWork;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PotholesBulletinActivity extends CpamiDVHeaderView {
  private NavigationBar nb;
  private View layout;
  
  private ListView potholeListView;
  private CustomPotholeAdapter potholeAdapter;
  /**
   * The same list object is given to the adapter, so run() can read the tapped row from it by
   * click_index.
   */
  private List potholeList;// 動態清單
  private boolean isFirst;
  private String Tag = "PotholesBulletinActivity";
  private JSONObject jsonObject;
  /**
   * Position of the last tapped row, written by the click listener and read by run() for the
   * request and by afterRun() for PublicVars.
   */
  private int click_index = 0;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    nb = new NavigationBar(this);  
    nb.setLeftBarButton("主畫面");  
    nb.setRightBarButton("我要通報");
    nb.setBarTitle("通報紀錄");  
    nb.setNavigationBarListener(this);
    contentView.addView(nb);
    
    layout=LayoutInflater.from(this).inflate(R.layout.activity_potholesbulletin, null);
    potholeListView = (ListView) layout.findViewById(R.id.pothole_ListView); // 動態 listView 物件
    potholeListView.setDividerHeight(0);// 設定分隔線 
    
    TextView emptyList = (TextView)layout.findViewById(R.id.emptyList);  
    potholeListView.setEmptyView(emptyList);
    
    refreshPotholeList();
	contentView.addView(layout);
  }
  
  @Override
  protected void onResume() {
	super.onResume();
    // Rebuilds from PublicVars on every resume, so the list reflects the records as they are
    // whenever this screen comes back to the front.
    refreshPotholeList();	  
  }
  
  
  /**
   * Makes a new adapter over the current records each call, binding each record's defectNo,
   * rptTime and defAddr to the row's three text views; an empty list shows the emptyList view set
   * in onCreate.
   */
  public void refreshPotholeList() {	  
	  potholeList = PublicVars.getCitizenRecords(); 	  
	  potholeAdapter = new CustomPotholeAdapter(                       // 動態 adapter 物件                   
        PotholesBulletinActivity.this,                                 // Context      
        potholeList,                                                   // 動態 List 物件
        R.layout.activity_potholebulletin_listitem,                    // 列表項目 layout
        new String[] { "defectNo", "rptTime", "defAddr" },             // Context鍵值, 對應 potholeList
        new int[] { R.id.pothole_item_text1,R.id.pothole_item_text2,R.id.pothole_item_text3 });  // R.id 靜態常數
  
      potholeListView.setAdapter(potholeAdapter);    
      isFirst = false;     
   
  }
  
   
  @Override
  public void OnNavigationButtonClick(int which) {      
	 if (which == NavigationBar.NAVIGATION_BUTTON_LEFT) {
	   onBackPressed();
	   // Plays a slide-out animation for the return to the main screen.
	   overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	 }
	 else if (which == NavigationBar.NAVIGATION_BUTTON_RIGHT) {
	   Intent intent = new Intent();
	   intent.setClass(PotholesBulletinActivity.this, BulletinUploadActivity.class);
	   startActivity(intent);
	 }
  }
  
  /**
   * 
   * SimpleAdapter 擴充類別
   *
   */  
  class CustomPotholeAdapter extends SimpleAdapter implements ThreadAdapter { 
	
	public CustomPotholeAdapter(Context context,
	    	List<? extends Map<String, ?>> data, int resource, String from[], int[]to)   {  
	        super(context, data, resource, from, to);  
	}  
	   
	public View getView(int position, View convertView, ViewGroup parent) {  
		// A final copy of the position lets the listener record this row's own index; the listener
		// is set again on every getView, so a recycled row gets its current position.
		final int index = position;
		View v = super.getView(position, convertView, parent);  
	  	v.setOnClickListener(new View.OnClickListener(){
	  	  public void onClick(View v) {
	  			click_index = index;
		  		// The dialog is dismissed in afterRun's finally block.
		  		prodig = ProgressDialog.show(PotholesBulletinActivity.this, "資料讀取中", "請稍候...");		  		
		  		ThreadWork TW = new ThreadWork(CustomPotholeAdapter.this);		   		
		    	TW.execute();		  		  			    	
	  	  }
        });	  	
	  	return v;  
	}  
	
	@Override
	public void run() {
	  String ip = getString(R.string.ip);
  	  try {
  		// The current time in milliseconds is appended, so each request URL differs.
  		String url = ip + "/patrolwebservice/api/getDefectStatus?date=" + (new Date()).getTime();  	  
  	    url += "&verifyKey=app";  
  	    Map m = (Map)potholeList.get(click_index); 
  	    // URLEncoder uses form encoding, so a defectNo of "A 1" is sent as "A+1".
  	    url += "&defectNo=" + URLEncoder.encode((String)m.get("defectNo"), "UTF-8");
  	    jsonObject = JsonTool.toJsonObject(TransportFactory.getInstance().transport(url));
  	  }
  	 catch (Exception e) {
  	    // Any failure, including a network, parse or missing-defectNo error, leaves jsonObject
  	    // null, which afterRun reports as a network error.
  	    jsonObject = null;
  	 } 
	}
	
	@Override
	public void afterRun() {  
	  try {
	    if (jsonObject != null) 
        {
          Intent intent = new Intent();   	   	 
      	  Bundle bundle = new Bundle();
      	  // The detail screen reads the record at this index from PublicVars, so it must be stored
      	  // before starting that screen.
      	  PublicVars.getInstance().setDetail_index(click_index);
      	  bundle.putString("jsonObject", jsonObject.toString());      	     
      	  intent.setClass(PotholesBulletinActivity.this, PotholesBulletinDetailActivity.class);
    	  intent.putExtras(bundle);
    	  startActivity(intent);	    
    	}
    	else 
          ShareTool.alertMessage(PotholesBulletinActivity.this, getString(R.string.error_parser_title), getString(R.string.error_network));   	
    	
      }
      catch (Exception e) {
    	Log.e(Tag, e.toString());
    	return;
      } finally {
    	  // Runs on every path, including the alert and the caught exception, so the dialog never
    	  // stays open.
    	  if (prodig!=null) prodig.dismiss(); 
      }
	  
    } 
  }
}
