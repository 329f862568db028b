/*
 * Collects an enquiry form, checks that the required fields are filled, and sends them to a SOAP
 * web service on a background task. The send button starts enquiryTask, whose doInBackground reads
 * the form views, calls the service and stores the first reply value in the tempresult field,
 * catching each kind of failure into its own exception field. onPostExecute then picks one outcome
 * in a fixed order: unknown host, other I/O, any other exception, and finally the reply text. It
 * shows a dialog or toast to match and dismisses the progress dialog in every branch. The reset
 * button and an accepted reply both clear the form.
 */
package com.belratro.android.mapmystepnew;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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

public class MapMyStep_Enquiry extends ActionBarActivity {
	EditText et_product_name, et_name, et_address, et_email, et_phone,
			et_school, et_details;
	Spinner sp_enquiry;
	/**
	 * Spinner choices; the selected string is sent unchanged as the EnquryType property.
	 */
	String[] enquirytypes = new String[] { "General", "packages" };
	TextView btnsenddetails, btnreset;
	String tempresult;
	private static final String TAG = "enquiryexception";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar ab = getSupportActionBar();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.enquiry);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setIcon(R.drawable.maymystep_logo);
		et_product_name = (EditText) findViewById(R.id.et_product_name);
		et_name = (EditText) findViewById(R.id.et_name);
		et_address = (EditText) findViewById(R.id.et_address);
		et_email = (EditText) findViewById(R.id.et_email);
		et_phone = (EditText) findViewById(R.id.et_phone_no);
		et_school = (EditText) findViewById(R.id.et_school);
		et_details = (EditText) findViewById(R.id.et_details);
		sp_enquiry = (Spinner) findViewById(R.id.sp_enquiry);
		btnsenddetails = (TextView) findViewById(R.id.btn_senddetails);
		btnreset = (TextView) findViewById(R.id.btn_reset);
		ArrayAdapter<String> enquiryadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, enquirytypes);
		sp_enquiry.setAdapter(enquiryadapter);
		btnsenddetails.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every field except the product name must have non-blank text after trimming, so
				// a name of only spaces counts as empty and blocks sending, while the product name
				// may be left blank.
				if (et_name.getText().toString().trim().equals("")
						|| et_address.getText().toString().trim().equals("")
						|| et_email.getText().toString().trim().equals("")
						|| et_phone.getText().toString().trim().equals("")
						|| et_school.getText().toString().trim().equals("")
						|| et_details.getText().toString().trim().equals("")) {
					Toast.makeText(MapMyStep_Enquiry.this,
							"Fields cannot be empty", Toast.LENGTH_SHORT)
							.show();
				} else {
					// A new task object is created on each click because an AsyncTask can run only
					// once, and this also gives each send fresh, null exception fields.
					new enquiryTask().execute();
				}
			}

		});
		btnreset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears all seven text fields, including the product name, which the send check
				// does not require.
				et_name.setText("");
				et_address.setText("");
				et_email.setText("");
				et_phone.setText("");
				et_school.setText("");
				et_details.setText("");
				et_product_name.setText("");
				et_product_name.requestFocus();
			}
		});
	}
	
	private class enquiryTask extends AsyncTask<Void, Void, String> {
		private final String URL = Ipsum.siteAddress
				+ "app/ws_register.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/Enquiry";
		private static final String METHOD_NAME = "Enquiry";
		private static final String NAMESPACE = "http://tempuri.org/";
		/**
		 * Built when the task is constructed on the UI thread in the click handler, then shown in
		 * onPreExecute before the background work begins.
		 */
		ProgressDialog pdbar = new ProgressDialog(MapMyStep_Enquiry.this);
		private Exception unusedException;
		private Exception hostException;
		private Exception indexException;
		private Exception ioException;
		private Exception unexpectedException;
		@Override
		protected String doInBackground(Void... params) {
			// Properties are added in a fixed order under the names the service reads. Each value
			// is the trimmed field text, except the spinner value, which is sent untrimmed.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo prodname = new PropertyInfo();
			prodname.setName("ProductName");
			prodname.setValue(et_product_name.getText().toString().trim());
			request.addProperty(prodname);
			PropertyInfo enquiryType = new PropertyInfo();
			enquiryType.setName("EnquryType");
			enquiryType.setValue(sp_enquiry.getSelectedItem().toString());
			request.addProperty(enquiryType);
			PropertyInfo MName = new PropertyInfo();
			MName.setName("Name");
			MName.setValue(et_name.getText().toString().trim());
			request.addProperty(MName);
			PropertyInfo Maddress = new PropertyInfo();
			Maddress.setName("Address");
			Maddress.setValue(et_address.getText().toString().trim());
			request.addProperty(Maddress);
			PropertyInfo Memail = new PropertyInfo();
			Memail.setName("Email");
			Memail.setValue(et_email.getText().toString().trim());
			request.addProperty(Memail);
			PropertyInfo Mphone = new PropertyInfo();
			Mphone.setName("Mobile");
			Mphone.setValue(et_phone.getText().toString().trim());
			request.addProperty(Mphone);
			PropertyInfo Mschool = new PropertyInfo();
			Mschool.setName("School");
			Mschool.setValue(et_school.getText().toString().trim());
			request.addProperty(Mschool);
			PropertyInfo Mdetail = new PropertyInfo();
			Mdetail.setName("Detail");
			Mdetail.setValue(et_details.getText().toString().trim());
			request.addProperty(Mdetail);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Turns off HTTP keep-alive for the whole process, not only for this call, so each
			// request opens a new connection.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			// The dotNet flag makes ksoap2 serialize the envelope in the form that .NET ASMX
			// services expect.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			SoapObject response = null;
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				// A reply with no properties makes getProperty(0) throw an index exception, which
				// is stored in indexException and later treated as a failed request. A null or
				// non-SoapObject body ends up in unexpectedException instead.
				response = (SoapObject) envelope.bodyIn;
				tempresult = response.getProperty(0).toString();
			} catch (UnknownHostException host) {
				hostException=host;
			} catch (ArrayIndexOutOfBoundsException e) {
				indexException=e;
			} catch (IndexOutOfBoundsException e) {
				indexException=e;
			} catch (SocketTimeoutException toe) {
				ioException=toe;
			} catch (IOException e) {	
				ioException=e;
			} catch (Exception e) {
				unexpectedException=e;
			}

			// tempresult is a field, so it keeps the value from an earlier run if this call fails
			// before assigning it; onPostExecute checks the failures before using it.
			return tempresult;
		}

		@Override
		protected void onPreExecute() {
			pdbar.setMessage("sending please wait.....");
			pdbar.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			if(hostException!=null){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(hostException));
				new AlertDialog.Builder(MapMyStep_Enquiry.this)
				.setMessage("Check Internet connection")
				.setPositiveButton("Ok",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								Ipsum.hideSoftKeyboard(MapMyStep_Enquiry.this, btnsenddetails);
								dialog.dismiss();
								
							}

						}).show();
			}else if(ioException!=null){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(ioException));
				new AlertDialog.Builder(MapMyStep_Enquiry.this)
				.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",
						new android.content.DialogInterface.OnClickListener()
				{
					public void onClick(
							DialogInterface dialog,
							int which){
						Ipsum.hideSoftKeyboard(MapMyStep_Enquiry.this, btnsenddetails);
						dialog.dismiss();}
				}).show();
			}else if(unexpectedException!=null){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Ipsum.hideSoftKeyboard(MapMyStep_Enquiry.this, btnsenddetails);
				Log.d(TAG, String.valueOf(unexpectedException));
			}else{
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				// "Request Fail" in any letter case, or no reply value (indexException), keeps the
				// form filled. Any other reply is shown as is, and the form is cleared only when the
				// user taps Ok.
				if (indexException != null || result.equalsIgnoreCase("Request Fail")) {
					Ipsum.hideSoftKeyboard(MapMyStep_Enquiry.this, btnsenddetails);
					Toast.makeText(MapMyStep_Enquiry.this, "Request failed",
							Toast.LENGTH_SHORT).show();
				}  else {
					AlertDialog.Builder dbuilder = new AlertDialog.Builder(
							MapMyStep_Enquiry.this);
					dbuilder.setMessage(result)
							.setPositiveButton(
									"Ok",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Ipsum.hideSoftKeyboard(MapMyStep_Enquiry.this, btnsenddetails);
											dialog.dismiss();
											et_name.setText("");
											et_address.setText("");
											et_email.setText("");
											et_phone.setText("");
											et_school.setText("");
											et_details.setText("");
											et_product_name.setText("");
											et_product_name.requestFocus();
										}

									}).show();
				
				}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up returns to the previous screen the same way the Back key does.
		if (item.getItemId() == android.R.id.home) {
	        super.onBackPressed();
	    }
		return super.onOptionsItemSelected(item);
	}
}
