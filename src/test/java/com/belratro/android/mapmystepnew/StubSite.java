package com.belratro.android.mapmystepnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mapmystep.server.StubServer;

/**
 * Base of the screen tests: starts the server stand-in once, on a free port of this
 * machine, points Ipsum.siteAddress at it, and runs the screens' AsyncTasks' background
 * work inline.
 */
public abstract class StubSite {
	static StubServer server;
	private final List<StubServer> others = new ArrayList<>();

	@Before
	public void startStubServer() throws Exception {
		synchronized (StubSite.class) {
			if (server == null) {
				server = new StubServer("stubs/server/data.txt").start(0);
				System.setProperty("mapmystep.site", server.siteAddress());
			}
		}
		Ipsum.siteAddress = server.siteAddress();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopOtherServers() {
		for (StubServer other : others) {
			other.stop();
		}
	}

	/**
	 * Points the app at a second stand-in, on a free port and stopped after the test, whose
	 * method gives a reply the store never gives (an empty table, an unexpected text).
	 */
	StubServer serverAnswering(String method, StubServer.Soap answer) throws IOException {
		StubServer other = new StubServer("stubs/server/data.txt").start(0);
		other.soap(method, answer);
		others.add(other);
		Ipsum.siteAddress = other.siteAddress();
		return other;
	}

	/** Runs what the screens posted to the main thread (onPostExecute, dialogs). */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps a view and lets what it started finish. */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Signs a user in the way the sign-in screen leaves it in the preferences. */
	static void signIn(String uname, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userlogindetails", Context.MODE_PRIVATE).edit()
				.putString("uname", uname).putString("unametwo", Ipsum.encrypt(password)).commit();
	}
}
