/*
 * Robolectric tests drive the profile editor's four tabs (password, personal, contact and school)
 * against the test server. user() stores a fresh row in server.store, signs it in and returns that
 * row's map. Saves show up in the map, so asserts read the store through it. tab() builds the
 * screen and settles on a tab, while loading() selects a tab without settling, so the fragment's
 * request is still pending when the test pauses, destroys or covers the screen. Some tests swap
 * the server's answer or Ipsum.siteAddress to reach empty and failed replies.
 */
package com.belratro.android.mapmystepnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mapmystep.server.Table;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends StubSite {

	/** Registers a user of this test's own in the store (extra columns given) and signs it in. */
	static Map<String, String> user(String... extra) {
		String uname = "p" + System.nanoTime() + "@profile.test";
		Map<String, String> row = server.store.insert("users", "uname", uname, "password", "pw1", "Firstname", "Ravi",
				"Lastname", "Kumar", "Email", uname, "Mobile", "9000000001", "Country", "India", "State", "Kerala",
				"City", "Kochi", "ClassId", "6", "Gender", "Female", "Dateofbirth", "01/02/2010");
		// extra is read as name and value pairs put into the stored row. An odd count throws on
		// the missing last value.
		for (int i = 0; i < extra.length; i += 2) {
			row.put(extra[i], extra[i + 1]);
		}
		signIn(uname, "pw1");
		return row;
	}

	/** Opens the profile screen on a tab (0 password, 1 personal, 2 contact, 3 school). */
	static Activity tab(int position) {
		MapMyStep_Edit_Profile a = Robolectric.buildActivity(MapMyStep_Edit_Profile.class).setup().get();
		a.getSupportActionBar().setSelectedNavigationItem(position);
		// idle() lets the tab's fragment load its details before the test reads them.
		idle();
		return a;
	}

	@Test
	public void changedPasswordSignsInAndTheOldOneNoLonger() {
		Map<String, String> u = user();
		Activity a = tab(0);
		type(a, R.id.et_oldpassword, "pw1");
		type(a, R.id.et_newpassword, "pw2");
		type(a, R.id.et_confirmpassword, "pw2");
		click(a, R.id.tv_changepassword);
		assertEquals("Your Password successfully changed", ShadowToast.getTextOfLatestToast());
		// A successful change clears the old-password box.
		assertEquals("", text(a, R.id.et_oldpassword));
		// what the stand-in's Login checks
		assertNotNull(server.store.one("users", "uname", u.get("uname"), "password", "pw2"));
		assertNull(server.store.one("users", "uname", u.get("uname"), "password", "pw1"));
	}

	@Test
	public void personalDetailsLoadResetPickDateSaveAndLoadBack() {
		Map<String, String> u = user();
		Activity a = tab(1);
		Spinner gender = (Spinner) a.findViewById(R.id.sp_gender);
		assertEquals("Ravi", text(a, R.id.et_firstname));
		assertEquals("01/02/2010", text(a, R.id.btn_selectdate));
		assertEquals("Female", gender.getSelectedItem());

		click(a, R.id.tv_reset);
		assertEquals("", text(a, R.id.et_firstname));
		assertEquals("", text(a, R.id.et_lastname));
		assertEquals("Select Date", text(a, R.id.btn_selectdate));
		assertEquals("Male", gender.getSelectedItem());

		type(a, R.id.et_firstname, "Meera");
		type(a, R.id.et_lastname, "Nair");
		click(a, R.id.btn_selectdate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 2 is March, and the button shows 03/05/2011
		// in month/day/year order.
		picker.updateDate(2011, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("03/05/2011", text(a, R.id.btn_selectdate));
		// Item 1 of the gender spinner is Female, as the reload after saving shows.
		gender.setSelection(1);
		// Every tab uses the tv_changepassword id for its save button.
		click(a, R.id.tv_changepassword);
		assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
		// u is the stored row, so the saved first name is checked straight in the store.
		assertEquals("Meera", u.get("Firstname"));

		a = tab(1);
		assertEquals("Nair", text(a, R.id.et_lastname));
		assertEquals("03/05/2011", text(a, R.id.btn_selectdate));
		assertEquals("Female", ((Spinner) a.findViewById(R.id.sp_gender)).getSelectedItem());
	}

	@Test
	public void contactDetailsLoadSaveLoadBackAndReset() {
		Map<String, String> u = user("address1", "12 Beach Road", "zipcode", "682001", "phone", "0484222333");
		Activity a = tab(2);
		assertEquals("12 Beach Road", text(a, R.id.et_addressone));
		assertEquals("Kochi", text(a, R.id.et_city));
		assertEquals("Kerala", text(a, R.id.actv_state));
		// The primary email comes from the Email column, which user() sets to the uname.
		assertEquals(u.get("uname"), text(a, R.id.et_primaryemail));

		type(a, R.id.et_addressone, "7 Hill Street");
		type(a, R.id.et_fathersmobile, "9111111111");
		click(a, R.id.tv_changepassword);
		assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("7 Hill Street", u.get("address1"));

		a = tab(2);
		assertEquals("7 Hill Street", text(a, R.id.et_addressone));
		assertEquals("9111111111", text(a, R.id.et_fathersmobile));
		// Fields that were not edited keep their stored values through the save, such as the
		// pincode loaded from zipcode.
		assertEquals("682001", text(a, R.id.et_pincode));
		click(a, R.id.tv_reset);
		// Reset clears each listed field, including those loaded from the store.
		for (int id : new int[] { R.id.et_addressone, R.id.et_city, R.id.actv_country, R.id.et_pincode,
				R.id.et_phone, R.id.et_primaryemail }) {
			assertEquals("", text(a, id));
		}
	}

	@Test
	public void schoolDetailsLoadPickClassSaveLoadBackAndReset() {
		Map<String, String> u = user("Schoolname", "Green Valley School", "Schoolcity", "Kochi");
		Activity a = tab(3);
		assertEquals("Green Valley School", text(a, R.id.et_schoolname));
		assertEquals("Kochi", text(a, R.id.et_schoolcity));

		click(a, R.id.sp_class);
		ListView classes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// The class is found by its name rather than a fixed row, so the test does not depend on
		// the list's order.
		for (int i = 0; i < classes.getCount(); i++) {
			if (((Map<?, ?>) classes.getItemAtPosition(i)).get("ClassName").equals("Class 8")) {
				shadowOf(classes).performItemClick(i);
			}
		}
		assertEquals("Class 8", text(a, R.id.sp_class));
		type(a, R.id.et_schoolname, "Hill Top School");
		click(a, R.id.tv_changepassword);
		assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
		// Class 8 saves as ClassId 8, replacing the 6 that user() stored.
		assertEquals("8", u.get("ClassId"));

		a = tab(3);
		assertEquals("Hill Top School", text(a, R.id.et_schoolname));
		click(a, R.id.tv_reset);
		assertEquals("", text(a, R.id.et_schoolname));
		assertEquals("", text(a, R.id.et_schoolcity));
		assertEquals("Select Class", text(a, R.id.sp_class));
	}

	@Test
	public void emptyFieldsDifferingOrWrongPasswordsAndNoClassAreRefused() {
		Map<String, String> u = user();
		Activity a = tab(0);
		// The password tab refuses in turn: empty fields, then differing new and confirm
		// passwords, then a wrong old password.
		click(a, R.id.tv_changepassword);
		assertEquals("Fields cannot be empty", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_oldpassword, "pw1");
		type(a, R.id.et_newpassword, "pw2");
		type(a, R.id.et_confirmpassword, "pw3");
		click(a, R.id.tv_changepassword);
		assertEquals("new password and confirm password should be equal...", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_oldpassword, "wrong");
		type(a, R.id.et_confirmpassword, "pw2");
		click(a, R.id.tv_changepassword);
		assertEquals("Failed to change password please check given details again.....",
				ShadowToast.getTextOfLatestToast());
		// The refused attempts leave the stored password at pw1.
		assertEquals("pw1", u.get("password"));

		a = tab(1);
		// A last name of one space counts as empty.
		type(a, R.id.et_lastname, " ");
		click(a, R.id.tv_changepassword);
		assertEquals("Fields cannot be empty", ShadowToast.getTextOfLatestToast());
		a = tab(2);
		// No zipcode or phone is stored for this user, so typing only an address still leaves
		// empty contact fields.
		type(a, R.id.et_addressone, "1 Main Road");
		click(a, R.id.tv_changepassword);
		assertEquals("Fields cannot be empty", ShadowToast.getTextOfLatestToast());
		a = tab(3);
		// With no class picked, the school tab asks for a class.
		click(a, R.id.tv_changepassword);
		assertEquals("Please select class", ShadowToast.getTextOfLatestToast());
		// None of the refused saves wrote to the store.
		assertNull(u.get("address1"));
		assertNull(u.get("Schoolname"));
	}

	/** The profile screen on a tab whose fragment has started its load, not yet delivered. */
	static ActivityController<MapMyStep_Edit_Profile> loading(int position) {
		ActivityController<MapMyStep_Edit_Profile> c = Robolectric.buildActivity(MapMyStep_Edit_Profile.class).setup();
		c.get().getSupportActionBar().setSelectedNavigationItem(position);
		// executePendingTransactions attaches the tab's fragment at once, starting its load. No
		// idle() follows, so the reply is still queued when the caller acts.
		c.get().getSupportFragmentManager().executePendingTransactions();
		return c;
	}

	@Test
	public void aLoadCutShortByAPauseOrTheBackStackRunsAgain() {
		user("address1", "12 Beach Road", "Schoolname", "Green Valley School");
		int[] fields = { R.id.et_firstname, R.id.et_addressone, R.id.et_schoolname };
		String[] loaded = { "Ravi", "12 Beach Road", "Green Valley School" };
		for (int t = 1; t <= 3; t++) {
			ActivityController<MapMyStep_Edit_Profile> c = loading(t);
			// Pausing before the reply arrives and then resuming must load again, fill the field
			// and hide the progress bar.
			c.pause().resume();
			idle();
			assertEquals(loaded[t - 1], text(c.get(), fields[t - 1]));
			assertEquals(View.GONE, c.get().findViewById(R.id.ll_progressbar).getVisibility());

			FragmentManager fm = c.get().getSupportFragmentManager();
			// Replacing the tab's fragment with a back-stack entry and popping it brings the tab
			// back, and it must load and fill again.
			fm.beginTransaction().replace(R.id.fl_edit_profile_container, new Fragment()).addToBackStack(null)
					.commit();
			fm.executePendingTransactions();
			fm.popBackStackImmediate();
			idle();
			assertEquals(loaded[t - 1], text(c.get(), fields[t - 1]));
		}
	}

	@Test
	public void aUserWithNoDetailsRowGetsAnEmptyForm() throws Exception {
		user();
		// Both detail requests return empty data sets. The tabs then show blank fields and hide
		// the progress bar.
		serverAnswering("Personaldetailsforuser", p -> new Table("Firstname").emptyDataSet())
				.soap("Contactdetailsforuser", p -> new Table("address1").emptyDataSet());
		for (int t = 1; t <= 2; t++) {
			Activity a = tab(t);
			assertEquals(View.GONE, a.findViewById(R.id.ll_progressbar).getVisibility());
			assertEquals("", text(a, t == 1 ? R.id.et_firstname : R.id.et_addressone));
		}
	}

	@Test
	public void leavingWhileASaveOrTheClassListIsUnderwayDoesNotCrash() {
		Map<String, String> u = user("address1", "12 Beach Road", "zipcode", "682001", "phone", "0484222333");
		for (int t = 0; t <= 3; t++) {
			ActivityController<MapMyStep_Edit_Profile> c = loading(t);
			idle();
			if (t == 0) {
				type(c.get(), R.id.et_oldpassword, "pw1");
				type(c.get(), R.id.et_newpassword, "pw2");
				type(c.get(), R.id.et_confirmpassword, "pw2");
			} else if (t == 2) {
				type(c.get(), R.id.et_addressone, "7 Hill Street");
			}
			// On tabs 0 to 2 the save is clicked, and on tab 3 the class list is opened. The
			// activity is then destroyed with the request pending, and the following idle()
			// delivers replies to no screen.
			c.get().findViewById(t == 3 ? R.id.sp_class : R.id.tv_changepassword).performClick();
			c.pause().stop().destroy();
			idle();
		}
		// The saves still reach the store even though their screens were destroyed.
		assertEquals("pw2", u.get("password"));
		assertEquals("7 Hill Street", u.get("address1"));
	}

	@Test
	public void aSaveWhoseReplyHasNoValueFailsAfterAnEarlierSuccess() throws Exception {
		user("address1", "12 Beach Road", "zipcode", "682001", "phone", "0484222333");
		String[] saved = { "Your Password successfully changed", "Updated Successfully", "Updated Successfully",
				"Updated Successfully" };
		String[] failed = { "Failed to change password please check given details again.....", "Failed to update",
				"Failed to update", "Failed to update" };
		for (int t = 0; t <= 3; t++) {
			Activity a = tab(t);
			if (t == 3) {
				click(a, R.id.sp_class);
				shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(0);
			}
			for (int run = 0; run < 2; run++) {
				// Run 0 uses the test server and must succeed. Run 1 uses a site that answers
				// nothing and must give the failure toast, so an empty reply is not taken as the
				// earlier success.
				Ipsum.siteAddress = run == 0 ? server.siteAddress() : SiteTest.siteAnsweringNothing();
				if (t == 0) {
					type(a, R.id.et_oldpassword, "pw1");
					// Setting the new password to pw1 keeps pw1 valid as the old password on the
					// next run.
					type(a, R.id.et_newpassword, "pw1");
					type(a, R.id.et_confirmpassword, "pw1");
				}
				click(a, R.id.tv_changepassword);
				assertEquals((run == 0 ? saved : failed)[t], ShadowToast.getTextOfLatestToast());
			}
			// siteAddress is restored after each tab, so the next tab's load reaches the test
			// server.
			Ipsum.siteAddress = server.siteAddress();
		}
	}
}
