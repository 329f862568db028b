/*
 * Runs the contact screen. On create it starts contactNumbersTask, which calls the
 * GetContactNumbers SOAP service off the main thread and reads a Telephoneno and a Mobile value
 * from the response rows. Whatever the outcome, onPostExecute loads the contact page into the
 * WebView and attaches both web clients. When a result was parsed, it also shows the two numbers
 * as tappable views that place a call. After a recorded error, it hides those views instead. The
 * chrometask client answers page confirm dialogs automatically, and webViewClient keeps navigation
 * inside the WebView.
 */
package com.belratro.android.mapmystepnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_ContactUs extends ActionBarActivity{

	LinearLayout llpb;
	TextView tv_landline,tv_mobile;
	String Mobile, Telephoneno;
	WebView wv;
	/**
	 * Page shown in the WebView on every outcome of the number fetch.
	 */
	String loadurl = Ipsum.siteAddress +"mobile/contactus.html";
	String text = "Check internet connection";

	@Override    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		setContentView(R.layout.about_us);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(true);
		bar.setIcon(R.drawable.maymystep_logo);
		wv = (WebView)findViewById(R.id.wv_about_contact);
		llpb = (LinearLayout)findViewById(R.id.ll_progressbar);
		tv_mobile = (TextView)findViewById(R.id.tv_mobile);
		tv_landline = (TextView)findViewById(R.id.tv_landline);

		new contactNumbersTask().execute();

	}
	/**
	 * The action bar's up arrow acts like the back button; every item, including that one, is
	 * still passed on to the superclass handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go back.
			super.onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/*
	 *the below method is used to check the InternetConnection
	 */
	public boolean CheckInternetConnection() {
		// Returns true whenever any active network exists, even one not yet connected, and false
		// only when getActiveNetworkInfo returns null.
		Boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// ARE WE CONNECTED TO THE NET
		NetworkInfo nf = cm.getActiveNetworkInfo();
		if(nf != null){
			connected=true;
		}else{
			connected=false;
		}
		return connected;
	}


	/************************************************************************
	 * Description : AsyncTask that calls the GetContactNumbers web service
	 ***********************************************************************/
	@SuppressWarnings("unused")
	private class contactNumbersTask extends AsyncTask<Void, Void, ContactNumbers> {

		private static final String NAMESPACE = "http://tempuri.org/";	
		private static final String METHOD_NAME = "GetContactNumbers";

		private static final String SOAP_ACTION ="http://tempuri.org/GetContactNumbers";
		private final String URL1 = Ipsum.siteAddress +"app/ws_register.asmx?op=GetContactNumbers";

		/**
		 * Stays null when the call fails or the response has no rows; onPostExecute treats a
		 * non-null value as success.
		 */
		ContactNumbers result = null;
		private Exception networkError ;
		private Exception unexpectedError ;
		private Exception indexError ;
		private Exception hostError ;

		/**
		 * Method to implement background task e.g.  calling web services
		 * exceptions caused by network fluctuation etc..
		 */
		@Override
		protected ContactNumbers doInBackground(Void... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// JVM-wide property, so persistent connections are disabled for every later HTTP
			// request in the process.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet=true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL1);	

			try {		
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject Response = (SoapObject) envelope.bodyIn;
				Ipsum.e("responsephone", Response.toString());
				// Walks three levels down: the body's first property, then its second child, then
				// that child's first child, whose children are the rows. A response of a different
				// shape throws a cast or index exception, which the catches below record.
				SoapObject allAlerts = (SoapObject) ((SoapObject)((SoapObject) Response.getProperty(0)).getProperty(1)).getProperty(0);
				int alert = allAlerts.getPropertyCount();
				// Each row overwrites result, so the last row wins. With three rows the numbers
				// come from the third; with zero rows result stays null.
				for(int i=0;i<alert;i++){
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if(Response != null){
						Telephoneno = alertOne.getPrimitivePropertyAsString("Telephoneno");
						Mobile =  alertOne.getPrimitivePropertyAsString("Mobile");
						result = new ContactNumbers();
						result.Mobile = Mobile;
						result.Telephoneno = Telephoneno;
						Ipsum.e("res", result.Mobile+result.Telephoneno);
					}
				}
			}
			catch(UnknownHostException e) {
				hostError = e;
				Ipsum.e("responsephone1",""+e.toString());
			}
			catch(ArrayIndexOutOfBoundsException e) {
				indexError = e;
				Ipsum.e("responsephone11",""+e.toString());
			}
			catch(IndexOutOfBoundsException e) {
				hostError = e;
				Ipsum.e("responsephone111",""+e.toString());
			}
			catch (SocketTimeoutException e) {
				networkError = e;
				Ipsum.e("responsephone1111",""+e.toString());
			}
			catch (IOException e) {
				networkError = e;
				Ipsum.e("responsephone11111",""+e.toString());
			} catch (Exception e) {
				unexpectedError = e;
				Ipsum.e("responsephone111111",""+e.toString());
			}	
			Ipsum.e("res", ""+result);
			return result;
		}


		/**
		 * Loads the contact page and shows the contact numbers if they were received,
		 * hiding them when an error occurred.
		 */
		@Override
		protected void onPostExecute(final ContactNumbers result) {

			// Checked before the error fields, so numbers parsed before a later failure are still
			// shown.
			if(result != null){
				llpb.setVisibility(View.GONE);
				wv.loadUrl(loadurl);
				MapMyStep_ContactUs.webViewClient wc = new webViewClient();
				wv.setWebViewClient(wc);
				wv.setWebChromeClient(new chrometask());
				tv_landline.setVisibility(View.VISIBLE);
				tv_mobile.setVisibility(View.VISIBLE);
				tv_landline.setText("Call:\n"+result.Telephoneno);
				tv_mobile.setText("Call:\n"+result.Mobile);

				tv_landline.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							// ACTION_CALL dials straight away; without call permission it throws
							// SecurityException, which is swallowed, so the tap does nothing.
							Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel: "+result.Telephoneno));					
							startActivity(intent);
						}catch(SecurityException e){

						}
					}
				});
				
				tv_mobile.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel: "+result.Mobile));					
							startActivity(intent);
						}catch(SecurityException e){

						}
					}
				});

			} else if(hostError!=null){
				llpb.setVisibility(View.GONE);
				wv.loadUrl(loadurl);
				MapMyStep_ContactUs.webViewClient wc = new webViewClient();
				wv.setWebViewClient(wc);
				wv.setWebChromeClient(new chrometask());
				tv_landline.setVisibility(View.GONE);
				tv_mobile.setVisibility(View.GONE);
			}else if (networkError != null) { 
				llpb.setVisibility(View.GONE);
				wv.loadUrl(loadurl);
				MapMyStep_ContactUs.webViewClient wc = new webViewClient();
				wv.setWebViewClient(wc);
				wv.setWebChromeClient(new chrometask());
				tv_landline.setVisibility(View.GONE);
				tv_mobile.setVisibility(View.GONE);
			}else if(unexpectedError!=null){
				llpb.setVisibility(View.GONE);
				wv.loadUrl(loadurl);
				MapMyStep_ContactUs.webViewClient wc = new webViewClient();
				wv.setWebViewClient(wc);
				wv.setWebChromeClient(new chrometask());
				tv_landline.setVisibility(View.GONE);
				tv_mobile.setVisibility(View.GONE);
			}else{
				llpb.setVisibility(View.GONE);
				wv.loadUrl(loadurl);
				MapMyStep_ContactUs.webViewClient wc = new webViewClient();
				wv.setWebViewClient(wc);
				wv.setWebChromeClient(new chrometask());
			}
			super.onPostExecute(result);
		}
		/**
		 * Method to show the progress bar before background task
		 */
		@Override
		protected void onPreExecute() {
			// Hidden again at the start of every onPostExecute branch.
			llpb.setVisibility(View.VISIBLE);
			
			super.onPreExecute();
		}
	}

	private class ContactNumbers{
		String Mobile, Telephoneno;
	}

	/**
	 * Accepts every JavaScript confirm() without showing a dialog; returning true tells the
	 * WebView the prompt was handled, so the page sees OK.
	 */
	public class chrometask extends WebChromeClient {
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,final JsResult result) {
			result.confirm();
			return true;
		}
	}
	/**
	 * Setting any WebViewClient keeps links loading inside this WebView; each override defers to
	 * the default, which lets the WebView load the URL itself.
	 */
	private class webViewClient extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
