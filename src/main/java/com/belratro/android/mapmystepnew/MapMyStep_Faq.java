/*
 * Shows a help page in a WebView, loaded from the site address when the device reports an active
 * network, and otherwise shows a short text message instead. A custom WebViewClient shows the
 * ll_progressbar layout while a page loads and hides it when loading ends, and a WebChromeClient
 * answers script confirm dialogs. Both clients are attached before anything loads, so their
 * callbacks cover the first load.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class MapMyStep_Faq extends ActionBarActivity {
	WebView wv;
	String loadurl = Ipsum.siteAddress + "mobile/faq.htm";
	String text = "Check internet connection";
	LinearLayout llpb;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar ab = getSupportActionBar();
		setContentView(R.layout.about_contact);
		ab.show();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayShowHomeEnabled(true);
		ab.setIcon(R.drawable.maymystep_logo);
		wv = (WebView) findViewById(R.id.wv_about_contact);
		llpb = (LinearLayout) findViewById(R.id.ll_progressbar);
		webViewClient wc = new webViewClient();
		wv.setWebViewClient(wc);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setVerticalScrollBarEnabled(true);
		wv.setScrollbarFadingEnabled(false);
		wv.setWebChromeClient(new chrometask());
		if (CheckInternetConnection()) {
			wv.loadUrl(loadurl);
		} else {
			// The plain message string is passed as HTML content, so any markup placed in it would
			// be rendered.
			wv.loadData(text, "text/html", "UTF-8");
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
	        super.onBackPressed();
	    }
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Returns true exactly when getActiveNetworkInfo returns a network, without asking whether
	 * that network is connected.
	 */
	public boolean CheckInternetConnection() {
		Boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo nf = cm.getActiveNetworkInfo();
		if (nf != null) {
			connected = true;
		} else
			connected = false;

		return connected;
	}

	public class chrometask extends WebChromeClient {

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			// Every JavaScript confirm() call in the page is accepted at once without showing a
			// dialog, so page scripts always get true.
			result.confirm();
			return true;
		}

	}

	private class webViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the progress layout that onPageStarted made visible, so the spinner covers
			// only the time a page is loading.
			llpb.setVisibility(ProgressBar.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			llpb.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps the base behaviour, which returns false, so followed links load inside this
			// WebView instead of another app.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
