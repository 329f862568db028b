/*
 * Handles two kinds of intent, each on the IntentService worker thread: those from
 * GcmBroadcastReceiver and the registration restarts from MainActivity. onHandleIntent checks for
 * a "message" extra first. If it is present, the service only posts a notification through
 * sendNotification and returns. Otherwise it form-posts the "regid" extra, with a fixed LoginID,
 * to the server's registration endpoint. The id is saved to preferences only after the request
 * returns and its reply body is read, so any failure keeps the stored value as it was.
 */
package com.belratro.android.mapmystepnew;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Posts the registration id from the "regid" extra to the server. Once a reply arrives, it stores
 * that id in preferences "regid" under "regvalue", which MainActivity reads back on start.
 * A pushed message (extra "message", from GcmBroadcastReceiver) is shown as a notification instead.
 */
public class GcmIntentService extends IntentService {
	/**
	 * One fixed id, so each new message notification replaces the one still showing instead of
	 * stacking beside it.
	 */
	public static final int NOTIFICATION_ID = 1;
	NotificationManager mNotificationManager;
	private static final String TAG = "debug message";
	public GcmIntentService() {
	    super("GcmIntentService");
	}     
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent.hasExtra(MainActivity.EXTRA_MESSAGE)) {
			sendNotification(intent.getStringExtra(MainActivity.EXTRA_MESSAGE));
			return;
		}
		final String URL = Ipsum.siteAddress + "/app/ws_gcmregistrations.asmx/InsertGCMRegistrations";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("GCMRegID", intent.getStringExtra("regid")));
		params.add(new BasicNameValuePair("LoginID", "test"));
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);
		// If form encoding fails, the post goes out with no body and the error is only printed.
		try {
			httppost.setEntity(new UrlEncodedFormEntity(params));
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpResponse response = null;
		try {
			response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			Ipsum.e("gcmres", EntityUtils.toString(entity));
			// Reached only when execute and the body read both succeed, so a failed post leaves
			// the saved id unchanged.
			SharedPreferences pref = getSharedPreferences("regid", Context.MODE_PRIVATE);
		    Editor medit = pref.edit();
		    medit.putString("regvalue", intent.getStringExtra("regid"));
		    medit.apply();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("ee", e.toString());
		}
	}   
	private void sendNotification(String msg) {
	    mNotificationManager = (NotificationManager)
	            this.getSystemService(Context.NOTIFICATION_SERVICE);
	    Intent myintent = new Intent(this, NotificationText.class);
	    myintent.putExtra("message", msg);
	    // FLAG_UPDATE_CURRENT writes the newest extras into an existing pending intent, so a tap
	    // opens NotificationText with the latest message rather than an older one.
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
	            myintent, PendingIntent.FLAG_UPDATE_CURRENT);

	    NotificationCompat.Builder mBuilder =
	            new NotificationCompat.Builder(this)
	    		.setSmallIcon(R.drawable.mapmystep_mobileicon)
	    		.setContentTitle(msg)
	    		.setStyle(new NotificationCompat.BigTextStyle()
	    			.bigText(msg));
	    // Removes the notification once the user taps it.
	    mBuilder.setAutoCancel(true);
	    mBuilder.setContentIntent(contentIntent);
	    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
}
