package com.belratro.android.mapmystepnew;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The overall report of a summary row of My Reports: the server's page for the extra
 * "testreport" (the id of the first paper's attempt n), summing the user's n-th attempts
 * over the papers of that chapter or test.
 */
public class OverallTestReport extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab = getSupportActionBar();
		setContentView(R.layout.about_contact);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("Overall Report");
		WebView wv = (WebView) findViewById(R.id.wv_about_contact);
		findViewById(R.id.ll_progressbar).setVisibility(android.view.View.GONE);
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(Ipsum.siteAddress + "app/overallreport.aspx?id="
				+ getIntent().getStringExtra("testreport"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
