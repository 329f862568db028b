/*
 * Robolectric tests cover the home screen, sign-in, forgotten password, registration, the
 * signed-in dashboard and its cart, and the push-message service, all against the test server from
 * StubSite. The helpers build on one another: newUser stores a user row in server.store, start
 * builds and settles an activity, signInOnScreen drives the sign-in screen with start, type and
 * click, and opened reads the next started intent and checks its target. Users get unique names
 * through nanoTime, so the tests share one store without clashing. Some tests swap the server's
 * answer or set Ipsum.siteAddress to a site that answers nothing, to reach the failure paths.
 */
package com.belratro.android.mapmystepnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import mapmystep.server.Table;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StubSite {

	/** A fresh stored user (password "pw1") with this first name. */
	static String newUser(String first) {
		// nanoTime keeps every call's user distinct in the shared store. The same value is stored
		// as uname and Email, and sign-in later copies Email into useremail.
		String u = first.toLowerCase() + System.nanoTime() + "@home.test";
		server.store.insert("users", "uname", u, "password", "pw1", "Firstname", first, "Email", u);
		return u;
	}

	static <T extends Activity> T start(Class<T> screen) {
		// idle() runs after setup so that work queued while the activity started has finished
		// before the test reads its views.
		T a = Robolectric.buildActivity(screen).setup().get();
		idle();
		return a;
	}

	/** The screen the activity started last, checked to be the given class. */
	static Intent opened(Activity a, Class<?> screen) {
		// getNextStartedActivity consumes the intent, so each call checks the next screen in
		// order, and a second call for the same click finds nothing.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Signs in through the sign-in screen; the screen is returned. */
	static MapMyStep_Login signInOnScreen(String uname, String password) {
		MapMyStep_Login login = start(MapMyStep_Login.class);
		type(login, R.id.et_username, uname);
		type(login, R.id.et_password, password);
		click(login, R.id.tv_signin);
		return login;
	}

	@Test
	public void homeGreetsGuestOrUserAndTilesOpenTheirScreens() {
		MainActivity home = start(MainActivity.class);
		assertEquals("Welcome: Guest", text(home, R.id.tv_username));
		assertEquals("Signin/Signup", text(home, R.id.tv_login));
		click(home, R.id.tv_login);
		// The flags are compared for equality, so the sign-in intent must carry
		// FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened(home, MapMyStep_Login.class).getFlags());
		int[] tiles = { R.id.tv_ourproducts, R.id.tv_enquiry, R.id.tv_aboutus, R.id.tv_contactus, R.id.tv_askexpert,
				R.id.tv_faq, R.id.tv_news, R.id.tv_questionofday };
		Class<?>[] screens = { MapMyStep_Our_Products.class, MapMyStep_Enquiry.class, MapMyStep_AboutUs.class,
				MapMyStep_ContactUs.class, MapMyStep_AskExpert.class, MapMyStep_Faq.class, MapMyStep_News.class,
				MapMyStep_QuestionOfDay_Activity.class };
		// tiles and screens are parallel arrays: tile i must open screen i. opened() consumes each
		// intent, so one click cannot satisfy the next check.
		for (int i = 0; i < tiles.length; i++) {
			click(home, tiles[i]);
			opened(home, screens[i]);
		}

		String u = newUser("Ravi");
		signInOnScreen(u, "pw1");
		// A fresh home screen built after sign-in greets the user by uname, not by first name, and
		// its login link becomes My Dashboard.
		home = start(MainActivity.class);
		assertEquals("Welcome: " + u, text(home, R.id.tv_username));
		assertEquals("My Dashboard", text(home, R.id.tv_login));
	}

	@Test
	public void myDashboardOpensTheDashboardForAValidSignInAndSignInForAStaleOne() {
		String u = newUser("Mira");
		// signIn stores the credentials without using the screen. The My Dashboard link then
		// checks them, opening the dashboard for pw1 and the sign-in screen once the stored
		// password is wrong.
		signIn(u, "pw1");
		MainActivity home = start(MainActivity.class);
		click(home, R.id.tv_login);
		opened(home, MapMyStep_Login_Home.class);
		// The progress bar must be hidden again once the check returns.
		assertEquals(View.GONE, home.findViewById(R.id.ll_progressbar).getVisibility());

		signIn(u, "old-password");
		home = start(MainActivity.class);
		click(home, R.id.tv_login);
		opened(home, MapMyStep_Login.class);
	}

	@Test
	public void signInStoresTheUserAndOpensTheDashboard() {
		String u = newUser("Kiran");
		MapMyStep_Login login = signInOnScreen(u, "pw1");
		opened(login, MapMyStep_Login_Home.class);
		// The sign-in screen finishes itself after opening the dashboard.
		assertTrue(login.isFinishing());
		SharedPreferences p = prefs("userlogindetails");
		assertEquals(u, p.getString("uname", ""));
		// The password is kept under unametwo in an encoded form, and Ipsum.decrypt turns it back
		// into pw1.
		assertEquals("pw1", Ipsum.decrypt(p.getString("unametwo", "")));
		assertEquals("Kiran", p.getString("fname", ""));
		assertEquals(u, p.getString("useremail", ""));
	}

	@Test
	public void signInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		// A single space counts as an empty field.
		MapMyStep_Login login = signInOnScreen(" ", "pw1");
		assertEquals("fields cannot be empty", ShadowToast.getTextOfLatestToast());
		login = signInOnScreen(newUser("Anu"), "nope");
		assertEquals("Invalid Username or Password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		// An empty data set from Login is reported as No Data Available, which differs from the
		// wrong-password message, and no screen is opened.
		serverAnswering("Login", p -> new Table("status").emptyDataSet());
		login = signInOnScreen(newUser("Anu"), "pw1");
		assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordForKnownAndUnknownUsers() throws Exception {
		MapMyStep_Login login = start(MapMyStep_Login.class);
		// box is fetched once, so the same view's visibility can be followed through the whole
		// test.
		View box = login.findViewById(R.id.ll_forgotdialog);
		click(login, R.id.tv_forgotpassword);
		assertEquals(View.VISIBLE, box.getVisibility());
		click(login, R.id.tv_send);
		assertEquals("Please enter username", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_forgot, "nobody" + System.nanoTime() + "@home.test");
		click(login, R.id.tv_send);
		assertEquals("Invalid Username", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_forgot, newUser("Lata"));
		click(login, R.id.tv_send);
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Password Sent  to your mail", shadowOf(sent).getMessage().toString());
		// Confirming the success dialog hides the forgot box again.
		sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(View.GONE, box.getVisibility());

		// With a site that answers nothing, send leaves the box visible instead of closing it.
		Ipsum.siteAddress = SiteTest.siteAnsweringNothing();
		click(login, R.id.tv_forgotpassword);
		type(login, R.id.et_forgot, "lata@home.test");
		click(login, R.id.tv_send);
		assertEquals(View.VISIBLE, box.getVisibility());
	}

	@Test
	public void registerPicksAClassChecksTheFormAndTheNewUserCanSignIn() {
		MapMyStep_Login login = start(MapMyStep_Login.class);
		click(login, R.id.tv_signup);
		MapMyStep_Register reg = Robolectric
				.buildActivity(MapMyStep_Register.class, opened(login, MapMyStep_Register.class)).setup().get();
		String u = "new" + System.nanoTime() + "@home.test";
		type(reg, R.id.et_username, u);
		type(reg, R.id.et_password, "secret");
		type(reg, R.id.et_confirmpassword, "secret");
		type(reg, R.id.et_firstname, "Neha");
		type(reg, R.id.et_phonenumber, "9000000001");
		type(reg, R.id.et_city, "Pune");
		type(reg, R.id.actv_country, "India");
		type(reg, R.id.actv_state, "Maharashtra");
		click(reg, R.id.tv_register);
		// Every text field is filled but no class is chosen, and that alone gives Field cannot be
		// empty.
		assertEquals("Field cannot be empty", ShadowToast.getTextOfLatestToast());

		click(reg, R.id.sp_class);
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView classes = (ListView) picker.findViewById(R.id.listView1);
		// Row 1 of the class dialog gives Class 8, stored as ClassId 8 once registration succeeds.
		shadowOf(classes).performItemClick(1);
		assertEquals("Class 8", text(reg, R.id.sp_class));

		// Each later fault is tried alone, with the other fields valid, so each toast comes from
		// one check.
		type(reg, R.id.et_confirmpassword, "other");
		click(reg, R.id.tv_register);
		assertEquals("passwords should be equal", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_confirmpassword, "secret");
		type(reg, R.id.et_username, "not-an-email");
		click(reg, R.id.tv_register);
		assertEquals("please enter valid email", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_username, u);
		click(reg, R.id.tv_register);
		assertEquals("Student successfully registered", ShadowToast.getTextOfLatestToast());
		opened(reg, MapMyStep_Login.class);
		assertEquals("8", server.store.one("users", "uname", u).get("ClassId"));

		// The new account signs in with its chosen password and reaches the dashboard.
		opened(signInOnScreen(u, "secret"), MapMyStep_Login_Home.class);
	}

	@Test
	public void registerRefusesATakenEmailAndResetClearsEveryField() {
		MapMyStep_Register reg = start(MapMyStep_Register.class);
		int[] fields = { R.id.et_username, R.id.et_password, R.id.et_confirmpassword, R.id.et_firstname,
				R.id.et_phonenumber, R.id.et_city, R.id.actv_country, R.id.actv_state };
		for (int id : fields) {
			// Every field gets x first, so the reset check proves that each one is cleared,
			// country and state included.
			type(reg, id, "x");
		}
		type(reg, R.id.et_username, newUser("Taken"));
		type(reg, R.id.et_password, "pw1");
		type(reg, R.id.et_confirmpassword, "pw1");
		click(reg, R.id.sp_class);
		// Any class will do here; the taken email is what stops registration.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(0);
		click(reg, R.id.tv_register);
		assertEquals("Email already registered", ShadowToast.getTextOfLatestToast());

		click(reg, R.id.tv_reset);
		for (int id : fields) {
			assertEquals("", text(reg, id));
		}
		// Reset also puts the class picker back to its Select Class prompt.
		assertEquals("Select Class", text(reg, R.id.sp_class));
	}

	@Test
	public void dashboardShowsTheCartCountItsTilesAndLogsOut() {
		String u = newUser("Divya");
		// One cart row for this user gives Cart(1) on the dashboard.
		server.store.insert("cart", "uname", u, "PackageID", "2", "PackageSubscriptionID", "21", "ExpiryDate", "");
		MapMyStep_Login login = signInOnScreen(u, "pw1");
		MapMyStep_Login_Home dash = Robolectric
				.buildActivity(MapMyStep_Login_Home.class, opened(login, MapMyStep_Login_Home.class)).setup().get();
		idle();
		assertEquals("Welcome: Divya", text(dash, R.id.tv_username));
		assertEquals("Cart(1)", text(dash, R.id.tv_cart));
		int[] tiles = { R.id.tv_mycourses, R.id.tv_myreports, R.id.tv_faq, R.id.tv_askexperts, R.id.tv_questionofday,
				R.id.tv_ourproducts };
		// On the dashboard, the tv_faq tile opens MapMyStep_Edit_Profile.
		Class<?>[] screens = { MapMyStep_MyCourses.class, MapMyStep_MyReports.class, MapMyStep_Edit_Profile.class,
				MapMyStep_AskExpert.class, MapMyStep_QuestionOfDay_Activity.class, MapMyStep_Our_Products.class };
		for (int i = 0; i < tiles.length; i++) {
			click(dash, tiles[i]);
			opened(dash, screens[i]);
		}

		// After logout from the menu, home opens and greets a guest, so the stored user is no
		// longer read as signed in.
		shadowOf(dash).clickMenuItem(R.id.menu_logout);
		MainActivity home = Robolectric.buildActivity(MainActivity.class, opened(dash, MainActivity.class)).setup()
				.get();
		assertEquals("Welcome: Guest", text(home, R.id.tv_username));
	}

	@Test
	public void dashboardTurnedWhileTheCartCountLoadsLeavesNoDialogBehind() {
		signIn(newUser("Asha"), "pw1");
		List<Runnable> background = new ArrayList<>();
		// Background AsyncTask work is collected in a list instead of being run, so the cart count
		// is still loading when the activity is recreated.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ActivityController<MapMyStep_Login_Home> c = Robolectric.buildActivity(MapMyStep_Login_Home.class).setup();
		// Right after setup, the latest dialog is the one shown while the count loads.
		Dialog loading = ShadowDialog.getLatestDialog();
		c.recreate();
		// Recreating the activity must dismiss that dialog rather than leave it showing.
		assertFalse(loading.isShowing());
		// Running the held tasks afterwards still updates the new activity to Cart(0), the count
		// for a user with no cart rows.
		background.forEach(Runnable::run);
		idle();
		assertEquals("Cart(0)", text(c.get(), R.id.tv_cart));
	}

	@Test
	public void cartTileOpensTheCartWithTheUsersCartPage() throws Exception {
		String u = newUser("Gita");
		server.store.insert("cart", "uname", u, "PackageID", "4", "PackageSubscriptionID", "41", "ExpiryDate", "");
		signIn(u, "pw1");
		MapMyStep_Login_Home dash = start(MapMyStep_Login_Home.class);
		click(dash, R.id.tv_cart);
		Intent cart = opened(dash, MapMyStep_Cart.class);
		// The cart count travels as a string extra, 1 for the one row inserted above.
		assertEquals("1", cart.getStringExtra("cartcount"));
		MapMyStep_Cart shown = Robolectric.buildActivity(MapMyStep_Cart.class, cart).setup().get();
		WebView wv = (WebView) shown.findViewById(R.id.wv_about_contact);
		// The cart screen loads the carturl extra into its WebView. Fetching that URL from the
		// test server returns a page naming the package in the cart.
		assertEquals(cart.getStringExtra("carturl"), shadowOf(wv).getLastLoadedUrl());
		String page = new String(new URL(cart.getStringExtra("carturl")).openStream().readAllBytes());
		assertTrue(page, page.contains("Unique Learning Class 8"));
	}

	@Test
	public void pushRegistrationReachesTheServerAndIsResentOnStart() {
		String id = "reg" + System.nanoTime();
		// The broadcast imitates a registration result. The receiver starts GcmIntentService,
		// which runStartedService then runs.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(MainActivity.PROPERTY_REG_ID, id));
		idle();
		runStartedService();
		// One row after the broadcast and a second after MainActivity starts show that the ID
		// stored in regid is sent again when home starts.
		assertEquals(1, server.store.find("gcmregistrations", "GCMRegID", id).size());
		assertEquals(id, prefs("regid").getString("regvalue", ""));

		start(MainActivity.class);
		runStartedService();
		assertEquals(2, server.store.find("gcmregistrations", "GCMRegID", id).size());
	}

	@Test
	public void pushMessageShowsANotificationOpeningItsText() {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(MainActivity.EXTRA_MESSAGE, "Exam at 10"));
		idle();
		runStartedService();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's content intent opens NotificationText, which shows the message as the
		// first child of its content view.
		Notification n = shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		NotificationText shown = Robolectric.buildActivity(NotificationText.class, open).setup().get();
		ViewGroup content = (ViewGroup) shown.findViewById(android.R.id.content);
		assertEquals("Exam at 10", ((TextView) content.getChildAt(0)).getText().toString());
	}

	/** Runs the service the app last started, as the system would. */
	static void runStartedService() {
		// getNextStartedService consumes the intent, so each call handles the next service start.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), i.getComponent().getClassName());
		// onHandleIntent is called directly, so the service's work has finished before the caller
		// asserts.
		Robolectric.buildService(GcmIntentService.class, i).create().get().onHandleIntent(i);
	}
}
