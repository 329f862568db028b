/*
 * Robolectric tests of the question-of-the-day screens: answering today's poll, browsing past
 * polls between two dates, and reading a poll's result tab with its percentages and pie chart.
 * Each test drives real activities against the stubbed site from StubSite. After each tap it calls
 * idle() so background replies land before the assertions, and it checks both the screen and the
 * rows in server.store. Screens hand over through intents: start() takes the intent an activity
 * just fired and builds the next activity from it, so extras pass along as on a device. Some tests
 * bend shared state (the polls rows, the site address, the task executor), and the polls rows are
 * put back in finally.
 */
package com.belratro.android.mapmystepnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
public class QodTest extends StubSite {

	@Test
	public void answerTodaysQuestionAndSeeTheResult() {
		// A nanosecond suffix gives each run its own user, so a vote stored earlier can't send
		// this test down the already-answered path.
		String uname = "qod-answer-" + System.nanoTime() + "@t.test";
		signIn(uname, "pw");
		MapMyStep_QuestionOfDay_Activity qa = Robolectric.buildActivity(MapMyStep_QuestionOfDay_Activity.class).setup().get();
		// Lets the poll request finish so the question text and the option rows are in place.
		idle();
		assertTrue(shadowOf((WebView) qa.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data
				.contains("What is 15% of 200?"));
		// The fourth option shows and the fifth is hidden, so the option rows follow the poll's
		// own option count.
		assertEquals(View.VISIBLE, qa.findViewById(R.id.tv_option4).getVisibility());
		assertEquals(View.GONE, qa.findViewById(R.id.tv_option5).getVisibility());
		qa.findViewById(R.id.tv_option3).performClick();
		qa.findViewById(R.id.btnsubmitquestion).performClick();
		idle();
		assertEquals("Your vote has been recorded", ShadowToast.getTextOfLatestToast());
		// The stored vote keeps the option number as text: tapping the third option records "3"
		// against poll 4.
		assertEquals("3", server.store.one("votes", "uname", uname, "PollID", "4").get("selectedoption"));

		qa.findViewById(R.id.btnpreviewresult).performClick();
		// Preview Result opens the archive screen; picking today as both dates lists today's poll
		// as the first row.
		MapMyStep_Questionofday_PreviewResult qp = start(qa, MapMyStep_Questionofday_PreviewResult.class);
		LocalDate today = LocalDate.now();
		View row = archive(qp, today, today).get(0);
		assertEquals("01/01/2026", ((TextView) row.findViewById(R.id.tv_startdatetext)).getText().toString());
		row.findViewById(R.id.tv_result).performClick();
		MapMyStep_QuestionOfTheDay qt = start(qp, MapMyStep_QuestionOfTheDay.class);
		// Item 1 is the result tab; its figures come from a reply, hence the idle.
		qt.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		// votes is a double, so the next line divides in floating point: with 3 votes of which 2
		// pick option 3, 100*2/3.0 = 66.666… formats as "66.67". The expected value comes from the
		// store, so it holds however many votes poll 4 has.
		double votes = server.store.find("votes", "PollID", "4").size();
		String c = String.format("%.2f", 100 * server.store.find("votes", "PollID", "4", "selectedoption", "3").size() / votes);
		assertEquals("Option-C:  " + c + " %", ((TextView) qt.findViewById(R.id.tv_optionc)).getText().toString());
		String url = shadowOf((WebView) qt.findViewById(R.id.webView1)).getLastLoadedUrl();
		// With four options the chart data lists four values and option C's is third, so it sits
		// between two commas.
		assertTrue(url, url.startsWith("http://chart.apis.google.com/chart?cht=p3") && url.contains("," + c + ","));
	}

	@Test
	public void pastQuestionsBetweenTwoDatesWithDetailsAndChart() {
		signIn("qod-archive-" + System.nanoTime() + "@t.test", "pw");
		MapMyStep_Questionofday_PreviewResult qp = Robolectric.buildActivity(MapMyStep_Questionofday_PreviewResult.class).setup().get();
		// March 1 to June 30 of 2025 must hold exactly three stored polls.
		List<View> rows = archive(qp, LocalDate.of(2025, 3, 1), LocalDate.of(2025, 6, 30));
		assertEquals(3, rows.size());
		assertEquals("03/03/2025", ((TextView) rows.get(0).findViewById(R.id.tv_startdatetext)).getText().toString());
		assertEquals("12/06/2025", ((TextView) rows.get(2).findViewById(R.id.tv_todatetext)).getText().toString());
		rows.get(0).findViewById(R.id.tv_result).performClick();
		MapMyStep_QuestionOfTheDay qt = start(qp, MapMyStep_QuestionOfTheDay.class);
		// The first tab loads the poll's question and solution HTML into the web view as data, not
		// as a URL.
		String details = shadowOf((WebView) qt.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		assertTrue(details, details.contains("closest planet") && details.contains("B) Mercury") && details.contains("Solution"));
		qt.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		// poll 1 has three stored votes: two for B, one for A
		assertEquals("Option-B:  66.67 %", ((TextView) qt.findViewById(R.id.tv_optionb)).getText().toString());
		// Four values in option order A to D: one vote of three is 33.33, two of three 66.67, and
		// C and D get 0.00.
		assertTrue(shadowOf((WebView) qt.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("&chd=t:33.33,66.67,0.00,0.00"));
	}

	@Test
	public void archiveNeedsDatesAndSaysWhenNothingIsFound() {
		MapMyStep_Questionofday_PreviewResult qp = Robolectric.buildActivity(MapMyStep_Questionofday_PreviewResult.class).setup().get();
		// Go with no From date stops at a toast.
		qp.findViewById(R.id.tv_go).performClick();
		assertEquals("Please enter From Date", ShadowToast.getTextOfLatestToast());
		List<View> rows = archive(qp, LocalDate.of(2010, 1, 1), LocalDate.of(2010, 12, 31));
		// With no poll in 2010 the adapter holds a single message row, which is itself the
		// TextView.
		assertEquals("No Data Available", ((TextView) rows.get(0)).getText().toString());
	}

	@Test
	public void noQuestionForTodaySendsHome() {
		// Removes every poll ending today or later, so no poll is active. EndDate is compared as
		// text with today's yyyy-MM-dd form, which orders by date only when the stored dates use
		// that same form.
		List<Map<String, String>> polls = server.store.rows("polls");
		// A copy taken before the removal, so the finally block can refill the same list.
		List<Map<String, String>> saved = new ArrayList<>(polls);
		polls.removeIf(p -> p.get("EndDate").compareTo(LocalDate.now().toString()) >= 0);
		try {
			MapMyStep_QuestionOfDay_Activity qa = Robolectric.buildActivity(MapMyStep_QuestionOfDay_Activity.class).setup().get();
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("No Question for today", shadowOf(dialog).getMessage().toString());
			// The dialog's OK sends the user to the main screen.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(MainActivity.class.getName(), shadowOf(qa).getNextStartedActivity().getComponent().getClassName());
		} finally {
			polls.clear();
			polls.addAll(saved);
		}
	}

	@Test
	public void submittingNeedsAnOptionAndCountsOneVotePerUser() {
		String uname = "qod-once-" + System.nanoTime() + "@t.test";
		signIn(uname, "pw");
		MapMyStep_QuestionOfDay_Activity qa = Robolectric.buildActivity(MapMyStep_QuestionOfDay_Activity.class).setup().get();
		idle();
		// Submitting with no option ticked only toasts, and no vote row appears.
		qa.findViewById(R.id.btnsubmitquestion).performClick();
		assertEquals("Please tick the option", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.one("votes", "uname", uname));
		qa.findViewById(R.id.tv_option1).performClick();
		qa.findViewById(R.id.btnsubmitquestion).performClick();
		idle();
		// A second submit by the same user, with another option, is refused; the first answer
		// stays, one row in all.
		qa.findViewById(R.id.tv_option2).performClick();
		qa.findViewById(R.id.btnsubmitquestion).performClick();
		idle();
		assertEquals("You have already answered this question", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store.find("votes", "uname", uname).size());
		assertEquals("1", server.store.one("votes", "uname", uname).get("selectedoption"));
	}

	@Test
	public void signedOutCannotSubmitOrViewResults() {
		MapMyStep_QuestionOfDay_Activity qa = Robolectric.buildActivity(MapMyStep_QuestionOfDay_Activity.class).setup().get();
		idle();
		// Signed out, a ticked option still can't be sent: a dialog offers the login screen
		// instead.
		qa.findViewById(R.id.tv_option1).performClick();
		qa.findViewById(R.id.btnsubmitquestion).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please login to submit answer", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MapMyStep_Login.class.getName(), shadowOf(qa).getNextStartedActivity().getComponent().getClassName());
		// Preview Result signed out only toasts and starts nothing.
		qa.findViewById(R.id.btnpreviewresult).performClick();
		assertEquals("Please login to view results", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(qa).getNextStartedActivity());
	}

	@Test
	public void aStoredEmptyNameIsSignedOut() {
		// A stored empty name, as read back from the preferences file: not the "" literal.
		signIn(new String(""), "");
		MapMyStep_QuestionOfDay_Activity qa = Robolectric.buildActivity(MapMyStep_QuestionOfDay_Activity.class).setup().get();
		idle();
		qa.findViewById(R.id.btnpreviewresult).performClick();
		assertEquals("Please login to view results", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(qa).getNextStartedActivity());
	}

	@Test
	public void todaysQuestionReplyWithoutRowsOrStatus() throws Exception {
		// Two replies with no poll row (a bare table, then the same table as an empty data set)
		// must each end in the no-question dialog.
		for (Table reply : new Table[] { new Table("values", "Total"), new Table("values", "Total").emptyDataSet() }) {
			serverAnswering("GetActivePolls", p -> reply);
			Robolectric.buildActivity(MapMyStep_QuestionOfDay_Activity.class).setup();
			idle();
			assertEquals("No Question for today", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		// A two-option poll: its question HTML is shown as given and the third option row is
		// hidden.
		serverAnswering("GetActivePolls", p -> new Table("values", "Total").add("pollid", "4").add("noofoptions", "2")
				.add("questiondisplaynew", "<p>Which is prime?</p>"));
		MapMyStep_QuestionOfDay_Activity qa = Robolectric.buildActivity(MapMyStep_QuestionOfDay_Activity.class).setup().get();
		idle();
		assertEquals("<p>Which is prime?</p>", shadowOf((WebView) qa.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
		assertEquals(View.GONE, qa.findViewById(R.id.tv_option3).getVisibility());
	}

	@Test
	public void leavingAnArchivedPollBeforeTheRepliesFailIsQuiet() {
		// Poll 4 is stored under "pid" in the "pollid" preferences, giving the screen, built here
		// with no intent, a poll to load.
		RuntimeEnvironment.getApplication().getSharedPreferences("pollid", Context.MODE_PRIVATE).edit()
				.putString("pid", "4").commit();
		// Port 1 on the local host is expected to refuse connections, so every request made from
		// here fails.
		Ipsum.siteAddress = "http://localhost:1/";
		List<Runnable> held = new ArrayList<>();
		// Background tasks are collected instead of run, so the activity can be torn down while
		// its requests are still pending.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<MapMyStep_QuestionOfTheDay> qt = Robolectric.buildActivity(MapMyStep_QuestionOfTheDay.class).setup();
		idle();
		qt.get().getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		qt.pause().stop().destroy();
		// Setup and the switch to the result tab together held back two tasks.
		assertEquals(2, held.size());
		// Running them after destroy makes each reply fail against a dead activity; the test
		// passes if nothing is thrown.
		held.forEach(Runnable::run);
		idle();
	}

	/** Picks the two dates in the archive screen's pickers, taps Go and returns the list's rows. */
	private static List<View> archive(MapMyStep_Questionofday_PreviewResult qp, LocalDate from, LocalDate to) {
		pick(qp.findViewById(R.id.tv_fromdate), from);
		pick(qp.findViewById(R.id.tv_todate), to);
		qp.findViewById(R.id.tv_go).performClick();
		// Go fetches the list; idle lets the reply fill the adapter before the rows are read.
		idle();
		ListView lv = (ListView) qp.findViewById(R.id.lv_showquestionlist);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build a fresh row for each position, so the
			// rows stay valid after the loop.
			rows.add(lv.getAdapter().getView(i, null, lv));
		}
		return rows;
	}

	private static void pick(View label, LocalDate date) {
		label.performClick();
		// The label's tap shows a DatePickerDialog, taken as the latest dialog.
		DatePickerDialog dpd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so June (6) is passed as 5.
		dpd.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		dpd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Starts the activity the screen just asked for, as the system would. */
	private static <T extends Activity> T start(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at once if the screen started some other activity.
		assertEquals(type.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return activity;
	}
}
