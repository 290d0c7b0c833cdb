/*
 * Shows one excavation case taken from the "jsonObject" string extra: it fills the text fields,
 * loads up to two photos and registers their URLs in PublicVars. Tapping a photo opens
 * PhotoViewActivity with that photo's index. The navigation bar and inflated layout are added to
 * the inherited contentView, and the layout is added even when parsing fails.
 */
package com.example.pthgrr;

import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RoadExcavationDetailActivity  extends CpamiDVHeaderView implements View.OnClickListener
{
	private NavigationBar nb;
	private View layout;
	
	private JSONObject jsonObject = null;
	/**
	 * The index here matches the order the URLs are added to PublicVars and the select_index
	 * passed to the photo viewer.
	 */
	private ImageView[] roadPhotos = new ImageView[2];
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		nb = new NavigationBar(this);
		nb.setLeftBarButton("返    回");
		nb.setBarTitle("工程明細");
		nb.setNavigationBarListener(this);
		
		contentView.addView(nb);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		layout = inflater.inflate(R.layout.activity_roadexcavation_detail, null);
		
		try
		{		
			// If the extra is missing or bad, the exception below skips all filling, and the empty
			// layout is still shown.
			jsonObject = new JSONObject(this.getIntent().getExtras().getString("jsonObject"));
			
			String conUnit = getJSONObjectString(jsonObject, "conUnit");
			String unitTel = getJSONObjectString(jsonObject, "unitTel");
			String docNo = getJSONObjectString(jsonObject, "docNo");
			String licNo = getJSONObjectString(jsonObject, "licNo");
			String conSDate = getJSONObjectString(jsonObject, "conSDate");
			String conEDate = getJSONObjectString(jsonObject, "conEDate");
			String conLoc = getJSONObjectString(jsonObject, "conLoc");
			String conReason = getJSONObjectString(jsonObject, "conReason");
			String manUnit = getJSONObjectString(jsonObject, "manUnit");
			String photo1Url = getJSONObjectString(jsonObject, "photo1Url");
			String photo2Url = getJSONObjectString(jsonObject, "photo2Url");
			
			//show text
			((TextView)layout.findViewById(R.id.roadExcavation_conUnit)).setText(conUnit);
			((TextView)layout.findViewById(R.id.roadExcavation_unitTel)).setText(unitTel);
			((TextView)layout.findViewById(R.id.roadExcavation_docNo)).setText(docNo);
			((TextView)layout.findViewById(R.id.roadExcavation_licNo)).setText(licNo);
			((TextView)layout.findViewById(R.id.roadExcavation_conSDate)).setText(conSDate);
			((TextView)layout.findViewById(R.id.roadExcavation_conEDate)).setText(conEDate);
			((TextView)layout.findViewById(R.id.roadExcavation_conLoc)).setText(conLoc);
			((TextView)layout.findViewById(R.id.roadExcavation_conReason)).setText(conReason);
			((TextView)layout.findViewById(R.id.roadExcavation_manUnit)).setText(manUnit);
			
			//photo
			int loader = R.drawable.photoloading;
			roadPhotos[0] = (ImageView) layout.findViewById(R.id.roadExcavation_photo1Url);			
			roadPhotos[1] = (ImageView) layout.findViewById(R.id.roadExcavation_photo2Url);
			
			// Both URLs are added after clearing, even empty ones, so positions 0 and 1 stay lined
			// up with select_index.
			PublicVars.getInstance().clearPhotos();
			
			// Setting onClickListener
			if(!photo1Url.equals(""))
			{
				roadPhotos[0].setOnClickListener(this);
				roadPhotos[1].setOnClickListener(this);
			}
			
			ImageLoader imgLoader = new ImageLoader(getApplicationContext());
			// shows the loading image until the photo arrives
			if(!photo1Url.equals("")){
				imgLoader.DisplayImage(imageUrlParse(photo1Url), loader,roadPhotos[0]);
			}			
			PublicVars.getInstance().addPhoto(imageUrlParse(photo1Url));
			
			if(!photo2Url.equals("")){
				imgLoader.DisplayImage(imageUrlParse(photo2Url), loader,roadPhotos[1]);
			}
			PublicVars.getInstance().addPhoto(imageUrlParse(photo2Url));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		contentView.addView(layout);
	}
	
	/**
	 * isNull is true for a missing key as well as a JSON null, so both give "".
	 */
	private String getJSONObjectString(JSONObject jsonObject,String name) throws JSONException
	{
		return jsonObject.isNull(name)?"":jsonObject.getString(name);
	}
	
	private String imageUrlParse(String imageUrl) throws UnsupportedEncodingException{
		
		if(!imageUrl.equals(""))
		{
			String returnStr = "";
			String[] splitStr = imageUrl.split("/");
			for(int i=2;i<splitStr.length;i++){
				returnStr += "/"+(i==2?splitStr[i]:URLEncoder.encode(splitStr[i], "UTF-8").replace("+", "%20"));
			}
			return splitStr[0]+"/"+returnStr;
		}
		else
			return "";
	}

	public void onClick(View v) 
	{
		Intent intent = new Intent();

        intent.setClass(this, PhotoViewActivity.class);
        
		Bundle bundle = new Bundle();
		// Only the two photo views set select_index; "live" is passed as true either way.
		if(v==roadPhotos[0]){
			bundle.putInt("select_index", 0);
        }
        else if(v==roadPhotos[1]){
        	bundle.putInt("select_index", 1);
        }
        
        bundle.putBoolean("live", true);
        intent.putExtras(bundle);
       
        startActivity(intent);	
	}
}
