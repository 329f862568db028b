package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

@SuppressLint("DefaultLocale")
public class MapMyStep_StartExam_Two extends ActionBarActivity implements
         View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	LinearLayout llquestionprogressbar;
	
	/**
	 * Every field is a String, including counts, times and marks, so numeric values must be parsed
	 * before arithmetic or comparison.
	 */
	private class startexamclass {
		String mtotalquestions;
		String mtotaltime;
		String usertestmasterid;
		String qplevel;
		String qpdescription;
		String qpremainingtime;
		String questionnumberdisplay;
		String questiontype;
		String questiondisplaynew;
		String questiondisplay;
		String questiondisplaytime;
		String noofoptions;
		String questionid;
		String questionimageurl;
		
		String currentquestion;
		
		String optionnumberdisplay2;
		String optionnumberdisplay3;
		String optionnumberdisplay4;
		String optionnumberdisplay5;
		
		String optiondisplay1;
		String optiondisplay2;
		String optiondisplay3;
		String optiondisplay4;
		String optiondisplay5;
		
		String optionsnumberdisplay;
		String selectedoption;
		String correctanswermarks;
		String incorrectanswermarks;
		String error;
	}
	
	
	/**
	 * The background work delivers its outcome as one startexamclass.
	 */
	private class submitExamTask extends AsyncTask<Void, Void, startexamclass> {
		/**
		 * onPreExecute runs on the UI thread before the background work starts, so changing views
		 * here is allowed.
		 */
		@Override
		protected void onPreExecute() {
			// Show the progress bar and block the submit control while the task runs
			llquestionprogressbar.setVisibility(View.VISIBLE);
			tv_subdisable();
			super.onPreExecute();
		}
	}
	
	
}
