/*
 * Robolectric tests that drive the app's citizen-report screens end to end, through the main menu,
 * the report list, report detail, the new-report form with its map and camera, feedback mail and
 * slide-to-call. Each test builds real activities and taps their views, then waits on the main
 * looper through the AppTestBase helpers (open, launch, waitForStarted, waitForAlert,
 * giveLocation, goOffline). It checks what the screens show and what reached the stub server.
 * Saved reports live in the PublicVars store, so tests seed it with saveRecords or putRecord
 * before a screen reads it. Camera capture goes through a MediaProvider registered in place of the
 * device's media provider.
 */
package com.example.pthgrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ezek.bean.PublicVars;
import ezek.net.HttpPostUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Main menu, citizen reports and their status, feedback mail, slide to call. */
public class ReportJobsTest extends AppTestBase {
	/**
	 * The exact text of the app's network alert; several tests compare it by equality, so a change
	 * to the app's wording fails all of them.
	 */
	private static final String NETWORK = "尚未連接Internet或後端伺服主機忙碌中，請稍後再試";

	// ---- main menu ----

	@Test
	public void mainMenuLaysOutClearsTempImagesReadsReportsAndOpensList() throws Exception {
		// Seeds TempImages with one stale file so the test can show that starting the main menu
		// empties the folder.
		File temp = new File(Environment.getExternalStorageDirectory(), "TempImages");
		temp.mkdirs();
		new FileOutputStream(new File(temp, "old.jpg")).close();
		// One saved report numbered 1020001, so the list opened later has a row to read back.
		saveRecords(1);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idles the main looper so the layout pass that scales the menu has run before positions
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		// 768x1024 design pixels scaled to the 320x470 screen.
		int[] at = new int[2];
		main.findViewById(R.id.menu01).getLocationInWindow(at);
		// Integer math: 40 * 320 = 12800, and 12800 / 768 = 16, so the left edge is 16 px.
		assertEquals(40 * 320 / 768, at[0]);
		// 380 * 470 / 1024f = 174.41, truncated to 174.
		assertEquals((int) (380 * 470 / 1024f), at[1]);
		// 320 / 768f is about 0.4167; 281 times that is 117.08, truncated to a width of 117.
		assertEquals((int) (281 * (320 / 768f)), main.findViewById(R.id.menu01).getWidth());
		// The stale file written above is gone by the time the menu is set up.
		assertEquals(0, temp.list().length);

		main.findViewById(R.id.menu01).performClick();
		Intent list = waitForStarted(main);
		assertEquals(PotholesBulletinActivity.class.getName(), list.getComponent().getClassName());
		PotholesBulletinActivity screen = open(list);
		// rowText builds row 0 through the adapter, so the check does not wait on the ListView's
		// own layout.
		assertEquals("1020001", rowText(screen, 0, R.id.pothole_item_text1));
	}

	@Test
	public void offlineMenusShowNetworkAlert() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		goOffline();
		// Three of the menu buttons need the network; menu03 (mail) is tested offline separately
		// and does start.
		for (int id : new int[] { R.id.menu01, R.id.menu02, R.id.menu05 }) {
			main.findViewById(id).performClick();
			assertEquals(NETWORK, waitForAlert());
			// Each alert is dismissed before the next tap so waitForAlert reads a fresh dialog
			// every loop.
			latestAlert().dismiss();
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}

