/*
 * Runs a timed exam screen that talks to a SOAP web service: it fetches the paper's current
 * question, renders the question's HTML in a WebView inside llquestion, and takes an answer
 * through five option views marked with radio images (one choice) or five checkboxes (MMC). Each
 * AsyncTask builds its request from shared activity fields, and the question tasks write the
 * reply's rows back into those same fields, so each call sends what the previous reply left.
 * startExamTask runs from onCreate; it is the only task that fills usertestmasterid, and it starts
 * the countdown whose remaining seconds later requests carry. Option clicks and checkbox changes
 * keep tempreturn, count and the five bool flags up to date, and submitExamTask sends them. On a
 * completed test, reached from Submit, the Finish button or the end of the countdown, paper
 * details go to the "reports" preferences and the reports screen opens.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("DefaultLocale")
public class MapMyStep_StartExam_Two extends ActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * These keys hold the same strings that the parsing code and notifyQuestionAdapter write out
	 * literally. Each reply row names a field in "values" and holds its value in "Total", and
	 * status rows carry "QuestionNo" and "Status". TAG holds the tag that the error log lines pass
	 * by hand.
	 */
	private static final String KEY_QUESTIONNUMBER = "QuestionNo";
	private static final String KEY_STATUS = "Status";
	private static final String KEY_TOTAL = "Total";
	private static final String KEY_VALUE = "values";
	private static final String TAG = "startexam exception";

	/**
	 * Replaced by a fresh notifyQuestionAdapter each time horizontalListTask finishes, so it holds
	 * the latest status list.
	 */
	notifyQuestionAdapter adapter;
	/**
	 * tv_option1 to tv_option5 are the single-choice answers. The selected one carries the radioon
	 * image as its top compound drawable and the rest carry radiooff, and submit reads those
	 * images back to find the chosen option. tv_submit, tv_previous, tv_next, tv_finish and
	 * tv_stop are the five controls that tv_subdisable and tv_subenable switch together.
	 */
	TextView tv_test_title, tv_testpackagetitle, tv_option1, tv_option2, tv_option3,
			tv_option4, tv_option5, tv_questionnumber, tv_totaltime,
			tv_totalquestion, tvexamtimer, tv_submit, tv_previous, tv_stop, tv_finish,
			tv_next, tv_username;
	/**
	 * Passed to webviewsetting and webviewsettingtwo, which each create and attach a new WebView
	 * for every question they render.
	 */
	WebView wv_questionoptions;
	/**
	 * Checkboxes for MMC questions. A render shows as many of them as the question's noofoptions
	 * and hides the rest, and their ticks reach the answer fields through onCheckedChanged.
	 */
	CheckBox cb1, cb2, cb3, cb4, cb5;
	/**
	 * Horizontal strip with one cell per question, filled by horizontalListTask. Tapping a cell
	 * loads that question through getQuestionByNoTask.
	 */
	HorizontialListView hlv;
	/**
	 * llprogressbar covers the first load by startExamTask and llquestionprogressbar covers later
	 * question loads. llquestion is the container whose single WebView is replaced on each render.
	 */
	LinearLayout llprogressbar, llquestion, llquestionprogressbar;
	/**
	 * Shared exam state. The question tasks overwrite these from the rows of each reply and the
	 * next request sends them back, so a row missing from a reply leaves the value from an earlier
	 * reply in place. usertestmasterid comes only from startExamTask, and tempcurrentquestion only
	 * from a tap on the question strip.
	 */
	String questionid, optionnumberdisplay1, optionnumberdisplay2,
			optionnumberdisplay3, optionnumberdisplay4, optionnumberdisplay5,
			questionimageurl, questiondisplay, optiondisplay1, optiondisplay2,
			optiondisplay3, optiondisplay4, optiondisplay5, usertestmasterid,
			qpremainingtime, currentquestion, questiontype, mPackageid,
			mTotaltime, qpdescription, questiondisplaytime, questiondisplaynew,
			noofoptions, correctanswermarks, incorrectanswermarks,
			questionnumberdisplay, mTotalquestions, tempcurrentquestion,
			mqpid, error, uname, temppackagetypeid, selectedoption,
			qplevel;

	/**
	 * The single-choice answer, sent as selectedoption. "0" means none chosen and "1" to "5" mean
	 * the option clicked or found marked at submit. Submit puts in "-1" when nothing matches and
	 * the value is still "0". Rendering a question in the navigation and submit tasks resets it to
	 * "0".
	 */
	String tempreturn = "0";
	SharedPreferences pref;
	Context mcontext;
	/**
	 * Reference image for submit. The bitmap of its drawable is compared by reference with each
	 * option's top drawable bitmap, and the first option whose bitmap is that same object is taken
	 * as the chosen one.
	 */
	ImageView iv_temp_radioon;
	/**
	 * Whole seconds left on the countdown: each onTick sets it to the milliseconds left divided by
	 * 1000, truncated. It stays 0 until the first tick. The navigation, submit and stop tasks send
	 * it as QPRemainingTime2, and onPause saves it for resuming.
	 */
	long seconds;
	/**
	 * Shared by every WebView that webviewclienttask serves. onPageStarted and onPageFinished
	 * leave it true, and shouldOverrideUrlLoading clears it when it reloads a followed link as
	 * HTML data.
	 */
	boolean loadflag;
	/**
	 * count is how many checkboxes are ticked. onCheckedChanged rebuilds it and it is sent as
	 * checkedcount; option clicks and question renders reset it to 0.
	 */
	int mtotaltimetwo, count = 0;
	/**
	 * bool to bool4 mirror checkboxes one to five and are sent as selectedoption1 to
	 * selectedoption5. They are Boolean objects, so each PropertyInfo carries a boxed true or
	 * false.
	 */
	private Boolean bool = false;
	private Boolean bool1 = false;
	private Boolean bool2 = false;
	private Boolean bool3 = false;
	private Boolean bool4 = false;

	/**
	 * Created by startTimer and null before that. onPause and onBackPressed touch it only when
	 * timerflag shows that it has ticked.
	 */
	CountDownTimer countDownTimer;
	/**
	 * Countdown length in milliseconds. setTimer sets it from qpremainingtime and startTimer reads
	 * it, so setTimer has to run first.
	 */
	private long totalTimeCountInMilliseconds;
	/**
	 * timerflag turns true at the first tick and is not set back to false in this class. stopexam
	 * is raised by onPause and cleared when the user confirms the pause dialog in onResume.
	 */
	boolean timerflag = false, stopexam = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is fetched before the layout is set and hidden after it, so the exam
		// screen shows no title bar.
		ActionBar bar = getSupportActionBar();
		setContentView(R.layout.webviewquestion);
		bar.hide();
		// Only uname is read from these preferences. A missing name gives "", and that is what
		// every request carrying Username sends.
		pref = getSharedPreferences("userlogindetails", 0);
		mcontext = this;
		uname = pref.getString("uname", "");
		tv_username = (TextView) findViewById(R.id.tv_user_name);
		tv_username.setText(uname);

		tv_testpackagetitle = (TextView) findViewById(R.id.tv_test_title);
		tv_totaltime = (TextView) findViewById(R.id.tv_totaltime);
		hlv= (HorizontialListView) findViewById(R.id.lv_horizontal);
		tv_questionnumber = (TextView) findViewById(R.id.tv_questionnumber);
		tvexamtimer = (TextView) findViewById(R.id.tvexamtimer);

		llprogressbar = (LinearLayout) findViewById(R.id.llpga);
		llquestionprogressbar = (LinearLayout) findViewById(R.id.llpg);
		llquestion = (LinearLayout) findViewById(R.id.llquestion);
		tv_submit = (TextView) findViewById(R.id.btnsubmitquestion);
		tv_previous = (TextView) findViewById(R.id.btnpreviousquestion);
		tv_stop = (TextView) findViewById(R.id.btn_stop);
		tv_finish = (TextView) findViewById(R.id.btnfinishquestion);
		tv_next = (TextView) findViewById(R.id.tv_next);

		// Quiz question options
		tv_option1 = (TextView) findViewById(R.id.tv_option1);
		// Every option starts unmarked. Submit later compares these top drawables, so each option
		// needs one for the comparison to read.
		tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.radiooff, 0, 0);
		tv_option2 = (TextView) findViewById(R.id.tv_option2);
		tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.radiooff, 0, 0);
		tv_option3 = (TextView) findViewById(R.id.tv_option3);
		tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.radiooff, 0, 0);
		tv_option4 = (TextView) findViewById(R.id.tv_option4);
		tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.radiooff, 0, 0);
		tv_option5 = (TextView) findViewById(R.id.tv_option5);
		tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.radiooff, 0, 0);

		// The checkboxes have no click listener of their own; their state reaches the answer
		// fields only through onCheckedChanged.
		cb1 = (CheckBox) findViewById(R.id.cb_option1);
		cb2 = (CheckBox) findViewById(R.id.cb_option2);
		cb3 = (CheckBox) findViewById(R.id.cb_option3);
		cb4 = (CheckBox) findViewById(R.id.cb_option4);
		cb5 = (CheckBox) findViewById(R.id.cb_option5);
		// Every tick or untick of a box goes to onCheckedChanged, which rebuilds what submit sends.
		for (CheckBox cb : new CheckBox[] { cb1, cb2, cb3, cb4, cb5 })
			cb.setOnCheckedChangeListener((box, checked) -> onCheckedChanged(null, 0));

		iv_temp_radioon = (ImageView) findViewById(R.id.iv_temp_radioon);
		iv_temp_radioon.setTag(R.drawable.radiooff);

		// The five controls and the five option views all go to onClick, which tells them apart by
		// view id.
		tv_submit.setOnClickListener(this);
		tv_previous.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		tv_stop.setOnClickListener(this);
		tv_option1.setOnClickListener(this);
		tv_option2.setOnClickListener(this);
		tv_option3.setOnClickListener(this);
		tv_option4.setOnClickListener(this);
		tv_option5.setOnClickListener(this);
		tv_next.setOnClickListener(this);

		// Launch extras: totalquestion, qpid, pckgid and packagetypeid. Any reply row named
		// "totalquestions" later overwrites mTotalquestions, while temppackagetypeid is only
		// passed on to the reports preferences.
		mTotalquestions = getIntent().getStringExtra("totalquestion");
		mqpid = getIntent().getStringExtra("qpid");
		mPackageid = getIntent().getStringExtra("pckgid");
		temppackagetypeid = getIntent().getStringExtra("packagetypeid");
	
		// The first question loads in the background. startExamTask turns the controls off in
		// onPreExecute and back on in onPostExecute.
		new startExamTask().execute();
	}

	@Override
	protected void onPause() {

		// Pausing stops only a countdown that has already ticked; before the first tick
		// countDownTimer may still be null. Example: paused with one minute five seconds left,
		// seconds is 65 and "65" is stored under qpremainingtimeone.
		if (timerflag) {
			stopexam = true;
			countDownTimer.cancel();
			// The empty timer text shows the pause; the display comes back with the first tick
			// after the restart in onResume.
			tvexamtimer.setText("");
			SharedPreferences prefone = getSharedPreferences("exam", 0);
			SharedPreferences.Editor meditorone = prefone.edit();
			meditorone.clear();

			// Store the remaining time so the exam can resume from it
			SharedPreferences prefstore = getSharedPreferences("exam", 0);
			SharedPreferences.Editor meditor = prefstore.edit();
			meditor.putString("qpremainingtimeone", String.valueOf(seconds));
			// commit writes at once, so the saved seconds are stored before super.onPause runs.
			meditor.commit();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, but shows the dialog only after onPause stopped a running
		// countdown. The dialog cannot be cancelled, so the countdown restarts only when the user
		// presses Ok.
		if (stopexam) {
			// Here, this is the current activity
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setMessage("Exam Paused")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									SharedPreferences prefload = getSharedPreferences(
											"exam", 0);
									// The stored seconds become qpremainingtime. The restarted
									// countdown starts from them, and later requests send them as
									// QPRemainingTime1.
									qpremainingtime = prefload.getString(
											"qpremainingtimeone", "");
									// setTimer has to come before startTimer, because startTimer
									// builds the CountDownTimer from totalTimeCountInMilliseconds.
									// Example: "65" gives 65,000 ms and the display restarts at
									// 00:01:05.
									setTimer();
									startTimer();
									// stopexam is cleared only here, after the countdown has been
									// rebuilt.
									stopexam = false;
									dialog.dismiss();

								}
							}).show();

		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Leaves the exam without any service call. Only the local countdown is cancelled, and the
		// courses screen is brought up with FLAG_ACTIVITY_CLEAR_TOP before the default back
		// handling finishes this activity.
		if (timerflag)
			countDownTimer.cancel();
		Intent intent = new Intent(MapMyStep_StartExam_Two.this,
				MapMyStep_MyCourses.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBackPressed();

	}

	@Override
	public void onClick(View v) {

		// Choosing an option marks only that view radioon, unmarks the other four, sets tempreturn
		// to its number and clears count and the checkbox flags, so the request carries a
		// single-choice answer. Example: a click on the third option leaves tempreturn "3", count
		// 0 and all five flags false.
		if (v.getId() == R.id.tv_option1) {
			tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radioon, 0, 0);
			tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			count = 0;
			bool = false;
			bool1 = false;
			bool2 = false;
			bool3 = false;
			bool4 = false;
			tempreturn = "1";
		} else if (v.getId() == R.id.tv_option2) {
			// Each of the other four option branches follows the same pattern, with its own view
			// marked and its own number in tempreturn.
			tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radioon, 0, 0);
			tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			count = 0;
			bool = false;
			bool1 = false;
			bool2 = false;
			bool3 = false;
			bool4 = false;
			tempreturn = "2";

		} else if (v.getId() == R.id.tv_option3) {
			tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radioon, 0, 0);
			tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			count = 0;
			bool = false;
			bool1 = false;
			bool2 = false;
			bool3 = false;
			bool4 = false;
			tempreturn = "3";

		} else if (v.getId() == R.id.tv_option4) {
			tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radioon, 0, 0);
			tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			count = 0;
			bool = false;
			bool1 = false;
			bool2 = false;
			bool3 = false;
			bool4 = false;
			tempreturn = "4";

		} else if (v.getId() == R.id.tv_option5) {
			tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radiooff, 0, 0);
			tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radioon, 0, 0);
			count = 0;
			bool = false;
			bool1 = false;
			bool2 = false;
			bool3 = false;
			bool4 = false;
			tempreturn = "5";

		} else if (v.getId() == R.id.btnsubmitquestion) {

			// Compare each option's drawable bitmap with the reference ImageView's
			Drawable d = iv_temp_radioon.getDrawable(); // ImageView
			// Index 1 of getCompoundDrawables is the top drawable, the slot that
			// setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0) fills for every option.
			Drawable temp[] = tv_option1.getCompoundDrawables();
			Drawable temp1[] = tv_option2.getCompoundDrawables();
			Drawable temp2[] = tv_option3.getCompoundDrawables();
			Drawable temp3[] = tv_option4.getCompoundDrawables();
			Drawable temp4[] = tv_option5.getCompoundDrawables();

			Drawable op1 = temp[1];
			Drawable op2 = temp1[1];
			Drawable op3 = temp2[1];
			Drawable op4 = temp3[1];
			Drawable op5 = temp4[1];

			// The casts need every drawable involved to be a BitmapDrawable; any other drawable
			// type throws ClassCastException here on the main thread.
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			Bitmap bop1 = ((BitmapDrawable) op1).getBitmap();
			Bitmap bop2 = ((BitmapDrawable) op2).getBitmap();
			Bitmap bop3 = ((BitmapDrawable) op3).getBitmap();
			Bitmap bop4 = ((BitmapDrawable) op4).getBitmap();
			Bitmap bop5 = ((BitmapDrawable) op5).getBitmap();

			// == compares Bitmap objects, not pixels. Options are checked from first to fifth and
			// the first match wins. When none match, tempreturn keeps what a click or checkbox
			// change set, except that "0" becomes "-1". Example: with no match and tempreturn
			// still "0", the request sends "-1".
			if (b == bop1) {
				count = 0;
				bool = false;
				bool1 = false;
				bool2 = false;
				bool3 = false;
				bool4 = false;
				tempreturn = "1";
			} else if (b == bop2) {
				count = 0;
				bool = false;
				bool1 = false;
				bool2 = false;
				bool3 = false;
				bool4 = false;
				tempreturn = "2";
			} else if (b == bop3) {
				count = 0;
				bool = false;
				bool1 = false;
				bool2 = false;
				bool3 = false;
				bool4 = false;
				tempreturn = "3";
			} else if (b == bop4) {
				count = 0;
				bool = false;
				bool1 = false;
				bool2 = false;
				bool3 = false;
				bool4 = false;
				tempreturn = "4";
			} else if (b == bop5) {
				count = 0;
				bool = false;
				bool1 = false;
				bool2 = false;
				bool3 = false;
				bool4 = false;
				tempreturn = "5";
			} else if (tempreturn.equals("0")) {
				tempreturn = "-1";
			}

			// doInBackground of submitExamTask reads tempreturn, count and the flags, so they must
			// be settled here before the task starts.
			new submitExamTask().execute();
		} else if (v.getId() == R.id.btnpreviousquestion) {
			// Goes back through previousQuestionTask, which sends the displayed currentquestion
			// and renders the question in the reply.
			new previousQuestionTask().execute();
		} else if (v.getId() == R.id.btnfinishquestion) {
			// Here, this is the current activity
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The confirmation cannot be dismissed by tapping outside it. Yes starts
			// finishExamTask, and Cancel calls tv_subenable and closes the dialog.
			builder.setCancelable(false);
			builder.setMessage("Do you want to finish exam?");

			// Add the buttons
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							new finishExamTask().execute();
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							tv_subenable();

							dialog.dismiss();
						}
					});
			builder.show();

		} else if (v.getId() == R.id.btn_stop) {
			// Stops through stopExamTask, which sends the time left and returns to the courses
			// list when the reply contains "Teststopped".
			new stopExamTask().execute();
		} else if (v.getId() == R.id.tv_next) {
			// Goes forward through NextQuestionTask, which sends the displayed currentquestion and
			// renders the question in the reply.
			new NextQuestionTask().execute();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checkbox change clears any single-option answer. The flags and count (the number of
		// ticked boxes) are rebuilt from the current state of every box.
		tempreturn = "0";
		count = 0;
		// Example: boxes one and three ticked give bool and bool2 true, the other flags false, and
		// count 2. group and checkedId are not read, which is why the checkbox listeners can call
		// this with null and 0.
		if (cb1.isChecked()) {
			bool = true;
			count++;
		} else {
			bool = false;
		}
		if (cb2.isChecked()) {
			bool1 = true;
			count++;
		} else {
			bool1 = false;
		}
		if (cb3.isChecked()) {
			bool2 = true;
			count++;
		} else {
			bool2 = false;
		}
		if (cb4.isChecked()) {
			bool3 = true;
			count++;
		} else {
			bool3 = false;
		}
		if (cb5.isChecked()) {
			bool4 = true;
			count++;
		} else {
			bool4 = false;
		}

	}

	/**
	 * Turns off the five controls while a request runs so those buttons cannot start another one.
	 * The option views and checkboxes stay usable.
	 */
	public void tv_subdisable() {
		tv_submit.setEnabled(false);
		tv_previous.setEnabled(false);
		tv_next.setEnabled(false);
		tv_finish.setEnabled(false);
		tv_stop.setEnabled(false);
	}

	/**
	 * Turns all five controls back on in one step. Callers that need a finer state, such as
	 * btnsubenabled or the previous and next helpers, run after it.
	 */
	public void tv_subenable() {
		tv_submit.setEnabled(true);
		tv_previous.setEnabled(true);
		tv_next.setEnabled(true);
		tv_finish.setEnabled(true);
		tv_stop.setEnabled(true);
	}

	// To show the timer
	Timer t;

	/**
	 * Shows qpremainingtime as minutes and seconds once a second, starting after one second. The
	 * Timer runs its task on a background thread, so the view change is posted to the UI thread.
	 * The shown value changes only when a reply updates qpremainingtime.
	 */
	private void showTimer() {
		t = new Timer();
		t.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				MapMyStep_StartExam_Two.this.runOnUiThread(new Runnable() {
					public void run() {

						// Example: "125" gives 125 % 60 = 5 seconds and 125 / 60 = 2 minutes,
						// shown as 02:05. A non-numeric value throws NumberFormatException on the
						// UI thread.
						int timerValue = Integer.parseInt(qpremainingtime);
						int seconds = timerValue % 60;
						int minutes = timerValue / 60;

						String stringTime = String.format("%02d:%02d", minutes,
								seconds);
						tvexamtimer.setText(stringTime);
						// The check fires when the value is 1. It cancels the Timer before the
						// non-cancelable completion dialog appears.
						if (timerValue - 1 == 0) {
							t.cancel();
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MapMyStep_StartExam_Two.this);
							builder.setCancelable(false)
									.setTitle("Completed")
									.setMessage("Timer has finishes")
									.setPositiveButton(
											"ok",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();

												}
											}).show();
						}
					}
				});

			}
		}, 1000, 1000);

	}

	/**
	 * Renders a question page into ll. A new WebView with JavaScript, zoom support and, on API 11
	 * and later, software layers loads the HTML string with no base URL. Then the option whose
	 * number equals num gets radioon without the others being reset. The mark is visual only:
	 * tempreturn is not set here, and submit derives the choice from the drawables. A num other
	 * than "1" to "5", such as "0", marks nothing.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void webviewsetting(final WebView wv, String option, String num,
			LinearLayout ll) {
		final WebView wv1 = new WebView(this);
		wv1.setVerticalScrollBarEnabled(true);
		wv1.setScrollbarFadingEnabled(false);
		ll.addView(wv1);
		wv1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		wv1.getSettings().setJavaScriptEnabled(true);
		// With a null base URL the page has no origin for relative links, and about:blank is what
		// the history records for this load.
		wv1.loadDataWithBaseURL(null, option, "text/html", "UTF-8",
				"about:blank");
		wv1.setWebViewClient(new webviewclienttask());
		wv1.setWebChromeClient(new WebChromeClient());
		wv1.getSettings().setSupportZoom(true);
		if (Build.VERSION.SDK_INT >= 11) {
			// From API 11 the view draws in software. Pinch zoom stays on while the on-screen zoom
			// buttons are hidden.
			wv1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			wv1.getSettings().setBuiltInZoomControls(true);
			wv1.getSettings().setDisplayZoomControls(false);
		}
		if (num.equals("1")) {
			tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radioon, 0, 0);
		} else if (num.equals("2")) {
			tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radioon, 0, 0);
		} else if (num.equals("3")) {
			tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radioon, 0, 0);
		} else if (num.equals("4")) {
			tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radioon, 0, 0);
		} else if (num.equals("5")) {
			tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.radioon, 0, 0);
		}

	}

    /**
     * Same rendering as webviewsetting, used by the navigation and submit tasks. Assigning wv
     * changes only the local parameter, so the caller's reference stays as it was.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void webviewsettingtwo(WebView wv, String optiondisplay, String questionnumberdisplay2, LinearLayout ll) {
        wv = new WebView(MapMyStep_StartExam_Two.this);
        wv.setVerticalScrollBarEnabled(true);
        wv.setScrollbarFadingEnabled(false);
        ll.addView(wv);

        wv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, // width
                LinearLayout.LayoutParams.MATCH_PARENT)); // height
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl("about:blank");
        // Before the question HTML loads, the view is pointed at about:blank and its cache is
        // cleared; false keeps disk files and clears only the in-memory cache.
        wv.clearCache(false);
        wv.loadDataWithBaseURL(null, optiondisplay, "text/html", "UTF-8", "about:blank");
        wv.setWebViewClient(new webviewclienttask());
        wv.getSettings().setSupportZoom(true);
        wv.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= 11) {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setDisplayZoomControls(false);
        }
        // selectedoption from the reply marks the option already answered, so a question visited
        // again shows its earlier choice.
        if (questionnumberdisplay2.equals("1")) {
            tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);


        } else if (questionnumberdisplay2.equals("2")) {
            tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);


        } else if (questionnumberdisplay2.equals("3")) {
            tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);


        } else if (questionnumberdisplay2.equals("4")) {
            tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);


        } else if (questionnumberdisplay2.equals("5")) {
            tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);
        }
    }

    /**
     * Resets the buttons to the mid-exam state, with Submit off and Previous on.
     */
    private void btnsubenabled() {
        // The navigation and submit tasks call this after tv_subenable for "Questions Error", so
        // the end state is Submit off with Next, Finish and Stop on.
        tv_submit.setEnabled(false);
        tv_previous.setEnabled(true);
    }

    private void buttonpreviousenabled(String currentquestion2, String firstquestion) {
        // The numbers are compared as strings, so "1" and "01" are not treated as equal. On the
        // first question Submit stays available and Previous is turned off, while Next keeps its
        // current state.
        if (currentquestion2.equalsIgnoreCase(firstquestion)) {
            // Example: currentquestion "1" turns Previous off, and "4" turns Submit, Previous and
            // Next on. Callers switch Previous on just before this call, so this is the step that
            // turns it off on the first question.
            tv_submit.setEnabled(true);
            tv_previous.setEnabled(false);


        } else {
            tv_submit.setEnabled(true);
            tv_previous.setEnabled(true);
            tv_next.setEnabled(true);
        }

    }

    private void buttonnextenabled(String currentquestion2, String mTotalquestions2) {
        // On the last question Next is turned off, and on every other question it is turned
        // on.
        if (currentquestion2.equalsIgnoreCase(mTotalquestions2)) {
            // Example: with mTotalquestions "20", currentquestion "20" turns Next off and "19"
            // turns it on. Because the strings are compared exactly, "020" would not count as the
            // last question.
            tv_next.setEnabled(false);


        } else {
            tv_next.setEnabled(true);
        }

    }

    private void setTimer() {
        // Example: qpremainingtime "1800" gives 1,800,000 ms. The product is computed as an int
        // before it is widened, so it holds for up to 2,147,483 seconds. An empty or non-numeric
        // value throws NumberFormatException.
        totalTimeCountInMilliseconds = (Integer.parseInt(qpremainingtime)) * 1000;
    }

    private void startTimer() {
        // A screen left before its first question came gets no countdown, which would otherwise
        // finish the exam when it ran out.
        if (isFinishing()) return;
        Log.d("qpremainintime", qpremainingtime);

        // Ticks every 500 ms, twice per displayed second. Each call makes a new timer and keeps
        // only the latest one in countDownTimer, which is the one onPause and onBackPressed
        // cancel.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                timerflag = true;
                // Example: 3,725,400 ms left gives seconds 3725. That is 1 hour (3725 / 3600), 2
                // minutes (3725 % 3600 / 60) and 5 seconds (3725 % 60), shown as 01:02:05.
                seconds = millisUntilFinished / 1000;
                tvexamtimer.setText(String.format("%02d:%02d:%02d", seconds / 3600,
                        (seconds % 3600) / 60,
                        (seconds % 60)));
            }

            @Override
            public void onFinish() {
                // When time runs out, finishExamTaskTwo closes the exam on the service. Its
                // success path shows "Time Finished" and opens the reports.
                new finishExamTaskTwo().execute();
            }
        }.start();
    }

	// Loads a question and resets the option views to match its type and option count.
    private class getQuestionByNoTask extends AsyncTask<Void,Void,startexamclass> {

        // SOAP
        private static final String NAMESPACE = "http://tempuri.org/";
        /**
         * Service method for the question tapped on the strip. It sends the same shared fields as
         * Next and Previous, but sends tempcurrentquestion as currentquestion.
         */
        private static final String METHOD_NAME = "GetQuestionbyQno";
        private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionbyQno" ;
        private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=GetQuestionbyQno";

        /**
         * Rebuilt for each reply row, so after the loop it holds every field as it stands at the
         * end. It stays null when the reply has no rows or the call throws.
         */
        startexamclass sec = null;


        // Exception containers
        private Exception ep;
        /**
         * ep3 takes UnknownHostException, ep takes timeouts and other IOExceptions, and ep1 takes
         * anything else, including cast and index errors from a reply with another shape.
         */
        private Exception ep1;
        private Exception spareError;
        private Exception ep3;

		/**
		 * Unlike Next and Previous, this task leaves the controls enabled while it runs.
		 */
		@Override
		protected void onPreExecute() {

			// The progress bar is made visible before loading. onPostExecute hides it again.
			llquestionprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}


        /**
         * Runs off the main thread and only reads and writes fields; all view changes wait for
         * onPostExecute.
         */
        @Override
        protected startexamclass doInBackground(Void... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // The question number comes from tempcurrentquestion, set by the strip tap, not from
            // currentquestion. The reply then updates currentquestion to the question shown.
            PropertyInfo pi = new PropertyInfo();
            pi.setName("currentquestion");
            pi.setValue(tempcurrentquestion);
            request.addProperty(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("usertestmasterid");

            pi2.setValue(usertestmasterid);
            request.addProperty(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("qpid");
            pi3.setValue(mqpid);
            request.addProperty(pi3);

            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("totalquestions");

            pi4.setValue(mTotalquestions);
            request.addProperty(pi4);

            PropertyInfo pi5 = new PropertyInfo();
            pi5.setName("Username");
            pi5.setValue(uname);
            request.addProperty(pi5);

            PropertyInfo pi6 = new PropertyInfo();
            pi6.setName("QPRemainingTime2");

            // QPRemainingTime2 is the live countdown in whole seconds, as a long. QPRemainingTime1
            // is the remaining-time string from the latest reply. The service receives both.
            pi6.setValue(seconds);
            request.addProperty(pi6);
            PropertyInfo pi7 = new PropertyInfo();
            pi7.setName("TotalTime");

            pi7.setValue(mTotaltime);
            request.addProperty(pi7);

            PropertyInfo pi8 = new PropertyInfo();
            pi8.setName("QPRemainingTime1");


            pi8.setValue(qpremainingtime);

            request.addProperty(pi8);


            PropertyInfo piq4 = new PropertyInfo();
            piq4.setName("QPDescription");
            piq4.setValue(qpdescription);
            request.addProperty(piq4);

            PropertyInfo pi9 = new PropertyInfo();
            pi9.setName("CorrectAnswermarks");
            pi9.setValue(correctanswermarks);
            request.addProperty(pi9);

            PropertyInfo piq6 = new PropertyInfo();
            piq6.setName("inCorrectAnswermarks");
            piq6.setValue(incorrectanswermarks);
            request.addProperty(piq6);

            PropertyInfo piq7 = new PropertyInfo();
            piq7.setName("QpLevel");
            piq7.setValue(qplevel);
            request.addProperty(piq7);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);


            // Sets a JVM-wide system property that turns off HTTP keep-alive for URL connections.
            // It affects every connection the process opens afterwards, not only this call.
            System.setProperty("http.keepAlive", "false");
            envelope.setOutputSoapObject(request);
            Log.d("previousexamrequest", String.valueOf(request));
            // With dotNet set, ksoap2 encodes the request in the form .NET web services expect.
            envelope.dotNet=true;

            HttpTransportSE androidhttptransport =
                    new HttpTransportSE(URL);
            try {
                // With debug on, the transport keeps the raw request and response dumps.
                androidhttptransport.debug = true;
                // this is the actual part that will call the webservice
                androidhttptransport.call(SOAP_ACTION, envelope);
                // The rows sit three levels down: the body's first property, its second child, and
                // that child's first child. Each cast assumes this shape; anything else throws and
                // lands in ep1.
                SoapObject result115 = (SoapObject)envelope.bodyIn;
                SoapObject result4 = (SoapObject)result115.getProperty(0);
                SoapObject result5 = (SoapObject) result4.getProperty(1);
                SoapObject result6 = (SoapObject) result5.getProperty(0);
                Log.d("previousexamresponse", String.valueOf(result6));

                int alert = result6.getPropertyCount();

                // Each row names one field in "values" and holds its value in "Total". Names are
                // matched ignoring case, unknown names are skipped, and a field the reply leaves
                // out keeps its earlier value. Example: a row with values "currentquestion" and
                // Total "7" sets currentquestion to "7".
                for (int i = 0; i < alert; i++) {


                    SoapObject result7 = (SoapObject) result6.getProperty(i);

                    String values = result7.getPrimitivePropertyAsString("values").toString();
                    if (values.equalsIgnoreCase("QuestionID")) {

                        questionid = result7.getPrimitivePropertyAsString("Total").toString();
                    } else if (values.equalsIgnoreCase("QuestionDisplayTime")) {
                        questiondisplaytime = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("currentquestion")) {
                        currentquestion = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("QuestionType")) {
                        questiontype = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("questionnumberdisplay")) {
                        questionnumberdisplay = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("noofoptions")) {
                        noofoptions = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("selectedoption")) {
                        selectedoption = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("error")) {
                        error = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("QPDescription")) {
                        qpdescription = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("CorrectAnswermarks")) {
                        correctanswermarks = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("inCorrectAnswermarks")) {
                        incorrectanswermarks = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("QPRemainingTime1")) {
                        qpremainingtime = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("TotalTime")) {
                        mTotaltime = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("totalquestions")) {
                        mTotalquestions = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("questiondisplaynew")) {
                        questiondisplaynew = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("QpLevel")) {
                        qplevel = result7.getPrimitivePropertyAsString("Total").toString();

                    }

                    // The holder is rebuilt after every row from the shared fields, so the last
                    // copy carries all of them.
                    sec = new startexamclass();
                    sec.questionid = questionid;
                    sec.questiondisplaytime = questiondisplaytime;
                    sec.currentquestion = currentquestion;
                    sec.questiontype = questiontype;
                    sec.questionnumberdisplay = questionnumberdisplay;
                    sec.questiondisplay = questiondisplay;
                    sec.questionimageurl = questionimageurl;
                    sec.noofoptions = noofoptions;
                    sec.optionnumberdisplay1 = optionnumberdisplay1;
                    sec.optiondisplay1 = optiondisplay1;
                    sec.optionnumberdisplay2 = optionnumberdisplay2;
                    sec.optiondisplay2 = optiondisplay2;
                    sec.optionnumberdisplay3 = optionnumberdisplay3;
                    sec.optiondisplay3 = optiondisplay3;
                    sec.optionnumberdisplay4 = optionnumberdisplay4;
                    sec.optiondisplay4 = optiondisplay4;
                    sec.optionnumberdisplay5 = optionnumberdisplay5;
                    sec.optiondisplay5 = optiondisplay5;
                    sec.selectedoption = selectedoption;
                    sec.error = error;
                    sec.correctanswermarks = correctanswermarks;
                    sec.incorrectanswermarks = incorrectanswermarks;
                    sec.qpdescription = qpdescription;
                    sec.qpremainingtime = qpremainingtime;
                    sec.questiondisplaynew = questiondisplaynew;
                    sec.qplevel = qplevel;

                }

            } catch (UnknownHostException e) {
                this.ep3 = e;
            } catch (SocketTimeoutException e) {
                this.ep = e;
            } catch (IOException e) {
                this.ep = e;
            } catch (Exception e) {
                this.ep1 = e;
            }
            // Null when the call threw before the first row or the reply had no rows.
            return sec;


        }

		@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
		@Override
		protected void onPostExecute(startexamclass result) {

			llquestionprogressbar.setVisibility(View.GONE);
			// Exceptions are checked in a fixed order (ep3, then ep, then ep1), so only the first
			// one set is reported. A reply without rows is handled as ep1, so the result is read
			// only when it is non-null.
			if (ep3 != null) {
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam_Two.this);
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

			} else if (ep1 != null || result == null) {
				Log.d("startexam exception", String.valueOf(ep1));
			} else {
				// The error row carries the service status. "Questions Error" only turns Submit
				// off, "Test Not Completed" means a question to display, and any other text is
				// shown to the user and ends the screen.
				if (result.error.equalsIgnoreCase("Questions Error")) {
					btnsubenabled();

				} else {

					if (result.error.equalsIgnoreCase("Test Not Completed")) {

						// A TF question uses only the first two option views; the checkboxes are
						// hidden.
						if (result.questiontype.equalsIgnoreCase("TF")) {

							// Unticking a box that was ticked fires onCheckedChanged, which
							// already clears the flags. The explicit resets also cover boxes that
							// were not ticked and clear tempreturn after the listener has run.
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

							tv_option1.setVisibility(View.VISIBLE);
							tv_option2.setVisibility(View.VISIBLE);
							tv_option3.setVisibility(View.GONE);
							tv_option4.setVisibility(View.GONE);
							tv_option5.setVisibility(View.GONE);

							// Removing the old WebView first keeps a single question in
							// llquestion, since each render adds a new one.
							llquestion.removeAllViews();
							// webviewsettingtwo marks the option named in selectedoption with
							// radioon. tempreturn stays "0" until a click, or submit reading the
							// marks, sets it.
							webviewsettingtwo(wv_questionoptions,
									result.questiondisplaynew,
									result.selectedoption, llquestion);
							tv_questionnumber.setText(result.questionnumberdisplay);
							// Previous is re-enabled in every branch that renders a question.
							tv_previous.setEnabled(true);
							buttonpreviousenabled(result.currentquestion, "1");

						} else if (result.questiontype.equalsIgnoreCase("MC")
								|| result.questiontype.equalsIgnoreCase("MMC")) {

							// noofoptions is matched exactly; a count other than "3", "4" or "5"
							// leaves the previous question on screen. Example: MC with "4" shows
							// option views one to four, and MMC with "4" shows checkboxes one to
							// four.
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

								// MC takes its answer through the option views and MMC through the
								// checkboxes, so one set is shown and the other hidden.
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
								tv_previous.setEnabled(true);
								buttonpreviousenabled(result.currentquestion,
										"1");

							} else if (result.noofoptions.equals("4")) {
								// Same reset as the three-option case; only the number of visible
								// views differs.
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
								tv_previous.setEnabled(true);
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
								tv_previous.setEnabled(true);
								buttonpreviousenabled(result.currentquestion,
										"1");

							}
						}
					} else {
						// Any other status text is shown as it is. Ok returns to the courses list
						// and finishes this activity, so the exam screen is not left under it.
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
     * A plain value holder for one question. mtotaltime and mtotalquestions are never filled: the
     * paper's totals are the activity's mTotaltime and mTotalquestions. usertestmasterid is not
     * filled by getQuestionByNoTask.
     */
    private class startexamclass {
        /**
         * error carries the service status that each task branches on. selectedoption is the
         * option the service reports as already chosen, which the render helpers mark with
         * radioon.
         */
        String questionid, questiondisplaytime, currentquestion, questiontype, questionnumberdisplay, qpdescription, correctanswermarks, incorrectanswermarks,
                questiondisplay, questionimageurl, mtotaltime, mtotalquestions, noofoptions, qpremainingtime, questiondisplaynew, qplevel,
                optionnumberdisplay1, optiondisplay1, optionnumberdisplay2, optiondisplay2, optionnumberdisplay3, optiondisplay3,
                optionnumberdisplay4, optiondisplay4, optionnumberdisplay5, optiondisplay5, selectedoption, error, usertestmasterid;
    }
	
	/**
	 * Feeds the question strip from a list of maps with "QuestionNo" and "Status" keys. Each cell
	 * shows the question number in green when Status is "Attempted", in any letter case, and in
	 * orange otherwise. Rows are recycled: a new row is inflated from viewitem only when
	 * convertView is null, and its myViewHolder is stored in the view's tag for reuse.
	 */
	private class notifyQuestionAdapter extends BaseAdapter{

		  private Activity activity;
		  private ArrayList<HashMap<String,String>> tList;

		  public notifyQuestionAdapter(Activity a, ArrayList<HashMap<String,String>> d) {
		    activity = a;
		    tList = d;
		  }

		    
		   @Override
		    public int getCount() {
		      // A status call that failed before any row gives an empty list, and so an empty
		      // strip.
		      return tList.size();
		    }

		    @Override
		    public Object getItem(int position) {
		      // Returns the position itself rather than the map. The strip's click handler reads
		      // the map straight from the list instead.
		      return position;
		    }

		    @Override
		    public long getItemId(int position) {
		      return position;
		    }
		    
		    @SuppressLint("NewApi")
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		     View row = convertView;
		     myViewHolder holder;
		     if (row == null) {
		      LayoutInflater inflater = (LayoutInflater)activity
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      row = inflater.inflate(R.layout.viewitem, null);
		      holder = new myViewHolder(row);
		      row.setTag(holder);
		     } else {

		      holder = (myViewHolder) row.getTag();
		     }
		     HashMap<String, String> itemlist = new HashMap<String, String>();
		     itemlist = tList.get(position);
		     holder.tv_questionpaper.setText(itemlist.get("QuestionNo"));
		     if(itemlist.get("Status").equalsIgnoreCase("Attempted"))
		     {
		    	 // Plot em Green
		    	 holder.tv_questionpaper.setTextColor(getResources().getColor(R.color.green));
		     }
		     else
		     {
		    	// Plot em Orange
		    	 holder.tv_questionpaper.setTextColor(getResources().getColor(R.color.orange));
		     }
		           
		     return row;
		    }
	}
	
	
	
	/**
	 * Keeps the title TextView of one strip cell, so a recycled row skips findViewById.
	 */
	public class myViewHolder {

		  TextView tv_questionpaper;

		  public myViewHolder(View vi) {
		   tv_questionpaper = (TextView) vi.findViewById(R.id.title);
		  }
	}
	
	/**
	 * Asks the service for the status of every question in the paper and turns each row into a map
	 * of "Status" and "QuestionNo". onPostExecute installs a new adapter on the strip, moves the
	 * selection to currentquestion and links each tap to getQuestionByNoTask. A failed call
	 * returns the rows added before the failure, possibly none, and the strip shows those.
	 */
	private class horizontalListTask extends AsyncTask<Void, Void,ArrayList<HashMap<String,String>>> {

		private static final String METHOD_NAME = "GenerateQuestionsStatus";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=GenerateQuestionsStatus";

		private Exception networkError = null;
		private Exception unexpectedError = null;
		private Exception spareError = null;
		private Exception hostError = null; 
		
		@Override
		protected ArrayList<HashMap<String,String>> doInBackground(Void... params)
		{

			ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String, String>>();
			items.clear();
			//Creating SOAP request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			
			PropertyInfo pi = new PropertyInfo();
			pi.setName("subjectid");
			// subjectid is sent as "0" on every call; the other fields come from the shared exam
			// state.
			pi.setValue("0");
			request.addProperty(pi);
			
			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("totalquestions");
			pi1.setValue(mTotalquestions);
			request.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("usertestmasterid");
			pi2.setValue(usertestmasterid);
			request.addProperty(pi2);

			
			
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("qpid");
			pi3.setValue(mqpid);
			request.addProperty(pi3);
			
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("QpLevel");
			pi4.setValue(qplevel);
			request.addProperty(pi4);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");

			envelope.setOutputSoapObject(request);
			Log.d("request", request.toString());
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try
			{
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response =(SoapObject)envelope.bodyIn;
				Log.d("response", response.toString());
				// Same three-level path as the question replies, but here each row has "Status"
				// and "QuestionNo" properties instead of a values and Total pair.
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				SoapObject subone = (SoapObject) resultOne.getProperty(1);
				SoapObject allAlerts = (SoapObject) subone.getProperty(0);
				int alert = allAlerts.getPropertyCount();
				for(int i =0;i<alert;i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					final SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if(response!=null)
					{
						String qstatus = alertOne.getPropertyAsString("Status").toString();
						String qquestionnumber = alertOne.getPropertyAsString("QuestionNo").toString();
						map.put("Status", qstatus);
						map.put("QuestionNo", qquestionnumber);
						items.add(map);										
					}
				}
			}
			catch(UnknownHostException e)
			{
				hostError = e;
			}
			catch(SocketTimeoutException e)
			{
				networkError = e;
			}
			catch(IOException e)
			{
				networkError = e;
			}
			catch (Exception e)
			{
				unexpectedError = e;
			}
				 			
			return items;
		}

		@Override
		protected void onPostExecute(final ArrayList<HashMap<String,String>> result) {
			adapter = new notifyQuestionAdapter(MapMyStep_StartExam_Two.this, result);
			hlv.setAdapter(adapter);
			// currentquestion is parsed as an int here, so a non-numeric value throws
			// NumberFormatException on the main thread.
			hlv.setSelection(Integer.parseInt(currentquestion));
			hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					HashMap<String,String> itemlist = new HashMap<String, String>();
					// The tap reads the list captured by this run, so positions match the adapter
					// installed above.
					itemlist = result.get(arg2);
					
					tempcurrentquestion = itemlist.get("QuestionNo");
					new getQuestionByNoTask().execute();
				}
			});
								
			
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {

			
			
			super.onPreExecute();
		}
		}
	
   /**
    * Handles page events for every question WebView. onPageStarted sets loadflag. When loadflag is
    * set, shouldOverrideUrlLoading clears it, loads the URL string itself as HTML data into the
    * same view, and returns the default answer. onPageFinished leaves loadflag true, hides
    * llquestionprogressbar and scrolls the view to its top.
    */
   private class webviewclienttask extends WebViewClient
   {
    
    @Override
    public void onPageFinished(WebView view, String url) {
     if(!loadflag)
     {
      loadflag = true;
     }
     // The question progress bar disappears here after a render by Next, Previous or submit, since
     // their render branches do not hide it themselves.
     llquestionprogressbar.setVisibility(View.GONE);
     view.scrollTo(0, 0);
     super.onPageFinished(view, url);
    
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
     super.onPageStarted(view, url, favicon);
     loadflag = true;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
     
     if(loadflag)
     {
      loadflag = false;
      view.loadDataWithBaseURL(null, url, "text/html", "UTF-8", "about:blank");
     }
     return super.shouldOverrideUrlLoading(view, url);
    }
   }
	
	
	
	
	/**
	 * Sends usertestmasterid, TotalTime and both remaining-time values to the StopExam method. A
	 * reply whose first property contains "Teststopped" returns to the courses list and finishes
	 * this activity. A host or network failure shows a dialog whose Ok re-enables the controls,
	 * and any other outcome only re-enables them.
	 */
	private class stopExamTask extends AsyncTask<Void, Void, String> {

		private static final String METHOD_NAME = "StopExam";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=StopExam";

		private Exception networkError = null;
		private Exception unexpectedError = null;
		private Exception spareError = null;
		private Exception hostError = null; 
		/**
		 * The first property of the reply body as text, searched for "Teststopped".
		 */
		String tempfinish; 
		startexamclass sec = null;
		
		@Override
		protected String doInBackground(Void... params)
		{
			
			//Creating SOAP request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("usertestmasterid");
			pi.setValue(usertestmasterid);
			request.addProperty(pi);

			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("TotalTime");
			pi4.setValue(mTotaltime);
			request.addProperty(pi4);
			
			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("QPRemainingTime1");
			// Both forms of the remaining time go out: the string from the last reply and the
			// countdown's live seconds.
			pi5.setValue(qpremainingtime);
			request.addProperty(pi5);
			
			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("QPRemainingTime2");
			pi6.setValue(seconds);
			request.addProperty(pi6);

			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");

			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try
			{
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				 // tempfinish stays null whenever an exception is caught, but onPostExecute checks
				 // the error fields first, so result is only read after a successful call.
				 tempfinish = ((SoapObject) envelope.bodyIn).getProperty(0).toString();				
			}
			catch(UnknownHostException e)
			{
				hostError = e;
			}
			catch(SocketTimeoutException e)
			{
				networkError = e;
			}
			catch(IOException e)
			{
				networkError = e;
			}
			catch (Exception e)
			{
				unexpectedError = e;
			}
			
				 		
			return tempfinish;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Errors are checked in the order host, network, unexpected, so only the first one set
			// is acted on.
			if(hostError!=null)
			{
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(hostError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				builder.setMessage("Check Internet connection").setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_subenable();
						dialog.dismiss();
					}
				}).show();
			}
			else if(networkError!=null)
			{
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(networkError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				builder.setMessage("Unable to connect to network try again...").setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_subenable();

						dialog.dismiss();
					}
				}).show();
			}
			else if(unexpectedError!=null || !result.contains("Teststopped"))
			{
				// An unexpected error or a reply without "Teststopped" shows no dialog; the
				// progress bar is hidden and the controls are re-enabled.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(unexpectedError));
				tv_subenable();
			}
			else
			{
				if(result.contains("Teststopped"))
				{
					Log.d("startexam exception",String.valueOf(result));
					// CLEAR_TOP together with finish() removes this screen, so the stopped exam is
					// not left below the courses list.
					Intent intent = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					
				}
			}
			
		}
		@Override
		protected void onPreExecute() {

			// The controls stay off until onPostExecute; on success the screen closes instead of
			// turning them back on.
			tv_subdisable();
			
			super.onPreExecute();
		}
		}
	
	/**
	 * Closes the exam when the countdown ends, sending the same fields as finishExamTask. A reply
	 * containing "Testcompleted" shows "Time Finished", and its Ok stores the paper details in the
	 * "reports" preferences and opens the reports screen. Host and network failures show a dialog
	 * whose Ok goes to the courses list, and other outcomes only re-enable the controls.
	 */
	private class finishExamTaskTwo extends AsyncTask<Void, Void, String> {

		private static final String METHOD_NAME = "FinishExam";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=FinishExam";

		private Exception networkError = null;
		private Exception unexpectedError = null;
		private Exception spareError = null;
		private Exception hostError = null; 
		String tempfinish; 
		startexamclass sec = null;
		
		@Override
		protected String doInBackground(Void... params)
		{
			
			//Creating SOAP request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("usertestmasterid");
			pi.setValue(usertestmasterid);
			request.addProperty(pi);
			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("qpid");
			pi1.setValue(mqpid);
			request.addProperty(pi1);
			
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("totalquestions");
			// mTotalquestions and mTotaltime go out as the latest reply left them, which may
			// differ from the launch values.
			pi2.setValue(mTotalquestions);
			request.addProperty(pi2);
			
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("Username");
			pi3.setValue(uname);
			request.addProperty(pi3);
			
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("TotalTime");
			pi4.setValue(mTotaltime);
			request.addProperty(pi4);
			
			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("QPRemainingTime1");
			pi5.setValue(qpremainingtime);
			request.addProperty(pi5);
			
			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("QPDescription");
			pi6.setValue(qpdescription);
			request.addProperty(pi6);

			PropertyInfo pi7 = new PropertyInfo();
			pi7.setName("CorrectAnswermarks");
			pi7.setValue(correctanswermarks);
			request.addProperty(pi7);

			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");

			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try
			{
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				 tempfinish = ((SoapObject) envelope.bodyIn).getProperty(0).toString();				
			}
			catch(UnknownHostException e)
			{
				hostError = e;
			}
			catch(SocketTimeoutException e)
			{
				networkError = e;
			}
			catch(IOException e)
			{
				networkError = e;
			}
			catch (Exception e)
			{
				unexpectedError = e;
			}
				 		
			return tempfinish;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(hostError!=null)
			{
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(hostError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				builder.setCancelable(false);
				// The dialog cannot be cancelled, so the user has to take the Ok path to the
				// courses list.
				builder.setMessage("Check Internet connection").setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_subenable();
						Intent intent = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						dialog.dismiss();
					}
				}).show();
			}
			else if(networkError!=null)
			{
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(networkError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				builder.setCancelable(false);
				builder.setMessage("Unable to connect to network try again...").setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_subenable();
						Intent intent = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						dialog.dismiss();
					}
				}).show();
			}
			else if(unexpectedError!=null || !result.contains("Testcompleted"))
			{
				// A reply without "Testcompleted" is handled like an unexpected error.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(unexpectedError));
				tv_subenable();
			}
			else
			{
				if(result.contains("Testcompleted"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
					builder.setCancelable(false);
					builder.setMessage("Time Finished");
					
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tv_subenable();
							SharedPreferences pref1 = getSharedPreferences("reports",0);
							SharedPreferences.Editor meditor1 = pref1.edit();
							meditor1.clear();
							
							Intent intent = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_ReportsTabTwo.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							SharedPreferences pref = MapMyStep_StartExam_Two.this.getSharedPreferences("reports",0);
							SharedPreferences.Editor meditor = pref.edit();
							// Six values go to "reports" before the reports screen starts: total
							// time, question count, usertestmasterid, package type, qpid and
							// qplevel. commit stores them before startActivity runs.
							meditor.putString("tt", mTotaltime);
							meditor.putString("tq",mTotalquestions);
							meditor.putString("masterid",usertestmasterid);
							meditor.putString("pckgtypeid",temppackagetypeid);
							meditor.putString("qpid",mqpid);
							meditor.putString("qplevel",qplevel);
							meditor.commit();
							startActivity(intent);
							finish();
							
						}
					});
					builder.show();
					
				}
			}
			
		}
		@Override
		protected void onPreExecute() {

			
			tv_subdisable();
			super.onPreExecute();
		}
		}

	/**
	 * Closes the exam when the user confirms Finish. It sends usertestmasterid, qpid,
	 * totalquestions, Username, TotalTime, QPRemainingTime1, QPDescription and CorrectAnswermarks.
	 * A reply containing "Testcompleted" goes straight to the reports screen, with no dialog,
	 * after the paper details are put in the "reports" preferences. Host and network failures end
	 * on the courses list.
	 */
	private class finishExamTask extends AsyncTask<Void, Void, String> 
	{

		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=FinishExam";
		private static final String SOAP_ACTION = "http://tempuri.org/FinishExam";		
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "FinishExam";
		/**
		 * All three start null, and doInBackground sets at most one. onPostExecute checks host,
		 * then network, then unexpected.
		 */
		private Exception hostError,networkError,unexpectedError;
		String tempfinish;


		@Override
		protected String doInBackground(Void... urls) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("usertestmasterid");
			pi.setValue(usertestmasterid);
			request.addProperty(pi);

			PropertyInfo pi1=new PropertyInfo();
			pi1.setName("qpid");
			pi1.setValue(mqpid);
			request.addProperty(pi1);

			PropertyInfo pi2=new PropertyInfo();
			pi2.setName("totalquestions");
			pi2.setValue(mTotalquestions);
			request.addProperty(pi2);

			PropertyInfo pi3=new PropertyInfo();
			pi3.setName("Username");
			pi3.setValue(uname);
			request.addProperty(pi3);

			PropertyInfo pi4=new PropertyInfo();
			pi4.setName("TotalTime");
			pi4.setValue(mTotaltime);
			request.addProperty(pi4);

			PropertyInfo pi5=new PropertyInfo();
			pi5.setName("QPRemainingTime1");
			pi5.setValue(qpremainingtime);
			request.addProperty(pi5);

			PropertyInfo pi6=new PropertyInfo();
			pi6.setName("QPDescription");
			pi6.setValue(qpdescription);
			request.addProperty(pi6);

			PropertyInfo pi7=new PropertyInfo();
			pi7.setName("CorrectAnswermarks");
			pi7.setValue(correctanswermarks);
			request.addProperty(pi7);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			try{
				androidhttptransport.debug=true;
				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject finish = (SoapObject) envelope.bodyIn;
				// The reply's first property as text; onPostExecute looks for "Testcompleted"
				// anywhere in it with contains.
				tempfinish = finish.getProperty(0).toString();
			}
			catch(UnknownHostException e){
				hostError = e;
			}
			catch(SocketTimeoutException e){
				networkError = e;
			}
			catch(IOException e){
				networkError = e;
			}
			catch(Exception e){
				unexpectedError = e;
			}

			return tempfinish;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(hostError!=null ) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(hostError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				builder.setCancelable(false);
				// Set the Alert Dialog Message


				builder.setMessage("Check Internet connection")
				.setPositiveButton("Ok",

						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tv_subenable();

								Intent closeintent = new Intent(MapMyStep_StartExam_Two.this,MapMyStep_MyCourses.class);
								closeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(closeintent);


								dialog.dismiss();


							}
						}).show();


			}

			else if(networkError!=null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(networkError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				builder.setCancelable(false);
				// Set the Alert Dialog Message

				builder.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",

						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tv_subenable();

								Intent closeintent = new Intent(MapMyStep_StartExam_Two.this,MapMyStep_MyCourses.class);
								closeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(closeintent);


								dialog.dismiss();


							}
						}).show();


			}

			else if(unexpectedError!=null || !result.contains("Testcompleted")) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(unexpectedError));

				// No dialog here, also for a reply without Testcompleted: the user stays on this
				// screen.
				tv_subenable();

				
			}
			else if(result.contains("Testcompleted"))
			{
				// Reached only when the reply contains Testcompleted.
				llquestionprogressbar.setVisibility(View.GONE);
				tv_subenable();
				// Same six keys as the time-out path, so the reports screen gets the same data
				// whether the user or the countdown ended the exam.
				SharedPreferences tabview = getSharedPreferences("reports", 0);
				SharedPreferences.Editor meditor1 = tabview.edit();
				meditor1.clear(); 


				Intent reportintent = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_ReportsTabTwo.class);
				reportintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				SharedPreferences pref = getSharedPreferences("reports", 0);
				SharedPreferences.Editor meditor = pref.edit();
				meditor.putString("tt", mTotaltime);
				meditor.putString("tq", mTotalquestions);
				meditor.putString("masterid", usertestmasterid);
				meditor.putString("pckgtypeid",temppackagetypeid);			
				meditor.putString("qpid", mqpid);
				meditor.putString("qplevel", qplevel);

				meditor.commit();
				startActivity(reportintent);
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			// Paired with tv_subenable, which every outcome in onPostExecute calls.
			tv_subdisable();
			super.onPreExecute();

		}
	}
	/**
	 * Fetches the next question, sending the current position, remaining time and marking
	 * settings.
	 */
    //Next Question
	private class NextQuestionTask extends AsyncTask<Void, Void,startexamclass> 
	{

		/**
		 * The NextQuestion method gets the displayed question in currentquestion and replies with
		 * the question to show next, in the same row format as the other question calls.
		 */
		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=NextQuestion";
		private static final String SOAP_ACTION = "http://tempuri.org/NextQuestion";		
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "NextQuestion";
		/**
		 * connectionError holds UnknownHostException, networkError holds timeouts and other
		 * IOExceptions, progressError holds ArrayIndexOutOfBoundsException, and loggedError holds
		 * everything else. The index catch comes before the general one, so an index error while
		 * reading the reply lands in progressError.
		 */
		private Exception connectionError,networkError,loggedError,progressError;
		startexamclass sec=null;

		@Override
		protected void onPreExecute() {
			// Shows the question progress bar and turns the controls off. webviewclienttask hides
			// the bar when the next page finishes loading.
			llquestionprogressbar.setVisibility(View.VISIBLE);
			
			tv_subdisable();
			super.onPreExecute();
		}

		@Override
		protected startexamclass doInBackground(Void... urls) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("currentquestion");
			// The request sends the question being left, not the one wanted. The reply row
			// "currentquestion" then moves currentquestion on, so the next request starts from the
			// new position.
			pi.setValue(currentquestion);
			request.addProperty(pi);

			PropertyInfo pi1=new PropertyInfo();
			pi1.setName("usertestmasterid");
			pi1.setValue(usertestmasterid);
			request.addProperty(pi1);

			PropertyInfo pi2=new PropertyInfo();
			pi2.setName("qpid");
			pi2.setValue(mqpid);
			request.addProperty(pi2);

			PropertyInfo pi3=new PropertyInfo();
			pi3.setName("totalquestions");
			pi3.setValue(mTotalquestions);
			request.addProperty(pi3);

			PropertyInfo pi4=new PropertyInfo();
			pi4.setName("Username");
			pi4.setValue(uname);
			request.addProperty(pi4);

			PropertyInfo pi5=new PropertyInfo();
			pi5.setName("QPRemainingTime2");
			// seconds is the live countdown, and it is 0 before the first tick.
			pi5.setValue(seconds);
			request.addProperty(pi5);

			PropertyInfo pi6=new PropertyInfo();
			pi6.setName("TotalTime");
			pi6.setValue(mTotaltime);
			request.addProperty(pi6);

			PropertyInfo pi7=new PropertyInfo();
			pi7.setName("QPRemainingTime1");
			pi7.setValue(qpremainingtime);
			request.addProperty(pi7);

			PropertyInfo pi8=new PropertyInfo();
			pi8.setName("QPDescription");
			pi8.setValue(qpdescription);
			request.addProperty(pi8);

			PropertyInfo pi9=new PropertyInfo();
			pi9.setName("CorrectAnswermarks");
			pi9.setValue(correctanswermarks);
			request.addProperty(pi9);

			PropertyInfo pi10=new PropertyInfo();
			pi10.setName("inCorrectAnswermarks");
			pi10.setValue(incorrectanswermarks);
			request.addProperty(pi10);

			PropertyInfo pi11=new PropertyInfo();
			pi11.setName("QpLevel");
			pi11.setValue(qplevel);
			request.addProperty(pi11);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			try{
				androidhttptransport.debug=true;
				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject finalObject = (SoapObject) envelope.bodyIn;
				SoapObject resultsArray = (SoapObject) finalObject.getProperty(0);
				SoapObject soap=(SoapObject) resultsArray.getProperty(1);
				SoapObject nextquesainfo=(SoapObject) soap.getProperty(0);
				Log.d("previousexamresponse", String.valueOf(nextquesainfo));
				int alert=nextquesainfo.getPropertyCount();
				for (int j = 0; j < alert; j++) 
				{
					SoapObject nextquesalertsarray=(SoapObject) nextquesainfo.getProperty(j);
					String values=nextquesalertsarray.getPrimitivePropertyAsString("values").toString();
				if (values.equalsIgnoreCase("QuestionID"))
				{
				questionid=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}

				else if (values.equalsIgnoreCase("QuestionDisplayTime"))
				{
					questiondisplaytime=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("currentquestion"))
				{
					currentquestion=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("QuestionType"))
				{
					questiontype=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("questionnumberdisplay"))
				{
					questionnumberdisplay=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("noofoptions"))
				{
					noofoptions=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("selectedoption"))
				{
					selectedoption=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("error"))
				{
					error=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}

				else if (values.equalsIgnoreCase("QPDescription"))
				{
					qpdescription=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("CorrectAnswermarks"))
				{
					correctanswermarks=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("inCorrectAnswermarks"))
				{
					incorrectanswermarks=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("QPRemainingTime1"))
				{
					qpremainingtime=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("TotalTime"))
				{
					mTotaltime=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("totalquestions"))
				{
					mTotalquestions=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("questiondisplaynew"))
				{
					questiondisplaynew=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("QpLevel"))
				{
					qplevel=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				// Rebuilt after every row like in the other question tasks, so it stays null only
				// when the reply had no rows.
				sec =new startexamclass();
				sec.questionid= questionid;
				sec.questiondisplaytime=questiondisplaytime;
				sec.currentquestion=currentquestion;
				sec.questiontype=questiontype;
				sec.questionnumberdisplay=questionnumberdisplay;
				sec.noofoptions=noofoptions;
				sec.selectedoption=selectedoption;
				sec.error=error;
				sec.correctanswermarks=correctanswermarks;
				sec.incorrectanswermarks=incorrectanswermarks;
				sec.qpdescription=qpdescription;
				sec.qpremainingtime=qpremainingtime;
				sec.questiondisplaynew=questiondisplaynew;
				sec.qplevel=qplevel;
				}
					}
			
			
			catch(UnknownHostException e){
				connectionError = e;
			}
			catch(SocketTimeoutException e){
				networkError = e;
			}
			catch(ArrayIndexOutOfBoundsException e){
				progressError = e;
			}
			catch(IOException e){
				networkError = e;
			}
			catch(Exception e){
				loggedError = e;
			}

			return sec;
		}

        @Override
        protected void onPostExecute(startexamclass mtopics) {


            // The four exception slots are checked in this fixed order and only the first non-null
            // one is handled. A reply without rows is handled as a logged error, so the question
            // result is read only when mtopics is non-null.
            if (connectionError != null) {


                // The controls come back before the dialog. Ok opens the courses list but does not
                // finish this activity.
                tv_subenable();


                Log.d("startexam exception", String.valueOf(connectionError));


                AlertDialog.Builder alertnetworkerror = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
                alertnetworkerror.setCancelable(false);
                alertnetworkerror.setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent in = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);

                        dialog.dismiss();
                    }
                }).show();

            } else if (networkError != null) {

                tv_subenable();
                Log.d("startexam exception", String.valueOf(networkError));


                AlertDialog.Builder alertnetworkerror = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
                alertnetworkerror.setCancelable(false);
                alertnetworkerror.setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent in = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);

                        dialog.dismiss();
                    }
                }).show();

            } else if (loggedError != null || mtopics == null) {

                // A logged error is only written to the log. The user stays on the current
                // question with the controls re-enabled, the progress bar hidden and no dialog.
                llquestionprogressbar.setVisibility(View.GONE);
                tv_subenable();

                Log.d("startexam exception", String.valueOf(loggedError));

            } else if (progressError != null) {

                tv_subenable();
                // This path and the logged error hide the progress bar. The other branches leave
                // llquestionprogressbar as it was.
                llquestionprogressbar.setVisibility(View.GONE);

            } else {

                // "Questions Error" re-enables the controls, then turns Submit off and leaves the
                // user on the current question.
                if (mtopics.error.equalsIgnoreCase("Questions Error")) {

                    tv_subenable();

                    btnsubenabled();

                } else if (mtopics.error.equalsIgnoreCase("Test Not Completed")) {

                    // A TF question shows only the first two option views and clears every earlier
                    // answer field before rendering.
                    if (mtopics.questiontype.equalsIgnoreCase("TF")) {

                        tv_subenable();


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

                        tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                        tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                        tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                        tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                        tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);

                        cb1.setVisibility(View.GONE);
                        cb2.setVisibility(View.GONE);
                        cb3.setVisibility(View.GONE);
                        cb4.setVisibility(View.GONE);
                        cb5.setVisibility(View.GONE);
                        tv_option1.setVisibility(View.VISIBLE);
                        tv_option2.setVisibility(View.VISIBLE);
                        tv_option3.setVisibility(View.GONE);
                        tv_option4.setVisibility(View.GONE);
                        tv_option5.setVisibility(View.GONE);

                        llquestion.removeAllViews();

                        webviewsettingtwo(wv_questionoptions, mtopics.questiondisplaynew, mtopics.selectedoption, llquestion);

                        tv_questionnumber.setText(mtopics.questionnumberdisplay);
                        tv_previous.setEnabled(true);

                        // Previous stays enabled; buttonnextenabled then sets Next from the
                        // question's position.
                        buttonnextenabled(mtopics.currentquestion, mTotalquestions);

                    } else {

                        // The controls are re-enabled before the type check, so they are back on
                        // for any question type.
                        tv_subenable();


                        if (mtopics.questiontype.equalsIgnoreCase("MC") || mtopics.questiontype.equalsIgnoreCase("MMC")) {

                            if (mtopics.noofoptions.equals("3")) {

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

                                tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);

                                if (mtopics.questiontype.equalsIgnoreCase("MC")) {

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

                                webviewsettingtwo(wv_questionoptions, mtopics.questiondisplaynew, mtopics.selectedoption, llquestion);

                                tv_questionnumber.setText(mtopics.questionnumberdisplay);
                                tv_previous.setEnabled(true);

                                // Example: on question "9" of "10", Next stays on; after the reply
                                // for question "10" it turns off. Previous stays on in both cases.
                                buttonnextenabled(mtopics.currentquestion, mTotalquestions);

                            } else if (mtopics.noofoptions.equals("4")) {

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

                                tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);

                                if (mtopics.questiontype.equalsIgnoreCase("MC")) {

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

                                webviewsettingtwo(wv_questionoptions, mtopics.questiondisplaynew, mtopics.selectedoption, llquestion);

                                tv_questionnumber.setText(mtopics.questionnumberdisplay);
                                tv_previous.setEnabled(true);

                                buttonnextenabled(mtopics.currentquestion, mTotalquestions);

                            } else if (mtopics.noofoptions.equals("5")) {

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

                                tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);

                                if (mtopics.questiontype.equalsIgnoreCase("MC")) {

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

                                webviewsettingtwo(wv_questionoptions, mtopics.questiondisplaynew, mtopics.selectedoption, llquestion);

                                tv_questionnumber.setText(mtopics.questionnumberdisplay);
                                tv_previous.setEnabled(true);

                                buttonnextenabled(mtopics.currentquestion, mTotalquestions);

                            }
                        }
                    }
                } else {

                    // Any other status is shown; Ok returns to the courses list and finishes this
                    // screen.
                    tv_subenable();


                    AlertDialog.Builder alertstartexamerror = new AlertDialog.Builder(mcontext);
                    alertstartexamerror.setCancelable(false);
                    alertstartexamerror.setMessage(mtopics.error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent in = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);

                            finish();
                        }
                    }).show();
                }

            }

            super.onPostExecute(mtopics);
        }
	}
	/**
	 * Moves to the question before the displayed one through the PreviousQuestion method, sending
	 * the same fields as NextQuestionTask. The reply rows update the shared state. A "Test Not
	 * Completed" status renders the question and sets Previous by whether it is question "1". Host
	 * and network errors send the user to the courses list, and other failures keep the current
	 * question.
	 */
	private class previousQuestionTask extends AsyncTask<Void, Void, startexamclass> {
		
		startexamclass sec = null;
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress +  "app/ws_exams.asmx?op=PreviousQuestion";
		private static final String SOAP_ACTION = "http://tempuri.org/PreviousQuestion";
		private static final String METHOD_NAME = "PreviousQuestion";
		
		private Exception ep;
		private Exception ep1;
		/**
		 * ep3 takes UnknownHostException, ep takes timeouts and other IOExceptions, and ep1 takes
		 * anything else.
		 */
		private Exception ep2, ep3;

		@Override
		protected void onPreExecute() {

			// Same start as NextQuestionTask: progress bar on and controls off until
			// onPostExecute.
			llquestionprogressbar.setVisibility(View.VISIBLE);
			tv_subdisable();
									super.onPreExecute();
							
							}
		@Override
		protected startexamclass doInBackground(Void... params) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("currentquestion");
			// Sends the displayed question; the reply moves currentquestion back to the question
			// it returns.
			pi.setValue(currentquestion);
			request.addProperty(pi);
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("usertestmasterid");
			pi1.setValue(usertestmasterid);
			request.addProperty(pi1);
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("qpid");
			pi2.setValue(mqpid);
			request.addProperty(pi2);
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("totalquestions");
			pi3.setValue(mTotalquestions);
			request.addProperty(pi3);
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("Username");
			pi4.setValue(uname);
			request.addProperty(pi4);
			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("QPRemainingTime2");
			pi5.setValue(seconds);
			request.addProperty(pi5);
			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("TotalTime");
			pi6.setValue(mTotaltime);
			request.addProperty(pi6);
			PropertyInfo pi7 = new PropertyInfo();
			pi7.setName("QPRemainingTime1");
			pi7.setValue(qpremainingtime);
			request.addProperty(pi7);
			PropertyInfo pi8 = new PropertyInfo();
			pi8.setName("QPDescription");
			pi8.setValue(qpdescription);
			request.addProperty(pi8);
			PropertyInfo pi9 = new PropertyInfo();
			pi9.setName("CorrectAnswermarks");
			pi9.setValue(correctanswermarks);
			request.addProperty(pi9);
			PropertyInfo pi10 = new PropertyInfo();
			pi10.setName("inCorrectAnswermarks");
			pi10.setValue(incorrectanswermarks);
			request.addProperty(pi10);
			PropertyInfo pi11 = new PropertyInfo();
			pi11.setName("QpLevel");
			pi11.setValue(qplevel);
			request.addProperty(pi11);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest",String.valueOf(request));
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				// Same three-level path to the rows as the other question calls.
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject responsebody = (SoapObject) response.getProperty(0);

				SoapObject responseRecord = (SoapObject) responsebody.getProperty(1);
				SoapObject responseRecord1 = (SoapObject) responseRecord.getProperty(0);
				Log.d("previousexamresponse",String.valueOf(responseRecord1));
				
				int alert = responseRecord1.getPropertyCount();
				for (int i = 0; i < alert; i++) {
					SoapObject objsubject = (SoapObject) responseRecord1.getProperty(i);
					String values = objsubject.getPrimitivePropertyAsString("values").toString();
					if (values.equalsIgnoreCase("QuestionID")) {
						questionid = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("QuestionDisplayTime")) {
						questiondisplaytime = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("currentquestion")) {
						currentquestion = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("QuestionType")) {
						questiontype = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("questionnumberdisplay")) {
						questionnumberdisplay = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("noofoptions")) {
						noofoptions = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("selectedoption")) {
						selectedoption = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("error")) {
						error = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("QPDescription")) {
						qpdescription = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("CorrectAnswermarks")) {
						correctanswermarks = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("inCorrectAnswermarks")) {
						incorrectanswermarks = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("QPRemainingTime1")) {
						qpremainingtime = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("TotalTime")) {
						mTotaltime = objsubject.getPrimitivePropertyAsString("Total").toString();
					}else if (values.equalsIgnoreCase("totalquestions")) {
						mTotalquestions = objsubject.getPrimitivePropertyAsString("Total").toString();
					}else if (values.equalsIgnoreCase("questiondisplaynew")) {
						questiondisplaynew = objsubject.getPrimitivePropertyAsString("Total").toString();
					}else if (values.equalsIgnoreCase("QpLevel")) {
						qplevel = objsubject.getPrimitivePropertyAsString("Total").toString();
					}
					sec = new startexamclass();
					sec.questionid = questionid;
					sec.questiondisplaytime = questiondisplaytime;
					sec.currentquestion = currentquestion;
					sec.questiontype = questiontype;
					sec.questionnumberdisplay = questionnumberdisplay;
					sec.noofoptions = noofoptions;
					sec.selectedoption = selectedoption;
					sec.error = error;
					sec.correctanswermarks = correctanswermarks;
					sec.incorrectanswermarks = incorrectanswermarks;
					sec.qpdescription = qpdescription;
					sec.qpremainingtime = qpremainingtime;
					sec.questiondisplaynew = questiondisplaynew;
					sec.qplevel = qplevel;
				}
			} catch (UnknownHostException e) {
				ep3 = e;
			} catch (SocketTimeoutException e) {
				ep = e;
			} catch (IOException e) {
				ep = e;
			} catch (Exception e) {
				ep1 = e;
			}
			return sec;
		}

		// Shows the previous question, or reports the error the request ended with.
		@Override
		@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
		protected void onPostExecute(startexamclass result) {
			// The exception fields are checked in a fixed order, ep3 then ep then ep1, so only the
			// first one set is reported. ep3 and ep send the user back to MapMyStep_MyCourses. ep1,
			// or a reply without rows, only logs it, hides the progress bar and leaves the current
			// question as it is.
			if (ep3 != null) {
				tv_subenable();
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						MapMyStep_StartExam_Two.this);
				alertDialogBuilder
						.setCancelable(false)
						.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int id) {
										Intent intent = new Intent(MapMyStep_StartExam_Two.this,MapMyStep_MyCourses.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										dialog.dismiss();
									}
								}).show();
			}  else if (ep != null) {
				tv_subenable();
				Log.d("startexam exception", String.valueOf(ep));
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						MapMyStep_StartExam_Two.this);
				alertDialogBuilder
						.setCancelable(false)
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int id) {
										Intent intent = new Intent(MapMyStep_StartExam_Two.this,MapMyStep_MyCourses.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										dialog.dismiss();
									}
								}).show();
			} else if (ep1 != null || result == null) {
				llquestionprogressbar.setVisibility(View.GONE);
				tv_subenable();
				Log.d("startexam exception", String.valueOf(ep1));
			} else {
				// "Questions Error" turns every control back on and then turns Submit off.
				if(result.error.equalsIgnoreCase("Questions Error")){
					
					tv_subenable();
					btnsubenabled();
					
				}else{
		
				if (result.error.equalsIgnoreCase("Test Not Completed")) {
					
					// The controls are re-enabled before the type check, so they come back for any
					// type.
					tv_subenable();
				if (result.questiontype.equalsIgnoreCase("TF")) {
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

						tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
						tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
						tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
						tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
						tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
						// cb1.GONE and tv_option1.VISIBLE read View's static constants through an
						// instance, so they equal View.GONE and View.VISIBLE.
						cb1.setVisibility(cb1.GONE);
						cb2.setVisibility(cb1.GONE);
						cb3.setVisibility(cb1.GONE);
						cb4.setVisibility(cb1.GONE);
						cb5.setVisibility(cb1.GONE);
						tv_option1.setVisibility(tv_option1.VISIBLE);
						tv_option2.setVisibility(tv_option1.VISIBLE);
						tv_option3.setVisibility(tv_option1.GONE);
						tv_option4.setVisibility(tv_option1.GONE);
						tv_option5.setVisibility(tv_option1.GONE);
						llquestion.removeAllViews();
						webviewsettingtwo(wv_questionoptions,result.questiondisplaynew, result.selectedoption, llquestion);
						tv_questionnumber.setText(result.questionnumberdisplay);
						// Previous is enabled again for every question type that gets rendered,
						// whatever its option count.
						tv_previous.setEnabled(true);
						// Example: stepping back from "2" to "1" turns Previous off here, while
						// Next stays on from tv_subenable.
						buttonpreviousenabled(result.currentquestion, "1");

					} else if (result.questiontype.equalsIgnoreCase("MC") || result.questiontype.equalsIgnoreCase("MMC")) {
						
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

							tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							
							if(result.questiontype.equalsIgnoreCase("MC")){
								
								cb1.setVisibility(cb1.GONE);
								cb2.setVisibility(cb1.GONE);
								cb3.setVisibility(cb1.GONE);
								cb4.setVisibility(cb1.GONE);
								cb5.setVisibility(cb1.GONE);
								
								tv_option1.setVisibility(tv_option1.VISIBLE);
								tv_option2.setVisibility(tv_option1.VISIBLE);
								tv_option3.setVisibility(tv_option1.VISIBLE);
								tv_option4.setVisibility(tv_option1.GONE);
								tv_option5.setVisibility(tv_option1.GONE);
							}else{
								
								cb1.setVisibility(cb1.VISIBLE);
								cb2.setVisibility(cb1.VISIBLE);
								cb3.setVisibility(cb1.VISIBLE);
								cb4.setVisibility(cb1.GONE);
								cb5.setVisibility(cb1.GONE);
								
								tv_option1.setVisibility(tv_option1.GONE);
								tv_option2.setVisibility(tv_option1.GONE);
								tv_option3.setVisibility(tv_option1.GONE);
								tv_option4.setVisibility(tv_option1.GONE);
								tv_option5.setVisibility(tv_option1.GONE);
							}
							
							llquestion.removeAllViews();
							webviewsettingtwo(wv_questionoptions,result.questiondisplaynew, result.selectedoption, llquestion);
							tv_questionnumber.setText(result.questionnumberdisplay);
							tv_previous.setEnabled(true);
							buttonpreviousenabled(result.currentquestion, "1");
							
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

							tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							
							if(result.questiontype.equalsIgnoreCase("MC")){
								
								cb1.setVisibility(cb1.GONE);
								cb2.setVisibility(cb1.GONE);
								cb3.setVisibility(cb1.GONE);
								cb4.setVisibility(cb1.GONE);
								cb5.setVisibility(cb1.GONE);
								
								tv_option1.setVisibility(tv_option1.VISIBLE);
								tv_option2.setVisibility(tv_option1.VISIBLE);
								tv_option3.setVisibility(tv_option1.VISIBLE);
								tv_option4.setVisibility(tv_option1.VISIBLE);
								tv_option5.setVisibility(tv_option1.GONE);
							}else{
								
								cb1.setVisibility(cb1.VISIBLE);
								cb2.setVisibility(cb1.VISIBLE);
								cb3.setVisibility(cb1.VISIBLE);
								cb4.setVisibility(cb1.VISIBLE);
								cb5.setVisibility(cb1.GONE);
								
								tv_option1.setVisibility(tv_option1.GONE);
								tv_option2.setVisibility(tv_option1.GONE);
								tv_option3.setVisibility(tv_option1.GONE);
								tv_option4.setVisibility(tv_option1.GONE);
								tv_option5.setVisibility(tv_option1.GONE);
							}
								
							llquestion.removeAllViews();
							webviewsettingtwo(wv_questionoptions,result.questiondisplaynew, result.selectedoption, llquestion);
							tv_questionnumber
							.setText(result.questionnumberdisplay);
							tv_previous.setEnabled(true);
							buttonpreviousenabled(result.currentquestion, "1");
							
							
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

							tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
							
							if(result.questiontype.equalsIgnoreCase("MC")){
								
								cb1.setVisibility(cb1.GONE);
								cb2.setVisibility(cb1.GONE);
								cb3.setVisibility(cb1.GONE);
								cb4.setVisibility(cb1.GONE);
								cb5.setVisibility(cb1.GONE);
								
								tv_option1.setVisibility(tv_option1.VISIBLE);
								tv_option2.setVisibility(tv_option1.VISIBLE);
								tv_option3.setVisibility(tv_option1.VISIBLE);
								tv_option4.setVisibility(tv_option1.VISIBLE);
								tv_option5.setVisibility(tv_option1.VISIBLE);
							}else{
								
								cb1.setVisibility(cb1.VISIBLE);
								cb2.setVisibility(cb1.VISIBLE);
								cb3.setVisibility(cb1.VISIBLE);
								cb4.setVisibility(cb1.VISIBLE);
								cb5.setVisibility(cb1.VISIBLE);
								
								tv_option1.setVisibility(tv_option1.GONE);
								tv_option2.setVisibility(tv_option1.GONE);
								tv_option3.setVisibility(tv_option1.GONE);
								tv_option4.setVisibility(tv_option1.GONE);
								tv_option5.setVisibility(tv_option1.GONE);
							}
							
							
							llquestion.removeAllViews();
							webviewsettingtwo(wv_questionoptions,result.questiondisplaynew, result.selectedoption, llquestion);
							tv_questionnumber.setText(result.questionnumberdisplay);
							tv_previous.setEnabled(true);
							buttonpreviousenabled(result.currentquestion, "1");
						}

					}

				}else{
					
					
					tv_subenable();
					
					// The dialog is built on mcontext, which is this activity. Ok returns to the
					// courses list and finishes this screen.
					final android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcontext);
					alertDialogBuilder.setCancelable(false)
					 .setMessage(result.error)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
								Intent intent = new Intent(MapMyStep_StartExam_Two.this,MapMyStep_MyCourses.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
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
	 * Sends the answer for the displayed question to the submitanswer method, together with the
	 * shared exam fields. The reply decides what follows: a prompt to attempt every question, a
	 * completed test that leads to the reports, the next question to render, or a message that
	 * ends the screen. Host and network failures send the user to the courses list, and other
	 * failures keep the current question with an error dialog.
	 */
	private class submitExamTask extends
			AsyncTask<Void, Void, startexamclass> {

		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=submitanswer";

		private static final String SOAP_ACTION = "http://tempuri.org/submitanswer";
		private static final String METHOD_NAME = "submitanswer";
		private static final String NAMESPACE = "http://tempuri.org/";

		private Exception ep;
  		 private Exception ep1;
  		private Exception spareError;
  		/**
  		 * ep3 holds UnknownHostException, ep holds timeouts and other IOExceptions, and ep1 holds
  		 * any other failure.
  		 */
  		private Exception ep3;

		startexamclass sec = null;
		@Override
		protected void onPreExecute() {
			// Show the progress bar and block the submit control while the task runs
			llquestionprogressbar.setVisibility(View.VISIBLE);
			tv_subdisable();
			super.onPreExecute();
		}
		
		@Override
		protected startexamclass doInBackground(Void... params) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("QuestionType");
			// The answer goes out in two forms at once. selectedoption carries tempreturn, while
			// checkedcount and selectedoption1 to selectedoption5 carry the checkbox state.
			// Example: MC option 3 clicked sends selectedoption "3", checkedcount 0 and five false
			// flags. MMC with boxes two and five ticked sends checkedcount 2 with selectedoption2
			// and selectedoption5 true.
			pi1.setValue(questiontype);
			request.addProperty(pi1);
			
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("checkedcount");
			// count is an int, so checkedcount goes out as a number rather than a string.
			pi2.setValue(count);
			request.addProperty(pi2);
			
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("selectedoption");
			pi3.setValue(tempreturn);
			request.addProperty(pi3);

			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("selectedoption1");
			pi4.setValue(bool);
			request.addProperty(pi4);

			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("selectedoption2");
			pi5.setValue(bool1);
			request.addProperty(pi5);

			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("selectedoption3");
			pi6.setValue(bool2);
			request.addProperty(pi6);

			PropertyInfo pi7 = new PropertyInfo();
			pi7.setName("selectedoption4");
			pi7.setValue(bool3);
			request.addProperty(pi7);

			PropertyInfo pi8 = new PropertyInfo();
			pi8.setName("selectedoption5");
			pi8.setValue(bool4);
			request.addProperty(pi8);

			PropertyInfo pi9 = new PropertyInfo();
			pi9.setName("usertestmasterid");
			pi9.setValue(usertestmasterid);
			request.addProperty(pi9);

			PropertyInfo pi10 = new PropertyInfo();
			pi10.setName("questionid");
			// questionid names the question being answered; it comes from the reply that rendered
			// the current question.
			pi10.setValue(questionid);
			request.addProperty(pi10);

			PropertyInfo pi11 = new PropertyInfo();
			pi11.setName("CorrectAnswermarks");
			pi11.setValue(correctanswermarks);
			request.addProperty(pi11);

			PropertyInfo pi12 = new PropertyInfo();
			pi12.setName("inCorrectAnswermarks");
			pi12.setValue(incorrectanswermarks);
			request.addProperty(pi12);

			PropertyInfo pi13 = new PropertyInfo();
			pi13.setName("qpid");
			pi13.setValue(mqpid);
			request.addProperty(pi13);

			PropertyInfo pi14 = new PropertyInfo();
			pi14.setName("totalquestions");
			pi14.setValue(mTotalquestions );
			request.addProperty(pi14);

			PropertyInfo pi15 = new PropertyInfo();
			pi15.setName("currentquestion");
			pi15.setValue(currentquestion);
			// This reply updates currentquestion, so after a "Test Not Completed" answer it names
			// the newly rendered question.
			request.addProperty(pi15);
			
			PropertyInfo pi16 = new PropertyInfo();
			pi16.setName("Username");
			pi16.setValue(uname);
			request.addProperty(pi16);

			PropertyInfo pi17 = new PropertyInfo();
			pi17.setName("QPRemainingTime1");
			pi17.setValue(qpremainingtime);
			request.addProperty(pi17);
			
			PropertyInfo pi18 = new PropertyInfo();
			pi18.setName("QPRemainingTime2");
			pi18.setValue(seconds);
			request.addProperty(pi18);
			
			PropertyInfo pi19 = new PropertyInfo();
			pi19.setName("TotalTime");
			pi19.setValue(mTotaltime);
			request.addProperty(pi19);
			
			PropertyInfo pi20 = new PropertyInfo();
			pi20.setName("QPDescription");
			pi20.setValue(qpdescription);
			request.addProperty(pi20);
			
			PropertyInfo pi21 = new PropertyInfo();
			pi21.setName("QpLevel");
			pi21.setValue(qplevel);
			request.addProperty(pi21);
			
		
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("submitexamrequest",String.valueOf(request));
			// Set envelope as a dotNet service
			envelope.dotNet = true;
			// Create HttpTransportSE object for the service URL
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			try {
				androidhttptransport.debug = true;
				// Invoke web service
				androidhttptransport.call(SOAP_ACTION, envelope);
				// Get the response
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject refreshListSoapResult = (SoapObject) response
						.getProperty(0);
				SoapObject resultData = (SoapObject) refreshListSoapResult.getProperty(1);
				SoapObject AlertListNew = (SoapObject) resultData.getProperty(0);
				
				Log.d("submitexamresponse",String.valueOf(AlertListNew));

				int alert = AlertListNew.getPropertyCount();
				for (int i=0;i<alert;i++) {
					SoapObject alertList = (SoapObject) AlertListNew.getProperty(i);
						
						String values =alertList.getPrimitivePropertyAsString("values").toString();

						if(values.equalsIgnoreCase("QuestionID")) {
							questionid = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("QuestionDisplayTime")) {
							questiondisplaytime = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("currentquestion")) {
							currentquestion = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("QuestionType")) {
							questiontype = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("questionnumberdisplay")) {
							questionnumberdisplay = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("noofoptions")) {
							noofoptions = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("selectedoption")) {
							selectedoption = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("error")) {
							error = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("QPDescription")) {
							qpdescription = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("CorrectAnswermarks")) {
							correctanswermarks = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("inCorrectAnswermarks")) {
							incorrectanswermarks = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("QPRemainingTime1")) {
							qpremainingtime = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("TotalTime")) {
							mTotaltime = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("totalquestions")) {
							mTotalquestions = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("questiondisplaynew")) {
							questiondisplaynew = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("QpLevel")) {
							qplevel = alertList.getPrimitivePropertyAsString("Total").toString();
						}	
									
					
					
					sec = new startexamclass();
				    sec.questionid = questionid;
				    sec.questiondisplaytime = questiondisplaytime;
				    sec.currentquestion = currentquestion;
				    sec.questiontype = questiontype;
				    sec.questionnumberdisplay = questionnumberdisplay;
				    sec.noofoptions = noofoptions;
				    sec.selectedoption = selectedoption;
				    sec.error = error;
				    sec.correctanswermarks = correctanswermarks;
				    sec.incorrectanswermarks = incorrectanswermarks;
				    sec.qpdescription = qpdescription;
				    sec.qpremainingtime = qpremainingtime;
				    sec.questiondisplaynew =questiondisplaynew;
				    sec.qplevel =qplevel;
				}
			}
			catch (UnknownHostException e) {
        		ep3 = e;
        	}
        	catch (SocketTimeoutException e) {
        		ep = e;
        	}
			catch (IOException e) {
				ep = e;
			}
			catch (Exception e) {
	             ep1 = e;
	         }
			return sec;
		}

		@SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
		@Override
		protected void onPostExecute(final startexamclass result) {

			// Both ep3 and ep show a non-cancelable dialog that leads to MapMyStep_MyCourses. ep1,
			// or a reply without rows, re-enables and says the answer did not go through, so the
			// user stays on the current question.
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

			} else if (ep1 != null || result == null) {
				llquestionprogressbar.setVisibility(View.GONE);
				tv_subenable();
				Log.d("startexam exception", String.valueOf(ep1));
				new AlertDialog.Builder(MapMyStep_StartExam_Two.this)
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok", null).show();
			} else {
				// Either status keeps the user on the current question. The strip is refreshed to
				// show which questions are not attempted, Submit is turned off, and a dialog shows
				// the attempt-all text.
				if (result.error.equalsIgnoreCase("Questions Error")
						|| result.error
								.equalsIgnoreCase("Please attempt all questions or if if you want to finish the exam 'PRESS FINISH'")) {

					llquestionprogressbar.setVisibility(View.GONE);
					tv_subenable();
					btnsubenabled();
					new horizontalListTask().execute();
					// mcontext is this activity, so this is the same context the other dialogs
					// use.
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
					// Here the status must equal "Testcompleted" ignoring case, while the finish
					// tasks look for it with contains on the whole reply text.
					if (result.error.equalsIgnoreCase("Testcompleted")) {
						tv_subenable();

						AlertDialog.Builder adb1 = new AlertDialog.Builder(MapMyStep_StartExam_Two.this.mcontext);
						adb1.setCancelable(false);
						
						adb1.setMessage(Html.fromHtml("<font color='#C90707'><b>Test Completed</b></font>")).setPositiveButton(
								"Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										SharedPreferences pref1 = getSharedPreferences("reports",0);

										SharedPreferences.Editor meditor1 = pref1.edit();
										meditor1.clear();

										// The report data goes into "reports" only when Ok is
										// pressed, just before the reports screen starts.
										Intent intent = new Intent(MapMyStep_StartExam_Two.this,MapMyStep_ReportsTabTwo.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										

										SharedPreferences pref = getSharedPreferences("reports",0);
										SharedPreferences.Editor meditor = pref.edit();
										meditor.putString("tt", mTotaltime);
										meditor.putString("tq", mTotalquestions);
										meditor.putString("masterid", usertestmasterid);
										meditor.putString("pckgtypeid",temppackagetypeid);
										meditor.putString("qpid", mqpid);
										meditor.putString("qplevel", qplevel);
										meditor.commit();

										startActivity(intent);
										finish();
									}
								}).show();
					} else if (result.error
							.equalsIgnoreCase("Test Not Completed")) {
						tv_subenable();
						if (result.questiontype.equalsIgnoreCase("TF")) {
							// The strip is refreshed on every rendered answer so it picks up the
							// statuses after this answer. For MC and MMC it runs before the option
							// count is checked.
							new horizontalListTask().execute();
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
							tv_option1.setVisibility(View.VISIBLE);
							tv_option2.setVisibility(View.VISIBLE);
							tv_option3.setVisibility(View.GONE);
							tv_option4.setVisibility(View.GONE);
							tv_option5.setVisibility(View.GONE);
							llquestion.removeAllViews();
							webviewsettingtwo(wv_questionoptions,
									result.questiondisplaynew,
									result.selectedoption, llquestion);
							tv_questionnumber
									.setText(result.questionnumberdisplay);
							// The submit renders turn Previous on without calling
							// buttonpreviousenabled or buttonnextenabled, so Next and Previous
							// stay as tv_subenable left them, even on the first or last question.
							tv_previous.setEnabled(true);
						} else if (result.questiontype.equalsIgnoreCase("MC")
								|| result.questiontype.equalsIgnoreCase("MMC")) {
							new horizontalListTask().execute();

							// noofoptions is matched exactly, with case-sensitive equals. Only
							// "3", "4" and "5" redraw the question. Any other value leaves the old
							// question showing and tv_previous unchanged.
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
								tv_previous.setEnabled(true);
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
								tv_previous.setEnabled(true);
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
								tv_previous.setEnabled(true);
							}

						}

					} else {
						// Any other status is shown as it is; Ok returns to the courses list and
						// finishes this screen.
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

			super.onPostExecute(result);

		}
	}

    // Calls the PreExam web service and shows the current question with its options.
    @SuppressLint("SetJavaScriptEnabled")
    private class startExamTask extends AsyncTask<Void, Void, startexamclass> {
        /**
         * The PreExam method takes only qpid, packid and Username. Its reply rows carry the
         * question to start from, the remaining time and usertestmasterid, which every later call
         * sends.
         */
        private final String NAMESPACE = "http://tempuri.org/";
        private final String URL = Ipsum.siteAddress + "app/ws_exams.asmx?op=PreExam";
        private final String SOAP_ACTION = "http://tempuri.org/PreExam";
        private final String METHOD_NAME = "PreExam";
        /**
         * hostError holds UnknownHostException, networkError holds timeouts and other
         * IOExceptions, and unexpectedError holds anything else.
         */
        private Exception networkError = null, hostError = null, unexpectedError = null, spareError = null;

        startexamclass se = null;

        @Override
        protected startexamclass doInBackground(Void... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("qpid");
            pi.setValue(mqpid);
            request.addProperty(pi);// info added
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("packid");
            pi1.setValue(mPackageid);
            request.addProperty(pi1);// info added
            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("Username");
            pi2.setValue(uname);
            request.addProperty(pi2);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            System.setProperty("http.keepAlive", "false");

            envelope.setOutputSoapObject(request);

            Log.d("startexamrequest", String.valueOf(request));
            envelope.dotNet = true;
            HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

            try {
                // Call web service
                androidhttptransport.debug = true;
                androidhttptransport.call(SOAP_ACTION, envelope);
                // Get the response
                SoapObject sob = (SoapObject) envelope.bodyIn;

                SoapObject sob1 = (SoapObject) sob.getProperty(0);
                SoapObject resultData = (SoapObject) sob1.getProperty(1);
                SoapObject resultRows = (SoapObject) resultData.getProperty(0);
                Log.d("startexamresponse", String.valueOf(resultRows));
                int propertysize1 = resultRows.getPropertyCount();
                for (int i = 0; i < propertysize1; i++) {
                    SoapObject root_sub = (SoapObject) resultRows.getProperty(i);
                    String values = root_sub.getPrimitivePropertyAsString("values").toString();
                    // Each row is tested against every name with separate ifs instead of else-if.
                    // Since the names differ, at most one matches and the result is the same.
                    if (values.equalsIgnoreCase("QuestionID")) {
                        questionid = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("QuestionDisplayTime")) {
                        questiondisplaytime = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("currentquestion")) {
                        currentquestion = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("QuestionType")) {
                        questiontype = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("questionnumberdisplay")) {
                        questionnumberdisplay = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("noofoptions")) {
                        noofoptions = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("selectedoption")) {
                        selectedoption = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("error")) {
                        error = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("QPDescription")) {
                        qpdescription = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("CorrectAnswermarks")) {
                        correctanswermarks = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("inCorrectAnswermarks")) {
                        incorrectanswermarks = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("QPRemainingTime1")) {
                        qpremainingtime = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("usertestmasterid")) {
                        // usertestmasterid is set only here. Every later request and the reports
                        // data carry this value.
                        usertestmasterid = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("TotalTime")) {
                        mTotaltime = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("totalquestions")) {
                        mTotalquestions = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }

                    if (values.equalsIgnoreCase("questiondisplaynew")) {
                        questiondisplaynew = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("QpLevel")) {
                        qplevel = root_sub.getPrimitivePropertyAsString("Total").toString();

                    }

                    se = new startexamclass();
                    // Total time and total question count are not copied here. They live only in
                    // mTotaltime and mTotalquestions.
                    se.questionid = questionid;
                    se.questiondisplaytime = questiondisplaytime;
                    se.currentquestion = currentquestion;
                    se.questiontype = questiontype;
                    se.questionnumberdisplay = questionnumberdisplay;
                    se.noofoptions = noofoptions;
                    se.selectedoption = selectedoption;
                    se.error = error;
                    se.correctanswermarks = correctanswermarks;
                    se.incorrectanswermarks = incorrectanswermarks;
                    se.qpdescription = qpdescription;
                    se.qpremainingtime = qpremainingtime;
                    se.usertestmasterid = usertestmasterid;
                    se.questiondisplaynew = questiondisplaynew;
                    se.qplevel = qplevel;
                }

            } catch (UnknownHostException e) {
                hostError = e;
            } catch (SocketTimeoutException e) {
                networkError = e;
            } catch (IOException e) {
                networkError = e;
            } catch (Exception e) {
                unexpectedError = e;
            }
            // Null when the call threw or the reply had no rows.
            return se;
        }

        @SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
        @Override
        protected void onPostExecute(startexamclass result) {
            // Every failure path re-enables the controls and hides llprogressbar. Only host and
            // network failures show a dialog, and its Ok returns to the courses list.
            if (hostError != null) {
                tv_subenable();
                llprogressbar.setVisibility(View.GONE);
                Log.d("startexam exception", String.valueOf(hostError));
                AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
                builder.setCancelable(false);
                builder.setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        dialog.dismiss();
                    }
                }).show();
            } else if (networkError != null) {
                tv_subenable();
                llprogressbar.setVisibility(View.GONE);
                // Also clears the action bar's indeterminate progress indicator.
                setSupportProgressBarIndeterminateVisibility(false);
                Log.d("startexam exception", String.valueOf(networkError));
                AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
                builder.setCancelable(false);
                builder.setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        dialog.dismiss();
                    }
                }).show();
            } else if (unexpectedError != null || result == null || result.error == null) {
                tv_subenable();
                llprogressbar.setVisibility(View.GONE);
                setSupportProgressBarIndeterminateVisibility(false);
                Log.d("startexam exception", String.valueOf(unexpectedError));
            } else {

                // contains is case-sensitive, so the status must include "Previous Exams Not
                // FInished" exactly as written here. The dialog then leads back to the courses
                // list and finishes this screen.
                if (result.error.contains("Previous Exams Not FInished")) {
                    tv_subenable();
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mcontext);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(result.error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            llprogressbar.setVisibility(View.GONE);
                            Intent i = new Intent(MapMyStep_StartExam_Two.this ,MapMyStep_MyCourses.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }
                    }).show();
                } else if (!result.error.equalsIgnoreCase("Test Not Completed")) {
                    tv_subenable();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mcontext);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(result.error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            llprogressbar.setVisibility(View.GONE);
                            Intent i = new Intent(MapMyStep_StartExam_Two.this ,MapMyStep_MyCourses.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }
                    }).show();

                } else {

                    // A TF question starts the countdown, loads the question strip and renders
                    // with webviewsetting, which marks any option the service reports as already
                    // chosen.
                    if (result.questiontype.equalsIgnoreCase("TF")) {
                        // setTimer turns qpremainingtime from this reply into milliseconds before
                        // startTimer builds the countdown from it.
                        setTimer();
                        startTimer();
                        new horizontalListTask().execute();
                        // QPDescription is HTML, so the title shows it as styled text.
                        tv_testpackagetitle.setText(Html.fromHtml(result.qpdescription));
                        cb1.setVisibility(View.GONE);
                        cb2.setVisibility(View.GONE);
                        cb3.setVisibility(View.GONE);
                        cb4.setVisibility(View.GONE);
                        cb5.setVisibility(View.GONE);
                        tv_option1.setVisibility(View.VISIBLE);
                        tv_option2.setVisibility(View.VISIBLE);
                        tv_option3.setVisibility(View.GONE);
                        tv_option4.setVisibility(View.GONE);
                        tv_option5.setVisibility(View.GONE);
                        llquestion.removeAllViews();
                        webviewsetting(wv_questionoptions, result.questiondisplaynew, result.selectedoption, llquestion);

                        llprogressbar.setVisibility(View.GONE);
                        tv_questionnumber.setText(result.questionnumberdisplay);
                        // On a resumed exam the first question shown can be past "1", so Previous
                        // is turned on here for any other number.
                        buttonpreviousenabled(result.currentquestion, "1");
                        tv_subenable();
                    }
                    // MC and MMC set the title and start the countdown and strip before the option
                    // count is checked.
                    if ((result.questiontype.equalsIgnoreCase("MC")) || (result.questiontype.equalsIgnoreCase("MMC"))) {
                        tv_testpackagetitle.setText(android.text.Html.fromHtml(result.qpdescription));
                        setTimer();
                        startTimer();
                        new horizontalListTask().execute();
                        // For each count, MC shows that many option views and MMC that many
                        // checkboxes. webviewsetting then adds the question page to llquestion
                        // once the old one is removed.
                        if (result.noofoptions.equals("3")) {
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
                            webviewsetting(wv_questionoptions, result.questiondisplaynew, result.selectedoption, llquestion);
                            llprogressbar.setVisibility(View.GONE);
                            tv_questionnumber.setText(result.questionnumberdisplay);
                            buttonpreviousenabled(result.currentquestion, "1");
                            tv_subenable();

                        } else if (result.noofoptions.equals("4")) {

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
                            webviewsetting(wv_questionoptions, result.questiondisplaynew, result.selectedoption, llquestion);
                            llprogressbar.setVisibility(View.GONE);
                            tv_questionnumber.setText(result.questionnumberdisplay);
                            buttonpreviousenabled(result.currentquestion, "1");
                            tv_subenable();
                        } else if (result.noofoptions.equals("5")) {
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
                            webviewsetting(wv_questionoptions, result.questiondisplaynew, result.selectedoption, llquestion);
                            llprogressbar.setVisibility(View.GONE);
                            tv_questionnumber.setText(result.questionnumberdisplay);
                            buttonpreviousenabled(result.currentquestion, "1");
                            tv_subenable();
                        }
                    }
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // The full-screen progress bar stays up until onPostExecute hides it.
            llprogressbar.setVisibility(View.VISIBLE);
            tv_subdisable();
            super.onPreExecute();
        }
    }
}
