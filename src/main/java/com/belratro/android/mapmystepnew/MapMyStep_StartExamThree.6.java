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

@SuppressLint("DefaultLocale")
public class MapMyStep_StartExamThree extends ActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	/**
	 * The option containers are cleared and refilled for each question; option rows beyond the
	 * current count are hidden.
	 */
	LinearLayout ll_question,ll_option1,ll_option2,ll_option3,ll_option4,ll_option5;
	String tempreturn;
	/**
	 * These flags are boxed Booleans and are all reset to false each time a new question is drawn.
	 */
	private Boolean bool=false,bool1=false,bool2=false,bool3=false,bool4=false;
	int count=0;
	CheckBox cb1,cb2,cb3,cb4,cb5;
	ImageView iv_option1,iv_option2,iv_option3,iv_option4,iv_option5;
	TableRow tr_one,tr_two,tr_three,tr_four,tr_five;
	Context mcontext;
	TextView tv_questionnumber,tv_question,tv_option1,tv_option2,tv_option3,tv_option4,tv_option5,tv_next;
	String questiondisplay,questiontype,noofoptions,optiondisplay1,optiondisplay2,optiondisplay3,optiondisplay4,optiondisplay5,selectedoption;
	String error,questionnumberdisplay;

	LinearLayout llquestionprogressbar;
	ScrollView scrolltext;

	WebView wv_question,wv_option1,wv_option2,wv_option3,wv_option4,wv_option5;
	
	/**
	 * Holds one server reply; every field, counts and marks included, is a string, so callers
	 * compare values such as noofoptions as text.
	 */
	private class startexamclass  {
		String error,mtotalquestions,mtotaltime,usertestmasterid,questionid,questiontype,questiondisplaytime,questionimageurl,questiondisplay,optionsnumberdisplay,
		qpremainingtime,noofoptions,optionnumberdisplay2,optionnumberdisplay3,optionnumberdisplay4,optionnumberdisplay5,optiondisplay1,optiondisplay2,optiondisplay3,
		optiondisplay4,optiondisplay5,selectedoption,currentquestion,qpdescription;
		String questionnumberdisplay,correctanswermarks,incorrectanswermarks;
	}
	
	/**
	 * A non-null ep3, ep or ep1 selects a separate failure path when the task completes, ahead of
	 * any check on the returned result.
	 */
	private class submitExamTask extends AsyncTask<Void, Void, startexamclass> {
		private Exception ep3;
		private Exception ep;
		private Exception ep1;
		// Shows the next question with its options, or an error dialog.
		@SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
		@Override
		protected void onPostExecute(startexamclass result) {
			// The failure fields are checked in the order ep3, ep, ep1, and result is read only
			// when all three are null, so a failed fetch never touches its fields.
			if(ep3!=null){
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(MapMyStep_StartExamThree.this);
				// A non-cancelable dialog forces the Ok press, so the user cannot dismiss it and
				// stay on an exam screen with no question loaded.
				alertDialogBuilder1.setCancelable(false);  
				alertDialogBuilder1.setMessage("Check Internet connection").
				setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						Intent ik = new Intent(MapMyStep_StartExamThree.this, MapMyStep_MyCourses.class);
	    		    	// With FLAG_ACTIVITY_CLEAR_TOP, an existing MapMyStep_MyCourses in the
	    		    	// task is brought forward and the activities above it, this screen
	    		    	// included, are finished.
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
				// This path only hides the progress bar and logs; no dialog is shown and tv_next
				// is not enabled here.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
			}else if(result.error.equalsIgnoreCase("Questions Error")){
				llquestionprogressbar.setVisibility(View.GONE);
				btnsubenabled();
			}else if(result.error.equalsIgnoreCase("Test Not Completed")){
				// True/false questions always use exactly two rows; rows three to five are hidden
				// so answers from a longer earlier question cannot show through.
				if(result.questiontype.equalsIgnoreCase("TF")){
					// The scroll view stays hidden while its contents are rebuilt and is shown
					// again at the end of this branch.
					scrolltext.setVisibility(View.GONE);
					cb1.setChecked(false);cb2.setChecked(false);cb3.setChecked(false);cb4.setChecked(false);cb5.setChecked(false);
					// Per-question answer state goes back to its defaults, count 0 and tempreturn
					// "0", so no choice carries over from the previous question.
					count=0;bool=false;bool1=false;bool2=false;bool3=false;bool4=false;tempreturn="0";
					// Each tag is set to the same drawable id as the image, so the image and its
					// tag stay in step for every option.
					iv_option1.setImageResource(R.drawable.radiooff);iv_option1.setTag(R.drawable.radiooff);
					iv_option2.setImageResource(R.drawable.radiooff);iv_option2.setTag(R.drawable.radiooff);
					iv_option3.setImageResource(R.drawable.radiooff);iv_option3.setTag(R.drawable.radiooff);
					iv_option4.setImageResource(R.drawable.radiooff);iv_option4.setTag(R.drawable.radiooff);
					iv_option5.setImageResource(R.drawable.radiooff);iv_option5.setTag(R.drawable.radiooff);
					cb1.setVisibility(View.GONE);cb2.setVisibility(View.GONE);cb3.setVisibility(View.GONE);cb4.setVisibility(View.GONE);cb5.setVisibility(View.GONE);
					iv_option1.setVisibility(View.VISIBLE);iv_option2.setVisibility(View.VISIBLE);iv_option3.setVisibility(View.VISIBLE);iv_option4.setVisibility(View.VISIBLE);iv_option5.setVisibility(View.VISIBLE);
					// Each container is emptied before the fresh WebViews for this question are
					// built and handed to it.
					ll_question.removeAllViews();ll_option1.removeAllViews();ll_option2.removeAllViews();ll_option3.removeAllViews();ll_option4.removeAllViews();ll_option5.removeAllViews();
					tr_one.setVisibility(View.VISIBLE);tr_two.setVisibility(View.VISIBLE);tr_three.setVisibility(View.GONE);tr_four.setVisibility(View.GONE);tr_five.setVisibility(View.GONE);
					wv_question=new WebView(mcontext);webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
					wv_option1=new WebView(mcontext);webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,"1",ll_option1,tv_option1);
					wv_option2=new WebView(mcontext);webviewsettingone(iv_option2, wv_option2, result.optiondisplay2,result.selectedoption,"2",ll_option2,tv_option2);
					tv_questionnumber.setText(result.questionnumberdisplay);
					// tv_next is enabled only after a question has been drawn, so it stays in
					// whatever state it had on every failure path.
					llquestionprogressbar.setVisibility(View.GONE);scrolltext.setVisibility(View.VISIBLE);tv_next.setEnabled(true);
				}else if(result.questiontype.equalsIgnoreCase("MC") || result.questiontype.equalsIgnoreCase("MMC")){
					// noofoptions is a string compared exactly with "3", "4" or "5"; any other
					// value matches no branch and leaves the screen as it was.
					if(result.noofoptions.equals("3")){
						cb1.setChecked(false);cb2.setChecked(false);cb3.setChecked(false);cb4.setChecked(false);cb5.setChecked(false);
						count=0;bool=false;bool1=false;bool2=false;bool3=false;bool4=false;tempreturn="0";
						iv_option1.setImageResource(R.drawable.radiooff);iv_option1.setTag(R.drawable.radiooff);
						iv_option2.setImageResource(R.drawable.radiooff);iv_option2.setTag(R.drawable.radiooff);
						iv_option3.setImageResource(R.drawable.radiooff);iv_option3.setTag(R.drawable.radiooff);
						iv_option4.setImageResource(R.drawable.radiooff);iv_option4.setTag(R.drawable.radiooff);
						iv_option5.setImageResource(R.drawable.radiooff);iv_option5.setTag(R.drawable.radiooff);
						// Single-choice MC questions use the image radio buttons; MMC questions
						// use the checkboxes instead, and only one set is visible at a time.
						if(result.questiontype.equalsIgnoreCase("MC")){
							cb1.setVisibility(View.GONE);cb2.setVisibility(View.GONE);cb3.setVisibility(View.GONE);cb4.setVisibility(View.GONE);cb5.setVisibility(View.GONE);
							iv_option1.setVisibility(View.VISIBLE);iv_option2.setVisibility(View.VISIBLE);iv_option3.setVisibility(View.VISIBLE);iv_option4.setVisibility(View.VISIBLE);iv_option5.setVisibility(View.VISIBLE);
						}else{
							cb1.setVisibility(View.VISIBLE);cb2.setVisibility(View.VISIBLE);cb3.setVisibility(View.VISIBLE);cb4.setVisibility(View.VISIBLE);cb5.setVisibility(View.VISIBLE);
							iv_option1.setVisibility(View.GONE);iv_option2.setVisibility(View.GONE);iv_option3.setVisibility(View.GONE);iv_option4.setVisibility(View.GONE);iv_option5.setVisibility(View.GONE);	
						}
						ll_question.removeAllViews();ll_option1.removeAllViews();ll_option2.removeAllViews();ll_option3.removeAllViews();ll_option4.removeAllViews();ll_option5.removeAllViews();
						// Row visibility follows the option count: three options show rows one to
						// three and hide four and five.
						tr_one.setVisibility(View.VISIBLE);tr_two.setVisibility(View.VISIBLE);tr_three.setVisibility(View.VISIBLE);tr_four.setVisibility(View.GONE);tr_five.setVisibility(View.GONE);
						wv_question=new WebView(mcontext);webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
						wv_option1=new WebView(mcontext);webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,"1",ll_option1,tv_option1);
						wv_option2=new WebView(mcontext);webviewsettingone(iv_option2, wv_option2, result.optiondisplay2,result.selectedoption,"2",ll_option2,tv_option2);
						wv_option3 = new WebView(mcontext);webviewsettingone(iv_option3, wv_option3, result.optiondisplay3,result.selectedoption,"3",ll_option3,tv_option3);
						tv_questionnumber.setText(result.questionnumberdisplay);
						llquestionprogressbar.setVisibility(View.GONE);tv_next.setEnabled(true);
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
						// Four options show rows one to four and hide row five.
						tr_one.setVisibility(View.VISIBLE);tr_two.setVisibility(View.VISIBLE);tr_three.setVisibility(View.VISIBLE);tr_four.setVisibility(View.VISIBLE);tr_five.setVisibility(View.GONE);
						wv_question=new WebView(mcontext);webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
						wv_option1=new WebView(mcontext);webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,"1",ll_option1,tv_option1);
						wv_option2=new WebView(mcontext);webviewsettingone(iv_option2, wv_option2, result.optiondisplay2,result.selectedoption,"2",ll_option2,tv_option2);
						wv_option3 = new WebView(mcontext);webviewsettingone(iv_option3, wv_option3, result.optiondisplay3,result.selectedoption,"3",ll_option3,tv_option3);
						wv_option4 = new WebView(mcontext);webviewsettingone(iv_option4, wv_option4, result.optiondisplay4,result.selectedoption,"4",ll_option4,tv_option4);
						tv_questionnumber.setText(result.questionnumberdisplay);
						llquestionprogressbar.setVisibility(View.GONE);tv_next.setEnabled(true);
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
						// Five options show all five rows.
						tr_one.setVisibility(View.VISIBLE);tr_two.setVisibility(View.VISIBLE);tr_three.setVisibility(View.VISIBLE);tr_four.setVisibility(View.VISIBLE);tr_five.setVisibility(View.VISIBLE);
						wv_question=new WebView(mcontext);webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
						wv_option1=new WebView(mcontext);webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,"1",ll_option1,tv_option1);
						wv_option2=new WebView(mcontext);webviewsettingone(iv_option2, wv_option2, result.optiondisplay2,result.selectedoption,"2",ll_option2,tv_option2);
						wv_option3 = new WebView(mcontext);webviewsettingone(iv_option3, wv_option3, result.optiondisplay3,result.selectedoption,"3",ll_option3,tv_option3);
						wv_option4 = new WebView(mcontext);webviewsettingone(iv_option4, wv_option4, result.optiondisplay4,result.selectedoption,"4",ll_option4,tv_option4);
						wv_option5 = new WebView(mcontext);webviewsettingone(iv_option5, wv_option5, result.optiondisplay5,result.selectedoption,"5",ll_option5,tv_option5);
						tv_questionnumber.setText(result.questionnumberdisplay);
						llquestionprogressbar.setVisibility(View.GONE);tv_next.setEnabled(true);
					}
				}
			}else{
				// Any other server message lands here and is shown verbatim.
				AlertDialog.Builder ad = new AlertDialog.Builder(mcontext);
		    	ad.setCancelable(false);
		    	ad.setMessage(result.error)
		    	.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    	@Override
		    	public void onClick(DialogInterface dialog, int which) {
		    		// The progress bar stays visible behind this dialog until Ok is pressed.
		    		llquestionprogressbar.setVisibility(View.GONE);
		    		Intent ik = new Intent(MapMyStep_StartExamThree.this, MapMyStep_MyCourses.class);
	    		    ik.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			startActivity(ik);
			    	// Unlike the network failure paths, this one also finishes the exam screen
			    	// explicitly after starting MapMyStep_MyCourses.
			    	finish();
		    	}
		    	}).show();
			}
			super.onPostExecute(result);
		}
	}
}
