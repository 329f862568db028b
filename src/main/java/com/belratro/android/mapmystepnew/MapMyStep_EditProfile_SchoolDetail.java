/*
 * Shows and edits a user's school details in a fragment, talking to a SOAP web service through
 * ksoap2 in three AsyncTasks. When the activity is created, a load task fetches the saved details
 * for the user name read from shared preferences and fills the form; onPause cancels that load and
 * onResume restarts it if it never finished. Tapping the class button fetches the class list and
 * opens a picker dialog that records the chosen class id in tempclass, which the save task sends
 * together with each form field. Each task records a failure in one of several exception fields on
 * the background thread, and its onPostExecute turns the first one set into a dialog, a log line
 * or a toast on the UI thread.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

/**
 * A support-library Fragment that is also the click listener for the class button, the save text
 * and the reset text; its views are bound in onCreateView and reached directly from the tasks'
 * onPostExecute methods.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MapMyStep_EditProfile_SchoolDetail extends Fragment implements View.OnClickListener
{
	/**
	 * Map keys for each row of the class list; the picker's SimpleAdapter reads KEY_CLASSNAME for
	 * display and the row click handler reads KEY_CLASSID for the id to save.
	 */
	static final String KEY_CLASSID = "ClassID";
	static final String KEY_CLASSNAME = "ClassName";
	
	EditText et_schoolname;
	EditText et_schooladdressone;
	EditText et_schooladdresstwo;
	EditText et_schoolcity;
	EditText et_pincode;
	
	AutoCompleteTextView sp_selectcountry;
	AutoCompleteTextView sp_selectstate;
	/**
	 * A Button rather than a spinner: its text shows the picked class name, and its click opens
	 * the picker dialog.
	 */
	Button sp_class;
	
	TextView tv_changepassword;
	TextView tv_reset;
	
	/**
	 * Reply text of the last save call, kept across runs; the save task returns it as its result.
	 */
	String tempregresult;
	private static final String TAG = "editschoolexception";
	String uname;
	SharedPreferences pref;
	String stateres;
	String tempstate;
	/**
	 * Id of the class last picked in the dialog, sent as ClassId on save; it stays null until a
	 * pick is made and reset does not clear it.
	 */
	String tempclass;
	Dialog packagedialog;
	
	/**
	 * Written on the load task's background thread for each returned row, then copied into a
	 * schooldetails object.
	 */
	String schoolname;
	String schooladdressone;
	String schooladdresstwo;
	String schoolcity;
	String schoolstate;
	String schoolcountry;
	String schoolpincode;
	
	ArrayList<String> listone = new ArrayList<String>();
	private ArrayList<String> arrayList = new ArrayList<String>();
	private ArrayList<String> arrayList1 = new ArrayList<String>();
	View view;
	/**
	 * Shown by the load task's onPreExecute and hidden in each branch of its onPostExecute, so it
	 * stays visible only while a load runs or after one was cancelled.
	 */
	LinearLayout llprogressbar;
	
	/**
	 * An AsyncTask instance can run only once, so each load of the saved details gets a new one:
	 * in onActivityCreated, which runs again when the view is rebuilt, and in onResume when
	 * onPause cancelled a load before it filled the fields.
	 */
	schoolDetailstaskTwo task;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		  super.onActivityCreated(savedInstanceState);
		  // Started here rather than in onCreateView; uname and llprogressbar, which the task
		  // uses, are both set in onCreateView, which runs first.
		  task=new schoolDetailstaskTwo();
		  task.execute();
	}
	
	@Override
	public void onPause() {
		// cancel(true) may interrupt the running request; a cancelled AsyncTask calls onCancelled
		// instead of onPostExecute, so the fields are not filled and the progress bar stays shown.
		task.cancel(true);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The visibility check limits the reload to a load that never reached onPostExecute; a
		// load that had already hidden the bar is not repeated.
		if(task.isCancelled() && llprogressbar.getVisibility() == View.VISIBLE)
		{
			task=new schoolDetailstaskTwo();
			task.execute();
		}
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate(Bundle savedInstanceState) 
	{
	   super.onCreate(savedInstanceState);
		// Keeps the soft keyboard from opening by itself when the screen appears.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Network calls are made without restriction on this thread policy
	 	if(android.os.Build.VERSION.SDK_INT > 8)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy); 
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.schooldetailsdemo, container, false);
		
		et_schoolname = (EditText)view.findViewById(R.id.et_schoolname);
		et_schooladdressone = (EditText)view.findViewById(R.id.et_schooladdressone);
		et_schooladdresstwo = (EditText)view.findViewById(R.id.et_schooladdresstwo);
		et_schoolcity = (EditText)view.findViewById(R.id.et_schoolcity);
		et_pincode = (EditText)view.findViewById(R.id.et_pincode);
		sp_class = (Button)view.findViewById(R.id.sp_class);
		sp_selectcountry = (AutoCompleteTextView)view.findViewById(R.id.actv_country);
		sp_selectstate = (AutoCompleteTextView)view.findViewById(R.id.actv_state);
		
		tv_changepassword = (TextView)view.findViewById(R.id.tv_changepassword);
		tv_reset = (TextView)view.findViewById(R.id.tv_reset);
		llprogressbar = (LinearLayout)view.findViewById(R.id.ll_progressbar);
		
		
		// Suggestions come from the fixed lists in Ipsum; the fields still accept any typed text,
		// and that text is what the save sends.
		android.widget.ArrayAdapter<String> cadapter = new android.widget.ArrayAdapter<String>(getActivity(),  android.R.layout.simple_list_item_1, Ipsum.countries);
		android.widget.ArrayAdapter<String> cstates = new android.widget.ArrayAdapter<String>(getActivity(),  android.R.layout.simple_list_item_1, Ipsum.stateslist);
		sp_selectcountry.setAdapter(cadapter);
	    sp_selectstate.setAdapter(cstates); 
	    // A threshold of 1 shows matching suggestions after the first typed character.
	    sp_selectcountry.setThreshold(1);
	    sp_selectstate.setThreshold(1);
		
		tv_changepassword.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
		sp_class.setOnClickListener(this);
		pref = getActivity().getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
		// Read each time the view is created; the getString default is used when no user name is
		// stored, and the value is sent as Username by both the load and the save tasks.
		uname = pref.getString("uname", "");
		
		return view;
	}
	
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onClick(View v) 
	{
		// Each tap fetches the class list again; nothing is cached between taps.
		if(v.getId() == R.id.sp_class)
		{
			new getClassIds().execute();
		}
		else if(v.getId() == R.id.tv_changepassword)
		{
			// The button text doubles as the nothing-picked marker: reset puts this string back,
			// and the save is refused while it is there.
			if(sp_class.getText().toString().trim().equals("Select Class"))
			{
				Toast.makeText(getActivity(), "Please select class",Toast.LENGTH_SHORT).show();
			}
			else
			{
				new schoolDetailsTask().execute();
			}
		}
		else if(v.getId() == R.id.tv_reset)
		{
			// Clears the form on screen only; nothing reaches the server until the save text is
			// tapped.
			et_schoolname.setText("");
			et_schooladdressone.setText("");
			et_schooladdresstwo.setText("");
			et_schoolcity.setText("");
			et_pincode.setText("");
			sp_class.setText("Select Class");
			sp_selectcountry.setText("");
			sp_selectstate.setText("");
			et_schoolname.requestFocus();
		}
	}
	
	private class schoolDetailstaskTwo extends AsyncTask <Void,Void,schooldetails>
	{
		/**
		 * An instance field because it is built from Ipsum.siteAddress; the query part names the
		 * web method.
		 */
		private final String URL=Ipsum.siteAddress+"app/ws_register.asmx?op=Schooldetailsforuser";
		private static final String NAMESPACE="http://tempuri.org/";
		private static final String METHOD_NAME="Schooldetailsforuser";
		private static final String SOAP_ACTION="http://tempuri.org/Schooldetailsforuser";
		private Exception unexpectedError;
		private Exception indexError;
        private Exception hostUnreachableError;
		private Exception networkError;
		/**
		 * Stays null when the reply has no rows or the call fails, which onPostExecute treats as
		 * nothing to fill.
		 */
		schooldetails sd=null;
		@Override
		protected schooldetails doInBackground(Void... params)
		{
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		    
			PropertyInfo pi=new PropertyInfo();
		    pi.setName("Username");
		    pi.setValue(uname);
		    request.addProperty(pi);
		    
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
		    // Turns off HTTP connection reuse for the whole process, not only for this call.
		    System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			
			// Makes ksoap2 serialize the request in the form that .NET web services expect.
			envelope.dotNet=true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
		    // UnknownHostException and SocketTimeoutException are both IOExceptions, so their
		    // clauses must come before the IOException clause to be caught separately.
		    try
		    {
		    	androidhttptransport.debug = true;
		    	androidhttptransport.call(SOAP_ACTION, envelope);
			    SoapObject response = (SoapObject)envelope.bodyIn;
			    // The rows sit three levels down: the first child of the body, that child's second
			    // child, and then its first child, whose children are one row each.
			    SoapObject SoapObject1 = (SoapObject) response.getProperty(0);
			    SoapObject SoapObject2 = (SoapObject) SoapObject1.getProperty(1);
			    SoapObject allAlerts = (SoapObject) SoapObject2.getProperty(0);
			    
			    int alert = allAlerts.getPropertyCount();
			    // When several rows come back, each overwrites the shared fields and sd, so the
			    // last row wins; with two rows, the form shows the second.
			    for (int i = 0; i < alert; i++) 
			    {
			    	SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
			    	if (response != null)
					{
						schoolname = alertOne.getPrimitivePropertyAsString("Schoolname").toString();
						schooladdressone = alertOne.getPrimitivePropertyAsString("Schooladdress1").toString();
						schooladdresstwo = alertOne.getPrimitivePropertyAsString("Schooladdress2").toString();
						schoolcity = alertOne.getPrimitivePropertyAsString("Schoolcity").toString();
						schoolstate = alertOne.getPrimitivePropertyAsString("Schoolstate").toString();
						schoolcountry = alertOne.getPrimitivePropertyAsString("Schoolcountry").toString();
						schoolpincode = alertOne.getPrimitivePropertyAsString("SchoolPinCode").toString();
						
						sd=new schooldetails();
						sd.schoolname=schoolname;
						sd.schooladdressone=schooladdressone;
						sd.schooladdresstwo=schooladdresstwo;
						sd.schoolcity=schoolcity;
						sd.schoolstate=schoolstate;
						sd.schoolcountry=schoolcountry;
						sd.schoolpincode=schoolpincode;
					}
			    }
	        }
	        catch(UnknownHostException e)
		    {
		    	hostUnreachableError = e;
		    }  
	        catch(SocketTimeoutException e)
	        {
	        	networkError= e;
	        }
			catch(IOException e)
			{
				networkError= e; 
			}
			catch (Exception e) 
			{
				// Any other failure, such as a cast or index error while walking the reply, lands
				// here and is only logged, leaving the form unfilled.
				unexpectedError = e;
			}
		    return sd; 
		}
		
		protected void onPostExecute(schooldetails result)
		{
			super.onPostExecute(result);
			// Errors are checked in a fixed order, so only the first one set is reported, and each
			// branch hides the progress bar.
			if(hostUnreachableError != null)
			{
				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(hostUnreachableError));
				new AlertDialog.Builder(getActivity()).setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
			
			else if(networkError != null)
			{
				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(networkError));
				new AlertDialog.Builder(getActivity()).setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
			else if(unexpectedError != null)
			{
				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(unexpectedError));
			}
			else
			{
			    llprogressbar.setVisibility(View.GONE);
			    // No row is returned for a user without saved school details
			    if(result != null)
			    {
					et_schoolname.setText(result.schoolname);
					et_schooladdressone.setText(result.schooladdressone);
					et_schooladdresstwo.setText(result.schooladdresstwo);
					et_schoolcity.setText(result.schoolcity);
					sp_selectstate.setText(result.schoolstate);
					sp_selectcountry.setText(result.schoolcountry);
					et_pincode.setText(result.schoolpincode);
			    }
			}
		}
		protected void onPreExecute()
		{
			llprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
	}
	/**
	 * Sends the form's current text, the user name and tempclass to the update method, and returns
	 * the reply text.
	 */
	private class schoolDetailsTask extends AsyncTask <Void,Void,String>
	{
		private final String URL=Ipsum.siteAddress+"app/ws_register.asmx?op=UpdateSchoolDetails";
		private static final String NAMESPACE="http://tempuri.org/";
		private static final String METHOD_NAME="UpdateSchoolDetails";
		private static final String SOAP_ACTION="http://tempuri.org/UpdateSchoolDetails";
		private Exception unexpectedError;
		private Exception indexError;
        private Exception hostUnreachableError;
		private Exception networkError;
		@Override
		protected String doInBackground(Void... params)
		{
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		    
			PropertyInfo pi=new PropertyInfo();
		    pi.setName("Username");
		    pi.setValue(uname);
		    request.addProperty(pi);
		    
		    PropertyInfo pi1=new PropertyInfo();
		    pi1.setName("ClassId");
		    pi1.setValue(tempclass);
		    request.addProperty(pi1);
		    
		    PropertyInfo pi2=new PropertyInfo();
		    pi2.setName("Schoolname");
		    // The views are read inside doInBackground, so the values sent are whatever the fields
		    // hold when the request is built.
		    pi2.setValue(et_schoolname.getText().toString());
		    request.addProperty(pi2);
		    
		    PropertyInfo pi3=new PropertyInfo();
		    pi3.setName("Schooladdress1");
		    pi3.setValue(et_schooladdressone.getText().toString());
		    request.addProperty(pi3);
		    
		    PropertyInfo pi4=new PropertyInfo();
		    pi4.setName("Schooladdress2");
		    pi4.setValue(et_schooladdresstwo.getText().toString());
		    request.addProperty(pi4);
		    
		    PropertyInfo pi5=new PropertyInfo();
		    pi5.setName("Schoolcity");
		    pi5.setValue(et_schoolcity.getText().toString());
		    request.addProperty(pi5);
		    
		    PropertyInfo pi6=new PropertyInfo();
		    pi6.setName("Schoolstate");
		    pi6.setValue(sp_selectstate.getText().toString());
		    request.addProperty(pi6);
		    
		    PropertyInfo pi7=new PropertyInfo();
		    pi7.setName("Schoolcountry");
		    pi7.setValue(sp_selectcountry.getText().toString());
		    request.addProperty(pi7);
		    
		    PropertyInfo pi8=new PropertyInfo();
		    pi8.setName("SchoolPinCode");
		    pi8.setValue(et_pincode.getText().toString());
		    request.addProperty(pi8);
		    
		     SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
		    System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			
			envelope.dotNet=true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
		    // Clause order matters: UnknownHostException and SocketTimeoutException are
		    // IOExceptions, and ArrayIndexOutOfBoundsException is an IndexOutOfBoundsException, so
		    // each subclass is caught before its parent.
		    try
		    {
		    	androidhttptransport.debug = true;
			    androidhttptransport.call(SOAP_ACTION, envelope);
			    SoapObject response = (SoapObject)envelope.bodyIn;
			    
			    // The first property of the body is the reply; onPostExecute compares its string
			    // form with true.
			    tempregresult = response.getProperty(0).toString();

	        }
	        catch(UnknownHostException e)
		    {
		    	hostUnreachableError = e;
		    }  
	        catch (ArrayIndexOutOfBoundsException e) {
		    	// An index error means the reply had no property at index 0; onPostExecute reports
		    	// it as a failed update.
		    	indexError = e;
			} 
			catch (IndexOutOfBoundsException e) 
			{
				indexError = e;
			}
	        catch(SocketTimeoutException e)
	        {
	        	networkError= e;
	        }
			catch(IOException e)
			{
				networkError= e; 
			}
			catch (Exception e) 
			{
				unexpectedError = e;
			}
		    // After a failure this returns whatever tempregresult held before, but onPostExecute
		    // checks the error fields first and does not treat that value as the outcome.
		    return tempregresult; 
		}
		
		protected void onPostExecute(String result)
		{
			// The user has left the screen: there is nothing to show the outcome on.
			if(getActivity() == null)
			{
				return;
			}
			if(hostUnreachableError != null)
			{
				Log.d(TAG, String.valueOf(hostUnreachableError));
				new AlertDialog.Builder(getActivity()).setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
						dialog.dismiss();
					}
				}).show();
			}
			else if(networkError != null)
			{
				Log.d(TAG, String.valueOf(networkError));
				new AlertDialog.Builder(getActivity()).setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
						dialog.dismiss();
					}
				}).show();
			}
			else if(unexpectedError != null)
			{
				Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
				Log.d(TAG, String.valueOf(unexpectedError));
			}
			else
			{
				// Only the text "true", in any letter case, counts as success. Any other reply,
				// including null or none at all (indexError), shows the failure toast.
				if(indexError == null && "true".equalsIgnoreCase(result))
				{
					Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
					Toast.makeText(getActivity(), "Updated Successfully", Toast.LENGTH_SHORT).show();
					
				}				
				else
				{
					Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
					Toast.makeText(getActivity(), "Failed to update", Toast.LENGTH_SHORT).show();
				}
			}
			
			super.onPostExecute(result);
		}
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	}

