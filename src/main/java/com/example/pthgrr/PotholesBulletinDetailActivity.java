/*
 * Shows one report by merging two sources. The JSON in the "jsonObject" extra supplies the
 * processing memo, completion flag, completion date and a server photo URL. The record at
 * PublicVars' detail index supplies number, time, position, address, type, memo, coordinates and
 * up to four photos as byte arrays. The index must already be set, as the list screen does before
 * starting this one. The map icon opens BulletinMapActivity with the stored lat and lng. A photo
 * tap opens PhotoViewActivity with a select_index and a "live" flag.
 */
package com.example.pthgrr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ezek.base.CpamiDVHeaderView;
import ezek.base.NavigationBar;
import ezek.bean.PublicVars;
import ezek.tool.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PotholesBulletinDetailActivity extends CpamiDVHeaderView implements View.OnClickListener {
  private NavigationBar nb;	
  private View layout;
  
  private TextView detail_defectNo,detail_rptTime,detail_position,detail_defAddr,detail_misTyp,detail_memo,
  				   detail_procMemo,detail_isCompleted, detail_comDate;
  private ImageView detail_photoUrl, mapbutton;
  /**
   * Slots for the record's photo1 to photo4, found by the id names potholesBulletinDetail_photo1
   * to potholesBulletinDetail_photo4.
   */
  private ImageView[] bulletin_photos = new ImageView[4];
  private String photo_url;
  /**
   * Stay 0.0 until read from the record, and are passed to the map screen.
   */
  private double lat = 0.0, lng = 0.0;
  
  @Override	
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initLayout();	    
  }
  
  private void initLayout() {		
    nb = new NavigationBar(this);  
    nb.setLeftBarButton("返    回");  
    nb.setBarTitle("通報單明細內容");  
    nb.setNavigationBarListener(this);
    contentView.addView(nb);
    
    layout=LayoutInflater.from(this).inflate(R.layout.activity_potholesbulletin_detail, null);
    detail_defectNo   = (TextView)  layout.findViewById(R.id.potholesBulletinDetail_defectNo);
    detail_rptTime    = (TextView)  layout.findViewById(R.id.potholesBulletinDetail_rptTime);
    detail_position   = (TextView)  layout.findViewById(R.id.potholesBulletinDetail_position);
    detail_defAddr    = (TextView)  layout.findViewById(R.id.potholesBulletinDetail_defAddr);
    detail_misTyp     = (TextView)  layout.findViewById(R.id.potholesBulletinDetail_misTyp);
    detail_memo       = (TextView)  layout.findViewById(R.id.potholesBulletinDetail_memo);
    detail_procMemo   = (TextView)  layout.findViewById(R.id.potholesBulletinDetail_procMemo);
    detail_isCompleted= (TextView)  layout.findViewById(R.id.potholesBulletinDetail_isCompleted);    
    detail_comDate    = (TextView)  layout.findViewById(R.id.potholesBulletinDetail_comDate);
    detail_photoUrl   = (ImageView) layout.findViewById(R.id.potholesBulletinDetail_photoUrl);
    mapbutton         = (ImageView) layout.findViewById(R.id.potholesBulletinDetail_mapbutton);
    mapbutton.setOnClickListener(this);
    for(int i=1;i<=4;i++)
    {  String pname = "potholesBulletinDetail_photo" + i;
       bulletin_photos[i-1] = (ImageView) layout.findViewById(getResources().getIdentifier(pname, "id", "com.example.pthgrr"));
    }
    
    JSONObject jsonObject = null;
    try {
       // A JSONException here skips the rest of the server fields, but the record fields below are
       // still filled.
       jsonObject = new JSONObject(getIntent().getExtras().getString("jsonObject"));
       detail_procMemo.setText(getJSONObjectString(jsonObject, "procMemo"));
       // Only "1" shows 是; a missing field reads as "" and shows 否.
       detail_isCompleted.setText(getJSONObjectString(jsonObject, "isCompleted").equals("1") ? "是" : "否"); 
       detail_comDate.setText(getJSONObjectString(jsonObject, "comDate"));
       photo_url = getJSONObjectString(jsonObject, "photoUrl");
       // Only a non-empty URL makes the image clickable and starts loading it, with the
       // photoloading drawable shown meanwhile.
       if (!photo_url.equals(""))
       { int pid = R.drawable.photoloading;
    	 detail_photoUrl.setOnClickListener(this);
    	 ImageLoader imgLoader =  new ImageLoader(getApplicationContext());
    	 imgLoader.DisplayImage(imageUrlParse(photo_url), pid, detail_photoUrl);
       }             
    } 
    catch(JSONException ex) {        	
       ex.printStackTrace();
    }    

    int index = PublicVars.getInstance().getDetail_index();
    // The index comes from the list screen's tap, so it must be a valid position in the same
    // records list.
    Map m = PublicVars.getCitizenRecords().get(index);
    // Casting to Double and unboxing requires lat and lng to be present in the record.
    lat = (Double) m.get("lat");
    lng = (Double) m.get("lng");
    detail_defectNo.setText((String)m.get("defectNo"));
    detail_rptTime.setText((String)m.get("rptTime"));
	detail_position.setText((String)m.get("LatLng"));
	detail_defAddr.setText((String)m.get("defAddr"));
	detail_misTyp.setText((String)m.get("misTyp"));
	detail_memo.setText((String)m.get("memo"));
	Bitmap bitmap;
	// Each present photo's bytes are decoded and shown in the slot of the same number; an absent
	// key leaves that slot unchanged.
	if (m.get("photo1")!=null)
	{ byte[] photo = (byte[]) m.get("photo1");
	  bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
	  bulletin_photos[0].setImageBitmap(bitmap);	  
	}
	if (m.get("photo2")!=null)
	{ byte[] photo = (byte[]) m.get("photo2");
	  bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
	  bulletin_photos[1].setImageBitmap(bitmap);	  
	}
	if (m.get("photo3")!=null)
	{ byte[] photo = (byte[]) m.get("photo3");
	  bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
	  bulletin_photos[2].setImageBitmap(bitmap);	  
	}
	if (m.get("photo4")!=null)
	{ byte[] photo = (byte[]) m.get("photo4");
	  bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
	  bulletin_photos[3].setImageBitmap(bitmap);	  
	}
   
	// All four slots become clickable only when photo1 exists, so with photo1 set, tapping an
	// empty slot still opens the viewer with that slot's index.
	if (m.get("photo1")!=null)
	{ bulletin_photos[0].setOnClickListener(this);
      bulletin_photos[1].setOnClickListener(this);
      bulletin_photos[2].setOnClickListener(this);
      bulletin_photos[3].setOnClickListener(this);
	}
    
	contentView.addView(layout);	  
  }
  
  public void onClick(View v) {	  
	if (v == mapbutton)
	{ Intent intent = new Intent();   	   	 
  	  intent.setClass(PotholesBulletinDetailActivity.this, BulletinMapActivity.class);
  	  Bundle bundle = new Bundle();
  	  bundle.putInt("drag", 0);
  	  bundle.putDouble("lat", lat);
  	  bundle.putDouble("lng", lng);
  	  intent.putExtras(bundle);
	  startActivity(intent);
	}
	else  
	{ Intent intent = new Intent();   
  	  intent.setClass(PotholesBulletinDetailActivity.this, PhotoViewActivity.class);
  	  Bundle bundle = new Bundle();
  	  // The server photo is sent as its encoded URL with live false and index 0; stored photos
  	  // send live true and their slot index 0 to 3.
  	  if (v == detail_photoUrl)
  	  { bundle.putInt("select_index", 0);
  	    bundle.putBoolean("live", false);
  	    bundle.putString("url", imageUrlParse(photo_url));
  	  }
  	  else
  	  { bundle.putBoolean("live", true);
    	if (v==bulletin_photos[0])
    	  bundle.putInt("select_index", 0);  	 
    	else if (v==bulletin_photos[1])
  		   bundle.putInt("select_index", 1);  	    	
    	else if (v==bulletin_photos[2])
  		   bundle.putInt("select_index", 2);  	 
    	else if (v==bulletin_photos[3])
  		   bundle.putInt("select_index", 3);  	
  	  }
  	  intent.putExtras(bundle);
	  startActivity(intent);		  
	}
  }
  
  /**
   * Returns "" for a missing key or a JSON null, so callers can call equals without a null check.
   */
  private String getJSONObjectString(JSONObject jsonObject, String name) throws JSONException {
    String Tmp = "";
    if (!jsonObject.isNull(name)) Tmp = jsonObject.getString(name);
    return Tmp;
  }
  
  /**
   * URL-encodes each path segment after the scheme and host (a space as %20), keeping the scheme
   * and the host with its port as they are.
   */
  private String imageUrlParse(String imageUrl) {
    if (imageUrl.equals(""))
      return "";
    else {
      String returnStr = ""; 
      String[] splitStr = imageUrl.split("/"); 
      // String.split drops trailing empty parts, so a trailing slash does not survive.
      for (int i=2; i<splitStr.length; i++) {
        try {
          returnStr += "/" + (i == 2 ? splitStr[i] : URLEncoder.encode(splitStr[i], "UTF-8").replace("+", "%20"));
        } catch (UnsupportedEncodingException e) {
          // A failed encoding makes the whole result "", the same as an empty input.
          return "";
        }
      }
      return splitStr[0] + "/" + returnStr;
    }
      
  }
  
}
