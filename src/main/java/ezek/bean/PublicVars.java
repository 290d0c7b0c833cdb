/*
 * Shared state for the whole process. One eagerly created instance holds the case list JSON,
 * filter settings, locations, selected indexes and photo strings, and screens pass these to each
 * other through getters and setters. A static list keeps the last ten citizen records. That list
 * is loaded from and saved to the private file "citizenRecords" through LocalData, and errors are
 * only logged. readCitizenRecords should therefore run before putRecord if earlier records are to
 * be kept.
 */
package ezek.bean;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

import ezek.io.LocalData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicVars {

	private static PublicVars instance = new PublicVars();
	private static ArrayList<Map> CitizenRecords = new ArrayList<Map>();// 暂存10个用户上传的案件数据
	private int system_index=0;
	private JSONArray caseListJson = null;
	private int filterType = 1;// 筛选方式
	// 筛选条件
	private int townId = -1;// 乡镇Id
	private String conSDate = "";// 开始日期
	private String conEDate = "";// 结束日期
	private String roadName = "";// 道路名称
	private boolean isRefresh = false;// 筛选后是否需要刷新

	// 定位信息
	private Location location = null;// 当前位置
	private int detail_index = -1;
	private boolean isSelectLatLng = false;
	private Location bulletinLocation = null;
	private List<String> photoList = new ArrayList<String>();

	// getter and setter
	public static ArrayList<Map> getCitizenRecords() {
		return CitizenRecords;
	}

	// 市民客户端缓存多可以存放10条
	public static void putRecord(Map bean) {
		// When the list holds exactly ten, the oldest entry at index 0 is dropped before
		// appending, so an eleventh record pushes out the first.
		if (CitizenRecords.size() == 10) {
			CitizenRecords.remove(0);
		}
		CitizenRecords.add(bean);
	}

	public static void readCitizenRecords(Activity act) {
		try {
			// Replaces the whole list with the stored one; if the file is missing or unreadable,
			// or holds something that is not an ArrayList, the exception is logged and the current
			// list stays.
			CitizenRecords = ((ArrayList) LocalData.readData(act, "citizenRecords"));
		} catch (Exception e) {
			Log.e("PublicVars==>readCitizenRecords", e.toString());
		}
	}

	public static void writeCitizenRecords(Activity act) {
		try {
			LocalData.writeData(act, "citizenRecords", CitizenRecords);
		} catch (Exception e) {
			Log.e("PublicVars==>writeCitizenRecords", e.toString());
		}
	}

	/**
	 * Joins conSDate, conReason, conUnit and caseId of the case at index with semicolons, such as
	 * "a;b;c;d". caseListJson must be set first. A missing key or an index outside the array
	 * throws JSONException, and then only the fields read so far are returned.
	 */
	public String getInfoWindowText(int index) {
		String returnString = "";
		try {
			JSONObject obj = caseListJson.getJSONObject(index);
			returnString += obj.getString("conSDate");
			returnString += ";" + obj.getString("conReason");
			returnString += ";" + obj.getString("conUnit");
			returnString += ";" + obj.getString("caseId");
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return returnString;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public static PublicVars getInstance() {
		return instance;
	}

	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public JSONArray getCaseListJson() {
		return caseListJson;
	}

	public void setCaseListJson(JSONArray caseListJson) {
		this.caseListJson = caseListJson;
	}

	public int getTownId() {
		return townId;
	}

	public void setTownId(int townId) {
		this.townId = townId;
	}

	public String getConSDate() {
		return conSDate;
	}

	public void setConSDate(String conSDate) {
		this.conSDate = conSDate;
	}

	public String getConEDate() {
		return conEDate;
	}

	public void setConEDate(String conEDate) {
		this.conEDate = conEDate;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	public boolean isSelectLatLng() {
		return isSelectLatLng;
	}

	public void setSelectLatLng(boolean isSelectLatLng) {
		this.isSelectLatLng = isSelectLatLng;
	}

	public Location getBulletinLocation() {
		return bulletinLocation;
	}

	public void setBulletinLocation(Location bulletinLocation) {
		this.bulletinLocation = bulletinLocation;
	}

	public void clearPhotos() {
		this.photoList.clear();
	}

	public void addPhoto(String url) {
		this.photoList.add(url);
	}

	/**
	 * Returns the live list, so changes by the caller show up here.
	 */
	public List<String> getPhotoList() {
		return photoList;
	}

	/**
	 * Replaces the list object; later addPhoto and clearPhotos act on the list passed in.
	 */
	public void setPhotoList(List<String> photoList) {
		this.photoList = photoList;
	}

	public int getDetail_index() {
		return detail_index;
	}

	public void setDetail_index(int detail_index) {
		this.detail_index = detail_index;
	}

	public int getSystem_index() {
		return system_index;
	}

	public void setSystem_index(int system_index) {
		this.system_index = system_index;
	}

}
