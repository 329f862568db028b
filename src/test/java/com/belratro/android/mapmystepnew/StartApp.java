package com.belratro.android.mapmystepnew;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user would (README): the server stand-in in-process, then the launcher's
 * screen, and prints what the home screen shows. Not part of the test run (surefire skips the name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends StubSite {

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity home = Robolectric
				.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))
				.setup().get();
		idle();
		System.out.println("server stand-in at " + server.siteAddress());
		print(home.getWindow().getDecorView());
	}

	static void print(View v) {
		if (v instanceof TextView && v.isShown()) {
			String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()) + ": ";
			System.out.println(id + ((TextView) v).getText());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i));
		}
	}
}
