/*
 * Robolectric tests of the shop: browsing products, classes and packages, product and cart pages
 * fetched from the stub site, adding free and paid packages, and the sign-in and sign-up screens
 * the shop hands over to when signed out. Helpers do the tapping: openProduct and pickClass drive
 * the product list and class dialog, row finds a package row by its description, and ok reads and
 * accepts the latest dialog. Outcomes are checked on screen and on the server, by fetching pages
 * with page and by calling GetPackagesofUser over SOAP in packagesOfUser. Tests that point
 * Ipsum.siteAddress at port 1 set it back to server.siteAddress() afterwards.
 */
package com.belratro.android.mapmystepnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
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
public class ShopTest extends StubSite {
	/**
	 * Counter for newUser's names; together with the nanosecond time it keeps each new user's name
	 * distinct.
	 */
	static int users;
	/** The Class 8 package of each product, in the order of the product list. */
	static final String[] CLASS8 = { "NSTSE Previous Papers Class 8", "Olympiad Talent Exam Class 8",
			"Olympiad Practice Tests Class 8", "Unique Learning Class 8" };

	@Test
	public void browseProductsClassesAndPackages() {
		MapMyStep_Our_Products shop = Robolectric.buildActivity(MapMyStep_Our_Products.class).setup().get();
		ListView products = (ListView) shop.findViewById(android.R.id.list);
		// Four products, position 3 being Unique Learning.
		assertEquals(4, products.getCount());
		assertEquals("Unique Learning", products.getItemAtPosition(3));
		// Position 3 is passed as both position and id, with no view.
		products.performItemClick(null, 3, 3);
		idle();
		pickClass(shop, "Class 6");
		// Prices are shown as text: Free for Class 6, 400.00 for Class 8.
		assertEquals("Free", text(row(shop, "Unique Learning Class 6"), R.id.tv_price));
		pickClass(shop, "Class 8");
		assertEquals("400.00", text(row(shop, "Unique Learning Class 8"), R.id.tv_price));
	}

	@Test
	public void productDetailsPage() throws Exception {
		MapMyStep_Our_Products shop = openProduct(1);
		shop.findViewById(R.id.tv_viewdetails).performClick();
		Intent details = shadowOf(shop).getNextStartedActivity();
		MapMyStep_OlympiadPracticeTestDetails pd = Robolectric
				.buildActivity(MapMyStep_OlympiadPracticeTestDetails.class, details).setup().get();
		idle();
		String url = shadowOf((WebView) pd.findViewById(R.id.webView1)).getLastLoadedUrl();
		// Product 1 opens the product page for type=2 on the stub site.
		assertEquals(server.siteAddress() + "mobile/product.aspx?type=2", url);
		// The page is fetched for real and must list the Class 8 package with its price.
		String page = page(url);
		assertTrue(page, page.contains("Olympiad Talent Exam Class 8") && page.contains("250.00"));
	}