/**
 * Fetches the full class list and shows it in a picker dialog; picking a row stores its id in
 * tempclass and puts its name on the class button.
 */
private class getClassIds extends AsyncTask <Void,Void,ArrayList<HashMap<String, String>>>
{
	private final String URL=Ipsum.siteAddress+"app/ws_register.asmx?op=GetClassIds";
	private static final String NAMESPACE="http://tempuri.org/";
	private static final String METHOD_NAME="GetClassIds";
	private static final String SOAP_ACTION="http://tempuri.org/GetClassIds";
	private Exception unexpectedError;
	private Exception indexError;
    private Exception hostUnreachableError;
	private Exception networkError;
	ProgressDialog pd;
	public getClassIds()
	{
		// Created in the constructor, which runs on the UI thread from onClick, because a
		// ProgressDialog needs the activity as its context.
		pd = new ProgressDialog(getActivity());
	}
	
	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(Void... params)
	{
		// Created before the call, so a failure part way through returns the rows parsed so far,
		// possibly none, rather than null.
		ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String,String>>();
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
	    
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    System.setProperty("http.keepAlive", "false");
		envelope.setOutputSoapObject(request);
		
		envelope.dotNet=true;
		HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
	    // Same clause order as in the save task: each subclass is caught before its parent, and
	    // any error leaves items as far as it was filled.
	    try
	    {
	    	androidhttptransport.debug = true;
		    androidhttptransport.call(SOAP_ACTION, envelope);
		    SoapObject response = (SoapObject)envelope.bodyIn;
		    SoapObject SoapObject1 = (SoapObject) response.getProperty(0);
		    SoapObject SoapObject2 = (SoapObject) SoapObject1.getProperty(1);
		    SoapObject allAlerts = (SoapObject) SoapObject2.getProperty(0);
		    
		    int alert = allAlerts.getPropertyCount();
		    for (int i = 0; i < alert; i++) 
		    {
		    	// A new map for each row; reusing one map would make every list entry the same.
		    	HashMap<String,String> map = new HashMap<String, String>();
		    	SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
				if (response != null)
				{
					String classname = alertOne.getPrimitivePropertyAsString("ClassName").toString();
					String classid = alertOne.getPrimitivePropertyAsString("ClassID").toString();
					map.put(KEY_CLASSNAME, classname);
					map.put(KEY_CLASSID, classid);
					items.add(map);
				}
		    }
        }
        catch(UnknownHostException e)
	    {
	    	hostUnreachableError = e;
	    }  
        catch (ArrayIndexOutOfBoundsException e) {
	    	indexError = e;
		} 
		catch (IndexOutOfBoundsException e) 
		{
			indexError = e;
		}
        catch(SocketTimeoutException e)
        {
        	networkError= e;
        }
		catch(IOException e)
		{
			networkError= e; 
		}
		catch (Exception e) 
		{
			unexpectedError = e;
		}
	    return items; 
	}
	
