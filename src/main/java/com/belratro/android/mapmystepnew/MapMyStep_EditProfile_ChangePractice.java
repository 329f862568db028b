/*
 * Shows a change-password form and sends the old, new and confirm passwords, plus the user name
 * saved at login, to a SOAP ChangePassword service on a background thread. onCreateView runs
 * first: it binds the views and reads the user name, and onActivityCreated and the task both rely
 * on that. Submit checks locally that no field is empty and that the new and confirm values match
 * after trimming, then starts the task. The task stores each kind of failure in its own field.
 * onPostExecute then shows an alert, writes a log line or shows a toast, and clears the form on a
 * "True" reply.
 */
package com.belratro.android.mapmystepnew;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_EditProfile_ChangePractice extends Fragment {
	View v;
	EditText et_newpassword, et_oldpassword, et_confirmpassword;
	TextView tv_submit,tv_reset;
	/**
	 * Holds the first property of the SOAP reply as text. It lives on the fragment, so it keeps
	 * its value across task runs.
	 */
	String tempregresult;
	SharedPreferences pref;
	/**
	 * Read once in onCreateView, with an empty string when the key is absent, and sent as
	 * Username.
	 */
	String uname;
	private static final String TAG = "change password exception";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Listeners can be attached here because the views were bound in onCreateView, which runs
		// before this.
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new field is not trimmed for this empty test. A new value of only spaces
				// passes it, but then trims to "" and cannot equal the trimmed, non-empty confirm
				// value.
				if ((!et_oldpassword.getText().toString().trim().equals(""))
						&& (!et_newpassword.getText().toString().equals(""))
						&& (!et_confirmpassword.getText().toString().trim()
								.equals(""))) {

					if (et_newpassword.getText().toString().trim()
							.equals(et_confirmpassword.getText().toString()
									.trim())) {
						
						
						// A new task is built on each click because an AsyncTask instance can be
						// executed only once.
						new changePasswordTask().execute();
					} else {
						Toast.makeText(getActivity(),
								"new password and confirm password should be equal...",
								Toast.LENGTH_SHORT).show();

					}
				} else {
					Toast.makeText(getActivity(),
							"Fields cannot be empty",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
// Reset only clears the form and puts focus back on the old-password field; nothing is sent.
tv_reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_oldpassword.setText("");
				et_newpassword.setText("");
				et_confirmpassword.setText("");
				et_oldpassword.requestFocus();
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.changepassworddemo, container, false);
		et_oldpassword = (EditText) v.findViewById(R.id.et_oldpassword);
		et_newpassword = (EditText) v.findViewById(R.id.et_newpassword);
		et_confirmpassword = (EditText) v
				.findViewById(R.id.et_confirmpassword);
		tv_submit = (TextView) v.findViewById(R.id.tv_changepassword);
		tv_reset = (TextView) v.findViewById(R.id.tv_reset);

		// MODE_PRIVATE is the static Context constant, reached here through the activity instance.
		pref = getActivity().getSharedPreferences("userlogindetails",
				getActivity().MODE_PRIVATE);
		uname = pref.getString("uname", "");

		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground makes the blocking
	 * call, and onPostExecute dismisses the dialog and reports on the UI thread.
	 */
	private class changePasswordTask extends AsyncTask<Void, Void, String> {

		private static final String SOAP_ACTION = "http://tempuri.org/ChangePassword";
		private static final String METHOD_NAME = "ChangePassword";
		/**
		 * At most one of these four is set per run, since only the first matching catch clause
		 * runs.
		 */
		private Exception networkException;
		private Exception unknownException;
		private Exception indexException;
		private Exception hostException;

		/** instantiate the progress bar here */
		ProgressDialog pdbar = new ProgressDialog(getActivity());

		/** all the fields associated with the soap webservice */
		private static final String NAMESPACE = "http://tempuri.org/";
		/**
		 * The endpoint is Ipsum.siteAddress followed by the service path.
		 */
		private final String URL = Ipsum.siteAddress
				+ "app/ws_register.asmx";

		@Override
		protected String doInBackground(Void... params) {

			// Properties go out in this order under these exact names: Username, Oldpassword,
			// newpassword, confirmpassword.
			final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("Username");
			pi2.setValue(uname);
			request.addProperty(pi2);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("Oldpassword");
			pi3.setValue(et_oldpassword.getText().toString().trim());
			request.addProperty(pi3);

			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("newpassword");
			pi4.setValue(et_newpassword.getText().toString().trim());
			request.addProperty(pi4);

			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("confirmpassword");
			pi5.setValue(et_confirmpassword.getText().toString().trim());
			request.addProperty(pi5);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			/** system property http.keepAlive set to false */
			System.setProperty("http.keepAlive", "false");
			/** Assign it as part of the envelope */
			envelope.setOutputSoapObject(request);
			// ksoap2 uses this flag to shape the envelope for .NET-style services.
			envelope.dotNet = true;
			/** call the transport layer */
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {

				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				/** get the response */
				final SoapObject response = (SoapObject) envelope.bodyIn;
				// A reply with no properties throws an index exception here, which lands in
				// indexException.
				tempregresult = response.getProperty(0).toString();
			} catch (UnknownHostException e) {
				this.hostException = e;
			} catch (ArrayIndexOutOfBoundsException e) {
				// Both index exception types are recorded the same way.
				this.indexException = e;
			} catch (IndexOutOfBoundsException e) {
				this.indexException = e;
			} catch (SocketTimeoutException e) {
				// A timeout is an IOException too; both are reported as a network failure.
				this.networkException = e;
			} catch (IOException e) {
				this.networkException = e;
			} catch (Exception e) {
				this.unknownException = e;
			}
			// After any exception this returns whatever tempregresult already held.
			return tempregresult;
		}

		@Override
		protected void onPostExecute(String result) {
			// The user has left the screen: there is nothing to show the outcome on.
			if (getActivity() == null) {
				return;
			}
			// Failures are checked in a fixed order: host, then network, then unknown. The final
			// else covers index failures and real replies.
			if (hostException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				
				Log.d(TAG, String.valueOf(hostException));
				new AlertDialog.Builder(getActivity())
						.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Ipsum.hideSoftKeyboard(getActivity(),
												tv_submit);
										dialog.dismiss();
									}
								}).show();
			} else if (networkException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(networkException));

				new AlertDialog.Builder(getActivity())
						.setMessage(
								"Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Ipsum.hideSoftKeyboard(getActivity(),
												tv_submit);
										dialog.dismiss();
									}
								}).show();

			} else if (unknownException != null) {
				// An unexpected failure only closes the dialog and logs; the user sees no message.
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(unknownException));

			} else {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}

				// Calling equalsIgnoreCase on the literal means a null result is shown as a
				// failure rather than throwing. A reply with no value (indexException) is a
				// failure too, whatever an earlier change left in tempregresult.
				if (indexException == null && "True".equalsIgnoreCase(result)) {
					Ipsum.hideSoftKeyboard(getActivity(), tv_submit);
					Toast.makeText(getActivity(),
							"Your Password successfully changed",
							Toast.LENGTH_SHORT).show();
					et_oldpassword.setText("");
					et_newpassword.setText("");
					et_confirmpassword.setText("");
					et_oldpassword.requestFocus();

				} else {

					Ipsum.hideSoftKeyboard(getActivity(), tv_submit);
					Toast.makeText(getActivity(),
							"Failed to change password please check given details again.....",
							Toast.LENGTH_SHORT).show();

				}

			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is visible for the whole
			// call.
			pdbar.setMessage("Changing password please wait....");
			pdbar.show();
			super.onPreExecute();
		}

	}
}
