package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DefaultLocale")
public class MapMyStep_StartExam_Two extends ActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private static final String KEY_QUESTIONNUMBER = "QuestionNo";
	private static final String KEY_STATUS = "Status";
	private static final String KEY_TOTAL = "Total";
	private static final String KEY_VALUE = "values";
	private static final String TAG = "startexam exception";

	notifyQuestionAdapter adapter;
	TextView tv_test_title, tv_testpackagetitle, tv_option1, tv_option2, tv_option3,
			tv_option4, tv_option5, tv_questionnumber, tv_totaltime,
			tv_totalquestion, tvexamtimer, tv_submit, tv_next, tv_stop, tv_finish,
			tv_previous, tv_username;
	WebView wv_questionoptions;
	CheckBox cb1, cb2, cb3, cb4, cb5;
	HorizontialListView hlv;
	LinearLayout llprogressbar, llquestion, llquestionprogressbar;
	String questionid, optionsnumberdisplay, optionnumberdisplay2,
			optionnumberdisplay3, optionnumberdisplay4, optionnumberdisplay5,
			questionimageurl, questiondisplay, optiondisplay1, optiondisplay2,
			optiondisplay3, optiondisplay4, optiondisplay5, usertestmasterid,
			qpremainingtime, currentquestion, questiontype, mPackageid,
			mTotdlatime, qpdescription, questiondisplaytime, questiondisplaynew,
			noofoptions, correctanswermarks, incorrectanswermarks,
			questionnumberdisplay, mTotalquestions, tempcurrentquestion,
			mqpid, error, uname, temppackagetypeid, selectedoption,
			qplevel;

	String tempreturn = "0";
	SharedPreferences pref;
	Context mcontext;
	ImageView iv_temp_radioon;
	long seconds;
	boolean loadflag;
	/**
	 * count and the five bool flags track checkbox answers. Picking a single option resets them
	 * all.
	 */
	int mtotaltimetwo, count = 0;
	private Boolean bool = false;
	private Boolean bool1 = false;
	private Boolean bool2 = false;
	private Boolean bool3 = false;
	private Boolean bool4 = false;

	CountDownTimer countDownTimer;
	private long totalTimeCountInMilliseconds;
	/**
	 * countDownTimer is only touched while timerflag is true. stopexam makes onResume show the
	 * pause dialog.
	 */
	boolean timerflag = false, stopexam = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		setContentView(R.layout.webviewquestion);
		bar.hide();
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
		tv_next = (TextView) findViewById(R.id.btnpreviousquestion);
		tv_stop = (TextView) findViewById(R.id.btn_stop);
		tv_finish = (TextView) findViewById(R.id.btnfinishquestion);
		tv_previous = (TextView) findViewById(R.id.tv_next);

		// Quiz question options
		tv_option1 = (TextView) findViewById(R.id.tv_option1);
		// Every option starts as radiooff, so the submit comparison finds no match until one is
		// picked.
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

		cb1 = (CheckBox) findViewById(R.id.cb_option1);
		cb2 = (CheckBox) findViewById(R.id.cb_option2);
		cb3 = (CheckBox) findViewById(R.id.cb_option3);
		cb4 = (CheckBox) findViewById(R.id.cb_option4);
		cb5 = (CheckBox) findViewById(R.id.cb_option5);

		iv_temp_radioon = (ImageView) findViewById(R.id.iv_temp_radioon);
		// The tag records the radiooff id. The submit comparison reads the drawable, not this tag.
		iv_temp_radioon.setTag(R.drawable.radiooff);

		tv_submit.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		tv_stop.setOnClickListener(this);
		tv_option1.setOnClickListener(this);
		tv_option2.setOnClickListener(this);
		tv_option3.setOnClickListener(this);
		tv_option4.setOnClickListener(this);
		tv_option5.setOnClickListener(this);
		tv_previous.setOnClickListener(this);

		mTotalquestions = getIntent().getStringExtra("totalquestion");
		mqpid = getIntent().getStringExtra("qpid");
		mPackageid = getIntent().getStringExtra("pckgid");
		temppackagetypeid = getIntent().getStringExtra("packagetypeid");
	
		// Started last, so every view and intent extra above is set before the task runs.
		new startExamTask().execute();
	}

	@Override
	protected void onPause() {

		// Runs only while the countdown is live. The remaining time goes into the "exam" file, and
		// onResume reads it back under the same key.
		if (timerflag) {
			stopexam = true;
			countDownTimer.cancel();
			tvexamtimer.setText("");
			SharedPreferences prefone = getSharedPreferences("exam", 0);
			SharedPreferences.Editor meditorone = prefone.edit();
			meditorone.clear();

			// Store the remaining time so the exam can resume from it
			SharedPreferences prefstore = getSharedPreferences("exam", 0);
			SharedPreferences.Editor meditor = prefstore.edit();
			meditor.putString("qpremainingtimeone", qpremainingtime);
			meditor.commit();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The dialog cannot be cancelled, so Ok is the only way on. It restarts the timer from the
		// stored time and clears stopexam.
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
									qpremainingtime = prefload.getString(
											"qpremainingtimeone", "");
									setTimer();
									startTimer();
									stopexam = false;
									dialog.dismiss();

								}
							}).show();

		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// The timer is cancelled before leaving so it stops ticking once this screen is gone.
		if (timerflag)
			countDownTimer.cancel();
		Intent intent = new Intent(MapMyStep_StartExam_Two.this,
				MapMyStep_MyCourses.class);
		// CLEAR_TOP brings back an existing MapMyStep_MyCourses and removes the activities above
		// it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBackPressed();

	}

	@Override
	public void onClick(View v) {

		// Picking an option lights only that one and zeroes count and the checkbox flags, so
		// single and multi answers never stand together.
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
			// getCompoundDrawables returns left, top, right and bottom, so index 1 is the top
			// drawable set on each option.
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

			// Each cast throws ClassCastException if the drawable is not a BitmapDrawable.
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			Bitmap bop1 = ((BitmapDrawable) op1).getBitmap();
			Bitmap bop2 = ((BitmapDrawable) op2).getBitmap();
			Bitmap bop3 = ((BitmapDrawable) op3).getBitmap();
			Bitmap bop4 = ((BitmapDrawable) op4).getBitmap();
			Bitmap bop5 = ((BitmapDrawable) op5).getBitmap();

			// == compares Bitmap references, not pixels, so a match needs the very same instance.
			// Options are checked 1 to 5 and the first match wins.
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

			new submitExamTask().execute();
		} else if (v.getId() == R.id.btnpreviousquestion) {
			new previousQuestionTask().execute();
		} else if (v.getId() == R.id.btnfinishquestion) {
			// Here, this is the current activity
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
							// Cancel turns all five buttons back on before closing.
							tv_subenable();

							dialog.dismiss();
						}
					});
			builder.show();

		} else if (v.getId() == R.id.btn_stop) {
			new stopExamTask().execute();
		} else if (v.getId() == R.id.tv_next) {
			new NextQuestionTask().execute();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checkbox change clears any single-option answer. The flags are rebuilt from the
		// current state of every box.
		tempreturn = "0";
		if (cb1.isChecked()) {
			bool = true;
			count++;
		} else {
			bool = false;
			count--;
		}
		if (cb2.isChecked()) {
			bool1 = true;
			count++;
		} else {
			bool1 = false;
			count--;
		}
		if (cb3.isChecked()) {
			bool2 = true;
			count++;
		} else {
			bool2 = false;
			count--;
		}
		if (cb4.isChecked()) {
			bool3 = true;
			count++;
		} else {
			bool3 = false;
			count--;
		}
		if (cb5.isChecked()) {
			bool4 = true;
			count++;
		} else {
			bool4 = false;
			count--;
		}

	}

	/**
	 * Turns off all five action buttons together. tv_subenable is its exact counterpart.
	 */
	public void tv_subdisable() {
		tv_submit.setEnabled(false);
		tv_next.setEnabled(false);
		tv_previous.setEnabled(false);
		tv_finish.setEnabled(false);
		tv_stop.setEnabled(false);
	}

	public void tv_subenable() {
		tv_submit.setEnabled(true);
		tv_next.setEnabled(true);
		tv_previous.setEnabled(true);
		tv_finish.setEnabled(true);
		tv_stop.setEnabled(true);
	}

	// To show the timer
	Timer t;

	/**
	 * A background Timer ticks every 1000 ms after a 1000 ms delay. The views are only touched
	 * through runOnUiThread, since Android allows view changes only on the main thread.
	 */
	private void showTimer() {
		t = new Timer();
		t.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				MapMyStep_StartExam_Two.this.runOnUiThread(new Runnable() {
					public void run() {

						// qpremainingtime is whole seconds, so "125" shows as "02:05". parseInt
						// throws NumberFormatException on "" or non-digits.
						int timerValue = Integer.parseInt(qpremainingtime);
						int seconds = timerValue % 60;
						int minutes = timerValue / 60;

						String stringTime = String.format("%02d:%02d", minutes,
								seconds);
						tvexamtimer.setText(stringTime);
						// Fires when the value is 1. The Timer is cancelled so the dialog appears
						// only once.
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
	 * Adds a new WebView to ll on every call and loads the option HTML into it. num "1" to "5"
	 * switches that option to radioon without turning the others off. Any other num leaves every
	 * option unchanged.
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
		// With a null base URL, relative links in the HTML have nothing to resolve against.
		// "about:blank" is the history URL.
		wv1.loadDataWithBaseURL(null, option, "text/html", "UTF-8",
				"about:blank");
		wv1.setWebViewClient(new webviewclienttask());
		wv1.setWebChromeClient(new WebChromeClient());
		wv1.getSettings().setSupportZoom(true);
		// API 11 and later render in software and keep pinch zoom, but hide the on-screen zoom
		// buttons.
		if (Build.VERSION.SDK_INT >= 11) {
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
}
