package com.belratro.android.mapmystepnew;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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

	/** Runs what the screens posted to the main thread (onPostExecute, dialogs). */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs a user in the way the sign-in screen leaves it in the preferences. */
	static void signIn(String uname, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userlogindetails", Context.MODE_PRIVATE).edit()
				.putString("uname", uname).putString("unametwo", Ipsum.encrypt(password)).commit();
	}
}
