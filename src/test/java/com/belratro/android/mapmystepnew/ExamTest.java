/*
 * Robolectric tests of the second exam form and of the report screen it opens, run against the
 * StubSite server's store of users, packages, attempts and answers. freshUser creates a signed-in
 * user with packages, and exam or started opens the exam as My Courses does. The remaining helpers
 * read the store, the timer and the latest dialog, or tap the question strip. Tests cover
 * answering and moving between questions, stop and resume, finishing by hand and by timer, the
 * report right after, refused starts, and empty or odd replies.
 */
package com.belratro.android.mapmystepnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import mapmystep.server.StubServer;
import mapmystep.server.Table;

@RunWith(RobolectricTestRunner.class)
public class ExamTest extends StubSite {

	/** A new signed-in user owning the given packages, subscribed on the given day. */
	static String freshUser(String subscribedOn, String... packageIds) {
		// System.nanoTime makes each user name new, so no earlier test's packages or attempts
		// belong to it.
		String uname = "exam" + System.nanoTime() + "@mapmystep.test";
		server.store.insert("users", "uname", uname, "password", "pw1234", "Firstname", "Ravi", "ClassId", "8");
		for (String id : packageIds) {
			// Each package gets the next free UserPackageID and is marked paid; the subscription
			// day decides whether it has expired.
			server.store.insert("userpackages", "UserPackageID", server.store.nextId("userpackages", "UserPackageID"),
					"uname", uname, "PackageID", id, "SubscribedOn", subscribedOn, "Paid", "True");
		}
		signIn(uname, "pw1234");
		return uname;
	}

	/** The exam screen as My Courses starts it for a paper of a package. */
	static MapMyStep_StartExam_Two exam(String qpid, String packid, String type) {
		return started(qpid, packid, type).get();
	}

	static ActivityController<MapMyStep_StartExam_Two> started(String qpid, String packid, String type) {
		// Thirty minutes and three questions, as string extras, the way My Courses sends them.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MapMyStep_StartExam_Two.class)
				.putExtra("totaltime", "30").putExtra("totalquestion", "3").putExtra("qpid", qpid)
				.putExtra("pckgid", packid).putExtra("packagetypeid", type);
		ActivityController<MapMyStep_StartExam_Two> exam = Robolectric.buildActivity(MapMyStep_StartExam_Two.class, i)
				.setup();
		// Lets the calls the exam makes at start-up finish before the caller looks at the screen.
		idle();
		return exam;
	}

	static String stored(String uname, String questionNo) {
		// Takes the user's attempt row, then the answer row for that attempt and question; a
		// missing answer reads as an empty string.
		Map<String, String> attempt = server.store.one("attempts", "uname", uname);
		Map<String, String> answer = server.store.one("answers", "UserTestMasterID", attempt.get("UserTestMasterID"),
				"QuestionNo", questionNo);
		return answer == null ? "" : answer.get("selectedoption");
	}

	/** The countdown's seconds, shown as hh:mm:ss. */
	static long clock(Activity a) {
		// Worked: 00:29:58 gives 0 * 3600 + 29 * 60 + 58 = 1798 seconds.
		String[] hms = text(a, R.id.tvexamtimer).split(":");
		return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
	}

