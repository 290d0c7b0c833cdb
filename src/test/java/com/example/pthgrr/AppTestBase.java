package com.example.pthgrr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import ezek.bean.PublicVars;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.PatrolServer;

/**
 * Runs each test against the replacement server on 127.0.0.1:80 (R.string.ip), with the app's
 * shared state (PublicVars) as a fresh start leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected PatrolServer server;

	@Before
	public void startServer() throws Exception {
		// Binds port 80 before every test. The stop after each test frees it for the next.
		server = PatrolServer.start(80);
		// PublicVars is static and outlives a test. Any field added there needs resetting here, or
		// one test's state leaks into the next.
		PublicVars.getCitizenRecords().clear();
		PublicVars vars = PublicVars.getInstance();
		vars.setLocation(null);
		vars.setBulletinLocation(null);
		vars.setCaseListJson(null);
		vars.setFilterType(1);
		vars.setTownId(-1);
		vars.setConSDate("");
		vars.setConEDate("");
		vars.setRoadName("");
		vars.setRefresh(false);
		vars.setDetail_index(-1);
		vars.clearPhotos();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, its clock going with real time, and lets worker threads (ThreadWork)
	 * go on, until done says so. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Ten seconds of wall time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Advances the main looper's clock 10 ms and runs what falls due, so posted UI work
			// and delayed messages move on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Real time for worker threads to finish their network calls.
			Thread.sleep(10);
		}
	}

	/** Waits for the activity to start another one, and returns that intent. */
	protected static Intent waitForStarted(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so the array keeps the one that ended the
		// wait.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for an alert other than a progress dialog to show, and returns its message. */
	protected static String waitForAlert() throws InterruptedException {
		// ProgressDialog is an AlertDialog too, so it is excluded explicitly.
		waitFor(() -> latestAlert() != null && latestAlert().isShowing() && !(latestAlert() instanceof ProgressDialog));
		// Only the latest alert is read. An earlier one still showing is not seen.
		return shadowOf(latestAlert()).getMessage().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the activity that the intent names, as the app would. */
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		return AppTestBase.<T>launch(intent).get();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> launch(Intent intent) throws Exception {
		// The intent must name a component, or getComponent() is null and this throws.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The map of the screen's map fragment. */
	protected static GoogleMap map(FragmentActivity screen) {
		// The cast throws unless that screen's fragment_roadMap is a SupportMapFragment.
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_roadMap)).getMap();
	}

	protected static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, haveInternet reports offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Gives a fresh fix on the GPS provider to whoever listens. */
	protected static void giveLocation(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		// Both clocks are set, so the fix is current by wall time and by elapsed realtime.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(location);
	}

	/** The pager's index-th photo page in place, or null. */
	protected static ImageView photoPage(ViewPager pager, int index) {
		List<ImageView> pages = new ArrayList<ImageView>();
		// Non-image children are skipped, so index counts image pages only. Pages the pager has
		// not instantiated are absent.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i) instanceof ImageView)
				pages.add((ImageView) pager.getChildAt(i));
		return index < pages.size() ? pages.get(index) : null;
	}

	protected static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
