package com.example.pthgrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PatrolServer;

/** Road works near me, search, case detail, project page. */
public class RoadWorksJobsTest extends AppTestBase {
	/**
	 * Polygon fills at alpha 100: purple for a case not selected, red for the selected one.
	 */
	private static final int PURPLE = Color.argb(100, 176, 18, 203), RED = Color.argb(100, 255, 0, 0);

	// Works near me: menu2 with a location at once opens the works near it on the map and list tabs;
	// the locate button fetches again for a fresh location.
	@Test
	public void nearbyWorksShowOnMapAndListAndLocateFetchesAgain() throws Exception {
		ActivityController<RoadExcavationActivity> road = nearbyWorks(22.6727, 120.4880);
		RoadExcavationActivity screen = road.get();
		assertEquals("附近工程", title(screen));
		waitFor(() -> map(screen).getPolygons().size() == 3); // PT1150001 one, PT1140002 two
		assertEquals(List.of("屏東市自由路與民族路口", "屏東市中山路52號前"), rows(screen, R.id.road_item_text2));
		assertEquals(List.of("自來水管汰換", "電力管線埋設"), rows(screen, R.id.road_item_text3));

		// In 潮州鎮, the locate button asks for a fix and fetches the works near it.
		screen.findViewById(R.id.listview_locatebutton).performClick();
		giveLocation(22.5505, 120.5426);
		waitFor(() -> map(screen).getPolygons().size() == 1);
		assertEquals(List.of("潮州鎮新生路120號前"), rows(screen, R.id.road_item_text2));
		assertEquals("附近工程", title(screen));
	}

