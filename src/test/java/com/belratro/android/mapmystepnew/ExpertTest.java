/*
 * Robolectric tests drive the ask-the-expert screens against the test server from StubSite. They
 * cover browsing answered questions by class and subject, opening one answer in a dialog, posting
 * a new question, and the checks that block posting. Each test builds an activity and calls idle()
 * to let queued work run. It then makes its choices through the list dialogs that the picker
 * buttons open, and asserts on view text, toasts, dialogs or rows in server.store. The pick helper
 * ties these steps together: it clicks a picker and taps a row of the latest dialog's listView1,
 * so the picker must have opened that dialog first.
 */
package com.belratro.android.mapmystepnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mapmystep.server.Table;

@RunWith(RobolectricTestRunner.class)
public class ExpertTest extends StubSite {

	/** Clicks a picker button and taps a row of the list dialog it opens. */
	private static void pick(Activity screen, int button, int row) {
		screen.findViewById(button).performClick();
		// The idle() comes between the click and getLatestDialog so that the list dialog this
		// click opens is the one the lookup finds.
		idle();
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// The row is a zero-based adapter position. No view is passed and the id is 0, so only the
		// position reaches the screen's item listener.
		lv.performItemClick(null, row, 0);
		// The second idle() lets any loading the choice starts finish before the caller asserts on
		// the screen.
		idle();
	}

	@Test
	public void browseAnswersByClassAndSubjectAndOpenOne() {
		// setup() takes the activity through create, start and resume. The board picker is then
		// expected to show its first loaded board, CBSE, without any tap.
		MapMyStep_AskExpert ae = Robolectric.buildActivity(MapMyStep_AskExpert.class).setup().get();
		idle();
		assertEquals("CBSE", text(ae, R.id.sp_selectboards));
		// Row 1 of the class list gives Class 8. In the subject list loaded for it, row 0 is
		// Mathematics and row 1 is Science, as the later asserts show.
		pick(ae, R.id.sp_selectclass, 1);
		assertEquals("Class 8", text(ae, R.id.sp_selectclass));
		pick(ae, R.id.sp_selectsubject, 0);
		assertEquals("Mathematics", text(ae, R.id.sp_selectsubject));

		ListView questions = (ListView) ae.findViewById(R.id.lv_listofchapters);
		// Once a class and a subject are chosen, the heading row becomes visible and the list
		// holds the two answered Mathematics questions.
		assertEquals(View.VISIBLE, ae.findViewById(R.id.ll_heading).getVisibility());
		assertEquals(2, questions.getAdapter().getCount());
		// Each list item is a map keyed by the server's column names, which is why the asserts
		// read AskExpertSubject, PostedDate and ReplyDate.
		Map<?, ?> first = (Map<?, ?>) questions.getAdapter().getItem(0);
		assertEquals("Rational numbers", first.get("AskExpertSubject"));
		assertEquals("02/11/2026", first.get("PostedDate"));
		assertEquals("03/11/2026", first.get("ReplyDate"));

		// Tapping a question opens a details dialog. The answer goes into a WebView through
		// loadDataWithBaseURL, so the check reads the HTML from the shadow, not from a text view.
		questions.performItemClick(null, 0, 0);
		idle();
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals("Rational numbers", ((TextView) details.findViewById(R.id.tv_subject)).getText().toString());
		WebView response = (WebView) details.findViewById(R.id.tv_response);
		assertEquals("<p>Yes: 0 = 0/1, a ratio of two integers.</p>",
				shadowOf(response).getLastLoadDataWithBaseURL().data);
		// The back link must dismiss the dialog itself, leaving the list screen in place.
		details.findViewById(R.id.tv_backtoquestions).performClick();
		assertFalse(details.isShowing());
	}

	@Test
	public void aSubjectWithoutAnswersShowsNoData() {
		MapMyStep_AskExpert ae = Robolectric.buildActivity(MapMyStep_AskExpert.class).setup().get();
		idle();
		pick(ae, R.id.sp_selectclass, 1);
		pick(ae, R.id.sp_selectsubject, 0);
		ListView questions = (ListView) ae.findViewById(R.id.lv_listofchapters);
		// The count of 2 first confirms that Mathematics loaded, so the later drop to 1 comes from
		// switching the subject and not from a failed first load.
		assertEquals(2, questions.getAdapter().getCount());
		// Science has only an unanswered question.
		pick(ae, R.id.sp_selectsubject, 1);
		assertEquals("Science", text(ae, R.id.sp_selectsubject));
		assertEquals(1, questions.getAdapter().getCount());
		// With no answered question, the adapter holds the plain string No Data Available instead
		// of a map. performItemClick returns false, meaning no item listener handled the tap.
		assertEquals("No Data Available", questions.getAdapter().getItem(0));
		assertFalse(questions.performItemClick(null, 0, 0));
	}

