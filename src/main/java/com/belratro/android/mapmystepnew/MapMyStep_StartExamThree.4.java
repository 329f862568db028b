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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Lint's locale warning is suppressed for the whole activity. The comparisons shown here use
 * compareToIgnoreCase and equalsIgnoreCase, not case conversion.
 */
@SuppressLint("DefaultLocale")
public class MapMyStep_StartExamThree extends ActionBarActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	CheckBox cb1, cb2, cb3, cb4, cb5;

	String questiondisplay, optiondisplay1, optiondisplay2, optiondisplay3,
			optiondisplay4, optiondisplay5, currentquestion,
			selectedoption, questionnumberdisplay, questiontype, error,
			noofoptions;

	String mTotalquestions;

	TextView tv_question, tv_option1, tv_option2, tv_option3, tv_option4,tv_option5, tv_questionnumber;
	WebView wv_question, wv_option1, wv_option2, wv_option3, wv_option4,wv_option5;
	LinearLayout ll_question, ll_option1, ll_option2, ll_option3,ll_option4, ll_option5, llquestionprogressbar;
	ImageView iv_option1, iv_option2, iv_option3, iv_option4, iv_option5;
	ScrollView scrolltext;

	Context mcontext;
	String tempreturn;
	int count = 0;
	/**
	 * The five flags are cleared whenever a new question is shown, together with count and
	 * tempreturn.
	 */
	private Boolean bool = false;
	private Boolean bool1 = false;
	private Boolean bool2 = false;
	private Boolean bool3 = false;
	private Boolean bool4 = false;

	TableRow tr_one, tr_two, tr_three, tr_four, tr_five;

	// Data of one exam question as returned by the server
	private class startexamclass {
		String correctanswermarks;
		String currentquestion;
		String error;
		String incorrectanswermarks;
		String mtotalquestions;
		String mtotaltime;
		String noofoptions;
		String optiondisplay1;
		String optiondisplay2;
		String optiondisplay3;
		String optiondisplay4;
		String optiondisplay5;
		String optionnumberdisplay2;
		String optionnumberdisplay3;
		String optionnumberdisplay4;
		String optionnumberdisplay5;
		String optionsnumberdisplay;
		String qpdescription;
		String qpremainingtime;
		String questiondisplay;
		String questiondisplaytime;
		String questionid;
		String questionimageurl;
		String questionnumberdisplay;
		String questiontype;
		String selectedoption;
		String usertestmasterid;
	}

	/**
	 * Handles the response for the previous question on the main thread. It either reports a
	 * failure or rebuilds the question and option views for TF, MC or MMC questions.
	 */
	private class previousQuestionTask extends AsyncTask<Void, Void, startexamclass> {

		private Exception ep, ep1, ep3;

		@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
		@Override
		protected void onPostExecute(startexamclass result) {

			if (ep3 != null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExamThree.this);
				// The dialog cannot be cancelled, so the only way out is the Ok button, which
				// leaves the exam screen.
				builder.setCancelable(false);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// User clicked OK button

										Intent intent = new Intent(
												MapMyStep_StartExamThree.this,
												MapMyStep_MyCourses.class);
										// With FLAG_ACTIVITY_CLEAR_TOP, if MapMyStep_MyCourses is
										// already in the task, the activities above it, including
										// this one, are removed. That is why this path does not
										// call finish().
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);

										dialog.dismiss();

									}
								}).show();
			}
			else if (ep != null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep));

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExamThree.this);
				builder.setCancelable(false);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// User clicked OK button

										Intent intent = new Intent(
												MapMyStep_StartExamThree.this,
												MapMyStep_MyCourses.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);

										dialog.dismiss();

									}
								}).show();
			}
			else if (ep1 != null) {
				// An ep1 failure only hides the progress bar. No dialog is shown and the activity
				// stays on the current question.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
			}
			else {
				// Only the exact text "Test Not Completed" (ignoring case) means a question was
				// returned. Any other error text is shown as the message, and the user is sent
				// back to MapMyStep_MyCourses.
				if (!(result.error.equalsIgnoreCase("Test Not Completed"))) {
					// This dialog is built on mcontext, while the network-failure dialogs use the
					// activity itself.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mcontext);
					builder.setCancelable(false);
					builder.setMessage(result.error)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// User clicked OK button
											llquestionprogressbar
													.setVisibility(View.GONE);

											Intent intent = new Intent(
													MapMyStep_StartExamThree.this,
													MapMyStep_MyCourses.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);

											// Here finish() is called explicitly after starting
											// MapMyStep_MyCourses, which closes this screen even
											// if MapMyStep_MyCourses was not already in the task.
											finish();

										}
									}).show();
				} else {
					// "TF" is matched ignoring case and always builds exactly two option rows,
					// whatever noofoptions says.
					int i = result.questiontype
							.compareToIgnoreCase("TF");
					if (i == 0) {
						// Only the TF path hides scrolltext while rebuilding and shows it again
						// afterwards. The MC/MMC paths leave its visibility unchanged.
						scrolltext.setVisibility(View.GONE);
						// to clear the Checkbox status
						cb1.setChecked(false);
						cb2.setChecked(false);
						cb3.setChecked(false);
						cb4.setChecked(false);
						cb5.setChecked(false);
						// Resetting count, the bool flags and tempreturn to "0" keeps the previous
						// question's selection from carrying over to the one being shown. Each
						// branch must do this before building the options.
						count = 0;
						bool = false;
						bool1 = false;
						bool2 = false;
						bool3 = false;
						bool4 = false;
						tempreturn = "0";
						
						iv_option1.setImageResource(R.drawable.radiooff);
						// The tag stores the drawable id, so the current radio state can be read
						// from the view rather than from its image. Keep the tag and the image in
						// step whenever either changes.
						iv_option1.setTag(R.drawable.radiooff);
						iv_option2.setImageResource(R.drawable.radiooff);
						iv_option2.setTag(R.drawable.radiooff);
						iv_option3.setImageResource(R.drawable.radiooff);
						iv_option3.setTag(R.drawable.radiooff);
						iv_option4.setImageResource(R.drawable.radiooff);
						iv_option4.setTag(R.drawable.radiooff);
						iv_option5.setImageResource(R.drawable.radiooff);
						iv_option5.setTag(R.drawable.radiooff);

						cb1.setVisibility(View.GONE);
						cb2.setVisibility(View.GONE);
						cb3.setVisibility(View.GONE);
						cb4.setVisibility(View.GONE);
						cb5.setVisibility(View.GONE);
						iv_option1.setVisibility(View.VISIBLE);
						iv_option2.setVisibility(View.VISIBLE);
						iv_option3.setVisibility(View.VISIBLE);
						iv_option4.setVisibility(View.VISIBLE);
						iv_option5.setVisibility(View.VISIBLE);
						// Question
						ll_question.removeAllViews();
						ll_option1.removeAllViews();
						ll_option2.removeAllViews();
						ll_option3.removeAllViews();
						ll_option4.removeAllViews();
						ll_option5.removeAllViews();
						// Rows three to five are hidden because a TF question only has two
						// options.
						tr_one.setVisibility(View.VISIBLE);
						tr_two.setVisibility(View.VISIBLE);
						tr_three.setVisibility(View.GONE);
						tr_four.setVisibility(View.GONE);
						tr_five.setVisibility(View.GONE);
						// A new WebView is created for each display instead of reusing the
						// previous one.
						wv_question = new WebView(mcontext);
						webviewsetting(wv_question, result.questiondisplay,
								ll_question, tv_question);

						// Option1
						wv_option1 = new WebView(mcontext);
						// Each option gets its own number, "1" to "5", passed together with
						// result.selectedoption.
						String n = "1";
						webviewsettingone(iv_option1, wv_option1,
								result.optiondisplay1, result.selectedoption, n,
								ll_option1, tv_option1);

						// Option2
						wv_option2 = new WebView(mcontext);
						String n1 = "2";
						webviewsettingone(iv_option2, wv_option2,
								result.optiondisplay2, result.selectedoption, n1,
								ll_option2, tv_option2);

						tv_questionnumber.setText(result.questionnumberdisplay);
						llquestionprogressbar.setVisibility(View.GONE);
						scrolltext.setVisibility(View.VISIBLE);
						// The total question count comes from the activity field mTotalquestions,
						// not from result.mtotalquestions.
						buttonpreviousenabled(result.currentquestion,mTotalquestions);
					} 
					else {
						int j = result.questiontype
								.compareToIgnoreCase("MC");
						int k = result.questiontype
								.compareToIgnoreCase("MMC");
						// "MC" and "MMC" share the option-count branches. Inside them, "MC" shows
						// the image radio buttons and "MMC" shows the check boxes instead.
						if (j == 0 || k == 0) {

							int l = result.noofoptions
									.compareToIgnoreCase("3");
							// Three options: rows one to three are shown, rows four and five are
							// hidden.
							if (l == 0) {
								// to clear the Checkbox status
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
								
								iv_option1
										.setImageResource(R.drawable.radiooff);
								iv_option1.setTag(R.drawable.radiooff);
								iv_option2
										.setImageResource(R.drawable.radiooff);
								iv_option2.setTag(R.drawable.radiooff);
								iv_option3
										.setImageResource(R.drawable.radiooff);
								iv_option3.setTag(R.drawable.radiooff);
								iv_option4
										.setImageResource(R.drawable.radiooff);
								iv_option4.setTag(R.drawable.radiooff);
								iv_option5
										.setImageResource(R.drawable.radiooff);
								iv_option5.setTag(R.drawable.radiooff);

								int lll = result.questiontype
										.compareToIgnoreCase("MC");
								if (lll == 0) {
									cb1.setVisibility(View.GONE);
									cb2.setVisibility(View.GONE);
									cb3.setVisibility(View.GONE);
									cb4.setVisibility(View.GONE);
									cb5.setVisibility(View.GONE);
									iv_option1.setVisibility(View.VISIBLE);
									iv_option2.setVisibility(View.VISIBLE);
									iv_option3.setVisibility(View.VISIBLE);
									iv_option4.setVisibility(View.VISIBLE);
									iv_option5.setVisibility(View.VISIBLE);
								} else {
									cb1.setVisibility(View.VISIBLE);
									cb2.setVisibility(View.VISIBLE);
									cb3.setVisibility(View.VISIBLE);
									cb4.setVisibility(View.VISIBLE);
									cb5.setVisibility(View.VISIBLE);
									iv_option1.setVisibility(View.GONE);
									iv_option2.setVisibility(View.GONE);
									iv_option3.setVisibility(View.GONE);
									iv_option4.setVisibility(View.GONE);
									iv_option5.setVisibility(View.GONE);
								}
								// Question
								ll_question.removeAllViews();
								ll_option1.removeAllViews();
								ll_option2.removeAllViews();
								ll_option3.removeAllViews();
								ll_option4.removeAllViews();
								ll_option5.removeAllViews();
								tr_one.setVisibility(View.VISIBLE);
								tr_two.setVisibility(View.VISIBLE);
								tr_three.setVisibility(View.VISIBLE);
								tr_four.setVisibility(View.GONE);
								tr_five.setVisibility(View.GONE);
								wv_question = new WebView(mcontext);
								webviewsetting(wv_question, result.questiondisplay,
										ll_question, tv_question);

								// Option1
								wv_option1 = new WebView(mcontext);
								String n = "1";
								webviewsettingone(iv_option1, wv_option1,
										result.optiondisplay1, result.selectedoption, n,
										ll_option1, tv_option1);

								// Option2
								wv_option2 = new WebView(mcontext);
								String n1 = "2";
								webviewsettingone(iv_option2, wv_option2,
										result.optiondisplay2, result.selectedoption, n1,
										ll_option2, tv_option2);
								// Option3
								wv_option3 = new WebView(mcontext);
								String n2 = "3";
								webviewsettingone(iv_option3, wv_option3,
										result.optiondisplay3, result.selectedoption, n2,
										ll_option3, tv_option3);

								tv_questionnumber.setText(result.questionnumberdisplay);
								llquestionprogressbar
										.setVisibility(View.GONE);
								buttonpreviousenabled(result.currentquestion,mTotalquestions);
							}
							
							else {
								int m = result.noofoptions
										.compareToIgnoreCase("4");
								// Four options: rows one to four are shown and row five is hidden.
								// The same reset and rebuild steps as the three-option case are
								// repeated here.
								if (m == 0) {
									// to clear the Checkbox status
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
									
									iv_option1
											.setImageResource(R.drawable.radiooff);
									iv_option1
											.setTag(R.drawable.radiooff);
									iv_option2
											.setImageResource(R.drawable.radiooff);
									iv_option2
											.setTag(R.drawable.radiooff);
									iv_option3
											.setImageResource(R.drawable.radiooff);
									iv_option3
											.setTag(R.drawable.radiooff);
									iv_option4
											.setImageResource(R.drawable.radiooff);
									iv_option4
											.setTag(R.drawable.radiooff);
									iv_option5
											.setImageResource(R.drawable.radiooff);
									iv_option5
											.setTag(R.drawable.radiooff);

									int mm = result.questiontype
											.compareToIgnoreCase("MC");
									if (mm ==0) {
										cb1.setVisibility(View.GONE);
										cb2.setVisibility(View.GONE);
										cb3.setVisibility(View.GONE);
										cb4.setVisibility(View.GONE);
										cb5.setVisibility(View.GONE);
										iv_option1
												.setVisibility(View.VISIBLE);
										iv_option2
												.setVisibility(View.VISIBLE);
										iv_option3
												.setVisibility(View.VISIBLE);
										iv_option4
												.setVisibility(View.VISIBLE);
										iv_option5
												.setVisibility(View.VISIBLE);
									} else {
										cb1.setVisibility(View.VISIBLE);
										cb2.setVisibility(View.VISIBLE);
										cb3.setVisibility(View.VISIBLE);
										cb4.setVisibility(View.VISIBLE);
										cb5.setVisibility(View.VISIBLE);
										iv_option1.setVisibility(View.GONE);
										iv_option2.setVisibility(View.GONE);
										iv_option3.setVisibility(View.GONE);
										iv_option4.setVisibility(View.GONE);
										iv_option5.setVisibility(View.GONE);
									}
									// Question
									ll_question.removeAllViews();
									ll_option1.removeAllViews();
									ll_option2.removeAllViews();
									ll_option3.removeAllViews();
									ll_option4.removeAllViews();
									ll_option5.removeAllViews();
									tr_one.setVisibility(View.VISIBLE);
									tr_two.setVisibility(View.VISIBLE);
									tr_three.setVisibility(View.VISIBLE);
									tr_four.setVisibility(View.VISIBLE);
									tr_five.setVisibility(View.GONE);
									wv_question = new WebView(mcontext);
									webviewsetting(wv_question,
											result.questiondisplay, ll_question,
											tv_question);

									// Option1
									wv_option1 = new WebView(mcontext);
									String n = "1";
									webviewsettingone(iv_option1, wv_option1,
											result.optiondisplay1, result.selectedoption,
											n, ll_option1, tv_option1);

									// Option2
									wv_option2 = new WebView(mcontext);
									String n1 = "2";
									webviewsettingone(iv_option2, wv_option2,
											result.optiondisplay2, result.selectedoption,
											n1, ll_option2, tv_option2);
									// Option3
									wv_option3 = new WebView(mcontext);
									String n2 = "3";
									webviewsettingone(iv_option3, wv_option3,
											result.optiondisplay3, result.selectedoption,
											n2, ll_option3, tv_option3);
									// Option4
									wv_option4 = new WebView(mcontext);
									String n3 = "4";
									webviewsettingone(iv_option4, wv_option4,
											result.optiondisplay4, result.selectedoption,
											n3, ll_option4, tv_option4);

									tv_questionnumber.setText(result.questionnumberdisplay);
									llquestionprogressbar
											.setVisibility(View.GONE);
									buttonpreviousenabled(result.currentquestion,mTotalquestions);
								} else if (result.noofoptions.equals("5")) {
									// to clear the Checkbox status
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
									
									iv_option1
											.setImageResource(R.drawable.radiooff);
									iv_option1
											.setTag(R.drawable.radiooff);
									iv_option2
											.setImageResource(R.drawable.radiooff);
									iv_option2
											.setTag(R.drawable.radiooff);
									iv_option3
											.setImageResource(R.drawable.radiooff);
									iv_option3
											.setTag(R.drawable.radiooff);
									iv_option4
											.setImageResource(R.drawable.radiooff);
									iv_option4
											.setTag(R.drawable.radiooff);
									iv_option5
											.setImageResource(R.drawable.radiooff);
									iv_option5
											.setTag(R.drawable.radiooff);

									int yy = result.questiontype
											.compareToIgnoreCase("MC");
									if (yy == 0) {
										cb1.setVisibility(View.GONE);
										cb2.setVisibility(View.GONE);
										cb3.setVisibility(View.GONE);
										cb4.setVisibility(View.GONE);
										cb5.setVisibility(View.GONE);
										iv_option1
												.setVisibility(View.VISIBLE);
										iv_option2
												.setVisibility(View.VISIBLE);
										iv_option3
												.setVisibility(View.VISIBLE);
										iv_option4
												.setVisibility(View.VISIBLE);
										iv_option5
												.setVisibility(View.VISIBLE);
									} else {
										cb1.setVisibility(View.VISIBLE);
										cb2.setVisibility(View.VISIBLE);
										cb3.setVisibility(View.VISIBLE);
										cb4.setVisibility(View.VISIBLE);
										cb5.setVisibility(View.VISIBLE);
										iv_option1.setVisibility(View.GONE);
										iv_option2.setVisibility(View.GONE);
										iv_option3.setVisibility(View.GONE);
										iv_option4.setVisibility(View.GONE);
										iv_option5.setVisibility(View.GONE);
									}
									// Question
									ll_question.removeAllViews();
									ll_option1.removeAllViews();
									ll_option2.removeAllViews();
									ll_option3.removeAllViews();
									ll_option4.removeAllViews();
									ll_option5.removeAllViews();
									tr_one.setVisibility(View.VISIBLE);
									tr_two.setVisibility(View.VISIBLE);
									tr_three.setVisibility(View.VISIBLE);
									tr_four.setVisibility(View.VISIBLE);
									tr_five.setVisibility(View.VISIBLE);
									wv_question = new WebView(mcontext);
									webviewsetting(wv_question,
											result.questiondisplay, ll_question,
											tv_question);

									// Option1
									wv_option1 = new WebView(mcontext);
									String n = "1";
									webviewsettingone(iv_option1, wv_option1,
											result.optiondisplay1, result.selectedoption,
											n, ll_option1, tv_option1);

									// Option2
									wv_option2 = new WebView(mcontext);
									String n1 = "2";
									webviewsettingone(iv_option2, wv_option2,
											result.optiondisplay2, result.selectedoption,
											n1, ll_option2, tv_option2);
									// Option3
									wv_option3 = new WebView(mcontext);
									String n2 = "3";
									webviewsettingone(iv_option3, wv_option3,
											result.optiondisplay3, result.selectedoption,
											n2, ll_option3, tv_option3);
									// Option4
									wv_option4 = new WebView(mcontext);
									String n3 = "4";
									webviewsettingone(iv_option4, wv_option4,
											result.optiondisplay4, result.selectedoption,
											n3, ll_option4, tv_option4);
									// Option5
									wv_option5 = new WebView(mcontext);
									String n4 = "5";
									webviewsettingone(iv_option5, wv_option5,
											result.optiondisplay5, result.selectedoption,
											n4, ll_option5, tv_option5);

									tv_questionnumber.setText(result.questionnumberdisplay);
									llquestionprogressbar
											.setVisibility(View.GONE);
									buttonpreviousenabled(result.currentquestion,mTotalquestions);
								}
							}
						}
					}
				}
			}
			// Called on every branch, after the dialogs have been shown and the views rebuilt.
			super.onPostExecute(result);
		}

	}
}
