/*
 * Stand-in for Google Play services' GooglePlayServicesUtil: the device is taken to have the
 * services, and the error dialog is a plain AlertDialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS, whatever the device has.
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play 服務無法使用 (" + errorCode + ")")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
