/*
 * Robolectric tests of My Reports and what it opens: an attempt's question-by-question report
 * tabs, the overall report page, chapter reports, and the messages for missing attempts, expired
 * packages and failed replies. The helpers chain: myReports signs in and picks a package,
 * demoAttempts also picks the demo paper, and demoReport taps its first attempt to get the intent
 * for the report tabs. pick finds a dialog row by its text and attempt reads one attempt label of
 * a list row. Some tests change server.store rows or preferences on the way, and store rows are
 * restored in finally.
 */
package com.belratro.android.mapmystepnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mapmystep.server.Table;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends StubSite {

	/** My Reports signed in as uname, with a package picked. */
	static MapMyStep_MyReports myReports(String uname, String password, String pack) {
		signIn(uname, password);
		MapMyStep_MyReports mr = Robolectric.buildActivity(MapMyStep_MyReports.class).setup().get();
		// Tapping the package field opens a dialog list that pick searches.
		click(mr, R.id.sp_selectpackage);
		pick(pack);
		return mr;
	}

	/** Taps the row of the latest picker dialog that reads text. */
	static void pick(String text) {
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built fresh by the adapter; the click passes that view and uses its
			// position as the id too.
			View v = lv.getAdapter().getView(i, null, lv);
			if (((TextView) v.findViewById(R.id.tv_text_classnames)).getText().toString().equals(text)) {
				// Only the first matching row is clicked; with no match the test fails below.
				lv.performItemClick(v, i, i);
				idle();
				return;
			}
		}
		fail("no row " + text);
	}

	/** The attempt label n (1 to 5) of a row of the report list. */
	static TextView attempt(MapMyStep_MyReports mr, int row, int n) {
		ListView lv = (ListView) mr.findViewById(R.id.lv_listofchapters);
		// n runs 1 to 5 and maps to ids[n - 1]; any other n throws ArrayIndexOutOfBoundsException.
		int[] ids = { R.id.tv_attempt1, R.id.tv_attempt2, R.id.tv_attempt3, R.id.tv_attempt4, R.id.tv_attempt5 };
		return (TextView) lv.getAdapter().getView(row, null, lv).findViewById(ids[n - 1]);
	}

	@Test
	public void myReportsTestAttemptOpensQuestionDetailsAndStats() {
		MapMyStep_MyReports mr = myReports("demo@mapmystep.test", "demo123", "NSTSE Previous Papers Class 8");
		// An active package shows an expiry line, not Package Expired.
		assertTrue(text(mr, R.id.tv_expirydate).startsWith("Expires on"));
		click(mr, R.id.sp_selecttest);
		pick("NSTSE 2014 Class 8");
		// Row 0 holds the paper's attempts: the first was taken and opens a report, the second was
		// never taken.
		assertEquals("View Report", attempt(mr, 0, 1).getText().toString());
		assertEquals("Not Attempted", attempt(mr, 0, 2).getText().toString());
		attempt(mr, 0, 1).performClick();
		idle();
		Intent tabs = shadowOf(mr).getNextStartedActivity();
		assertEquals(MapMyStep_ReportsTabs.class.getName(), tabs.getComponent().getClassName());

		MapMyStep_ReportsTabs rt = Robolectric.buildActivity(MapMyStep_ReportsTabs.class, tabs).setup().get();
		idle();
		WebView wv = (WebView) rt.findViewById(R.id.webView1);
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("Q1."));
		// The horizontal strip holds one label per question, three here.
		ViewGroup strip = (ViewGroup) ((ViewGroup) rt.findViewById(R.id.lv_horizontal)).getChildAt(0);
		assertEquals(3, strip.getChildCount());
		TextView q2 = (TextView) strip.getChildAt(1);
		// Q2's label is drawn in the red color resource, set from the stored answer.
		assertEquals(rt.getResources().getColor(R.color.red), q2.getCurrentTextColor());
		// Tapping a label loads that question's text into the same web view.
		q2.performClick();
		idle();
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("Q2."));

		ActionBar bar = rt.getSupportActionBar();
		bar.selectTab(bar.getTabAt(1));
		idle();
		assertEquals("Score: 2", text(rt, R.id.tv_score));
		// 2 correct out of 3 questions: 2 / 3 × 100 = 66.666…, shown as 66.67.
		assertEquals("Percentage: 66.67", text(rt, R.id.tv_percentage));
		// Time taken and maximum time as hours:minutes:seconds.
		assertEquals("TimeTaken: 00:20:00", text(rt, R.id.tv_tt));
		assertEquals("Max Time: 00:30:00", text(rt, R.id.tv_mt));
		assertEquals("Incorrect: 1", text(rt, R.id.tv_graphtotalincorrect));
		String chart = shadowOf((WebView) rt.findViewById(R.id.wv_loadcharttwo)).getLastLoadedUrl();
		// Chart values are total, attempted and not attempted: 3 questions, all 3 attempted, 0
		// left.
		assertTrue(chart, chart.endsWith("chl=TotalQuestions|Attempted|NotAttempted&chd=t:3,3,0"));
	}

	/** The demo student's attempts at NSTSE 2014 Class 8, listed in My Reports. */
	static MapMyStep_MyReports demoAttempts() {
		MapMyStep_MyReports mr = myReports("demo@mapmystep.test", "demo123", "NSTSE Previous Papers Class 8");
		click(mr, R.id.sp_selecttest);
		pick("NSTSE 2014 Class 8");
		return mr;
	}

	/** Taps the demo student's first View Report: the report tabs' intent. */
	static Intent demoReport() {
		MapMyStep_MyReports mr = demoAttempts();
		attempt(mr, 0, 1).performClick();
		idle();
		return shadowOf(mr).getNextStartedActivity();
	}

	/** Selects Stats, then recreates the tabs as a rotation does: their fragments' container. */
	static ViewGroup recreatedOnStats(ActivityController<? extends AppCompatActivity> tabs) {
		idle();
		tabs.get().getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		// recreate() destroys and rebuilds the activity with its saved state, as a rotation would.
		tabs.recreate();
		idle();
		// Looked up on the new activity, since the old one is gone.
		return (ViewGroup) tabs.get().findViewById(R.id.fl_edit_profile_container);
	}

	@Test
	public void reportTabsRecreatedKeepOneFragmentEach() {
		ViewGroup box = recreatedOnStats(Robolectric.buildActivity(MapMyStep_ReportsTabs.class, demoReport()).setup());
		// After recreation the container holds just the two tab fragments, not copies added again:
		// the first hidden, the second showing Stats.
		assertEquals(2, box.getChildCount());
		assertEquals(View.GONE, box.getChildAt(0).getVisibility());
		assertEquals("Score: 2", text(box.getChildAt(1), R.id.tv_score));
	}

	@Test
	public void reportsWithoutAScoreOrAReply() {
		// A report whose figures lack the score shows the others.
		Intent tabs = demoReport();
		// demoReport's tap stored the report figures under "reports"; removing "scr" drops only
		// the score.
		RuntimeEnvironment.getApplication().getSharedPreferences("reports", Context.MODE_PRIVATE).edit().remove("scr")
				.commit();
		MapMyStep_ReportsTabs rt = Robolectric.buildActivity(MapMyStep_ReportsTabs.class, tabs).setup().get();
		rt.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		assertEquals("Incorrect: 1", text(rt, R.id.tv_graphtotalincorrect));

		// The report call finds no attempt: a message, and the tabs don't open.
		MapMyStep_MyReports mr = demoAttempts();
		// The demo's attempt 1 is moved to another user, so the report call finds nothing for the
		// demo.
		Map<String, String> attempt = server.store.one("attempts", "UserTestMasterID", "1");
		attempt.put("uname", "nobody@mapmystep.test");
		try {
			attempt(mr, 0, 1).performClick();
			idle();
		} finally {
			// Put back in finally, so the row is restored even if the tap throws.
			attempt.put("uname", "demo@mapmystep.test");
		}
		assertEquals("Problem getting data, Please contact admin....",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, shadowOf(mr).getNextStartedActivity());
	}

	@Test
	public void questionDetailsSayWhenTheReplyCantBeShown() throws Exception {
		Intent tabs = demoReport();
		// A reply of another shape, then one with no rows: a message, the spinner gone.
		serverAnswering("GetQuestionbyQnoforReports", p -> "Server busy");
		MapMyStep_ReportsTabs rt = Robolectric.buildActivity(MapMyStep_ReportsTabs.class, tabs).setup().get();
		idle();
		assertEquals("Problem getting data, Please contact admin....",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The loading panel llpg is hidden after the failure.
		assertEquals(View.GONE, rt.findViewById(R.id.llpg).getVisibility());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// A well-formed table with no rows must also end in the message.
		serverAnswering("GetQuestionbyQnoforReports", p -> new Table("values", "Total").emptyDataSet());
		rt = Robolectric.buildActivity(MapMyStep_ReportsTabs.class, tabs).setup().get();
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(View.GONE, rt.findViewById(R.id.llpg).getVisibility());
	}

	@Test
	public void overallReportOfAPaper() throws Exception {
		MapMyStep_MyReports mr = myReports("demo@mapmystep.test", "demo123", "NSTSE Previous Papers Class 8");
		click(mr, R.id.sp_selecttest);
		pick("NSTSE 2014 Class 8");
		// Row 1's first label opens the paper's overall report, not an attempt.
		assertEquals("Overall Report", attempt(mr, 1, 1).getText().toString());
		attempt(mr, 1, 1).performClick();
		Intent overall = shadowOf(mr).getNextStartedActivity();
		// The extra carries attempt id 1, which the report URL then uses.
		assertEquals("1", overall.getStringExtra("testreport"));

		OverallTestReport otr = Robolectric.buildActivity(OverallTestReport.class, overall).setup().get();
		String url = shadowOf((WebView) otr.findViewById(R.id.wv_about_contact)).getLastLoadedUrl();
		assertEquals(server.siteAddress() + "app/overallreport.aspx?id=1", url);
		// Fetches the page from the stub site itself to check its totals row.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), "UTF-8");
			// The Total row's figures 3, 3, 0, 2 and 1 agree with the stats tab's counts for the
			// same attempt.
			assertTrue(page, page.contains("<th>Total</th><th>3</th><th>3</th><th>0</th><th>2</th><th>1</th>"));
		}
	}

	@Test
	public void labelsWithoutAReportAndPapersWithoutAttempts() {
		MapMyStep_MyReports mr = myReports("demo@mapmystep.test", "demo123", "NSTSE Previous Papers Class 8");
		click(mr, R.id.sp_selecttest);
		pick("NSTSE 2014 Class 8");
		// A Not Attempted label only toasts.
		attempt(mr, 0, 2).performClick();
		assertEquals("Not Attempted", ShadowToast.getTextOfLatestToast());
		// Row 1's second label is refused until the attempts above are complete.
		attempt(mr, 1, 2).performClick();
		assertEquals("Please complete all the above tests", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(mr).getNextStartedActivity());

		click(mr, R.id.sp_selecttest);
		// A paper with no attempts gives a dialog as soon as it is picked.
		pick("NSTSE 2015 Class 8");
		assertEquals("You have not taken any exam in this testt",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// An expired package shows Package Expired and hides the test picker.
		MapMyStep_MyReports expired = myReports("demo@mapmystep.test", "demo123", "Olympiad Practice Tests Class 6");
		assertEquals("Package Expired", text(expired, R.id.tv_expirydate));
		assertEquals(View.GONE, expired.findViewById(R.id.sp_selecttest).getVisibility());
	}

	@Test
	public void chapterReportCountsSeveralOptionsAsOneAnswer() {
		// u gets PackageID 2 through a new user package; nextId gives fresh ids, so the fixture
		// rows are untouched.
		String u = "chapters@reports.test", up = server.store.nextId("userpackages", "UserPackageID");
		server.store.insert("userpackages", "UserPackageID", up, "uname", u, "PackageID", "2", "SubscribedOn",
				LocalDate.now().toString(), "Paid", "True");
		String id = server.store.nextId("attempts", "UserTestMasterID");
		// A completed attempt at paper 201, holding a single answer.
		server.store.insert("attempts", "UserTestMasterID", id, "uname", u, "QPID", "201", "UserPackageID", up,
				"Status", "Completed", "RemainingTime", "900", "TimeTaken", "300", "FinishedOn", "");
		// Question 2's answer lists three options, "4,2,1".
		server.store.insert("answers", "UserTestMasterID", id, "QuestionNo", "2", "selectedoption", "4,2,1");
		MapMyStep_MyReports mr = myReports(u, "any", "Olympiad Talent Exam Class 8");
		click(mr, R.id.sp_selectsubject);
		pick("Mathematics");
		click(mr, R.id.sp_selectchapter);
		pick("Rational Numbers");
		attempt(mr, 0, 1).performClick();
		idle();
		SharedPreferences reports = mr.getSharedPreferences("reports", Context.MODE_PRIVATE);
		// "1 1 1 0 id" reads one attempted, one not attempted, one correct and none incorrect: the
		// three options count as one answer, and masterid is the new attempt.
		assertEquals("1 1 1 0 " + id, reports.getString("attmpt", "") + " " + reports.getString("notattmpt", "") + " "
				+ reports.getString("correct", "") + " " + reports.getString("incorrect", "") + " "
				+ reports.getString("masterid", ""));

		click(mr, R.id.sp_selectsubject);
		pick("Science");
		click(mr, R.id.sp_selectchapter);
		pick("Cell Structure");
		// A chapter with no attempts gives its dialog right after it is picked.
		assertEquals("You have not taken any exam in this chapter",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
