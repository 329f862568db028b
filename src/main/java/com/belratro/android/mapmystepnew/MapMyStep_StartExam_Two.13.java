package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Silences the lint warning for case or format calls that rely on the device's default locale
 * instead of an explicit one.
 */
@SuppressLint({ "DefaultLocale" })
public class MapMyStep_StartExam_Two extends ActionBarActivity implements
	View.OnClickListener , RadioGroup.OnCheckedChangeListener {

	/*
	 * Holds the data of one exam question.
	 */
	private class startexamclass {
		String currentquestion;
		String questionid;
		String questiondisplaynew;
		String selectedoption;
		/**
		 * Marks, like the totals and times below, are held as text and must be parsed before any
		 * arithmetic.
		 */
		String correctanswermarks;
		String incorrectanswermarks;
		String questionnumberdisplay;
		String optionsnumberdisplay;
		String noofoptions;
		String questiondisplay;
		String optionnumberdisplay2;
		String optiondisplay1;
		String optiondisplay2;
		String optiondisplay3;
		String optionnumberdisplay3;
		String optiondisplay4;
		String optiondisplay5;
		String optionnumberdisplay4;
		String optionnumberdisplay5;
		String error;
		String questiontype;
		String qpremainingtime;
		String qplevel;
		String qpdescription;
		String mtotalquestions;
		String mtotaltime;
		String questionimageurl;
		String questiondisplaytime;
		String usertestmasterid;
	}
}
