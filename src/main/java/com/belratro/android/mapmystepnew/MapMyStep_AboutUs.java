/*
 * Opens the server's about-us page in a WebView, with the app logo and an up arrow in place of a
 * title. The progress layout stays until the page reports finished, and the up arrow goes back
 * like the back key.
 */
package com.belratro.android.mapmystepnew;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Shows the site's about-us page in a WebView.
 */
public class MapMyStep_AboutUs extends ActionBarActivity {
	WebView wv;
	/**
	 * Built once, when the activity instance is created, so a later change to Ipsum.siteAddress
	 * does not reach a screen already open.
	 */
	String loadurl = Ipsum.siteAddress + "mobile/aboutus.htm";
	LinearLayout llpb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab = getSupportActionBar();
		setContentView(R.layout.about_contact);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setIcon(R.drawable.maymystep_logo);
		wv = (WebView) findViewById(R.id.wv_about_contact);
		llpb = (LinearLayout) findViewById(R.id.ll_progressbar);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				llpb.setVisibility(View.GONE);
			}
		});
		wv.loadUrl(loadurl);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
