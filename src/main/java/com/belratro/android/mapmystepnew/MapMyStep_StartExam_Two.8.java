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

	/**
	 * Answer flags for the question on screen. Every question rendered by previousQuestionTask
	 * sets them back to false.
	 */
	private Boolean bool = false;
	private Boolean bool1 = false;
	private Boolean bool2 = false;
	private Boolean bool3 = false;
	private Boolean bool4 = false;
	Context mcontext;
	
	String currentquestion, questiontype, selectedoption, noofoptions, error;
	String questionnumberdisplay, questiondisplaynew;
	String tempreturn = "0";
	TextView tv_next, tv_option1, tv_option2,tv_questionnumber,tv_option3,tv_option4,tv_option5;
	LinearLayout llquestion;
	WebView wv_questionoptions;
	int count = 0;
	CheckBox cb1,cb2,cb3,cb4,cb5;
	
	/**
	 * Holds one server response for a question. Every field is a String, counts and times
	 * included, so noofoptions is compared as text and not as a number.
	 */
	private class startexamclass {
		String usertestmasterid;
		String questionid;
		String questiondisplaynew;
		String questionimageurl;
		String correctanswermarks;
		String incorrectanswermarks;
		String noofoptions;
		String currentquestion;
		String error;
		String mtotalquestions;
		String qplevel;
		String mtotaltime;
		String qpremainingtime;
		String qpdescription;
		String questiontype;
		String questiondisplay;
		String questionnumberdisplay;
		String questiondisplaytime;
		String optionsnumberdisplay;
		String optionnumberdisplay2;
		String optionnumberdisplay3;
		String optionnumberdisplay4;
		String optionnumberdisplay5;
		String optiondisplay1;
		String optiondisplay2;
		String optiondisplay3;
		String optiondisplay4;
		String optiondisplay5;
		String selectedoption;

	}

	/**
	 * Its three exception fields decide, in onPostExecute, which failure is reported, checked
	 * before result is used.
	 */
	private class previousQuestionTask extends AsyncTask<Void, Void, startexamclass> {

		private Exception ep, ep1, ep3;

		// Shows the previous question, or reports the error the request ended with.
		@Override
		@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
		protected void onPostExecute(startexamclass result) {
			// The exception fields are checked in a fixed order, ep3 then ep then ep1, so only the
			// first one set is reported. ep3 and ep send the user back to MapMyStep_MyCourses. ep1
			// only logs it and leaves the current screen as it is.
			if (ep3 != null) {
				tv_subenable();
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						MapMyStep_StartExam_Two.this);
				// The dialog can't be cancelled, so Ok is the only way out. Ok starts
				// MapMyStep_MyCourses with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above
				// an existing instance of it in the task.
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
			} else if (ep1 != null) {
				tv_subenable();
				Log.d("startexam exception", String.valueOf(ep1));
			} else {
				// The server's error text decides the flow. "Questions Error" only re-enables the
				// controls. "Test Not Completed" means a question came back to display. Any other
				// text is shown to the user and then closes the exam screen.
				if(result.error.equalsIgnoreCase("Questions Error")){
					
					tv_subenable();
					btnsubenabled();
					
				}else{
		
				if (result.error.equalsIgnoreCase("Test Not Completed")) {
					
					tv_subenable();
				if (result.questiontype.equalsIgnoreCase("TF")) {
						// All checkboxes, the bool flags and count are cleared and tempreturn goes
						// back to "0" before the new question is drawn, so no selection from the
						// question being left carries over.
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

						// All five option views get the radiooff drawable, even those hidden
						// below, so a later question that shows them starts unmarked.
						tv_option1.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
						tv_option2.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
						tv_option3.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
						tv_option4.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
						tv_option5.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.radiooff, 0, 0);
						// A true/false question always shows exactly the first two radio-style
						// options and no checkboxes.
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
						// The container is emptied before it is handed to webviewsettingtwo, so
						// nothing from the previous question stays in it.
						llquestion.removeAllViews();
						webviewsettingtwo(wv_questionoptions,result.questiondisplaynew, result.selectedoption, llquestion);
						tv_questionnumber.setText(result.questionnumberdisplay);
						// Next is enabled again for every question type that gets rendered,
						// whatever its option count.
						tv_next.setEnabled(true);
						buttonpreviousenabled(result.currentquestion, "1");

					} else if (result.questiontype.equalsIgnoreCase("MC") || result.questiontype.equalsIgnoreCase("MMC")) {
						
						// noofoptions is matched exactly against "3", "4" and "5". Any other
						// count, or a question type other than TF, MC or MMC, leaves the previous
						// question on screen with only tv_subenable applied.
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
							
							// MC shows one radio-style text view per option and no checkboxes. MMC
							// hides every text view and shows one checkbox per option instead.
							// Example: noofoptions "4" with MMC shows cb1 to cb4 and hides cb5.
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
							tv_next.setEnabled(true);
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
							tv_next.setEnabled(true);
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
							tv_next.setEnabled(true);
							buttonpreviousenabled(result.currentquestion, "1");
						}

					}

				}else{
					
					
					tv_subenable();
					
					final android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcontext);
					alertDialogBuilder.setCancelable(false)
					 .setMessage(result.error)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
								Intent intent = new Intent(MapMyStep_StartExam_Two.this,MapMyStep_MyCourses.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								// Unlike the two connection dialogs, this one also finishes the
								// exam screen after starting the course list.
								finish();
								
							}
						}).show();
				}
				
				
				}
			
			}
			
			super.onPostExecute(result);
		}
	}

}
