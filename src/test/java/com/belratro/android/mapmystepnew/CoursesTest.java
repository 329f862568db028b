/*
 * Robolectric tests of the My Courses screen and of the first and third exam forms, run against
 * the server that StubSite supplies. Each test signs in a new user with ExamTest.freshUser, walks
 * the selection dialogs with pick, reads list rows with paper, and checks the views, toasts,
 * dialogs and started intents that follow. Some tests make one SOAP operation answer with an empty
 * table or unreadable text. They then check that the screen reports the failure and gives its
 * controls back.
 */
package com.belratro.android.mapmystepnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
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
public class CoursesTest extends StubSite {

	static MapMyStep_MyCourses courses() {
		// setup() takes the activity through create, start and resume, so the screen is showing
		// when the test begins.
		return Robolectric.buildActivity(MapMyStep_MyCourses.class).setup().get();
	}

	/** Clicks a button of My Courses and picks the row of the selection dialog it opens. */
	static void pick(MapMyStep_MyCourses courses, int button, String row) {
		courses.findViewById(button).performClick();
		// The dialog appears only after the list call has been answered, so pending work must run
		// before the latest dialog is read.
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A fresh row view is built from the adapter for each position, so the text can be
			// read whether or not the list has laid its rows out.
			TextView tv = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_text_classnames);
			if (tv.getText().toString().equals(row)) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		// A name that is not among the rows fails the test at once, rather than letting it go on
		// with the old selection.
		throw new AssertionError("no row " + row);
	}

	/** A paper row of the list: its name, attempt counts and status label. */
	static String paper(MapMyStep_MyCourses courses, int position) {
		ListView list = (ListView) courses.findViewById(R.id.lv_listofchapters);
		View row = list.getAdapter().getView(position, null, list);
		// Six fields in order: name, question count, minutes, finished attempts, available
		// attempts and status, each followed by a bar.
		int[] ids = { R.id.tv_questionpaper, R.id.tv_totalquestions, R.id.tv_totaltime,
				R.id.tv_totalattemptsfinished, R.id.tv_totalattemptsavailable, R.id.tv_status };
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(((TextView) row.findViewById(id)).getText()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void packageSubjectChapterPaperInstructionsStartTheExam() {
		ExamTest.freshUser(LocalDate.now().toString(), "7");
		MapMyStep_MyCourses courses = courses();
		pick(courses, R.id.sp_selectpackage, "Unique Learning Class 6");
		// Only the first ten characters are compared, because the date after them depends on
		// today.
		assertEquals("Expires on", ExamTest.text(courses, R.id.tv_expirydate).substring(0, 10));
		pick(courses, R.id.sp_selectsubject, "Mathematics");
		pick(courses, R.id.sp_selectchapter, "Fractions");
		ListView list = (ListView) courses.findViewById(R.id.lv_listofchapters);
		assertEquals(View.VISIBLE, list.getVisibility());
		// With no attempt rows for the paper, finished is 0 and available is 3, so the row offers
		// Start.
		assertEquals("Fractions Test|1|15|Attempts Finished: 0|Attempts Available: 3|Start|", paper(courses, 0));

		list.performItemClick(null, 0, 0);
		idle();
		Dialog instructions = ShadowDialog.getLatestDialog();
		assertEquals("Test Instructions", ((TextView) instructions.findViewById(R.id.tv_dialoglistheader)).getText());
		assertEquals(4, ((ListView) instructions.findViewById(R.id.listView1)).getAdapter().getCount());
		instructions.findViewById(R.id.btn_startexam).performClick();
		// Start exam launches the second exam form with the paper's values as string extras, and
		// the package type of package 7 comes through as 4.
		Intent start = shadowOf(courses).getNextStartedActivity();
		assertEquals(MapMyStep_StartExam_Two.class.getName(), start.getComponent().getClassName());
		assertEquals("701", start.getStringExtra("qpid"));
		assertEquals("7", start.getStringExtra("pckgid"));
		assertEquals("1", start.getStringExtra("totalquestion"));
		assertEquals("15", start.getStringExtra("totaltime"));
		assertEquals("4", start.getStringExtra("packagetypeid"));
	}

	@Test
	public void testFlowShowsEachPapersStateFromTheAttempts() {
		String uname = ExamTest.freshUser(LocalDate.now().toString(), "1");
		// Three completed attempts on paper 101 and one in progress on paper 102, each with the
		// next free UserTestMasterID.
		for (String status : new String[] { "Completed", "Completed", "Completed", "InProgress" }) {
			server.store.insert("attempts", "UserTestMasterID", server.store.nextId("attempts", "UserTestMasterID"),
					"uname", uname, "QPID", status.equals("Completed") ? "101" : "102", "Status", status,
					"RemainingTime", "600");
		}
		MapMyStep_MyCourses courses = courses();
		pick(courses, R.id.sp_selectpackage, "NSTSE Previous Papers Class 8");
		// This package is chosen by test rather than by subject, so the subject button is hidden.
		assertEquals(View.GONE, courses.findViewById(R.id.sp_selectsubject).getVisibility());
		pick(courses, R.id.sp_selecttest, "NSTSE 2015 Class 8");
		// Paper 102's only attempt is InProgress, which does not count as finished, so the status
		// reads Resume.
		assertEquals("NSTSE 2015 Class 8|2|30|Attempts Finished: 0|Attempts Available: 3|Resume|", paper(courses, 0));
		pick(courses, R.id.sp_selecttest, "NSTSE 2014 Class 8");
		// Paper 101: three completed attempts use up the three available, 3 - 3 = 0, so the status
		// is Completed.
		assertEquals("NSTSE 2014 Class 8|3|30|Attempts Finished: 3|Attempts Available: 0|Completed|", paper(courses, 0));

		// A completed paper opens My Reports.
		((ListView) courses.findViewById(R.id.lv_listofchapters)).performItemClick(null, 0, 0);
		idle();
		// A tap on a completed paper shows its status as a toast and opens My Reports instead of
		// the instructions dialog.
		assertEquals("Completed", ShadowToast.getTextOfLatestToast());
		assertEquals(MapMyStep_MyReports.class.getName(),
				shadowOf(courses).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anExpiredPackageIsLocked() {
		// Subscribed on a day long past, so the package counts as expired.
		ExamTest.freshUser("2020-01-01", "6");
		MapMyStep_MyCourses courses = courses();
		pick(courses, R.id.sp_selectpackage, "Olympiad Practice Tests Class 6");
		assertEquals("Package Expired", ExamTest.text(courses, R.id.tv_expirydate));
		// An expired package leaves nothing to pick: the test button is hidden and the subject
		// button is disabled.
		assertEquals(View.GONE, courses.findViewById(R.id.sp_selecttest).getVisibility());
		assertFalse(courses.findViewById(R.id.sp_selectsubject).isEnabled());
		assertEquals(View.GONE, courses.findViewById(R.id.lv_listofchapters).getVisibility());
	}

	@Test
	public void aTestPackagePickedAfterAChapterHidesThePapersOfTheOldPackage() {
		ExamTest.freshUser(LocalDate.now().toString(), "7", "6");
		MapMyStep_MyCourses courses = courses();
		pick(courses, R.id.sp_selectpackage, "Unique Learning Class 6");
		pick(courses, R.id.sp_selectsubject, "Mathematics");
		pick(courses, R.id.sp_selectchapter, "Fractions");
		assertEquals(View.VISIBLE, courses.findViewById(R.id.lv_listofchapters).getVisibility());
		pick(courses, R.id.sp_selectpackage, "Olympiad Practice Tests Class 6");
		// Choosing another package must hide the paper list and heading left over from the earlier
		// chapter.
		assertEquals(View.GONE, courses.findViewById(R.id.lv_listofchapters).getVisibility());
		assertEquals(View.GONE, courses.findViewById(R.id.ll_heading).getVisibility());
	}

	@Test
	public void anEmptyListOpensNoDialogAndTheButtonsComeBack() throws Exception {
		ExamTest.freshUser(LocalDate.now().toString(), "7");
		MapMyStep_MyCourses courses = courses();
		pick(courses, R.id.sp_selectpackage, "Unique Learning Class 6");
		pick(courses, R.id.sp_selectsubject, "Mathematics");
		// From here the chapter call answers with an empty table, so the chapter button must open
		// no dialog and stay enabled.
		serverAnswering("GetChapterbyClassandUserpackID", p -> new Table("ChpaterName", "ChapterID").emptyDataSet());
		click(courses, R.id.sp_selectchapter);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(courses.findViewById(R.id.sp_selectchapter).isEnabled());

		// The same check for the package list, with every column present but no rows.
		serverAnswering("GetActiveNonExpiredPackagesofUser", p -> new Table("UserPackageID", "PackageDescription",
				"ClassID", "PackageID", "PackageTypeID").emptyDataSet());
		click(courses, R.id.sp_selectpackage);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(courses.findViewById(R.id.sp_selectpackage).isEnabled());
	}

	/** The other two forms of the exam screen, started with the extras My Courses gives an exam. */
	static Intent exam(Class<?> form) {
		// Paper 101 of package 1, three questions and thirty minutes, all as strings, as My
		// Courses passes them.
		return new Intent(RuntimeEnvironment.getApplication(), form).putExtra("totaltime", "30")
				.putExtra("totalquestion", "3").putExtra("qpid", "101").putExtra("pckgid", "1").putExtra("packagetypeid", "1");
	}

	@Test
	public void theFirstExamFormSendsTheTickedBoxesAndReportsAnOddReply() throws Exception {
		String uname = ExamTest.freshUser(LocalDate.now().toString(), "1");
		MapMyStep_StartExam exam = Robolectric.buildActivity(MapMyStep_StartExam.class, exam(MapMyStep_StartExam.class))
				.setup().get();
		// Lets the first question arrive before any button is pressed.
		idle();
		click(exam, R.id.btnsubmitquestion);
		click(exam, R.id.btnsubmitquestion);
		assertEquals("3", text(exam, R.id.tv_questionnumber));
		((CheckBox) exam.findViewById(R.id.cb_option1)).setChecked(true);
		((CheckBox) exam.findViewById(R.id.cb_option3)).setChecked(true);
		click(exam, R.id.btnsubmitquestion);
		// Options 1 and 3, ticked on question 3, are stored as the text 1,3.
		assertEquals("1,3", ExamTest.stored(uname, "3"));

		// A reply it cannot read is reported, not passed over.
		serverAnswering("submitanswer", p -> "odd");
		// From here submitanswer replies with text that is not a table, and the form must show the
		// network message rather than move on.
		click(exam, R.id.btnsubmitquestion);
		assertEquals("Unable to connect to network try again...",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theThirdExamFormStaysUpPausedEarlyAndReportsFailures() throws Exception {
		ExamTest.freshUser(LocalDate.now().toString(), "1");
		List<Runnable> later = new ArrayList<>();
		// Background tasks now wait in later instead of running, so the pause and resume below
		// come before any reply.
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		ActivityController<MapMyStep_StartExamThree> exam = Robolectric
				.buildActivity(MapMyStep_StartExamThree.class, exam(MapMyStep_StartExamThree.class)).setup();
		exam.pause().resume();
		// The queued start-up tasks run only after the resume, and the title must still be filled
		// in.
		later.forEach(Runnable::run);
		idle();
		assertEquals("NSTSE 2014 Class 8", text(exam.get(), R.id.tv_test_title));

		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		serverAnswering("submitanswer", p -> "odd");
		click(exam.get(), R.id.btnsubmitquestion);
		assertEquals("Unable to connect to network try again...",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Points the app at an address where no server answers, so a new third form fails at start
		// and must show the network message.
		Ipsum.siteAddress = "http://localhost:1/";
		Robolectric.buildActivity(MapMyStep_StartExamThree.class, exam(MapMyStep_StartExamThree.class)).setup();
		idle();
		assertEquals("Unable to connect to network try again...",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