	@Test
	public void askAQuestionSignedIn() {
		// The nanoTime suffix keeps the user name unique, so the later lookup in server.store
		// finds this test's row even when other tests have stored questions.
		String uname = "asker" + System.nanoTime() + "@mapmystep.test";
		// Writing uname and fname straight into the userlogindetails preferences before the
		// activity starts lets the screens treat the user as signed in without the sign-in screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("userlogindetails", Context.MODE_PRIVATE).edit()
				.putString("uname", uname).putString("fname", "Ravi").commit();
		MapMyStep_AskExpert ae = Robolectric.buildActivity(MapMyStep_AskExpert.class).setup().get();
		idle();
		ae.findViewById(R.id.btnaskexperts).performClick();
		// The ask button starts a new activity. The test takes the started intent from the shadow
		// and builds the form from it by hand.
		Intent next = shadowOf(ae).getNextStartedActivity();
		MapMyStep_InsertAskExpert form = Robolectric.buildActivity(MapMyStep_InsertAskExpert.class, next).setup().get();
		idle();
		pick(form, R.id.sp_selectclass, 1);
		pick(form, R.id.sp_selectsubject, 1);
		assertEquals("Science", text(form, R.id.sp_selectsubject));
		((EditText) form.findViewById(R.id.et_subject)).setText("Osmosis");
		((EditText) form.findViewById(R.id.et_question)).setText("Why do raisins swell in water?");
		form.findViewById(R.id.btnask).performClick();
		idle();

		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The question has succeffully sent...", shadowOf(done).getMessage().toString());
		// The stored row shows what the form sent: the class and subject IDs of the chosen rows,
		// and the first name read from the preferences.
		Map<String, String> stored = server.store.one("askexpert", "uname", uname);
		assertNotNull(stored);
		assertEquals("Ravi", stored.get("FirstName"));
		assertEquals("8", stored.get("ClassID"));
		assertEquals("82", stored.get("SubjectID"));
		assertEquals("Osmosis", stored.get("AskExpertSubject"));
		assertEquals("Why do raisins swell in water?", stored.get("AskExpertBody"));
		// Confirming the success dialog clears the question box, so another question can be typed.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", text(form, R.id.et_question));
	}

	@Test
	public void askFormWithoutBoardsStaysUnchosen() throws Exception {
		// GetAllBoardID first answers with an empty data set and later with a bare Table. In both
		// cases the board picker keeps its Select Board prompt, even after a click reloads it.
		serverAnswering("GetAllBoardID", p -> new Table("BoardID", "BoardName").emptyDataSet());
		MapMyStep_InsertAskExpert form = Robolectric.buildActivity(MapMyStep_InsertAskExpert.class).setup().get();
		idle();
		assertEquals("Select Board", text(form, R.id.sp_selectboards));
		serverAnswering("GetAllBoardID", p -> new Table("BoardID", "BoardName"));
		form.findViewById(R.id.sp_selectboards).performClick();
		idle();
		assertEquals("Select Board", text(form, R.id.sp_selectboards));
	}

	@Test
	public void askingWithAStoredEmptyNameNeedsSignIn() {
		// A stored empty name, as read back from the preferences file: not the "" literal.
		signIn(new String(""), "");
		MapMyStep_InsertAskExpert form = Robolectric.buildActivity(MapMyStep_InsertAskExpert.class).setup().get();
		idle();
		pick(form, R.id.sp_selectclass, 1);
		pick(form, R.id.sp_selectsubject, 0);
		((EditText) form.findViewById(R.id.et_subject)).setText("Angles");
		((EditText) form.findViewById(R.id.et_question)).setText("What is a reflex angle?");
		form.findViewById(R.id.btnask).performClick();
		// A stored empty name gets the same sign-in toast as having no user, and no question is
		// posted.
		assertEquals("please login to ask question", ShadowToast.getTextOfLatestToast());

		// Back from the answers leads home, not to the dashboard.
		MapMyStep_AskExpert ae = Robolectric.buildActivity(MapMyStep_AskExpert.class).setup().get();
		ae.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(ae).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void askingNeedsEveryFieldAndASignedInUser() {
		// No user is signed in here. The first click fails on the empty question and the second on
		// sign-in, so empty fields are checked before the user.
		MapMyStep_InsertAskExpert form = Robolectric.buildActivity(MapMyStep_InsertAskExpert.class).setup().get();
		idle();
		pick(form, R.id.sp_selectclass, 1);
		pick(form, R.id.sp_selectsubject, 0);
		((EditText) form.findViewById(R.id.et_subject)).setText("Angles");
		form.findViewById(R.id.btnask).performClick();
		assertEquals("Fields cannot be empty", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.et_question)).setText("What is a reflex angle?");
		form.findViewById(R.id.btnask).performClick();
		assertEquals("please login to ask question", ShadowToast.getTextOfLatestToast());
		// The absence of an Angles row in askexpert shows that neither refused attempt reached the
		// server.
		assertEquals(0, server.store.find("askexpert", "AskExpertSubject", "Angles").size());
	}
}
