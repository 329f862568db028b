package com.belratro.android.mapmystepnew;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

/**
 * Shows the text of a pushed message (extra "message"), opened from its notification.
 */
public class NotificationText extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText(getIntent().getStringExtra("message"));
		setContentView(tv);
	}
}
