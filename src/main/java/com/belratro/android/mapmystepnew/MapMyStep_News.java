/*
 * Fetches the announcements markup from the site's SOAP service on a background task and shows it
 * in a WebView, with a progress bar visible while the request runs. onCreate binds the views and
 * starts the task. onPreExecute shows the bar, doInBackground makes the call and keeps the reply's
 * first property as text, and onPostExecute hides the bar, installs the WebView clients and loads
 * either the reply or a fixed message. The Up button in the action bar acts as Back.
 */
package com.belratro.android.mapmystepnew;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_News extends ActionBarActivity {

	WebView wv;
	LinearLayout llpb;
	/**
	 * Plain text shown in the WebView instead of the announcements when no active network is
	 * reported or no reply was read.
	 */
	String text="Check internet connection";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar=getSupportActionBar();
		setContentView(R.layout.about_contact);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(true);
	    bar.setIcon(R.drawable.maymystep_logo);
		wv=(WebView) findViewById(R.id.wv_about_contact);
		llpb=(LinearLayout) findViewById(R.id.ll_progressbar);
		// Started only after both views are bound, because onPreExecute and onPostExecute use llpb
		// and wv on the UI thread.
		new announcementsTask().execute();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes the screen like Back, and the item is still passed to the superclass, whose
		// answer is returned.
		if(item.getItemId()==android.R.id.home)
		{
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	private class announcementsTask extends AsyncTask<Void, Void, String> {
		/**
		 * Failures are sorted into these fields by type, but onPostExecute checks only the result,
		 * so any failure ends in the text message.
		 */
		private Exception networkException;
		private Exception unexpectedException;
		private Exception indexException;
		private Exception hostException;

		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL=Ipsum.siteAddress+"app/ws_register.asmx?op=Getannouncements";
		private static final String METHOD_NAME="Getannouncements";
		private static final String SOAP_ACTION="http://tempuri.org/Getannouncements";
		String tempresult;

		@Override
		protected String doInBackground(Void... params) {
			SoapObject request= new SoapObject(NAMESPACE,METHOD_NAME);
			SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// This is a process-wide system property, so it stays set for later requests in the
			// app as well.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			// The endpoint is an ASMX page, so the envelope is put in .NET mode before the call.
			envelope.dotNet=true;
			HttpTransportSE androidhttptransport=new HttpTransportSE(URL);

			try {
				androidhttptransport.debug=true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response=(SoapObject)envelope.bodyIn;
				// If the body is not a SoapObject or has no properties, the cast or index throws,
				// the matching catch below records it, and tempresult stays null.
				tempresult=response.getProperty(0).toString();

				
			} catch (UnknownHostException e) {
				// UnknownHostException and SocketTimeoutException are IOExceptions, so their
				// clauses must come before the IOException clause for them to be reached.
				hostException=e;
			}
			catch (ArrayIndexOutOfBoundsException e) {
				indexException=e;
			}
			catch(IndexOutOfBoundsException e5){
				indexException=e5;
			}
			catch (SocketTimeoutException e1) {
				networkException=e1;
			}
			catch (IOException e2) {
				networkException=e2;
			}
			catch (Exception e3) {
				unexpectedException=e3;
			}

			// Null whenever an exception was caught, since the field is assigned only after a
			// successful read.
			return tempresult;
		}
		@Override
		protected void onPostExecute(String result) {
			llpb.setVisibility(View.GONE);
			// The clients are set on each result; the view client's three overrides only call the
			// defaults, and the chrome client answers confirm boxes.
			webViewClient wc=new webViewClient();
			wv.setWebViewClient(wc);
			wv.setWebChromeClient(new chrometask());
			// A failed call leaves result null: the same text as for no connection is shown.
			if(CheckInternetConnection() && result!=null){
				wv.loadData(result, "text/html", "UTF-8");
			}else{
				wv.loadData(text, "text/html", "UTF-8");
			}
			
				super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			llpb.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}
	public class chrometask extends WebChromeClient{

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			// Accepts every confirm dialog as if OK were pressed; returning true tells the WebView
			// to show no dialog of its own.
			result.confirm();
			return true;
		}
	}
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
	/**
	 * Returns true when the ConnectivityManager reports any active network and false when it
	 * reports none; the network's connected state is not examined.
	 */
	public  boolean CheckInternetConnection(){
		Boolean connected=false;
		ConnectivityManager conmng=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nf=conmng.getActiveNetworkInfo();
		if(nf!=null){
			connected=true;
		}
		return connected;
	}
}