	@Test
	public void paidPackageGoesToTheCartAndStaysUnpaid() throws Exception {
		String user = newUser();
		signIn(user, "pw1");
		MapMyStep_Our_Products shop = pickClass(openProduct(1), "Class 8");
		// A paid package: a dialog, then the cart screen.
		row(shop, "Olympiad Talent Exam Class 8").findViewById(R.id.tv_addtocart).performClick();
		idle();
		assertEquals("Added to cart", ok());
		Intent cart = shadowOf(shop).getNextStartedActivity();
		assertEquals(MapMyStep_carttwo.class.getName(), cart.getComponent().getClassName());
		MapMyStep_carttwo two = Robolectric.buildActivity(MapMyStep_carttwo.class, cart).setup().get();
		idle();
		String url = shadowOf((WebView) two.findViewById(R.id.wv_about_contact)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.siteAddress()));
		String page = page(url);
		assertTrue(page, page.contains("Olympiad Talent Exam Class 8") && page.contains("250.00"));
		// The payment page says not completed and My Courses has no package 2, so adding to the
		// cart alone grants nothing.
		assertTrue(page(server.siteAddress() + "mobile/cartpay.aspx?uname=" + user).contains("not completed"));
		assertFalse(packagesOfUser(user).contains("PackageID=2;"));
	}

	@Test
	public void freePackageGoesToTheAccountOnceOwnedSaysSo() throws Exception {
		String user = newUser();
		signIn(user, "pw1");
		MapMyStep_Our_Products shop = pickClass(openProduct(2), "Class 8");
		// Product 2's Class 8 package is free, so adding it skips the cart and puts it straight
		// into the account.
		row(shop, "Olympiad Practice Tests Class 8").findViewById(R.id.tv_addtocart).performClick();
		idle();
		assertEquals("The package you choosen has successfully added to your account.You can access it in 'MY COURSES' section",
				ok());
		assertTrue(packagesOfUser(user).contains("PackageID=3;"));
		// A second add of the same package is refused with its own message.
		row(shop, "Olympiad Practice Tests Class 8").findViewById(R.id.tv_addtocart).performClick();
		idle();
		assertEquals("The package you choosen is already available in your account", ok());
	}

	@Test
	public void addToCartFailureSaysSoInEveryProduct() {
		signIn(newUser(), "pw1");
		// Per product: add with the connection down, add with it up, then add again down, so the
		// failure message is checked on a first add and on a repeat.
		for (int p = 0; p < 4; p++) {
			MapMyStep_Our_Products shop = pickClass(openProduct(p), "Class 8");
			// Port 1 on the local host is expected to refuse the connection.
			Ipsum.siteAddress = "http://localhost:1/";
			row(shop, CLASS8[p]).findViewById(R.id.tv_addtocart).performClick();
			idle();
			assertEquals("Unable to connect to network try again...", ok());
			assertEquals(null, shadowOf(shop).getNextStartedActivity());
			Ipsum.siteAddress = server.siteAddress();
			row(shop, CLASS8[p]).findViewById(R.id.tv_addtocart).performClick();
			idle();
			// The success dialog's text differs between paid and free packages, so it is just
			// dismissed.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			Ipsum.siteAddress = "http://localhost:1/";
			row(shop, CLASS8[p]).findViewById(R.id.tv_addtocart).performClick();
			idle();
			assertEquals("Unable to connect to network try again...", ok());
			Ipsum.siteAddress = server.siteAddress();
		}
	}

	@Test
	public void leavingAProductBeforeItsRepliesComeIsQuiet() {
		signIn(newUser(), "pw1");
		// Collects the background tasks of all four products; none runs until the end.
		List<Runnable> held = new ArrayList<>();
		for (int p = 0; p < 4; p++) {
			ActivityController<MapMyStep_Our_Products> c = Robolectric.buildActivity(MapMyStep_Our_Products.class).setup();
			ListView products = (ListView) c.get().findViewById(android.R.id.list);
			products.performItemClick(null, p, p);
			idle();
			pickClass(c.get(), "Class 8");
			Ipsum.siteAddress = "http://localhost:1/";
			// From here tasks are held: those of the add, the class re-pick and the reopened
			// product.
			ShadowPausedAsyncTask.overrideExecutor(held::add);
			row(c.get(), CLASS8[p]).findViewById(R.id.tv_addtocart).performClick();
			pickClass(c.get(), "Class 8");
			// Back returns to the product list, which is tapped again to reopen the product before
			// the activity is destroyed.
			c.get().onBackPressed();
			idle();
			((ListView) c.get().findViewById(android.R.id.list)).performItemClick(null, p, p);
			idle();
			c.pause().stop().destroy();
			// Restored so the next product's setup and class pick run at once.
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			Ipsum.siteAddress = server.siteAddress();
		}
		// Twelve tasks were held back over the four products.
		assertEquals(12, held.size());
		// Running them after every activity is destroyed checks that late failed replies throw
		// nothing.
		held.forEach(Runnable::run);
		idle();
	}

	@Test
	public void recreatedShopShowsOneFragment() {
		ActivityController<MapMyStep_Our_Products> c = Robolectric.buildActivity(MapMyStep_Our_Products.class).setup();
		((ListView) c.get().findViewById(android.R.id.list)).performItemClick(null, 1, 1);
		idle();
		// Recreated while a product is open, as on rotation.
		c.recreate();
		idle();
		ViewGroup container = (ViewGroup) c.get().findViewById(R.id.fl_ourproductscontainer);
		// One fragment and no product list: the product's fragment was restored, not stacked on
		// the list.
		assertEquals(1, container.getChildCount());
		assertEquals(null, c.get().findViewById(android.R.id.list));
		c.get().onBackPressed();
		idle();
		// Back swaps it for the list, still one child, with all four products.
		assertEquals(1, container.getChildCount());
		assertEquals(4, ((ListView) c.get().findViewById(android.R.id.list)).getCount());
	}

	@Test
	public void cartPageListsPackagesAndTotalPaymentAnswersUnpaid() throws Exception {
		String user = newUser();
		// Two paid packages go straight into the cart: 250.00 and 400.00, 650.00 in all.
		server.store.insert("cart", "uname", user, "PackageID", "2");
		server.store.insert("cart", "uname", user, "PackageID", "4");
		signIn(user, "pw1");
		MapMyStep_Cart cart = Robolectric.buildActivity(MapMyStep_Cart.class).setup().get();
		idle();
		String page = page(shadowOf((WebView) cart.findViewById(R.id.wv_about_contact)).getLastLoadedUrl());
		assertTrue(page, page.contains("Olympiad Talent Exam Class 8") && page.contains("Unique Learning Class 8")
				&& page.contains("650.00"));
		// (?s) lets .* cross lines, and the greedy first .* makes this capture the last href in
		// the page: for …href="a"…href="b"… it gives b.
		String pay = page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
		// The href is relative to the mobile/ folder.
		assertTrue(page(server.siteAddress() + "mobile/" + pay).contains("payment was not completed"));
		// Opening the cart and payment pages doesn't grant package 4.
		assertFalse(packagesOfUser(user).contains("PackageID=4;"));
	}

	@Test
	public void signedOutAddSignsUpAndInFromTheShopThenAdds() throws Exception {
		Intent signIn = signedOutAdd();
		MapMyStep_Login_Second login = Robolectric.buildActivity(MapMyStep_Login_Second.class, signIn).setup().get();
		// The shop's login screen offers sign-up, which opens the register screen.
		login.findViewById(R.id.tv_signup).performClick();
		MapMyStep_RegisterTwo register = Robolectric
				.buildActivity(MapMyStep_RegisterTwo.class, shadowOf(login).getNextStartedActivity()).setup().get();
		String user = "shopper" + System.nanoTime() + "@mapmystep.test";
		fill(register, R.id.et_username, user, R.id.et_password, "pw2", R.id.et_confirmpassword, "pw2",
				R.id.et_firstname, "Meena", R.id.et_phonenumber, "9000000001", R.id.et_city, "Pune",
				R.id.actv_country, "India", R.id.actv_state, "Maharashtra");
		register.findViewById(R.id.sp_class).performClick();
		idle();
		// The class field opens a dialog whose rows are maps, chosen by ClassName.
		choose((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1), "Class 8");
		register.findViewById(R.id.tv_register).performClick();
		idle();
		assertEquals("Student successfully registered", ShadowToast.getTextOfLatestToast());
		// Registering moves on to the login screen, built from the intent register fired.
		login = Robolectric.buildActivity(MapMyStep_Login_Second.class, shadowOf(register).getNextStartedActivity())
				.setup().get();
		fill(login, R.id.et_username, user, R.id.et_password, "pw2");
		login.findViewById(R.id.tv_signin).performClick();
		idle();
		// Signing in on this path finishes the pending add: a dialog, the cart screen, and one
		// cart row for package 4.
		assertEquals("Added to cart", ok());
		assertEquals(MapMyStep_carttwo.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, server.store.find("cart", "uname", user, "PackageID", "4").size());
		// Sign-in stores the user's first name and email in "userlogindetails".
		SharedPreferences prefs = login.getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
		assertEquals("Meena", prefs.getString("fname", ""));
		assertEquals(user, prefs.getString("useremail", ""));
	}

	/** Add to cart signed out: the shop hands on to its sign-in screen and closes. */
	private Intent signedOutAdd() {
		MapMyStep_Our_Products shop = pickClass(openProduct(3), "Class 8");
		row(shop, "Unique Learning Class 8").findViewById(R.id.tv_addtocart).performClick();
		// Signed out, the shop finishes itself, and its next intent is the sign-in screen.
		assertTrue(shop.isFinishing());
		return shadowOf(shop).getNextStartedActivity();
	}

	@Test
	public void signInFromTheShopChecksFieldsAndForgotPassword() throws Exception {
		String user = newUser();
		MapMyStep_Login_Second login = Robolectric.buildActivity(MapMyStep_Login_Second.class).setup().get();
		// Both fields empty: a toast.
		login.findViewById(R.id.tv_signin).performClick();
		assertEquals("fields cannot be empty", ShadowToast.getTextOfLatestToast());
		// Forgot password shows an inline panel, not a dialog.
		login.findViewById(R.id.tv_forgotpassword).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_forgotdialog).getVisibility());
		fill(login, R.id.et_forgot, "nobody@mapmystep.test");
		login.findViewById(R.id.tv_send).performClick();
		idle();
		assertEquals("Invalid Username", ShadowToast.getTextOfLatestToast());
		fill(login, R.id.et_forgot, user);
		login.findViewById(R.id.tv_send).performClick();
		idle();
		// A known user gets a dialog and the panel closes.
		assertEquals("Password Sent  to your mail", ok());
		assertEquals(View.GONE, login.findViewById(R.id.ll_forgotdialog).getVisibility());

		// Signed in, but the add to cart that follows fails: said so, the cart doesn't open.
		Intent signIn = signedOutAdd();
		// Every Addtocart call now throws on the server, so sign-in succeeds but the add that
		// follows fails.
		serverAnswering("Addtocart", p -> {
			throw new IllegalStateException("add to cart down");
		});
		MapMyStep_Login_Second shopLogin = Robolectric.buildActivity(MapMyStep_Login_Second.class, signIn).setup().get();
		fill(shopLogin, R.id.et_username, "demo@mapmystep.test", R.id.et_password, "demo123");
		shopLogin.findViewById(R.id.tv_signin).performClick();
		idle();
		assertEquals("Unable to connect to network try again...", ok());
		assertEquals(null, shadowOf(shopLogin).getNextStartedActivity());

		// A Login reply with an empty data set gives the no-data toast.
		serverAnswering("Login", p -> new Table("status").emptyDataSet());
		fill(login, R.id.et_username, user, R.id.et_password, "pw1");
		login.findViewById(R.id.tv_signin).performClick();
		idle();
		assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerFromTheShopNeedsAClassResetClearsAll() {
		MapMyStep_RegisterTwo register = Robolectric.buildActivity(MapMyStep_RegisterTwo.class).setup().get();
		fill(register, R.id.et_username, "x@mapmystep.test", R.id.et_password, "p", R.id.et_confirmpassword, "p",
				R.id.et_firstname, "X", R.id.et_phonenumber, "1", R.id.et_city, "Pune", R.id.actv_country, "India",
				R.id.actv_state, "Goa");
		// Every text field is filled but no class is picked, and that alone triggers the
		// empty-field toast.
		register.findViewById(R.id.tv_register).performClick();
		assertEquals("Field cannot be empty", ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.tv_reset).performClick();
		// Reset empties the fields; the city field is checked as one of them.
		assertEquals("", text(register.getWindow().getDecorView(), R.id.et_city));
	}

	static String newUser() {
		String user = "shop" + (++users) + "." + System.nanoTime() + "@mapmystep.test";
		// Inserted straight into the store with password pw1, which the tests sign in with.
		server.store.insert("users", "uname", user, "password", "pw1", "Firstname", "Ravi", "Lastname", "",
				"Email", user);
		return user;
	}

	/** Opens the shop and a product of its list (0 to 3, in PackTypeID order). */
	static MapMyStep_Our_Products openProduct(int position) {
		MapMyStep_Our_Products shop = Robolectric.buildActivity(MapMyStep_Our_Products.class).setup().get();
		((ListView) shop.findViewById(android.R.id.list)).performItemClick(null, position, position);
		idle();
		return shop;
	}

	static MapMyStep_Our_Products pickClass(MapMyStep_Our_Products shop, String className) {
		shop.findViewById(R.id.sp_selectclass).performClick();
		// The class field opens a dialog list, searched through the latest dialog.
		choose((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1), className);
		return shop;
	}

	static void choose(ListView list, String className) {
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are maps; every row whose ClassName matches is clicked, and with no match
			// nothing is clicked and nothing fails.
			if (className.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("ClassName"))) {
				list.performItemClick(null, i, i);
			}
		}
		// One idle after the clicks lets the class's package list load.
		idle();
	}

	/** The package row with this description. */
	static View row(Activity shop, String description) {
		ListView list = (ListView) shop.findViewById(R.id.lv_ourproducts);
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are built fresh through the adapter and matched on their description text.
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.tv_packagedescription).equals(description)) {
				return row;
			}
		}
		throw new AssertionError("no package " + description);
	}

	static void fill(Activity a, Object... idsAndTexts) {
		// Arguments alternate id and text; an odd count throws ArrayIndexOutOfBoundsException and
		// a wrong type throws ClassCastException.
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
	}

	/** The latest dialog's message, after tapping its Ok. */
	static String ok() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before OK is tapped; idle then lets whatever OK starts run.
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return message;
	}

	static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole response body as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** What My Courses lists for the user (GetPackagesofUser). */
	static String packagesOfUser(String user) throws Exception {
		SoapObject request = new SoapObject("http://tempuri.org/", "GetPackagesofUser");
		request.addProperty("UserName", user);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet makes ksoap2 encode the request the way ASP.NET web services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// The SOAP action is the namespace followed by the method name.
		new HttpTransportSE(server.siteAddress() + "app/ws_mycourses.asmx").call("http://tempuri.org/GetPackagesofUser",
				envelope);
		// The reply body's text form; callers search it for entries such as "PackageID=2;".
		return String.valueOf(envelope.bodyIn);
	}
}
