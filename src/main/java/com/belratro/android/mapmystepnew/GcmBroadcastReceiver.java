package com.belratro.android.mapmystepnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's broadcasts and hands them to GcmIntentService: a registration id
 * goes on as "regid", a message as "message".
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, GcmIntentService.class);
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			service.putExtra("regid", intent.getStringExtra(MainActivity.PROPERTY_REG_ID));
		} else {
			service.putExtra(MainActivity.EXTRA_MESSAGE, intent.getStringExtra(MainActivity.EXTRA_MESSAGE));
		}
		context.startService(service);
	}
}
