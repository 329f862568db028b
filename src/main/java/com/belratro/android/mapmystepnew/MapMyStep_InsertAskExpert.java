/*
 * Lets a logged-in user pick a board, a class and a subject, then send a question with a subject
 * line and body to a SOAP web service. Chained AsyncTasks fetch the choices. The board task runs
 * at startup and stores the first board's ID in tempboardid. The class task sends that ID and
 * shows a pick list that sets tempclass, and the subject task sends tempclass and shows a list
 * that sets tempsubjectid. The submit task sends the stored login names, those IDs and the typed
 * text, and the selector button labels double as selection state.
 */
package com.belratro.android.mapmystepnew;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
 * The activity is its own click listener for the three selector buttons and the two text-view
 * actions; the fields below are written in the tasks' UI-thread callbacks and read by the tasks
 * that run after them.
 */
public class MapMyStep_InsertAskExpert extends ActionBarActivity implements
		View.OnClickListener {
	Button btn_selectboard, btn_selectclass, btn_selectsubject;
	EditText et_subject, et_question;
	/**
	 * tempboardid, tempclass and tempsubjectid hold the current selections and stay null until a
	 * fetch or pick sets them; tempregresult holds the raw reply of the last submit.
	 */
	String tempclass, tempboardid, tempsubjectid, tempsubname, tempregresult,
			uname, firstname, stateres;
	/**
	 * Keys of the HashMap built for each service row; the name keys are also the SimpleAdapter
	 * "from" columns of the pick lists.
	 */
	private static final String KEY_BOARDNAME = "BoardName";
	private static final String KEY_BOARDID = "BoardID";
	static final String KEY_CLASSNAME = "ClassName";
	static final String KEY_CLASSID = "ClassID";
	private static final String KEY_SUBJECTID = "SubjectID";
	private static final String KEY_SUBJECTNAME = "SubjectName";
	SharedPreferences pref;
	TextView tv_ask, tv_backtoquestions;
	Dialog subjectdialog;
	private static final String TAG = "editdetailexception";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		ActionBar bar=getSupportActionBar();
		
		// Keeps the soft keyboard hidden when the screen opens, so it does not cover the selectors
		// until an EditText is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.askexpertinsertquestion);
		// Shows the up arrow and the logo in place of the title; the up tap is handled in
		// onOptionsItemSelected.
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(true);
		bar.setIcon(R.drawable.maymystep_logo);
		btn_selectboard = (Button) findViewById(R.id.sp_selectboards);
		btn_selectclass = (Button) findViewById(R.id.sp_selectclass);
		btn_selectsubject = (Button) findViewById(R.id.sp_selectsubject);
		tv_ask = (TextView) findViewById(R.id.btnask);
		tv_backtoquestions = (TextView) findViewById(R.id.btnbacktoquestions);
		et_subject = (EditText) findViewById(R.id.et_subject);

		et_question = (EditText) findViewById(R.id.et_question);
		// An empty uname means nobody is logged in, and the ask branch of onClick refuses to send
		// in that case.
		pref = getSharedPreferences("userlogindetails", MODE_PRIVATE);
		uname = pref.getString("uname", "");
		firstname = pref.getString("fname", "");
		btn_selectboard.setOnClickListener(this);
		btn_selectclass.setOnClickListener(this);
		btn_selectsubject.setOnClickListener(this);
		tv_ask.setOnClickListener(this);
		tv_backtoquestions.setOnClickListener(this);
		// Loads boards at once, so the board button shows the first board's name and the class
		// button becomes usable without a tap.
		new getallboardid().execute();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The up arrow acts like the back key; the method still returns the superclass result
		// afterwards.
		case android.R.id.home:
			super.onBackPressed();
			break;
		
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		// Each tap builds a new task object because an AsyncTask instance can be executed only
		// once.
		if (v.getId() == R.id.sp_selectboards) {

			new getallboardid().execute();
		} else if (v.getId() == R.id.sp_selectclass) {
			new getClassIds().execute();
		} else if (v.getId() == R.id.sp_selectsubject) {
			new selectSubjectTask().execute();
		} else if (v.getId() == R.id.btnask) {

			// Subject and body must be non-blank after trimming, and each selector's label must
			// differ from its prompt. The board prompt is compared as a literal and the other two
			// as string resources, so a button still showing its prompt counts as unselected.
			if (!et_subject.getText().toString().trim().equals("")
					&& !et_question.getText().toString().trim().equals("")
					&& !btn_selectboard.getText().toString()
							.equals("Select Board")
					&& !btn_selectclass.getText().toString()
							.equals(getResources().getString(R.string.selectclass))
					&& !btn_selectsubject.getText().toString()
							.equals(getResources().getString(R.string.selectsubject))) {
				
				if (uname.equals("")) {
					Ipsum.hideSoftKeyboard(MapMyStep_InsertAskExpert.this, tv_ask);
					Toast.makeText(MapMyStep_InsertAskExpert.this, "please login to ask question",
							Toast.LENGTH_SHORT).show();
				} else {

					// The untrimmed subject and body become params[0] and params[1] of the submit
					// task.
					new askQuestionTask().execute(et_subject.getText()
							.toString(), et_question.getText().toString());
				}
			} else {
				Toast.makeText(this, "Fields cannot be empty",
						Toast.LENGTH_SHORT).show();
			}
		}
		else if (v.getId() == R.id.btnbacktoquestions){
			
			Intent gotoaskexpert=new Intent(MapMyStep_InsertAskExpert.this,MapMyStep_AskExpert.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, an AskExpert activity already in the back stack is
			// brought forward with the activities above it removed; finish then closes this screen
			// as well.
			gotoaskexpert.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(gotoaskexpert);
			finish();
			
		}
		
	}

	/**
	 * Calls GetAllBoardID with no parameters. doInBackground cannot touch views, so it records the
	 * outcome in the ep fields and onPostExecute chooses a reaction from whichever one is set.
	 */
	private class getallboardid extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress + "app/ws_register.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/GetAllBoardID";
		private static final String METHOD_NAME = "GetAllBoardID";
		/**
		 * ep holds socket timeouts and other IO errors, ep1 any other exception, ep2 index errors
		 * and ep3 unknown-host errors; only one catch runs per call, so at most one is set.
		 */
		private Exception ep, ep1, ep2, ep3;

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... param) {
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Turns off HTTP keep-alive through a process-wide system property, so this and every
			// later call opens a new connection.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			// dotNet makes ksoap2 encode the request the way a .NET ASMX service expects.
			envelope.dotNet = true;
			final HttpTransportSE androidhttptransport = new HttpTransportSE(
					URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				// The reply is walked by position: body property 0, its property 1, that one's
				// property 0, whose children are one row each. If a level is missing, getProperty
				// throws an index error caught below, leaving items empty or holding the rows read
				// so far.
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				SoapObject resultTwo = (SoapObject) resultOne.getProperty(1);
				SoapObject allAlerts = (SoapObject) resultTwo.getProperty(0);
				int alert = allAlerts.getPropertyCount();
				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						String boardname = alertOne.getPrimitivePropertyAsString("BoardName");
						String boardid = alertOne.getPrimitivePropertyAsString("BoardID");
						map.put(KEY_BOARDNAME, boardname);
						map.put(KEY_BOARDID, boardid);
						items.add(map);
					}
				}
			} catch (UnknownHostException e) {
				ep3=e;
			} catch (ArrayIndexOutOfBoundsException e) {
				ep2=e;
			} catch (IndexOutOfBoundsException e) {
				ep2=e;
			} catch (SocketTimeoutException e) {
				ep=e;
			} catch (IOException e) {
				ep=e;
			} catch (Exception e) {
				ep1=e;
			}
			// The list is returned even after a failure, so the caller always gets a list,
			// possibly empty.
			return items;

		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// Priority: unknown host, then IO failure, then other errors. Index errors (ep2) have
			// no branch and fall through to the size check with whatever rows were read, and an
			// empty result changes nothing.
			if(ep3!=null)
			{
				Log.e(TAG, String.valueOf(ep3));
				AlertDialog.Builder builder  = new AlertDialog.Builder(MapMyStep_InsertAskExpert.this);
				builder.setMessage("Check Internet connection")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
				// show can throw if the activity window is gone by the time the task ends; the try
				// keeps that from crashing the callback.
				try{
			       builder.show();
				}catch(Exception e){
					Log.d("Exception", e.toString());
				}
			}
			else if(ep!=null)
			{	
				Log.d(TAG, String.valueOf(ep));
				AlertDialog.Builder builder  = new AlertDialog.Builder(MapMyStep_InsertAskExpert.this);
				builder.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
					}
				});
				try{
			       builder.show();
				}catch(Exception e){
					Log.d("Exception", e.toString());
				}			
			}
			
			else if(ep1!=null)
			{

				Log.d(TAG, String.valueOf(ep1));
			}
			else if(result.size()>0)
			{
			// Only the first row is used, and no board list is shown. With rows [{BoardName:A,
			// BoardID:1}, {BoardName:B, BoardID:2}] the button reads "A" and tempboardid is "1".
			// The subject selector is reset to its prompt and disabled, so a subject chosen under
			// an earlier class cannot pass validation.
			String temp = result.get(0).get(KEY_BOARDNAME);
			tempboardid = result.get(0).get(KEY_BOARDID);
			btn_selectboard.setText(temp);
			btn_selectclass.setEnabled(true);
			btn_selectclass.setTextColor(getResources().getColor(
					android.R.color.black));
			btn_selectsubject.setEnabled(false);
			btn_selectsubject.setText(getResources().getString(R.string.selectsubject));
			btn_selectsubject.setTextColor(getResources().getColor(android.R.color.darker_gray));
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}
	}

	/**
	 * Sends tempboardid as BoardID to GetClassIDByBoardID and shows the returned classes in a pick
	 * dialog.
	 */
	private class getClassIds extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress + "app/ws_register.asmx?op=GetClassIds";
		private static final String SOAP_ACTION = "http://tempuri.org/GetClassIDByBoardID";
		private static final String METHOD_NAME = "GetClassIDByBoardID";
		/**
		 * Created with the task but only dismissed here, and only if it is showing.
		 */
		ProgressDialog pd = new ProgressDialog(MapMyStep_InsertAskExpert.this);
		private Exception ep, ep1, ep2, ep3;

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... param) {
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("BoardID");
			// tempboardid is still null if the board fetch has not yet succeeded.
			pi.setValue(tempboardid);
			request.addProperty(pi);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			final HttpTransportSE androidhttptransport = new HttpTransportSE(
					URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				SoapObject resulttwo = (SoapObject) resultOne.getProperty(1);
				SoapObject allAlerts = (SoapObject) resulttwo.getProperty(0);
				int alert = allAlerts.getPropertyCount();
				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						String classname = alertOne.getPrimitivePropertyAsString(
								"ClassName").toString();
						String classid = alertOne.getPrimitivePropertyAsString(
								"ClassID").toString();

						map.put(KEY_CLASSNAME, classname);
						map.put(KEY_CLASSID, classid);
						items.add(map);

					}
				}
			} catch (UnknownHostException e) {
				ep3=e;
			} catch (ArrayIndexOutOfBoundsException e) {
				ep2=e;
			} catch (IndexOutOfBoundsException e) {
				ep2=e;
			} catch (SocketTimeoutException e) {
				ep=e;
			} catch (IOException e) {
				ep=e;
			} catch (Exception e) {
				ep1=e;
			}
			return items;

		}

		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
			// There is no error branch here: the dialog opens with whatever rows were read, so a
			// failed call shows an empty list.
			if (pd.isShowing()) {
				pd.dismiss();
			}

			final Dialog dialog = new Dialog(MapMyStep_InsertAskExpert.this,
					R.style.CustomDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.list_view);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			TextView tv_dialoglistheader=(TextView)dialog.findViewById(R.id.tv_dialoglistheader);
			tv_dialoglistheader.setText("Select class");
			ListView lv = (ListView) dialog.findViewById(R.id.listView1);

			// The ClassName value of each row fills the tv_text_classnames view of a
			// textclassinflater row.
			String[] from = { KEY_CLASSNAME };
			int[] to = { R.id.tv_text_classnames };
			ListAdapter adapter = new SimpleAdapter(MapMyStep_InsertAskExpert.this, result,
					R.layout.textclassinflater, from, to);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					// arg2 is the clicked position and indexes the same list the adapter shows.
					// Choosing a class resets the subject button to its prompt, so the ask check
					// fails until a subject is picked again, even though tempsubjectid keeps its
					// old value.
					String temp = result.get(arg2).get(KEY_CLASSNAME);
					tempclass = result.get(arg2).get(KEY_CLASSID);
					btn_selectclass.setText(temp);
					btn_selectsubject.setEnabled(true);
					btn_selectsubject.setText(getResources().getString(R.string.selectsubject));
					btn_selectsubject.setTextColor(getResources().getColor(android.R.color.black));
						dialog.dismiss();
				}
			});

			// A failure to show the dialog is swallowed silently.
			try{
				dialog.show();
				}catch(Exception e){}

			super.onPostExecute(result);
		}
	}

	/**
	 * Sends tempclass as ClassID to GetAllSubjectIDByClassID and shows the subjects in a pick
	 * dialog kept in subjectdialog.
	 */
	private class selectSubjectTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress + "app/ws_register.asmx?op=GetAllSubjectIDByClassID";
		private static final String SOAP_ACTION = "http://tempuri.org/GetAllSubjectIDByClassID";
		private static final String METHOD_NAME = "GetAllSubjectIDByClassID";
		private Exception ep, ep1, ep2, ep3;

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... param) {
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("ClassID");
			pi.setValue(tempclass);
			request.addProperty(pi);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			final HttpTransportSE androidhttptransport = new HttpTransportSE(
					URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				SoapObject resulttwo = (SoapObject) resultOne.getProperty(1);
				SoapObject allAlerts = (SoapObject) resulttwo.getProperty(0);
				int alert = allAlerts.getPropertyCount();
				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						// Row values are read with getPropertyAsString here, where the board and
						// class tasks use getPrimitivePropertyAsString.
						String subjectid = alertOne.getPropertyAsString(
								"SubjectID").toString();
						String subjectname = alertOne.getPropertyAsString(
								"SubjectName").toString();
						map.put(KEY_SUBJECTID, subjectid);
						map.put(KEY_SUBJECTNAME, subjectname);
						items.add(map);
					}
				}
			} catch (UnknownHostException e) {
				ep3=e;
			} catch (SocketTimeoutException e) {
				ep=e;
			} catch (IOException e) {
				ep=e;
			} catch (Exception e) {
				ep1=e;
			}
			return items;

		}

		/**
		 * Every branch turns off the action bar's indeterminate progress indicator; only the
		 * no-error branch opens the list, even when it is empty.
		 */
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
			if(ep3!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, String.valueOf(ep3));
				AlertDialog.Builder builder  = new AlertDialog.Builder(MapMyStep_InsertAskExpert.this);
				builder.setMessage("Check Internet connection")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				try{
			       builder.show();
				}catch(Exception e){
					Log.d("Exception", e.toString());
				}
			}
			else if(ep!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, String.valueOf(ep));
				AlertDialog.Builder builder  = new AlertDialog.Builder(MapMyStep_InsertAskExpert.this);
				builder.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				try{
			       builder.show();
				}catch(Exception e){
					Log.d("Exception", e.toString());
				}
			}
			else if(ep1!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, String.valueOf(ep1));
			}
			else {
				setSupportProgressBarIndeterminateVisibility(false);
				// Held in a field so the item listener can dismiss it.
				subjectdialog = new Dialog(MapMyStep_InsertAskExpert.this,
						R.style.CustomDialog);
				subjectdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				subjectdialog.setContentView(R.layout.list_view);
				subjectdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				TextView tv_dialoglistheader=(TextView)subjectdialog.findViewById(R.id.tv_dialoglistheader);
				tv_dialoglistheader.setText("Select Package");
				ListView lv = (ListView) subjectdialog.findViewById(R.id.listView1);
				String[] from = { KEY_SUBJECTNAME };
				int[] to = { R.id.tv_text_classnames };
				ListAdapter adapter = new SimpleAdapter(MapMyStep_InsertAskExpert.this, result,
						R.layout.mycoursetextinflater, from, to);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						HashMap<String, String> map = new HashMap<String, String>();
						// The clicked position selects the row; its ID goes to tempsubjectid for
						// the submit, and its name becomes the button label that the ask check
						// compares against the prompt.
						map = result.get(position);
						tempsubjectid = map.get(KEY_SUBJECTID);
						tempsubname = map.get(KEY_SUBJECTNAME);
						btn_selectsubject.setText(tempsubname);
						subjectdialog.dismiss();
						
					}
				});
				try{
					subjectdialog.show();
					}catch(Exception e){}
				
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends the question to InsertAskExpert; params[0] is the subject line and params[1] the body,
	 * both taken from onClick.
	 */
	private class askQuestionTask extends AsyncTask<String, String, String> {
		private final String URL = Ipsum.siteAddress + "app/ws_register.asmx?op=InsertAskExpert";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = "http://tempuri.org/InsertAskExpert";
		private static final String METHOD_NAME = "InsertAskExpert";
		ProgressDialog pdbar = new ProgressDialog(MapMyStep_InsertAskExpert.this);
		private Exception ep, ep1, ep2, ep3;

		@Override
		protected String doInBackground(String... params) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			// Six named properties are sent: the login name and first name from shared
			// preferences, the typed subject and body, then the selected class and subject IDs.
			pi.setName("Username");
			pi.setValue(uname);
			request.addProperty(pi);
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("FirstName");
			pi1.setValue(firstname);
			request.addProperty(pi1);
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("Askexpertsubject");
			pi2.setValue(params[0]);
			request.addProperty(pi2);
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("Askexpertbody");
			pi3.setValue(params[1]);
			request.addProperty(pi3);
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("ClassID");
			pi4.setValue(tempclass);
			request.addProperty(pi4);
			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("SubjectID");
			pi5.setValue(tempsubjectid);
			request.addProperty(pi5);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			final HttpTransportSE androidhttptransport = new HttpTransportSE(
					URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;
				// The first body property, as text, is the service's answer; onPostExecute treats
				// "True" in any case as success.
				tempregresult =response.getProperty(0).toString();

			} catch (UnknownHostException e) {
				ep3=e;
			} catch (ArrayIndexOutOfBoundsException e) {
				ep2=e;
			} catch (IndexOutOfBoundsException e) {
				ep2=e;
			} catch (SocketTimeoutException e) {
				ep=e;
			} catch (IOException e) {
				ep=e;
			} catch (Exception e) {
				ep1=e;
			}
			// Returns the field, not a local: after a failure it holds the previous submit's
			// reply, or null if none succeeded.
			return tempregresult;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(ep3!=null)
			{
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(ep3));
				AlertDialog.Builder builder  = new AlertDialog.Builder(MapMyStep_InsertAskExpert.this);
				builder.setMessage("Check Internet connection")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Ipsum.hideSoftKeyboard(MapMyStep_InsertAskExpert.this, tv_ask);
						dialog.dismiss();
					}
				});
				try{
			       builder.show();
				}catch(Exception e){
					Log.d("Exception", e.toString());
				}
			}
			else if(ep!=null)
			{
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(ep));
				AlertDialog.Builder builder  = new AlertDialog.Builder(MapMyStep_InsertAskExpert.this);
				builder.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Ipsum.hideSoftKeyboard(MapMyStep_InsertAskExpert.this, tv_ask);
						dialog.dismiss();
					}
				});
				try{
			       builder.show();
				}catch(Exception e){
					Log.d("Exception", e.toString());
				}
			}
			else if(ep1!=null)
			{
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Ipsum.hideSoftKeyboard(MapMyStep_InsertAskExpert.this, tv_ask);
				Log.d(TAG, String.valueOf(ep1));
			}
			else if(ep2!=null)
			{
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Ipsum.hideSoftKeyboard(MapMyStep_InsertAskExpert.this, tv_ask);
				Toast.makeText(MapMyStep_InsertAskExpert.this,
						"No Data Available", Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				// The comparison ignores case, so "True" or "true" gives the success dialog. Any
				// other reply text is shown as a toast.
				if (tempregresult.equalsIgnoreCase("True")) {
					Ipsum.hideSoftKeyboard(MapMyStep_InsertAskExpert.this, tv_ask);
					AlertDialog.Builder builder  = new AlertDialog.Builder(MapMyStep_InsertAskExpert.this);
					builder.setMessage("The question has succeffully sent...")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Ipsum.hideSoftKeyboard(MapMyStep_InsertAskExpert.this, tv_ask);
							dialog.dismiss();
							// The fields are cleared only when the user confirms, and the
							// selections stay, so another question can go to the same class and
							// subject.
							et_subject.setText("");
							et_question.setText("");
							
						
						}
					});
					try{
				       builder.show();
					}catch(Exception e){
						Log.d("Exception", e.toString());
					}
				} else {
					Ipsum.hideSoftKeyboard(MapMyStep_InsertAskExpert.this, tv_ask);
					Toast.makeText(MapMyStep_InsertAskExpert.this,
							result, Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// The dialog shows on the UI thread before doInBackground starts, and each outcome
			// branch in onPostExecute closes it.
			pdbar.setMessage("please wait...");
			pdbar.show();
			super.onPreExecute();
		}

	}

}
