/*
 * Lets the user pick a from date and a to date, sends both to a SOAP web service for poll
 * archives, and lists the returned polls with their start and end dates. onClick opens date
 * pickers that store each chosen date in fromdate or todate and show it on its text view. The go
 * view then runs getQuestionsList, which calls the service off the UI thread and turns each poll
 * into a map of start date, end date and ID. Back on the UI thread, the task shows an error
 * dialog, a single "No Data Available" row, or a PollListAdapter over those maps. Tapping a row's
 * result view saves that poll's ID in the "pollid" shared preferences and opens
 * MapMyStep_QuestionOfTheDay.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_Questionofday_PreviewResult extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Tag used for every debug log in this activity, not only for exceptions.
	 */
	private static final String TAG = "GVBSI Exception";

	/**
	 * These keys are written by the task when it fills each map and read by the adapter; they
	 * match the SOAP property names of a poll record.
	 */
	private static final String	KEY_POLLSTARTDATE	= "PollStartDate";
	private static final String	KEY_POLLENDDATE		= "PollEndDate";
	private static final String	KEY_POLLID			= "PollID";

	/**
	 * todayscalendar is set only when the end-date picker opens; datapickerdate holds whichever
	 * date was picked last in either picker.
	 */
	Calendar todayscalendar;
	Calendar datapickerdate;
	TextView tv_fromdate;
	TextView tv_enddate;
	TextView tv_go;
	ListView lv;
	/**
	 * Today's date as yyyy-MM-dd, built when the end-date picker opens; here it is only logged.
	 */
	String tempdatetwo;
	/**
	 * MM/dd/yyyy strings sent as the service parameters; each stays null until its picker has been
	 * used.
	 */
	String todate;
	String fromdate;
	/**
	 * Holds the poll map of the row whose result view was tapped last.
	 */
	HashMap<String, String> map;
	/**
	 * Container that is made visible once a result, or the no-data row, has been set on the list.
	 */
	LinearLayout ll;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar bar=getSupportActionBar();			
		setContentView(R.layout.questionofdaypreview);
		bar.setIcon(R.drawable.mapmystep_mobileicon);	
		bar.setHomeButtonEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowTitleEnabled(true);		
		bar.setTitle("View results");
		
		tv_fromdate = (TextView) findViewById(R.id.tv_fromdate);
		tv_enddate = (TextView) findViewById(R.id.tv_todate);
		tv_go = (TextView) findViewById(R.id.tv_go);
		lv = (ListView) findViewById(R.id.lv_showquestionlist);
		ll = (LinearLayout) findViewById(R.id.ll_visibility);
		todayscalendar = Calendar.getInstance();
		datapickerdate = Calendar.getInstance();

		// The activity handles clicks on all three views itself, and onClick tells them apart by
		// reference.
		tv_fromdate.setOnClickListener(this);
		tv_enddate.setOnClickListener(this);
		tv_go.setOnClickListener(this);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up button acts the same as the back button.
		if(item.getItemId()== android.R.id.home){
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}


	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		if (v == tv_fromdate) {

			// Process to get Current Date
		
			final Calendar c = Calendar.getInstance();
	        // The dialog opens on today's date. Calendar.MONTH is zero-based, which is why the
	        // listener adds one before formatting.
	        int mYear = c.get(Calendar.YEAR);
	        int mMonth = c.get(Calendar.MONTH);
	        int mDay = c.get(Calendar.DAY_OF_MONTH);

			// Launch DatePickerDialog when user clicks on Current Date	
			
			DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					datapickerdate.set(year, monthOfYear, dayOfMonth);
					// Months and days are zero-padded: monthOfYear 2 with dayOfMonth 5 gives
					// "03/05/" followed by the year.
					tv_fromdate.setText(new StringBuilder().append((monthOfYear + 1)<10 ? "0" : "").append(monthOfYear + 1).append("/").append((dayOfMonth < 10) ? "0" : "").append(dayOfMonth).append("/").append(year));
					// The same text is kept as a string so the request does not have to read it
					// back from the view.
					fromdate = new StringBuilder().append((monthOfYear + 1)<10 ? "0" : "").append(monthOfYear + 1).append("/").append((dayOfMonth < 10) ? "0" : "").append(dayOfMonth).append("/").append(year).toString();
						
				}
			}, mYear, mMonth, mDay);
			
			dpd.show();

		} else if (v == tv_enddate) {

			// Process to get Current Date
			final Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			
			// The logged month is zero-based, unlike the text shown to the user.
			Log.d(TAG, String.valueOf(mYear+"/"+mMonth+"/"+mDay));
			todayscalendar.set(mYear, mMonth, mDay);
			// Pads like the pickers but orders year-month-day, so month index 0 and day 9 give
			// "-01-09" after the year.
			tempdatetwo = new StringBuilder().append(mYear).append("-").append((mMonth+1) < 10 ? "0" :"").append(mMonth+1).append("-").append((mDay < 10) ? "0" : "").append(mDay).toString();
			Log.d("presenttime", tempdatetwo);
			DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Log.d(TAG, String.valueOf(year+"/"+monthOfYear+"/"+dayOfMonth));
					
					// This shares datapickerdate with the from-date picker, so it holds whichever
					// date was chosen last.
					datapickerdate.set(year, monthOfYear, dayOfMonth);
					tv_enddate.setText(new StringBuilder().append((monthOfYear + 1)<10 ? "0" : "").append(monthOfYear + 1).append("/").append((dayOfMonth < 10) ? "0" : "").append(dayOfMonth).append("/").append(year));
					todate = new StringBuilder().append((monthOfYear + 1)<10 ? "0" : "").append(monthOfYear + 1).append("/").append((dayOfMonth < 10) ? "0" : "").append(dayOfMonth).append("/").append(year).toString();
						
				}
			}, mYear, mMonth, mDay);
		
			dpd.show();

		} else if (v == tv_go) {
			
			// The check relies on the layout's initial texts being exactly "From Date" and "To
			// Date"; the order of the two dates is not compared.
			if (tv_fromdate.getText().toString().equals("From Date")) {
				Toast.makeText(MapMyStep_Questionofday_PreviewResult.this, "Please enter From Date", Toast.LENGTH_SHORT).show();
			} else if (tv_enddate.getText().toString().equals("To Date")) {
				Toast.makeText(MapMyStep_Questionofday_PreviewResult.this, "Please enter To Date", Toast.LENGTH_SHORT).show();
			} else {
				// A new task instance is made on each tap because an AsyncTask can run only once.
				new getQuestionsList().execute();
				
			}
		}
	}
	/**
	 * Fetches poll archives between fromdate and todate off the UI thread, then fills the list or
	 * shows an error.
	 */
	private class getQuestionsList extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * Created along with the task; it is shown in onPreExecute and dismissed in every branch
		 * of onPostExecute.
		 */
		ProgressDialog pdbar = new ProgressDialog(MapMyStep_Questionofday_PreviewResult.this);
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "GetPollArchives";
		private static final String SOAP_ACTION = "http://tempuri.org/GetPollArchives";
		private final String URL = Ipsum.siteAddress + "app/ws_ourproducts.asmx?op=GetPollArchives";

		/**
		 * doInBackground records a failure in one of these fields instead of throwing, and
		 * onPostExecute checks them in a fixed order to choose what to show.
		 */
		private Exception noDataException;
		private Exception networkException;
		private Exception unexpectedException;
		private Exception unknownHostException;

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			// The property names must match the web method's parameter names.
			pi.setName("fromdate");
			pi.setValue(fromdate);
			request.addProperty(pi);
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("todate");
			pi2.setValue(todate);
			request.addProperty(pi2);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Selects ksoap2's .NET-compatible serialization to suit the .asmx endpoint.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				// A blocking network call, which is why it runs in doInBackground.
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				// The records are found by position: the first property of the body, then its
				// second property, then that property's first property. Any
				// ArrayIndexOutOfBoundsException in this block is reported as no data.
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				SoapObject SoapAllAlerts = (SoapObject) resultOne.getProperty(1);
				SoapObject allAlerts = (SoapObject) SoapAllAlerts.getProperty(0);
				// If there are zero records, an empty list is returned with no error, and it
				// reaches the adapter as an empty list.
				int alert = allAlerts.getPropertyCount();

				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						String pollstartdate = alertOne.getPropertyAsString("PollStartDate").toString();
						String pollenddate = alertOne.getPropertyAsString("PollEndDate").toString();
						String pollid = alertOne.getPropertyAsString("PollID");
						map.put(KEY_POLLSTARTDATE, pollstartdate);
						map.put(KEY_POLLENDDATE, pollenddate);
						map.put(KEY_POLLID, pollid);
						items.add(map);
					} 

				}

			} catch (UnknownHostException e) {
				unknownHostException = e;
			} catch (ArrayIndexOutOfBoundsException e) {
				noDataException = e;
			} catch (SocketTimeoutException e) {
				networkException = e;
			} catch (IOException e) {
				networkException = e;
			} catch (Exception e) {
				unexpectedException = e;
			}
			// Returned even after a failure, possibly partly filled; onPostExecute ignores it when
			// an exception field is set.
			return items;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

			super.onPostExecute(result);
			// Checked in this order, so at most one message is shown, and an unknown host takes
			// precedence over the other failures.
			if (unknownHostException != null) {
				// Now we display this nicely for the user
				Log.d(TAG, String.valueOf(unknownHostException));
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				new AlertDialog.Builder(MapMyStep_Questionofday_PreviewResult.this).setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

			} else if (networkException != null) {
				// Now we display this nicely for the user
				Log.d(TAG, String.valueOf(networkException));
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				new AlertDialog.Builder(MapMyStep_Questionofday_PreviewResult.this).setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

			} else if (unexpectedException != null) {
				// For an unexpected error, the dialog is only dismissed, so the list keeps
				// whatever it showed before.
				Log.d(TAG, String.valueOf(unexpectedException));
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
			} else if (noDataException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				// A one-row adapter shows the message in the list's own row layout.
				String[] temp = { "No Data Available" };
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(MapMyStep_Questionofday_PreviewResult.this, R.layout.textviewinflater, temp);
				lv.setAdapter(adapter);
				ll.setVisibility(View.VISIBLE);
			} else {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}

				// This branch also runs when the service returned zero polls, giving an empty
				// list.
				PollListAdapter adapter = new PollListAdapter(MapMyStep_Questionofday_PreviewResult.this, result);
				lv.setAdapter(adapter);
				ll.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			pdbar.setMessage("plaese wait loading....");
			// Non-cancelable, so the user cannot dismiss it before the task finishes.
			pdbar.setCancelable(false);
			pdbar.show();
			super.onPreExecute();
		}
	}

	/**
	 * Caches a row's three text views so that recycled rows skip findViewById.
	 */
	public class myViewHolder {
		TextView startdate, enddate, viewresult;

		public myViewHolder(View v) {
			startdate = (TextView) v.findViewById(R.id.tv_startdatetext);
			enddate = (TextView) v.findViewById(R.id.tv_todatetext);
			viewresult = (TextView) v.findViewById(R.id.tv_result);

		}

	}

	private class PollListAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<HashMap<String, String>> tList;
		private LayoutInflater inflater = null;
		Date dt,dtone;

		/**
		 * The adapter keeps the caller's list reference, so rows reflect that list's current
		 * contents.
		 */
		public PollListAdapter(Activity context, ArrayList<HashMap<String, String>> items) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			activity = context;
			tList = items;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {

			return tList.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			myViewHolder holder;

			// A new row layout is inflated only when the ListView has no recycled view to reuse.
			if (vi == null) {
				vi = inflater.inflate(R.layout.questionofthedayinflater, null);
				holder = new myViewHolder(vi);
				vi.setTag(holder);
			} else {
				holder = (myViewHolder) vi.getTag();
			}
			HashMap<String, String> valueList = new HashMap<String, String>();
			valueList = tList.get(position);

			
			// Service dates are parsed with this pattern and shown as dd/MM/yyyy, so "…T10:30:00"
			// keeps only its day, month and year. A ParseException is only printed.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
			
			try {
				dt = format.parse(valueList.get(KEY_POLLSTARTDATE));
				dtone = format.parse(valueList.get(KEY_POLLENDDATE));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");
			holder.startdate.setText(postFormater.format(dt));
			holder.enddate.setText(postFormater.format(dtone));

			
			// The listener is replaced on each bind so it captures this row's position rather than
			// the one the recycled view last showed.
			holder.viewresult.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map = new HashMap<String, String>();
					map = tList.get(position);
					SharedPreferences prefone = getSharedPreferences("pollid", Context.MODE_PRIVATE);
					SharedPreferences.Editor meditortwo = prefone.edit();
					// Clearing first leaves "pid" as the only entry in the preferences file; both
					// commits write synchronously before the next activity starts.
					meditortwo.clear();
					meditortwo.commit();
					SharedPreferences pref = getSharedPreferences("pollid", Context.MODE_PRIVATE);
					SharedPreferences.Editor meditor = pref.edit();
					meditor.putString("pid", map.get(KEY_POLLID));
					meditor.commit();
					
					Intent intent = new Intent(MapMyStep_Questionofday_PreviewResult.this,MapMyStep_QuestionOfTheDay.class);
					// If MapMyStep_QuestionOfTheDay is already in the back stack, the activities
					// above it are finished instead of a new copy being stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
				}
			});

			return vi;
		}

	}
}