	// Works near me: no location within the wait shows the network alert; a location that comes
	// during the wait opens the screen.
	@Test
	public void nearbyWorksWaitForALocation() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu02).performClick();
		// Twelve seconds with no location ends the wait with the alert, while three seconds (607)
		// is still within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(getString(R.string.error_network), waitForAlert());
		assertNull(shadowOf(main).getNextStartedActivity());

		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu02).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The fix comes during the wait, and the screen opens on the works near it.
		giveLocation(22.0005, 120.7446);
		RoadExcavationActivity screen = open(waitForStarted(main));
		waitFor(() -> map(screen).getPolygons().size() == 1);
		assertEquals(List.of("恆春鎮恆南路近南門"), rows(screen, R.id.road_item_text2));
	}

	// Works near me: a fetch that fails after a good one alerts, and opens no screen on the old works.
	@Test
	public void nearbyWorksFailedFetchAlertsInsteadOfOldWorks() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		giveLocation(22.6727, 120.4880);
		main.findViewById(R.id.menu02).performClick();
		waitForStarted(main);
		// This fetch fails after a good one, and no screen opens on the first fetch's works.
		server.stop();
		main.findViewById(R.id.menu02).performClick();
		assertEquals(getString(R.string.error_network), waitForAlert());
		assertNull(shadowOf(main).getNextStartedActivity());
		// Started again on port 80, the port the app's URLs use, for the tests that follow.
		server = PatrolServer.start(80);
	}

	// Works near me: the screen built with no case list (its last fetch failed) shows the no-data text.
	@Test
	public void worksWithoutCaseListShowNoDataText() throws Exception {
		// Opened with no case list, so the adapter is empty.
		RoadExcavationActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), RoadExcavationActivity.class));
		assertEquals(0, screen.<ListView>findViewById(R.id.road_ListView).getAdapter().getCount());
		assertEquals(getString(R.string.no_data), text(screen, R.id.emptyList));
	}

	// Search: town popup, date pickers, search; results go back and redraw the map and list; the
	// form comes back filled with the last search.
	@Test
	public void searchByTownAndDatesRedrawsTheWorks() throws Exception {
		// Starting in 潮州鎮 means a search in 屏東市 changes what the map and list show.
		ActivityController<RoadExcavationActivity> road = nearbyWorks(22.5505, 120.5426);
		RoadExcavationActivity screen = road.get();
		RoadExcavationSearchActivity search = openSearch(road);
		pickTown(search, "屏東市");
		assertEquals("屏東市", text(search, R.id.roadexcavation_townId));
		// The month counts from 0, so 10 is November; the year 2026 shows as 115, which is 2026
		// minus 1911.
		pickDate(field(search, R.id.roadexcavation_conSDate_edit), 2026, 10, 1);
		pickDate(field(search, R.id.roadexcavation_conEDate_edit), 2026, 11, 31);
		assertEquals("115/11/01", field(search, R.id.roadexcavation_conSDate_edit).getText().toString());
		assertEquals("115/12/31", field(search, R.id.roadexcavation_conEDate_edit).getText().toString());
		search.findViewById(R.id.roadexcavation_setup_button).performClick();
		waitFor(search::isFinishing);

		// openSearch paused the road screen, and its resume applies the search results.
		road.resume();
		assertEquals("查詢工程", title(screen));
		// Only PT1150001 falls within the dates, with one polygon; its start date is 20261120.
		assertEquals(1, map(screen).getPolygons().size());
		assertEquals(List.of("20261120"), rows(screen, R.id.road_item_text1));
		assertEquals(List.of("屏東市自由路與民族路口"), rows(screen, R.id.road_item_text2));

		search = openSearch(road);
		assertEquals("屏東市", text(search, R.id.roadexcavation_townId));
		assertEquals("115/11/01", field(search, R.id.roadexcavation_conSDate_edit).getText().toString());
		assertEquals("115/12/31", field(search, R.id.roadexcavation_conEDate_edit).getText().toString());
	}

	// Search: the checks, the clear buttons, no result, and a search by road name alone.
	@Test
	public void searchChecksClearButtonsAndNoResult() throws Exception {
		ActivityController<RoadExcavationActivity> road = nearbyWorks(22.5505, 120.5426);
		RoadExcavationSearchActivity search = openSearch(road);
		View go = search.findViewById(R.id.roadexcavation_setup_button);
		go.performClick();
		assertEquals("[鄉鎮市]必須輸入", waitForAlert());

		pickTown(search, "潮州鎮");
		// Clearing the start date leaves the search without a date, so it then needs a road name.
		clear(search, R.id.roadexcavation_conSDate_edit);
		assertEquals("", field(search, R.id.roadexcavation_conSDate_edit).getText().toString());
		go.performClick();
		assertEquals("[施工日期]或[道路名稱]必須擇一輸入", waitForAlert());

		field(search, R.id.roadexcavation_roadName_edit).setText("自由路");
		go.performClick();
		// A search with no result alerts and keeps the search screen open.
		assertEquals(getString(R.string.no_data), waitForAlert());
		assertFalse(search.isFinishing());

		pickTown(search, "屏東市");
		clear(search, R.id.roadexcavation_conEDate_edit);
		field(search, R.id.roadexcavation_roadName_edit).setText("中山路");
		go.performClick();
		waitFor(search::isFinishing);
		road.resume();
		assertEquals(List.of("屏東市中山路52號前"), rows(road.get(), R.id.road_item_text2));
		// Two polygons, because PT1140002 on 中山路 has two.
		assertEquals(2, map(road.get()).getPolygons().size());

		search = openSearch(road);
		// The form refills with the last search: road name set and start date empty.
		assertEquals("中山路", field(search, R.id.roadexcavation_roadName_edit).getText().toString());
		assertEquals("", field(search, R.id.roadexcavation_conSDate_edit).getText().toString());
		clear(search, R.id.roadexcavation_roadName_edit);
		assertEquals("", field(search, R.id.roadexcavation_roadName_edit).getText().toString());
	}

	// Case detail: a tap inside a case's polygon turns it red and shows its info window; tapping the
	// window opens the case detail with its photos; a photo opens the photo view on it.
	@Test
	public void mapTapShowsCaseAndOpensDetailAndPhoto() throws Exception {
		RoadExcavationActivity screen = nearbyWorks(22.6727, 120.4880).get();
		GoogleMap map = map(screen);
		waitFor(() -> map.getPolygons().size() == 3);
		map.performMapClick(new LatLng(22.6710, 120.4873)); // PT1140002's second polygon
		// The tap makes both polygons of PT1140002 red, so selection covers every polygon of a
		// case; the rest stay purple.
		assertEquals(List.of(PURPLE, RED, RED), fills(map));
		View window = map.getInfoWindowView();
		assertEquals("施工期間：20250310", text(window, R.id.balloon_text1));
		assertEquals("施工原因：電力管線埋設", text(window, R.id.balloon_text2));
		assertEquals("施工單位：台灣電力公司屏東區營業處", text(window, R.id.balloon_text3));

		map.performMapClick(new LatLng(22.6727, 120.4880)); // PT1150001
		// Tapping another case turns the earlier one back to purple.
		assertEquals(List.of(RED, PURPLE, PURPLE), fills(map));
		assertEquals("施工原因：自來水管汰換", text(map.getInfoWindowView(), R.id.balloon_text2));
		map.getInfoWindowView().performClick();
		RoadExcavationDetailActivity detail = open(waitForStarted(screen));
		assertEquals("台灣自來水公司第七區管理處", text(detail, R.id.roadExcavation_conUnit));
		assertEquals("08-7322001", text(detail, R.id.roadExcavation_unitTel));
		assertEquals("屏府工養字第1150001號", text(detail, R.id.roadExcavation_docNo));
		assertEquals("115-0001", text(detail, R.id.roadExcavation_licNo));
		assertEquals("20261120", text(detail, R.id.roadExcavation_conSDate));
		assertEquals("20270115", text(detail, R.id.roadExcavation_conEDate));
		assertEquals("屏東市自由路與民族路口", text(detail, R.id.roadExcavation_conLoc));
		assertEquals("自來水管汰換", text(detail, R.id.roadExcavation_conReason));
		assertEquals("屏東縣政府工務處", text(detail, R.id.roadExcavation_manUnit));
		ImageView photo1 = detail.findViewById(R.id.roadExcavation_photo1Url);
		ImageView photo2 = detail.findViewById(R.id.roadExcavation_photo2Url);
		waitFor(() -> showsPhoto(photo1) && showsPhoto(photo2));

		photo2.performClick();
		PhotoViewActivity photos = open(waitForStarted(detail));
		ViewPager pager = photos.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// Tapping photo2 opens the pager at index 1, over both photos.
		assertEquals(1, pager.getCurrentItem());
		waitFor(() -> showsPhoto(photoPage(pager, 0)) && showsPhoto(photoPage(pager, 1)));
	}

	// Case detail: a row of the list tab opens its case; a failed fetch shows the network alert.
	@Test
	public void listRowOpensDetailAndFailedFetchAlerts() throws Exception {
		RoadExcavationActivity screen = nearbyWorks(22.6727, 120.4880).get();
		// Row 1 is PT1140002.
		row(screen, 1).performClick();
		RoadExcavationDetailActivity detail = open(waitForStarted(screen));
		assertEquals("屏府工養字第1140002號", text(detail, R.id.roadExcavation_docNo));
		assertEquals("電力管線埋設", text(detail, R.id.roadExcavation_conReason));

		server.stop();
		row(screen, 0).performClick();
		assertEquals(getString(R.string.error_network), waitForAlert());
		assertNull(shadowOf(screen).getNextStartedActivity());
		server = PatrolServer.start(80);
	}

	// Project page: menu5 opens the project page; offline the network alert shows instead.
	@Test
	public void projectPageLoadsAndOfflineAlerts() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu05).performClick();
		ProjectWebActivity web = open(waitForStarted(main));
		WebView view = web.findViewById(R.id.project_browser);
		// The project page loads the app_url string.
		assertEquals(getString(R.string.app_url), shadowOf(view).getLastLoadedUrl());

		goOffline();
		main.findViewById(R.id.menu05).performClick();
		assertEquals(getString(R.string.error_network), waitForAlert());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Main menu, a location, menu2: the road works screen it opens, set up. */
	private ActivityController<RoadExcavationActivity> nearbyWorks(double lat, double lng) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		giveLocation(lat, lng);
		main.findViewById(R.id.menu02).performClick();
		// The started intent builds the road screen, taken through its whole start-up.
		return Robolectric.buildActivity(RoadExcavationActivity.class, waitForStarted(main)).setup();
	}

	/** The search button: the search screen it opens, with the road screen paused meanwhile. */
	private RoadExcavationSearchActivity openSearch(ActivityController<RoadExcavationActivity> road) throws Exception {
		road.get().findViewById(R.id.listview_searchbutton).performClick();
		Intent intent = waitForStarted(road.get());
		// The road screen stays paused while the search is in front, and the test resumes it
		// later.
		road.pause();
		RoadExcavationSearchActivity search = open(intent);
		// Robolectric's Activity.getCurrentFocus answers only what a test set; the screen's touch
		// handlers read it, so it gets the window's real focus.
		shadowOf(search).setCurrentFocus(search.getWindow().getCurrentFocus());
		return search;
	}

	private static List<Integer> fills(GoogleMap map) {
		List<Integer> fills = new ArrayList<Integer>();
		for (Polygon p : map.getPolygons())
			fills.add(p.getFillColor());
		return fills;
	}

	/** The list tab's row at position, shown. */
	private static View row(RoadExcavationActivity screen, int position) throws Exception {
		((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ListView list = screen.findViewById(R.id.road_ListView);
		// getChildAt answers only laid-out rows, so every row must have a child first.
		waitFor(() -> list.getChildCount() == list.getAdapter().getCount());
		return list.getChildAt(position);
	}

	/** The texts of one view of every row in the list tab. */
	private static List<String> rows(RoadExcavationActivity screen, int id) throws Exception {
		ListView list = screen.findViewById(R.id.road_ListView);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(text(row(screen, i), id));
		return texts;
	}

	/** Whether the view shows a downloaded photo (the server's are 120x90; the loading image is larger). */
	private static boolean showsPhoto(ImageView view) {
		return view != null && view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 120
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() == 90;
	}

	private static String title(Activity activity) {
		return ((TextView) activity.getWindow().getDecorView().findViewWithTag("title")).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static EditText field(Activity search, int id) {
		// Each clearable field holds its edit text and a clear button.
		return search.findViewById(id).findViewById(R.id.clearable_edit);
	}

	private static void clear(Activity search, int id) {
		search.findViewById(id).findViewById(R.id.clearable_button_clear).performClick();
	}

	/**
	 * A down and an up at (1, 1) inside the view. The fields react to touch, which performClick
	 * would not pass through.
	 */
	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Taps the town field and the popup's row for the town. */
	private static void pickTown(Activity search, String town) {
		touch(search.findViewById(R.id.roadexcavation_townId));
		ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tracks);
		// Every row whose title matches is clicked, and a name with no row clicks nothing.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (text(rows.getChildAt(i), R.id.tv_title).equals(town))
				rows.getChildAt(i).performClick();
		// Runs the pick's posted work before the test reads the field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the date field and sets the date in the picker it opens (month from 0). */
	private static void pickDate(EditText field, int year, int month, int day) {
		touch(field);
		// Runs the tap's posted work so the picker is showing.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// updateDate followed by OK writes the field; the month here counts from 0.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