	/**
	 * The strip's first child is the row of cells, one per question, so index 0 is question 1.
	 */
	static void tapStripCell(Activity a, int index) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.lv_horizontal)).getChildAt(0)).getChildAt(index).performClick();
		idle();
	}

	static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void dialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	@Test
	public void takeAnExamWithStopAndResume() {
		String uname = freshUser(LocalDate.now().toString(), "1");
		MapMyStep_StartExam_Two exam = exam("101", "1", "1");
		assertEquals("NSTSE 2014 Class 8", text(exam, R.id.tv_test_title));
		assertEquals("Question 1 of 3", text(exam, R.id.tv_questionnumber));
		long clock = clock(exam);
		// Thirty minutes is 1800 seconds, and a few may pass while the first question loads, hence
		// the lower bound of 1795.
		assertTrue(clock > 1795 && clock <= 1800);
		assertEquals(3, ((ViewGroup) ((ViewGroup) exam.findViewById(R.id.lv_horizontal)).getChildAt(0)).getChildCount());

		// Jump to the several-answer question, tick two boxes, submit: the others are unanswered.
		tapStripCell(exam, 2);
		assertEquals("Question 3 of 3", text(exam, R.id.tv_questionnumber));
		((CheckBox) exam.findViewById(R.id.cb_option1)).setChecked(true);
		((CheckBox) exam.findViewById(R.id.cb_option3)).setChecked(true);
		click(exam, R.id.btnsubmitquestion);
		assertEquals("1,3", stored(uname, "3"));
		assertTrue(dialogText().startsWith("Please attempt all questions"));

		// Back to question 1: one answer, submit, previous shows it marked, next.
		tapStripCell(exam, 0);
		click(exam, R.id.tv_option1);
		click(exam, R.id.btnsubmitquestion);
		assertEquals("1", stored(uname, "1"));
		assertEquals("Question 2 of 3", text(exam, R.id.tv_questionnumber));
		click(exam, R.id.btnpreviousquestion);
		assertEquals("Question 1 of 3", text(exam, R.id.tv_questionnumber));
		// The option's top compound drawable is the radio drawn on, which marks the answer given
		// before.
		assertEquals(R.drawable.radioon,
				shadowOf(((TextView) exam.findViewById(R.id.tv_option1)).getCompoundDrawables()[1]).getCreatedFromResId());
		click(exam, R.id.tv_next);
		assertEquals("Question 2 of 3", text(exam, R.id.tv_questionnumber));
		// Next to the last question turns the next control off.
		click(exam, R.id.tv_next);
		assertEquals("Question 3 of 3", text(exam, R.id.tv_questionnumber));
		assertFalse(exam.findViewById(R.id.tv_next).isEnabled());
		click(exam, R.id.btnpreviousquestion);
		assertEquals("Question 2 of 3", text(exam, R.id.tv_questionnumber));

		// The clock runs; Stop keeps the attempt with its remaining time.
		clock = clock(exam);
		// Moves the main looper's clock on five seconds, so the countdown drops by exactly five.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(clock - 5, clock(exam));
		click(exam, R.id.btn_stop);
		assertEquals(MapMyStep_MyCourses.class.getName(),
				shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
		Map<String, String> attempt = server.store.one("attempts", "uname", uname);
		assertEquals("InProgress", attempt.get("Status"));
		// Stop saves the seconds shown at that moment, clock - 5, as the attempt's remaining time.
		assertEquals(String.valueOf(clock - 5), attempt.get("RemainingTime"));

		// Resume at the first unanswered question with the time left, answer it, finish.
		exam = exam("101", "1", "1");
		// Questions 1 and 3 already have answers, so the resumed exam opens at question 2.
		assertEquals("Question 2 of 3", text(exam, R.id.tv_questionnumber));
		// The clock restarts from the saved seconds, allowing up to two more for the start-up
		// calls.
		assertTrue(clock(exam) <= clock - 5 && clock(exam) > clock - 7);
		click(exam, R.id.tv_option2);
		click(exam, R.id.btnsubmitquestion);
		assertEquals("2", stored(uname, "2"));
		// Ten minutes pass after that Submit (the stand-in's mark moved back), then Finish.
		long left = Long.parseLong(attempt.get("RemainingTime"));
		attempt.put("RemainingSince", String.valueOf(Long.parseLong(attempt.get("RemainingSince")) - 600_000));
		click(exam, R.id.btnfinishquestion);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Completed", attempt.get("Status"));
		long taken = Long.parseLong(attempt.get("TimeTaken"));
		// Worked: with left seconds saved at the last submit, time used is 1800 - left, plus the
		// 600 moved back, plus at most one second.
		assertTrue(taken >= 1800 - left + 600 && taken <= 1800 - left + 601);
		assertEquals(MapMyStep_ReportsTabTwo.class.getName(),
				shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
		// The report screen finds this attempt through the masterid kept in the reports
		// preferences.
		assertEquals(attempt.get("UserTestMasterID"), RuntimeEnvironment.getApplication()
				.getSharedPreferences("reports", 0).getString("masterid", ""));

		// My Reports shows that time taken.
		MapMyStep_MyReports mr = ReportsTest.myReports(uname, "pw1234", "NSTSE Previous Papers Class 8");
		click(mr, R.id.sp_selecttest);
		ReportsTest.pick("NSTSE 2014 Class 8");
		// The first row's attempt view opens the report tabs for this same attempt, read below
		// from the second tab.
		ReportsTest.attempt(mr, 0, 1).performClick();
		idle();
		MapMyStep_ReportsTabs tabs = Robolectric.buildActivity(MapMyStep_ReportsTabs.class,
				shadowOf(mr).getNextStartedActivity()).setup().get();
		idle();
		tabs.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		// Worked: taken 1234 shows as 00:20:34 (1234 / 60 = 20, 1234 % 60 = 34); the hour stays 00
		// since taken is at most 1800 + 600 + 1, under an hour.
		assertEquals(String.format("TimeTaken: 00:%02d:%02d", taken / 60, taken % 60), text(tabs, R.id.tv_tt));
	}

	@Test
	public void theReportRightAfterTheExamShowsThatAttempt() {
		// Paper 301 of package 3 has two questions; option 2 on both gives one right and one
		// wrong, as the stats below show.
		String uname = freshUser(LocalDate.now().toString(), "3");
		MapMyStep_StartExam_Two exam = exam("301", "3", "3");
		click(exam, R.id.tv_option2);
		click(exam, R.id.btnsubmitquestion);
		click(exam, R.id.tv_option2);
		click(exam, R.id.btnsubmitquestion);
		// Submitting the last question ends the exam without Finish once both are answered.
		assertEquals("Test Completed", dialogText());
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent report = shadowOf(exam).getNextStartedActivity();
		assertEquals(MapMyStep_ReportsTabTwo.class.getName(), report.getComponent().getClassName());

		MapMyStep_ReportsTabTwo tabs = Robolectric.buildActivity(MapMyStep_ReportsTabTwo.class, report).setup().get();
		idle();
		// The report's two tabs are fragments tagged fragmentreport for the questions and
		// fragmentgraph for the stats.
		View questions = tabs.getSupportFragmentManager().findFragmentByTag("fragmentreport").getView();
		String html = shadowOf((WebView) questions.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		// The html is passed as the failure message, so a mismatch shows what was loaded.
		assertTrue(html, html.contains("7 x 8 =") && html.contains("Your answer: B") && html.contains("Correct"));
		ViewGroup strip = (ViewGroup) ((ViewGroup) questions.findViewById(R.id.lv_horizontal)).getChildAt(0);
		assertEquals(2, strip.getChildCount());

		tabs.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		View stats = tabs.getSupportFragmentManager().findFragmentByTag("fragmentgraph").getView();
		assertEquals("User ID: " + uname, text(stats, R.id.tv_userid));
		assertEquals("Attempted Questions: 2", text(stats, R.id.tv_graphattemps));
		assertEquals("Correct: 1", text(stats, R.id.tv_graphtotalcorrect));
		assertEquals("Incorrect: 1", text(stats, R.id.tv_graphtotalincorrect));
		assertEquals("Score: 1", text(stats, R.id.tv_score));
		assertEquals("Percentage: 50.00", text(stats, R.id.tv_percentage));
		String chart = shadowOf((WebView) stats.findViewById(R.id.wv_loadcharttwo)).getLastLoadedUrl();
		// The chart URL lists total, attempted and not attempted: 2, 2 and 0.
		assertTrue(chart, chart.endsWith("chl=TotalQuestions|Attempted|NotAttempted&chd=t:2,2,0"));
	}

	/** Paper 301 answered by a fresh user: the intent of the report shown after it. */
	static Intent reportAfterAnExam() {
		freshUser(LocalDate.now().toString(), "3");
		MapMyStep_StartExam_Two exam = exam("301", "3", "3");
		click(exam, R.id.tv_option2);
		click(exam, R.id.btnsubmitquestion);
		click(exam, R.id.tv_option2);
		click(exam, R.id.btnsubmitquestion);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		return shadowOf(exam).getNextStartedActivity();
	}

	@Test
	public void theReportAfterTheExamRecreatedOrWithoutItsFigures() {
		Intent report = reportAfterAnExam();
		ViewGroup box = ReportsTest
				.recreatedOnStats(Robolectric.buildActivity(MapMyStep_ReportsTabTwo.class, report).setup());
		assertEquals(2, box.getChildCount());
		assertEquals(View.GONE, box.getChildAt(0).getVisibility());
		assertEquals("Score: 1", text(box.getChildAt(1), R.id.tv_score));

		// The report call finds no attempt: Stats says so.
		Map<String, String> attempt = server.store.one("attempts", "UserTestMasterID",
				RuntimeEnvironment.getApplication().getSharedPreferences("reports", 0).getString("masterid", ""));
		// put returns the old owner, which the finally block writes back; until then the report
		// call finds no attempt for the signed-in user.
		String uname = attempt.put("uname", "nobody@mapmystep.test");
		try {
			Robolectric.buildActivity(MapMyStep_ReportsTabTwo.class, report).setup().get().getSupportActionBar()
					.setSelectedNavigationItem(1);
			idle();
		} finally {
			attempt.put("uname", uname);
		}
		assertEquals("Problem getting data, Please contact admin....", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theReportAfterTheExamSaysWhenAQuestionCantBeShown() throws Exception {
		Intent report = reportAfterAnExam();
		// No rows for the first question: a message, the spinner gone.
		serverAnswering("GetQuestionbyQnoforReports", p -> new Table("values", "Total").emptyDataSet());
		MapMyStep_ReportsTabTwo tabs = Robolectric.buildActivity(MapMyStep_ReportsTabTwo.class, report).setup().get();
		idle();
		assertEquals("Problem getting data, Please contact admin....", dialogText());
		// The loading layout must be hidden even though no question came.
		assertEquals(View.GONE, tabs.findViewById(R.id.llpg).getVisibility());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// No rows for a tapped question: the same.
		serverAnswering("GetQuestionbyQnoforReports", p -> "2".equals(p.get("question"))
				? new Table("values", "Total").emptyDataSet()
				: new Table("values", "Total").add("questiondisplaynew", "<p>Q1.</p>")).soap(
						"GenerateQuestionwiseReportStatus",
						p -> new Table("QuestionNo", "Status").add("1", "Correct").add("2", "InCorrect"));
		ActivityController<MapMyStep_ReportsTabTwo> shown = Robolectric
				.buildActivity(MapMyStep_ReportsTabTwo.class, report).setup();
		idle();
		// Cell 1 is question 2, the one set to answer with no rows.
		tapStripCell(shown.get(), 1);
		assertEquals("Problem getting data, Please contact admin....", dialogText());
		assertEquals(View.GONE, shown.get().findViewById(R.id.llpg).getVisibility());

		// Leaving before a tapped question's reply comes: no crash.
		((ViewGroup) ((ViewGroup) shown.get().findViewById(R.id.lv_horizontal)).getChildAt(0)).getChildAt(0)
				.performClick();
		// The reply is let through only by the idle after destroy, so it reaches a screen that is
		// already gone.
		shown.pause().stop().destroy();
		idle();
	}

	@Test
	public void refusedStartsShowTheServersTextAndLeave() {
		freshUser("2020-01-01", "6");
		MapMyStep_StartExam_Two exam = exam("601", "6", "3");
		assertEquals("Package Expired", dialogText());
		// OK on the refusal goes back to My Courses and closes the exam.
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MapMyStep_MyCourses.class.getName(),
				shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
		assertTrue(exam.isFinishing());

		String uname = freshUser(LocalDate.now().toString(), "1");
		// An unfinished attempt on paper 102 blocks starting paper 101, and the server's text
		// names the open paper.
		server.store.insert("attempts", "UserTestMasterID", server.store.nextId("attempts", "UserTestMasterID"),
				"uname", uname, "QPID", "102", "UserPackageID", "", "Status", "InProgress", "RemainingTime", "600");
		exam("101", "1", "1");
		assertEquals("Previous Exams Not FInished: NSTSE 2015 Class 8", dialogText());
	}

	@Test
	public void pausingTheAppKeepsTheClock() {
		freshUser(LocalDate.now().toString(), "3");
		ActivityController<MapMyStep_StartExam_Two> controller = started("301", "3", "3");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		long clock = clock(controller.get());
		// Pause and resume bring up Exam Paused; after OK the clock must show no more than a
		// second lost and none added.
		controller.pause().resume();
		assertEquals("Exam Paused", dialogText());
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(clock(controller.get()) <= clock && clock(controller.get()) > clock - 2);
	}

	@Test
	public void theExamFinishesWhenTheTimeRunsOut() {
		String uname = freshUser(LocalDate.now().toString(), "3");
		// An attempt already in progress with 3 seconds left, so the resumed exam's timer runs out
		// within the 4 seconds idled below.
		server.store.insert("attempts", "UserTestMasterID", server.store.nextId("attempts", "UserTestMasterID"),
				"uname", uname, "QPID", "301", "UserPackageID", "", "Status", "InProgress", "RemainingTime", "3");
		MapMyStep_StartExam_Two exam = exam("301", "3", "3");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("Time Finished", dialogText());
		// The timer's finish is already stored before the dialog is dismissed.
		assertEquals("Completed", server.store.one("attempts", "uname", uname).get("Status"));
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MapMyStep_ReportsTabTwo.class.getName(),
				shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingBeforeTheFirstQuestionCameLeavesTheExamUnfinished() {
		String uname = freshUser(LocalDate.now().toString(), "3");
		server.store.insert("attempts", "UserTestMasterID", server.store.nextId("attempts", "UserTestMasterID"),
				"uname", uname, "QPID", "301", "UserPackageID", "", "Status", "InProgress", "RemainingTime", "3");
		List<Runnable> later = new ArrayList<>();
		// Holds back the start-up tasks, so the back press and destroy happen before any reply.
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		ActivityController<MapMyStep_StartExam_Two> controller = started("301", "3", "3");
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// The held tasks run after the screen is gone, then 4 seconds pass, more than the 3 left,
		// yet the attempt must stay unfinished.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		later.forEach(Runnable::run);
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("InProgress", server.store.one("attempts", "uname", uname).get("Status"));
	}

	@Test
	public void stopAndFinishRepliesWithoutTheirMarkerGiveTheControlsBack() throws Exception {
		String uname = freshUser(LocalDate.now().toString(), "3");
		server.store.insert("attempts", "UserTestMasterID", server.store.nextId("attempts", "UserTestMasterID"),
				"uname", uname, "QPID", "301", "UserPackageID", "", "Status", "InProgress", "RemainingTime", "3");
		MapMyStep_StartExam_Two exam = exam("301", "3", "3");
		// StopExam and FinishExam now reply with text lacking the marker each expects, and every
		// one of those replies must leave the exam usable.
		serverAnswering("StopExam", p -> "Test not in progress").soap("FinishExam", p -> "No such test");
		click(exam, R.id.btn_stop);
		assertTrue(exam.findViewById(R.id.btnsubmitquestion).isEnabled());
		click(exam, R.id.btnfinishquestion);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(exam.findViewById(R.id.btnsubmitquestion).isEnabled());
		// The time runs out: the same reply to the timer's FinishExam.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(exam.findViewById(R.id.btnsubmitquestion).isEnabled());
		// After all three refused replies the exam stays open.
		assertFalse(exam.isFinishing());
	}

	@Test
	public void repliesWithoutRowsLeaveTheExamUsable() throws Exception {
		// PreExam answers with no rows, and the start-up loading layout must still hide.
		serverAnswering("PreExam", p -> new Table("values", "Total").emptyDataSet());
		MapMyStep_StartExam_Two exam = exam("301", "3", "3");
		assertEquals(View.GONE, exam.findViewById(R.id.llpga).getVisibility());
		// A row holding only QuestionID must still leave the submit button enabled.
		serverAnswering("PreExam", p -> new Table("values", "Total").add("QuestionID", "3011"));
		exam = exam("301", "3", "3");
		assertTrue(exam.findViewById(R.id.btnsubmitquestion).isEnabled());

		freshUser(LocalDate.now().toString(), "3");
		// Sets the app's address back to the shared server, so this exam starts there before the
		// overrides below.
		Ipsum.siteAddress = server.siteAddress();
		exam = exam("301", "3", "3");
		// Submit and every way of moving between questions now get empty tables.
		StubServer other = serverAnswering("submitanswer", p -> new Table("values", "Total").emptyDataSet());
		for (String method : new String[] { "NextQuestion", "PreviousQuestion", "GetQuestionbyQno" }) {
			other.soap(method, p -> new Table("values", "Total").emptyDataSet());
		}
		click(exam, R.id.btnsubmitquestion);
		assertEquals("Unable to connect to network try again...", dialogText());
		assertEquals(View.GONE, exam.findViewById(R.id.llpg).getVisibility());
		// Each control pressed again must keep submit enabled and the loading layout hidden.
		for (int id : new int[] { R.id.btnsubmitquestion, R.id.tv_next, R.id.btnpreviousquestion }) {
			click(exam, id);
			assertTrue(exam.findViewById(R.id.btnsubmitquestion).isEnabled());
			assertEquals(View.GONE, exam.findViewById(R.id.llpg).getVisibility());
		}
		tapStripCell(exam, 1);
		assertEquals(View.GONE, exam.findViewById(R.id.llpg).getVisibility());
		// The paper has two questions, and question 1 stays shown when the tapped question gives
		// no rows.
		assertEquals("Question 1 of 2", text(exam, R.id.tv_questionnumber));
	}
}
