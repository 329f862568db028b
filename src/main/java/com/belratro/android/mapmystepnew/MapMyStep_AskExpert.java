/*
 * Lets the user pick a board, then a class, then a subject, and then lists the expert questions
 * and answers for that subject, each list fetched from a SOAP web service. Four AsyncTasks run the
 * calls in a fixed chain: the board fetch runs at start and stores the first board's id, the class
 * fetch sends that id, the subject fetch sends the chosen class id, and choosing a subject starts
 * the question fetch. The chain passes its selections through the activity's temp fields, so each
 * step needs the step before it to have run first. Every task reads rows from the same nested
 * reply shape into lists of string maps and turns caught exceptions into a message, a log line or
 * a placeholder row.
 */
package com.belratro.android.mapmystepnew;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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
 * Activity whose state is mostly the current selections plus the views they update; the tasks
 * below are inner classes so they can read and write these fields directly.
 */
public class MapMyStep_AskExpert extends ActionBarActivity implements OnClickListener{
	/**
	 * The three selector buttons are enabled in order as each earlier choice is made; the subject
	 * button is disabled again whenever the board list reloads.
	 */
	Button btn_selectboard, btn_selectclass, btn_selectsubject;
	/**
	 * Held as a field so the subject row click listener can dismiss the dialog after starting the
	 * question fetch.
	 */
	Dialog subjectdialog;
	
	/**
	 * Id of the preselected board, written by getallboardid and sent by getClassIds; null until a
	 * board fetch succeeds.
	 */
	String   tempboardid;
	/**
	 * Id of the chosen class, written by the class dialog and sent by selectSubjectTask.
	 */
	String tempclass;
	/**
	 * Id of the chosen subject, written by the subject dialog and sent by getAskExpertQuestion.
	 */
	String tempsubjectid;
	String tempsubname;
	String stateres;
	/**
	 * Each of these names is both the child element read from a reply row and the key of that
	 * row's map, which the SimpleAdapter "from" arrays then use.
	 */
	private static String KEY_ASKEXPERTSUBJECT =  "AskExpertSubject";
	private static String kEY_ASKEXPERTPOSTEDDATE = "PostedDate";
	private static String kEY_ASKEXPERTREPLYDATE = "ReplyDate";
	private static String kEY_ASKEXPERREPLYSTATE = "";
	private static String kEY_ASKEXPERTQUESTION = "AskExpertBody";
	private static String kEY_ASKEXPERTRESPONSE = "Response";
	
	private static final String TAG = "detailexception";
	/**
	 * Same double role as above for the board, class and subject lists.
	 */
	private static final String KEY_BOARDNAME = "BoardName";
	private static final String KEY_BOARDID = "BoardID";
	static final String KEY_CLASSNAME = "ClassName";
	static final String KEY_CLASSID = "ClassID";
	private static final String KEY_SUBJECTID = "SubjectID";
	private static final String KEY_SUBJECTNAME = "SubjectName";
	
	ListView listofquestions;
	LinearLayout ll_heading;
	String[] boardids = {"CBSE"};
	/**
	 * Login preferences; only "uname" is read here.
	 */
	SharedPreferences pref;
	/**
	 * An empty value (also the default when absent) sends Up and Back to MainActivity, and any
	 * other value sends them to MapMyStep_Login_Home.
	 */
	String uname;
	TextView btnaskexpert;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		setContentView(R.layout.askexpert);
		
		// The home icon shows as Up, and its clicks arrive in onOptionsItemSelected as
		// android.R.id.home.
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(true);
		bar.setIcon(R.drawable.maymystep_logo);
		pref = getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
		
		uname = pref.getString("uname", "");
		
		btn_selectboard = (Button) findViewById(R.id.sp_selectboards);
		btn_selectclass = (Button) findViewById(R.id.sp_selectclass);
		btn_selectsubject = (Button) findViewById(R.id.sp_selectsubject);
		listofquestions = (ListView) findViewById(R.id.lv_listofchapters);
		ll_heading = (LinearLayout) findViewById(R.id.ll_heading);
		btnaskexpert = (TextView) findViewById(R.id.btnaskexperts);
		