	protected void onPostExecute(final ArrayList<HashMap<String, String>>  result)
	{
		// The user has left the screen: there is nothing to open the picker on.
		if(getActivity() == null)
		{
			return;
		}
		// Dismissed only if it is showing, so dismiss is never called on a dialog that was not
		// shown.
		if(pd.isShowing())
		{
			pd.dismiss();
		}
		
		// The picker opens even after a failure; it then lists whatever rows were read, and an
		// empty list gives an empty picker.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_view);
        TextView headertext = (TextView)dialog.findViewById(R.id.tv_dialoglistheader);
        headertext.setText("Select class");  
        ListView lv = (ListView)dialog.findViewById(R.id.listView1);
        
		// from and to pair up by index: each row's ClassName value goes into the row view's
		// tv_text_classnames.
		String[] from = { KEY_CLASSNAME };
		
		int[] to = { R.id.tv_text_classnames};
		ListAdapter adapter = new SimpleAdapter(getActivity(), result,R.layout.textclassinflater, from, to);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		 {	        public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
		        	{
		        		// The clicked row's position indexes result directly because
		        		// the adapter was built over this same list in the same order.
		        		String temp = (result.get(position)).get(KEY_CLASSNAME);
		        		tempclass = (result.get(position)).get(KEY_CLASSID);
		        		sp_class.setText(temp);
		        		dialog.dismiss();
		        	}
		 });
        	
	    dialog.show();
	    super.onPostExecute(result);
	}
}

/**
 * Holds one row of saved details, passed from the load task's background thread to its
 * onPostExecute.
 */
private class schooldetails
{
	String schoolname;
	String schooladdressone;
	String schooladdresstwo;
	String schoolcity;
	String schoolstate;
	String schoolcountry;
	String schoolpincode;
}

}
