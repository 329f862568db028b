/*
 * Shows one poll question loaded from a SOAP web service, lets the user pick one of up to five
 * answers and submits the vote. onCreate reads the stored user name, wires the click handlers and
 * starts getQuestionOfDay. That task copies the poll id, option count, question HTML and status
 * into activity fields, shows only as many option views as the count says, renders the question in
 * the WebView and saves the poll id in preferences. Tapping an option sets tempoption; submitting
 * needs a stored user name and a chosen option before votePollTask sends user name, poll id and
 * option. Up and back navigation go to MainActivity when no user name is stored, otherwise to
 * MapMyStep_Login_Home.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_QuestionOfDay_Activity extends ActionBarActivity implements View.OnClickListener{
	/**
	 * An empty string means no user is logged in. It is read once in onCreate and checked before a
	 * vote, before a preview and when navigating away.
	 */
	String uname;
	TextView tv_submit,tv_previewresult,tv_option1,tv_option2,tv_option3,tv_option4,tv_option5;
	CheckBox cb_option1,cb_option2,cb_option3,cb_option4,cb_option5;
	/**
	 * The chosen option number as a string. "0" means nothing is chosen and blocks the vote, and
	 * the option handlers set it to "1" through "5".
	 */
	String tempoption ="0";
	SharedPreferences pref;
	/**
	 * Written by getQuestionOfDay on its background thread. votePollTask reads pollid when it
	 * runs, and onPostExecute of the fetch reads status.
	 */
	String pollid,noofoptions,questiondisplaynew,status;
	WebView wv;
	/**
	 * A loading layout that is hidden once the WebView finishes rendering the question.
	 */
	LinearLayout llpga;
	View view;
	
	private static final String TAG = "Question Exception";
	/**
	 * Field names inside each GetActivePolls response row, used with getPrimitivePropertyAsString.
	 */
	private static final String KEY_TOTAL = "Total";
	private static final String KEY_VALUE = "values";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before the findViewById calls below, or they would return null.
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		setContentView(R.layout.questionoftheday);
		bar.setIcon(R.drawable.mapmystep_mobileicon);
		bar.setHomeButtonEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowTitleEnabled(true);
		bar.setTitle("Question of the day");
		// The empty default means a missing entry is treated as logged out.
		pref = getSharedPreferences("userlogindetails", MODE_PRIVATE);
		uname = pref.getString("uname", "");
		wv = (WebView)findViewById(R.id.webView1);
		tv_option1 = (TextView)findViewById(R.id.tv_option1);
		tv_option2 = (TextView)findViewById(R.id.tv_option2);
		tv_option3 = (TextView)findViewById(R.id.tv_option3);
		tv_option4 = (TextView)findViewById(R.id.tv_option4);
		tv_option5 = (TextView)findViewById(R.id.tv_option5);
		cb_option1 = (CheckBox)findViewById(R.id.cb_option1);
		cb_option2 = (CheckBox)findViewById(R.id.cb_option2);
		cb_option3 = (CheckBox)findViewById(R.id.cb_option3);
		cb_option4 = (CheckBox)findViewById(R.id.cb_option4);
		cb_option5 = (CheckBox)findViewById(R.id.cb_option5);
		llpga = (LinearLayout)findViewById(R.id.llpga);
		tv_submit = (TextView)findViewById(R.id.btnsubmitquestion);
		tv_previewresult = (TextView)findViewById(R.id.btnpreviewresult);
		// The activity itself is the single listener for all seven views, and onClick tells them
		// apart by view id.
		tv_submit.setOnClickListener(this);
		tv_option1.setOnClickListener(this);
		tv_option2.setOnClickListener(this);
		tv_option3.setOnClickListener(this);
		tv_option4.setOnClickListener(this);
		tv_option5.setOnClickListener(this);
		tv_previewresult.setOnClickListener(this);
		// The question is fetched as soon as the screen is created, and the option views are
		// adjusted only after the fetch completes.
		new getQuestionOfDay().execute();
	}

	/**
	 * Sends the chosen option on a worker thread and shows the server's reply string as a toast on
	 * the UI thread.
	 */
	private class votePollTask extends AsyncTask<Void, Void, String>{

		private static final String METHOD_NAME = "submitvote";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = "http://tempuri.org/submitvote";
		private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx?op=submitvote";
		/**
		 * Exceptions are stored as fields in doInBackground so that onPostExecute, which runs on
		 * the UI thread, can pick a message by which field is non-null.
		 */
		private Exception ioException,hostException,indexException,unexpectedException;
		/**
		 * Built when the task object is constructed, which happens on the UI thread inside
		 * onClick.
		 */
		ProgressDialog pdbar = new ProgressDialog(MapMyStep_QuestionOfDay_Activity.this);
		String tempresult;
		@Override
		protected String doInBackground(Void... params) {
			// The three string parameters Username, pollid and selectedoption are read from the
			// activity fields at the moment the worker thread runs.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("Username");
			pi.setValue(uname);
			request.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("pollid");
			pi1.setValue(pollid);
			request.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("selectedoption");
			pi2.setValue(tempoption);
			request.addProperty(pi2);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Turns off HTTP connection reuse for URL connections in this process before the call
			// is made.
			System.setProperty("http.keepAlive", "false"); 
			envelope.setOutputSoapObject(request);
			// Tells ksoap2 to serialize the request the way ASP.NET services expect.
			envelope.dotNet=true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				// The first property of the reply body is taken as the message. If the call
				// throws, tempresult keeps its previous value, which is null on a fresh task.
				tempresult=((SoapObject) envelope.bodyIn).getProperty(0).toString();
			} 
			catch (UnknownHostException e) {
				// Java requires these catches to list subclasses before their superclasses, for
				// example SocketTimeoutException before IOException.
				hostException=e;
			}catch (ArrayIndexOutOfBoundsException e){
				indexException =e;
			}catch (IndexOutOfBoundsException e){
				indexException =e;
			}catch(SocketTimeoutException e){
				ioException =e;
			}catch (IOException e) {
				ioException =e;
			} catch (Exception e) {
				unexpectedException = e;
			}
			return tempresult;
		}

		@Override
		protected void onPostExecute(String result) {
			// Branches are checked in this order: unknown host, then I/O failure, then any other
			// exception, then success. Every branch dismisses the progress dialog first.
			if(hostException !=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(hostException));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_QuestionOfDay_Activity.this);
				builder.setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();				
					}
				});
				try
				{
					// show() is wrapped because it throws when the activity's window is no longer
					// valid, for example after the user has left the screen.
					builder.show();
				}
				catch(Exception e)
				{
				}
			}
			else if(ioException !=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(ioException));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_QuestionOfDay_Activity.this);
				builder.setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();				
					}
				});

				try
				{
					builder.show();
				}
				catch(Exception e)
				{
				}
			}
			else if(unexpectedException !=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				// This branch only writes a log entry and shows nothing to the user.
				Log.d(TAG, String.valueOf(unexpectedException));
			}
			else
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				// result is the reply text taken from the first property of the response body.
				Toast.makeText(MapMyStep_QuestionOfDay_Activity.this, result, Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is visible for the whole
			// call. Unlike the fetch dialog, it is left cancelable.
			pdbar.setMessage("submiting please wait....");
			pdbar.show();
			super.onPreExecute();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnsubmitquestion)
		{
			// When no user is logged in, the user gets a dialog offering the login screen instead
			// of a vote being sent.
			if(uname.equals(""))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please login to submit answer").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MapMyStep_QuestionOfDay_Activity.this,MapMyStep_Login.class);
						// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
						// instance of the target in the task.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

				try
				{
					builder.show();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				// The vote is sent only after an option has been tapped. "0" is the value set at
				// field initialisation.
				if(tempoption.equals("0"))
				{
					Toast.makeText(this, "Please tick the option", Toast.LENGTH_SHORT).show();
				}
				else
				{
					new votePollTask().execute();
				}
			}
		}
		else if(v.getId()==R.id.tv_option1)
		{
			// Each option handler works like a radio group. It gives the tapped view the radioon
			// top drawable, gives the other four radiooff, and stores the option number. For
			// example, tapping option 3 leaves tempoption as "3".
			tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);
			tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tempoption="1";
		}
		else if(v.getId()==R.id.tv_option2)
		{
			tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);
			tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tempoption="2";
		}
		else if(v.getId()==R.id.tv_option3)
		{
			tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);
			tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tempoption="3";
		}
		else if(v.getId()==R.id.tv_option4)
		{
			tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);
			tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tempoption="4";
		}
		else if(v.getId()==R.id.tv_option5)
		{
			tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
			tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);
			tempoption="5";
		}
		else if(v.getId()==R.id.btnpreviewresult)
		{
			// Previewing results also needs a stored user name. The result screen is started
			// without extras.
			if(uname.equals(""))
			{
				Toast.makeText(this, "Please login to view results", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent = new Intent(this,MapMyStep_Questionofday_PreviewResult.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);	
			}
		}
	}

	/**
	 * Turns on JavaScript and loads the question HTML string directly as page content, with no
	 * base URL and "about:blank" as the history URL. It then attaches the client that hides llpga
	 * when loading ends.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) 
	private void webviewsetting(WebView wv, String text){
		
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadDataWithBaseURL(null, text, "text/html", "UTF-8", "about:blank");
		wv.setWebViewClient(new webviewclienttask(wv,text));
		wv.setWebChromeClient(new WebChromeClient());
		// setLayerType exists only from API level 11 (HONEYCOMB). Older devices skip the switch to
		// software rendering.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{

			wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		}
	}
	/**
	 * Hides the loading layout when a page finishes and takes over link clicks inside the question
	 * content.
	 */
	private class webviewclienttask extends WebViewClient
	{
		WebView wv;
		String url;
		
		private webviewclienttask(WebView wv,String url)
		{
			this.wv=wv;
			this.url=url;
		}
		@Override
		public void onPageFinished(WebView view, String url) {

			llpga.setVisibility(View.GONE);
			super.onPageFinished(view, url);


		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			wv = view;
			this.url = url;
			wv.loadDataWithBaseURL(null, url, "text/html", "UTF-8", "about:blank");
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	/**
	 * Fetches the active poll. The response is a list of key/value rows, copied into the activity
	 * fields and returned as a pollDetails.
	 */
	private class getQuestionOfDay extends AsyncTask<Void, Void, pollDetails>
	{

		private static final String METHOD_NAME = "GetActivePolls";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = "http://tempuri.org/GetActivePolls";
		private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx?op=GetActivePolls";
		private Exception ioException,hostException,indexException,unexpectedException;
		ProgressDialog pdbar = new ProgressDialog(MapMyStep_QuestionOfDay_Activity.this);
		/**
		 * Stays null when the response has no rows or the call throws. onPostExecute treats null
		 * as "no question".
		 */
		pollDetails gd =null;
		@Override
		protected pollDetails doInBackground(Void... params) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false"); 
			envelope.setOutputSoapObject(request);
			envelope.dotNet=true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				// Walks three levels into the reply body. A reply shaped differently throws, and
				// the exception is caught and recorded below.
				SoapObject allAlerts = (SoapObject)((SoapObject) ((SoapObject) ((SoapObject) envelope.bodyIn).getProperty(0)).getProperty(1)).getProperty(0);
				Log.d("startexamresponse", String.valueOf(allAlerts));
				int alert = allAlerts.getPropertyCount();
				// each row carries a key in "values" and its value in "Total"
				for(int i = 0; i<alert; i++)
				{
					SoapObject alertOne = (SoapObject)allAlerts.getProperty(i);

					String key = alertOne.getPrimitivePropertyAsString(KEY_VALUE).toString();
					// Keys are matched ignoring case, and unknown keys are skipped. If a key
					// repeats, the later row overwrites the earlier value.
					if(key.equalsIgnoreCase("pollid"))
					{
						pollid = alertOne.getPrimitivePropertyAsString(KEY_TOTAL).toString(); 	
					}
					if(key.equalsIgnoreCase("noofoptions"))
					{
						noofoptions = alertOne.getPrimitivePropertyAsString(KEY_TOTAL).toString(); 
									
					}
					if(key.equalsIgnoreCase("questiondisplaynew"))
					{
						questiondisplaynew = alertOne.getPrimitivePropertyAsString(KEY_TOTAL).toString();
					}
					if(key.equalsIgnoreCase("status"))
					{
						status  = alertOne.getPrimitivePropertyAsString(KEY_TOTAL).toString();
					}
					
					// A new holder is built after every row from the current field values. After
					// the loop it therefore holds the latest value of each key, and keys that
					// never appeared keep whatever the fields already held.
					gd = new pollDetails();
					gd.pollid	= pollid;		
					gd.noofoptions=noofoptions;
					gd.questiondisplaynew=questiondisplaynew;
					gd.status = status;
					}
			} 
			catch (UnknownHostException e) {
				hostException=e;
			}catch (ArrayIndexOutOfBoundsException e){
				indexException =e;
			}catch (IndexOutOfBoundsException e){
				indexException =e;
			}catch(SocketTimeoutException e){
				ioException =e;
			}catch (IOException e) {
				ioException =e;
			} catch (Exception e) {
				unexpectedException = e;
			}
			return gd;

		}

		@Override
		protected void onPostExecute(pollDetails result) {
			if(hostException !=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(hostException));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_QuestionOfDay_Activity.this);
				builder.setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();				
					}
				});
				try
				{
					builder.show();
				}
				catch(Exception e)
				{
				}
			}
			else if(ioException !=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(ioException));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_QuestionOfDay_Activity.this);
				builder.setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();				
					}
				});

				try
				{
					builder.show();
				}
				catch(Exception e)
				{
				}
			}
			else if(unexpectedException !=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(unexpectedException));
			}
			else if(result==null || "nodata".equalsIgnoreCase(status))
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_QuestionOfDay_Activity.this);
				builder.setCancelable(false);
				builder.setMessage("No Question for today").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();		
						// As with back navigation, logged-out users return to MainActivity and
						// logged-in users return to MapMyStep_Login_Home.
						if(uname.equals(""))
						{
							Intent intent = new Intent(MapMyStep_QuestionOfDay_Activity.this,MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);	
						}
						else
						{
							Intent intent = new Intent(MapMyStep_QuestionOfDay_Activity.this,MapMyStep_Login_Home.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						
					}
				});
				try
				{
					builder.show();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				
				// The option count decides how many option views are shown. For example, "3" shows
				// options 1 to 3 and hides 4 and 5. Any value other than "2" to "5" changes no
				// visibility and loads no question, so llpga stays visible.
				if(result.noofoptions.equals("2"))
				{
					tv_option1.setVisibility(View.VISIBLE);
					tv_option2.setVisibility(View.VISIBLE);
					tv_option3.setVisibility(View.GONE);
					tv_option4.setVisibility(View.GONE);
					tv_option5.setVisibility(View.GONE);
					webviewsetting(wv, result.questiondisplaynew);
				}
				else if(result.noofoptions.equals("3"))
				{
					tv_option1.setVisibility(View.VISIBLE);
					tv_option2.setVisibility(View.VISIBLE);
					tv_option3.setVisibility(View.VISIBLE);
					tv_option4.setVisibility(View.GONE);
					tv_option5.setVisibility(View.GONE);
					webviewsetting(wv, result.questiondisplaynew);
				}
				else if(result.noofoptions.equals("4"))
				{
					tv_option1.setVisibility(View.VISIBLE);
					tv_option2.setVisibility(View.VISIBLE);
					tv_option3.setVisibility(View.VISIBLE);
					tv_option4.setVisibility(View.VISIBLE);
					tv_option5.setVisibility(View.GONE);
					webviewsetting(wv, result.questiondisplaynew);
				}
				else if(result.noofoptions.equals("5"))
				{
					tv_option1.setVisibility(View.VISIBLE);
					tv_option2.setVisibility(View.VISIBLE);
					tv_option3.setVisibility(View.VISIBLE);
					tv_option4.setVisibility(View.VISIBLE);
					tv_option5.setVisibility(View.VISIBLE);
					webviewsetting(wv, result.questiondisplaynew);
				}
				// Saves the poll id under "pid" in the "pollid" preferences file. commit() writes
				// the value synchronously on the UI thread.
				SharedPreferences pref = MapMyStep_QuestionOfDay_Activity.this.getSharedPreferences("pollid", MODE_PRIVATE);
				SharedPreferences.Editor meditor = pref.edit();
				meditor.putString("pid",result.pollid);
				meditor.commit();
			}
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			pdbar.setMessage("loading question please wait....");
			// The dialog cannot be cancelled, so the user cannot interact with the screen until
			// the fetch ends.
			pdbar.setCancelable(false);
			pdbar.show();
			super.onPreExecute();
		}
	}
	/**
	 * A plain holder for the four parsed poll values, passed from doInBackground to onPostExecute.
	 */
	private class pollDetails
	{
		String pollid,noofoptions,questiondisplaynew,status;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The up button goes to a screen chosen by login state, and the result of the superclass
		// is still returned.
		if(id == android.R.id.home)
		{
			if(uname.equals(""))
			{
				Intent intent = new Intent(this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(this,MapMyStep_Login_Home.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed() {
		// The superclass call finishes this activity first, and the destination screen, chosen by
		// login state, is then started.
		super.onBackPressed();
		if(uname.equals(""))
		{
			Intent intent = new Intent(this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(MapMyStep_QuestionOfDay_Activity.this,MapMyStep_Login_Home.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
