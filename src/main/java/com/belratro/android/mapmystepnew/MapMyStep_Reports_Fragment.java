/*
 * Displays one question of a finished test as HTML in a WebView, under a horizontal strip of
 * question numbers coloured by status, both fetched from SOAP web services. onCreateView copies
 * test and user identifiers from two SharedPreferences files into fields. onActivityCreated then
 * starts the first-question task, which requests question "1", loads its HTML and, only on
 * success, starts the status-list task. That task builds the strip's adapter and click listener; a
 * click stores the row's QuestionNo in tempquestion and starts the second question task, which
 * reloads the WebView. The identifier fields, tempquestion and questiondisplaynew are read or
 * written by task threads as well as the UI thread.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.math.RoundingMode;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_Reports_Fragment extends Fragment{

	/**
	 * The same reference is used for two preference files in turn; after onCreateView it points at
	 * userlogindetails.
	 */
	SharedPreferences pref, pref1;
	/**
	 * Identifiers sent as SOAP parameters. tempquestion holds the number chosen in the strip, and
	 * questiondisplaynew holds the last question HTML parsed from any reply.
	 */
	String subjectid, questionno, totalquestions, uname, usertestmasterid,
			temppackagetypeid, tempquestion, tempcurrentquestion,
			questiondisplaynew, qpid, qplevel;
	/**
	 * Shown while a question request runs; hidden when the page finishes loading, or in the
	 * data-error branch.
	 */
	LinearLayout llquestionprogressbar;
	
	boolean loadflag = false;
	String questiontitle;
	String option1;
	String option2;
	String option3;
	String option4;
	String correctoption;
	String selectedans;
	String correctpercentage;
	String incorrectpercentage;
	String optionA;
	String optionB;
	String optionC;
	String optionD;
	String solution;
	/**
	 * Horizontal list holding the question-number strip; filled by horizontalListTask and never
	 * cleared.
	 */
	TwoWayView hlv;
	private static final String TAG = "exceptionreports";
	WebView wv;
	/**
	 * Progress indicator for the status-list request only; the question requests use
	 * llquestionprogressbar.
	 */
	LinearLayout llprogressbartwo;
    
	/**
	 * KEY_VALUE and KEY_TOTAL match the "values" and "Total" properties of question reply rows.
	 * KEY_STATUS and KEY_QUESTIONNUMBER match the status reply's properties and also serve as keys
	 * of the row maps the adapter reads.
	 */
	private static final String KEY_VALUE = "values";
    private static final String KEY_TOTAL = "Total";
    private static final String KEY_QUESTIONNUMBER = "QuestionNo";
    private static final String KEY_STATUS = "Status";
    
	/**
	 * Replaced on each status-list reply; it wraps the same list the click listener indexes.
	 */
	notifyQuestionAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onActivityCreated runs after onCreateView in the fragment lifecycle, so the preference
		// fields and views this task uses are already set. Each time the activity is created, the
		// first question is requested again.
		new getQuestionByNoTask().execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every view the tasks use is looked up here; a layout without one of these ids leaves a
		// null field that a task dereferences later.
		View view = inflater.inflate(R.layout.reportsquestiondisplay, container, false);
		wv = (WebView)view.findViewById(R.id.webView1);
		hlv = (TwoWayView)view.findViewById(R.id.lv_horizontal);
		// Absent keys give empty strings, which are later sent to the service unchanged.
		pref = getActivity().getSharedPreferences("reports", Context.MODE_PRIVATE);
		subjectid = pref.getString("tempsubjectid", "");
		totalquestions = pref.getString("tq", "");
		usertestmasterid = pref.getString("masterid", "");
		temppackagetypeid = pref.getString("pckgtypeid", "");
		qpid = pref.getString("qpid", "");
		qplevel = pref.getString("qplevel", "");

		// The report values are already copied out, so reusing pref here loses nothing.
		pref = getActivity().getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
		uname = pref.getString("uname", "");

		llquestionprogressbar = (LinearLayout) view.findViewById(R.id.llpg);
		llprogressbartwo = (LinearLayout) view.findViewById(R.id.llpgtwo);
		return view;
	}
	
	 
	  //webviewsetting
	  	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
		private void webviewsetting(final WebView wv, final String option) {
			// Called from onPostExecute, which is already on the UI thread, so runOnUiThread runs
			// the block at once rather than posting it.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					wv.getSettings().setJavaScriptEnabled(true);
					wv.setWebViewClient(new webviewclienttask());
					wv.setWebChromeClient(new WebChromeClient());
					// The reply's HTML string is rendered directly as page content instead of
					// being fetched from a URL.
					wv.loadDataWithBaseURL(null, option, "text/html", "UTF-8",
							"about:blank");
					// From API 11 this view is drawn in software, which turns off hardware
					// acceleration for this WebView only.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
			});
		}

		
		//webviewclienttask
		private class webviewclienttask extends WebViewClient {

			 

			public void onPageFinished(WebView view, String url) {
				// Hides the spinner started in onPreExecute and scrolls back to the top, so a
				// newly loaded question does not open at the previous one's scroll position.
				llquestionprogressbar.setVisibility(LinearLayout.GONE);
				view.scrollTo(0, 0);
				super.onPageFinished(view, url);

			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				wv.loadDataWithBaseURL(null, url, "text/html", "UTF-8",
						"about:blank");

				return super.shouldOverrideUrlLoading(view, url);
			}
		}
		
		// number format 2 decimals
		private String numFormat(String n) {
			NumberFormat df = DecimalFormat.getInstance();
			df.setMinimumFractionDigits(2);
			df.setRoundingMode(RoundingMode.DOWN);
			return df.format(n);
		}

	  
	  
	//question retrieval for the first question
	private class getQuestionByNoTask extends AsyncTask<Void, Void, startexamclass> {

		/**
		 * Both question tasks call this same operation; this one always asks for question "1".
		 */
		private final String URL = Ipsum.siteAddress + "app/ws_exams.asmx?op=GetQuestionbyQnoforReports";
		private static final String METHOD_NAME = "GetQuestionbyQnoforReports";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionbyQnoforReports";
		/**
		 * Each error kind gets its own field so onPostExecute can choose the message. A new task
		 * object is made for every run, so these fields start null each time.
		 */
		private Exception ep, ep1, ep2,ep3;
		/**
		 * Stays null when the call fails or the reply has no rows; onPostExecute treats null as a
		 * data error.
		 */
		startexamclass sec = null;

		@Override
		protected startexamclass doInBackground(Void... arg0) {
			// Each PropertyInfo adds one named parameter to the request body, in the order written
			// here.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("PackageTypeID");
			pi.setValue(temppackagetypeid);
			request.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("usertestmasterid");
			pi1.setValue(usertestmasterid);
			request.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("question");
			pi2.setValue("1");
			request.addProperty(pi2);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("Username");
			pi3.setValue(uname);
			request.addProperty(pi3);

			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("qpid");
			pi4.setValue(qpid);
			request.addProperty(pi4);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// JVM-wide property that turns off persistent HTTP connections for this request and
			// any later one in the process.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			// Makes ksoap2 encode the request in the style ASP.NET .asmx services expect.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				// With debug on, the transport keeps the raw request and response text.
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				// Walks fixed child indexes 0, then 1, then 0 down to the list of rows; each row
				// has a "values" name and a "Total" value.
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject ListOfQuestions = (SoapObject) response
						.getProperty(0);
				SoapObject ListOfQuestionsSub = (SoapObject) ListOfQuestions
						.getProperty(1);
				SoapObject allAlerts = (SoapObject) ListOfQuestionsSub
						.getProperty(0);
				Log.d("previousexamresponse", String.valueOf(allAlerts));
				int alert = allAlerts.getPropertyCount();
				// Every row is checked. If several rows are named questiondisplaynew (case
				// ignored), the last one's Total wins.
				for (int i = 0; i < alert; i++) {
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					String qname = alertOne.getPrimitivePropertyAsString(
							"values").toString();
					if (qname.equalsIgnoreCase("questiondisplaynew")) 
					{
						questiondisplaynew = alertOne
								.getPrimitivePropertyAsString("Total")
								.toString();
					}

					// A new holder is made for each row, so the returned one is from the last row.
					// It copies the outer questiondisplaynew field, which keeps the HTML from an
					// earlier reply if no row in this reply matches.
					sec = new startexamclass();
					sec.questiondisplaynew = questiondisplaynew;

				}
		

			} catch (UnknownHostException e) {
				ep3 =e;
			}
			catch (SocketTimeoutException e) {
				 ep = e;
			} 
			catch (IOException e) {
				 ep = e;
			} catch (Exception e1) {
				// Parse and cast failures end up here. onPostExecute logs them and shows a message.
				ep1 = e1;
			}
			return sec;

		}
		@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
		protected void onPostExecute(startexamclass result) {
			// The user left the screen before the reply came: there is no activity to show it in.
			if (getActivity() == null)
				return;
			// Precedence: an unknown host gives the connection message, then timeouts and other
			// I/O errors give the retry message. Both dialogs can only be closed with Ok, which
			// returns to MapMyStep_MyReports with CLEAR_TOP. A reply that can't be read, or has
			// no rows, gives the data message.
			if (ep3 != null) {
				Log.d(TAG, String.valueOf(ep3));
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(false);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent intent = new Intent(
												getActivity(),
												MapMyStep_MyReports.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										dialog.dismiss();
									}
								}).show();
			} else if (ep != null) {
				Log.d(TAG, String.valueOf(ep));
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(false);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent intent = new Intent(
												getActivity(),
												MapMyStep_MyReports.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										dialog.dismiss();
									}
								}).show();
			} else if (ep1 != null || result == null) {
				Log.d(TAG, String.valueOf(ep1));
				llquestionprogressbar.setVisibility(LinearLayout.GONE);
				new AlertDialog.Builder(getActivity()).setMessage("Problem getting data, Please contact admin....")
						.setPositiveButton("Ok", null).show();
			}else {
				
				webviewsetting(wv, result.questiondisplaynew);
				new horizontalListTask().execute();
				
			}

			// Runs on every path, including after an error dialog is shown.
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so the spinner is visible
			// for the whole request.
			llquestionprogressbar.setVisibility(LinearLayout.VISIBLE);
			super.onPreExecute();
		}
	}
	
	 private class startexamclass {
		 
    	String questionno;
    	String option1;
    	String option2;
    	String option3;
    	String option4;
    	String correctoption;
    	String selectedans;
    	String correctpercentage;
    	String incorrectpercentage;
    	String optionA;
    	String optionB;
    	String optionC;
    	String optionD;
    	String solution;
    	String questiontitle;
    	String questiondisplaynew;
    }
	 
		
	
	//question retrieval for the selected question
	private class getQuestionByNoTaskTwo extends AsyncTask<Void, Void, startexamclass> {

		/**
		 * Same request as the first-question task, except that the question number comes from
		 * tempquestion.
		 */
		private final String URL = Ipsum.siteAddress + "app/ws_exams.asmx?op=GetQuestionbyQnoforReports";
		private static final String METHOD_NAME = "GetQuestionbyQnoforReports";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionbyQnoforReports";
		private Exception ep, ep1, ep2,ep3;
		startexamclass sec = null;

		@Override
		protected startexamclass doInBackground(Void... arg0) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("PackageTypeID");
			pi.setValue(temppackagetypeid);
			request.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("usertestmasterid");
			pi1.setValue(usertestmasterid);
			request.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("question");
			// Read on the background thread, so the value sent is whatever tempquestion holds when
			// this task's work starts. If several clicks queued tasks, that can be a later click's
			// number.
			pi2.setValue(tempquestion);
			request.addProperty(pi2);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("Username");
			pi3.setValue(uname);
			request.addProperty(pi3);

			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("qpid");
			pi4.setValue(qpid);
			request.addProperty(pi4);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject ListOfQuestions = (SoapObject) response
						.getProperty(0);
				SoapObject ListOfQuestionsSub = (SoapObject) ListOfQuestions
						.getProperty(1);
				SoapObject allAlerts = (SoapObject) ListOfQuestionsSub
						.getProperty(0);
				Log.d("previousexamresponse", String.valueOf(allAlerts));
				int alert = allAlerts.getPropertyCount();
				for (int i = 0; i < alert; i++) {
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					String qname = alertOne.getPrimitivePropertyAsString(
							"values").toString();
					if (qname.equalsIgnoreCase("questiondisplaynew")) 
					{
						questiondisplaynew = alertOne
								.getPrimitivePropertyAsString("Total")
								.toString();
					}

					// Same last-row rule as the first task. With no rows, sec stays null.
					sec = new startexamclass();
					sec.questiondisplaynew = questiondisplaynew;
					
				}
		

			} catch (UnknownHostException e) {
				ep3 =e;
			}
			catch (SocketTimeoutException e) {
				 ep = e;
			} 
			catch (IOException e) {
				 ep = e;
			} catch (Exception e1) {
				ep1 = e1;
			}
			return sec;

		}
		@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
		protected void onPostExecute(startexamclass result) {
			// Same order of checks as the first-question task. On success only the WebView is
			// reloaded; the status strip from the first load stays in place.
			if (getActivity() == null)
				return;
			if (ep3 != null) {
				Log.d(TAG, String.valueOf(ep3));
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(false);
				builder.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent intent = new Intent(
												getActivity(),
												MapMyStep_MyReports.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										dialog.dismiss();
									}
								}).show();
			} else if (ep != null) {
				Log.d(TAG, String.valueOf(ep));
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(false);
				builder.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent intent = new Intent(
												getActivity(),
												MapMyStep_MyReports.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										dialog.dismiss();
									}
								}).show();
			} else if (ep1 != null || result == null) {
				Log.d(TAG, String.valueOf(ep1));
				llquestionprogressbar.setVisibility(LinearLayout.GONE);
				new AlertDialog.Builder(getActivity()).setMessage("Problem getting data, Please contact admin....")
						.setPositiveButton("Ok", null).show();
			}else {
				
				webviewsetting(wv, result.questiondisplaynew);
				
			}

			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			llquestionprogressbar.setVisibility(LinearLayout.VISIBLE);
			super.onPreExecute();
		}
	}
	  
	  
	//gethorizantallist value
		private class horizontalListTask extends
				AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

			/**
			 * Separate operation that returns one row per question with its status; subjectid is
			 * always sent as "0".
			 */
			private final String URL = Ipsum.siteAddress + "app/ws_exams.asmx?op=GenerateQuestionwiseReportStatus";
			private static final String METHOD_NAME = "GenerateQuestionwiseReportStatus";
			private static final String NAMESPACE = "http://tempuri.org/";
			private static final String SOAP_ACTION = "http://tempuri.org/GenerateQuestionwiseReportStatus";
			private Exception ep, ep1, ep2,ep3;

			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(
					Void... arg0) {
				ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
				items.clear();

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				PropertyInfo pi = new PropertyInfo();
				pi.setName("subjectid");
				pi.setValue("0");
				request.addProperty(pi);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("totalquestions");
				pi1.setValue(totalquestions);
				request.addProperty(pi1);

				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("usertestmasterid");
				pi2.setValue(usertestmasterid);
				request.addProperty(pi2);

				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("qpid");
				pi3.setValue(qpid);
				request.addProperty(pi3);

				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("QpLevel");
				pi4.setValue(qplevel);
				request.addProperty(pi4);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				
				envelope.setOutputSoapObject(request);
				Log.d("request", request.toString());
				envelope.dotNet = true;
				// Uses a 60000 ms timeout, while the question requests use the transport's
				// default.
				HttpTransportSE androidhttptransport = new HttpTransportSE(URL,
						60000);
				try {
					androidhttptransport.debug = true;
					System.setProperty("http.keepAlive", "false");
					androidhttptransport.call(SOAP_ACTION, envelope);

					SoapObject response = (SoapObject) envelope.bodyIn;
					Log.d("response", response.toString());

					SoapObject cse = (SoapObject) response.getProperty(0);
					SoapObject cse1 = (SoapObject) cse.getProperty(1);
					SoapObject allAlerts = (SoapObject) cse1.getProperty(0);
					int alert = allAlerts.getPropertyCount();
					// Each row becomes a map keyed by KEY_STATUS and KEY_QUESTIONNUMBER; the list
					// keeps the reply's row order, which sets the strip's order.
					for (int i = 0; i < alert; i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						SoapObject alertOne = (SoapObject) allAlerts
								.getProperty(i);
						if (response != null) {
							String qstatus = alertOne.getPropertyAsString(
									"Status").toString();
							String qquestionnumber = alertOne
									.getPropertyAsString("QuestionNo")
									.toString();

							map.put(KEY_STATUS, qstatus);
							map.put(KEY_QUESTIONNUMBER, qquestionnumber);
							items.add(map);

						}

					}

				} catch (UnknownHostException e) {
					ep3 =e;
				}
				catch (SocketTimeoutException e) {
					 ep = e;
				} 
				catch (IOException e) {
					 ep = e;
				}catch (Exception e1) {
					ep1 = e1;
				}

				// The list is returned even when an error was caught. It holds the rows parsed
				// before the failure, or none, and onPostExecute never reads the error fields, so
				// a failed call shows a short or empty strip without a message.
				return items;

			}

			protected void onPostExecute(
					final ArrayList<HashMap<String, String>> result) {

				if (getActivity() == null)
					return;
				// Hides only the strip spinner; the question spinner belongs to the question
				// tasks.
				llprogressbartwo.setVisibility(LinearLayout.GONE);
				// The adapter and the click listener share the same result list, so a clicked
				// position always maps to the row shown at that place.
				adapter = new notifyQuestionAdapter(
						getActivity(), result);
				hlv.setAdapter(adapter);
				
				hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					  @Override
					  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						  HashMap<String, String> valueList = new HashMap<String, String>();
				           // For example, clicking the third item (position 2) reads row 2 and
				           // sends that row's QuestionNo string, not the number 3, as the question
				           // parameter.
				           valueList = result.get(position);
							tempquestion = valueList.get(KEY_QUESTIONNUMBER);
							
							
							
							// Each click starts a new task. On API 11 and later, execute runs
							// tasks one at a time, so rapid clicks load questions in turn and the
							// last request finishes last.
							new getQuestionByNoTaskTwo().execute();
					  }
					});
				

				super.onPostExecute(result);
			}

			protected void onPreExecute() {

				// onPreExecute runs on the UI thread before the request starts.
				llprogressbartwo.setVisibility(LinearLayout.VISIBLE);
				super.onPreExecute();
			}

		}
		
		//notifyQuestionAdapter
				private class notifyQuestionAdapter extends BaseAdapter {

					/**
					 * activity supplies the inflater for new rows; tList is the status list from
					 * the service, which the adapter reads but never changes.
					 */
					private Activity activity;
					private ArrayList<HashMap<String, String>> tList;

					public notifyQuestionAdapter(Activity activity,
							ArrayList<HashMap<String, String>> list) {
						super();
						this.activity = activity;
						this.tList = list;
					}

					public int getCount() {
						// The strip shows one item per parsed status row; zero rows give an empty
						// strip.
						return tList.size();
					}

					public Object getItem(int position) {
						// Returns the position rather than the row map; code that needs a row's
						// data must index tList or the task's result list.
						return position;
					}

					public long getItemId(int position) {
						return position;
					}
					
					@SuppressLint("NewApi")
					public View getView(final int position, View convertView,
							ViewGroup parent) {
						// Recycled rows take their holder from the tag, so findViewById runs only
						// when a row is first inflated.
						View row = convertView;
						final myViewHolder holder;
						if (row == null) {

							LayoutInflater inflater = (LayoutInflater) activity
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							// With a null parent, the layout parameters of the row's XML root are
							// not applied.
							row = inflater.inflate(R.layout.reportviewitem, null);
						
							holder = new myViewHolder(row);
							row.setTag(holder);
						} else {
							holder = (myViewHolder) row.getTag();
						}

						HashMap<String, String> valueList = new HashMap<String, String>();
						valueList = tList.get(position);
						holder.tv_questionno.setText(valueList
								.get(KEY_QUESTIONNUMBER));
						// Colour is chosen by Status, ignoring case: "InCorrect" gives red,
						// "NotAttempted" gives bluefont, and any other value, empty included,
						// gives green. The colour is set on every bind because a recycled row
						// would otherwise keep its last colour.
						if (valueList.get(KEY_STATUS)
								.equalsIgnoreCase("InCorrect")) {
							holder.tv_questionno.setTextColor(getResources().getColor(R.color.red));
						} else if (valueList.get(KEY_STATUS)
								.equalsIgnoreCase("NotAttempted")) {
							holder.tv_questionno.setTextColor(getResources().getColor(R.color.bluefont));
						} else {
							holder.tv_questionno.setTextColor(getResources().getColor(R.color.green));
						}
						
						row.setTag(holder);
						return row;
					}

				}
		 
				public class myViewHolder {
					/**
					 * Cached title view of one strip item; the adapter changes only its text and
					 * colour.
					 */
					TextView tv_questionno;

					public myViewHolder(View vi) {
						tv_questionno = (TextView) vi.findViewById(R.id.title);
					}
				}
		
}
