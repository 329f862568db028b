/*
 * Asks the site's product SOAP service for a page address for the product key passed in the
 * launching Intent, then opens that address in a WebView with JavaScript on. onCreate reads the
 * "value" extra and starts productUrlTask. The task shows a progress dialog and makes the call off
 * the UI thread. In onPostExecute it shows an alert for a host or network failure, logs any other
 * failure, or loads the returned address. Links tapped in the page open in the same WebView.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_OlympiadPracticeTestDetails extends ActionBarActivity {
	WebView wv;
	/**
	 * Product key from the Intent extra "value", sent unchanged as the ProductUrl parameter of the
	 * request.
	 */
	String value;
	private static String TAG="exception";
	String tempregresult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar=getSupportActionBar();
		setContentView(R.layout.olympiadtestdetails);	
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(true);
	    bar.setIcon(R.drawable.maymystep_logo);
		wv=(WebView) findViewById(R.id.webView1);
		value=getIntent().getStringExtra("value");
		
		// Started only after value and wv are set, since the task reads both.
		new productUrlTask().execute();

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home)
		{
			// Up behaves like Back, and the item is then also handed to the superclass.
			super.onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}
	public class chrometask extends WebChromeClient
	{

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			// Confirm dialogs from the page are accepted at once, and returning true means the
			// WebView shows none.
			result.confirm();
			return true;
		}
	}
	public class webclienttask extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each link in this same WebView and returns true, so the system does not pass
			// the link to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}
	private class productUrlTask extends AsyncTask<Void, Void, String> {
		/**
		 * ep holds timeouts and other I/O failures, ep1 any other exception, ep2 index errors from
		 * reading the reply, and ep3 an unknown host. onPostExecute checks ep3, ep and ep1 in that
		 * order and does not look at ep2.
		 */
		private Exception ep;
		private Exception ep1;
		private Exception ep2;
		private Exception ep3;

		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL=Ipsum.siteAddress+"app/ws_ourproducts.asmx";
		private static final String METHOD_NAME="GetProductURl";
		private static final String SOAP_ACTION="http://tempuri.org/GetProductURl";
		/**
		 * Built on the UI thread when the task object is created, bound to this activity, and
		 * shown in onPreExecute.
		 */
		ProgressDialog pdbar=new ProgressDialog(MapMyStep_OlympiadPracticeTestDetails.this);



		@Override
		protected String doInBackground(Void... params) {
			SoapObject request= new SoapObject(NAMESPACE,METHOD_NAME);
			request.addProperty("ProductUrl",value);
			SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet=true;
			HttpTransportSE androidhttptransport=new HttpTransportSE(URL);

			try {
				androidhttptransport.debug=true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response=(SoapObject)envelope.bodyIn;
				// The reply's first property is taken as the address to load; it stays null if any
				// step above throws.
				tempregresult=response.getProperty(0).toString();

			} catch (UnknownHostException e) {
				ep3=e;
			}
			catch (ArrayIndexOutOfBoundsException e) {
				ep2=e;
			}
			catch(IndexOutOfBoundsException e5){
				ep2=e5;
			}
			catch (SocketTimeoutException e) {
				ep=e;
			}
			catch (IOException e2) {
				ep=e2;
			}
			catch (Exception e3) {
				ep1=e3;
			}
			return tempregresult;
		}
		@SuppressLint("SetJavaScriptEnabled") @Override
		protected void onPostExecute(String result) {
			// Only the first matching failure is reported, so an unknown host takes precedence
			// over a timeout; each branch first dismisses the progress dialog if it is showing.
			if(ep3!=null){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG,String.valueOf(ep3));
				new AlertDialog.Builder(MapMyStep_OlympiadPracticeTestDetails.this).setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
			else if(ep!=null){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG,String.valueOf(ep));
				new AlertDialog.Builder(MapMyStep_OlympiadPracticeTestDetails.this).setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

			}
			else if(ep1!=null){
				// Other exceptions are only logged; the user sees no message.
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG,String.valueOf(ep1));
			}
			else if (result!=null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
					
				}
				// Both clients are installed before the load, so links and redirects from the page
				// already go through webclienttask.
				wv.setWebViewClient(new webclienttask());
				wv.setWebChromeClient(new chrometask());
				wv.loadUrl(result);
				wv.getSettings().setJavaScriptEnabled(true);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			pdbar.setMessage("loading cart please wait....");
			pdbar.show();
			super.onPreExecute();
		}

	}
}
