/*
 * Login screen that sends the typed user name and password to a SOAP Login service on a background
 * AsyncTask. On success it saves the returned profile to the "userlogindetails" preferences and
 * then starts an Addtocart SOAP call, using package values read in onCreate from the "cartdet"
 * preferences. A forgot-password panel in the same layout sends the entered user name to a
 * ForgotPassword service. Each task builds a ksoap2 envelope and, in doInBackground, stores any
 * exception it hits in its own fields. onPostExecute then runs on the UI thread and picks a
 * dialog, toast or next screen from those fields and the result. The cart task reads uname, which
 * loginTask writes after a successful login, so it must start only after that.
 */
package com.belratro.android.mapmystepnew;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class MapMyStep_Login_Second extends ActionBarActivity implements
		OnClickListener {

	EditText etusername, etpassword;
	private static final String TAG = "loginexception";
	TextView tvsignin, tvsignup;
	/**
	 * Activity fields shared with the inner tasks: pckid, pcksid and expdate are filled in
	 * onCreate and sent by addToCartTask; uname is set by loginTask before it starts
	 * addToCartTask; tempresult is written by addToCartTask on its worker thread and returned from
	 * there.
	 */
	String upassword, uname, fname, uemail, pckid, pcksid, expdate,
			tempresult;
	LinearLayout ll_forgotdialog;
	EditText et_forgot;
	TextView tv_forgotpassword, tv_send;
	SharedPreferences newp;

	/**
	 * One row parsed from the Login reply; status is set for every parsed row, while the name,
	 * email and loginid fields are filled only when status equals "success" ignoring case.
	 */
	class logindetails {
		String status;
		String fname;
		String lname;
		String email;
		String loginid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar bar = getSupportActionBar();

		// Keeps the soft keyboard hidden when the screen opens instead of popping up for the first
		// EditText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Must run before the findViewById calls below, which look up views inside this layout.
		setContentView(R.layout.login);

		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setIcon(R.drawable.maymystep_logo);

		etusername = (EditText) findViewById(R.id.et_username);
		etpassword = (EditText) findViewById(R.id.et_password);

		tvsignin = (TextView) findViewById(R.id.tv_signin);
		tvsignup = (TextView) findViewById(R.id.tv_signup);

		tv_forgotpassword = (TextView) findViewById(R.id.tv_forgotpassword);
		ll_forgotdialog = (LinearLayout) findViewById(R.id.ll_forgotdialog);
		et_forgot = (EditText) findViewById(R.id.et_forgot);
		tv_send = (TextView) findViewById(R.id.tv_send);

		tv_forgotpassword.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		ll_forgotdialog.setOnClickListener(this);

		// Missing keys default to "", so addToCartTask sends empty strings rather than nulls for
		// an unset package.
		newp = getSharedPreferences("cartdet", MODE_PRIVATE);

		pckid = newp.getString("pckid", "");
		pcksid = newp.getString("pcksid", "");

		expdate = newp.getString("expdate", "");

		// Both fields are trimmed before the empty check and before being passed on, so "  bob "
		// is sent as "bob", and input of only spaces counts as empty; params[0] is the user name
		// and params[1] the password.
		tvsignin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!etusername.getText().toString().trim().equals("")
						&& !etpassword.getText().toString().trim().equals("")) {

					new loginTask()
							.execute(etusername.getText().toString().trim(),
									etpassword.getText().toString().trim());

				} else {
					Toast.makeText(MapMyStep_Login_Second.this,
							"fields cannot be empty", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// CLEAR_TOP reuses an existing registration screen in the back stack and removes the
		// activities above it, instead of stacking a new copy.
		tvsignup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MapMyStep_Login_Second.this,
						MapMyStep_RegisterTwo.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
	}

	/**
	 * The action-bar up arrow acts as the back button; the item is still handed to the superclass
	 * afterwards.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shared handler for the forgot link, the send button and the panel itself; the panel's id
	 * matches neither branch, so taps on it fall through both. Opening the panel clears any text
	 * left from an earlier request.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_forgotpassword) {
			ll_forgotdialog.setVisibility(View.VISIBLE);
			et_forgot.setText("");
		} else if (v.getId() == R.id.tv_send) {
			if (et_forgot.getText().toString().trim().equals("")) {
				Toast.makeText(this, "Please enter username", Toast.LENGTH_SHORT)
						.show();

				Ipsum.hideSoftKeyboard(this, tv_send);
			} else {
				// forgotTask takes no parameters; it reads et_forgot itself when building the
				// request.
				new forgotTask().execute();
			}
		}
	}

	/**
	 * Sends the user name to ForgotPassword and returns the first property of the reply as text,
	 * or null when an exception was caught.
	 */
	private class forgotTask extends AsyncTask<Void, Void, String> {
		private final String URL1 = Ipsum.siteAddress + "app/ws_register.asmx";

		private static final String NAMESPACE1 = "http://tempuri.org/";
		private static final String METHOD_NAME1 = "ForgotPassword";
		private static final String SOAP_ACTION1 = "http://tempuri.org/" + METHOD_NAME1;

		ProgressDialog pdbar = new ProgressDialog(MapMyStep_Login_Second.this);
		String temppasswordresult;
		/**
		 * Exceptions are caught on the worker thread and kept here so onPostExecute, which runs on
		 * the UI thread, can decide which message to show.
		 */
		private Exception networkException, unexpectedException, indexException, hostException;

		@Override
		protected String doInBackground(Void... params) {

			SoapObject req = new SoapObject(NAMESPACE1, METHOD_NAME1);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("username");
			pi3.setValue(et_forgot.getText().toString());
			req.addProperty(pi3);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER12);

			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(req);
			// Makes ksoap2 write and read the envelope in the form that .NET ASMX services expect.
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL1);

			try {
				androidhttptransport.debug = true;
				// Blocks until the HTTP reply arrives and is parsed into envelope.bodyIn.
				androidhttptransport.call(SOAP_ACTION1, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				temppasswordresult = response.getProperty(0).toString();

			} catch (UnknownHostException eUnknownHostException) {
				hostException = eUnknownHostException;
			} catch (ArrayIndexOutOfBoundsException ege) {
				indexException = ege;
			} catch (IndexOutOfBoundsException iobe) {
				indexException = iobe;
			} catch (SocketTimeoutException e) {
				networkException = e;
			} catch (IOException ioe) {
				networkException = ioe;
			} catch (Exception emainexe) {
				unexpectedException = emainexe;
			}
			// Still null here if any of the catches above ran.
			return temppasswordresult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Checks run host, then network, then unexpected, then the reply text; an unexpected
			// exception only closes the progress dialog and logs, with no message to the user.
			if (hostException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Ipsum.hideSoftKeyboard(MapMyStep_Login_Second.this, tv_send);
				Log.d("loginexception", String.valueOf(hostException));

				AlertDialog.Builder alt_bld = new AlertDialog.Builder(
						MapMyStep_Login_Second.this);
				alt_bld.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										dialog.dismiss();
									}
								}).show();

			} else if (networkException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Ipsum.hideSoftKeyboard(MapMyStep_Login_Second.this, tv_send);
				Log.d("loginexception", String.valueOf(networkException));
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(
						MapMyStep_Login_Second.this);
				alt_bld.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										dialog.dismiss();
									}
								}).show();

			} else if (unexpectedException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d("loginexception", String.valueOf(unexpectedException));

			} else {

				// Only this exact text, compared ignoring case and including its double space,
				// counts as success; pressing OK clears the field and hides the panel. Any other
				// reply text is shown as a toast.
				if (result != null && result.equalsIgnoreCase("Password Sent  to your mail")) {
					if (pdbar.isShowing()) {
						pdbar.dismiss();
					}
					Ipsum.hideSoftKeyboard(MapMyStep_Login_Second.this,
							tv_send);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MapMyStep_Login_Second.this);
					builder.setMessage(result)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											et_forgot.setText("");
											dialog.dismiss();
											ll_forgotdialog
													.setVisibility(View.GONE);

										}
									}).show();
				} else {
					if (pdbar.isShowing()) {
						pdbar.dismiss();
					}
					Toast.makeText(MapMyStep_Login_Second.this, result,
							Toast.LENGTH_SHORT).show();
			
					Ipsum.hideSoftKeyboard(MapMyStep_Login_Second.this, tv_send);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdbar.setMessage("plase wait.....");
			// Non-cancelable so the dialog stays up until onPostExecute dismisses it.
			pdbar.setCancelable(false);
			pdbar.show();
		}

	}

	/**
	 * Sends the package id, subscription id, expiry date and logged-in user name to Addtocart and
	 * returns the first property of the reply as text.
	 */
	private class addToCartTask extends AsyncTask<Void, Void, String> {
		private Exception networkException, unexpectedException, indexException, hostException;
		private final String URL = Ipsum.siteAddress
				+ "app/ws_ourproducts.asmx";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "Addtocart";
		private static final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		ProgressDialog pdbar = new ProgressDialog(MapMyStep_Login_Second.this);
	
		@Override
		protected String doInBackground(Void... params) {
			SoapObject req = new SoapObject(NAMESPACE, METHOD_NAME);

			// Property which holds input parameters
			PropertyInfo pi = new PropertyInfo();
			pi.setName("PackageID");
			pi.setValue(pckid);
			req.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("packagesubcriptid");
			pi1.setValue(pcksid);
			req.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("ExpiryDate");
			pi2.setValue(expdate);
			req.addProperty(pi2);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("Username");
			pi3.setValue(uname);
			req.addProperty(pi3);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER12);

			System.setProperty("http.keepAlive", "false");

			envelope.setOutputSoapObject(req);
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			try {

				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;
				tempresult = response.getProperty(0).toString();

			} catch (UnknownHostException eUnknownHostException) {
				hostException = eUnknownHostException;
			} catch (ArrayIndexOutOfBoundsException ege) {
				indexException = ege;
			} catch (IndexOutOfBoundsException iobe) {
				indexException = iobe;
			} catch (SocketTimeoutException e) {
				networkException = e;
				// A timeout leaves tempresult as "" with networkException set. In onPostExecute,
				// "" fails the length check, and the blank-reply branch requires networkException
				// to be null, so a timeout reaches the network-error dialog instead of opening the
				// cart.
				tempresult = "";
			} catch (IOException ioe) {
				networkException = ioe;
			} catch (Exception emainexe) {
				unexpectedException = emainexe;
			}
			return tempresult;
		}

		@Override
		protected void onPostExecute(String result) {
			
			// Non-empty replies compared ignoring case: "True" opens the cart and finishes this
			// screen; "Already Available" and "Added to Your Account" open the courses screen
			// without finishing; any other text shows a failure dialog that leads to the products
			// screen.
			if (result != null && result.length() > 0) {
				if (result.equalsIgnoreCase("True")) {
					if (pdbar.isShowing()) {
						pdbar.dismiss();
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							MapMyStep_Login_Second.this);
					builder.setCancelable(false);
					builder.setMessage("Added to cart")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											dialog.dismiss();

											Intent i = new Intent(
													MapMyStep_Login_Second.this,
													MapMyStep_carttwo.class);
											i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
											finish();
										}
									}).show();
				} else if (result.equalsIgnoreCase("Already Available")) {
					if (pdbar.isShowing()) {
						pdbar.dismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MapMyStep_Login_Second.this);
					builder.setCancelable(false);
					builder.setMessage(
							"The package you choosen is already available in your account")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											dialog.dismiss();

											Intent i = new Intent(
													MapMyStep_Login_Second.this,
													MapMyStep_MyCourses.class);
											i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);

										}
									}).show();
				} else if (result
						.equalsIgnoreCase("Added to Your Account")) {
					if (pdbar.isShowing()) {
						pdbar.dismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MapMyStep_Login_Second.this);
					builder.setCancelable(false);
					builder.setMessage(
							"The package you choosen has successfully added to your account")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											dialog.dismiss();

											Intent i = new Intent(
													MapMyStep_Login_Second.this,
													MapMyStep_MyCourses.class);
											i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);

										}
									}).show();
				} else {
					if (pdbar.isShowing()) {
						pdbar.dismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MapMyStep_Login_Second.this);
					builder.setCancelable(false);
					builder.setMessage("Failed adding to cart")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											dialog.dismiss();
											Intent i = new Intent(
													MapMyStep_Login_Second.this,
													MapMyStep_Our_Products.class);
											i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
										}
									}).show();
				}
			} else if (result != null && result.trim().length() == 0 && networkException == null) {
				Intent i = new Intent(MapMyStep_Login_Second.this,
						MapMyStep_carttwo.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			} else if (result == null && hostException == null && networkException == null && unexpectedException == null) {
				Intent i = new Intent(MapMyStep_Login_Second.this,
						MapMyStep_carttwo.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			} else if (hostException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d("loginexception", String.valueOf(hostException));
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(
						MapMyStep_Login_Second.this);
				alt_bld.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										dialog.dismiss();
									}
								}).show();

			} else if (networkException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d("loginexception", String.valueOf(networkException));
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(
						MapMyStep_Login_Second.this);
				alt_bld.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										dialog.dismiss();
									}
								}).show();

			} else if (unexpectedException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d("loginexception", String.valueOf(unexpectedException));

			}
			
			// Runs after every branch above, once the next screen or dialog has been chosen.
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			// Unlike the other tasks' dialogs, this one does not call setCancelable(false), so it
			// keeps the default of being cancelable.
			pdbar.setMessage("adding to cart please wait...");
			pdbar.show();
			super.onPreExecute();
		}

	}

	/**
	 * Runs the Login call with params[0] as the user name and params[1] as the password, and
	 * yields the last parsed row or null.
	 */
	private class loginTask extends
			AsyncTask<String, String, logindetails> {

		ProgressDialog pdbar = new ProgressDialog(MapMyStep_Login_Second.this);
		private Exception networkException, unexpectedException, indexException, hostException;
		/**
		 * Kept as a task field so onPostExecute reads the same object it receives as result; it
		 * stays null if no row is parsed.
		 */
		logindetails ld = null;
		private final String URL = Ipsum.siteAddress
				+ "app/ws_register.asmx?op=Login";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "Login";
		private static final String SOAP_ACTION = NAMESPACE + METHOD_NAME;

		@Override
		protected logindetails doInBackground(String... params) {
			SoapObject req = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("UserName");
			pi.setValue(params[0]);
			req.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("password");
			pi1.setValue(params[1]);
			req.addProperty(pi1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER12);

			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(req);
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;

				// The rows are reached through a fixed path: body property 0, then its property 1,
				// then that object's property 0, whose children are the rows. A reply shaped
				// differently throws, and the catch blocks below record the exception.
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				SoapObject resultTwo = (SoapObject) resultOne.getProperty(1);

				SoapObject allAlerts = (SoapObject) resultTwo.getProperty(0);
				int alert = allAlerts.getPropertyCount();
				// Each row replaces ld, so with two rows only the second survives; with zero rows
				// ld stays null and onPostExecute shows "No Data Available".
				for (int i = 0; i < alert; i++) {
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						ld = new logindetails();
						String status = alertOne
								.getPrimitivePropertyAsString("status");
						if (status.equalsIgnoreCase("success")) {
							String fname = alertOne
									.getPrimitivePropertyAsString("Firstname");
							String lname = alertOne
									.getPrimitivePropertyAsString("Lastname");
							String email = alertOne
									.getPrimitivePropertyAsString("Email");
							String loginid = alertOne
									.getPrimitivePropertyAsString("ltid");
							ld.status = status;
							ld.fname = fname;
							ld.lname = lname;
							ld.email = email;
							ld.loginid = loginid;
						} else {
							ld.status = status;
						}

					}
				}

			} catch (UnknownHostException eUnknownHostException) {
				hostException = eUnknownHostException;
			} catch (ArrayIndexOutOfBoundsException ege) {
				indexException = ege;
			} catch (IndexOutOfBoundsException iobe) {
				indexException = iobe;
			} catch (SocketTimeoutException e) {
				networkException = e;
			} catch (IOException ioe) {
				networkException = ioe;
			} catch (Exception emainexe) {
				unexpectedException = emainexe;
			}

			return ld;
		}

		@Override
		protected void onPostExecute(logindetails result) {

			// Order of checks: host, network, unexpected, then an index exception or no row, and
			// only then the row's status.
			if (hostException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(hostException));
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(
						MapMyStep_Login_Second.this);
				alt_bld.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										Ipsum.hideSoftKeyboard(
												MapMyStep_Login_Second.this,
												tvsignin);
										dialog.dismiss();
									}
								}).show();

			} else if (networkException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(networkException));
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(
						MapMyStep_Login_Second.this);
				alt_bld.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Ipsum.hideSoftKeyboard(
												MapMyStep_Login_Second.this,
												tvsignin);
										dialog.dismiss();
									}
								}).show();

			} else if (unexpectedException != null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(unexpectedException));

			} else if (indexException != null || ld == null) {
				// ld stays null for a reply with no row at all.

				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}

				Toast.makeText(MapMyStep_Login_Second.this, "No Data Available",
						Toast.LENGTH_SHORT).show();
			} else {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				// On success the trimmed user name, the password, the email and the first name are
				// committed before addToCartTask starts. That task reads uname from this activity,
				// so the assignment must come first.
				if (ld.status.equalsIgnoreCase("success")) {
					Ipsum.hideSoftKeyboard(MapMyStep_Login_Second.this,
							tvsignin);
					uname = etusername.getText().toString().trim();
					// The stored password is the trimmed text passed through Ipsum.encrypt, saved
					// under the key "unametwo".
					upassword = Ipsum.encrypt(etpassword.getText().toString()
							.trim());
					fname = ld.fname;
					uemail = ld.email;
					SharedPreferences pref = getSharedPreferences(
							"userlogindetails", MODE_PRIVATE);

					SharedPreferences.Editor editor = pref.edit();

					editor.putString("uname", uname);
					editor.putString("unametwo", upassword);
					editor.putString("useremail", uemail);
					editor.putString("fname", fname);
					editor.commit();
					
					// The login progress dialog was dismissed above; the cart task shows its own
					// while it runs.
					new addToCartTask().execute();
					
				} else {
					Ipsum.hideSoftKeyboard(MapMyStep_Login_Second.this,
							tvsignin);
					// On failure the server's status text itself becomes the toast message.
					Toast.makeText(MapMyStep_Login_Second.this, ld.status,
							Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			// Shown before doInBackground starts and dismissed in every onPostExecute branch.
			pdbar.setMessage("please wait....");

			pdbar.show();

			super.onPreExecute();

		}
	}

}
