package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

@SuppressLint("DefaultLocale")
public class MapMyStep_StartExamThree extends ActionBarActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    LinearLayout llprogressbar;

	// ///// AsyncTask to start Exam
	@SuppressLint("SetJavaScriptEnabled")
	private class startExamTask extends
			AsyncTask<Void, Void, startexamclass> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work starts, so the progress bar can be
			// shown here; llprogressbar must be assigned before the task executes.
			llprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		}

	/**
	 * Result type of startExamTask. Every field is a String, so marks, times and counts must be
	 * parsed before use as numbers.
	 */
	private class startexamclass {

		String usertestmasterid;
		String questiontype;
		String questionid;
		String optionsnumberdisplay;
		String noofoptions;
		String correctanswermarks;
		String incorrectanswermarks;
		String currentquestion;
		String qpremainingtime;
		String questiondisplaytime;
		String optiondisplay1;
		String optiondisplay2;
		String optiondisplay3;
		String optiondisplay4;
		String optiondisplay5;
		String optionnumberdisplay2;
		String optionnumberdisplay3;
		String optionnumberdisplay4;
		String optionnumberdisplay5;
		String selectedoption;
		String qpdescription;
		String questionimageurl;
		String error;
		String mtotaltime;
		String mtotalquestions;
		String questionnumberdisplay;
		String questiondisplay;

	}

}
