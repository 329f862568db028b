package com.belratro.android.mapmystepnew;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Settings and small helpers shared by every screen.
 */
public class Ipsum {

	/**
	 * Address of the app's server, ending in "/". A setting: the system property
	 * "mapmystep.site" overrides the default, the server stand-in on this machine.
	 */
	public static String siteAddress = System.getProperty("mapmystep.site",
			"http://localhost:8089/");

	public static String[] countries = { "India", "Nepal", "Bangladesh",
			"Sri Lanka", "United Arab Emirates", "United Kingdom",
			"United States" };

	public static String[] stateslist = { "Andhra Pradesh", "Bihar", "Delhi",
			"Gujarat", "Karnataka", "Kerala", "Maharashtra", "Punjab",
			"Rajasthan", "Tamil Nadu", "Telangana", "Uttar Pradesh",
			"West Bengal" };

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	/** Reversible form of the password kept in the preferences. */
	public static String encrypt(String plain) {
		return Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP);
	}

	public static String decrypt(String stored) {
		return new String(Base64.decode(stored, Base64.NO_WRAP));
	}

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void hideSoftKeyboard(Activity activity, View view) {
		if (activity == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
