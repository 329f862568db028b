/*
 * Shows and edits a user's contact details against a SOAP web service. onCreateView builds the
 * form, attaches country and state suggestions, and reads the username from the "userlogindetails"
 * preferences. onActivityCreated then starts showContactDetailsTask, which asks the service for
 * the user's row and fills the form on the UI thread. A click on tv_changepassword checks the
 * required fields and runs updateContactDetailsTask, which sends the form to the update method and
 * toasts the outcome; tv_reset only clears the form. Both tasks store any caught exception in
 * fields in doInBackground, and onPostExecute picks the message from them on the UI thread.
 */
package com.belratro.android.mapmystepnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_EditProfile_ContactDetails extends Fragment implements
		View.OnClickListener {

	/**
	 * Log tag for the exceptions both tasks log in onPostExecute.
	 */
	private static final String TAG = "editschooldetailexception";

	/**
	 * These are written on the background thread in showContactDetailsTask and only copied into the
	 * holder there; the form is filled from the holder.
	 */
	String addressone, addresstwo, city, state, country, zipcode, phone, fathersmobile,
			primaryemail, fathersemail, mothersemail;

	/**
	 * Bound in onCreateView. updateContactDetailsTask reads them in doInBackground, and
	 * showContactDetailsTask writes them in onPostExecute.
	 */
	EditText et_addressone, et_addresstwo, et_city,
			et_zipcode, et_phonenumber, et_fathersmobile, et_primaryemail, et_fathersemail,
			et_mothersemail;

	/**
	 * Set from the first property of each update reply. Being a fragment field, it keeps that
	 * value from one update task to the next when a later call throws before assigning it.
	 */
	String tempregresult;
	SharedPreferences pref;
	/**
	 * Username from preferences, or "" when none is stored; both tasks send it as the "Username"
	 * parameter.
	 */
	String uname;
	Dialog packagedialog;
	ArrayList<String> listone = new ArrayList<String>();
	TextView tv_reset,tv_changepassword;
	String tempstate, stateres;
	LinearLayout llprogressbar;
	/**
	 * Country and state are typed freely; the adapters only offer suggestions, so any text is
	 * accepted and sent.
	 */
	AutoCompleteTextView sp_selectcountry,sp_selectstate;
	private ArrayList<String> arrayList = new ArrayList<String>();
	private ArrayList<String> arrayList1 = new ArrayList<String>();
	
	View view;

	public MapMyStep_EditProfile_ContactDetails() {
	}

	/**
	 * Loads the saved contact details into the form. A new one is started in onActivityCreated
	 * (which runs again when the view is rebuilt) and cancelled in onPause; an AsyncTask instance
	 * can be executed only once.
	 */
	showContactDetailsTask task;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		task = new showContactDetailsTask();
		task.execute();
	}
	
	@Override
	public void onPause() {
		// cancel(true) interrupts the worker thread. A cancelled task never reaches onPostExecute,
		// so pausing before the load finishes leaves the form unfilled and the progress bar
		// showing until onResume starts the load again.
		task.cancel(true);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The progress bar tells an unfinished load from a finished one: every branch of
		// showContactDetailsTask.onPostExecute sets it to GONE. After a load that completed before
		// onPause called cancel, the bar is GONE, so no reload happens. A load cut short by
		// onPause leaves it VISIBLE, so a fresh task is started.
		if (task.isCancelled() && llprogressbar.getVisibility() == View.VISIBLE) {
			task = new showContactDetailsTask();
			task.execute();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the window first shows, so it does not cover the
		// form while the details load.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.contactdetailsdemo, container, false);

		et_addressone = (EditText) view.findViewById(R.id.et_addressone);
		et_addresstwo = (EditText) view.findViewById(R.id.et_addresstwo);
		et_city = (EditText) view.findViewById(R.id.et_city);
		et_zipcode = (EditText) view.findViewById(R.id.et_pincode);
		et_phonenumber = (EditText) view.findViewById(R.id.et_phone);
		et_fathersmobile = (EditText) view.findViewById(R.id.et_fathersmobile);
		et_primaryemail = (EditText) view.findViewById(R.id.et_primaryemail);
		et_fathersemail = (EditText) view.findViewById(R.id.et_fathersemail);
		et_mothersemail = (EditText) view.findViewById(R.id.et_mothersemail);

		tv_changepassword = (TextView) view
				.findViewById(R.id.tv_changepassword);
		tv_reset = (TextView) view.findViewById(R.id.tv_reset);
		llprogressbar = (LinearLayout) view.findViewById(R.id.ll_progressbar);
		sp_selectcountry = (AutoCompleteTextView) view.findViewById(R.id.actv_country);
		sp_selectstate = (AutoCompleteTextView) view.findViewById(R.id.actv_state);
		
		// Suggestion lists come from Ipsum.countries and Ipsum.stateslist. A threshold of 1 shows
		// matches after the first typed character instead of the default two.
		ArrayAdapter<String> cadapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,Ipsum.countries);
		ArrayAdapter<String> cstates = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,Ipsum.stateslist);
		sp_selectcountry.setAdapter(cadapter);
		sp_selectstate.setAdapter(cstates);
		sp_selectcountry.setThreshold(1);
		sp_selectstate.setThreshold(1);
		
		tv_changepassword.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
		pref = getActivity().getSharedPreferences("userlogindetails",
				getActivity().MODE_PRIVATE);
		// Read here, before onActivityCreated starts the first load task that sends it.
		uname = pref.getString("uname", "");
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_changepassword) {

			// Required after trimming: address line one, city, zip code, phone, father's mobile,
			// primary email, state and country. Address line two and both parent emails may be
			// empty. For example, a city of "   " trims to "" and gives the "Fields cannot be
			// empty" toast.
			if (!et_addressone.getText().toString().trim().equals("")
					&& !et_city.getText().toString().trim()
							.equals("")
					&& !et_zipcode.getText().toString().trim()
							.equals("")
					&& !et_phonenumber.getText().toString().trim()
							.equals("")
					&& !et_fathersmobile.getText().toString().trim()
							.equals("")
					&& !et_primaryemail.getText().toString().trim()
							.equals("") && !sp_selectstate.getText().toString().trim().equals("") && !sp_selectcountry.getText().toString().trim().equals("")) 
							
			{
				// Exact, untrimmed comparison with the literal "Select Country"; any other
				// non-empty text passes.
				if(sp_selectcountry.getText().toString().equals("Select Country"))
				{
					Toast.makeText(getActivity(), "please select country", Toast.LENGTH_SHORT).show();
				}
				else
				{
					new updateContactDetailsTask().execute();
				}
			} else {

				Toast.makeText(getActivity(), "Fields cannot be empty",
						Toast.LENGTH_SHORT).show();

			}

		} else if (v.getId() == R.id.tv_reset) {

			// Clears only the on-screen form. Nothing is sent to the service, so the stored
			// details stay until the next save.
			et_addressone.setText("");
			et_addresstwo.setText("");
			et_city.setText("");
			sp_selectstate.setText("");
			sp_selectcountry.setText("");
			et_zipcode.setText("");
			et_phonenumber.setText("");
			et_fathersmobile.setText("");
			et_primaryemail.setText("");
			et_fathersemail.setText("");
			et_mothersemail.setText("");
			et_addressone.requestFocus();
		}

	}

	/**
	 * Sends the current form to UpdateContactDetails and returns the reply's first value as text.
	 * A failure is kept in one of four exception fields, which onPostExecute checks in order:
	 * host, connection, general, then the reply itself.
	 */
	private class updateContactDetailsTask extends AsyncTask<Void, Void, String> {

		private static final String SOAP_ACTION = "http://tempuri.org/UpdateContactDetails";
		private static final String METHOD_NAME = "UpdateContactDetails";
		private Exception connectFailure, hostFailure, generalFailure, indexFailure;
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress +"app/ws_register.asmx";

		@Override
		protected String doInBackground(Void... params) {
			// The parameter names below are the ones the service method receives. The state field
			// is sent as typed, without trim, while every other text field is trimmed.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("Username");
			pi.setValue(uname);
			request.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("address1");
			pi1.setValue(et_addressone.getText().toString().trim());
			request.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("address2");
			pi2.setValue(et_addresstwo.getText().toString().trim());
			request.addProperty(pi2);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("city");
			pi3.setValue(et_city.getText().toString().trim());
			request.addProperty(pi3);

			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("state");
			pi5.setValue(sp_selectstate.getText().toString());
			request.addProperty(pi5);

			PropertyInfo pi10 = new PropertyInfo();
			pi10.setName("country");
			pi10.setValue(sp_selectcountry.getText().toString().trim());
			request.addProperty(pi10);

			PropertyInfo pi7 = new PropertyInfo();
			pi7.setName("zipcode");
			pi7.setValue(et_zipcode.getText().toString().trim());
			request.addProperty(pi7);

			PropertyInfo pi8 = new PropertyInfo();
			pi8.setName("phone");
			pi8.setValue(et_phonenumber.getText().toString().trim());
			request.addProperty(pi8);

			PropertyInfo pi9 = new PropertyInfo();
			pi9.setName("mobile");
			pi9.setValue(et_fathersmobile.getText().toString().trim());
			request.addProperty(pi9);

			PropertyInfo pi11 = new PropertyInfo();
			pi11.setName("email");
			pi11.setValue(et_primaryemail.getText().toString().trim());
			request.addProperty(pi11);

			PropertyInfo pi12 = new PropertyInfo();
			pi12.setName("fatheremail");
			pi12.setValue(et_fathersemail.getText().toString().trim());
			request.addProperty(pi12);

			PropertyInfo pi13 = new PropertyInfo();
			pi13.setName("motheremail");
			pi13.setValue(et_mothersemail.getText().toString().trim());
			request.addProperty(pi13);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Turns off HTTP keep-alive for the whole process before each call, so every request
			// opens its own connection.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			// Makes ksoap2 serialise the request in the form a .NET (.asmx) service expects.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) (envelope).bodyIn;
				// Property 0 of the body is the method's return value. A body with no properties
				// throws an index exception here, caught below.
				tempregresult = response.getProperty(0).toString();

			}
			catch (UnknownHostException unknownHostException) {
				hostFailure = unknownHostException;
			}
			catch (ArrayIndexOutOfBoundsException M1) {
				indexFailure = M1;
			}
			catch(IndexOutOfBoundsException mn)
			{
				indexFailure = mn;
			}
			catch (SocketTimeoutException x) {
				connectFailure = x;
			} catch (IOException x) {
				connectFailure = x;
			} catch (Exception x) {
				generalFailure = x;

			}

			return tempregresult;
		}

		@Override
		protected void onPostExecute(String result) {
			// The user has left the screen: there is nothing to show the outcome on.
			if (getActivity() == null) {
				return;
			}
			// Checks run in priority order, so only one dialog or toast is shown per save.
			if (hostFailure != null) {
				Log.d(TAG, String.valueOf(hostFailure));
				new AlertDialog.Builder(getActivity()).setMessage("Check Internet connection")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
								dialog.dismiss();
							}
						}).show();
			} else if (connectFailure != null) {
				Log.d(TAG, String.valueOf(connectFailure));
				new AlertDialog.Builder(getActivity())
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
								dialog.dismiss();
							}
						}).show();
			} else if (generalFailure != null) {
				// A general failure is only logged; the user sees no message, and the keyboard is
				// hidden.
				Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
				Log.d(TAG, String.valueOf(generalFailure));
			} else {
				// A reply with no value (indexFailure) is a failure, whatever an earlier save
				// left in tempregresult.
				if (indexFailure == null && result.equalsIgnoreCase("true")) {
					Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
					Toast.makeText(getActivity(), "Updated Successfully",
							Toast.LENGTH_SHORT).show();
				} else {
					Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
					Toast.makeText(getActivity(), "Failed to update",
							Toast.LENGTH_SHORT).show();
				}

			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	/**
	 * Fetches the user's stored row from Contactdetailsforuser. It returns a contactdetails
	 * holder, or null when no row was found or a call failed.
	 */
	private class showContactDetailsTask extends
			AsyncTask<Void, Void, contactdetails> {
		private static final String SOAP_ACTION = "http://tempuri.org/Contactdetailsforuser";
		private static final String METHOD_NAME = "Contactdetailsforuser";
		private Exception connectFailure, hostFailure, generalFailure, indexFailure;

		contactdetails details = null;
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress +"app/ws_register.asmx";

		@Override
		protected void onPostExecute(contactdetails result) {

			super.onPostExecute(result);

			// Each branch hides the progress bar, which onResume relies on to know the load has
			// finished.
			if (hostFailure != null) {
				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(hostFailure));
				new AlertDialog.Builder(getActivity()).setMessage("Check Internet connection")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			} else if (connectFailure != null) {
				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(connectFailure));
				new AlertDialog.Builder(getActivity())
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			} else if (generalFailure != null || result == null) {
				// A null result is a reply with no row for the user: the form stays empty.
				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(generalFailure));
			} else {
				llprogressbar.setVisibility(View.GONE);
				et_addressone.setText(result.addressone);
				et_addresstwo.setText(result.addresstwo);
				et_city.setText(result.city);
				sp_selectstate.setText(result.state);
				sp_selectcountry.setText(result.country);
				et_zipcode.setText(result.zipcode);
				et_phonenumber.setText(result.phone);
				et_fathersmobile.setText(result.fathersmobile);
				et_primaryemail.setText(result.primaryemail);
				et_fathersemail.setText(result.fathersemail);
				et_mothersemail.setText(result.mothersemail);

			}

		}

		@Override
		protected void onPreExecute() {
			// Shown before the worker starts. It stays visible until onPostExecute runs, which a
			// cancelled task never reaches.
			llprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected contactdetails doInBackground(Void... params) {
			// Only the username is sent; the service looks the row up by it.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("Username");
			pi.setValue(uname);
			request.addProperty(pi);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) (envelope).bodyIn;
				// The rows sit two levels down in the returned dataset
				SoapObject response1 = (SoapObject) response.getProperty(0);
				// A missing level or an out-of-range index throws here. That lands in the generic
				// catch and ends as generalFailure with an empty form.
				SoapObject response2 = (SoapObject) response1.getProperty(1);
				SoapObject response3 = (SoapObject) response2.getProperty(0);
				// Each child of response3 is one row. Every row replaces details, so with several
				// rows the last one fills the form. With zero rows, details stays null.
				int alert = response3.getPropertyCount();
				for (int i = 0; i < alert; i++) {
					SoapObject allAlerts = (SoapObject) response3.getProperty(i);
					if (response != null) {

						// Values go to the fragment's string fields first and are then copied into
						// a new holder, so onPostExecute reads only the holder.
						addressone = allAlerts.getPrimitivePropertyAsString(
								"address1").toString();
						addresstwo = allAlerts.getPrimitivePropertyAsString(
								"address2").toString();
						city = allAlerts.getPrimitivePropertyAsString("city").toString();
						state = allAlerts.getPrimitivePropertyAsString("state").toString();
						country = allAlerts.getPrimitivePropertyAsString("country").toString();
						zipcode = allAlerts.getPrimitivePropertyAsString(
								"zipcode").toString();
						phone = allAlerts.getPrimitivePropertyAsString("phone")
								.toString();
						fathersmobile = allAlerts.getPrimitivePropertyAsString(
								"mobile").toString();
						primaryemail = allAlerts.getPrimitivePropertyAsString(
								"email").toString();
						fathersemail = allAlerts.getPrimitivePropertyAsString(
								"fatheremail").toString();
						mothersemail = allAlerts.getPrimitivePropertyAsString(
								"motheremail").toString();

						// A fresh holder per row; nothing from an earlier row carries over.
						details = new contactdetails();
						details.addressone = addressone;
						details.addresstwo = addresstwo;
						details.city = city;
						details.state = state;
						details.country = country;
						details.zipcode = zipcode;
						details.phone = phone;
						details.fathersmobile = fathersmobile;
						details.primaryemail = primaryemail;
						details.fathersemail = fathersemail;
						details.mothersemail = mothersemail;
					}
				}

			} catch (UnknownHostException unknownHostException) {
				hostFailure = unknownHostException;
			} catch (SocketTimeoutException x) {
				connectFailure = x;
			} catch (IOException x) {
				connectFailure = x;
			} catch (Exception x) {
				generalFailure = x;

			}
			// details is null when no row was read, and also when an exception was caught before
			// the first row.
			return details;
		}

	}

	/**
	 * Holder that carries one row's values from the background thread to onPostExecute.
	 */
	private class contactdetails {

		String addressone, addresstwo, city, zipcode, state, phone,
				fathersmobile, country, primaryemail, fathersemail,
				mothersemail;

	}
}
