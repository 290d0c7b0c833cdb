/*
 * Photo pager that picks its pictures by the system index the main menu set. With index 1 it shows
 * either the single photo from the url extra or the four photo slots stored as bytes in the
 * selected citizen record, chosen by the live extra. With any other index it loads every URL in
 * the PublicVars photo list. Each picture becomes one ImageView page, and the pager opens at
 * select_index under a navigation bar whose title also follows live.
 */
package com.example.pthgrr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import ezek.base.CpamiDVHeaderView;
import ezek.base.NavigationBar;
import ezek.bean.PublicVars;
import ezek.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoViewActivity extends CpamiDVHeaderView{
	private String Tag = "PhotoViewActivity";
	private NavigationBar nb;
	private View layout;
	private ViewPager viewPager;
	private PagerTabStrip pagerTabStrip;
	private PagerTitleStrip pagerTitleStrip;
	private ViewAdapter mAdapter;
	private ArrayList<View> viewList;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras; select_index, live and url are read from them.
		int select_index = getIntent().getExtras().getInt("select_index");
		boolean live = getIntent().getExtras().getBoolean("live");
		String url = getIntent().getExtras().getString("url");
		
		//header
		nb = new NavigationBar(this);
		nb.setLeftBarButton("返    回");
		if(!live){
			nb.setBarTitle("施工照片");
		}else{
			nb.setBarTitle("現場照片");
		}
		nb.setNavigationBarListener(this);
		contentView.addView(nb);
		//content
		
		layout = LayoutInflater.from(this).inflate(R.layout.activity_photoview, null);
		
		viewList = new ArrayList<View>();
		
		if(PublicVars.getInstance().getSystem_index()==1){
			if(!live){
				// A remote image shows the loading drawable until ImageLoader fills it in; an
				// empty URL shows the no-photo image instead.
				final int loader = R.drawable.photoloading;
				final ImageLoader imgLoader = new ImageLoader(getApplicationContext());
				ImageView Image = new ImageView(this);
				Image.setScaleType(ImageView.ScaleType.CENTER);
				if(!url.equals("")){
					imgLoader.DisplayImage(url, loader, Image);
				}else{
					Image.setImageResource(R.drawable.nophoto1);
				}
				viewList.add(Image);
			}else{
				int index = PublicVars.getInstance().getDetail_index();
				Map<String,Object> map = PublicVars.getCitizenRecords().get(index);
				// Always builds four pages, for keys photo1 to photo4; a slot with no bytes gets
				// the no-photo image.
				for(int i=0;i<4;i++){
					ImageView Image = new ImageView(this);
					Image.setScaleType(ImageView.ScaleType.CENTER);
					if(map.get("photo"+(i+1))!=null){
						byte[] photoBytes = (byte[])map.get("photo"+(i+1));
						Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);					
						Image.setImageBitmap(bitmap);
					}else{
						Image.setImageResource(R.drawable.nophoto1);
					}
					viewList.add(Image);
				}
			}
		}else{
			final int loader = R.drawable.photoloading;
			final ImageLoader imgLoader = new ImageLoader(getApplicationContext());
			List<String> urls = PublicVars.getInstance().getPhotoList();
			for(int i=0;i<urls.size();i++){
				ImageView Image = new ImageView(this);
				Image.setScaleType(ImageView.ScaleType.CENTER);
				if(!urls.get(i).equals("")){
					imgLoader.DisplayImage(urls.get(i), loader, Image);
				}else{
					Image.setImageResource(R.drawable.nophoto1);
				}
				viewList.add(Image);
			}
		}		
		viewPager = (ViewPager)layout.findViewById(R.id.viewpager);
		mAdapter = new ViewAdapter(viewList);
		viewPager.setAdapter(mAdapter);
		// Pages are in list order, so select_index picks the page shown first.
		viewPager.setCurrentItem(select_index);
		
		// The strip is a PagerTabStrip, a PagerTitleStrip subclass, styled with 20 dip white
		// titles.
		pagerTitleStrip = (PagerTabStrip) layout.findViewById(R.id.pagertab);
	    pagerTitleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
	    pagerTitleStrip.setTextColor(Color.WHITE);
	    
	    contentView.addView(layout);
	}
}