	// Both screen bases keep only the back key; volume and menu keys go on to the system.
	@Test
	public void keysOtherThanBackPassOnToTheSystem() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PotholesBulletinActivity list = open(new Intent(RuntimeEnvironment.getApplication(), PotholesBulletinActivity.class));
		for (Activity screen : new Activity[] { main, list }) {
			for (int key : new int[] { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_MENU }) {
				// false means neither screen consumed the key, so the system's volume and menu
				// handling still runs.
				assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			}
		}
	}

	// ---- feedback mail ----

	@Test
	public void feedbackMailStartsMailtoEvenOffline() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Going offline first shows the mail button does no network check.
		goOffline();
		main.findViewById(R.id.menu03).performClick();
		Intent mail = waitForStarted(main);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The subject travels inside the mailto URI, not as an extra, so a mail app sees it in the
		// data.
		assertEquals("mailto:service@example.com?subject=路見不平意見反應", mail.getData().toString());
	}

	// ---- slide to call ----

	@Test
	public void slideToEndCallsAndLettingGoEarlyDoesNot() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View knob = main.findViewById(R.id.mainview_callbutton);
		int[] at = new int[2];
		knob.getLocationInWindow(at);
		// Touch starts at the knob's centre in window coordinates, which is what
		// dispatchTouchEvent expects.
		float x = at[0] + knob.getWidth() / 2f, y = at[1] + knob.getHeight() / 2f;
		// end is the room left between the knob's right edge and its parent's right edge, the full
		// slide distance.
		float end = ((View) knob.getParent()).getWidth() - knob.getRight();
		// A gap above 20 px keeps the half-way slide clearly short of the end.
		assertTrue(end > 20);

		// Half the distance then release: no call starts.
		slide(main, x, y, end / 2);
		assertNull(shadowOf(main).getNextStartedActivity());

		slide(main, x, y, end);
		Intent call = waitForStarted(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:087320415", call.getData().toString());
		// After a completed slide the knob springs back to translation 0.
		assertEquals(0f, knob.getTranslationX(), 0f);
	}

	// ---- report list ----

	@Test
	public void reportListShowsSavedReportsOrEmptyText() throws Exception {
		PotholesBulletinActivity empty = open(new Intent(RuntimeEnvironment.getApplication(), PotholesBulletinActivity.class));
		View emptyText = empty.findViewById(R.id.emptyList);
		// With no saved reports the empty-list text shows instead of rows.
		assertEquals(View.VISIBLE, emptyText.getVisibility());
		assertEquals("尚無通報紀錄", ((TextView) emptyText).getText().toString());

		PublicVars.putRecord(record("1020001", 1));
		PublicVars.putRecord(record("1020002", 2));
		PotholesBulletinActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), PotholesBulletinActivity.class));
		// Two records hide the empty text and give two rows.
		assertEquals(View.GONE, screen.findViewById(R.id.emptyList).getVisibility());
		ListView list = screen.findViewById(R.id.pothole_ListView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1020002", rowText(screen, 1, R.id.pothole_item_text1));
		// Row 1 shows record 2's rptTime string as it was stored.
		assertEquals("115/01/02 10:00:00", rowText(screen, 1, R.id.pothole_item_text2));
		assertEquals("屏東縣屏東市自由路2號", rowText(screen, 1, R.id.pothole_item_text3));
	}

	// ---- report status ----

	@Test
	public void reportStatusShowsDetailMapAndPhotos() throws Exception {
		// Posts a real report so the stub server knows this number, then marks it repaired so the
		// detail has server-side status fields.
		String no = postReport();
		server.completeDefect(no, "已完成修補", "2026/01/10");
		Map<String, Object> record = record(no, 1);
		// A 40x30 local photo is stored with the record; the photo pager later proves it shows
		// this bitmap by its width.
		record.put("photo1", jpeg(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		PublicVars.putRecord(record);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu01).performClick();
		// Reaches the list through the menu, as a user does, rather than opening it directly.
		PotholesBulletinActivity list = open(waitForStarted(main));
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) list.findViewById(R.id.pothole_ListView)).getChildAt(0).performClick();
		PotholesBulletinDetailActivity detail = open(waitForStarted(list));

		assertEquals(no, text(detail, R.id.potholesBulletinDetail_defectNo));
		assertEquals("115/01/01 10:00:00", text(detail, R.id.potholesBulletinDetail_rptTime));
		// The position line shows the stored LatLng string as is, longitude first, while the map
		// below uses the numeric lat and lng.
		assertEquals("(120.488, 22.6727)", text(detail, R.id.potholesBulletinDetail_position));
		assertEquals("屏東縣屏東市自由路1號", text(detail, R.id.potholesBulletinDetail_defAddr));
		assertEquals("裂縫", text(detail, R.id.potholesBulletinDetail_misTyp));
		// procMemo, isCompleted and comDate come from the server reply set by completeDefect, not
		// from the local record.
		assertEquals("已完成修補", text(detail, R.id.potholesBulletinDetail_procMemo));
		assertEquals("是", text(detail, R.id.potholesBulletinDetail_isCompleted));
		assertEquals("2026/01/10", text(detail, R.id.potholesBulletinDetail_comDate));
		ImageView repair = detail.findViewById(R.id.potholesBulletinDetail_photoUrl);
		// The repair photo is downloaded, so the test waits until a bitmap replaces the
		// placeholder.
		waitFor(() -> repair.getDrawable() instanceof BitmapDrawable);

		detail.findViewById(R.id.potholesBulletinDetail_mapbutton).performClick();
		BulletinMapActivity map = open(waitForStarted(detail));
		Marker marker = map(map).getMarkers().get(0);
		assertEquals(22.6727, marker.getPosition().latitude, 1e-9);
		assertEquals(120.488, marker.getPosition().longitude, 1e-9);
		// Opened from a report's detail, the map is read-only: the marker cannot be dragged and
		// the confirm footer is hidden.
		assertFalse(marker.isDraggable());
		assertEquals(View.GONE, map.findViewById(R.id.bulletin_footer).getVisibility());

		detail.findViewById(R.id.potholesBulletinDetail_photo1).performClick();
		PhotoViewActivity photos = open(waitForStarted(detail));
		ViewPager pager = photos.findViewById(R.id.viewpager);
		// The pager has four pages and opens on page 0, the slot tapped.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		ImageView first = photoPage(pager, 0);
		// Width 40 matches the bitmap stored in photo1 above.
		assertEquals(40, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());

		repair.performClick();
		Intent repairPhoto = waitForStarted(detail);
		// The URL has an explicit :80 because postReport's address has no port and the app builds
		// photo links from its server base plus the defect number and _1.jpg.
		assertEquals("http://127.0.0.1:80/PatrolWebService/Photo/" + no + "_1.jpg", repairPhoto.getStringExtra("url"));
		PhotoViewActivity repairView = open(repairPhoto);
		ImageView shown = photoPage(repairView.findViewById(R.id.viewpager), 0);
		waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void reportStatusServerErrorShowsNetworkAlert() throws Exception {
		// The detail fetch for this number ends in the network alert rather than a detail screen.
		PublicVars.putRecord(record("9999999", 1));
		PotholesBulletinActivity list = open(new Intent(RuntimeEnvironment.getApplication(), PotholesBulletinActivity.class));
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) list.findViewById(R.id.pothole_ListView)).getChildAt(0).performClick();
		assertEquals(NETWORK, waitForAlert());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	// ---- new report ----

	@Test
	public void newReportIsSentSavedAndListedAfterRestart() throws Exception {
		// Ten saved reports fill the store, numbered 1020001 to 1020010, so the new one pushes the
		// oldest out.
		saveRecords(10);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu01).performClick();
		PotholesBulletinActivity list = open(waitForStarted(main));
		navButton(list, 1).performClick();
		BulletinUploadActivity form = open(waitForStarted(list));
		// The contact fields are prefilled from the last saved report, record 10, whose rptMan
		// ends in 10.
		assertEquals("王小明10", text(form, R.id.bulletin_rptMan));
		assertEquals("0912345678", text(form, R.id.bulletin_rptTel));
		assertEquals("ming@example.com", text(form, R.id.bulletin_rptEmail));
		// The volunteer box is checked because the saved record's isVol holds the checked value.
		assertTrue(((CheckBox) form.findViewById(R.id.bulletin_isVol)).isChecked());

		giveLocation(22.6727, 120.4880);
		// The address comes from a lookup on the fix, so the test waits for it rather than reading
		// it at once.
		waitFor(() -> text(form, R.id.bulletin_defAddr).equals("屏東縣屏東市自由路"));
		assertEquals("(22.6727, 120.488)", text(form, R.id.bulletin_position));
		assertEquals(View.VISIBLE, form.findViewById(R.id.bulletin_mapbutton).getVisibility());

		// Row 2 of the popup, counted from 0; the server later receives misTyp 3, one-based.
		chooseDamage(form, 2);
		assertEquals("表面破壞", text(form, R.id.bulletin_misTyp));

		// Photos are taken in slots 3 and 4, yet they are shown in slots 1 and 2, so slot 3 holds
		// no 200-wide picture.
		answerCamera(form, openCamera(form, R.id.bulletin_photo3));
		answerCamera(form, openCamera(form, R.id.bulletin_photo4));
		// 800x600 photos, shown at 200x150 from the first slot on.
		assertEquals(200, shownWidth(form, R.id.bulletin_photo1));
		// 800 / 4 = 200, matching the 200x150 thumbnails.
		assertEquals(200, shownWidth(form, R.id.bulletin_photo2));
		assertTrue(shownWidth(form, R.id.bulletin_photo3) != 200);

		// The looked-up address can be corrected by hand.
		((EditText) form.findViewById(R.id.bulletin_defAddr)).setText("屏東縣屏東市自由路100號前");
		((EditText) form.findViewById(R.id.bulletin_memo)).setText("人孔蓋下陷");
		navButton(form, 1).performClick();
		// 1030001 is the number the stub server hands out for the first report it receives in this
		// test.
		assertEquals("資料已成功傳送,受理單號為1030001, 感謝您的通報", waitForAlert());
		List<Map<String, String>> sent = server.reports();
		assertEquals(1, sent.size());
		Map<String, String> r = sent.get(0);
		assertEquals("屏東縣屏東市自由路100號前", r.get("defAddr"));
		assertEquals("22.6727", r.get("defLat"));
		assertEquals("120.488", r.get("defLon"));
		// Row index 2 is sent as code 3.
		assertEquals("3", r.get("misTyp"));
		assertEquals("人孔蓋下陷", r.get("memo"));
		assertEquals("王小明10", r.get("rptMan"));
		// A checked volunteer box is sent as 1.
		assertEquals("1", r.get("isVol"));
		// Two photos were taken, so photoCount is 2 even though they were shot into slots 3 and 4.
		assertEquals("2", r.get("photoCount"));
		// The form closes only after the success alert's positive button is pressed.
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(form::isFinishing);

		// A restart: the saved reports come back from the device, the oldest one dropped.
		PublicVars.getCitizenRecords().clear();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		again.findViewById(R.id.menu01).performClick();
		PotholesBulletinActivity relisted = open(waitForStarted(again));
		// 10 old plus 1 new is 11; the list keeps 10, so 1020001 is gone.
		assertEquals(10, ((ListView) relisted.findViewById(R.id.pothole_ListView)).getAdapter().getCount());
		// Oldest first: row 0 is now 1020002 and row 9 the new report.
		assertEquals("1020002", rowText(relisted, 0, R.id.pothole_item_text1));
		assertEquals("1030001", rowText(relisted, 9, R.id.pothole_item_text1));
		// The hand-corrected address, not the looked-up one, is what was saved.
		assertEquals("屏東縣屏東市自由路100號前", rowText(relisted, 9, R.id.pothole_item_text3));
	}

	@Test
	public void sendChecksAreaThenRequiredFields() throws Exception {
		String area = "[位置座標]不在屏東縣境內, 或目前無法使用GPS定位服務取得位置座標";
		String required = "[位置描述]、[損壞類型]、[姓名]、[連絡電話]、[email]皆必須輸入, 並至少拍攝一張現場照片";
		ActivityController<BulletinUploadActivity> first = launch(new Intent(RuntimeEnvironment.getApplication(), BulletinUploadActivity.class));
		// Sending before any fix gives the area alert first.
		navButton(first.get(), 1).performClick();
		assertEquals(area, waitForAlert());
		latestAlert().dismiss();
		// A fix outside the county still gets the area alert, and the area check runs before the
		// required-field check.
		giveLocation(25.04, 121.51);
		waitFor(() -> !text(first.get(), R.id.bulletin_position).isEmpty());
		navButton(first.get(), 1).performClick();
		assertEquals(area, waitForAlert());
		latestAlert().dismiss();
		// The left button leaves the form; the controller is then taken down so the second form
		// starts fresh.
		navButton(first.get(), 0).performClick();
		first.pause().stop().destroy();

		BulletinUploadActivity form = open(new Intent(RuntimeEnvironment.getApplication(), BulletinUploadActivity.class));
		giveLocation(22.6727, 120.4880);
		waitFor(() -> text(form, R.id.bulletin_defAddr).equals("屏東縣屏東市自由路"));
		navButton(form, 1).performClick();
		// With a fix in the county but nothing else filled in, the required-fields alert shows.
		assertEquals(required, waitForAlert());
		latestAlert().dismiss();
		chooseDamage(form, 0);
		((EditText) form.findViewById(R.id.bulletin_rptMan)).setText("王小明");
		((EditText) form.findViewById(R.id.bulletin_rptTel)).setText("0912345678");
		((EditText) form.findViewById(R.id.bulletin_rptEmail)).setText("ming@example.com");
		// Damage type, name, phone and email are now filled but no photo was taken, so the same
		// alert shows again.
		navButton(form, 1).performClick();
		assertEquals(required, waitForAlert());
		// Neither failed send reached the server.
		assertTrue(server.reports().isEmpty());
	}

	@Test
	public void newReportLeftBeforeTheFirstFixGetsItOnReturn() throws Exception {
		ActivityController<BulletinUploadActivity> form = launch(new Intent(RuntimeEnvironment.getApplication(), BulletinUploadActivity.class));
		// The form goes to the background and back before any fix has arrived.
		form.pause().stop().restart().resume();
		giveLocation(22.6727, 120.4880);
		// The first fix after the return still fills address and position, so location updates
		// resume when the screen comes back.
		waitFor(() -> text(form.get(), R.id.bulletin_defAddr).equals("屏東縣屏東市自由路"));
		assertEquals("(22.6727, 120.488)", text(form.get(), R.id.bulletin_position));
	}

	@Test
	public void newReportPhotoArrivesAfterTheScreenIsRebuilt() throws Exception {
		ActivityController<BulletinUploadActivity> form = launch(new Intent(RuntimeEnvironment.getApplication(), BulletinUploadActivity.class));
		Intent camera = openCamera(form.get(), R.id.bulletin_photo2);
		// The activity is rebuilt while the camera is out, and the result goes to the new
		// instance.
		form.recreate();
		answerCamera(form.get(), camera);
		// The photo still lands in the first slot, so the pending capture survives the rebuild.
		assertEquals(200, shownWidth(form.get(), R.id.bulletin_photo1));
	}

	// ---- adjust position ----

	@Test
	public void adjustPositionBringsDraggedPointBack() throws Exception {
		ActivityController<BulletinUploadActivity> form = formWithFix();
		EditText address = form.get().findViewById(R.id.bulletin_defAddr);
		// Focus on the address field and a hand-typed value before the map opens; the adjusted
		// point must replace them.
		assertTrue(address.requestFocus());
		address.setText("屏東縣屏東市自由路1號");
		ActivityController<BulletinMapActivity> map = openMap(form);
		Marker marker = map(map.get()).getMarkers().get(0);
		// Opened from the form, the marker can be dragged and the confirm footer shows.
		assertTrue(marker.isDraggable());
		assertEquals(22.6727, marker.getPosition().latitude, 1e-9);
		assertEquals(View.VISIBLE, map.get().findViewById(R.id.bulletin_footer).getVisibility());

		map(map.get()).performMarkerDrag(marker, new LatLng(22.5505, 120.5426));
		// Right button confirms the dragged point; a point inside the county lets the map finish
		// at once.
		navButton(map.get(), 1).performClick();
		assertTrue(map.get().isFinishing());
		backTo(form, map);
		// Returning triggers a fresh address lookup for the dragged point, overwriting the typed
		// address.
		waitFor(() -> text(form.get(), R.id.bulletin_defAddr).equals("屏東縣潮州鎮新生路"));
		assertEquals("(22.5505, 120.5426)", text(form.get(), R.id.bulletin_position));
	}

	@Test
	public void adjustPositionOutsidePingtungAlertsAndCancelKeepsPoint() throws Exception {
		ActivityController<BulletinUploadActivity> form = formWithFix();
		ActivityController<BulletinMapActivity> map = openMap(form);
		Marker marker = map(map.get()).getMarkers().get(0);
		map(map.get()).performMarkerDrag(marker, new LatLng(25.04, 121.51));
		navButton(map.get(), 1).performClick();
		// A dragged point outside the county is refused with an alert and the map stays open.
		assertEquals("[位置座標]不在屏東縣境內", waitForAlert());
		assertFalse(map.get().isFinishing());
		latestAlert().dismiss();

		// The left button cancels without applying the drag.
		navButton(map.get(), 0).performClick();
		assertTrue(map.get().isFinishing());
		backTo(form, map);
		waitFor(() -> text(form.get(), R.id.bulletin_defAddr).equals("屏東縣屏東市自由路"));
		// After cancel the form keeps its first fix and the address looked up for it.
		assertEquals("(22.6727, 120.488)", text(form.get(), R.id.bulletin_position));
	}

	// ---- helpers ----

	/** A new report with its first fix and the address for it. */
	private static ActivityController<BulletinUploadActivity> formWithFix() throws Exception {
		ActivityController<BulletinUploadActivity> form = launch(new Intent(RuntimeEnvironment.getApplication(), BulletinUploadActivity.class));
		giveLocation(22.6727, 120.4880);
		// Returns only once the looked-up address is in place, so callers start from a settled
		// form.
		waitFor(() -> text(form.get(), R.id.bulletin_defAddr).equals("屏東縣屏東市自由路"));
		return form;
	}

	/** Taps the form's map button and opens the map it starts, over the form. */
	private static ActivityController<BulletinMapActivity> openMap(ActivityController<BulletinUploadActivity> form) throws Exception {
		form.get().findViewById(R.id.bulletin_mapbutton).performClick();
		Intent intent = waitForStarted(form.get());
		// The form asks for a draggable map with the drag extra set to 1; the detail screen's map
		// is opened without it.
		assertEquals(1, intent.getIntExtra("drag", 0));
		// Pausing and stopping the form mimics it going behind the map before the map is launched.
		form.pause().stop();
		return launch(intent);
	}

	/** The map has finished: the form comes back to the front. */
	private static void backTo(ActivityController<BulletinUploadActivity> form, ActivityController<BulletinMapActivity> map) {
		// Replays Android's order when a top screen finishes: the map pauses, the form restarts
		// and resumes, then the map stops and is destroyed.
		map.pause();
		form.restart().resume();
		map.stop().destroy();
	}

	/** Opens the damage-type popup by focusing its field, and picks the row. */
	private static void chooseDamage(Activity form, int row) {
		View field = form.findViewById(R.id.bulletin_misTyp);
		// Robolectric's getCurrentFocus only answers what the test sets; a device answers the field.
		shadowOf(form).setCurrentFocus(field);
		// Focusing the field is what opens the popup; no tap is involved.
		field.requestFocus();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup rows = popup.getContentView().findViewById(R.id.tracks);
		// The popup lists four damage types.
		assertEquals(4, rows.getChildCount());
		rows.getChildAt(row).performClick();
		// Picking a row closes the popup.
		assertFalse(popup.isShowing());
	}

	/**
	 * The device's media provider, which Robolectric lacks: the app targets SDK 22, so starting the
	 * camera has its output file scanned into a media URI (content://media/scanned + file path).
	 */
	public static class MediaProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/scanned" + path));
			return out;
		}
		/**
		 * Other provider calls return null or 0.
		 */
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	/** Taps a photo slot: the camera intent that it starts. */
	private static Intent openCamera(Activity form, int slot) {
		// The provider must be registered under the media authority before the tap, since starting
		// the camera asks it for the output URI.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		form.findViewById(slot).performClick();
		// The camera is started for a result; the intent carries the output URI the app expects
		// the picture at.
		Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		return capture;
	}

	/** Answers the camera with a JPEG written where it asks. */
	private static void answerCamera(Activity form, Intent capture) throws Exception {
		// The app's output URI from the capture intent; the picture must be written where it
		// points.
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		// A plain grey 800x600 bitmap; only its size matters to the thumbnail checks.
		picture.eraseColor(Color.GRAY);
		assertTrue(out.toString().startsWith("content://media/scanned/"));
		// The camera writes the media entry: the file it was scanned from.
		try (OutputStream file = new FileOutputStream(out.getPath().substring("/scanned".length()))) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		// RESULT_OK with no data intent, so the app must read the picture from the file it named,
		// not from the result.
		shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** A button of the screen's navigation bar: 0 left, 1 right. */
	private static View navButton(Activity activity, int which) {
		// The bar's buttons are tagged with Integer objects; findViewWithTag matches by equals, so
		// only Integer 0 or 1 finds them.
		return activity.getWindow().getDecorView().findViewWithTag(Integer.valueOf(which));
	}

	private static void slide(Activity activity, float x, float y, float by) {
		long t = SystemClock.uptimeMillis();
		// One down, five moves at even steps of by / 5, 20 ms apart, then the up at 120 ms, all
		// along the same y.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + by * i / 5, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + by, y, 0));
	}

	private static int shownWidth(Activity activity, int id) {
		// Width of the bitmap the slot shows; throws if the slot has no BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	/** The text a list row shows, built as the list builds it. */
	private static String rowText(Activity activity, int row, int id) {
		ListView list = activity.findViewById(R.id.pothole_ListView);
		// A null convert view makes the adapter build a new row, so this works whether or not the
		// ListView has laid out its children.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A saved report as the new-report screen keeps it. */
	private static Map<String, Object> record(String no, int n) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("defectNo", no);
		// rptTime is built from n, so each record's time text differs with its index.
		m.put("rptTime", "115/01/0" + n + " 10:00:00");
		// The LatLng display string puts longitude first, while lat and lng hold the numbers
		// separately.
		m.put("LatLng", "(120.488, 22.6727)");
		m.put("lat", 22.6727);
		m.put("lng", 120.488);
		m.put("defAddr", "屏東縣屏東市自由路" + n + "號");
		m.put("misTyp", "裂縫");
		m.put("memo", "路面坑洞");
		m.put("rptMan", "王小明" + n);
		m.put("rptTel", "0912345678");
		m.put("rptEmail", "ming@example.com");
		// Stored as the checked value, which the form reads back as a checked volunteer box.
		m.put("isVol", "是");
		return m;
	}

	/** Puts n reports on the device, as earlier sessions of the app saved them. */
	private static void saveRecords(int n) {
		for (int i = 1; i <= n; i++) {
			// Numbers run 1020001 to 1020000 + n, and rptMan ends in the index, so the last
			// record's contact fields are the ones a new form shows.
			PublicVars.putRecord(record("" + (1020000 + i), i));
		}
		// A bare activity serves only as the Context for writing the store to the device.
		PublicVars.writeCitizenRecords(Robolectric.buildActivity(Activity.class).get());
		// The in-memory list is emptied so the app under test has to load the records from what
		// was written.
		PublicVars.getCitizenRecords().clear();
	}

	/** Posts a report to the server as the app does, and returns its number. */
	private static String postReport() throws Exception {
		// The address has no port, so HTTP's default 80 is used, the port the stub server listens
		// on.
		HttpPostUtil post = new HttpPostUtil("http://127.0.0.1/PatrolWebService/Api/insertDefectByCitizen");
		String[] kv = { "login_check", "PASS", "defLat", "22.6727", "defLon", "120.488", "misTyp", "1", "rptMan", "王小明",
				"rptTel", "0912345678", "rptEmail", "ming@example.com" };
		// kv holds key, value pairs side by side, so it steps by two; its 16 entries give 8 text
		// fields.
		for (int i = 0; i < kv.length; i += 2) {
			post.addTextParameter(kv[i], kv[i + 1]);
		}
		post.addFileParameter("photo1.jpg", jpeg(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
		// The server answers with JSON, and its defectNo is the number later tests look up.
		return new JSONObject(post.send()).getString("defectNo");
	}

	private static byte[] jpeg(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 JPEG bytes, the same encoding answerCamera writes to files.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
