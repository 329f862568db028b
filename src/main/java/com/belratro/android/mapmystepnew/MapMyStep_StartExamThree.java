/*
 * Runs one timed exam session against a SOAP web service. onCreate binds the views and launches
 * startExamTask (PreExam), whose reply carries the first question, the session id and the
 * remaining seconds. Every task flattens its reply rows into the activity's own fields, which
 * later requests read back, and into a startexamclass snapshot; onPostExecute uses that snapshot
 * to redraw the question area for a TF, MC or MMC question with three, four or five options. Radio
 * images set tempreturn and checkboxes set count and the bool flags; submitExamTask sends these
 * and draws the next question, while previousQuestionTask, stopExamTask and finishExamTask handle
 * the other buttons. The CountDownTimer starts only after PreExam has drawn a question, runs
 * finishExamTaskTwo when it reaches zero, and is cancelled in onPause with its seconds saved so
 * that onResume can restart it after a confirm dialog.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
 * DefaultLocale is suppressed for the String.format calls that draw the timer, which format with
 * the device's default locale. The fields below are shared between the UI thread and the tasks'
 * background threads: each doInBackground writes the parsed question fields on its own thread, and
 * the UI thread reads them again when the next request is built.
 */
@SuppressLint("DefaultLocale")
public class MapMyStep_StartExamThree extends ActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	/**
	 * tv_testpackagetitle is bound to the tv_test_title layout id, and it shows the QPDescription
	 * text once startExamTask has drawn the first question.
	 */
	TextView tv_username, tv_testpackagetitle,tv_totaltime,tv_test_title,tv_totalquestion;
	/**
	 * Read from the userlogindetails preferences with an empty-string default. It is shown in the
	 * header and sent as Username in every request except StopExam.
	 */
	String uname;
	SharedPreferences pref;
	/**
	 * ll_question and ll_option1 to ll_option5 are emptied with removeAllViews and refilled with a
	 * TextView or WebView each time a question is drawn. The table rows tr_one to tr_five decide
	 * how many option slots are visible.
	 */
	LinearLayout ll_option1,ll_option2,ll_option3,ll_option4,ll_option5,ll_question;
	TextView tv_questionnumber,tv_question, tvexamtimer,tv_option1,tv_option2,tv_option3,tv_option4,tv_option5;
	TextView tv_submit,tv_previous,tv_stop,tv_finish;
	TableRow tr_one,tr_two,tr_three,tr_four,tr_five;
	/**
	 * Both come from intent extras in onCreate and are null when the caller left them out.
	 * mPackageid is sent only with PreExam, and mqpid goes into every request except StopExam.
	 */
	String mPackageid,mqpid;
	/**
	 * mTotalquestions starts as the totalquestion extra and is replaced whenever a reply carries a
	 * totalquestions row. mTotaltime is set only from a TotalTime row and is echoed back as
	 * TotalTime.
	 */
	String mTotaltime,mTotalquestions;
	/**
	 * Question fields filled by the reply loops. A reply that lacks one of these rows leaves the
	 * value from the earlier reply in place, error included, so a snapshot can mix the new
	 * question with an older field.
	 */
	String questionnumberdisplay, questiontype, questiondisplaytime, questionimageurl, questiondisplay, optionnumberdisplay1, noofoptions, optiondisplay1,optionnumberdisplay2,
				optiondisplay2,optionnumberdisplay3,optiondisplay3,optionnumberdisplay4,optiondisplay4,optiondisplay5,selectedoption,qpdescription;
	/**
	 * qpremainingtime holds the remaining seconds as text, taken from the QPRemainingTime1 row or
	 * from the value saved in onPause. setTimer parses it with Integer.parseInt, so it must be a
	 * plain integer string. tempreturn is the radio answer: "1" to "5" after a tap, "0" after a
	 * box change or a redraw, and null on the first question until one of those happens.
	 */
	String questionid,qpremainingtime,tempreturn;
	/**
	 * Marks text taken from the replies and echoed back unchanged. PreviousQuestion and
	 * submitanswer send both values; FinishExam sends only CorrectAnswermarks.
	 */
	String correctanswermarks,incorrectanswermarks;
	/**
	 * Set only from the usertestmasterid row of the PreExam reply. Submit, previous, stop and
	 * finish all send it back, so none of those requests carries a value until PreExam has
	 * succeeded.
	 */
	String usertestmasterid;
	/**
	 * Number of ticked checkboxes, rebuilt by onCheckedChanged and sent as checkedcount. Every
	 * radio tap and every redraw sets it back to 0.
	 */
	int count=0;
	/**
	 * One flag per checkbox, from bool for box 1 to bool4 for box 5, sent as selectedoption1 to
	 * selectedoption5. onCheckedChanged sets them and any radio tap clears them, so a submit
	 * carries either a radio answer or checkbox flags, not both.
	 */
	private Boolean bool = false,bool1 = false,bool2 = false,bool3 = false,bool4 = false;
	/**
	 * currentquestion comes from the currentquestion row and is sent back by the submit and
	 * previous requests. buttonpreviousenabled compares it with "1" or with mTotalquestions.
	 */
	String currentquestion,tempcurrentquestion;
	CheckBox cb1,cb2,cb3,cb4,cb5;
	/**
	 * Created by startTimer and null until then, so both cancel calls, in onPause and
	 * onBackPressed, are guarded by timerflag.
	 */
	CountDownTimer countDownTimer;
	/**
	 * Countdown length from setTimer. The product of Integer.parseInt and 1000 is computed as an
	 * int before it widens to long, so it stays exact only up to 2147483 seconds.
	 */
	private long totalTimeCountInMilliseconds;
	private long timeBlinkInMilliseconds;
	/**
	 * Hidden while the previous and submit tasks rebuild a TF question, and shown again when the
	 * rebuild ends.
	 */
	ScrollView scrolltext;
	String error;
	/**
	 * Set to this activity in onCreate. It is the context for the WebViews and TextViews built per
	 * question and for the error dialogs the tasks show.
	 */
	Context mcontext;
	String optionnumberdisplay5;
	/**
	 * A new WebView is created for the question and for each shown option every time a question is
	 * drawn. The old ones drop out of the layout when their container is emptied.
	 */
	WebView wv_option1,wv_option2,wv_option3,wv_option4,wv_option5,wv_question;
	/**
	 * Option radio images. A redraw and webviewsettingone record in each tag the drawable id they
	 * gave it. iv_temp_radioon takes its drawable from the layout, and the submit branch compares
	 * each option image against it.
	 */
	ImageView iv_option1,iv_option2,iv_option3,iv_option4,iv_option5,iv_temp_radioon;
	/**
	 * llprogressbar covers the first load by startExamTask. llquestionprogressbar is shown by the
	 * previous and submit tasks while they fetch, and hidden when they draw or fail.
	 */
	LinearLayout llprogressbar,llquestionprogressbar;
	int mtotaltimetwo;
	private static final String KEY_TOTAL="Total";
	private static final String KEY_VALUE = "values";
	private static final String TAG = "startexam exception";
	/**
	 * Becomes true the first time startTimer runs and is never set back to false. It therefore
	 * means that a countdown object exists, not that the countdown is still ticking.
	 */
	Boolean timerflag=false;
	/**
	 * A single flag for every webviewclienttask instance. A page start or finish in any WebView
	 * sets it, and a link tap in any of them clears it.
	 */
	boolean loadflag;
	Timer t;
	/**
	 * Whole seconds left at the last countdown tick, or 0 before the first tick. The submit,
	 * previous and stop requests send it as QPRemainingTime2, and onPause saves it.
	 */
	long seconds;
	/**
	 * Set by onPause only while a countdown exists. onResume then shows the pause dialog, whose OK
	 * button clears it again.
	 */
	boolean stopexam=false;
	@Override
	protected void onPause() {
		// Runs only while the countdown is live: before the exam task has shown a question there
		// is no countdown to stop or restart.
		if(timerflag){
			// Marks the pause first, so that onResume knows it has to rebuild the countdown from
			// the saved seconds.
			stopexam=true;
			// Cancelling stops further ticks, and it keeps onFinish, which would send FinishExam,
			// from firing while the screen is not shown.
			countDownTimer.cancel();
			tvexamtimer.setText("");
			SharedPreferences prefone = getSharedPreferences("exam", Context.MODE_PRIVATE);
			SharedPreferences.Editor meditorone = prefone.edit();
			meditorone.clear();
			
			SharedPreferences prefstore = getSharedPreferences("exam", Context.MODE_PRIVATE);
			SharedPreferences.Editor meditor = prefstore.edit();
			// The clock's remaining seconds are kept here so the OK handler in onResume can
			// restart the countdown from them.
			meditor.putString("qpremainingtimeone", String.valueOf(seconds));
			// commit writes synchronously, so the value is stored before the activity can resume
			// and its dialog reads the value back.
			meditor.commit();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Runs only after a pause that stopped a live countdown. The dialog cannot be dismissed by
		// back or an outside tap, so the countdown stays stopped until OK is pressed. Example:
		// paused with 5:30 left, seconds was 330, OK reads "330", and setTimer builds a 330000 ms
		// countdown.
		if(stopexam)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExamThree.this);
			builder.setCancelable(false); 
			builder.setMessage("Exam Paused")
			       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   SharedPreferences prefload = getSharedPreferences("exam", Context.MODE_PRIVATE);
							// onPause always writes this key before it sets stopexam, so the empty
							// default is not reached on this path. The read also overwrites
							// qpremainingtime, so later requests send the paused value as
							// QPRemainingTime1.
							qpremainingtime=prefload.getString("qpremainingtimeone", "");
							// setTimer must run before startTimer, which builds the CountDownTimer
							// from totalTimeCountInMilliseconds.
							setTimer();
							startTimer();
							stopexam=false;
			        	   dialog.dismiss();
			           }
			       })
			       .show();
		}
		
		
		super.onResume();
	}

	


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar bar=getSupportActionBar();
		
		setContentView(R.layout.startexamthree);
		
		bar.hide();
		
		// The username comes from the login preferences. A missing entry gives an empty string,
		// which is shown and sent as it is.
		pref = getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
		mcontext=this;
		
		uname=pref.getString("uname", "");
		tv_username=(TextView) findViewById(R.id.tv_user_name);
		tv_username.setText(uname);
		tv_testpackagetitle=(TextView) findViewById(R.id.tv_test_title);
		tv_totaltime=(TextView) findViewById(R.id.tv_totaltime);
		ll_option1=(LinearLayout) findViewById(R.id.ll_one);
		ll_option2=(LinearLayout) findViewById(R.id.ll_two);
		ll_option3=(LinearLayout) findViewById(R.id.ll_three);
		ll_option4=(LinearLayout) findViewById(R.id.ll_four);
		ll_option5=(LinearLayout) findViewById(R.id.ll_five);
		ll_question=(LinearLayout) findViewById(R.id.ll_question);
		tv_questionnumber=(TextView) findViewById(R.id.tv_questionnumber);
		tvexamtimer=(TextView) findViewById(R.id.tvexamtimer);
		llprogressbar=(LinearLayout) findViewById(R.id.llpga);
		llquestionprogressbar=(LinearLayout) findViewById(R.id.llpg);
		tv_submit=(TextView) findViewById(R.id.btnsubmitquestion);
		tv_previous=(TextView) findViewById(R.id.btnpreviousquestion);
		tv_stop=(TextView) findViewById(R.id.btn_stop);
		tv_finish=(TextView) findViewById(R.id.btnfinishquestion);
		iv_option1=(ImageView) findViewById(R.id.imageView1);
		// Every tag starts as radiooff. Redraws and webviewsettingone update the tag together with
		// the image, while the tap branches in onClick change only the image.
		iv_option1.setTag(R.drawable.radiooff);
		iv_option2=(ImageView) findViewById(R.id.imageView2);
		iv_option2.setTag(R.drawable.radiooff);
		iv_option3=(ImageView) findViewById(R.id.imageView3);
		iv_option3.setTag(R.drawable.radiooff);
		iv_option4=(ImageView) findViewById(R.id.imageView4);
		iv_option4.setTag(R.drawable.radiooff);
		iv_option5=(ImageView) findViewById(R.id.imageView5);
		iv_option5.setTag(R.drawable.radiooff);
		// Not an option. Its drawable is the reference that the submit branch of onClick compares
		// each option's bitmap against.
		iv_temp_radioon=(ImageView) findViewById(R.id.iv_temp_radioon);
		iv_temp_radioon.setTag(R.drawable.radiooff);
		// The four buttons and the five option images share onClick, which dispatches on the view
		// id.
		tv_submit.setOnClickListener(this);
		tv_previous.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		tv_stop.setOnClickListener(this);
		iv_option1.setOnClickListener(this);
		iv_option2.setOnClickListener(this);
		iv_option3.setOnClickListener(this);
		iv_option4.setOnClickListener(this);
		iv_option5.setOnClickListener(this);
		tr_one=(TableRow) findViewById(R.id.tableRow1);
		tr_two=(TableRow) findViewById(R.id.tableRow2);
		tr_three=(TableRow) findViewById(R.id.tableRow3);
		tr_four=(TableRow) findViewById(R.id.tableRow4);
		tr_five=(TableRow) findViewById(R.id.tableRow5);
		cb1=(CheckBox) findViewById(R.id.cb_option1);
		cb2=(CheckBox) findViewById(R.id.cb_option2);
		cb3=(CheckBox) findViewById(R.id.cb_option3);
		cb4=(CheckBox) findViewById(R.id.cb_option4);
		cb5=(CheckBox) findViewById(R.id.cb_option5);
		// Every tick or untick of a box goes to onCheckedChanged, which rebuilds what submit sends.
		for (CheckBox cb : new CheckBox[] { cb1, cb2, cb3, cb4, cb5 })
			cb.setOnCheckedChangeListener((box, checked) -> onCheckedChanged(null, 0));
		
		// getStringExtra returns null for a missing extra. mTotalquestions is replaced later if a
		// reply carries totalquestions.
		mTotalquestions = getIntent().getStringExtra("totalquestion");
		mqpid = getIntent().getStringExtra("qpid");
		mPackageid = getIntent().getStringExtra("pckgid");
		scrolltext=(ScrollView) findViewById(R.id.scrolltext);
		// Everything else starts from this task. It loads the first question, and only its success
		// path starts the countdown.
		new startExamTask().execute();

	}
	
	
	
	
	
	@Override
	public void onBackPressed() {
		// countDownTimer is null until startTimer has run, hence the timerflag guard. Leaving this
		// way sends no StopExam or FinishExam request.
		if(timerflag){
		countDownTimer.cancel();
		}
		Intent intent = new Intent(MapMyStep_StartExamThree.this, MapMyStep_MyCourses.class );
		// CLEAR_TOP removes the activities above an existing courses screen in the task, and
		// super.onBackPressed then finishes this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		// In the radio branches the tapped image is drawn on and the other four off, tempreturn
		// becomes the option number, and count and the box flags are zeroed. Example: box 2 ticked
		// gives count 1 and bool1 true; tapping option 3 then gives count 0, all flags false and
		// tempreturn "3". The checkboxes themselves keep their ticks.
		if(v.getId()==R.id.imageView1)
		{
			iv_option1.setImageResource(R.drawable.radioon);
			iv_option2.setImageResource(R.drawable.radiooff);
			iv_option3.setImageResource(R.drawable.radiooff);
			iv_option4.setImageResource(R.drawable.radiooff);
			iv_option5.setImageResource(R.drawable.radiooff);
			
			count=0;
			bool=false;bool1=false;bool2=false;bool3=false;bool4=false;
			tempreturn="1";
			}
			else if(v.getId()==R.id.imageView2)
			{
				iv_option1.setImageResource(R.drawable.radiooff);
				iv_option2.setImageResource(R.drawable.radioon);
				iv_option3.setImageResource(R.drawable.radiooff);
				iv_option4.setImageResource(R.drawable.radiooff);
				iv_option5.setImageResource(R.drawable.radiooff);
				
				
				count=0;
				bool=false;bool1=false;bool2=false;bool3=false;bool4=false;
				
				tempreturn="2";
				}
			else if(v.getId()==R.id.imageView3)
			{
				
				
				iv_option1.setImageResource(R.drawable.radiooff);
				iv_option2.setImageResource(R.drawable.radiooff);
				iv_option3.setImageResource(R.drawable.radioon);
				iv_option4.setImageResource(R.drawable.radiooff);
				iv_option5.setImageResource(R.drawable.radiooff);
				count=0;
				bool=false;bool1=false;bool2=false;bool3=false;bool4=false;
				
				tempreturn="3";
			}
			else if(v.getId()==R.id.imageView4)
			{
				
				
				iv_option1.setImageResource(R.drawable.radiooff);
				iv_option2.setImageResource(R.drawable.radiooff);
				iv_option3.setImageResource(R.drawable.radiooff);
				iv_option4.setImageResource(R.drawable.radioon);
				iv_option5.setImageResource(R.drawable.radiooff);
				count=0;
				bool=false;bool1=false;bool2=false;bool3=false;bool4=false;
				
				tempreturn="4";
			}
			else if(v.getId()==R.id.imageView5)
			{
				
				
				
				iv_option1.setImageResource(R.drawable.radiooff);
				iv_option2.setImageResource(R.drawable.radiooff);
				iv_option3.setImageResource(R.drawable.radiooff);
				iv_option4.setImageResource(R.drawable.radiooff);
				iv_option5.setImageResource(R.drawable.radioon);
				count=0;
				bool=false;bool1=false;bool2=false;bool3=false;bool4=false;
				
				tempreturn="5";
			}
			
		else if(v.getId() ==R.id.btnsubmitquestion)
		{
			// the option whose bitmap is the same as the reference image is taken as the answer
			Drawable d=iv_temp_radioon.getDrawable();
			 Drawable op1=iv_option1.getDrawable();
			 Drawable op2=iv_option2.getDrawable();
			 Drawable op3=iv_option3.getDrawable();
			 Drawable op4=iv_option4.getDrawable();
			 Drawable op5=iv_option5.getDrawable();
			 // Each cast needs the image to be a BitmapDrawable, and == compares Bitmap object
			 // identity, not pixels. The first matching option wins. If none matches, tempreturn,
			 // count and the flags keep the values already set by taps or box changes.
			 Bitmap b=((BitmapDrawable)d).getBitmap();
			 Bitmap bop1=((BitmapDrawable)op1).getBitmap();
			 Bitmap bop2=((BitmapDrawable)op2).getBitmap();
			 Bitmap bop3=((BitmapDrawable)op3).getBitmap();
			 Bitmap bop4=((BitmapDrawable)op4).getBitmap();
			 Bitmap bop5=((BitmapDrawable)op5).getBitmap();
			 // Example: an MMC question with boxes 1 and 3 ticked and no option image matching.
			 // Nothing in this chain changes, so the request carries count 2, bool and bool2 true
			 // and tempreturn "0".
			 if (b==bop1)
			 {
				count=0;
					bool=false;bool1=false;bool2=false;bool3=false;bool4=false;
					
				tempreturn="1";
			 }
			 else
				 if (b==bop2)
				 {
					count=0;
						bool=false;bool1=false;bool2=false;bool3=false;bool4=false;
						
					tempreturn="2";
				 }
				 else
					 if (b==bop3)
					 {
						count=0;
							bool=false;bool1=false;bool2=false;bool3=false;bool4=false;
							
						tempreturn="3";
					 }
					 else
						 if (b==bop4)
						 {
							count=0;
								bool=false;bool1=false;bool2=false;bool3=false;bool4=false;
								
							tempreturn="4";
						 }
						 else
							 if (b==bop5)
							 {
								count=0;
									bool=false;bool1=false;bool2=false;bool3=false;bool4=false;
									
								tempreturn="5";
							 }
		// The request goes out even when no answer was chosen. doInBackground reads the answer
		// fields later, on its own thread.
		new submitExamTask().execute();
		}
		
		else if(v.getId() ==R.id.btnpreviousquestion)
		{
			// Sends the current position, session state and marks as PreviousQuestion, and redraws
			// from the rows of the reply.
			new previousQuestionTask().execute();
		}
		
		
		else if(v.getId() ==R.id.btnfinishquestion)
		{
			
				// Sends FinishExam at once. The confirm dialog in finishExamTask appears only
				// after the server has already replied with Testcompleted.
				new finishExamTask().execute();
			
		}
		else if(v.getId() ==R.id.btn_stop)
		{
			
			// Sends StopExam. The activity leaves only when the reply contains Teststopped.
			new stopExamTask().execute();
		}
		
		
		
	}
	
	
	
	/**
	 * Called by the checkbox listeners from onCreate with a null group and 0; neither value is
	 * read.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// "0" means no radio answer, so any box change replaces an earlier radio tap.
		tempreturn = "0";
		
		// count (the number of ticked boxes) and the bool flags are rebuilt from each box's
		// current state.
		count = 0;
		// Example: boxes 2 and 5 ticked gives count 2, bool1 and bool4 true, and the other three
		// flags false.
		if(cb1.isChecked()){
		    bool = true;
		    count++;
		}
		else{
		    bool = false;
		}
		
		if(cb2.isChecked()){
		    bool1 = true;
		    count++;
		}
		else{
		    bool1 = false;
		}
		
		if(cb3.isChecked()){
		    bool2 = true;
		    count++;
		}
		else{
		    bool2 = false;
		}
		
		
		if(cb4.isChecked()){
		    bool3 = true;
		    count++;
		}
		else{
		    bool3 = false;
		}
		
		if(cb5.isChecked()){
		    bool4 = true;
		    count++;
		}
		else{
		    bool4 = false;
		}
		
		
		
	}
	
	/**
	 * Schedules a Timer that first runs one second after the call and then every second. Each run
	 * posts to the UI thread and shows qpremainingtime as mm:ss. The field is read on each run,
	 * not changed, and the local seconds shadows the field of the same name. Example: "330" shows
	 * as 05:30. The Timer is cancelled on a run that reads 1, since only then does i-1 equal 0.
	 */
	private void showTimer()
	
	{	
		 t=new Timer();
		 t.scheduleAtFixedRate(new TimerTask() {
		  @Override
		  public void run() {
		   runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	
		    	int i=Integer.parseInt(qpremainingtime);
		    	
		    	int seconds = i % 60;

		    	int minutes=i / 60;
		    	String stringTime = String.format("%02d:%02d", minutes, seconds);
		    	tvexamtimer.setText(stringTime);

		    
		    	if(i-1 == 0)
		    	{
		    	
		    		t.cancel();
		    		
		    		// The dialog is not cancelable and its OK only dismisses it. No request is
		    		// sent from here.
		    		AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExamThree.this);
					builder.setCancelable(false) // if you want user to wait for some process to finish,
					.setTitle("Completed") 
					.setMessage("Timer has finishes")
					.setPositiveButton("ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										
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
 * Puts one HTML fragment into llquestion. A fragment without the exact, case-sensitive substring
 * <img src becomes a TextView built with Html.fromHtml. A fragment with it goes into the given
 * WebView with JavaScript on, and that load is posted with a 1000 ms delay. The client and
 * background are set inside that runnable, after loadDataWithBaseURL.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
private void webviewsetting(final WebView wv, final String option, LinearLayout llquestion, TextView tv) {
	
	
	TextView tv1=new TextView(mcontext);
	
	// option must not be null, because contains is called on it. "<IMG SRC" in upper case takes
	// the TextView path.
	if(!option.contains("<img src"))
	{
		
				llquestion.addView(tv1);
				tv1.setText(Html.fromHtml(option));
		
		
	}
	else
	{
		
	llquestion.addView(wv);
		
		wv.setVisibility(View.VISIBLE);
		wv.getSettings().setJavaScriptEnabled(true);
		 
			wv.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// The fragment is loaded as UTF-8 data with no base URL, and about:blank is
					// the history URL recorded for it.
					wv.loadDataWithBaseURL(null, option, "text/html", "UTF-8", "about:blank");
					
					wv.setWebViewClient(new webviewclienttask(wv,option));
					wv.setWebChromeClient(new WebChromeClient());
					if (Build.VERSION.SDK_INT >= 11) {
						// With alpha 1 out of 255 the background is almost, but not fully,
						// transparent on API 11 and above. Older versions get 0, which is fully
						// transparent.
						wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
					} else {
						wv.setBackgroundColor(0);
					}
					
					if(Build.VERSION.SDK_INT>=11){
					    // The software layer type means this WebView is drawn without hardware
					    // acceleration.
					    wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					};
				}
			}, 1000);
				       
		
			
	}

	}

/**
 * Makes the same text-or-WebView split as webviewsetting for one option in lloption, and adds the
 * saved answer: when selectedoption equals num, the option's radio image and tag are set to
 * radioon. selectedoption must not be null, because equals is called on it. Only the radio image
 * is marked, and no checkbox is ticked from the saved answer.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
private void webviewsettingone(ImageView iv,final WebView wv, final String option, String selectedoption, final String num, LinearLayout lloption, TextView tv) {
	TextView tv1=new TextView(mcontext);
	if(!option.contains("<img src"))
	{
			lloption.addView(tv1);
			tv1.setText(Html.fromHtml(option));
			// num is "1" to "5". With selectedoption "3", only the call for the third option marks
			// its image.
			if(selectedoption.equals(num))
			{
				iv.setImageResource(R.drawable.radioon);
				iv.setTag(R.drawable.radioon);
			}
	}
	else
	{
		lloption.addView(wv);
	
						
		 
			wv.getSettings().setJavaScriptEnabled(true);
			 
				wv.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						wv.loadDataWithBaseURL(null, option, "text/html", "UTF-8", "about:blank");
						
						wv.setWebViewClient(new webviewclienttask(wv,option));
						wv.setWebChromeClient(new WebChromeClient());
						// This background check differs from the one in webviewsetting. Below API
						// 16 it uses the almost-transparent alpha 1, and from 16 on the fully
						// transparent 0.
						if (Build.VERSION.SDK_INT < 16) {
							wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
						} else {
							wv.setBackgroundColor(0);

						}
						
						
						
						if(Build.VERSION.SDK_INT>=11){
						    wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						};
					}
				}, 1000); 
				    
				
				// The image is marked at once, not after the delayed load, so the radio is on
				// before the option's HTML appears. The submit branch of onClick reads the answer
				// from these images, not from the tags.
				if(selectedoption.equals(num))
				{
					iv.setImageResource(R.drawable.radioon);
					iv.setTag(R.drawable.radioon);
				}
					
	}
	
}






/**
 * Called when submit gets a Questions Error reply. tv_submit stays disabled until
 * buttonpreviousenabled, which the start and previous-question tasks call, enables it again.
 */
private void btnsubenabled() {
	// tv_previous is bound to btnpreviousquestion, so this enables the previous-question task.
	tv_submit.setEnabled(false);
	tv_previous.setEnabled(true);
}

/**
 * startExamTask passes "1" as v2, so a first question with currentquestion "1" gets previous
 * disabled and any other number, such as "4", gets it enabled. previousQuestionTask passes
 * mTotalquestions, so with 10 questions a currentquestion of "10" disables previous. v1 must not
 * be null.
 */
private void buttonpreviousenabled(String v1, String v2) {
	// Compared ignoring case. When the two values are equal, tv_previous is disabled and tv_submit
	// stays enabled.
	if(v1.equalsIgnoreCase(v2))
	{
		tv_submit.setEnabled(true);
		tv_previous.setEnabled(false);
	}
	else
	{
		tv_submit.setEnabled(true);
		tv_previous.setEnabled(true);
	}
	
}

	/**
	 * Example: qpremainingtime "1800" gives 1800000 ms, a 30-minute countdown. An empty or
	 * non-integer value makes Integer.parseInt throw NumberFormatException on the UI thread.
	 */
	private void setTimer() {
		totalTimeCountInMilliseconds = Integer.parseInt(qpremainingtime)* 1000; 
		timeBlinkInMilliseconds = 30 * 1000; 
	
	}




	/*
	 * Updates the visible timer on each tick and, when the countdown reaches
	 * zero, automatically submits the finish-exam request on a background task.
	 */
	private void startTimer()
	{
		// A screen left before its first question came gets no countdown, which would otherwise
		// finish the exam when it ran out.
		if(isFinishing()) return;
		Log.d("qpremainintime", qpremainingtime) ;
		// Set before the countdown is built, so from here on onPause and onBackPressed treat
		// countDownTimer as present.
		timerflag=true;
		// Each call creates a fresh CountDownTimer and replaces the field. onPause cancels the
		// earlier one before onResume calls this again.
		countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

			// 500 means, onTick function will be called at every 500
			// milliseconds

			@Override
			public void onTick(long leftTimeInMilliseconds) {
				// Integer division drops the fraction: 125400 ms left gives 125 seconds, drawn as
				// 00:02:05.
				seconds= leftTimeInMilliseconds / 1000;

				tvexamtimer.setText(String.format("%02d:%02d:%02d", seconds / 3600,
						(seconds % 3600) / 60, (seconds % 60)));
				// format the textview to show the easily readable format

			}

			@Override
			public void onFinish() {

				// FinishExam is sent with qpremainingtime as last set by a reply or by onResume,
				// since the ticks update seconds, not that string.
				finishExamTaskTwo ft=new finishExamTaskTwo();
				ft.execute();
			}
		}.start();

	}

	/**
	 * The FinishExam request used when the countdown ends. It shows no progress bar while it runs.
	 * On Testcompleted it shows a Time Finished dialog whose OK opens the courses screen and
	 * finishes this activity.
	 */
	private class finishExamTaskTwo extends AsyncTask<Void, Void, String> {
		private final String URL =Ipsum .siteAddress +"app/ws_exams.asmx?op=FinishExam";
		private static final String SOAP_ACTION = "http://tempuri.org/FinishExam";
		private static final String METHOD_NAME = "FinishExam";
		private static final String NAMESPACE = "http://tempuri.org/";
		/**
		 * ep3 holds an UnknownHostException, ep a timeout or other IOException, and ep1 any other
		 * exception. onPostExecute checks them in that order and reads result only when all three
		 * are null.
		 */
		private Exception ep,ep3;
		private Exception ep1;
		private Exception ep2;
		String tempfinish;
		startexamclass sec=null;

		/* Sends FinishExam with the test id, qpid, total questions, username, total time,
		   remaining time, description and correct answer marks. */
		@Override
		protected String doInBackground(Void... params) {
			SoapObject request= new SoapObject(NAMESPACE, METHOD_NAME);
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
			// Sets a JVM-wide system property, so it affects every later HTTP connection in the
			// process, not only this call.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			// With this flag, ksoap2 serializes the request in the form that ASP.NET web services
			// expect.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			// Java requires the UnknownHostException and SocketTimeoutException catches to come
			// before the IOException catch. ep3 is what separates an unknown host from other
			// network errors.
			try {
				// With debug on, the transport keeps text dumps of the request and the response.
				androidhttptransport.debug = true;

				androidhttptransport.call(SOAP_ACTION, envelope);

				// The cast and getProperty(0) expect a SoapObject body with at least one property.
				// A runtime failure in either lands in ep1.
				SoapObject objectResponse = (SoapObject) envelope.bodyIn;
				tempfinish =  objectResponse.getProperty(0).toString();

			} catch (UnknownHostException e3){
				this.ep3 = e3;
			}
			catch (SocketTimeoutException e) {
				this.ep = e;
			} catch (IOException e) {
				this.ep = e;
			} catch (Exception e) {
				this.ep1 = e;
			}

			// tempfinish is non-null only when the call and toString both succeeded. On any
			// exception it stays null, and the exception branches run first, so contains is never
			// called on it.
			return tempfinish;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// With no resolvable host the user is told to check the connection. OK opens the
			// courses screen with CLEAR_TOP, which pauses this activity; finish is not called
			// here.
			if(this.ep3 != null){
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder builder=new AlertDialog.Builder(MapMyStep_StartExamThree.this);
				builder.setCancelable(false);
				builder.setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent goback=new Intent(MapMyStep_StartExamThree.this,MapMyStep_MyCourses.class);
						goback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(goback);
						dialog.dismiss();
					}
				}).show();
			}else if(this.ep !=null){
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep));
				AlertDialog.Builder builder=new AlertDialog.Builder(MapMyStep_StartExamThree.this);
				builder.setCancelable(false);
				builder.setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent goback=new Intent(MapMyStep_StartExamThree.this,MapMyStep_MyCourses.class);
						goback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(goback);

						dialog.dismiss();
					}
				}).show();
			}
			else if (this.ep1 !=null){
				// Any other failure only hides the bar and logs. No dialog appears and the screen
				// stays as it was.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
			}
			else if(result.contains("Testcompleted")){

				// Reached only when the reply contains Testcompleted. Any other reply passes every
				// branch and nothing is shown.
				AlertDialog.Builder builder=new AlertDialog.Builder(MapMyStep_StartExamThree.this);
				builder.setCancelable(false);
				builder.setMessage("Time Finished");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent goback=new Intent(MapMyStep_StartExamThree.this,MapMyStep_MyCourses.class);
						goback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(goback);
						finish();
					}
				});
				builder.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	
	
	/* Same FinishExam request; on completion asks for confirmation before
	   returning to the courses screen. */
	private class finishExamTask extends AsyncTask<Void, Void, String> {
		private final String URL =Ipsum .siteAddress +"app/ws_exams.asmx?op=FinishExam";
		private static final String SOAP_ACTION = "http://tempuri.org/FinishExam";
		private static final String METHOD_NAME = "FinishExam";
		private static final String NAMESPACE = "http://tempuri.org/";
		private Exception ep,ep3;
		private Exception ep1;
		private Exception ep2;
		String tempfinish;
		startexamclass sec=null;

		@Override
		protected String doInBackground(Void... params) {
			SoapObject request= new SoapObject(NAMESPACE, METHOD_NAME);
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

				SoapObject objectResponse = (SoapObject) envelope.bodyIn;
				tempfinish =  objectResponse.getProperty(0).toString();

			} catch (UnknownHostException e3){
				this.ep3 = e3;
			}
			catch (SocketTimeoutException e) {
				this.ep = e;
			} catch (IOException e) {
				this.ep = e;
			} catch (Exception e) {
				this.ep1 = e;
			}

			return tempfinish;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(this.ep3 != null){
				// The failure handling matches the countdown variant. The OK handlers open the
				// courses screen, which pauses this activity, so onPause cancels the countdown and
				// saves its seconds.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder builder=new AlertDialog.Builder(MapMyStep_StartExamThree.this);
				builder.setCancelable(false);
				builder.setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent goback=new Intent(MapMyStep_StartExamThree.this,MapMyStep_MyCourses.class);
						goback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(goback);
						dialog.dismiss();
					}
				}).show();
			}else if(this.ep !=null){
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep));
				AlertDialog.Builder builder=new AlertDialog.Builder(MapMyStep_StartExamThree.this);
				builder.setCancelable(false);
				builder.setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {


						Intent goback=new Intent(MapMyStep_StartExamThree.this,MapMyStep_MyCourses.class);
						goback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(goback);

						dialog.dismiss();
					}
				}).show();
			}
			else if (this.ep1 !=null){
				// An unexpected failure only hides the bar. No dialog appears, and the exam stays
				// on screen with its countdown still running.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
			}
			else if(result.contains("Testcompleted")){

				AlertDialog.Builder builder=new AlertDialog.Builder(MapMyStep_StartExamThree.this);
				builder.setCancelable(false);
				builder.setTitle("Exam Finished");
				builder.setMessage("Do you want to finish the exam?..");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent goback=new Intent(MapMyStep_StartExamThree.this,MapMyStep_MyCourses.class);
						goback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(goback);
						finish();
					}
				});
				// By the time this dialog shows, the server has already replied Testcompleted to
				// FinishExam. Cancel only closes the dialog and leaves the question on screen.
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {


						dialog.dismiss();
					}
				});
				builder.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	

	/* Sends StopExam with the total time and the remaining time (string and
	   seconds); returns to the courses screen when the test was stopped. */
	private class stopExamTask extends AsyncTask<Void, Void, String> {
		private final String URL =Ipsum .siteAddress +"app/ws_exams.asmx?op=StopExam";
		private static final String SOAP_ACTION = "http://tempuri.org/StopExam";
		private static final String METHOD_NAME = "StopExam";
		private static final String NAMESPACE = "http://tempuri.org/";
		private Exception ep,ep3;
		private Exception ep1;
		private Exception ep2;
		String tempfinish;
		startexamclass sec=null;

		@Override
		protected String doInBackground(Void... params) {
			// Only the session id, TotalTime and the two remaining-time values are sent; the paper
			// id, username and marks are not part of this request.
			SoapObject request= new SoapObject(NAMESPACE, METHOD_NAME);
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
			pi5.setValue(qpremainingtime);
			request.addProperty(pi5);

			PropertyInfo pi6 = new PropertyInfo();
			// Unlike the QPRemainingTime1 string, this value is the long seconds from the last
			// tick. The server therefore gets both the last text value from a reply or resume and
			// the seconds the countdown actually had left.
			pi6.setName("QPRemainingTime2");
			pi6.setValue(seconds);
			request.addProperty(pi6);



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

				SoapObject objectResponse = (SoapObject) envelope.bodyIn;
				tempfinish =  objectResponse.getProperty(0).toString();

			} catch (UnknownHostException e3){
				this.ep3 = e3;
			}
			catch (SocketTimeoutException e) {
				this.ep = e;
			} catch (IOException e) {
				this.ep = e;
			} catch (Exception e) {
				this.ep1 = e;
			}

			return tempfinish;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(this.ep3 != null){
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));
				// These dialogs do not call setCancelable(false), and their OK only dismisses
				// them. After a network failure the exam therefore stays open with the countdown
				// still running.
				AlertDialog.Builder builder=new AlertDialog.Builder(MapMyStep_StartExamThree.this);

				builder.setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {


						dialog.dismiss();
					}
				}).show();
			}else if(this.ep !=null){
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep));
				AlertDialog.Builder builder=new AlertDialog.Builder(MapMyStep_StartExamThree.this);

				builder.setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				}).show();
			}
			else if (this.ep1 !=null){
				// Any other failure hides the bar and logs it, and the exam stays open.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
			}
			else if(result.contains("Teststopped")){
				Log.d("startexam exception", String.valueOf(result));
				// finish() leads to onPause, which cancels the countdown and stores its seconds
				// before the activity goes away.
				Intent goback=new Intent(MapMyStep_StartExamThree.this,MapMyStep_MyCourses.class);
				goback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(goback);
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	

	/*
	 * Web view client that tracks page loading through loadflag and loads
	 * the requested URL string as HTML data into the WebView.
	 */
	private class webviewclienttask extends WebViewClient {
		String url;
		WebView wv;

		private webviewclienttask(WebView wv, String url) {
			this.wv = wv;
			this.url = url;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// After any page finishes, loadflag is true, whether or not onPageStarted had already
			// set it.
			if(!loadflag)
			{
				loadflag=true;
			}


			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			// Set after the superclass call. A page start in any one WebView re-arms the link
			// handling for all of them, since the flag is shared.
			loadflag=true;
		}	

		/* Remember the WebView and URL; while loadflag is set, clear it and load
		   the URL string as HTML data into that WebView. */

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			wv=view;
			this.url=url;
			// A link is handled this way once per load: loadflag is cleared here and set again by
			// the next page start. The superclass returns false, so the WebView also goes on to
			// navigate to the link itself.
			if(loadflag)
			{
				loadflag=false;
				wv.loadDataWithBaseURL(null,url, "text/html", "UTF-8", "about:blank");

			}


			return super.shouldOverrideUrlLoading(view, url);

		}
	}



	/* Holds one StartExam/question record (ids, display text, timers, options). */
	private class startexamclass
	{
		/**
		 * Each task copies these from the activity fields after every reply row. onPostExecute
		 * draws from this snapshot, while the activity fields it copied stay in place for the next
		 * request.
		 */
		String selectedoption,incorrectanswermarks,qpdescription,correctanswermarks,error,usertestmasterid,
		questionid,questiontype,noofoptions,optionnumberdisplay1,questionimageurl,questiondisplay,optiondisplay1,optionnumberdisplay2,
		optiondisplay2,optionnumberdisplay3,optiondisplay3,optionnumberdisplay4,optiondisplay4,optionnumberdisplay5,optiondisplay5,
		questionnumberdisplay,currentquestion,qpremainingtime,mtotalquestions,questiondisplaytime,mtotaltime;
	}
	
	
	/**
	 * Sends PreviousQuestion with the current position, ids, marks and both remaining-time values,
	 * and parses the reply rows the same way as the other question tasks. On Test Not Completed it
	 * clears the answer controls, redraws for the reply's type and option count, and recomputes
	 * both buttons through buttonpreviousenabled.
	 */
	private class previousQuestionTask extends AsyncTask<Void, Void, startexamclass> {

		private static final String SOAP_ACTION = "http://tempuri.org/PreviousQuestion";
		private static final String METHOD_NAME = "PreviousQuestion";
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress +"app/ws_exams.asmx?op=PreviousQuestion";
		private Exception ep,ep1,ep2,ep3;
		startexamclass sec = null;

		@Override
		protected void onPreExecute() {
			// Shown before the request. Most paths of onPostExecute hide it; after an error-text
			// dialog it is hidden only when OK is pressed.
			llquestionprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override

		protected startexamclass doInBackground(Void... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi;

			pi = new PropertyInfo();
			pi.setName("currentquestion");
			pi.setValue(currentquestion);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("usertestmasterid");
			pi.setValue(usertestmasterid);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("qpid");
			pi.setValue(mqpid);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("totalquestions");
			pi.setValue(mTotalquestions);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("Username");
			pi.setValue(uname);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("QPRemainingTime2");
			// seconds is the long from the last tick, or 0 if no tick has happened yet.
			pi.setValue(seconds);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("TotalTime");
			pi.setValue(mTotaltime);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("QPRemainingTime1");
			pi.setValue(qpremainingtime);
			request.addProperty(pi);
			
			
			pi = new PropertyInfo();
			pi.setName("QPDescription");
			pi.setValue(qpdescription);
			request.addProperty(pi);
			
			pi = new PropertyInfo();
			pi.setName("CorrectAnswermarks");
			pi.setValue(correctanswermarks);
			request.addProperty(pi);
			
			pi = new PropertyInfo();
			pi.setName("inCorrectAnswermarks");
			pi.setValue(incorrectanswermarks);
			request.addProperty(pi);	
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			System.setProperty("http.keepAlive", "false");

			// set output SOAP object
			envelope.setOutputSoapObject(request);

			Log.d("previousexamrequest", String.valueOf(request));

			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			try {
				androidhttptransport .debug=true;
				androidhttptransport .call(SOAP_ACTION, envelope);
				// Get the SoapResult from the envelope body.
				SoapObject response = (SoapObject) envelope.bodyIn;
				// The rows sit three levels down: the body's first property, that object's second
				// property, and its first property. Each row is a SoapObject with a values name
				// and a Total value.
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				SoapObject resultTwo = (SoapObject) resultOne.getProperty(1);
				SoapObject allAlerts =(SoapObject) resultTwo.getProperty(0);

				Log.d("previousexamresponse", String.valueOf(allAlerts));
				int alert = allAlerts.getPropertyCount();
				// Every row is tested against every name with separate ifs, so a name that appears
				// twice leaves the later value. With zero rows the loop never runs and sec stays
				// null.
				for (int i=0; i< alert; i ++) {
					SoapObject alertOne =(SoapObject) allAlerts.getProperty(i);

					String values =alertOne.getPrimitivePropertyAsString("values").toString();

					if (values.equalsIgnoreCase("QuestionID")) {
						questionid=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("QuestionDisplayTime")) {
						questiondisplaytime=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("currentquestion")) {
						currentquestion=alertOne.getPrimitivePropertyAsString("Total").toString();

					}					
					if (values.equalsIgnoreCase("QuestionType")) {
						questiontype=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("questionnumberdisplay")) {
						questionnumberdisplay=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("questiondisplay")) {
						questiondisplay=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("questionimageurl")) {
						questionimageurl=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("noofoptions")) {
						noofoptions=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optionnumberdisplay1")) {
						optionnumberdisplay1=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optiondisplay1")) {
						optiondisplay1=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optionnumberdisplay2")) {
						optionnumberdisplay2=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optiondisplay2")) {
						optiondisplay2=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optionnumberdisplay3")) {
						optionnumberdisplay3=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optiondisplay3")) {
						optiondisplay3=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optionnumberdisplay4")) {
						optionnumberdisplay4=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optiondisplay4")) {
						optiondisplay4=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optionnumberdisplay5")) {
						optionnumberdisplay5=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optiondisplay5")) {
						optiondisplay5=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("selectedoption")) {
						selectedoption=alertOne.getPrimitivePropertyAsString("Total").toString();

					}		
					if (values.equalsIgnoreCase("error")) {
						error=alertOne.getPrimitivePropertyAsString("Total").toString();

					}		
					if (values.equalsIgnoreCase("QPDescription")) {
						qpdescription=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("CorrectAnswermarks")) {
						correctanswermarks=alertOne.getPrimitivePropertyAsString("Total").toString();

					}	
					if (values.equalsIgnoreCase("inCorrectAnswermarks")) {
						incorrectanswermarks=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("QPRemainingTime1")) {
						qpremainingtime=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("TotalTime")) {
						mTotaltime=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("totalquestions")) {
						mTotalquestions=alertOne.getPrimitivePropertyAsString("Total").toString();

					}					
					// A new snapshot is built after each row from the fields filled so far, so the
					// one left after the last row holds every value read. The TotalTime and
					// totalquestions rows update only the activity fields and are not copied into
					// it.
					sec = new startexamclass();
					sec.questionid= questionid;
					sec.questiondisplaytime = questiondisplaytime;
					sec.currentquestion = currentquestion;
					sec.questiontype=questiontype;
					sec.questionnumberdisplay=questionnumberdisplay;
					sec.questiondisplay=questiondisplay;
					sec.questionimageurl = questionimageurl;
					sec.noofoptions=noofoptions;
					sec.optionnumberdisplay1=optionnumberdisplay1;
					sec.optiondisplay1 =optiondisplay1;
					sec.optionnumberdisplay2=optionnumberdisplay2;
					sec.optiondisplay2 =optiondisplay2;
					sec.optionnumberdisplay3 =optionnumberdisplay3;
					sec.optiondisplay3 = optiondisplay3;
					sec.optionnumberdisplay4 = optionnumberdisplay4;
					sec.optiondisplay4 =optiondisplay4;
					sec.optionnumberdisplay5 =optionnumberdisplay5;
					sec.optiondisplay5 = optiondisplay5;
					sec.selectedoption= selectedoption;
					sec.error = error;
					sec.correctanswermarks = correctanswermarks;
					sec.incorrectanswermarks = incorrectanswermarks;
					sec.qpdescription = qpdescription;
					sec.qpremainingtime = qpremainingtime;
								
				}

			}catch (UnknownHostException e) {
				ep3 = e;

			}catch (SocketTimeoutException e) {
				ep = e;
			} catch (IOException e) {
				ep = e;
			} catch (Exception e) {
				ep1 = e;
			}
			return sec;

		}

		@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
		@Override
		protected void onPostExecute(startexamclass result) {

			// The ep3 and ep dialogs open the courses screen on OK without finishing this
			// activity. Starting that screen pauses this activity, and onPause then cancels the
			// countdown and saves its seconds.
			if (ep3 != null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_StartExamThree.this);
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
				// An ep1 failure hides the progress bar and says so. The activity stays on the
				// current question.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
				new AlertDialog.Builder(MapMyStep_StartExamThree.this)
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok", null).show();
			}
			else {
				// Any error text other than Test Not Completed is shown, and OK closes the exam
				// screen. result.error must have been set by a reply, because equalsIgnoreCase is
				// called on it.
				if (!(result.error.equalsIgnoreCase("Test Not Completed"))) {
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

											finish();

										}
									}).show();
				} else {
					// compareToIgnoreCase returning 0 is the same test as equalsIgnoreCase, so TF,
					// MC and MMC are matched regardless of case.
					int i = result.questiontype
							.compareToIgnoreCase("TF");
					if (i == 0) {
						scrolltext.setVisibility(View.GONE);
						// to clear the Checkbox status
						cb1.setChecked(false);
						cb2.setChecked(false);
						cb3.setChecked(false);
						cb4.setChecked(false);
						cb5.setChecked(false);
						// Unticking a ticked box fires the listener from onCreate, which already
						// recomputes count and the flags and sets tempreturn to "0". These
						// explicit resets give the same values when no box was ticked and the
						// listener never fired.
						count = 0;
						bool = false;
						bool1 = false;
						bool2 = false;
						bool3 = false;
						bool4 = false;
						tempreturn = "0";
						
						// Images and tags are reset together before the options are redrawn.
						// webviewsettingone therefore starts with every radio off when it marks
						// the saved answer.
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
						// removeAllViews drops the previous question's views first. addView
						// appends, so without this each redraw would stack the new question under
						// the old one.
						ll_option1.removeAllViews();
						ll_option2.removeAllViews();
						ll_option3.removeAllViews();
						ll_option4.removeAllViews();
						ll_option5.removeAllViews();
						// A TF question uses only the first two option rows; the other three are
						// hidden and their containers stay empty.
						tr_one.setVisibility(View.VISIBLE);
						tr_two.setVisibility(View.VISIBLE);
						tr_three.setVisibility(View.GONE);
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

						tv_questionnumber.setText(result.questionnumberdisplay);
						llquestionprogressbar.setVisibility(View.GONE);
						scrolltext.setVisibility(View.VISIBLE);
						// Here the comparison is against mTotalquestions, not against "1" as in
						// startExamTask.
						buttonpreviousenabled(result.currentquestion,mTotalquestions);
					} 
					else {
						int j = result.questiontype
								.compareToIgnoreCase("MC");
						int k = result.questiontype
								.compareToIgnoreCase("MMC");
						if (j == 0 || k == 0) {

							// Option counts are compared as strings: "3" and "4"
							// case-insensitively, "5" with equals. Any other count, or a type
							// other than TF, MC or MMC, redraws nothing and leaves
							// llquestionprogressbar visible.
							int l = result.noofoptions
									.compareToIgnoreCase("3");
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
								// MC shows the radio images and hides the checkboxes, and MMC does
								// the opposite. All five controls of each kind are switched
								// whatever the option count.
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
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends submitanswer with the current answer and the session state, and parses the reply rows
	 * like the other tasks. On Test Not Completed it draws the question the reply describes. A
	 * Questions Error reply keeps the current question and disables submit.
	 */
	private class submitExamTask extends AsyncTask<Void, Void, startexamclass> {

		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress + "app/ws_exams.asmx?op=submitanswer";
		
		private static final String SOAP_ACTION = "http://tempuri.org/submitanswer";
		private static final String METHOD_NAME = "submitanswer";

		startexamclass sec = null;

		private Exception ep, ep1, ep2, ep3;

		@Override
		protected void onPreExecute() {

			llquestionprogressbar.setVisibility(View.VISIBLE);

			super.onPreExecute();
		}

		@Override
		protected startexamclass doInBackground(Void... params) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("QuestionType");
			pi1.setValue(questiontype);
			request.addProperty(pi1);
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("checkedcount");
			// Example: an MC answer of option 3 sends checkedcount 0, selectedoption "3" and all
			// five flags false. An MMC answer with boxes 1 and 4 sends checkedcount 2,
			// selectedoption "0", and selectedoption1 and selectedoption4 true.
			pi2.setValue(count);
			request.addProperty(pi2);
			
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("selectedoption");
			// tempreturn is still null on the first question if neither a radio tap nor a box
			// change has happened yet.
			pi4.setValue(tempreturn);
			request.addProperty(pi4);
			
			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("selectedoption1");
			pi5.setValue(bool);
			request.addProperty(pi5);
			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("selectedoption2");
			pi6.setValue(bool1);
			request.addProperty(pi6);
			PropertyInfo pi7 = new PropertyInfo();
			pi7.setName("selectedoption3");
			pi7.setValue(bool2);
			request.addProperty(pi7);
			PropertyInfo pi8 = new PropertyInfo();
			pi8.setName("selectedoption4");
			pi8.setValue(bool3);
			request.addProperty(pi8);
			PropertyInfo pi9 = new PropertyInfo();
			pi9.setName("selectedoption5");
			pi9.setValue(bool4);
			request.addProperty(pi9);

			PropertyInfo pi10 = new PropertyInfo();
			pi10.setName("usertestmasterid");
			pi10.setValue(usertestmasterid);
			request.addProperty(pi10);

			PropertyInfo pi11 = new PropertyInfo();
			pi11.setName("questionid");
			pi11.setValue(questionid);
			request.addProperty(pi11);

			PropertyInfo pi12 = new PropertyInfo();
			pi12.setName("CorrectAnswermarks");
			pi12.setValue(correctanswermarks);
			request.addProperty(pi12);

			PropertyInfo pi13 = new PropertyInfo();
			pi13.setName("inCorrectAnswermarks");
			pi13.setValue(incorrectanswermarks);
			request.addProperty(pi13);

			PropertyInfo pi14 = new PropertyInfo();
			pi14.setName("qpid");
			pi14.setValue(mqpid);
			request.addProperty(pi14);

			PropertyInfo pi15 = new PropertyInfo();
			pi15.setName("totalquestions");
			pi15.setValue(mTotalquestions);
			request.addProperty(pi15);

			PropertyInfo pi16 = new PropertyInfo();
			pi16.setName("currentquestion");
			pi16.setValue(currentquestion);
			request.addProperty(pi16);

			PropertyInfo pi17 = new PropertyInfo();
			pi17.setName("Username");
			pi17.setValue(uname);
			request.addProperty(pi17);

			PropertyInfo pi18 = new PropertyInfo();
			pi18.setName("QPRemainingTime1");
			pi18.setValue(qpremainingtime);
			request.addProperty(pi18);
			
			PropertyInfo pi19 = new PropertyInfo();
			pi19.setName("QPRemainingTime2");
			// Both remaining-time values go out: the string last set by a reply or by onResume,
			// and the long from the last tick.
			pi19.setValue(seconds);
			request.addProperty(pi19);

			PropertyInfo pi20 = new PropertyInfo();
			pi20.setName("TotalTime");
			pi20.setValue(mTotaltime);
			request.addProperty(pi20);

			PropertyInfo pi21 = new PropertyInfo();
			pi21.setName("QPDescription");
			pi21.setValue(qpdescription);
			request.addProperty(pi21);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);

			Log.d("submitexamrequest", String.valueOf(request));
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;

				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject body = (SoapObject) envelope.bodyIn;
				// The same three-level path to the rows as in previousQuestionTask.
				SoapObject mTop = (SoapObject) body.getProperty(0);

				SoapObject mDataSet = (SoapObject) mTop.getProperty(1);

				SoapObject mNewDataSet = (SoapObject) mDataSet.getProperty(0);
				
				Log.d("submitexamresponse", String.valueOf(mNewDataSet));

				int alert = mNewDataSet.getPropertyCount();
				// Separate ifs per name mean a later duplicate wins, and zero rows leave sec null.
				// A reply without an error row keeps the error text from the earlier reply.
				for (int n = 0; n < alert; ++n) {
					SoapObject alerts = (SoapObject) mNewDataSet.getProperty(n);

					String values = alerts.getPrimitivePropertyAsString("values").toString();

					if (values.equalsIgnoreCase("QuestionID")) {
						questionid = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("QuestionDisplayTime")) {
						questiondisplaytime = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("currentquestion")) {
						currentquestion = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("QuestionType")) {
						questiontype = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					if (values.equalsIgnoreCase("questionnumberdisplay")) {
						questionnumberdisplay = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					if (values.equalsIgnoreCase("questiondisplay")) {
						questiondisplay = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("questionimageurl")) {
						questionimageurl = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("noofoptions")) {
						noofoptions = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("optionnumberdisplay1")) {
						optionnumberdisplay1 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					
					if (values.equalsIgnoreCase("optiondisplay1")) {
						optiondisplay1 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					

					if (values.equalsIgnoreCase("optionnumberdisplay2")) {
						optionnumberdisplay2 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					
					if (values.equalsIgnoreCase("optiondisplay2")) {
						optiondisplay2 = alerts.getPrimitivePropertyAsString("Total").toString();
					}					

					if (values.equalsIgnoreCase("optionnumberdisplay3")) {
						optionnumberdisplay3 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					
					if (values.equalsIgnoreCase("optiondisplay3")) {
						optiondisplay3 = alerts.getPrimitivePropertyAsString("Total").toString();
					}					

					if (values.equalsIgnoreCase("optionnumberdisplay4")) {
						optionnumberdisplay4 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					
					if (values.equalsIgnoreCase("optiondisplay4")) {
						optiondisplay4 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					if (values.equalsIgnoreCase("optionnumberdisplay5")) {
						optionnumberdisplay5 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					if (values.equalsIgnoreCase("optiondisplay5")) {
						optiondisplay5 = alerts.getPrimitivePropertyAsString("Total").toString();
					}					

					if (values.equalsIgnoreCase("selectedoption")) {
						selectedoption = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("error")) {
						error = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("QPDescription")) {
						qpdescription = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("CorrectAnswermarks")) {
						correctanswermarks = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("inCorrectAnswermarks")) {
						incorrectanswermarks = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("QPRemainingTime1")) {
						qpremainingtime = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("TotalTime")) {
						mTotaltime = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (values.equalsIgnoreCase("totalquestions")) {
						mTotalquestions = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					// Rebuilt after every row, so the last one carries all values read so far. The
					// TotalTime and totalquestions rows update only the activity fields.
					sec = new startexamclass();
					
					sec.questionid=questionid;
					sec.questiondisplaytime=questiondisplaytime;
					sec.currentquestion=currentquestion;
					sec.questiontype=questiontype;
					sec.questionnumberdisplay=questionnumberdisplay;
					sec.questiondisplay=questiondisplay;
					sec.questionimageurl=questionimageurl;
					sec.noofoptions=noofoptions;
					sec.optionnumberdisplay1=optionnumberdisplay1;
					sec.optiondisplay1=optiondisplay1;
					sec.optionnumberdisplay2=optionnumberdisplay2;
					sec.optiondisplay2=optiondisplay2;
					sec.optionnumberdisplay3=optionnumberdisplay3;
					sec.optiondisplay3=optiondisplay3;
					sec.optionnumberdisplay4=optionnumberdisplay4;
					sec.optiondisplay4=optiondisplay4;
					sec.optionnumberdisplay5=optionnumberdisplay5;
					sec.optiondisplay5=optiondisplay5;
					sec.selectedoption=selectedoption;
					sec.error=error;
					sec.correctanswermarks=correctanswermarks;
					sec.incorrectanswermarks=incorrectanswermarks;
					sec.qpdescription=qpdescription;
					sec.qpremainingtime=qpremainingtime;
				}

			}

			catch (UnknownHostException e) {
				ep3 = e;

			} catch (SocketTimeoutException e) {
				ep = e;

			} catch (IOException e1) {

				ep = e1;

			} catch (Exception e) {

				ep1 = e;

			}

			return sec;

		}
		// Shows the next question with its options, or an error dialog.
		@SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
		@Override
		protected void onPostExecute(startexamclass result) {
			if(ep3!=null){
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));
				// OK opens the courses screen. This pauses the activity, so onPause cancels the
				// countdown, saves its seconds and sets stopexam, which shows the pause dialog if
				// the user returns to this screen.
				AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(MapMyStep_StartExamThree.this);
				alertDialogBuilder1.setCancelable(false);  
				alertDialogBuilder1.setMessage("Check Internet connection").
				setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						Intent ik = new Intent(MapMyStep_StartExamThree.this, MapMyStep_MyCourses.class);
	    		    	ik.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				startActivity(ik);
	    				dialog.dismiss();
					}
				}).show();
			}else if(ep!=null){
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep));
				AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(MapMyStep_StartExamThree.this);
				alertDialogBuilder1.setCancelable(false);
				alertDialogBuilder1.setMessage("Unable to connect to network try again...").
				setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						Intent ik = new Intent(MapMyStep_StartExamThree.this, MapMyStep_MyCourses.class);
	    		    	ik.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				startActivity(ik);
	    				dialog.dismiss();
					}
				}).show();
			
			}else if(ep1!=null){
				// This path hides the progress bar and says so, and stays on the question; tv_previous
				// is not enabled here.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
				new AlertDialog.Builder(MapMyStep_StartExamThree.this).setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", null).show();
			}else if(result.error.equalsIgnoreCase("Questions Error")){
				llquestionprogressbar.setVisibility(View.GONE);
				// Submit is disabled and previous enabled. Only buttonpreviousenabled turns submit
				// back on, so the user has to step back before submitting again.
				btnsubenabled();
			}else if(result.error.equalsIgnoreCase("Test Not Completed")){
				// Unlike previousQuestionTask, these branches enable tv_previous directly and do
				// not call buttonpreviousenabled, so tv_submit keeps whatever state it had.
				if(result.questiontype.equalsIgnoreCase("TF")){
					scrolltext.setVisibility(View.GONE);
					// The same reset as in previousQuestionTask: unticking fires the box listener,
					// and the explicit values cover boxes that were already clear.
					cb1.setChecked(false);cb2.setChecked(false);cb3.setChecked(false);cb4.setChecked(false);cb5.setChecked(false);
					count=0;bool=false;bool1=false;bool2=false;bool3=false;bool4=false;tempreturn="0";
					iv_option1.setImageResource(R.drawable.radiooff);iv_option1.setTag(R.drawable.radiooff);
					iv_option2.setImageResource(R.drawable.radiooff);iv_option2.setTag(R.drawable.radiooff);
					iv_option3.setImageResource(R.drawable.radiooff);iv_option3.setTag(R.drawable.radiooff);
					iv_option4.setImageResource(R.drawable.radiooff);iv_option4.setTag(R.drawable.radiooff);
					iv_option5.setImageResource(R.drawable.radiooff);iv_option5.setTag(R.drawable.radiooff);
					cb1.setVisibility(View.GONE);cb2.setVisibility(View.GONE);cb3.setVisibility(View.GONE);cb4.setVisibility(View.GONE);cb5.setVisibility(View.GONE);
					iv_option1.setVisibility(View.VISIBLE);iv_option2.setVisibility(View.VISIBLE);iv_option3.setVisibility(View.VISIBLE);iv_option4.setVisibility(View.VISIBLE);iv_option5.setVisibility(View.VISIBLE);
					// The containers are emptied before the new views are appended, so only the
					// new question is shown.
					ll_question.removeAllViews();ll_option1.removeAllViews();ll_option2.removeAllViews();ll_option3.removeAllViews();ll_option4.removeAllViews();ll_option5.removeAllViews();
					tr_one.setVisibility(View.VISIBLE);tr_two.setVisibility(View.VISIBLE);tr_three.setVisibility(View.GONE);tr_four.setVisibility(View.GONE);tr_five.setVisibility(View.GONE);
					// A fresh WebView is created for each fragment even when the fragment is plain
					// text. Only fragments with an image attach it to the layout.
					wv_question=new WebView(mcontext);webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
					wv_option1=new WebView(mcontext);webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,"1",ll_option1,tv_option1);
					wv_option2=new WebView(mcontext);webviewsettingone(iv_option2, wv_option2, result.optiondisplay2,result.selectedoption,"2",ll_option2,tv_option2);
					tv_questionnumber.setText(result.questionnumberdisplay);
					// tv_previous is enabled only after a question has been drawn, so it stays in
					// whatever state it had on every failure path.
					llquestionprogressbar.setVisibility(View.GONE);scrolltext.setVisibility(View.VISIBLE);tv_previous.setEnabled(true);
				}else if(result.questiontype.equalsIgnoreCase("MC") || result.questiontype.equalsIgnoreCase("MMC")){
					// Option counts other than "3", "4" or "5" draw nothing and leave
					// llquestionprogressbar showing. MC and MMC differ only in which answer
					// controls are visible.
					if(result.noofoptions.equals("3")){
						cb1.setChecked(false);cb2.setChecked(false);cb3.setChecked(false);cb4.setChecked(false);cb5.setChecked(false);
						count=0;bool=false;bool1=false;bool2=false;bool3=false;bool4=false;tempreturn="0";
						iv_option1.setImageResource(R.drawable.radiooff);iv_option1.setTag(R.drawable.radiooff);
						iv_option2.setImageResource(R.drawable.radiooff);iv_option2.setTag(R.drawable.radiooff);
						iv_option3.setImageResource(R.drawable.radiooff);iv_option3.setTag(R.drawable.radiooff);
						iv_option4.setImageResource(R.drawable.radiooff);iv_option4.setTag(R.drawable.radiooff);
						iv_option5.setImageResource(R.drawable.radiooff);iv_option5.setTag(R.drawable.radiooff);
						if(result.questiontype.equalsIgnoreCase("MC")){
							cb1.setVisibility(View.GONE);cb2.setVisibility(View.GONE);cb3.setVisibility(View.GONE);cb4.setVisibility(View.GONE);cb5.setVisibility(View.GONE);
							iv_option1.setVisibility(View.VISIBLE);iv_option2.setVisibility(View.VISIBLE);iv_option3.setVisibility(View.VISIBLE);iv_option4.setVisibility(View.VISIBLE);iv_option5.setVisibility(View.VISIBLE);
						}else{
							cb1.setVisibility(View.VISIBLE);cb2.setVisibility(View.VISIBLE);cb3.setVisibility(View.VISIBLE);cb4.setVisibility(View.VISIBLE);cb5.setVisibility(View.VISIBLE);
							iv_option1.setVisibility(View.GONE);iv_option2.setVisibility(View.GONE);iv_option3.setVisibility(View.GONE);iv_option4.setVisibility(View.GONE);iv_option5.setVisibility(View.GONE);	
						}
						ll_question.removeAllViews();ll_option1.removeAllViews();ll_option2.removeAllViews();ll_option3.removeAllViews();ll_option4.removeAllViews();ll_option5.removeAllViews();
						tr_one.setVisibility(View.VISIBLE);tr_two.setVisibility(View.VISIBLE);tr_three.setVisibility(View.VISIBLE);tr_four.setVisibility(View.GONE);tr_five.setVisibility(View.GONE);
						wv_question=new WebView(mcontext);webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
						wv_option1=new WebView(mcontext);webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,"1",ll_option1,tv_option1);
						wv_option2=new WebView(mcontext);webviewsettingone(iv_option2, wv_option2, result.optiondisplay2,result.selectedoption,"2",ll_option2,tv_option2);
						wv_option3 = new WebView(mcontext);webviewsettingone(iv_option3, wv_option3, result.optiondisplay3,result.selectedoption,"3",ll_option3,tv_option3);
						tv_questionnumber.setText(result.questionnumberdisplay);
						llquestionprogressbar.setVisibility(View.GONE);tv_previous.setEnabled(true);
					}else if(result.noofoptions.equals("4")){
						cb1.setChecked(false);cb2.setChecked(false);cb3.setChecked(false);cb4.setChecked(false);cb5.setChecked(false);
						count=0;bool=false;bool1=false;bool2=false;bool3=false;bool4=false;tempreturn="0";
						iv_option1.setImageResource(R.drawable.radiooff);iv_option1.setTag(R.drawable.radiooff);
						iv_option2.setImageResource(R.drawable.radiooff);iv_option2.setTag(R.drawable.radiooff);
						iv_option3.setImageResource(R.drawable.radiooff);iv_option3.setTag(R.drawable.radiooff);
						iv_option4.setImageResource(R.drawable.radiooff);iv_option4.setTag(R.drawable.radiooff);
						iv_option5.setImageResource(R.drawable.radiooff);iv_option5.setTag(R.drawable.radiooff);
						if(result.questiontype.equalsIgnoreCase("MC")){
							cb1.setVisibility(View.GONE);cb2.setVisibility(View.GONE);cb3.setVisibility(View.GONE);cb4.setVisibility(View.GONE);cb5.setVisibility(View.GONE);
							iv_option1.setVisibility(View.VISIBLE);iv_option2.setVisibility(View.VISIBLE);iv_option3.setVisibility(View.VISIBLE);iv_option4.setVisibility(View.VISIBLE);iv_option5.setVisibility(View.VISIBLE);
						}else{
							cb1.setVisibility(View.VISIBLE);cb2.setVisibility(View.VISIBLE);cb3.setVisibility(View.VISIBLE);cb4.setVisibility(View.VISIBLE);cb5.setVisibility(View.VISIBLE);
							iv_option1.setVisibility(View.GONE);iv_option2.setVisibility(View.GONE);iv_option3.setVisibility(View.GONE);iv_option4.setVisibility(View.GONE);iv_option5.setVisibility(View.GONE);	
						}
						ll_question.removeAllViews();ll_option1.removeAllViews();ll_option2.removeAllViews();ll_option3.removeAllViews();ll_option4.removeAllViews();ll_option5.removeAllViews();
						tr_one.setVisibility(View.VISIBLE);tr_two.setVisibility(View.VISIBLE);tr_three.setVisibility(View.VISIBLE);tr_four.setVisibility(View.VISIBLE);tr_five.setVisibility(View.GONE);
						wv_question=new WebView(mcontext);webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
						wv_option1=new WebView(mcontext);webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,"1",ll_option1,tv_option1);
						wv_option2=new WebView(mcontext);webviewsettingone(iv_option2, wv_option2, result.optiondisplay2,result.selectedoption,"2",ll_option2,tv_option2);
						wv_option3 = new WebView(mcontext);webviewsettingone(iv_option3, wv_option3, result.optiondisplay3,result.selectedoption,"3",ll_option3,tv_option3);
						wv_option4 = new WebView(mcontext);webviewsettingone(iv_option4, wv_option4, result.optiondisplay4,result.selectedoption,"4",ll_option4,tv_option4);
						tv_questionnumber.setText(result.questionnumberdisplay);
						llquestionprogressbar.setVisibility(View.GONE);tv_previous.setEnabled(true);
					}else if(result.noofoptions.equals("5")){
						cb1.setChecked(false);cb2.setChecked(false);cb3.setChecked(false);cb4.setChecked(false);cb5.setChecked(false);
						count=0;bool=false;bool1=false;bool2=false;bool3=false;bool4=false;tempreturn="0";
						iv_option1.setImageResource(R.drawable.radiooff);iv_option1.setTag(R.drawable.radiooff);
						iv_option2.setImageResource(R.drawable.radiooff);iv_option2.setTag(R.drawable.radiooff);
						iv_option3.setImageResource(R.drawable.radiooff);iv_option3.setTag(R.drawable.radiooff);
						iv_option4.setImageResource(R.drawable.radiooff);iv_option4.setTag(R.drawable.radiooff);
						iv_option5.setImageResource(R.drawable.radiooff);iv_option5.setTag(R.drawable.radiooff);
						if(result.questiontype.equalsIgnoreCase("MC")){
							cb1.setVisibility(View.GONE);cb2.setVisibility(View.GONE);cb3.setVisibility(View.GONE);cb4.setVisibility(View.GONE);cb5.setVisibility(View.GONE);
							iv_option1.setVisibility(View.VISIBLE);iv_option2.setVisibility(View.VISIBLE);iv_option3.setVisibility(View.VISIBLE);iv_option4.setVisibility(View.VISIBLE);iv_option5.setVisibility(View.VISIBLE);
						}else{
							cb1.setVisibility(View.VISIBLE);cb2.setVisibility(View.VISIBLE);cb3.setVisibility(View.VISIBLE);cb4.setVisibility(View.VISIBLE);cb5.setVisibility(View.VISIBLE);
							iv_option1.setVisibility(View.GONE);iv_option2.setVisibility(View.GONE);iv_option3.setVisibility(View.GONE);iv_option4.setVisibility(View.GONE);iv_option5.setVisibility(View.GONE);	
						}
						ll_question.removeAllViews();ll_option1.removeAllViews();ll_option2.removeAllViews();ll_option3.removeAllViews();ll_option4.removeAllViews();ll_option5.removeAllViews();
						tr_one.setVisibility(View.VISIBLE);tr_two.setVisibility(View.VISIBLE);tr_three.setVisibility(View.VISIBLE);tr_four.setVisibility(View.VISIBLE);tr_five.setVisibility(View.VISIBLE);
						wv_question=new WebView(mcontext);webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
						wv_option1=new WebView(mcontext);webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,"1",ll_option1,tv_option1);
						wv_option2=new WebView(mcontext);webviewsettingone(iv_option2, wv_option2, result.optiondisplay2,result.selectedoption,"2",ll_option2,tv_option2);
						wv_option3 = new WebView(mcontext);webviewsettingone(iv_option3, wv_option3, result.optiondisplay3,result.selectedoption,"3",ll_option3,tv_option3);
						wv_option4 = new WebView(mcontext);webviewsettingone(iv_option4, wv_option4, result.optiondisplay4,result.selectedoption,"4",ll_option4,tv_option4);
						wv_option5 = new WebView(mcontext);webviewsettingone(iv_option5, wv_option5, result.optiondisplay5,result.selectedoption,"5",ll_option5,tv_option5);
						tv_questionnumber.setText(result.questionnumberdisplay);
						llquestionprogressbar.setVisibility(View.GONE);tv_previous.setEnabled(true);
					}
				}
			}else{
				// For any other error text, llquestionprogressbar stays visible behind the dialog.
				// OK hides it just before the courses screen opens and this activity finishes.
				AlertDialog.Builder ad = new AlertDialog.Builder(mcontext);
		    	ad.setCancelable(false);
		    	ad.setMessage(result.error)
		    	.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    	@Override
		    	public void onClick(DialogInterface dialog, int which) {
		    		llquestionprogressbar.setVisibility(View.GONE);
		    		Intent ik = new Intent(MapMyStep_StartExamThree.this, MapMyStep_MyCourses.class);
	    		    ik.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			startActivity(ik);
			    	finish();
		    	}
		    	}).show();
			}
			super.onPostExecute(result);
		}
	}



		/**
		 * Fetches the current question in the background and builds its screen when the fetch
		 * ends.
		 */
	// ///// AsyncTask to start Exam
	@SuppressLint("SetJavaScriptEnabled") private class startExamTask extends
			AsyncTask<Void, Void, startexamclass> {

		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = "http://tempuri.org/PreExam";
		private static final String METHOD_NAME = "PreExam";
		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=PreExam";
		private Exception ep,ep1,ep2,ep3;
		startexamclass sec = null;
		@Override
		protected void onPreExecute() {
			// The first load uses llprogressbar rather than llquestionprogressbar, which the later
			// question tasks use.
			llprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected startexamclass doInBackground(Void... params) {
			// Only qpid, packid and Username are sent. usertestmasterid is not known yet and comes
			// back in the reply.
			SoapObject mrequest = new SoapObject(NAMESPACE, METHOD_NAME);


			PropertyInfo PI1 = new PropertyInfo();
			PI1.setName("qpid");
			PI1.setValue(mqpid);
			mrequest.addProperty(PI1);

			PropertyInfo PI2 = new PropertyInfo();
			PI2.setName("packid");
			PI2.setValue(mPackageid);
			mrequest.addProperty(PI2);

			PropertyInfo PI3 = new PropertyInfo();
			PI3.setName("Username");
			PI3.setValue(uname);
			mrequest.addProperty(PI3);


			SoapSerializationEnvelope msoapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");

			msoapEnvelope.setOutputSoapObject(mrequest);
			Log.d("startexamrequest",String.valueOf(mrequest));
			msoapEnvelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, msoapEnvelope);
				SoapObject response = (SoapObject) msoapEnvelope.bodyIn;
				SoapObject statusresponse = (SoapObject) response
						.getProperty(0);
				SoapObject statusresponse1 = (SoapObject) statusresponse
						.getProperty(1);
				// The same three-level path to the rows as in the other question tasks.
				SoapObject pack = (SoapObject) statusresponse1.getProperty(0);
				Log.d("startexamresponse",String.valueOf(pack));
				String values = null;

				int alert = pack.getPropertyCount();

				// Each row names a field in "values" and carries its value in "Total".
				for (int j = 0; j < alert; j++) {
					SoapObject package1 = (SoapObject) pack.getProperty(j);
					values = package1.getPrimitivePropertyAsString("values")
							.toString();

					if (values.equalsIgnoreCase("QuestionID")) {
						questionid = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("QuestionDisplayTime")) {
						questiondisplaytime = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("currentquestion")) {
						currentquestion = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("QuestionType")) {
						questiontype = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("questionnumberdisplay")) {
						questionnumberdisplay = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("questiondisplay")) {
						questiondisplay = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}



					if (values.equalsIgnoreCase("questionimageurl")) {
						questionimageurl = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}

					if (values.equalsIgnoreCase("noofoptions")) {
						noofoptions = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optionnumberdisplay1")) {
						optionnumberdisplay1 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optiondisplay1")) {
						optiondisplay1 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optionnumberdisplay2")) {
						optionnumberdisplay2 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optiondisplay2")) {
						optiondisplay2 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optionnumberdisplay3")) {
						optionnumberdisplay3 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optiondisplay3")) {
						optiondisplay3 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optionnumberdisplay4")) {
						optionnumberdisplay4 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optiondisplay4")) {
						optiondisplay4 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optionnumberdisplay5")) {
						optionnumberdisplay5 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optiondisplay5")) {
						optiondisplay5 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("selectedoption")) {
						selectedoption = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("error")) {
						error = package1.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("QPDescription")) {
						qpdescription = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("CorrectAnswermarks")) {
						correctanswermarks = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("inCorrectAnswermarks")) {
						incorrectanswermarks = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("QPRemainingTime1")) {
						qpremainingtime = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}

					// The only reply that sets usertestmasterid, which every later request sends
					// back.
					if (values.equalsIgnoreCase("usertestmasterid")) {
						usertestmasterid = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("TotalTime")) {
						mTotaltime = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}

					if (values.equalsIgnoreCase("totalquestions")) {
						mTotalquestions = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}

					// Unlike the other tasks, this snapshot also carries usertestmasterid. It is
					// still rebuilt after every row.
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
			// Null when the call failed or the reply held no rows.
			return sec;
		}
			
			// Shows an error dialog, or lays out the question and its options by question type
			@SuppressWarnings("null")
			@SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
			@Override
			protected void onPostExecute(startexamclass result)
			{
				// This runs before any exception check. A failed call returns no result, which
				// the checks below report.
				if(result!=null)
					Log.d("error", result.error);
				
				// The ep3 and ep dialogs open the courses screen on OK. The countdown never
				// started, so onPause has nothing to cancel or save.
				if(ep3!=null)
				{
					llprogressbar.setVisibility(View.GONE);
					Log.d("startexam exception", String.valueOf(ep3));
					AlertDialog.Builder b = new AlertDialog.Builder(MapMyStep_StartExamThree.this);
					b.setCancelable(false);
					b.setMessage("Check Internet connection")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which)
							{
								Intent i=new Intent(MapMyStep_StartExamThree.this, MapMyStep_MyCourses.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								dialog.dismiss();
							}
						}).show();
				}
				else if(ep!=null)
				{
					llprogressbar.setVisibility(View.GONE);
					setSupportProgressBarIndeterminateVisibility(false);
					Log.d("startexam exception", String.valueOf(ep));
					AlertDialog.Builder b = new AlertDialog.Builder(MapMyStep_StartExamThree.this);
					b.setCancelable(false);
					b.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which)
							{
								Intent i=new Intent(MapMyStep_StartExamThree.this, MapMyStep_MyCourses.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								dialog.dismiss();
							}
						}).show();
				}
				else if(ep1!=null)
				{
					// Any other failure hides the progress bar and logs only. The screen stays
					// open with no question drawn and no countdown running.
					llprogressbar.setVisibility(View.GONE);
					setSupportProgressBarIndeterminateVisibility(false);
					Log.d("startexam exception", String.valueOf(ep1));
					
				}
				else
				{
					// contains is case-sensitive and matches the text anywhere in the error. This
					// branch and the next end the same way: the error is shown, and OK opens the
					// courses screen and finishes this activity.
					if(result.error.contains("Previous Exams Not FInished"))
					{
						AlertDialog.Builder	builder=new AlertDialog.Builder(mcontext); 
						builder.setCancelable(false);
						builder.setMessage(result.error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								llprogressbar.setVisibility(View.GONE);
								Intent intent=new Intent(MapMyStep_StartExamThree.this , MapMyStep_MyCourses.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						}).show();
					}
					else if(!result.error.equalsIgnoreCase("Test Not Completed"))
					{
						AlertDialog.Builder	builder=new AlertDialog.Builder(mcontext);
						builder.setCancelable(false);
						builder.setMessage(result.error)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								llprogressbar.setVisibility(View.GONE);
								Intent intent=new Intent(MapMyStep_StartExamThree.this , MapMyStep_MyCourses.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						}).show();
					}
					else
					{
						// On the first load, the countdown starts only when the error is Test Not
						// Completed and the type is TF, MC or MMC. Here it starts before the
						// question is laid out.
						if(result.questiontype.equalsIgnoreCase("TF"))
						{
							setTimer();
							startTimer();
							
							tv_testpackagetitle.setText(result.qpdescription);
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
							ll_option1.removeAllViews();
							ll_option2.removeAllViews();
							ll_option3.removeAllViews();
							ll_option4.removeAllViews();
							ll_option5.removeAllViews();
							ll_question.removeAllViews();
							tr_one.setVisibility(View.VISIBLE);
							tr_two.setVisibility(View.VISIBLE);
							tr_three.setVisibility(View.GONE);
							tr_four.setVisibility(View.GONE);
							tr_five.setVisibility(View.GONE);
							wv_question=new WebView(mcontext);
							
							webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
							wv_option1=new WebView(mcontext);
							 String n="1",n1 = "2";
							
							webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,n,ll_option1,tv_option1);
							
							wv_option2=new WebView(mcontext);
							webviewsettingone(iv_option2,wv_option2,result.optiondisplay2,result.selectedoption,n1,ll_option2,tv_option2);
							
			    			llprogressbar.setVisibility(View.GONE);
			    			tv_questionnumber.setText(result.questionnumberdisplay);
			    			
			    			// With v2 "1", previous is disabled when the first question shown is
			    			// question 1 and enabled for any other currentquestion, such as "4".
			    			buttonpreviousenabled(result.currentquestion,"1");
						}
						else if(result.questiontype.equalsIgnoreCase("MC") || result.questiontype.equalsIgnoreCase("MMC"))
						{
						// For MC and MMC the countdown starts before the option count is checked.
						// A count other than "3", "4" or "5" therefore leaves it running with no
						// question drawn and llprogressbar still visible.
						tv_testpackagetitle.setText(result.qpdescription);
						setTimer();
						startTimer();
						
						if(result.noofoptions.equals("3"))
						{
							// No ticks or radio images are reset on this first draw, since
							// onCreate left every radio image off. MC shows the radio images and
							// MMC the checkboxes.
							if(result.questiontype.equalsIgnoreCase("MC"))
							{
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
							}
							else
							{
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
							ll_option1.removeAllViews();
							ll_option2.removeAllViews();
							ll_option3.removeAllViews();
							ll_option4.removeAllViews();
							ll_option5.removeAllViews();
							ll_question.removeAllViews();
							tr_one.setVisibility(View.VISIBLE);
							tr_two.setVisibility(View.VISIBLE);
							tr_three.setVisibility(View.VISIBLE);
							tr_four.setVisibility(View.GONE);
							tr_five.setVisibility(View.GONE);
							wv_question=new WebView(mcontext);
							
							webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
							wv_option1=new WebView(mcontext);
							 String n="1",n1 = "2",n2 = "3";
							 
							webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,n,ll_option1,tv_option1);
							
							wv_option2=new WebView(mcontext);
							webviewsettingone(iv_option2,wv_option2,result.optiondisplay2,result.selectedoption,n1,ll_option2,tv_option2);
							
							wv_option3=new WebView(mcontext);
							webviewsettingone(iv_option3,wv_option3,result.optiondisplay3,result.selectedoption,n2,ll_option3,tv_option3);
							
			    			llprogressbar.setVisibility(View.GONE);
			    			tv_questionnumber.setText(result.questionnumberdisplay);
			    			
			    			buttonpreviousenabled(result.currentquestion,"1");
						}
						else if(result.noofoptions.equals("4"))
						{
							if(result.questiontype.equalsIgnoreCase("MC"))
							{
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
							}
							else
							{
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
							ll_option1.removeAllViews();
							ll_option2.removeAllViews();
							ll_option3.removeAllViews();
							ll_option4.removeAllViews();
							ll_option5.removeAllViews();
							ll_question.removeAllViews();
							tr_one.setVisibility(View.VISIBLE);
							tr_two.setVisibility(View.VISIBLE);
							tr_three.setVisibility(View.VISIBLE);
							tr_four.setVisibility(View.VISIBLE);
							tr_five.setVisibility(View.GONE);
							wv_question=new WebView(mcontext);
							
							webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
								wv_option1=new WebView(mcontext);
							 String n="1",n1 = "2",n2 = "3",n3 = "4";
							 
							webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,n,ll_option1,tv_option1);
								
								wv_option2=new WebView(mcontext);
								webviewsettingone(iv_option2,wv_option2,result.optiondisplay2,result.selectedoption,n1,ll_option2,tv_option2);
								
								wv_option3=new WebView(mcontext);
								webviewsettingone(iv_option3,wv_option3,result.optiondisplay3,result.selectedoption,n2,ll_option3,tv_option3);
								wv_option4=new WebView(mcontext);
								webviewsettingone(iv_option4,wv_option4,result.optiondisplay4,result.selectedoption,n3,ll_option4,tv_option4);
								
				    			llprogressbar.setVisibility(View.GONE);
				    			tv_questionnumber.setText(result.questionnumberdisplay);
				    			
				    			buttonpreviousenabled(result.currentquestion,"1");
						}
						else if(result.noofoptions.equals("5"))
						{
							if(result.questiontype.equalsIgnoreCase("MC"))
							{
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
							}
							else
							{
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
							
							ll_option1.removeAllViews();
							ll_option2.removeAllViews();
							ll_option3.removeAllViews();
							ll_option4.removeAllViews();
							ll_option5.removeAllViews();
							ll_question.removeAllViews();
							tr_one.setVisibility(View.VISIBLE);
							tr_two.setVisibility(View.VISIBLE);
							tr_three.setVisibility(View.VISIBLE);
							tr_four.setVisibility(View.VISIBLE);
							tr_five.setVisibility(View.VISIBLE);
							wv_question=new WebView(mcontext);
							
							webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
								wv_option1=new WebView(mcontext);
							 String n="1",n1 = "2",n2 = "3",n3 = "4",n4 = "5";
							 
							webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,n,ll_option1,tv_option1);
								
								wv_option2=new WebView(mcontext);
								webviewsettingone(iv_option2,wv_option2,result.optiondisplay2,result.selectedoption,n1,ll_option2,tv_option2);
								
								wv_option3=new WebView(mcontext);
								webviewsettingone(iv_option3,wv_option3,result.optiondisplay3,result.selectedoption,n2,ll_option3,tv_option3);
								wv_option4=new WebView(mcontext);
								webviewsettingone(iv_option4,wv_option4,result.optiondisplay4,result.selectedoption,n3,ll_option4,tv_option4);
								
								wv_option5=new WebView(mcontext);
								webviewsettingone(iv_option5,wv_option5,result.optiondisplay5,result.selectedoption,n4,ll_option5,tv_option5);
								
				    			llprogressbar.setVisibility(View.GONE);
				    			tv_questionnumber.setText(result.questionnumberdisplay);
				    			
				    			buttonpreviousenabled(result.currentquestion,"1");
						}
						}
					}
				}
				super.onPostExecute(result);
			}
	}
}
