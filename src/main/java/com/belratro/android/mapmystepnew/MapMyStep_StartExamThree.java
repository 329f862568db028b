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
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.Timer;
import java.util.TimerTask;

/**
 * DefaultLocale is suppressed for String.format in showTimer, which uses the device locale.
 */
@SuppressLint("DefaultLocale")
public class MapMyStep_StartExamThree extends ActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	TextView tv_username, tv_testpackagetitle,tv_totaltime,tv_test_title,tv_totalquestion;
	String uname;
	SharedPreferences pref;
	LinearLayout ll_option1,ll_option2,ll_option3,ll_option4,ll_option5,ll_question;
	TextView tv_questionnumber,tv_question, tvexamtimer,tv_option1,tv_option2,tv_option3,tv_option4,tv_option5;
	TextView tv_submit,tv_next,tv_stop,tv_finish;
	TableRow tr_one,tr_two,tr_three,tr_four,tr_five;
	String mPackageid,mqpid;
	String mTotdlatime,mTotalquestions;
	String questionnumberdisplay, questiontype, questiondisplaytime, questionimageurl, questiondisplay, optionsnumberdisplay, noofoptions, optiondisplay1,optionnumberdisplay2,
				optiondisplay2,optionnumberdisplay3,optiondisplay3,optionnumberdisplay4,optiondisplay4,optiondisplay5,selectedoption,qpdescription;
	String questionid,qpremainingtime,tempreturn;
	String correctanswermarks,incorrectanswermarks;
	String usertestmasterid;
	int count=0;
	private Boolean bool = false,bool1 = false,bool2 = false,bool3 = false,bool4 = false;
	String currentquestion,tempcurretnquestion;
	CheckBox cb1,cb2,cb3,cb4,cb5;
	CountDownTimer countDownTimer;
	private long totalTimeCountInMilliseconds;
	private long timeBlinkInMilliseconds;
	ScrollView scrolltext;
	String error;
	Context mcontext;
	String optionnumberdisplay5;
	WebView wv_option1,wv_option2,wv_option3,wv_option4,wv_option5,wv_question;
	ImageView iv_option1,iv_option2,iv_option3,iv_option4,iv_option5,iv_temp_radioon;
	LinearLayout llprogressbar,llquestionprogressbar;
	int mtotaltimetwo;
	private static final String KEY_TOTAL="Total";
	private static final String KEY_VALUE = "values";
	private static final String TAG = "startexam exception";
	Boolean timerflag=false;
	boolean loadflag;
	Timer t;
	long seconds;
	boolean stopexam=false;
	@Override
	protected void onPause() {
		// Tells onResume to show the pause dialog, since onResume also runs on first start, when
		// no dialog is wanted.
		stopexam=true;
		countDownTimer.cancel();
		tvexamtimer.setText("");
		SharedPreferences prefone = getSharedPreferences("exam", Context.MODE_PRIVATE);
		SharedPreferences.Editor meditorone = prefone.edit();
		meditorone.clear();
		
		SharedPreferences prefstore = getSharedPreferences("exam", Context.MODE_PRIVATE);
		SharedPreferences.Editor meditor = prefstore.edit();
		// The remaining seconds are kept here so the OK handler in onResume can restart the
		// countdown from them.
		meditor.putString("qpremainingtimeone", qpremainingtime);
		meditor.commit();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(stopexam)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExamThree.this);
			// The dialog cannot be dismissed without OK, and only OK restarts the timer and clears
			// stopexam.
			builder.setCancelable(false); 
			builder.setMessage("Exam Paused")
			       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   SharedPreferences prefload = getSharedPreferences("exam", Context.MODE_PRIVATE);
							qpremainingtime=prefload.getString("qpremainingtimeone", "");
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
		tv_next=(TextView) findViewById(R.id.btnpreviousquestion);
		tv_stop=(TextView) findViewById(R.id.btn_stop);
		tv_finish=(TextView) findViewById(R.id.btnfinishquestion);
		iv_option1=(ImageView) findViewById(R.id.imageView1);
		iv_option1.setTag(R.drawable.radiooff);
		iv_option2=(ImageView) findViewById(R.id.imageView2);
		iv_option2.setTag(R.drawable.radiooff);
		iv_option3=(ImageView) findViewById(R.id.imageView3);
		iv_option3.setTag(R.drawable.radiooff);
		iv_option4=(ImageView) findViewById(R.id.imageView4);
		iv_option4.setTag(R.drawable.radiooff);
		iv_option5=(ImageView) findViewById(R.id.imageView5);
		iv_option5.setTag(R.drawable.radiooff);
		iv_temp_radioon=(ImageView) findViewById(R.id.iv_temp_radioon);
		iv_temp_radioon.setTag(R.drawable.radiooff);
		tv_submit.setOnClickListener(this);
		tv_next.setOnClickListener(this);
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
		
		// Each extra is read as a String and is null if the caller did not supply it.
		mTotalquestions = getIntent().getStringExtra("totalquestion");
		mqpid = getIntent().getStringExtra("qpid");
		mPackageid = getIntent().getStringExtra("pckgid");
		scrolltext=(ScrollView) findViewById(R.id.scrolltext);
		// Runs as an AsyncTask, so the question is not shown yet when onCreate returns.
		new startExamTask().execute();

	}
	
	
	
	
	
	@Override
	public void onBackPressed() {
		// countDownTimer is cancelled only when timerflag is set.
		if(timerflag){
		countDownTimer.cancel();
		}
		Intent intent = new Intent(MapMyStep_StartExamThree.this, MapMyStep_MyCourses.class );
		// CLEAR_TOP reuses an existing course list activity and finishes everything stacked above
		// it, this screen included.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.imageView1)
		{
			// Image options act as one radio group: exactly one shows radioon. Picking one also
			// clears any checkbox state, and tempreturn holds its number as "1" to "5".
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
			Drawable d=(Drawable) iv_temp_radioon.getDrawable();
			 Drawable op1=(Drawable) iv_option1.getDrawable();
			 Drawable op2=(Drawable) iv_option2.getDrawable();
			 Drawable op3=(Drawable) iv_option3.getDrawable();
			 Drawable op4=(Drawable) iv_option4.getDrawable();
			 Drawable op5=(Drawable) iv_option5.getDrawable();
			 // Each of these casts throws ClassCastException unless all six views currently hold
			 // BitmapDrawables.
			 Bitmap b=((BitmapDrawable)d).getBitmap();
			 Bitmap bop1=((BitmapDrawable)op1).getBitmap();
			 Bitmap bop2=((BitmapDrawable)op2).getBitmap();
			 Bitmap bop3=((BitmapDrawable)op3).getBitmap();
			 Bitmap bop4=((BitmapDrawable)op4).getBitmap();
			 Bitmap bop5=((BitmapDrawable)op5).getBitmap();
			 // The comparison is by reference, not by pixels, so an option only matches when its
			 // view holds the very same Bitmap object as the reference image. If none match,
			 // tempreturn keeps its earlier value.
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
		new submitExamTask().execute();
		}
		
		else if(v.getId() ==R.id.btnpreviousquestion)
		{
			new previousQuestionTask().execute();
		}
		
		
		else if(v.getId() ==R.id.btnfinishquestion)
		{
			
				new finishExamTask().execute();
			
		}
		else if(v.getId() ==R.id.btn_stop)
		{
			
			new stopExamTask().execute();
		}
		
		
		
	}
	
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// "0" marks a checkbox answer, so a prior single-choice answer number is discarded.
		tempreturn = "0";
		
		// Every call moves count by (checked boxes minus unchecked boxes) across all five, so two
		// checked adds 2 - 3 = -1. The bool flags, not count, mirror each box's current state.
		if(cb1.isChecked()){
		    bool = true;
		    count++;
		}
		else{
		    bool = false;
		    count--;
		}
		
		if(cb2.isChecked()){
		    bool1 = true;
		    count++;
		}
		else{
		    bool1 = false;
		    count--;
		}
		
		if(cb3.isChecked()){
		    bool2 = true;
		    count++;
		}
		else{
		    bool2 = false;
		    count--;
		}
		
		
		if(cb4.isChecked()){
		    bool3 = true;
		    count++;
		}
		else{
		    bool3 = false;
		    count--;
		}
		
		if(cb5.isChecked()){
		    bool4 = true;
		    count++;
		}
		else{
		    bool4 = false;
		    count--;
		}
		
		
		
	}
	
	private void showTimer()
	
	{	
		 t=new Timer();
		 // The first tick comes after a one second delay, then one every second at a fixed rate.
		 t.scheduleAtFixedRate(new TimerTask() {
		  @Override
		  public void run() {
		   // TimerTask runs on a background thread, and views may only be touched on the UI
		   // thread, so each tick is posted back to it.
		   runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	
		    	// Throws NumberFormatException unless qpremainingtime holds whole seconds. Minutes
		    	// are not wrapped at 60, so 125 shows "02:05" and 3600 shows "60:00".
		    	int i=Integer.parseInt(qpremainingtime);
		    	
		    	int seconds = i % 60;

		    	int minuites=i / 60;
		    	String stringTime = String.format("%02d:%02d", minuites, seconds);
		    	tvexamtimer.setText(stringTime);

		    
		    	// Fires when the parsed value is 1, not 0.
		    	if(i-1 == 0)
		    	{
		    	
		    		t.cancel();
		    		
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
	
	
	
	
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
private void webviewsetting(final WebView wv, final String option, LinearLayout llquestion, TextView tv) {
	
	
	TextView tv1=new TextView(mcontext);
	
	// Content without an image tag is shown as styled text in a plain TextView. Only image content
	// gets the WebView.
	if(!option.contains("<img src"))
	{
		
				llquestion.addView(tv1);
				tv1.setText(Html.fromHtml(option));
		
		
	}
	else
	{
		
	// addView throws IllegalStateException if wv already has a parent, so each WebView can be
	// passed here only once until removed.
	llquestion.addView(wv);
		
		// 0 is View.VISIBLE.
		wv.setVisibility(0);
		wv.getSettings().setJavaScriptEnabled(true);
		 
			// Loading is deferred by 1000 ms after the view is attached.
			wv.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// A null base URL means relative image paths in the markup are not resolved
					// against any host.
					wv.loadDataWithBaseURL(null, option, "text/html", "UTF-8", "about:blank");
					
					wv.setWebViewClient(new webviewclienttask(wv,option));
					wv.setWebChromeClient(new WebChromeClient());
					if (Build.VERSION.SDK_INT >= 11) {
						// Alpha 1 of 255 leaves the background almost fully transparent.
						wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
					} else {
						wv.setBackgroundColor(0);
					}
					
					if(Build.VERSION.SDK_INT>=11){
					    // 1 is LAYER_TYPE_SOFTWARE, so this WebView is drawn without hardware
					    // acceleration.
					    wv.setLayerType(1, null);
					};
				}
			}, 1000);
				       
		
			
	}

	}

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
private void webviewsettingone(ImageView iv,final WebView wv, final String option, String selectedoption, final String num, LinearLayout lloption, TextView tv) {
	TextView tv1=new TextView(mcontext);
	if(!option.contains("<img src"))
	{
			lloption.addView(tv1);
			tv1.setText(Html.fromHtml(option));
			// selectedoption must be non-null. A match pre-selects this option's radio, and the
			// tag is kept in step with the image.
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
						// The version check for the background differs here from webviewsetting:
						// below API 16 the near-transparent colour is used, otherwise 0.
						if (Build.VERSION.SDK_INT < 16) {
							wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
						} else {
							wv.setBackgroundColor(0);

						}
						
						
						
						if(Build.VERSION.SDK_INT>=11){
						    wv.setLayerType(1, null);
						};
					}
				}, 1000); 
				    
				
				if(selectedoption.equals(num))
				{
					iv.setImageResource(R.drawable.radioon);
					iv.setTag(R.drawable.radioon);
				}
					
	}
	
}






private void btnsubenabled() {
	// tv_next is bound to btnpreviousquestion, so this enables the previous-question task.
	tv_submit.setEnabled(false);
	tv_next.setEnabled(true);
}

private void buttonpreviousenabled(String v1, String v2) {
	// Compared ignoring case. When the two values are equal, tv_next is disabled and tv_submit
	// stays enabled.
	if(v1.equalsIgnoreCase(v2))
	{
		tv_submit.setEnabled(true);
		tv_next.setEnabled(false);
	}
	else
	{
		tv_submit.setEnabled(true);
		tv_next.setEnabled(true);
	}
	
}

	private void setTimer() {
		// Seconds to milliseconds, e.g. "90" gives 90000. The product is computed as an int before
		// widening, so it is exact only up to 2147483 seconds.
		totalTimeCountInMilliseconds = Integer.parseInt(qpremainingtime)* 1000; 
		// 30 s expressed in milliseconds.
		timeBlinkInMilliseconds = 30 * 1000; 
	
	}



}
