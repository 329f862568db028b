package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*
 * Exam activity: holds the exam countdown timer, a web view client, and the
 * background tasks that stop or finish an exam over SOAP and show the
 * matching dialogs.
 */
@SuppressLint("DefaultLocale")
public class MapMyStep_StartExamThree extends ActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	CountDownTimer countDownTimer;
	private long totalTimeCountInMilliseconds;
	TextView tvexamtimer;
	String mTotdlatime;
	String qpremainingtime;
	String usertestmasterid;
	String mqpid;
	String mTotalquestions;
	String uname;
	String qpdescription;
	String correctanswermarks;
	LinearLayout llquestionprogressbar;
	Boolean timerflag=false;
	boolean loadflag;
	long seconds;

	/*
	 * Updates the visible timer on each tick and, when the countdown reaches
	 * zero, automatically submits the finish-exam request on a background task.
	 */
	private void startTimer()
	{
		Log.d("qpremainintime", qpremainingtime) ;
		// Marks that the countdown has been created.
		timerflag=true;
		// totalTimeCountInMilliseconds must be set before this call, because the countdown length
		// is fixed when the timer is built. Ticking twice a second keeps the display from skipping
		// a second when ticks arrive late.
		countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

			// 500 means, onTick function will be called at every 500
			// milliseconds

			@Override
			public void onTick(long leftTimeInMilliseconds) {
				// Integer division drops the partial second, so 3,725,400 ms left gives 3725 s and
				// shows 01:02:05. The field keeps the value from the last tick, and stopExamTask
				// sends it.
				seconds= leftTimeInMilliseconds / 1000;

				tvexamtimer.setText(String.format("%02d:%02d:%02d", seconds / 3600,
						(seconds % 3600) / 60, (seconds % 60)));
				// format the textview to show the easily readable format

			}

			@Override
			public void onFinish() {

				// onFinish runs on the main thread, so the SOAP call goes to a background task. A
				// new instance is needed because an AsyncTask can execute only once.
				finishExamTaskTwo ft=new finishExamTaskTwo();
				ft.execute();
			}
		}.start();

	}

	private class finishExamTaskTwo extends AsyncTask<Void, Void, String> {
		/**
		 * siteAddress is joined directly to the "app/" path, so it must end with a slash.
		 */
		private final String URL =Ipsum .siteAddress +"app/ws_exams.asmx?op=FinishExam";
		private static final String SOAP_ACTION = "http://tempuri.org/FinishExam";
		private static final String METHOD_NAME = "FinishExam";
		private static final String NAMESPACE = "http://tempuri.org/";
		private Exception ep,ep3;
		private Exception ep1;
		private Exception ep2;
		String tempfinsih;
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
			pi4.setValue(mTotdlatime);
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

			// 110 is the ksoap2 value for SOAP 1.1.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			// This is a process-wide system property, so it also affects every later HTTP
			// connection in the app, not only this call.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			// This makes ksoap2 serialize the request in the form an ASP.NET .asmx service
			// expects.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;

				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject objectResponse = (SoapObject) envelope.bodyIn;
				tempfinsih =  objectResponse.getProperty(0).toString();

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

			// This stays null whenever any exception was recorded. onPostExecute checks the
			// exception fields first, so result.contains is reached only after a response was
			// read.
			return tempfinsih;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The branches are exclusive and checked in this order, so only one message is shown.
			// If no exception was recorded and the response lacks "Testcompleted", nothing happens
			// and the progress bar keeps its visibility.
			if(this.ep3 != null){
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));
				AlertDialog.Builder builder=new AlertDialog.Builder(MapMyStep_StartExamThree.this);
				// Not cancelable, so the user must press Ok and leave the exam screen.
				builder.setCancelable(false);
				builder.setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent goback=new Intent(MapMyStep_StartExamThree.this,MapMyStep_MyCourses.class);
						// CLEAR_TOP finishes the activities above MapMyStep_MyCourses only when it
						// is already in the back stack. This branch does not call finish() itself.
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
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
			}
			else if(result.contains("Testcompleted")){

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
		String tempfinsih;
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
			pi4.setValue(mTotdlatime);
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
					110);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;

				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject objectResponse = (SoapObject) envelope.bodyIn;
				tempfinsih =  objectResponse.getProperty(0).toString();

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

			return tempfinsih;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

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
				// Cancel only closes the dialog and keeps this screen. The FinishExam call has
				// already returned "Testcompleted" by this point.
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
		String tempfinsih;
		startexamclass sec=null;

		@Override
		protected String doInBackground(Void... params) {
			SoapObject request= new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("usertestmasterid");
			pi.setValue(usertestmasterid);
			request.addProperty(pi);	

			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("TotalTime");
			pi4.setValue(mTotdlatime);
			request.addProperty(pi4);


			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("QPRemainingTime1");
			pi5.setValue(qpremainingtime);
			request.addProperty(pi5);

			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("QPRemainingTime2");
			// seconds holds whole seconds left at the last tick. It stays 0 if the timer never
			// ticked.
			pi6.setValue(seconds);
			request.addProperty(pi6);



			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;

				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject objectResponse = (SoapObject) envelope.bodyIn;
				tempfinsih =  objectResponse.getProperty(0).toString();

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

			return tempfinsih;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Unlike the finish tasks, these dialogs are cancelable and do not navigate, so the
			// user stays on the exam after a failed stop.
			if(this.ep3 != null){
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep3));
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
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception", String.valueOf(ep1));
			}
			else if(result.contains("Teststopped")){
				Log.d("startexam exception", String.valueOf(result));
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
			// After any finished page, loadflag is true.
			if(!loadflag)
			{
				loadflag=true;
			}


			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			// Every page start sets the flag, so the next URL override is again loaded as HTML
			// data.
			loadflag=true;
		}	

		/* Remember the WebView and URL; while loadflag is set, clear it and load
		   the URL string as HTML data into that WebView. */

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The WebView and URL passed here replace the ones given to the constructor.
			wv=view;
			this.url=url;
			// While loadflag is set, the URL string itself is loaded as HTML content, not fetched.
			// Clearing the flag limits this to one call until the next page start sets it again.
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
		String selectedoption,incorrectanswermarks,qpdescription,correctanswermarks,error,usertestmasterid,
		questionid,questiontype,noofoptions,optionsnumberdisplay,questionimageurl,questiondisplay,optiondisplay1,optionnumberdisplay2,
		optiondisplay2,optionnumberdisplay3,optiondisplay3,optionnumberdisplay4,optiondisplay4,optionnumberdisplay5,optiondisplay5,
		questionnumberdisplay,currentquestion,qpremainingtime,mtotalquestions,questiondisplaytime,mtotaltime;

	}
}
