/*
 * A fragment that lists the cases stored in PublicVars, one row each showing start date, location
 * and reason. After the host activity is created, setupView wires the list view and its empty-text
 * view, then calls refreshRoadList. refreshRoadList rebuilds the list and adapter from the stored
 * JSON and can be called again to show new results. A tap on a row passes that row's caseId to the
 * host, which must be a RoadExcavationActivity.
 */
package com.example.pthgrr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import ezek.bean.PublicVars;
import ezek.io.JsonTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoadListActivity extends Fragment {

	private CustomRoadAdapter roadAdapter;
	/**
	 * List of maps built from the case JSON; the adapter and the row click handlers both index it
	 * by row position.
	 */
	private List roadList;
	private ListView roadListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_roadlist, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void setupView(){
		roadListView = (ListView)getView().findViewById(R.id.road_ListView);
		roadListView.setDividerHeight(0);
		TextView emptyList = (TextView)getView().findViewById(R.id.emptyList);
		emptyList.setText(getString(R.string.no_data));
		// The empty view shows the no-data text whenever the adapter holds no rows.
		roadListView.setEmptyView(emptyList);
		refreshRoadList();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void refreshRoadList(){
		try {
			// If conversion fails, the list is empty and shows the no-data text.
			roadList = JsonTool.convertJSONArrayToList(PublicVars.getInstance().getCaseListJson(),null);
		} catch (Exception e) {
			roadList = new ArrayList();
			Log.e("refreshRoadList",e.toString());
		}
		roadAdapter = new CustomRoadAdapter(getActivity(), roadList, R.layout.activity_road_listitem,
				new String[] { "conSDate","conLoc","conReason"},
				new int[] { R.id.road_item_text1,R.id.road_item_text2,R.id.road_item_text3});
		roadListView.setAdapter(roadAdapter);
	}
	
	/**
	 * Adds a per-row click listener on top of SimpleAdapter's binding of the from keys to the view
	 * ids.
	 */
	class CustomRoadAdapter extends SimpleAdapter{
		public CustomRoadAdapter(Context context,List<? extends Map<String, ?>> data, int resource, String[] from,int[] to) {
			super(context, data, resource, from, to);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// The caseId is read each time a row is bound, so a recycled view gets the listener
			// for its current position.
			final String caseId = (String) ((Map)roadList.get(position)).get("caseId");
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((RoadExcavationActivity)getActivity()).showDetailView(caseId);
				}
			});
			return view;
		}
	}
}