		// This view acts as a button opening the screen for posting a new question.
		btnaskexpert.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MapMyStep_AskExpert.this, MapMyStep_InsertAskExpert.class);
				
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the task
				// and finishes the activities above it instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		btn_selectboard.setOnClickListener(this);
		btn_selectclass.setOnClickListener(this);
		btn_selectsubject.setOnClickListener(this);
		
		// The board list loads as soon as the screen opens, because the class step needs
		// tempboardid before it can do anything useful.
		new getallboardid().execute();
		
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == android.R.id.home)
		{
			 if(uname.equals(""))
			    {
		   		 Intent intent = new Intent(this, MainActivity.class);
		   		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   		 startActivity(intent);
		   	    }
		   		else
		   		{
		   		Intent intent = new Intent(this, MapMyStep_Login_Home.class);
		   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   		startActivity(intent);
		   		}
			 // Finishes this activity after the target has been started, so it leaves the back
			 // stack.
			 super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed()
	{
		 if(uname.equals(""))
		    {
	   		 Intent intent = new Intent(this, MainActivity.class);
	   		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   		 startActivity(intent);
	   	    }
	   		else
	   		{
	   		Intent intent = new Intent(this, MapMyStep_Login_Home.class);
	   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   		startActivity(intent);
	   		}
		 super.onBackPressed();
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.sp_selectboards)
		{
			new getallboardid().execute();
		}
		else if(v.getId() == R.id.sp_selectclass)
		{
			new getClassIds().execute();
		}
		else if(v.getId() == R.id.sp_selectsubject)
		{
			new selectSubjectTask().execute();
		}
	}
	
	/**
	 * Fetches the questions for tempsubjectid and fills the main list; a row click opens a dialog
	 * with the question and the response rendered as HTML.
	 */
	private class getAskExpertQuestion extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
	{
		
		/**
		 * At most one of these is set by doInBackground, and onPostExecute picks its message from
		 * whichever is non-null.
		 */
		private Exception exception;
		private Exception ioException;
		private Exception indexException;
		private Exception unknownHostException;
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress+"app/ws_register.asmx?op=GetAskExpertDetails";
		private static final String SOAP_ACTION = "http://tempuri.org/GetAskExpertDetails";
		private static final String METHOD_NAME = "GetAskExpertDetails";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params)
		{
			// Always returned non-null; after a failure it holds any rows parsed before the
			// exception, or none.
			ArrayList<HashMap<String, String>> items;
			items = new ArrayList<HashMap<String, String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			PropertyInfo pi = new PropertyInfo();
			pi.setName(KEY_SUBJECTID);
			// Sent under the "SubjectID" parameter name; the value comes from the subject dialog.
			pi.setValue(tempsubjectid);
			request.addProperty(pi);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// This is a process-wide system property, so it turns off HTTP connection reuse for
			// the whole app, not just this call.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			// Makes ksoap2 format the request the way a .NET ASMX service expects.
			envelope.dotNet = true;
			
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try
			{
				HashMap<String, String> map;
				androidhttptransport.debug = true;
				// Blocking network call, which is why it runs in doInBackground and not on the UI
				// thread.
				androidhttptransport.call(SOAP_ACTION, envelope);
				
				// The rows sit three levels down: body, then its first child, then that child's
				// second child, then that child's first child; a shallower or shorter reply throws
				// an index or cast exception and ends the parse.
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				
				SoapObject allAlertsOne = (SoapObject) resultOne.getProperty(1);
				
				SoapObject allAlerts = (SoapObject) allAlertsOne.getProperty(0);
				
				// With zero children the loop adds nothing and the empty list goes back to
				// onPostExecute.
				int alert = allAlerts.getPropertyCount();
				
				
				for (int i = 0; i < alert; i++)
				{
					map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					
					if (response != null)
					{
						
						// Each row yields five strings; only subject, posted date and reply date
						// appear in the list, and the question and response are kept for the
						// detail dialog.
						final String askexpertsubject = alertOne.getPrimitivePropertyAsString(KEY_ASKEXPERTSUBJECT);
						final String posteddate = alertOne.getPrimitivePropertyAsString(kEY_ASKEXPERTPOSTEDDATE);
						final String replydate = alertOne.getPrimitivePropertyAsString(kEY_ASKEXPERTREPLYDATE);
						final String question = alertOne.getPrimitivePropertyAsString(kEY_ASKEXPERTQUESTION);
						final String questionresponse =  alertOne.getPrimitivePropertyAsString(kEY_ASKEXPERTRESPONSE);
						
						map.put(KEY_ASKEXPERTSUBJECT, askexpertsubject);
						map.put(kEY_ASKEXPERTPOSTEDDATE, posteddate);
						map.put(kEY_ASKEXPERTREPLYDATE, replydate);
						map.put(kEY_ASKEXPERTQUESTION, question);
						map.put(kEY_ASKEXPERTRESPONSE, questionresponse);
						
						items.add(map);
						
					}
					
				}
				
			}
			catch (UnknownHostException e)
			{
				unknownHostException = e;
			}
			catch (ArrayIndexOutOfBoundsException aie)
			{
				indexException = aie;
			}
			catch (IndexOutOfBoundsException aioobe)
			{
				indexException = aioobe;
			}
			catch (SocketTimeoutException se)
			{
				ioException = se;
			}
			catch (IOException ie)
			{
				ioException = ie;
			}
			catch (Exception e)
			{
				exception = e;
			}
			
			return items;
		}
		
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result)
		{
			if (result != null && result.size() > 0)
			{
				// The heading row is only shown on this success path.
				ll_heading.setVisibility(View.VISIBLE);
				listofquestions.setVisibility(View.VISIBLE);
				// Binds the first three map keys to the three text views of each list row in the
				// order given; the other two keys stay unshown in the list.
				final String[] from = { KEY_ASKEXPERTSUBJECT, kEY_ASKEXPERTPOSTEDDATE, kEY_ASKEXPERTREPLYDATE };
				final int[] to = {R.id.tv_subject, R.id.tv_posteddate, R.id.tv_replydate};
				
				SimpleAdapter adapter = new SimpleAdapter(MapMyStep_AskExpert.this, result, R.layout.askexpertlayoutinflater, from, to);
				
				listofquestions.setAdapter(adapter);
				
				
				// A new listener replaces the previous one each time results arrive, so a click
				// always indexes the list that is currently shown.
				listofquestions.setOnItemClickListener(new OnItemClickListener()
				{
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
					{
						final Dialog dialog = new Dialog(MapMyStep_AskExpert.this, R.style.CustomDialog);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.askexpertviewdetails);
						dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						HashMap<String, String> map = new HashMap<String, String>();
						 // The click position is a direct index into result, the same list the
						 // adapter was built from, so position 2 opens the third row's map.
						 map = result.get(arg2);
						TextView tvsubject = (TextView) dialog.findViewById(R.id.tv_subject);
						WebView tvquestion = (WebView) dialog.findViewById(R.id.tv_question);
						WebView tvresponse = (WebView) dialog.findViewById(R.id.tv_response);
						TextView tvback = (TextView) dialog.findViewById(R.id.tv_backtoquestions);
						
						tvsubject.setText(map.get(KEY_ASKEXPERTSUBJECT));
						// The body text is loaded as HTML with a null base URL, so markup in the
						// question or response is rendered rather than shown as text.
						tvquestion.loadDataWithBaseURL(null, map.get(kEY_ASKEXPERTQUESTION), "text/html", "UTF-8", "about:blank");
						tvresponse.loadDataWithBaseURL(null, map.get(kEY_ASKEXPERTRESPONSE), "text/html", "UTF-8", "about:blank");
						
						tvback.setOnClickListener(new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
							}
						});
						
						// Dialog.show throws if the activity window is no longer valid; that error
						// is ignored and no dialog appears.
						try
						{
							dialog.show();
						}
						catch (Exception e)
						{
							
						}
					}
				});
			
			}
			else if (unknownHostException != null)
			{
				// Clears the title bar spinner before reporting that the host could not be
				// resolved.
				setSupportProgressBarIndeterminateVisibility(false);
				Log.e(TAG, String.valueOf(unknownHostException));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_AskExpert.this);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int which)
									{

										dialog.dismiss();
									}
								});
				try
				{
					builder.show();
				}
				catch (Exception e)
				{
					Log.e("Exception", e.toString());
				}
			}
			else if (ioException != null)
			{
				// Timeouts and other I/O failures share this message.
				setSupportProgressBarIndeterminateVisibility(false);
				Log.e(TAG, String.valueOf(ioException));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_AskExpert.this);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int which)
									{

										dialog.dismiss();
									}
								});
				try
				{
					builder.show();
				}
				catch (Exception e)
				{
					Log.e("Exception", e.toString());
				}
			}
			else if (exception != null)
			{
				// Other failures are only logged; nothing is shown to the user.
				setSupportProgressBarIndeterminateVisibility(false);
				Log.e(TAG, String.valueOf(exception));
			}
			else if (indexException != null)
			{
				// Reached only when nothing was parsed and the reply was too short for the
				// expected nesting, so an empty subject shows a single "No Data Available" row.
				listofquestions.setVisibility(View.VISIBLE);
				final String[] d = {"No Data Available"};
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						MapMyStep_AskExpert.this,
						android.R.layout.simple_list_item_1, d);

				listofquestions.setAdapter(adapter);
				// The placeholder row opens nothing (the earlier listener held the previous list).
				listofquestions.setOnItemClickListener(null);
			}
			super.onPostExecute(result);
		}
		
	}

	/**
	 * Fetches the subjects for tempclass and shows them in a picker dialog; choosing one records
	 * it and starts the question fetch.
	 */
	private class selectSubjectTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
	{
		
		private Exception exception;
		private Exception ioException;
		private Exception indexException;
		private Exception unknownHostException;
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress+"app/ws_register.asmx?op=GetAllSubjectIDByClassID";
		
		private static final String SOAP_ACTION = "http://tempuri.org/GetAllSubjectIDByClassID";
		private static final String METHOD_NAME = "GetAllSubjectIDByClassID";
		
		@Override
		protected void onPreExecute()
		{
			// The title bar spinner stays on until onPostExecute clears it, whatever the outcome.
			setSupportProgressBarIndeterminateVisibility(true);
			super.onPreExecute();
		}
		
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params)
		{
			
			final ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			PropertyInfo pi = new PropertyInfo();
			pi.setName(KEY_CLASSID);
			// Sent under the "ClassID" parameter name; the value comes from the class dialog.
			pi.setValue(tempclass);
			request.addProperty(pi);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try
			{
				HashMap<String, String> map;
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				
				SoapObject allAlertsOne = (SoapObject) resultOne.getProperty(1);
				
				SoapObject allAlerts = (SoapObject) allAlertsOne.getProperty(0);
				
				int alert = allAlerts.getPropertyCount();
				
				
				for (int i = 0; i < alert; i++)
				{
					map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					
					if (response != null)
					{
						
						// Unlike the other tasks, these rows are read with getPropertyAsString.
						final String subjectid = alertOne.getPropertyAsString(KEY_SUBJECTID);
						final String subjectname = alertOne.getPropertyAsString(KEY_SUBJECTNAME);
						
						map.put(KEY_SUBJECTID, subjectid);
						map.put(KEY_SUBJECTNAME, subjectname);
						items.add(map);
						
					}
					
				}
				
			}
			catch (UnknownHostException e)
			{
				unknownHostException = e;
			}
			catch (SocketTimeoutException se)
			{
				ioException = se;
			}
			catch (IOException ie)
			{
				ioException = ie;
			}
			catch (Exception e)
			{
				exception = e;
			}
			
			return items;
		}
		
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result)
		{
			setSupportProgressBarIndeterminateVisibility(false);
			// The picker opens only when at least one subject came back; otherwise the error
			// branches below decide what the user sees.
			if (result != null && result.size() > 0)
			{
				subjectdialog = new Dialog(MapMyStep_AskExpert.this, R.style.CustomDialog);
				subjectdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				subjectdialog.setContentView(R.layout.list_view);
				subjectdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				
				final TextView tv_header = (TextView) subjectdialog.findViewById(R.id.tv_dialoglistheader);
				// The header text is set in code because the same list_view layout also serves the
				// class picker.
				tv_header.setText("Select Package");
				ListView lv = (ListView) subjectdialog.findViewById(R.id.listView1);
				final String[] from =
					{ KEY_SUBJECTNAME };
				final int[] to =
					{ R.id.tv_text_classnames };
				ListAdapter adapter = new SimpleAdapter(
						MapMyStep_AskExpert.this, result,
						 R.layout.mycoursetextinflater, from, to);
				
				lv.setAdapter(adapter);
				
				lv.setOnItemClickListener(new OnItemClickListener()
				{
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
					{
						
						HashMap<String, String> map = new HashMap<String, String>();
						
						map = result.get(position);
						
						// Stores both id and name; the id feeds the next request and the name
						// becomes the button label.
						tempsubjectid = map.get(KEY_SUBJECTID);
						tempsubname = map.get(KEY_SUBJECTNAME);
						
						btn_selectsubject.setText(tempsubname);
						
						// The question fetch starts before the dialog closes; it reads
						// tempsubjectid from the field, so the value must be set first.
						new getAskExpertQuestion().execute();
						subjectdialog.dismiss();
					}
				});
				try
				{
					subjectdialog.show();
				}
				catch (Exception e)
				{
					
				}
				
			}
			else if (unknownHostException != null)
			{
				Log.e(TAG, String.valueOf(unknownHostException));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_AskExpert.this);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
														int which)
									{
										
										dialog.dismiss();
									}
								});
				try
				{
					builder.show();
				}
				catch (Exception e)
				{
					
				}
			}
			else if (ioException != null)
			{
				Log.e(TAG, String.valueOf(ioException));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_AskExpert.this);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
														int which)
									{
										
										dialog.dismiss();
									}
								});
				try
				{
					builder.show();
				}
				catch (Exception e)
				{
					
				}
			}
			else if (exception != null)
			{
				Log.e(TAG, String.valueOf(exception));
			}
			
			super.onPostExecute(result);
		}
		
	}

	/**
	 * Fetches the classes for tempboardid and always opens a picker dialog with the result;
	 * choosing a class stores tempclass and unlocks the subject button.
	 */
	private class getClassIds extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
	{
		
		private Exception exception;
		private Exception ioException;
		private Exception indexException;
		private Exception unknownHostException;
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress+"app/ws_register.asmx?op=GetClassIds";
		private static final String SOAP_ACTION = "http://tempuri.org/GetClassIDByBoardID";
		private static final String METHOD_NAME = "GetClassIDByBoardID";
		
		/**
		 * Created with the task but only dismissed if showing in onPostExecute.
		 */
		ProgressDialog pd = new ProgressDialog(MapMyStep_AskExpert.this);
		
		
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params)
		{
			ArrayList<HashMap<String, String>> items;
			items = new ArrayList<HashMap<String, String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			PropertyInfo pi = new PropertyInfo();
			pi.setName(KEY_BOARDID);
			// Sent under the "BoardID" parameter name; the value comes from getallboardid.
			pi.setValue(tempboardid);
			request.addProperty(pi);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try
			{
				HashMap<String, String> map;
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				
				SoapObject allAlertsOne = (SoapObject) resultOne.getProperty(1);
				
				SoapObject allAlerts = (SoapObject) allAlertsOne.getProperty(0);
				
				int alert = allAlerts.getPropertyCount();
				
				
				for (int i = 0; i < alert; i++)
				{
					map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					
					if (response != null)
					{
						
						// These rows are read with getPrimitivePropertyAsString like the question
						// and board rows.
						final String classname = alertOne.getPrimitivePropertyAsString(KEY_CLASSNAME).toString();
						final String classid = alertOne.getPrimitivePropertyAsString(KEY_CLASSID).toString();
						
						map.put(KEY_CLASSNAME, classname);
						map.put(KEY_CLASSID, classid);
						items.add(map);
						
					}
					
				}
				
			}
			catch (UnknownHostException e)
			{
				unknownHostException = e;
			}
			catch (ArrayIndexOutOfBoundsException aie)
			{
				indexException = aie;
			}
			catch (IndexOutOfBoundsException aioobe)
			{
				indexException = aioobe;
			}
			catch (SocketTimeoutException se)
			{
				ioException = se;
			}
			catch (IOException ie)
			{
				ioException = ie;
			}
			catch (Exception e)
			{
				exception = e;
			}
			
			return items;
		}
		
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result)
		{
			if (pd.isShowing())
			{
				pd.dismiss();
			}
			
			final Dialog dialog1 = new Dialog(MapMyStep_AskExpert.this, R.style.CustomDialog);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.list_view);
			dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ListView lv = null;
			TextView tv_header = (TextView) dialog1.findViewById(R.id.tv_dialoglistheader);
			// The header string is set in code because the layout is shared with the subject
			// picker.
			tv_header.setText("Select class");
			lv = (ListView) dialog1.findViewById(R.id.listView1);
			final String[] from =
				{ KEY_CLASSNAME, };
			final int[] to =
				{ R.id.tv_text_classnames };
			ListAdapter adapter = new SimpleAdapter(
					MapMyStep_AskExpert.this, result,
					R.layout.textclassinflater, from, to);
			
			lv.setAdapter(adapter);
			
			lv.setOnItemClickListener(new OnItemClickListener()
			{
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					// The row index matches result because the adapter was built from that list in
					// the same order.
					String temp = result.get(arg2).get(KEY_CLASSNAME);
					tempclass = result.get(arg2).get(KEY_CLASSID);
					btn_selectclass.setText(temp);
					
					// Choosing a class is what unlocks the subject step; the label resets to the
					// prompt so an earlier subject name does not remain on the button.
					btn_selectsubject.setEnabled(true);
					btn_selectsubject.setText(getResources().getString(R.string.selectsubject));
					btn_selectsubject.setTextColor(getResources().getColor(android.R.color.black));
					dialog1.dismiss();
				}
			});
			try
			{
				dialog1.show();
			}
			catch (Exception e)
			{
				
			}
			
			
			super.onPostExecute(result);
		}
		
	}

	/**
	 * Fetches all boards at start and on each board button click, then preselects the first one
	 * returned and resets the class and subject steps.
	 */
	private class getallboardid extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
	{
		
		private Exception exception;
		private Exception ioException;
		private Exception indexException;
		private Exception unknownHostException;
		private static final String NAMESPACE = "http://tempuri.org/";
		/**
		 * The request URL carries no operation in its query string; the SOAP action alone names
		 * the operation.
		 */
		private final String URL = Ipsum.siteAddress+"app/ws_register.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/GetAllBoardID";
		private static final String METHOD_NAME = "GetAllBoardID";
		ProgressDialog pd ;
		
		
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params)
		{
			
			final ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			
			// This request carries no parameters; the whole board list is returned.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try
			{
				HashMap<String, String> map;
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				
				SoapObject allAlertsOne = (SoapObject) resultOne.getProperty(1);
				
				SoapObject allAlerts = (SoapObject) allAlertsOne.getProperty(0);
				
				int alert = allAlerts.getPropertyCount();
				
				
				for (int i = 0; i < alert; i++)
				{
					map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					
					if (response != null)
					{
						
						final String boardname = alertOne.getPrimitivePropertyAsString(KEY_BOARDNAME);
						final String boardid = alertOne.getPrimitivePropertyAsString(KEY_BOARDID);
						
						
						map.put(KEY_BOARDNAME, boardname);
						map.put(KEY_BOARDID, boardid);
						items.add(map);
						
					}
					
				}
				
			}
			catch (UnknownHostException e)
			{
				unknownHostException = e;
			}
			catch (ArrayIndexOutOfBoundsException aie)
			{
				indexException = aie;
			}
			catch (IndexOutOfBoundsException aioobe)
			{
				indexException = aioobe;
			}
			catch (SocketTimeoutException se)
			{
				ioException = se;
			}
			catch (IOException ie)
			{
				ioException = ie;
			}
			catch (Exception e)
			{
				exception = e;
			}
			
			return items;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress dialog is created and shown on the UI thread before the call, so the
			// onPostExecute dismissal always finds it.
			pd = new ProgressDialog(MapMyStep_AskExpert.this);
			pd.show();
		}
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result)
		{
			if (pd.isShowing())
			{
				pd.dismiss();
			}
			// Errors are checked before rows, the reverse of the question task, so a failure
			// discards any rows parsed before it.
			if (unknownHostException != null)
			{
				Log.e(TAG, String.valueOf(unknownHostException));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_AskExpert.this);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
														int which)
									{
										
										dialog.dismiss();
									}
								});
				try
				{
					builder.show();
				}
				catch (Exception e)
				{
					
				}
			}
			else if (ioException != null)
			{
				Log.e(TAG, String.valueOf(ioException));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapMyStep_AskExpert.this);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
														int which)
									{
										
										dialog.dismiss();
									}
								});
				try
				{
					builder.show();
				}
				catch (Exception e)
				{
					
				}
			}
			else if (exception != null)
			{
				Log.e(TAG, String.valueOf(exception));
			}
			else if (result != null && result.size() > 0)
			{
				// the first board returned is preselected
				String temp = result.get(0).get(KEY_BOARDNAME);
				
				// Only the first board's id is kept; the board button shows its name and starts a
				// new fetch rather than offering a choice.
				tempboardid = result.get(0).get(KEY_BOARDID);
				btn_selectboard.setText(temp);
				// With a board set, the class step is enabled and shown in black text.
				btn_selectclass.setEnabled(true);
				btn_selectclass.setTextColor(getResources().getColor(android.R.color.black));
				// The subject step is locked and greyed until a class is chosen, because
				// selectSubjectTask depends on tempclass.
				btn_selectsubject.setEnabled(false);
				btn_selectsubject.setText(getResources().getString(R.string.selectsubject));
				btn_selectsubject.setTextColor(getResources().getColor(android.R.color.darker_gray));
			}
			
			super.onPostExecute(result);
		}
		
	}

}
