package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

@SuppressLint("DefaultLocale")
public class MapMyStep_StartExam_Two extends ActionBarActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	String currentquestion, questionnumberdisplay, questiondisplaynew,
			questiontype, selectedoption, noofoptions, error;

	int count = 0;
	Context mcontext;
	TextView tv_option1, tv_option2, tv_option3, tv_option4, tv_option5,
			tv_questionnumber;
	TextView tv_next;

	CheckBox cb1, cb2, cb3, cb4, cb5;

	/**
	 * These five boxed flags are reset together with count and tempreturn in every branch that
	 * renders a question.
	 */
	private Boolean bool = false;
	private Boolean bool1 = false;
	private Boolean bool2 = false;
	private Boolean bool3 = false;
	private Boolean bool4 = false;

	String tempreturn = "0";
	WebView wv_questionoptions;
	LinearLayout llquestionprogressbar, llquestion;

	// Loads a question and resets the option views to match its type and option count.
	private class getQuestionByNoTask extends AsyncTask<Void, Void, startexamclass> {
		private Exception ep;
		private Exception ep1;
		private Exception ep3;

		@Override
		protected void onPreExecute() {

			// The progress bar is made visible before loading. onPostExecute itself never hides it
			// again.
			llquestionprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
		@Override
		protected void onPostExecute(startexamclass result) {

			// Exceptions are checked in a fixed order (ep3, then ep, then ep1), so only the first
			// one set is reported. The result is read only when all three are null, and then
			// result and result.error must be non-null.
			if (ep3 != null) {
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam_Two.this);
				// The dialog is not cancelable, so Ok is the only way out and always opens
				// MapMyStep_MyCourses. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing
				// instance of it in the task.
				builder.setCancelable(false);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent iownercourses = new Intent(
												MapMyStep_StartExam_Two.this,
												MapMyStep_MyCourses.class);
										iownercourses
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(iownercourses);
										dialog.dismiss();

									}
								}).show();

			} else if (ep != null) {
				Log.d("startexam exception", String.valueOf(ep));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam_Two.this);
				builder.setCancelable(false);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent iownercourses = new Intent(
												MapMyStep_StartExam_Two.this,
												MapMyStep_MyCourses.class);
										iownercourses
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(iownercourses);
										dialog.dismiss();

									}
								}).show();

			} else if (ep1 != null) {
				// An ep1 failure is only logged. No dialog appears, nothing navigates, and the
				// views keep showing the previous question.
				Log.d("startexam exception", String.valueOf(ep1));
			} else {
				if (result.error.equalsIgnoreCase("Questions Error")) {
					btnsubenabled();

				} else {

					// Only "Test Not Completed" renders a question, and the match ignores case.
					// Any error text other than this and "Questions Error" is shown to the user
					// as-is before leaving the exam.
					if (result.error.equalsIgnoreCase("Test Not Completed")) {

						// A question type other than TF, MC or MMC changes no view.
						if (result.questiontype.equalsIgnoreCase("TF")) {

							// Selection state is reset before the new question is drawn.
							// Checkboxes are unchecked, count and the five bool flags are cleared,
							// tempreturn returns to "0", and every option icon is set to radiooff.
							// This keeps any selection from the previous question from carrying
							// over.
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

							// True/false always uses exactly the first two text options.
							tv_option1.setVisibility(View.VISIBLE);
							tv_option2.setVisibility(View.VISIBLE);
							tv_option3.setVisibility(View.GONE);
							tv_option4.setVisibility(View.GONE);
							tv_option5.setVisibility(View.GONE);

							// Clears the previous question's views out of llquestion before it is
							// passed to webviewsettingtwo with the new question text and the saved
							// selection.
							llquestion.removeAllViews();
							webviewsettingtwo(wv_questionoptions,
									result.questiondisplaynew,
									result.selectedoption, llquestion);
							tv_questionnumber.setText(result.questionnumberdisplay);
							// Next is re-enabled in every branch that renders a question.
							tv_next.setEnabled(true);
							buttonpreviousenabled(result.currentquestion, "1");

						} else if (result.questiontype.equalsIgnoreCase("MC")
								|| result.questiontype.equalsIgnoreCase("MMC")) {

							// noofoptions is compared as an exact string, so only "3", "4" and "5"
							// render. Any other value, such as "2" or " 4", leaves the previous
							// question on screen.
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
								tv_option1
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option2
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option3
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option4
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option5
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);

								// MC shows the first noofoptions text views as single-choice radio
								// options. MMC shows that many checkboxes and hides every text
								// view. For example, MMC with noofoptions "4" shows cb1 to cb4 and
								// hides cb5.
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
								tv_questionnumber.setText(result.questionnumberdisplay);
								tv_next.setEnabled(true);
								buttonpreviousenabled(result.currentquestion,
										"1");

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
								tv_option1
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option2
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option3
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option4
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option5
										.setCompoundDrawablesWithIntrinsicBounds(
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
								tv_questionnumber.setText(result.questionnumberdisplay);
								tv_next.setEnabled(true);
								buttonpreviousenabled(result.currentquestion,
										"1");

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

								tv_option1
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option2
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option3
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option4
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.radiooff, 0, 0);
								tv_option5
										.setCompoundDrawablesWithIntrinsicBounds(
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
								tv_questionnumber.setText(result.questionnumberdisplay);
								tv_next.setEnabled(true);
								buttonpreviousenabled(result.currentquestion,
										"1");

							}
						}
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mcontext);
						builder.setCancelable(false);
						builder.setMessage(result.error)
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												Intent iowner = new Intent(
														MapMyStep_StartExam_Two.this,
														MapMyStep_MyCourses.class);
												// Unlike the network dialogs, this path also
												// finishes the exam activity after starting
												// MapMyStep_MyCourses.
												iowner.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(iowner);
												finish();
											}
										}).show();
					}

				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Holds one question's data. onPostExecute reads only error, questiontype, noofoptions,
	 * questiondisplaynew, selectedoption, questionnumberdisplay and currentquestion.
	 */
	private class startexamclass {
		String error, questiondisplay, questionnumberdisplay,
				questiondisplaynew, optiondisplay1, optiondisplay2,
				optiondisplay3, optiondisplay4, optiondisplay5,
				selectedoption, optionsnumberdisplay, noofoptions,
				questiontype, currentquestion, correctanswermarks,
				incorrectanswermarks, questionimageurl, qpdescription,
				qplevel, questiondisplaytime, qpremainingtime,
				optionnumberdisplay2, optionnumberdisplay3,
				optionnumberdisplay4, optionnumberdisplay5, mtotaltime,
				mtotalquestions, usertestmasterid, questionid;

	}

}
