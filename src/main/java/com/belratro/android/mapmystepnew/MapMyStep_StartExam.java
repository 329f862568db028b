/*
 * Runs one timed exam session against a SOAP web service. onCreate reads the paper id, package id,
 * question count and time limit from the launching Intent, then starts startExamTask. That task's
 * reply fills the activity's shared string fields and draws the first question as HTML in freshly
 * built WebViews. An answer is captured either as one choice among five radio-style images
 * (tempreturn) or as checkbox flags (count and bool through bool4). submitExamTask sends the
 * answer and draws whatever question the server returns, and previousQuestionTask asks for the
 * earlier question. The question tasks write each reply into the activity's fields, so every later
 * request carries the identifiers, marks and remaining time from the latest reply; finishExamTask
 * closes the attempt, and a CountDownTimer started with the first question supplies the seconds
 * sent with submit and previous.
 */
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is its own click listener for the five option images and the submit, previous and
 * finish buttons. onCheckedChanged is reached through the checkbox listeners set in onCreate,
 * called with a null group and id 0, rather than from a RadioGroup.
 */
@SuppressLint("DefaultLocale") public class MapMyStep_StartExam extends
		ActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * The five checkboxes are shown only for MMC questions. Their ticked state is copied into
	 * count and bool through bool4 by onCheckedChanged.
	 */
	CheckBox cb1, cb2, cb3, cb4, cb5;
	Context mcontext;
	TextView tv_username, tv_testpackagetitle, tv_totalquestion, tv_questionnumber,
			tv_submit, tv_previous, tv_finish, tvexamtimer, tv_totaltime;
	/**
	 * iv_option1 to iv_option5 act as radio buttons by swapping between the radioon and radiooff
	 * images. iv_temp_radioon is a reference image whose bitmap the submit handler compares
	 * against each option's bitmap to find the chosen option.
	 */
	ImageView iv_option1, iv_option2, iv_option3, iv_option4, iv_option5,
			iv_temp_radioon;
	/**
	 * llprogressbar covers loading of the first question; llquestionprogressbar covers submit,
	 * previous and finish. The llquestion and lloption containers each hold exactly one WebView
	 * per question, because they are emptied before every new one is added.
	 */
	LinearLayout llprogressbar, llquestionprogressbar, llquestion, lloptionone,
			lloptiontwo, lloptionthree, lloptionfour, lloptionfive;
	/**
	 * Each row holds one option. Rows beyond the question's option count are set to GONE, so a
	 * hidden option image or checkbox stays off screen even when its own visibility is VISIBLE.
	 */
	TableRow tr_one, tr_two, tr_three, tr_four, tr_five;
	SharedPreferences pref;
	/**
	 * These WebViews render the question and option HTML. Each new question replaces them with new
	 * instances, after the old ones have been blanked.
	 */
	WebView wv_question, wv_option1, wv_option2, wv_option3, wv_option4,
			wv_option5;
	/**
	 * These strings hold the latest values parsed from a service reply, matched by the name in
	 * each entry's "values" child. Several of them are sent back unchanged as parameters of the
	 * next request. A value that a later reply leaves out keeps what an earlier reply set.
	 */
	String uname, mTotalquestions, mTotaltime, mqpid, mPackageid,
			usertestmasterid, questionid, qpdescription, questiondisplaytime,
			currentquestion, questiontype, questionnumberdisplay,
			questiondisplay, questionimageurl, noofoptions, optionnumberdisplay1,
			optiondisplay1, optionnumberdisplay2, optiondisplay2,
			optionnumberdisplay3, optiondisplay3, optionnumberdisplay4,
			optiondisplay4, optionnumberdisplay5, optiondisplay5, selectedoption,
			error, correctanswermarks, incorrectanswermarks, qpremainingtime,
			tempreturn;
	/**
	 * Holds the number of ticked checkboxes and is sent as checkedcount. A radio click resets it
	 * to 0, so a radio answer always travels with a checkbox count of zero.
	 */
	int count = 0;
	CountDownTimer countDownTimer;
	/**
	 * The countdown length comes from setTimer, as qpremainingtime seconds times 1000. It is read
	 * once, when startTimer builds the CountDownTimer.
	 */
	private long totalTimeCountInMilliseconds, timeBlinkInMilliseconds;
	/**
	 * These flags record checkboxes 1 to 5 in order and are sent as selectedoption1 to
	 * selectedoption5. Radio clicks and the question resets clear all five.
	 */
	private Boolean bool = false, bool1 = false, bool2 = false, bool3 = false,
			bool4 = false;
	/**
	 * Holds the whole seconds left at the latest countdown tick and is sent as QPRemainingTime2.
	 * It stays 0 until the first tick arrives.
	 */
	long seconds;
	Timer t;
	/**
	 * Becomes true once startTimer has built countDownTimer. onBackPressed checks it because
	 * countDownTimer is null before that point.
	 */
	Boolean timerflag = false;
	/**
	 * Holds the totaltime extra multiplied by 60; for example "45" becomes 2700. submitExamTask
	 * and previousQuestionTask send it as TotalTime.
	 */
	int mtotaltimetwo;
  /**
   * KEY_VALUE names the child that carries an entry's field name, and KEY_TOTAL names the child
   * that carries its value. startExamTask uses these constants, while the other tasks spell the
   * same names as literals.
   */
  private static final String KEY_VALUE = "values";
  private static final String KEY_TOTAL = "Total";
  private static final String TAG = "startexam exception";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startexam);

		// The user name comes from the private "userlogindetails" preferences and defaults to an
		// empty string. It is sent as Username in all four service calls.
		pref = getSharedPreferences("userlogindetails", MODE_PRIVATE);

		mcontext = this;
    uname = pref.getString("uname", "");

    tv_username = (TextView) findViewById(R.id.tv_user_name);
    tv_testpackagetitle = (TextView) findViewById(R.id.tv_test_title);
    tv_totalquestion = (TextView) findViewById(R.id.tv_total_attempts);
    tv_totaltime = (TextView) findViewById(R.id.tv_totaltime);
    tv_questionnumber = (TextView) findViewById(R.id.tv_questionnumber);
    tvexamtimer = (TextView) findViewById(R.id.tvexamtimer);
    llprogressbar = (LinearLayout) findViewById(R.id.llpga);
    llquestionprogressbar = (LinearLayout) findViewById(R.id.llpg);
    llquestion = (LinearLayout) findViewById(R.id.linearquestionanswer);
    lloptionone = (LinearLayout) findViewById(R.id.ll_one);
    lloptiontwo = (LinearLayout) findViewById(R.id.ll_two);
    lloptionthree = (LinearLayout) findViewById(R.id.ll_three);
    lloptionfour = (LinearLayout) findViewById(R.id.ll_four);
    lloptionfive = (LinearLayout) findViewById(R.id.ll_five);
    tv_submit = (TextView) findViewById(R.id.btnsubmitquestion);
    tv_previous = (TextView) findViewById(R.id.btnpreviousquestion);
    tv_finish = (TextView) findViewById(R.id.btnfinishquestion);
    iv_option1 = (ImageView) findViewById(R.id.imageView1);
    // Every option image starts tagged radiooff. The tag changes together with the image in
    // webviewsettingone and in the post-question resets, but onClick changes only the image.
    iv_option1.setTag(R.drawable.radiooff);
    iv_option2 = (ImageView) findViewById(R.id.imageView2);
    iv_option2.setTag(R.drawable.radiooff);
    iv_option3 = (ImageView) findViewById(R.id.imageView3);
    iv_option3.setTag(R.drawable.radiooff);
    iv_option4 = (ImageView) findViewById(R.id.imageView4);
    iv_option4.setTag(R.drawable.radiooff);
    iv_option5 = (ImageView) findViewById(R.id.imageView5);
    iv_option5.setTag(R.drawable.radiooff);
    iv_temp_radioon = (ImageView) findViewById(R.id.iv_temp_radioon);
    iv_temp_radioon.setTag(R.drawable.radiooff);
    // These listeners route the three buttons and the five option images to onClick, which tells
    // them apart by view id.
    tv_submit.setOnClickListener(this);
    tv_previous.setOnClickListener(this);
    tv_finish.setOnClickListener(this);
    iv_option1.setOnClickListener(this);
    iv_option2.setOnClickListener(this);
    iv_option3.setOnClickListener(this);
    iv_option4.setOnClickListener(this);
    iv_option5.setOnClickListener(this);
    tr_one = (TableRow) findViewById(R.id.tableRow1);
    tr_two = (TableRow) findViewById(R.id.tableRow2);
    tr_three = (TableRow) findViewById(R.id.tableRow3);
    tr_four = (TableRow) findViewById(R.id.tableRow4);
    tr_five = (TableRow) findViewById(R.id.tableRow5);
    cb1 = (CheckBox) findViewById(R.id.cb_option1);
    cb2 = (CheckBox) findViewById(R.id.cb_option2);
    cb3 = (CheckBox) findViewById(R.id.cb_option3);
    cb4 = (CheckBox) findViewById(R.id.cb_option4);
    cb5 = (CheckBox) findViewById(R.id.cb_option5);
    // Every tick or untick of a box goes to onCheckedChanged, which rebuilds what submit sends.
    for (CheckBox cb : new CheckBox[] { cb1, cb2, cb3, cb4, cb5 })
      cb.setOnCheckedChangeListener((box, checked) -> onCheckedChanged(null, 0));
    // The remaining extras are kept as strings and forwarded to the service as they are.
    mTotalquestions = getIntent().getStringExtra("totalquestion");
    mTotaltime = getIntent().getStringExtra("totaltime");
    // The "totaltime" extra must be a decimal integer string, or parseInt throws and onCreate
    // fails. The value is a number of minutes turned into seconds, for example "30" becomes 1800.
    mtotaltimetwo = Integer.parseInt(mTotaltime) * 60;
    mqpid = getIntent().getStringExtra("qpid");
    mPackageid = getIntent().getStringExtra("pckgid");

    // These placeholder WebViews exist so that the first onPostExecute can call clearCache and
    // loadUrl on each field before replacing it with a new instance.
    wv_option1 = new WebView(this.mcontext);
    wv_option2 = new WebView(this.mcontext);
    wv_option3 = new WebView(this.mcontext);
    wv_option4 = new WebView(this.mcontext);
    wv_option5 = new WebView(this.mcontext);
    wv_question = new WebView(this.mcontext);

    // Loads the first question. An AsyncTask instance runs only once, so every button press also
    // builds a new task object.
    startExamTask stask = new startExamTask();
    stask.execute();
  }

	@Override
	public void onBackPressed() {
		// Runs the default back handling first. The countdown is cancelled only if startTimer has
		// actually run, because countDownTimer is null before that.
		super.onBackPressed();
		if (timerflag)
			countDownTimer.cancel();
		Intent i = new Intent(this, MapMyStep_MyCourses.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing MapMyStep_MyCourses to the top and removes
		// the activities above it. finish then closes this screen as well.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	@Override
	public void onClick(View v) {

		// A click on an option image turns that one image on and the other four off. It also
		// clears the checkbox count and flags, so the server sees a pure radio answer, and stores
		// the option number as text in tempreturn; for example, clicking the third image gives
		// "3".
		if (v.getId() == R.id.imageView1) {

			iv_option1.setImageResource(R.drawable.radioon);
			iv_option2.setImageResource(R.drawable.radiooff);
			iv_option3.setImageResource(R.drawable.radiooff);
			iv_option4.setImageResource(R.drawable.radiooff);
			iv_option5.setImageResource(R.drawable.radiooff);
			count = 0;
			bool = false;
			bool1 = false;
			bool2 = false;
			bool3 = false;
			bool4 = false;
			tempreturn = "1";
		} else if (v.getId() == R.id.imageView2) {
			iv_option1.setImageResource(R.drawable.radiooff);
			iv_option2.setImageResource(R.drawable.radioon);
			iv_option3.setImageResource(R.drawable.radiooff);
			iv_option4.setImageResource(R.drawable.radiooff);
			iv_option5.setImageResource(R.drawable.radiooff);
			count = 0;
			bool = false;
			bool1 = false;
			bool2 = false;
			bool3 = false;
			bool4 = false;
			tempreturn = "2";
		} else if (v.getId() == R.id.imageView3) {
			iv_option1.setImageResource(R.drawable.radiooff);
			iv_option2.setImageResource(R.drawable.radiooff);
			iv_option3.setImageResource(R.drawable.radioon);
			iv_option4.setImageResource(R.drawable.radiooff);
			iv_option5.setImageResource(R.drawable.radiooff);
			count = 0;
			bool = false;
			bool1 = false;
			bool2 = false;
			bool3 = false;
			bool4 = false;
			tempreturn = "3";
		} else if (v.getId() == R.id.imageView4) {
			iv_option1.setImageResource(R.drawable.radiooff);
			iv_option2.setImageResource(R.drawable.radiooff);
			iv_option3.setImageResource(R.drawable.radiooff);
			iv_option4.setImageResource(R.drawable.radioon);
			iv_option5.setImageResource(R.drawable.radiooff);
			count = 0;
			bool = false;
			bool1 = false;
			bool2 = false;
			bool3 = false;
			bool4 = false;
			tempreturn = "4";
		} else if (v.getId() == R.id.imageView5) {
			iv_option1.setImageResource(R.drawable.radiooff);
			iv_option2.setImageResource(R.drawable.radiooff);
			iv_option3.setImageResource(R.drawable.radiooff);
			iv_option4.setImageResource(R.drawable.radiooff);
			iv_option5.setImageResource(R.drawable.radioon);
			count = 0;
			bool = false;
			bool1 = false;
			bool2 = false;
			bool3 = false;
			bool4 = false;
			tempreturn = "5";
		} else if (v.getId() == R.id.btnsubmitquestion) {
			// Submitting reads the choice back from what the five images currently show, rather
			// than trusting tempreturn alone. This also covers an option that webviewsettingone
			// marked from the server's selectedoption without any click.
			Drawable d, op1, op2, op3, op4, op5;
			d = iv_temp_radioon.getDrawable();
			op1 = iv_option1.getDrawable();
			op2 = iv_option2.getDrawable();
			op3 = iv_option3.getDrawable();
			op4 = iv_option4.getDrawable();
			op5 = iv_option5.getDrawable();

			Bitmap b, bop1, bop2, bop3, bop4, bop5;
			// Each cast assumes that the image holds a BitmapDrawable.
			b = ((BitmapDrawable) d).getBitmap();
			bop1 = ((BitmapDrawable) op1).getBitmap();
			bop2 = ((BitmapDrawable) op2).getBitmap();
			bop3 = ((BitmapDrawable) op3).getBitmap();
			bop4 = ((BitmapDrawable) op4).getBitmap();
			bop5 = ((BitmapDrawable) op5).getBitmap();

			// The match uses reference equality (==) on Bitmap objects, not pixel content, and the
			// first match in the order 1 to 5 wins. For example, if iv_option4 shares the
			// reference bitmap, tempreturn becomes "4". If none matches, tempreturn and the
			// checkbox state keep their earlier values, so an MMC answer built by onCheckedChanged
			// is sent unchanged.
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
			}

      // doInBackground reads the fields only when it runs, so the values set just above are the
      // ones that get sent.
      submitExamTask subtask = new submitExamTask();
      subtask.execute();
		} else if (v.getId() == R.id.btnpreviousquestion) {
      // Asks for the earlier question. This request carries no answer fields, so a choice made on
      // the current question is not sent with it.
      previousQuestionTask pt = new previousQuestionTask();
      pt.execute();
		} else if (v.getId() == R.id.btnfinishquestion) {

      // Asks the service to close the attempt. What the user sees next depends on the text of the
      // reply.
      finishExamTask ft = new finishExamTask();
      ft.execute();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// count is the number of ticked boxes, rebuilt from every box's current state.
		tempreturn = "0";
		count = 0;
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
	 * Schedules a java.util.Timer that starts after one second and repeats every second. Each run
	 * posts to the UI thread, because tvexamtimer may only be touched there.
	 */
	private void showTimer() {
		t = new Timer();
		t.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The value is parsed afresh from qpremainingtime on every run,
                                // and this method never changes it. The display therefore follows
                                // the latest server value, shown as minutes and seconds; for
                                // example, 125 becomes "02:05". A missing or non-numeric value
                                // makes parseInt throw.
                                int timerValue = Integer.parseInt(qpremainingtime);
                                int seconds = timerValue % 60;
                                int minutes = timerValue / 60;
                                String stringTime = String.format("%02d:%02d", minutes, seconds);
                                tvexamtimer.setText(stringTime);

                                // The check fires when the value is exactly 1. It cancels the
                                // Timer and shows a non-cancelable dialog whose only button
                                // dismisses it.
                                if (timerValue - 1 == 0) {
                                    t.cancel();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam.this);
                                    builder.setCancelable(false).setTitle("Completed").setMessage("Timer has finishes").setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            }
                        });
                    }
                }, 1000,1000);
	}

	/**
	 * Enables JavaScript and zoom and attaches the WebView to its container at once. The HTML is
	 * loaded 100 ms later through postDelayed on the view's own queue. Only the question view gets
	 * webviewclienttask and an explicit MATCH_PARENT by WRAP_CONTENT size.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void webviewsetting(final WebView wv, final String option,
			final LinearLayout ll) {
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setBuiltInZoomControls(true);
		ll.addView(wv);
		wv.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The HTML is passed as data with a null base URL, and "about:blank" is used as
				// the history URL. Relative links inside the markup therefore have no base to
				// resolve against.
				wv.loadDataWithBaseURL(null, option, "text/html", "UTF-8",
						"about:blank");
        wv.setWebViewClient(new webviewclienttask());
				wv.setWebChromeClient(new WebChromeClient());
				wv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}, 100);
		// A color value of 0 is fully transparent, so the container's background shows through the
		// page.
		wv.setBackgroundColor(0);
		// setLayerType exists only from API 11. On those versions the view is switched to software
		// rendering.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

	}

	/**
	 * Works like webviewsetting for one option, and also marks the option's radio image when the
	 * server reports it as the chosen one. The delayed run logs the view's width and height after
	 * loading starts.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void webviewsettingone(final ImageView iv, final WebView wv,
			final String option, final LinearLayout ll,
			final String selectedoption, final String num) {
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setBuiltInZoomControls(true);
		ll.addView(wv);
		wv.postDelayed(new Runnable() {
			@Override
			public void run() {
				wv.loadDataWithBaseURL(null, option, "text/html", "UTF-8",
						"about:blank");
				wv.setWebChromeClient(new WebChromeClient());
				Log.d("heightandwidth",
						String.valueOf(wv.getWidth() + ", " + wv.getHeight()));
			}
		}, 100);
		// selectedoption must be non-null here, because equals is called on it. For example, with
		// a reply selectedoption of "2", only the call that passes num "2" sets that image and its
		// tag to radioon.
		if (selectedoption.equals(num)) {
			iv.setImageResource(R.drawable.radioon);
			iv.setTag(R.drawable.radioon);
		}
		wv.setBackgroundColor(0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * qpremainingtime must parse as an int number of seconds. For example, "1800" gives 1,800,000
	 * ms; the multiplication is done in int before it is stored in the long field.
	 */
	private void setTimer() {
		totalTimeCountInMilliseconds = Integer.parseInt(qpremainingtime) * 1000;
		timeBlinkInMilliseconds = 30 * 1000;
	}

	/**
	 * Must run after setTimer, because the countdown length is read from
	 * totalTimeCountInMilliseconds. Each call builds a new CountDownTimer.
	 */
	private void startTimer() {
		Log.d("qpremainintime", qpremainingtime);
		timerflag = true;
		// The timer ticks every 500 ms and shows the time left truncated to whole seconds, so the
		// text changes about once per second.
		countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

			@Override
			public void onTick(long leftTimeInMilliseconds) {
				// This updates the shared seconds field that submit and previous send as
				// QPRemainingTime2. For example, 3,725,400 ms left gives 3725 seconds and the text
				// "01:02:05".
				seconds = leftTimeInMilliseconds / 1000;
				tvexamtimer.setText(String.format(
						"%02d:%02d:%02d",
						seconds / 3600,
						(seconds % 3600) / 60,
						(seconds % 60)));
			}

			// Nothing happens when the countdown reaches zero. The label keeps the value from the
			// last tick.
			@Override
			public void onFinish() {
			}
		}.start();
	}

	/**
	 * Calls the PreExam operation with the paper, package and user, and parses the first question
	 * and the attempt's settings. Those values are stored both in the activity's fields and in the
	 * returned startexamclass. onPostExecute then either reports a failure or builds the question
	 * screen and starts the countdown.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private class startExamTask extends
			AsyncTask<Void, Void, startexamclass> {
		/**
		 * The namespace and SOAP action must match the service definition exactly. The endpoint is
		 * the PreExam operation under Ipsum.siteAddress.
		 */
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "PreExam";
		private static final String SOAP_ACTION = "http://tempuri.org/PreExam";
		private final String URL = Ipsum.siteAddress + "app/ws_exams.asmx?op=PreExam";
		private Exception ep, ep1, ep2, ep3;
		startexamclass sec = null;

		@Override
		protected startexamclass doInBackground(
				Void... params) {
			// PreExam takes three string parameters: qpid, packid and Username.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("qpid");
			pi.setValue(mqpid);
			request.addProperty(pi);
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("packid");
			pi1.setValue(mPackageid);
			request.addProperty(pi1);
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("Username");
			pi2.setValue(uname);
			request.addProperty(pi2);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// This is a process-wide system property, set before each call, that turns off HTTP
			// keep-alive for later connections.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("startexamrequest", String.valueOf(request));
			// dotNet switches ksoap2 to the encoding that .NET web services expect. debug keeps
			// the raw request and response dumps on the transport.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);

				// The reply is walked by position: body, then child 0, then child 1, then child 0.
				// The result is a list of entries, each pairing a "values" name with a "Total"
				// value. Any other layout makes a cast or index fail, and that lands in the
				// generic catch as ep1.
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject request1 = (SoapObject) response.getProperty(0);
				SoapObject request2 = (SoapObject) request1.getProperty(1);
				SoapObject allAlerts = (SoapObject) request2.getProperty(0);

				Log.d("startexamresponse", String.valueOf(allAlerts));

				int alert = allAlerts.getPropertyCount();

				// Names are matched case-insensitively, and an entry with an unknown name is
				// ignored. If a name repeats, the later entry's value overwrites the earlier one.
				for (int i = 0; i < alert; i++) {

					SoapObject subAlert1 = (SoapObject) allAlerts
							.getProperty(i);
					String values = subAlert1
							.getPrimitivePropertyAsString(KEY_VALUE).toString();

					if (values.equalsIgnoreCase("QuestionID"))
						questionid = subAlert1.getPrimitivePropertyAsString(
								KEY_TOTAL).toString();
					if (values.equalsIgnoreCase("QuestionDisplayTime"))
						questiondisplaytime = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("currentquestion"))
						currentquestion = subAlert1.getPrimitivePropertyAsString(
								KEY_TOTAL).toString();
					if (values.equalsIgnoreCase("QuestionType"))
						questiontype = subAlert1.getPrimitivePropertyAsString(
								KEY_TOTAL).toString();
					if (values.equalsIgnoreCase("questionnumberdisplay"))
						questionnumberdisplay = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("questiondisplay"))
						questiondisplay = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("questionimageurl"))
						questionimageurl = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("noofoptions"))
						noofoptions = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay1"))
						optionnumberdisplay1 = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("optiondisplay1"))
						optiondisplay1 = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay2"))
						optionnumberdisplay2 = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("optiondisplay2"))
						optiondisplay2 = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay3"))
						optionnumberdisplay3 = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("optiondisplay3"))
						optiondisplay3 = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay4"))
						optionnumberdisplay4 = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("optiondisplay4"))
						optiondisplay4 = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay5"))
						optionnumberdisplay5 = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("optiondisplay5"))
						optiondisplay5 = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("selectedoption"))
						selectedoption = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("error"))
						error = subAlert1.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("QPDescription"))
						qpdescription = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("CorrectAnswermarks"))
						correctanswermarks = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					if (values.equalsIgnoreCase("inCorrectAnswermarks"))
						incorrectanswermarks = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
					// QPRemainingTime1 is treated as a number of seconds, because setTimer
					// multiplies it by 1000.
					if (values.equalsIgnoreCase("QPRemainingTime1"))
						qpremainingtime = subAlert1
								.getPrimitivePropertyAsString(KEY_TOTAL)
								.toString();
          // Only PreExam parses usertestmasterid. Submit and previous keep sending the id from
          // this first reply.
          if(values.equalsIgnoreCase("usertestmasterid"))
            usertestmasterid = subAlert1.getPrimitivePropertyAsString(KEY_TOTAL)
                    .toString();

					// A new snapshot is built after every entry, so the one returned after the
					// last entry carries every field collected so far. If the reply has no
					// entries, sec stays null.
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
          sec.usertestmasterid = usertestmasterid;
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

		@Override
		@SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
		protected void onPostExecute(
				startexamclass result) {
			// Checks run in a fixed order: unknown host, then other I/O failures, then any other
			// exception, then the server's error text, then the question type. Only the last two
			// read result.
			if (ep3 != null) {
				llprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam.this);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			} else if (ep != null) {
				// A time-out or other I/O failure shows a retry message and leaves the activity
				// open with nothing loaded.
				llprogressbar.setVisibility(View.GONE);
        setSupportProgressBarIndeterminateVisibility(false);
				Log.d("startexam exception", String.valueOf(ep));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam.this);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			} else if (ep1 != null) {
				// Any other exception, such as an unexpected reply layout, only hides the progress
				// and logs the exception. No dialog is shown.
				llprogressbar.setVisibility(View.GONE);
        setSupportProgressBarIndeterminateVisibility(false);
				Log.d("startexam exception", String.valueOf(ep1));
			} else if (!result.error.equalsIgnoreCase("Test Not Completed")) {
				// Normal flow needs the error field to equal "Test Not Completed", ignoring case.
				// Any other text is shown to the user, and Ok returns to MapMyStep_MyCourses.
				AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
				builder.setMessage(result.error)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										llprogressbar.setVisibility(View.GONE);
										Intent i = new Intent(mcontext,
												MapMyStep_MyCourses.class);
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										finish();
									}
								}).show();
			} else if (result.questiontype.equalsIgnoreCase("TF")) {
				// The countdown starts here from the PreExam remaining time, only once the first
				// question has arrived. A TF question always uses two options.
				setTimer();
				startTimer();
				llprogressbar.setVisibility(View.GONE);
				tv_questionnumber.setText(result.currentquestion);
				tv_testpackagetitle.setText(result.qpdescription);

				// The old WebViews are blanked and their caches cleared before they are detached
				// and replaced.
				wv_option1.clearCache(true);
				wv_option1.loadUrl("about:blank");
				wv_option2.clearCache(true);
				wv_option2.loadUrl("about:blank");
				wv_option3.clearCache(true);
				wv_option3.loadUrl("about:blank");
				wv_option4.clearCache(true);
				wv_option4.loadUrl("about:blank");
				wv_option5.clearCache(true);
				wv_option5.loadUrl("about:blank");
				wv_question.clearCache(true);
				wv_question.loadUrl("about:blank");

				// TF answers use the radio images, so the checkboxes are hidden.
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

				// Emptying the containers first means that addView in webviewsetting leaves
				// exactly one WebView in each.
				llquestion.removeAllViews();
				lloptionone.removeAllViews();
				lloptiontwo.removeAllViews();
				lloptionthree.removeAllViews();
				lloptionfour.removeAllViews();
				lloptionfive.removeAllViews();

				// Only rows 1 and 2 stay visible for a TF question.
				tr_one.setVisibility(View.VISIBLE);
				tr_two.setVisibility(View.VISIBLE);
				tr_three.setVisibility(View.GONE);
				tr_four.setVisibility(View.GONE);
				tr_five.setVisibility(View.GONE);

				// A new WebView is created for every question rather than reusing the old one.
				wv_question = new WebView(mcontext);
				webviewsetting(wv_question, result.questiondisplay, llquestion);

				wv_option1 = new WebView(mcontext);
				// The last argument is the option's number as text, which webviewsettingone
				// compares with the server's selectedoption.
				webviewsettingone(iv_option1, wv_option1, result.optiondisplay1,
						lloptionone, result.selectedoption, "1");

				wv_option2 = new WebView(mcontext);
				webviewsettingone(iv_option2, wv_option2, result.optiondisplay2,
						lloptiontwo, result.selectedoption, "2");
			}

			else if (result.questiontype.equalsIgnoreCase("MC")
					|| result.questiontype.equalsIgnoreCase("MMC")) {
				// MC and MMC share the same layout code and differ only in the input controls they
				// show.
				llprogressbar.setVisibility(View.GONE);
				tv_questionnumber.setText(result.currentquestion);
				tv_testpackagetitle.setText(result.qpdescription);
				setTimer();
				startTimer();
				// noofoptions is compared exactly with "3", "4" and "5". Any other value starts
				// the timer but leaves the question area as it was.
				if (result.noofoptions.equals("3")) {

					wv_option1.clearCache(true);
					wv_option1.loadUrl("about:blank");
					wv_option2.clearCache(true);
					wv_option2.loadUrl("about:blank");
					wv_option3.clearCache(true);
					wv_option3.loadUrl("about:blank");
					wv_option4.clearCache(true);
					wv_option4.loadUrl("about:blank");
					wv_option5.clearCache(true);
					wv_option5.loadUrl("about:blank");
					wv_question.clearCache(true);
					wv_question.loadUrl("about:blank");

					// MC uses single-choice radio images, and MMC uses checkboxes for multiple
					// choices.
					if (result.questiontype.equalsIgnoreCase("MC")) {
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

					llquestion.removeAllViews();
					lloptionone.removeAllViews();
					lloptiontwo.removeAllViews();
					lloptionthree.removeAllViews();
					lloptionfour.removeAllViews();
					lloptionfive.removeAllViews();

					// Three options: rows 1 to 3 are shown.
					tr_one.setVisibility(View.VISIBLE);
					tr_two.setVisibility(View.VISIBLE);
					tr_three.setVisibility(View.VISIBLE);
					tr_four.setVisibility(View.GONE);
					tr_five.setVisibility(View.GONE);

					// The question HTML goes into llquestion, and each option's HTML goes into the
					// container in its matching row.
					wv_question = new WebView(mcontext);
					webviewsetting(wv_question, result.questiondisplay,
							llquestion);

					wv_option1 = new WebView(mcontext);
					webviewsettingone(iv_option1, wv_option1,
							result.optiondisplay1, lloptionone,
							result.selectedoption, "1");

					wv_option2 = new WebView(mcontext);
					webviewsettingone(iv_option2, wv_option2,
							result.optiondisplay2, lloptiontwo,
							result.selectedoption, "2");

					wv_option3 = new WebView(mcontext);
					webviewsettingone(iv_option3, wv_option3,
							result.optiondisplay3, lloptionthree,
							result.selectedoption, "3");

				} else if (result.noofoptions.equals("4")) {

					// The four-option case repeats the three-option steps and adds the fourth row
					// and the fourth option view.
					wv_option1.clearCache(true);
					wv_option1.loadUrl("about:blank");
					wv_option2.clearCache(true);
					wv_option2.loadUrl("about:blank");
					wv_option3.clearCache(true);
					wv_option3.loadUrl("about:blank");
					wv_option4.clearCache(true);
					wv_option4.loadUrl("about:blank");
					wv_option5.clearCache(true);
					wv_option5.loadUrl("about:blank");
					wv_question.clearCache(true);
					wv_question.loadUrl("about:blank");

					if (result.questiontype.equalsIgnoreCase("MC")) {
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

					llquestion.removeAllViews();
					lloptionone.removeAllViews();
					lloptiontwo.removeAllViews();
					lloptionthree.removeAllViews();
					lloptionfour.removeAllViews();
					lloptionfive.removeAllViews();

					// Rows 1 to 4 are shown, and row 5 stays hidden.
					tr_one.setVisibility(View.VISIBLE);
					tr_two.setVisibility(View.VISIBLE);
					tr_three.setVisibility(View.VISIBLE);
					tr_four.setVisibility(View.VISIBLE);
					tr_five.setVisibility(View.GONE);

					wv_question = new WebView(mcontext);
					webviewsetting(wv_question, result.questiondisplay,
							llquestion);

					wv_option1 = new WebView(mcontext);
					webviewsettingone(iv_option1, wv_option1,
							result.optiondisplay1, lloptionone,
							result.selectedoption, "1");

					wv_option2 = new WebView(mcontext);
					webviewsettingone(iv_option2, wv_option2,
							result.optiondisplay2, lloptiontwo,
							result.selectedoption, "2");

					wv_option3 = new WebView(mcontext);
					webviewsettingone(iv_option3, wv_option3,
							result.optiondisplay3, lloptionthree,
							result.selectedoption, "3");

					wv_option4 = new WebView(mcontext);
					webviewsettingone(iv_option4, wv_option4,
							result.optiondisplay4, lloptionfour,
							result.selectedoption, "4");

				} else if (result.noofoptions.equals("5")) {
					// The five-option case uses every row and every option view.
					wv_option1.clearCache(true);
					wv_option1.loadUrl("about:blank");
					wv_option2.clearCache(true);
					wv_option2.loadUrl("about:blank");
					wv_option3.clearCache(true);
					wv_option3.loadUrl("about:blank");
					wv_option4.clearCache(true);
					wv_option4.loadUrl("about:blank");
					wv_option5.clearCache(true);
					wv_option5.loadUrl("about:blank");
					wv_question.clearCache(true);
					wv_question.loadUrl("about:blank");
					if (result.questiontype.equalsIgnoreCase("MC")) {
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

					llquestion.removeAllViews();
					lloptionone.removeAllViews();
					lloptiontwo.removeAllViews();
					lloptionthree.removeAllViews();
					lloptionfour.removeAllViews();
					lloptionfive.removeAllViews();

					// All five rows are visible.
					tr_one.setVisibility(View.VISIBLE);
					tr_two.setVisibility(View.VISIBLE);
					tr_three.setVisibility(View.VISIBLE);
					tr_four.setVisibility(View.VISIBLE);
					tr_five.setVisibility(View.VISIBLE);

					wv_question = new WebView(mcontext);
					webviewsetting(wv_question, result.questiondisplay,
							llquestion);

					wv_option1 = new WebView(mcontext);
					webviewsettingone(iv_option1, wv_option1,
							result.optiondisplay1, lloptionone,
							result.selectedoption, "1");

					wv_option2 = new WebView(mcontext);
					webviewsettingone(iv_option2, wv_option2,
							result.optiondisplay2, lloptiontwo,
							result.selectedoption, "2");

					wv_option3 = new WebView(mcontext);
					webviewsettingone(iv_option3, wv_option3,
							result.optiondisplay3, lloptionthree,
							result.selectedoption, "3");

					wv_option4 = new WebView(mcontext);
					webviewsettingone(iv_option4, wv_option4,
							result.optiondisplay4, lloptionfour,
							result.selectedoption, "4");

					wv_option5 = new WebView(mcontext);
					webviewsettingone(iv_option5, wv_option5,
							result.optiondisplay5, lloptionfive,
							result.selectedoption, "5");
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// The first load shows llprogressbar; later navigation uses llquestionprogressbar
			// instead.
			llprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

	/**
	 * Sends the current answer, together with the attempt state from the latest reply, to the
	 * submitanswer operation. The next question comes back in the same entry format as PreExam,
	 * and onPostExecute clears every input before drawing it.
	 */
	private class submitExamTask extends
			AsyncTask<Void, Void, startexamclass> {
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "submitanswer";
		private static final String SOAP_ACTION = "http://tempuri.org/submitanswer";
		private final String URL = Ipsum.siteAddress
				+ "app/ws_exams.asmx?op=submitanswer";
		private Exception ep, ep1, ep2, ep3;
		startexamclass sec = null;

		@Override
		protected startexamclass doInBackground(
				Void... params) {
			// Both answer forms are always sent. A radio answer arrives as tempreturn with count 0
			// and all flags false, and a checkbox answer arrives as tempreturn "0" with the count
			// and flags.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("QuestionType");
			pi1.setValue(questiontype);
			request.addProperty(pi1);
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("checkedcount");
			// count is sent as an int, while most other parameters are strings.
			pi2.setValue(count);
			request.addProperty(pi2);
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("selectedoption");
			// tempreturn is null if no option was clicked or matched and no checkbox has changed
			// since the activity started.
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
			// The attempt id, question id and marks are echoed back from the latest reply.
			pi9.setValue(usertestmasterid);
			request.addProperty(pi9);
			PropertyInfo pi10 = new PropertyInfo();
			pi10.setName("questionid");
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
			pi14.setValue(mTotalquestions);
			request.addProperty(pi14);
			PropertyInfo pi15 = new PropertyInfo();
			pi15.setName("currentquestion");
			pi15.setValue(currentquestion);
			request.addProperty(pi15);
			PropertyInfo pi16 = new PropertyInfo();
			pi16.setName("Username");
			pi16.setValue(uname);
			request.addProperty(pi16);
			PropertyInfo pi17 = new PropertyInfo();
			pi17.setName("QPRemainingTime1");
			// QPRemainingTime1 is the remaining time last reported by the server. QPRemainingTime2
			// is the local countdown's seconds at its latest tick.
			pi17.setValue(qpremainingtime);
			request.addProperty(pi17);
			PropertyInfo pi18 = new PropertyInfo();
			pi18.setName("QPRemainingTime2");
			pi18.setValue(seconds);
			request.addProperty(pi18);
			PropertyInfo pi19 = new PropertyInfo();
			pi19.setName("TotalTime");
			// TotalTime here is the limit in seconds, for example 1800 for a 30-minute paper.
			pi19.setValue(mtotaltimetwo);
			request.addProperty(pi19);
			PropertyInfo pi20 = new PropertyInfo();
			pi20.setName("QPDescription");
			pi20.setValue(qpdescription);
			request.addProperty(pi20);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("submitexamrequest", String.valueOf(request));
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);

				// The reply layout is the same as PreExam's, so the same positional path applies.
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject request1 = (SoapObject) response.getProperty(0);
				SoapObject request2 = (SoapObject) request1.getProperty(1);
				SoapObject allAlerts = (SoapObject) request2.getProperty(0);

				Log.d("submitexamresponse", String.valueOf(allAlerts));

				int alert = allAlerts.getPropertyCount();

				for (int i = 0; i < alert; i++) {

					SoapObject subAlert1 = (SoapObject) allAlerts
							.getProperty(i);
					String values = subAlert1
							.getPrimitivePropertyAsString("values").toString();

					// The same field names as in PreExam are parsed, apart from usertestmasterid,
					// so the attempt id from the first reply keeps being used.
					if (values.equalsIgnoreCase("QuestionID"))
						questionid = subAlert1.getPrimitivePropertyAsString(
								"Total").toString();
					if (values.equalsIgnoreCase("QuestionDisplayTime"))
						questiondisplaytime = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("currentquestion"))
						currentquestion = subAlert1.getPrimitivePropertyAsString(
								"Total").toString();
					if (values.equalsIgnoreCase("QuestionType"))
						questiontype = subAlert1.getPrimitivePropertyAsString(
								"Total").toString();
					if (values.equalsIgnoreCase("questionnumberdisplay"))
						questionnumberdisplay = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("questiondisplay"))
						questiondisplay = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("questionimageurl"))
						questionimageurl = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("noofoptions"))
						noofoptions = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay1"))
						optionnumberdisplay1 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optiondisplay1"))
						optiondisplay1 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay2"))
						optionnumberdisplay2 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optiondisplay2"))
						optiondisplay2 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay3"))
						optionnumberdisplay3 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optiondisplay3"))
						optiondisplay3 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay4"))
						optionnumberdisplay4 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optiondisplay4"))
						optiondisplay4 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay5"))
						optionnumberdisplay5 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optiondisplay5"))
						optiondisplay5 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("selectedoption"))
						selectedoption = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("error"))
						error = subAlert1.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("QPDescription"))
						qpdescription = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("CorrectAnswermarks"))
						correctanswermarks = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("inCorrectAnswermarks"))
						incorrectanswermarks = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("QPRemainingTime1"))
						qpremainingtime = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();

					// As in startExamTask, the snapshot from the final entry is returned, and it
					// is null when the reply has no entries.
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

		@Override
		@SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
		protected void onPostExecute(
				startexamclass result) {
			// The same precedence applies as on the first load, but the smaller
			// llquestionprogressbar is the one hidden.
			if (ep3 != null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam.this);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			} else if (ep != null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam.this);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			} else if (ep1 != null) {
				// Unlike the first load, an unexpected exception here also shows a retry dialog.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
				new AlertDialog.Builder(MapMyStep_StartExam.this)
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok", null).show();
			} else if (!result.error.equalsIgnoreCase("Test Not Completed")) {
				// A terminal message from the server, such as the end of the paper, leaves the
				// exam and returns to MapMyStep_MyCourses.
				AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
				builder.setMessage(result.error)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        llquestionprogressbar.setVisibility(View.GONE);
                                        Intent i = new Intent(mcontext,
                                                MapMyStep_MyCourses.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();
                                    }
								}).show();
			} else if (result.questiontype.equalsIgnoreCase("TF")) {
				// The countdown keeps running; it is not restarted for later questions.
				llquestionprogressbar.setVisibility(View.GONE);
				tv_questionnumber.setText(result.currentquestion);
				// setChecked(false) fires the checkbox listener and so runs onCheckedChanged for
				// each box. The explicit resets that follow make the final state independent of
				// those calls.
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
				// Images and tags are reset before the new option views are built, so that
				// webviewsettingone can then mark the server's selectedoption on a clean set.
				iv_option1.setImageResource(R.drawable.radiooff);
				iv_option1.setTag(R.drawable.radiooff);
				iv_option2.setImageResource(R.drawable.radiooff);
				iv_option2.setTag(R.drawable.radiooff);
				iv_option3.setImageResource(R.drawable.radiooff);
				iv_option3.setTag(R.drawable.radiooff);
				iv_option4.setImageResource(R.drawable.radiooff);
				iv_option4.setTag(R.drawable.radiooff);
				iv_option5.setImageResource(R.drawable.radiooff);
				iv_option5.setTag(R.drawable.radiooff);

				// The previous question's WebViews are blanked before they are removed and
				// replaced.
				wv_option1.clearCache(true);
				wv_option1.loadUrl("about:blank");
				wv_option2.clearCache(true);
				wv_option2.loadUrl("about:blank");
				wv_option3.clearCache(true);
				wv_option3.loadUrl("about:blank");
				wv_option4.clearCache(true);
				wv_option4.loadUrl("about:blank");
				wv_option5.clearCache(true);
				wv_option5.loadUrl("about:blank");
				wv_question.clearCache(true);
				wv_question.loadUrl("about:blank");

				// TF uses the radio images, and the rows limit it to two options.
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

				llquestion.removeAllViews();
				lloptionone.removeAllViews();
				lloptiontwo.removeAllViews();
				lloptionthree.removeAllViews();
				lloptionfour.removeAllViews();
				lloptionfive.removeAllViews();

				tr_one.setVisibility(View.VISIBLE);
				tr_two.setVisibility(View.VISIBLE);
				tr_three.setVisibility(View.GONE);
				tr_four.setVisibility(View.GONE);
				tr_five.setVisibility(View.GONE);

				// The question and options 1 and 2 are rebuilt from the reply.
				wv_question = new WebView(mcontext);
				webviewsetting(wv_question, result.questiondisplay, llquestion);

				wv_option1 = new WebView(mcontext);
				webviewsettingone(iv_option1, wv_option1, result.optiondisplay1,
						lloptionone, result.selectedoption, "1");

				wv_option2 = new WebView(mcontext);
				webviewsettingone(iv_option2, wv_option2, result.optiondisplay2,
						lloptiontwo, result.selectedoption, "2");
			}

			else if (result.questiontype.equalsIgnoreCase("MC")
					|| result.questiontype.equalsIgnoreCase("MMC")) {
				// For MC and MMC the input reset happens inside each option-count branch. An
				// unexpected noofoptions keeps the earlier question's inputs and views.
				llquestionprogressbar.setVisibility(View.GONE);
				tv_questionnumber.setText(result.currentquestion);
				if (result.noofoptions.equals("3")) {
					// Three-option question: the checkboxes, flags, radio images and tags are
					// cleared first.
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
					iv_option1.setImageResource(R.drawable.radiooff);
					iv_option1.setTag(R.drawable.radiooff);
					iv_option2.setImageResource(R.drawable.radiooff);
					iv_option2.setTag(R.drawable.radiooff);
					iv_option3.setImageResource(R.drawable.radiooff);
					iv_option3.setTag(R.drawable.radiooff);
					iv_option4.setImageResource(R.drawable.radiooff);
					iv_option4.setTag(R.drawable.radiooff);
					iv_option5.setImageResource(R.drawable.radiooff);
					iv_option5.setTag(R.drawable.radiooff);

					wv_option1.clearCache(true);
					wv_option1.loadUrl("about:blank");
					wv_option2.clearCache(true);
					wv_option2.loadUrl("about:blank");
					wv_option3.clearCache(true);
					wv_option3.loadUrl("about:blank");
					wv_option4.clearCache(true);
					wv_option4.loadUrl("about:blank");
					wv_option5.clearCache(true);
					wv_option5.loadUrl("about:blank");
					wv_question.clearCache(true);
					wv_question.loadUrl("about:blank");

					// The control type is chosen again for every question, because consecutive
					// questions may differ between MC and MMC.
					if (result.questiontype.equalsIgnoreCase("MC")) {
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

					llquestion.removeAllViews();
					lloptionone.removeAllViews();
					lloptiontwo.removeAllViews();
					lloptionthree.removeAllViews();
					lloptionfour.removeAllViews();
					lloptionfive.removeAllViews();

					// Rows 1 to 3 are shown.
					tr_one.setVisibility(View.VISIBLE);
					tr_two.setVisibility(View.VISIBLE);
					tr_three.setVisibility(View.VISIBLE);
					tr_four.setVisibility(View.GONE);
					tr_five.setVisibility(View.GONE);

					wv_question = new WebView(mcontext);
					webviewsetting(wv_question, result.questiondisplay,
							llquestion);

					wv_option1 = new WebView(mcontext);
					webviewsettingone(iv_option1, wv_option1,
							result.optiondisplay1, lloptionone,
							result.selectedoption, "1");

					wv_option2 = new WebView(mcontext);
					webviewsettingone(iv_option2, wv_option2,
							result.optiondisplay2, lloptiontwo,
							result.selectedoption, "2");

					wv_option3 = new WebView(mcontext);
					webviewsettingone(iv_option3, wv_option3,
							result.optiondisplay3, lloptionthree,
							result.selectedoption, "3");
				}

				else if (result.noofoptions.equals("4")) {
					// Four-option question: the same reset as the three-option case.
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
					iv_option1.setImageResource(R.drawable.radiooff);
					iv_option1.setTag(R.drawable.radiooff);
					iv_option2.setImageResource(R.drawable.radiooff);
					iv_option2.setTag(R.drawable.radiooff);
					iv_option3.setImageResource(R.drawable.radiooff);
					iv_option3.setTag(R.drawable.radiooff);
					iv_option4.setImageResource(R.drawable.radiooff);
					iv_option4.setTag(R.drawable.radiooff);
					iv_option5.setImageResource(R.drawable.radiooff);
					iv_option5.setTag(R.drawable.radiooff);

					wv_option1.clearCache(true);
					wv_option1.loadUrl("about:blank");
					wv_option2.clearCache(true);
					wv_option2.loadUrl("about:blank");
					wv_option3.clearCache(true);
					wv_option3.loadUrl("about:blank");
					wv_option4.clearCache(true);
					wv_option4.loadUrl("about:blank");
					wv_option5.clearCache(true);
					wv_option5.loadUrl("about:blank");
					wv_question.clearCache(true);
					wv_question.loadUrl("about:blank");

					if (result.questiontype.equalsIgnoreCase("MC")) {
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

					llquestion.removeAllViews();
					lloptionone.removeAllViews();
					lloptiontwo.removeAllViews();
					lloptionthree.removeAllViews();
					lloptionfour.removeAllViews();
					lloptionfive.removeAllViews();

					// Rows 1 to 4 are shown.
					tr_one.setVisibility(View.VISIBLE);
					tr_two.setVisibility(View.VISIBLE);
					tr_three.setVisibility(View.VISIBLE);
					tr_four.setVisibility(View.VISIBLE);
					tr_five.setVisibility(View.GONE);

					wv_question = new WebView(mcontext);
					webviewsetting(wv_question, result.questiondisplay,
							llquestion);

					wv_option1 = new WebView(mcontext);
					webviewsettingone(iv_option1, wv_option1,
							result.optiondisplay1, lloptionone,
							result.selectedoption, "1");

					wv_option2 = new WebView(mcontext);
					webviewsettingone(iv_option2, wv_option2,
							result.optiondisplay2, lloptiontwo,
							result.selectedoption, "2");

					wv_option3 = new WebView(mcontext);
					webviewsettingone(iv_option3, wv_option3,
							result.optiondisplay3, lloptionthree,
							result.selectedoption, "3");

					wv_option4 = new WebView(mcontext);
					webviewsettingone(iv_option4, wv_option4,
							result.optiondisplay4, lloptionfour,
							result.selectedoption, "4");

				} else if (result.noofoptions.equals("5")) {
					// Five-option question: the same reset, after which every row is used.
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
					iv_option1.setImageResource(R.drawable.radiooff);
					iv_option1.setTag(R.drawable.radiooff);
					iv_option2.setImageResource(R.drawable.radiooff);
					iv_option2.setTag(R.drawable.radiooff);
					iv_option3.setImageResource(R.drawable.radiooff);
					iv_option3.setTag(R.drawable.radiooff);
					iv_option4.setImageResource(R.drawable.radiooff);
					iv_option4.setTag(R.drawable.radiooff);
					iv_option5.setImageResource(R.drawable.radiooff);
					iv_option5.setTag(R.drawable.radiooff);

					wv_option1.clearCache(true);
					wv_option1.loadUrl("about:blank");
					wv_option2.clearCache(true);
					wv_option2.loadUrl("about:blank");
					wv_option3.clearCache(true);
					wv_option3.loadUrl("about:blank");
					wv_option4.clearCache(true);
					wv_option4.loadUrl("about:blank");
					wv_option5.clearCache(true);
					wv_option5.loadUrl("about:blank");
					wv_question.clearCache(true);
					wv_question.loadUrl("about:blank");

					if (result.questiontype.equalsIgnoreCase("MC")) {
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

					llquestion.removeAllViews();
					lloptionone.removeAllViews();
					lloptiontwo.removeAllViews();
					lloptionthree.removeAllViews();
					lloptionfour.removeAllViews();
					lloptionfive.removeAllViews();

					// All rows are shown for five options.
					tr_one.setVisibility(View.VISIBLE);
					tr_two.setVisibility(View.VISIBLE);
					tr_three.setVisibility(View.VISIBLE);
					tr_four.setVisibility(View.VISIBLE);
					tr_five.setVisibility(View.VISIBLE);

					wv_question = new WebView(mcontext);
					webviewsetting(wv_question, result.questiondisplay,
							llquestion);

					wv_option1 = new WebView(mcontext);
					webviewsettingone(iv_option1, wv_option1,
							result.optiondisplay1, lloptionone,
							result.selectedoption, "1");

					wv_option2 = new WebView(mcontext);
					webviewsettingone(iv_option2, wv_option2,
							result.optiondisplay2, lloptiontwo,
							result.selectedoption, "2");

					wv_option3 = new WebView(mcontext);
					webviewsettingone(iv_option3, wv_option3,
							result.optiondisplay3, lloptionthree,
							result.selectedoption, "3");

					wv_option4 = new WebView(mcontext);
					webviewsettingone(iv_option4, wv_option4,
							result.optiondisplay4, lloptionfour,
							result.selectedoption, "4");

					wv_option5 = new WebView(mcontext);
					webviewsettingone(iv_option5, wv_option5,
							result.optiondisplay5, lloptionfive,
							result.selectedoption, "5");
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Shows the in-question progress while the answer is submitted.
			llquestionprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

	/**
	 * Calls PreviousQuestion with the current position and the attempt state, and draws the
	 * question it returns. The parsing and layout are the same as after a submit.
	 */
	private class previousQuestionTask extends
			AsyncTask<Void, Void, startexamclass> {
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "PreviousQuestion";
		private static final String SOAP_ACTION = "http://tempuri.org/PreviousQuestion";
		private final String URL = Ipsum.siteAddress
				+ "app/ws_exams.asmx?op=PreviousQuestion";
		private Exception ep, ep1, ep2, ep3;
		startexamclass sec = null;

		@Override
		protected startexamclass doInBackground(
				Void... params) {
			// No answer fields are sent; the position comes from currentquestion and the timing
			// from both remaining-time values.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("currentquestion");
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
			// The local countdown seconds are sent so that the server can track the time used
			// while moving back.
			pi5.setValue(seconds);
			request.addProperty(pi5);
			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("TotalTime");
			pi6.setValue(mtotaltimetwo);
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

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);

				// The reply follows the same positional layout as the other question calls.
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject request1 = (SoapObject) response.getProperty(0);
				SoapObject request2 = (SoapObject) request1.getProperty(1);
				SoapObject allAlerts = (SoapObject) request2.getProperty(0);

				Log.d("previousexamresponse", String.valueOf(allAlerts));

				int alert = allAlerts.getPropertyCount();

				for (int i = 0; i < alert; i++) {

					SoapObject subAlert1 = (SoapObject) allAlerts
							.getProperty(i);
					String values = subAlert1
							.getPrimitivePropertyAsString("values").toString();

					// The same entry names as in submitExamTask are parsed, and they overwrite the
					// activity's fields, including currentquestion.
					if (values.equalsIgnoreCase("QuestionID"))
						questionid = subAlert1.getPrimitivePropertyAsString(
								"Total").toString();
					if (values.equalsIgnoreCase("QuestionDisplayTime"))
						questiondisplaytime = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("currentquestion"))
						currentquestion = subAlert1.getPrimitivePropertyAsString(
								"Total").toString();
					if (values.equalsIgnoreCase("QuestionType"))
						questiontype = subAlert1.getPrimitivePropertyAsString(
								"Total").toString();
					if (values.equalsIgnoreCase("questionnumberdisplay"))
						questionnumberdisplay = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("questiondisplay"))
						questiondisplay = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("questionimageurl"))
						questionimageurl = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("noofoptions"))
						noofoptions = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay1"))
						optionnumberdisplay1 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optiondisplay1"))
						optiondisplay1 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay2"))
						optionnumberdisplay2 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optiondisplay2"))
						optiondisplay2 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay3"))
						optionnumberdisplay3 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optiondisplay3"))
						optiondisplay3 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay4"))
						optionnumberdisplay4 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optiondisplay4"))
						optiondisplay4 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optionnumberdisplay5"))
						optionnumberdisplay5 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("optiondisplay5"))
						optiondisplay5 = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("selectedoption"))
						selectedoption = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("error"))
						error = subAlert1.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("QPDescription"))
						qpdescription = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("CorrectAnswermarks"))
						correctanswermarks = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("inCorrectAnswermarks"))
						incorrectanswermarks = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();
					if (values.equalsIgnoreCase("QPRemainingTime1"))
						qpremainingtime = subAlert1
								.getPrimitivePropertyAsString("Total")
								.toString();

					// The snapshot is built as in the other tasks, and it is null if the reply has
					// no entries.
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

		@Override
		@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
		protected void onPostExecute(
				startexamclass result) {
			// The failure handling is identical to submitExamTask's, including a dialog for
			// unexpected exceptions.
			if (ep3 != null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam.this);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			} else if (ep != null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam.this);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			} else if (ep1 != null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
				new AlertDialog.Builder(MapMyStep_StartExam.this)
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok", null).show();
			} else if (!result.error.equalsIgnoreCase("Test Not Completed")) {
				// Non-normal error text ends the session in the same way as after a submit.
				AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
				builder.setMessage(result.error)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        llquestionprogressbar.setVisibility(View.GONE);
                                        Intent i = new Intent(mcontext,
                                                MapMyStep_MyCourses.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();
                                    }
								}).show();
			} else if (result.questiontype.equalsIgnoreCase("TF")) {
				// Going back to a TF question clears every input. webviewsettingone then re-marks
				// the radio image that the server's selectedoption names.
				llquestionprogressbar.setVisibility(View.GONE);
				tv_questionnumber.setText(result.currentquestion);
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
				iv_option1.setImageResource(R.drawable.radiooff);
				iv_option1.setTag(R.drawable.radiooff);
				iv_option2.setImageResource(R.drawable.radiooff);
				iv_option2.setTag(R.drawable.radiooff);
				iv_option3.setImageResource(R.drawable.radiooff);
				iv_option3.setTag(R.drawable.radiooff);
				iv_option4.setImageResource(R.drawable.radiooff);
				iv_option4.setTag(R.drawable.radiooff);
				iv_option5.setImageResource(R.drawable.radiooff);
				iv_option5.setTag(R.drawable.radiooff);

				// The old views are blanked before they are removed.
				wv_option1.clearCache(true);
				wv_option1.loadUrl("about:blank");
				wv_option2.clearCache(true);
				wv_option2.loadUrl("about:blank");
				wv_option3.clearCache(true);
				wv_option3.loadUrl("about:blank");
				wv_option4.clearCache(true);
				wv_option4.loadUrl("about:blank");
				wv_option5.clearCache(true);
				wv_option5.loadUrl("about:blank");
				wv_question.clearCache(true);
				wv_question.loadUrl("about:blank");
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

				llquestion.removeAllViews();
				lloptionone.removeAllViews();
				lloptiontwo.removeAllViews();
				lloptionthree.removeAllViews();
				lloptionfour.removeAllViews();
				lloptionfive.removeAllViews();

				tr_one.setVisibility(View.VISIBLE);
				tr_two.setVisibility(View.VISIBLE);
				tr_three.setVisibility(View.GONE);
				tr_four.setVisibility(View.GONE);
				tr_five.setVisibility(View.GONE);

				// The question and two options are rebuilt for the earlier TF question.
				wv_question = new WebView(mcontext);
				webviewsetting(wv_question, result.questiondisplay, llquestion);

				wv_option1 = new WebView(mcontext);
				webviewsettingone(iv_option1, wv_option1, result.optiondisplay1,
						lloptionone, result.selectedoption, "1");

				wv_option2 = new WebView(mcontext);
				webviewsettingone(iv_option2, wv_option2, result.optiondisplay2,
						lloptiontwo, result.selectedoption, "2");
			}

			else if (result.questiontype.equalsIgnoreCase("MC")
					|| result.questiontype.equalsIgnoreCase("MMC")) {
				// Going back to an MC or MMC question uses the same branch structure as forward
				// navigation.
				llquestionprogressbar.setVisibility(View.GONE);
				tv_questionnumber.setText(result.currentquestion);

				if (result.noofoptions.equals("3")) {
					// The checkboxes are cleared and are not re-ticked from the reply; only a
					// radio image can be restored through selectedoption.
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
					iv_option1.setImageResource(R.drawable.radiooff);
					iv_option1.setTag(R.drawable.radiooff);
					iv_option2.setImageResource(R.drawable.radiooff);
					iv_option2.setTag(R.drawable.radiooff);
					iv_option3.setImageResource(R.drawable.radiooff);
					iv_option3.setTag(R.drawable.radiooff);
					iv_option4.setImageResource(R.drawable.radiooff);
					iv_option4.setTag(R.drawable.radiooff);
					iv_option5.setImageResource(R.drawable.radiooff);
					iv_option5.setTag(R.drawable.radiooff);

					wv_option1.clearCache(true);
					wv_option1.loadUrl("about:blank");
					wv_option2.clearCache(true);
					wv_option2.loadUrl("about:blank");
					wv_option3.clearCache(true);
					wv_option3.loadUrl("about:blank");
					wv_option4.clearCache(true);
					wv_option4.loadUrl("about:blank");
					wv_option5.clearCache(true);
					wv_option5.loadUrl("about:blank");
					wv_question.clearCache(true);
					wv_question.loadUrl("about:blank");

					if (result.questiontype.equalsIgnoreCase("MC")) {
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

					// The containers are emptied before the new views are attached.
					llquestion.removeAllViews();
					lloptionone.removeAllViews();
					lloptiontwo.removeAllViews();
					lloptionthree.removeAllViews();
					lloptionfour.removeAllViews();
					lloptionfive.removeAllViews();

					tr_one.setVisibility(View.VISIBLE);
					tr_two.setVisibility(View.VISIBLE);
					tr_three.setVisibility(View.VISIBLE);
					tr_four.setVisibility(View.GONE);
					tr_five.setVisibility(View.GONE);

					wv_question = new WebView(mcontext);
					webviewsetting(wv_question, result.questiondisplay,
							llquestion);

					wv_option1 = new WebView(mcontext);
					webviewsettingone(iv_option1, wv_option1,
							result.optiondisplay1, lloptionone,
							result.selectedoption, "1");

					wv_option2 = new WebView(mcontext);
					webviewsettingone(iv_option2, wv_option2,
							result.optiondisplay2, lloptiontwo,
							result.selectedoption, "2");

					wv_option3 = new WebView(mcontext);
					webviewsettingone(iv_option3, wv_option3,
							result.optiondisplay3, lloptionthree,
							result.selectedoption, "3");
				}

				else if (result.noofoptions.equals("4")) {
					// Four-option earlier question: the same reset.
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
					iv_option1.setImageResource(R.drawable.radiooff);
					iv_option1.setTag(R.drawable.radiooff);
					iv_option2.setImageResource(R.drawable.radiooff);
					iv_option2.setTag(R.drawable.radiooff);
					iv_option3.setImageResource(R.drawable.radiooff);
					iv_option3.setTag(R.drawable.radiooff);
					iv_option4.setImageResource(R.drawable.radiooff);
					iv_option4.setTag(R.drawable.radiooff);
					iv_option5.setImageResource(R.drawable.radiooff);
					iv_option5.setTag(R.drawable.radiooff);

					wv_option1.clearCache(true);
					wv_option1.loadUrl("about:blank");
					wv_option2.clearCache(true);
					wv_option2.loadUrl("about:blank");
					wv_option3.clearCache(true);
					wv_option3.loadUrl("about:blank");
					wv_option4.clearCache(true);
					wv_option4.loadUrl("about:blank");
					wv_option5.clearCache(true);
					wv_option5.loadUrl("about:blank");
					wv_question.clearCache(true);
					wv_question.loadUrl("about:blank");

					if (result.questiontype.equalsIgnoreCase("MC")) {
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

					llquestion.removeAllViews();
					lloptionone.removeAllViews();
					lloptiontwo.removeAllViews();
					lloptionthree.removeAllViews();
					lloptionfour.removeAllViews();
					lloptionfive.removeAllViews();

					tr_one.setVisibility(View.VISIBLE);
					tr_two.setVisibility(View.VISIBLE);
					tr_three.setVisibility(View.VISIBLE);
					tr_four.setVisibility(View.VISIBLE);
					tr_five.setVisibility(View.GONE);

					wv_question = new WebView(mcontext);
					webviewsetting(wv_question, result.questiondisplay,
							llquestion);

					wv_option1 = new WebView(mcontext);
					webviewsettingone(iv_option1, wv_option1,
							result.optiondisplay1, lloptionone,
							result.selectedoption, "1");

					wv_option2 = new WebView(mcontext);
					webviewsettingone(iv_option2, wv_option2,
							result.optiondisplay2, lloptiontwo,
							result.selectedoption, "2");

					wv_option3 = new WebView(mcontext);
					webviewsettingone(iv_option3, wv_option3,
							result.optiondisplay3, lloptionthree,
							result.selectedoption, "3");

					wv_option4 = new WebView(mcontext);
					webviewsettingone(iv_option4, wv_option4,
							result.optiondisplay4, lloptionfour,
							result.selectedoption, "4");

				} else if (result.noofoptions.equals("5")) {
					// Five-option earlier question: the same reset.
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
					iv_option1.setImageResource(R.drawable.radiooff);
					iv_option1.setTag(R.drawable.radiooff);
					iv_option2.setImageResource(R.drawable.radiooff);
					iv_option2.setTag(R.drawable.radiooff);
					iv_option3.setImageResource(R.drawable.radiooff);
					iv_option3.setTag(R.drawable.radiooff);
					iv_option4.setImageResource(R.drawable.radiooff);
					iv_option4.setTag(R.drawable.radiooff);
					iv_option5.setImageResource(R.drawable.radiooff);
					iv_option5.setTag(R.drawable.radiooff);

					wv_option1.clearCache(true);
					wv_option1.loadUrl("about:blank");
					wv_option2.clearCache(true);
					wv_option2.loadUrl("about:blank");
					wv_option3.clearCache(true);
					wv_option3.loadUrl("about:blank");
					wv_option4.clearCache(true);
					wv_option4.loadUrl("about:blank");
					wv_option5.clearCache(true);
					wv_option5.loadUrl("about:blank");
					wv_question.clearCache(true);
					wv_question.loadUrl("about:blank");

					if (result.questiontype.equalsIgnoreCase("MC")) {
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

					llquestion.removeAllViews();
					lloptionone.removeAllViews();
					lloptiontwo.removeAllViews();
					lloptionthree.removeAllViews();
					lloptionfour.removeAllViews();
					lloptionfive.removeAllViews();

					tr_one.setVisibility(View.VISIBLE);
					tr_two.setVisibility(View.VISIBLE);
					tr_three.setVisibility(View.VISIBLE);
					tr_four.setVisibility(View.VISIBLE);
					tr_five.setVisibility(View.VISIBLE);

					wv_question = new WebView(mcontext);
					webviewsetting(wv_question, result.questiondisplay,
							llquestion);

					wv_option1 = new WebView(mcontext);
					webviewsettingone(iv_option1, wv_option1,
							result.optiondisplay1, lloptionone,
							result.selectedoption, "1");

					wv_option2 = new WebView(mcontext);
					webviewsettingone(iv_option2, wv_option2,
							result.optiondisplay2, lloptiontwo,
							result.selectedoption, "2");

					wv_option3 = new WebView(mcontext);
					webviewsettingone(iv_option3, wv_option3,
							result.optiondisplay3, lloptionthree,
							result.selectedoption, "3");

					wv_option4 = new WebView(mcontext);
					webviewsettingone(iv_option4, wv_option4,
							result.optiondisplay4, lloptionfour,
							result.selectedoption, "4");

					wv_option5 = new WebView(mcontext);
					webviewsettingone(iv_option5, wv_option5,
							result.optiondisplay5, lloptionfive,
							result.selectedoption, "5");
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Shows the in-question progress while the earlier question loads.
			llquestionprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

	/**
	 * Calls FinishExam and returns the reply's first child as text, or null if the call failed.
	 */
	private class finishExamTask extends
			AsyncTask<Void, Void, String> {
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "FinishExam";
		private static final String SOAP_ACTION = "http://tempuri.org/FinishExam";
		private final String URL = Ipsum.siteAddress
				+ "app/ws_exams.asmx?op=FinishExam";
		private Exception ep, ep1, ep2, ep3;
		String tempfinish;
		startexamclass sec = null;

		@Override
		protected String doInBackground(Void... params) {
			// TotalTime here is the raw totaltime extra in minutes, while submit and previous send
			// the value in seconds.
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

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;
				// tempfinish is set only on success, so every exception path returns null.
				tempfinish = response.getProperty(0).toString();

			} catch (UnknownHostException e) {
				ep3 = e;
			} catch (SocketTimeoutException e) {
				ep = e;
			} catch (IOException e) {
				ep = e;
			} catch (Exception e) {
				ep1 = e;
			}
			return tempfinish;
		}

		@Override
		protected void onPostExecute(String result) {
			// The order of checks is the same as in the question tasks; the reply text is examined
			// only when no exception was recorded.
			super.onPostExecute(result);
			if (ep3 != null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam.this);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			} else if (ep != null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam.this);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			} else if (ep1 != null) {
				// An unexpected exception is only logged.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
			}

			else if (result.contains("Testcompleted")) {
				// The match is a case-sensitive substring test for "Testcompleted". Any other
				// reply text shows nothing and leaves the exam screen open.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExam.this);
				builder.setTitle("Exam Finished");
				builder.setMessage("Do you want to finish the exam?..");
				// Ok leaves for MapMyStep_MyCourses with CLEAR_TOP and closes this activity;
				// Cancel only dismisses the dialog.
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent(MapMyStep_StartExam.this,
										MapMyStep_MyCourses.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								finish();
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		}

		@Override
		protected void onPreExecute() {
			// No progress indicator is shown while finishing.
			super.onPreExecute();
		}

	}

	/**
	 * Holds a plain snapshot of the parsed reply. Each onPostExecute reads the question type,
	 * option count, HTML and error text from it rather than from the activity fields.
	 */
	private class startexamclass {
		String questionid, questiondisplaytime, currentquestion, questiontype,
				questionnumberdisplay, questiondisplay, questionimageurl,
				noofoptions, optionnumberdisplay1, optiondisplay1,
				optionnumberdisplay2, optiondisplay2, optionnumberdisplay3,
				optiondisplay3, optionnumberdisplay4, optiondisplay4,
				optionnumberdisplay5, optiondisplay5, selectedoption, error,
				qpdescription, correctanswermarks, incorrectanswermarks,
				qpremainingtime, usertestmasterid;
	}

	/**
	 * Installed only on the question WebView by webviewsetting; its page start and finish
	 * callbacks just defer to the base class.
	 */
	private class webviewclienttask extends WebViewClient {
		@Override
        public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          // The URL of a link the user follows is loaded as HTML markup into the same view,
          // through loadDataWithBaseURL with a null base.
          view.loadDataWithBaseURL(null,url, "text/html", "UTF-8", "about:blank");
        return super.shouldOverrideUrlLoading(view, url);
      }
    }
}
