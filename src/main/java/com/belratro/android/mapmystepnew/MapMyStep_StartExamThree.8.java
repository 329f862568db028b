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
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Shows one exam question at a time, with its options laid out according to the question type and
 * option count.
 */
@SuppressLint("DefaultLocale")
public class MapMyStep_StartExamThree extends ActionBarActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener{
			TextView tv_questionnumber,tv_option1,tv_option2,tv_option3,tv_option4,tv_option5,tv_question,tv_testpackagetitle;
			ImageView iv_option1,iv_option2,iv_option3,iv_option4,iv_option5;
			CheckBox cb1,cb2,cb3,cb4,cb5;
			TableRow tr_one,tr_two,tr_three,tr_four,tr_five;
			LinearLayout ll_question,ll_option1,ll_option2,ll_option3,ll_option4,ll_option5;
			String questionnumberdisplay,questiontype,currentquestion,noofoptions,questiondisplay,optiondisplay1,optiondisplay2,optiondisplay3,
			optiondisplay4,optiondisplay5,qpdescription,error,selectedoption;
			LinearLayout llprogressbar;
			@SuppressWarnings("unused")
			WebView wv_question,wv_option1,wv_option2,wv_option3,wv_option4,wv_option5;
			Context mcontext;
	
		/**
		 * Holds one server reply for the current question. Every value, counts and times included,
		 * is kept as text.
		 */
		private class startexamclass 
		{	
			String questiondisplay,questiontype,questionimageurl,optionnumberdisplay2,optionnumberdisplay3,optionnumberdisplay4,
			optionnumberdisplay5,optiondisplay1,optiondisplay2,optiondisplay3,optiondisplay4,optiondisplay5,correctanswermarks,
			incorrectanswermarks,qpremainingtime,questionid,usertestmasterid,optionsnumberdisplay,noofoptions,
			currentquestion,mtotaltime,mtotalquestions,qpdescription,error,questiondisplaytime,selectedoption,questionnumberdisplay;
		}
		
		/**
		 * Fetches the current question in the background and builds its screen when the fetch
		 * ends.
		 */
		@SuppressLint("SetJavaScriptEnabled")
		private class startExamTask extends AsyncTask<Void,Void, startexamclass>
		{
			/**
			 * Each exception field marks a failure of a different kind, and onPostExecute reports
			 * only the first one set.
			 */
			private Exception ep;
			private Exception ep1;
			private Exception ep3;
			
			// Shows an error dialog, or lays out the question and its options by question type
			@SuppressWarnings("null")
			@SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
			@Override
			protected void onPostExecute(startexamclass result)
			{
				// This runs before any exception check, so the background step must return a
				// non-null result, with error set, even when it failed.
				Log.d("error", result.error);
				
				// The checks run in order ep3, ep, ep1, and only the first non-null one is
				// handled. The ep1 case shows no dialog and leaves the user on this screen.
				if(ep3!=null)
				{
					llprogressbar.setVisibility(View.GONE);
					Log.d("startexam exception", String.valueOf(ep3));
					AlertDialog.Builder b = new AlertDialog.Builder(MapMyStep_StartExamThree.this);
					// The dialog cannot be cancelled, so Ok is the only way out. It returns to
					// MapMyStep_MyCourses, clearing the activities above it if it is already in
					// the stack, and does not call finish() here.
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
					// Unlike the ep3 case, this also turns off the action bar's indeterminate
					// progress.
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
					llprogressbar.setVisibility(View.GONE);
					setSupportProgressBarIndeterminateVisibility(false);
					Log.d("startexam exception", String.valueOf(ep1));
					
				}
				else
				{
					// contains() is case-sensitive, so the server text must carry this exact
					// spelling and casing to reach this branch.
					if(result.error.contains("Previous Exams Not FInished"))
					{
						// A dialog needs an activity context, so mcontext must point to an
						// activity.
						AlertDialog.Builder	builder=new AlertDialog.Builder(mcontext); 
						builder.setCancelable(false);
						builder.setMessage(result.error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								// The progress bar stays visible behind the dialog and is hidden
								// only once Ok is tapped. finish() then closes this screen as
								// well.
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
						// Any question type other than TF, MC or MMC lays out nothing and leaves
						// the progress bar showing.
						if(result.questiontype.equalsIgnoreCase("TF"))
						{
							// setTimer runs before startTimer on every question shown. This branch
							// shows two options, as rows one and two.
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
							// The containers are emptied so the views built below for this
							// question start from empty.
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
							// A new WebView is made for each question instead of reusing the
							// previous one.
							wv_question=new WebView(mcontext);
							
							webviewsetting(wv_question,result.questiondisplay,ll_question,tv_question);
							wv_option1=new WebView(mcontext);
							 // Each option is tagged with its one-based number as text. That
							 // number must stay paired with the matching optiondisplay field and
							 // container.
							 String n="1",n1 = "2";
							
							webviewsettingone(iv_option1,wv_option1,result.optiondisplay1,result.selectedoption,n,ll_option1,tv_option1);
							
							wv_option2=new WebView(mcontext);
							webviewsettingone(iv_option2,wv_option2,result.optiondisplay2,result.selectedoption,n1,ll_option2,tv_option2);
							
			    			llprogressbar.setVisibility(View.GONE);
			    			tv_questionnumber.setText(result.questionnumberdisplay);
			    			
			    			buttonpreviousenabled(result.currentquestion,"1");
						}
						else if(result.questiontype.equalsIgnoreCase("MC") || result.questiontype.equalsIgnoreCase("MMC"))
						{
						tv_testpackagetitle.setText(result.qpdescription);
						setTimer();
						startTimer();
						
						// The option count arrives as text and must equal "3", "4" or "5" exactly.
						// Any other value leaves the old layout in place, yet the timer below has
						// already been started.
						if(result.noofoptions.equals("3"))
						{
							// MC marks the choice with the image indicators and MMC with check
							// boxes. All five of either set are toggled, and the rows hidden below
							// keep the unused ones out of view.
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
							 // Three options are shown, as rows one to three.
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
							 // Four options are shown, as rows one to four.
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
							 // Five options are shown, as rows one to five.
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
