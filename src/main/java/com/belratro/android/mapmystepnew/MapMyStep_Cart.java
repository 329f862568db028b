/*
 * Shows a cart page in a WebView. A URL in the carturl extra loads at once. Without one, a
 * background task sends the user name saved under uname in the userlogindetails preferences to the
 * server's GetCartCount SOAP operation and loads the URL it returns. The progress layout hides
 * when a page finishes, or here when no URL came back, and a network message is shown in its
 * place.
 */
package com.belratro.android.mapmystepnew;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The cart: the signed-in user's cart page in a WebView, from the "carturl" extra, or,
 * when absent, from GetCartCount for the user in the preferences.
 */
public class MapMyStep_Cart extends ActionBarActivity {
	WebView wv;
	LinearLayout llpb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		setContentView(R.layout.about_contact);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setIcon(R.drawable.maymystep_logo);
		wv = (WebView) findViewById(R.id.wv_about_contact);
		llpb = (LinearLayout) findViewById(R.id.ll_progressbar);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				llpb.setVisibility(View.GONE);
			}
		});
		String carturl = getIntent().getStringExtra("carturl");
		if (carturl != null) {
			wv.loadUrl(carturl);
		} else {
			// With no saved name the task still runs and sends an empty string as UserName.
			new cartTask().execute(getSharedPreferences("userlogindetails", MODE_PRIVATE).getString("uname", ""));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	private class cartTask extends AsyncTask<String, Void, String> {
		private final String URL = Ipsum.siteAddress + "app/ws_register.asmx?op=GetCartCount";

		@Override
		protected String doInBackground(String... uname) {
			SoapObject request = new SoapObject("http://tempuri.org/", "GetCartCount");
			request.addProperty("UserName", uname[0]);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			String url = null;
			try {
				new HttpTransportSE(URL).call("http://tempuri.org/GetCartCount", envelope);
				// Steps into the .NET-style reply: the body's first property, its second property,
				// then that one's first property, whose children are the rows, each with a url
				// column.
				SoapObject rows = (SoapObject) ((SoapObject) ((SoapObject) ((SoapObject) envelope.bodyIn)
						.getProperty(0)).getProperty(1)).getProperty(0);
				// Each row overwrites url, so with several rows the last one wins; with no rows
				// url stays null.
				for (int i = 0; i < rows.getPropertyCount(); i++) {
					url = ((SoapObject) rows.getProperty(i)).getPropertyAsString("url");
				}
			} catch (Exception e) {
				Ipsum.e("cart", String.valueOf(e));
			}
			return url;
		}

		@Override
		protected void onPostExecute(String url) {
			// A null url covers a failed call and a reply without rows alike, and both show the
			// same message.
			if (url != null) {
				wv.loadUrl(url);
			} else {
				llpb.setVisibility(View.GONE);
				wv.loadData("Unable to connect to network try again...", "text/html", "UTF-8");
			}
		}
	}
}
