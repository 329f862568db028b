/*
 * Runs the student registration screen: it collects account details, fetches the list of classes
 * from a SOAP service when the class button is tapped, and sends a Register SOAP call once the
 * form passes its checks. The class picker dialog shows each class name and stores the chosen
 * ClassID in tempclass, which registrationTask later sends. registrationTask writes the server
 * reply into tempregresult in the background, and onPostExecute reads it on the UI thread. A reply
 * of "success" opens the login screen. So a class must be picked before registering, and the
 * button's text is what shows whether a pick was made.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MapMyStep_RegisterTwo extends ActionBarActivity{

	
	/**
	 * Log tag both tasks use when they log a caught exception.
	 */
	private static final String TAG = "registrationexception";

	EditText et_username,et_password,et_confirmpassword,et_fname,et_mobile;
	TextView tv_register,tv_reset;
	AutoCompleteTextView sp_country, sp_state;
	EditText et_state, et_city;
	Spinner sp_gender;
	/**
	 * Button rather than a spinner: its text shows the picked class name, and "Select Class" is
	 * the value the register check and the reset button both depend on.
	 */
	Button sp_class;
	String[] genderarray = {"Male","Female"};
	ArrayList<String> listone = new ArrayList<>();
	/**
	 * tempregresult holds the first property of the Register reply, set in the background and read
	 * back in onPostExecute.
	 */
	String stateres,tempresult,tempregresult;
	private ArrayList<String> arrayList = new ArrayList<String>();
	private ArrayList<String> arrayList1 = new ArrayList<String>();
	/**
	 * tempclass holds the ClassID of the class picked in the dialog and stays null until a pick is
	 * made; it is sent as the ClassId parameter.
	 */
	String tempvalue,tempclass;
	/**
	 * Keys of each row map built from the GetClassIds reply; KEY_CLASSNAME is also the column the
	 * picker list displays.
	 */
	static final String KEY_CLASSNAME = "ClassName";
	static final String KEY_CLASSID = "ClassID";

	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionbar = getSupportActionBar();
		// Keeps the soft keyboard hidden when the screen opens, even though the layout starts with
		// text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.register_auto);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setIcon(R.drawable.maymystep_logo);

		//initializing edittexts
		et_username = (EditText)findViewById(R.id.et_username);
		et_password = (EditText)findViewById(R.id.et_password);
		et_confirmpassword = (EditText)findViewById(R.id.et_confirmpassword);
		et_fname = (EditText)findViewById(R.id.et_firstname);
		et_mobile = (EditText)findViewById(R.id.et_phonenumber);
		tv_register = (TextView)findViewById(R.id.tv_register);
		tv_reset = (TextView)findViewById(R.id.tv_reset);
		et_state = (EditText)findViewById(R.id.et_state);
		sp_gender = (Spinner)findViewById(R.id.sp_gender);
		sp_class = (Button)findViewById(R.id.sp_class);
		sp_country = (AutoCompleteTextView)findViewById(R.id.actv_country);
        sp_state = (AutoCompleteTextView)findViewById(R.id.actv_state);
        et_city = (EditText)findViewById(R.id.et_city);

		// The gender spinner offers only the two genderarray entries, and registration sends the
		// selected entry's text.
		ArrayAdapter<String> genderadapter = new ArrayAdapter<String>(this, R.layout.textviewinflater,genderarray);
		sp_gender.setAdapter(genderadapter);

		ArrayAdapter<String> adapterCountries = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Ipsum.countries);
        ArrayAdapter<String> adapterStates = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Ipsum.stateslist);
        sp_country.setAdapter(adapterCountries);
        sp_state.setAdapter(adapterStates);
        // Suggestions appear only after two characters are typed; for example, "In" lists matches
        // but "I" lists none.
        sp_country.setThreshold(2);
        sp_state.setThreshold(2);
        // Picking a suggestion writes that exact text into the field, which is the value
        // registration later sends.
        sp_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sp_country.setText(parent.getItemAtPosition(position).toString());
            }
        });
        sp_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                sp_state.setText(parent.getItemAtPosition(position).toString());
            }
        });



        sp_class.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new task is created on every tap because an AsyncTask instance can execute
				// only once; each tap reloads the class list.
				new getClassIds().execute();
			}
		});



		tv_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every text field must be non-blank after trimming, and the class button must no
				// longer read "Select Class", which means a class was picked from the dialog.
				if(!et_username.getText().toString().trim().equals("") &&!et_password.getText().toString().trim().equals("")
						&&!et_confirmpassword.getText().toString().trim().equals("")
						&&!et_fname.getText().toString().trim().equals("")
						&&!et_mobile.getText().toString().trim().equals("")
                        &&!et_city.getText().toString().trim().equals("")
						&&!sp_country.getText().toString().trim().equals("")
						&&!sp_state.getText().toString().trim().equals("")
						&&!sp_class.getText().toString().equals("Select Class")){
					// Both passwords are compared after trimming, so "abc " and "abc" match;
					// doInBackground also trims the password before sending it.
					if(!et_password.getText().toString().trim().equals(et_confirmpassword.getText().toString().trim())){

						Toast.makeText(MapMyStep_RegisterTwo.this,"passwords should be equal", Toast.LENGTH_SHORT).show();
				}else{
			// Runs only when every field is filled and the passwords match; otherwise a toast
			// explains which check failed.
			new registrationTask().execute();
				}}else{

					Toast.makeText(MapMyStep_RegisterTwo.this,"Field cannot be empty", Toast.LENGTH_SHORT).show();

                }


				}
		});
		
		tv_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//clear text
                et_username.setText("");
                et_password.setText("");
                et_confirmpassword.setText("");
                et_fname.setText("");
                et_mobile.setText("");
                et_city.setText("");
                sp_country.setText("");
				sp_state.setText("");
				sp_class.setText("Select Class");
				et_username.requestFocus();
				
			}
		});
		
		
		
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action-bar up arrow acts like the back button and closes this screen.
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Shows a progress dialog, loads all classes in the background into name/id maps, then shows
	 * them in a pick list or an error alert.
	 */
	private class getClassIds extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>>{

		ProgressDialog pd = new ProgressDialog(MapMyStep_RegisterTwo.this);
		/**
		 * Each failure kind has its own field, set by the matching catch in doInBackground;
		 * onPostExecute checks these fields to choose what to show.
		 */
		private Exception networkException;
		private Exception hostException;
		private Exception unexpectedException;
		private Exception indexException;
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL= Ipsum.siteAddress+"app/ws_register.asmx?op=GetClassIds";
		private static final String SOAP_ACTION = "http://tempuri.org/GetClassIds";
		private static final String METHOD_NAME = "GetClassIds";

		@Override
		protected void onPreExecute() {

			pd.setMessage("please wait loading classes...");
			pd.show();

			super.onPreExecute();
		}

		@Override
		protected ArrayList<HashMap<String,String>> doInBackground(Void... params) {

			// Returned even after a failure, holding any rows parsed before the exception,
			// possibly none.
			ArrayList<HashMap<String, String>> mainlist = new ArrayList<HashMap<String, String>>();

			
			

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
			// Turns off HTTP keep-alive for the whole process before the call is made.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			// Set for a .NET asmx service so ksoap2 formats the request the way that service
			// expects.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport=new HttpTransportSE(URL);
			try{
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject)envelope.bodyIn;
				// Walks the reply: body property 0 is the result, its property 1 the diffgram,
				// whose property 0 holds one child per class. A reply with three children yields
				// three maps, each read by ClassName and ClassID.
				SoapObject responseresult = (SoapObject)response.getProperty(0);
				SoapObject diffgram = (SoapObject) responseresult.getProperty(1);
				SoapObject informationarray = (SoapObject) diffgram.getProperty(0);
				int count = informationarray.getPropertyCount();

				for(int i=0;i<count;i++){

					HashMap<String, String> map = new HashMap<String, String>();
					SoapObject propertyobject = (SoapObject)informationarray.getProperty(i);

					if (response != null) {

					String classname = propertyobject.getPrimitivePropertyAsString("ClassName").toString();
					String classid = propertyobject.getPrimitivePropertyAsString("ClassID").toString();
					map.put(KEY_CLASSNAME, classname);
					map.put(KEY_CLASSID, classid);
					mainlist.add(map);
					}
					}
				
			}catch(UnknownHostException u){
				hostException = u;
			}catch(ArrayIndexOutOfBoundsException a){
				indexException = a;
			}catch(IndexOutOfBoundsException io){
				indexException = io;
			}catch(SocketTimeoutException s){
				networkException = s;
            }catch(IOException ie){
                networkException = ie;
			}catch(Exception u){
				unexpectedException = u;
			}
			
			return mainlist;

		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			
			// An unknown host gets logged and an alert; pressing OK leaves the screen through
			// onBackPressed.
			if(hostException != null){
				
				if(pd.isShowing())
				pd.dismiss();
				
				Log.d(TAG, String.valueOf(hostException));

				new AlertDialog.Builder(MapMyStep_RegisterTwo.this)
				.setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onBackPressed();
					}
				}).show();
				
			}else if(networkException != null){

				
				if(pd.isShowing())
				pd.dismiss();
				
				new AlertDialog.Builder(MapMyStep_RegisterTwo.this)
				.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						onBackPressed();
					}
				}).show();
				
			}else{

				
				if(pd.isShowing())
				pd.dismiss();

				final Dialog dialog = new Dialog(MapMyStep_RegisterTwo.this,R.style.CustomDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.list_view);
				TextView tv_dialoglistheader = (TextView)dialog.findViewById(R.id.tv_dialoglistheader);
				tv_dialoglistheader.setText("Select class");
				ListView listview = (ListView)dialog.findViewById(R.id.listView1);
				// SimpleAdapter binds each map's ClassName value to tv_text_classnames in the
				// textclassinflater row.
				String[] from = { KEY_CLASSNAME };
				int[] to = {R.id.tv_text_classnames};
				ListAdapter adapter = new SimpleAdapter(MapMyStep_RegisterTwo.this, result
						, R.layout.textclassinflater, from, to);
				
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

					// Each list position lines up with the same entry in result, so the clicked
					// row gives both the name shown on the button and the id kept in tempclass.
					String temp = result.get(position).get(KEY_CLASSNAME);
				    tempclass = result.get(position).get(KEY_CLASSID);
				    sp_class.setText(temp);
					dialog.dismiss();
									
					}
				});
				dialog.show();
			}


				super.onPostExecute(result);
		}

	}
	
	/**
	 * Sends the filled form as a Register SOAP call behind a progress dialog, then shows success,
	 * the server's message, or an error depending on what happened.
	 */
	private class registrationTask extends AsyncTask<Void,Void,String>{

		private Exception networkException;
		private Exception hostException;
		/**
		 * Unlike the class lookup, general I/O errors get their own field here, so they get a
		 * different message from timeouts.
		 */
		private Exception ioException;
		private Exception unexpectedException;
		private Exception indexException;
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL= Ipsum.siteAddress+"app/ws_register.asmx?op=Register";
		private static final String SOAP_ACTION = "http://tempuri.org/Register";
		private static final String METHOD_NAME = "Register";
		ProgressDialog pdbar = new ProgressDialog(MapMyStep_RegisterTwo.this);

		@Override
		protected String doInBackground(Void... params) {

			// Each PropertyInfo name below becomes a parameter name in the Register request, sent
			// in the order added. Text values are trimmed the same way the register check trimmed
			// them.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("Email");
			pi.setValue(et_username.getText().toString().trim());
			request.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("password");
			pi1.setValue(et_password.getText().toString().trim());
			request.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("Firstname");
			pi2.setValue(et_fname.getText().toString().trim());
			request.addProperty(pi2);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("Country");
			pi3.setValue(sp_country.getText().toString().trim());
			request.addProperty(pi3);

            PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("State");
			pi4.setValue(sp_state.getText().toString().trim());
			request.addProperty(pi4);

            PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("City");
			pi5.setValue(et_city.getText().toString().trim());
			request.addProperty(pi5);

			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("Mobile");
			pi6.setValue(et_mobile.getText().toString().trim());
			request.addProperty(pi6);


			PropertyInfo pi8 = new PropertyInfo();
			pi8.setName("ClassId");
			// Holds the id picked in the class dialog; the register check only confirms the button
			// text changed from "Select Class".
			pi8.setValue(tempclass);
			request.addProperty(pi8);



			PropertyInfo pi9 = new PropertyInfo();
			pi9.setName("Gender");
			// Sends the spinner's visible text, either "Male" or "Female".
			pi9.setValue(sp_gender.getSelectedItem().toString());
			request.addProperty(pi9);



			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport=new HttpTransportSE(URL);
			try{
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject)envelope.bodyIn;

				// The reply's first property, as a string, is both stored in tempregresult and
				// returned as result.
				tempregresult = response.getProperty(0).toString();
			}catch(UnknownHostException u){
				hostException = u;
			} catch (ArrayIndexOutOfBoundsException a) {
				indexException = a;
			} catch(IndexOutOfBoundsException io){
				indexException = io;
			}catch(SocketTimeoutException s){
				networkException = s;
			}catch(IOException ie){
				ioException = ie;
			}catch(Exception u){
				unexpectedException = u;
			}
			return tempregresult;
		}

		@Override
		protected void onPostExecute(String result) {


			// Failures are checked in the order host, network, unexpected, index, I/O, and only
			// the first one set is handled. An unexpected failure is only logged and shows the
			// user nothing.
			if(hostException != null){

				if(pdbar.isShowing())
					pdbar.dismiss();

				Log.d(TAG, String.valueOf(hostException));
				new AlertDialog.Builder(MapMyStep_RegisterTwo.this)
						.setMessage("Check Internet connection")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Ipsum.hideSoftKeyboard(MapMyStep_RegisterTwo.this,tv_register);
								dialog.dismiss();
							}
						}).show();

			}else if(networkException != null){


				if(pdbar.isShowing())
					pdbar.dismiss();

				Log.d(TAG, String.valueOf(networkException));
				new AlertDialog.Builder(MapMyStep_RegisterTwo.this)
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Ipsum.hideSoftKeyboard(MapMyStep_RegisterTwo.this,tv_register);
								dialog.dismiss();
							}
						}).show();

			}else if(unexpectedException != null){

				if(pdbar.isShowing())
					pdbar.dismiss();
				Ipsum.hideSoftKeyboard(MapMyStep_RegisterTwo.this,tv_register);
				Log.d(TAG, String.valueOf(unexpectedException));
			}else if(indexException != null){

				if(pdbar.isShowing())
					pdbar.dismiss();
				Ipsum.hideSoftKeyboard(MapMyStep_RegisterTwo.this,tv_register);
				// Index failures show a short "No Data Available" toast instead of an alert.
				Toast.makeText(MapMyStep_RegisterTwo.this,"No Data Available", Toast.LENGTH_SHORT)
						.show();

            }else if(ioException != null){

                if(pdbar.isShowing())
                    pdbar.dismiss();

                Log.d(TAG, String.valueOf(ioException));

                new AlertDialog.Builder(MapMyStep_RegisterTwo.this)
                        .setMessage("Problem getting data, Please contact admin....")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Ipsum.hideSoftKeyboard(MapMyStep_RegisterTwo.this,tv_register);
                                dialog.dismiss();

                            }
                        }).show();

            }else{


			if(pdbar.isShowing())
				pdbar.dismiss();


				// The match ignores case, so "Success" also counts. The login screen then opens
				// with CLEAR_TOP and this screen finishes so back cannot return to it. Any other
				// reply text is shown as a toast.
				if(tempregresult.equalsIgnoreCase("success")){
					Ipsum.hideSoftKeyboard(MapMyStep_RegisterTwo.this,tv_register);
					Toast.makeText(MapMyStep_RegisterTwo.this, "Student successfully registered", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(MapMyStep_RegisterTwo.this,MapMyStep_Login_Second.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else{
					Ipsum.hideSoftKeyboard(MapMyStep_RegisterTwo.this,tv_register);
					Toast.makeText(MapMyStep_RegisterTwo.this,result, Toast.LENGTH_SHORT).show();
				}
            }


			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			// Shown before the background work starts; every branch of onPostExecute dismisses it
			// if it is still showing.
			pdbar.setMessage("please wait....");
			pdbar.show();

			super.onPreExecute();
		}


	}

	
}
