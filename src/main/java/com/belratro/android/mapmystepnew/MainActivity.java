/*
 * Serves as the home screen. On create it first restarts GcmIntentService with any registration id
 * saved in "regid" preferences, so the id is posted again each time this activity is created. It
 * then reads "uname" from "userlogindetails" to pick guest or signed-in mode. In guest mode the
 * login link opens MapMyStep_Login. In signed-in mode the link runs verifyLogin, which sends uname
 * and the Ipsum.decrypt output of "unametwo" to the IsLogin SOAP service. Based on the reply,
 * verifyLogin opens either the dashboard or the login screen. Every other menu link is routed
 * through onClick to its own screen.
 */
package com.belratro.android.mapmystepnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainActivity extends ActionBarActivity implements OnClickListener {

	TextView tv_our_products,tv_ask_expert,tv_enquire,tv_about_us,tv_contact_us,tv_faq,tv_news,tv_username,tv_questionofday;
	TextView tv_login;
	SharedPreferences pref;
	String uname,unametwo;
	LinearLayout llpgbr;

	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	String regid;


	/**
	 * Extra key shared with GcmBroadcastReceiver and GcmIntentService; its presence is what makes
	 * the service show a notification instead of registering.
	 */
	public static final String EXTRA_MESSAGE = "message";
	/**
	 * Extra name that GcmBroadcastReceiver reads from the push service's registration broadcast.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String TAG = "MainActivityException";


	/**
	 * Re-sends any saved registration id, then chooses guest or signed-in mode from the stored
	 * user name, and only then wires the menu links.
	 */
	@Override    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		setContentView(R.layout.homeactivitytwo);
		bar.hide();
		SharedPreferences shrd_pref = getSharedPreferences("regid", Context.MODE_PRIVATE);
		String gcmregid = shrd_pref.getString("regvalue", "");
		// An empty value means no registration has been saved yet, so nothing is posted.
		if(gcmregid != null && !gcmregid.isEmpty()){
			Intent i = new Intent(MainActivity.this, GcmIntentService.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("regid", gcmregid);
			startService(i);
		}

		tv_login=(TextView) findViewById(R.id.tv_login);
		llpgbr = (LinearLayout)findViewById(R.id.ll_progressbar);

		SharedPreferences pref = getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
		tv_username = (TextView)findViewById(R.id.tv_username);
		// Defaults to "", so a missing user name is treated as a guest instead of producing null.
		uname = pref.getString("uname", "");

		if(uname.isEmpty()){
			tv_username.setText("Welcome: Guest");
			tv_login.setText("Signin/Signup");

			tv_login.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, MapMyStep_Login.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});

		}else{

			tv_username.setText("Welcome: "+uname);
			// unametwo is set only in this branch, and this branch is also the only place
			// verifyLogin is started, so the task never runs with it unset.
			unametwo = Ipsum.decrypt(pref.getString("unametwo", ""));
			tv_login.setText("My Dashboard");

			tv_login.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new task is created on every tap because an AsyncTask instance can be
					// executed only once.
					new verifyLogin().execute();
				}
			});
		}

		tv_questionofday=(TextView) findViewById(R.id.tv_questionofday);

		tv_our_products =(TextView)findViewById(R.id.tv_ourproducts);
		tv_ask_expert  =(TextView)findViewById(R.id.tv_askexpert);
		tv_enquire  =(TextView)findViewById(R.id.tv_enquiry);
		tv_about_us  =(TextView)findViewById(R.id.tv_aboutus);
		tv_contact_us =(TextView)findViewById(R.id.tv_contactus);
		tv_news =(TextView)findViewById(R.id.tv_news);
		tv_faq =(TextView)findViewById(R.id.tv_faq);


		tv_our_products.setOnClickListener(this);
		tv_ask_expert.setOnClickListener(this);
		tv_enquire.setOnClickListener(this);
		tv_about_us.setOnClickListener(this);
		tv_contact_us.setOnClickListener(this);
		tv_faq.setOnClickListener(this);
		tv_news.setOnClickListener(this);
		tv_questionofday.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Dispatches by view id for the eight menu links registered in onCreate; tv_login has its own
	 * listener and never reaches this method.
	 */
	@Override
	public void onClick(View v) {

		if(v.getId()==R.id.tv_ourproducts){
			Intent intent = new Intent(MainActivity.this, MapMyStep_Our_Products.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else if(v.getId()==R.id.tv_enquiry){
			Intent intent = new Intent(MainActivity.this, MapMyStep_Enquiry.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);


		} else if(v.getId()==R.id.tv_aboutus){
			Intent intent = new Intent(MainActivity.this, MapMyStep_AboutUs.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else if(v.getId()==R.id.tv_contactus){
			Intent intent = new Intent(MainActivity.this, MapMyStep_ContactUs.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else if(v.getId()==R.id.tv_askexpert){
			Intent intent = new Intent(MainActivity.this, MapMyStep_AskExpert.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if(v.getId()==R.id.tv_faq){
			Intent intent = new Intent(MainActivity.this, MapMyStep_Faq.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if(v.getId()==R.id.tv_news){
			Intent intent = new Intent(MainActivity.this, MapMyStep_News.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if(v.getId()==R.id.tv_questionofday){
			Intent intent = new Intent(MainActivity.this, MapMyStep_QuestionOfDay_Activity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}

	/************************************************************************
	 * Description : AsyncTask that calls the IsLogin web service
	 ***********************************************************************/
	@SuppressWarnings("unused")
	private class verifyLogin extends AsyncTask<Void, Void, String> {


		private static final String NAMESPACE = "http://tempuri.org/";	
		private static final String METHOD_NAME = "IsLogin";

		private static final String SOAP_ACTION ="http://tempuri.org/IsLogin";
		private final String URL = Ipsum.siteAddress +"app/ws_register.asmx?op=Login";

		/**
		 * Stays null unless the call returns a body, and onPostExecute treats null as a failed
		 * login.
		 */
		String tempresult;
		/**
		 * onPostExecute checks hostError, then networkError, then unexpectedError; a recorded
		 * indexError alone falls through to the result check, where a null result opens the login
		 * screen.
		 */
		private Exception networkError ;
		private Exception unexpectedError ;
		private Exception indexError ;
		private Exception hostError ;

		/**
		 * Method to implement background task e.g.  calling web services
		 * exceptions caused by network fluctuation etc..
		 */
		@Override
		protected String doInBackground(Void... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("UserName");
			pi.setValue(uname);
			request.addProperty(pi);

			PropertyInfo pi1=new PropertyInfo();
			pi1.setName("password");
			pi1.setValue(unametwo);
			request.addProperty(pi1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// This is a JVM-wide property, so it turns off persistent connections for every later
			// HTTP request in the process, not only this call.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			// ksoap2 flag for .NET-style services; it changes how parameters are namespaced and
			// encoded in the request.
			envelope.dotNet=true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);	

			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject sopres = (SoapObject) envelope.bodyIn;
				// The first body property holds the service's reply text, which onPostExecute
				// compares with "success".
				tempresult = sopres.getProperty(0).toString();	
			} 
			catch(UnknownHostException e) {
				hostError = e;
			}catch(ArrayIndexOutOfBoundsException e) {
				indexError = e;
			}
			catch(IndexOutOfBoundsException e) {
				indexError = e;
			}
			catch (SocketTimeoutException e) {
				networkError = e;
			} 
			catch (IOException e) {
				networkError = e;
			} catch (Exception e) {
				unexpectedError = e;
			}
			return tempresult;

		}
		/**
		 * Method to get the result or string as a response from the web service and display it in 
		 * the required form and to show the exceptions if any with the alert messages and progress bar.  
		 */
		@Override
		protected void onPostExecute(String result) {

			if(hostError!=null){
				llpgbr.setVisibility(View.GONE);
				Log.d(TAG,String.valueOf(hostError));
				AlertDialog.Builder ad=new AlertDialog.Builder(MainActivity.this);
				ad.setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}else if (networkError != null) { 
				llpgbr.setVisibility(View.GONE);
				Log.d(TAG,String.valueOf(networkError));
				AlertDialog.Builder ad=new AlertDialog.Builder(MainActivity.this);
				ad.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}else if(unexpectedError!=null){
				llpgbr.setVisibility(View.GONE);
				Log.d(TAG,String.valueOf(unexpectedError));
			}else{
				llpgbr.setVisibility(View.GONE);
				// Calling equalsIgnoreCase on the literal tolerates a null result: "SUCCESS" opens
				// MapMyStep_Login_Home, while null or any other text opens MapMyStep_Login.
				if("success".equalsIgnoreCase(result)){
					Intent intent = new Intent(MainActivity.this, MapMyStep_Login_Home.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(MainActivity.this, MapMyStep_Login.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
			super.onPostExecute(result);
		}
		/**
		 * Method to show the progress bar before background task
		 */
		@Override
		protected void onPreExecute() {
			// Shown here and hidden again by the GONE call in every onPostExecute branch.
			llpgbr.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
	}

}
