package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Exam question screen. Each result of submitExamTask decides whether the next question is drawn,
 * the test is closed, or the user is sent back to MapMyStep_MyCourses.
 */
@SuppressLint("DefaultLocale")
public class MapMyStep_StartExam_Two extends ActionBarActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	TextView tv_option1, tv_option2, tv_option3, tv_option4, tv_option5,
			tv_questionnumber, tv_next;
	CheckBox cb1, cb2, cb3, cb4, cb5;
	WebView wv_questionoptions;

	SharedPreferences pref;
	Context mcontext;
	String usertestmasterid, questiontype, noofoptions, error,
			questiondisplaynew, selectedoption, questionnumberdisplay, qplevel;
	LinearLayout llquestion, llquestionprogressbar;

	/**
	 * bool to bool4, count and tempreturn are per-question selection state. Every new question
	 * resets them together: flags false, count 0, tempreturn "0", the same as these starting
	 * values.
	 */
	private Boolean bool = false;
	private Boolean bool1 = false;
	private Boolean bool2 = false;
	private Boolean bool3 = false;
	private Boolean bool4 = false;
	String tempreturn = "0";
	int count = 0;
	String mTotalquestions, mTotdlatime, mqpid, temppackagetypeid;

	/**
	 * Plain holder for one server reply. Every field is a String, so option counts arrive as text
	 * like "3" rather than numbers.
	 */
	private class startexamclass {
		String usertestmasterid, questionid, questiondisplaytime,
				questionnumberdisplay, questiontype, noofoptions, error,
				correctanswermarks, incorrectanswermarks,
				optionsnumberdisplay, optionnumberdisplay2,
				optionnumberdisplay3, optionnumberdisplay4,
				optionnumberdisplay5, optiondisplay1, optiondisplay2,
				optiondisplay3, optiondisplay4, optiondisplay5,
				questiondisplay, selectedoption, qpdescription, questionimageurl,
				questiondisplaynew, currentquestion, qpremainingtime, qplevel,
				mtotalquestions, mtotaltime;
	}

	/**
	 * Exactly one of ep3, ep, ep1 or a normal result is handled, in that order. ep3 wins if
	 * several are set.
	 */
	private class submitExamTask extends
			AsyncTask<Void, Void, startexamclass> {
		private Exception ep, ep1, ep3;

		@SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
		@Override
		protected void onPostExecute(final startexamclass result) {

			// Both ep3 and ep show a non-cancelable dialog that leads to MapMyStep_MyCourses. ep1
			// only re-enables and logs, so the user stays on the current question.
			if (ep3 != null) {
				tv_subenable();
				Log.d("startexam exception", String.valueOf(ep3));

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam_Two.this);
				builder.setCancelable(false);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent intent = new Intent(
												MapMyStep_StartExam_Two.this,
												MapMyStep_MyCourses.class);
										// CLEAR_TOP closes every activity above an existing
										// MapMyStep_MyCourses instance, including this one when it
										// sits above it.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										dialog.dismiss();
									}
								}).show();

			} else if (ep != null) {
				tv_subenable();
				Log.d("startexam exception", String.valueOf(ep));

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam_Two.this);
				builder.setCancelable(false);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent intent = new Intent(
												MapMyStep_StartExam_Two.this,
												MapMyStep_MyCourses.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										dialog.dismiss();
									}
								}).show();

			} else if (ep1 != null) {
				tv_subenable();
				Log.d("startexam exception", String.valueOf(ep1));
			} else {
				// On the no-exception path, result.error must be non-null, or these calls throw.
				// All error matches ignore case.
				if (result.error.equalsIgnoreCase("Questions Error")
						|| result.error
								.equalsIgnoreCase("Please attempt all questions or if if you want to finish the exam 'PRESS FINISH'")) {

					// The answer was refused, so the same question stays on screen. Controls are
					// re-enabled and the question list is refreshed. The dialog only dismisses.
					llquestionprogressbar.setVisibility(View.GONE);
					tv_subenable();
					btnsubenabled();
					new horizontalListTask().execute();
					AlertDialog.Builder adb1 = new AlertDialog.Builder(MapMyStep_StartExam_Two.this.mcontext);
					adb1.setCancelable(false);

					adb1.setMessage(
							Html.fromHtml("Please attempt all questions or if if you want to finish the exam 'PRESS FINISH'"))
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.dismiss();
									
								}
							}).show();
				} else {
					if (result.error.equalsIgnoreCase("Testcompleted")) {
						tv_subenable();

						AlertDialog.Builder adb1 = new AlertDialog.Builder(MapMyStep_StartExam_Two.this.mcontext);
						adb1.setCancelable(false);
						
						adb1.setMessage(Html.fromHtml("<font color='#C90707'><b>Test Completed</b></font>")).setPositiveButton(
								"Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										SharedPreferences pref1 = getSharedPreferences("reports",0);

										SharedPreferences.Editor meditor1 = pref1.edit();
										// The editor is reused through the "reports" file. The
										// values below are committed before the report screen is
										// started, so they are present when it opens.
										meditor1.clear();

										Intent intent = new Intent(MapMyStep_StartExam_Two.this,MapMyStep_ReportsTabTwo.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										

										SharedPreferences pref = getSharedPreferences("reports",0);
										SharedPreferences.Editor meditor = pref.edit();
										// Keys tt, tq, masterid, pckgtypeid, qpid and qplevel come
										// from this activity's fields, not from result.
										meditor.putString("tt", mTotdlatime);
										meditor.putString("tq", mTotalquestions);
										meditor.putString("masterid", usertestmasterid);
										meditor.putString("pckgtypeid",temppackagetypeid);
										meditor.putString("qpid", mqpid);
										meditor.putString("qplevel", qplevel);
										meditor.commit();

										startActivity(intent);
										// finish() removes the exam from the back stack, so Back
										// from the report cannot return to a completed test.
										finish();
									}
								}).show();
					} else if (result.error
							.equalsIgnoreCase("Test Not Completed")) {
						tv_subenable();
						// Only "TF", "MC" and "MMC" are handled. For any other type, controls are
						// re-enabled but the screen is not redrawn.
						if (result.questiontype.equalsIgnoreCase("TF")) {
							new horizontalListTask().execute();
							// Clearing the checkboxes, the selection state and the radiooff icons
							// here stops the previous question's answer from carrying over.
							cb1.setChecked(false);
							cb2.setChecked(false);
							cb3.setChecked(false);
							cb4.setChecked(false);
							cb5.setChecked(false);
							count = 0;
							bool = false;
							bool1 = false;
							bool2 = false;
							bool3 = false;
							bool4 = false;
							tempreturn = "0";
							tv_option1
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.radiooff, 0, 0);
							tv_option2
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.radiooff, 0, 0);
							tv_option3
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.radiooff, 0, 0);
							tv_option4
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.radiooff, 0, 0);
							tv_option5
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.radiooff, 0, 0);
							cb1.setVisibility(View.GONE);
							cb2.setVisibility(View.GONE);
							cb3.setVisibility(View.GONE);
							cb4.setVisibility(View.GONE);
							cb5.setVisibility(View.GONE);
							// True/false uses the first two text options only. The checkboxes stay
							// hidden.
							tv_option1.setVisibility(View.VISIBLE);
							tv_option2.setVisibility(View.VISIBLE);
							tv_option3.setVisibility(View.GONE);
							tv_option4.setVisibility(View.GONE);
							tv_option5.setVisibility(View.GONE);
							// Old question content is removed before webviewsettingtwo fills the
							// layout again. Otherwise questions would stack up.
							llquestion.removeAllViews();
							webviewsettingtwo(wv_questionoptions,
									result.questiondisplaynew,
									result.selectedoption, llquestion);
							tv_questionnumber
									.setText(result.questionnumberdisplay);
							tv_next.setEnabled(true);
						} else if (result.questiontype.equalsIgnoreCase("MC")
								|| result.questiontype.equalsIgnoreCase("MMC")) {
							new horizontalListTask().execute();

							// noofoptions is matched exactly, with case-sensitive equals. Only
							// "3", "4" and "5" redraw the question. Any other value leaves the old
							// question showing and tv_next unchanged.
							if (result.noofoptions.equals("3")) {
								cb1.setChecked(false);
								cb2.setChecked(false);
								cb3.setChecked(false);
								cb4.setChecked(false);
								cb5.setChecked(false);
								count = 0;
								bool = false;
								bool1 = false;
								bool2 = false;
								bool3 = false;
								bool4 = false;
								tempreturn = "0";
								tv_option1.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option2.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option3.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option4.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option5.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								// "MC" shows one tappable text option per answer. "MMC" shows
								// checkboxes instead and hides all text options. For example,
								// noofoptions "4" shows options 1 to 4 of whichever kind applies.
								if (result.questiontype.equalsIgnoreCase("MC")) {
									cb1.setVisibility(View.GONE);
									cb2.setVisibility(View.GONE);
									cb3.setVisibility(View.GONE);
									cb4.setVisibility(View.GONE);
									cb5.setVisibility(View.GONE);
									tv_option1.setVisibility(View.VISIBLE);
									tv_option2.setVisibility(View.VISIBLE);
									tv_option3.setVisibility(View.VISIBLE);
									tv_option4.setVisibility(View.GONE);
									tv_option5.setVisibility(View.GONE);
								} else {
									cb1.setVisibility(View.VISIBLE);
									cb2.setVisibility(View.VISIBLE);
									cb3.setVisibility(View.VISIBLE);
									cb4.setVisibility(View.GONE);
									cb5.setVisibility(View.GONE);
									tv_option1.setVisibility(View.GONE);
									tv_option2.setVisibility(View.GONE);
									tv_option3.setVisibility(View.GONE);
									tv_option4.setVisibility(View.GONE);
									tv_option5.setVisibility(View.GONE);
								}

								llquestion.removeAllViews();
								webviewsettingtwo(wv_questionoptions,
										result.questiondisplaynew,
										result.selectedoption, llquestion);
								tv_questionnumber
										.setText(result.questionnumberdisplay);
								tv_next.setEnabled(true);
							} else if (result.noofoptions.equals("4")) {
								cb1.setChecked(false);
								cb2.setChecked(false);
								cb3.setChecked(false);
								cb4.setChecked(false);
								cb5.setChecked(false);
								count = 0;
								bool = false;
								bool1 = false;
								bool2 = false;
								bool3 = false;
								bool4 = false;
								tempreturn = "0";
								tv_option1.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option2.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option3.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option4.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option5.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								if (result.questiontype.equalsIgnoreCase("MC")) {
									cb1.setVisibility(View.GONE);
									cb2.setVisibility(View.GONE);
									cb3.setVisibility(View.GONE);
									cb4.setVisibility(View.GONE);
									cb5.setVisibility(View.GONE);
									tv_option1.setVisibility(View.VISIBLE);
									tv_option2.setVisibility(View.VISIBLE);
									tv_option3.setVisibility(View.VISIBLE);
									tv_option4.setVisibility(View.VISIBLE);
									tv_option5.setVisibility(View.GONE);
								} else {
									cb1.setVisibility(View.VISIBLE);
									cb2.setVisibility(View.VISIBLE);
									cb3.setVisibility(View.VISIBLE);
									cb4.setVisibility(View.VISIBLE);
									cb5.setVisibility(View.GONE);
									tv_option1.setVisibility(View.GONE);
									tv_option2.setVisibility(View.GONE);
									tv_option3.setVisibility(View.GONE);
									tv_option4.setVisibility(View.GONE);
									tv_option5.setVisibility(View.GONE);
								}

								llquestion.removeAllViews();
								webviewsettingtwo(wv_questionoptions,
										result.questiondisplaynew,
										result.selectedoption, llquestion);
								tv_questionnumber
										.setText(result.questionnumberdisplay);
								tv_next.setEnabled(true);
							} else if (result.noofoptions.equals("5")) {
								cb1.setChecked(false);
								cb2.setChecked(false);
								cb3.setChecked(false);
								cb4.setChecked(false);
								cb5.setChecked(false);
								count = 0;
								bool = false;
								bool1 = false;
								bool2 = false;
								bool3 = false;
								bool4 = false;
								tempreturn = "0";
								tv_option1.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option2.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option3.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option4.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								tv_option5.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.radiooff, 0, 0);
								if (result.questiontype.equalsIgnoreCase("MC")) {
									cb1.setVisibility(View.GONE);
									cb2.setVisibility(View.GONE);
									cb3.setVisibility(View.GONE);
									cb4.setVisibility(View.GONE);
									cb5.setVisibility(View.GONE);
									tv_option1.setVisibility(View.VISIBLE);
									tv_option2.setVisibility(View.VISIBLE);
									tv_option3.setVisibility(View.VISIBLE);
									tv_option4.setVisibility(View.VISIBLE);
									tv_option5.setVisibility(View.VISIBLE);
								} else {
									cb1.setVisibility(View.VISIBLE);
									cb2.setVisibility(View.VISIBLE);
									cb3.setVisibility(View.VISIBLE);
									cb4.setVisibility(View.VISIBLE);
									cb5.setVisibility(View.VISIBLE);
									tv_option1.setVisibility(View.GONE);
									tv_option2.setVisibility(View.GONE);
									tv_option3.setVisibility(View.GONE);
									tv_option4.setVisibility(View.GONE);
									tv_option5.setVisibility(View.GONE);
								}
								llquestion.removeAllViews();
								webviewsettingtwo(wv_questionoptions,
										result.questiondisplaynew,
										result.selectedoption, llquestion);
								tv_questionnumber
										.setText(result.questionnumberdisplay);
								tv_next.setEnabled(true);
							}

						}

					} else {
						// Any other error text is shown to the user as-is. OK finishes this screen
						// and returns to MapMyStep_MyCourses.
						tv_subenable();
						AlertDialog.Builder adb1 = new AlertDialog.Builder(MapMyStep_StartExam_Two.this.mcontext);
						adb1.setCancelable(false);

						adb1.setMessage(result.error).setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										Intent intent = new Intent(
												MapMyStep_StartExam_Two.this,
												MapMyStep_MyCourses.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
									}
								}).show();
					}
				}
			}

			// Called after every branch, including the exception branches.
			super.onPostExecute(result);

		}
	}

}
