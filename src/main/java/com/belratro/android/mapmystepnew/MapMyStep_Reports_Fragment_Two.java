/*
 * Shows a stored exam report one question at a time. Once the activity is created,
 * getQuestionByNoTask asks the GetQuestionbyQnoforReports SOAP operation for question 1 and
 * renders the returned HTML in the WebView. Only after that succeeds does horizontalListTask fetch
 * the per-question status list from GenerateQuestionwiseReportStatus and fill the horizontal
 * TwoWayView with coloured question numbers. Tapping a number stores it in tempquestion and runs
 * getQuestionByNoTaskTwo, which loads that question the same way. The request parameters come from
 * two SharedPreferences files read in onCreateView, and the fetched HTML passes through the shared
 * questiondisplaynew field.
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
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_Reports_Fragment_Two  extends Fragment{
	/**
	 * Keys used both to read fields from SOAP reply rows and as keys in the HashMaps handed to
	 * notifyQuestionAdapter; Status and QuestionNo serve both roles, values and Total are only
	 * read from question replies.
	 */
	private static final String KEY_QUESTIONNUMBER = "QuestionNo";
	private static final String KEY_STATUS = "Status";
	private static final String KEY_VALUE = "values";
	private static final String KEY_TOTAL = "Total";
	private static final String TAG="exceptionreports";
	WebView wv;
	TwoWayView hlv;
	notifyQuestionAdapter adapter;
	SharedPreferences pref;
	/**
	 * tempquestion is set only by the list's item click listener and read by
	 * getQuestionByNoTaskTwo; the other strings come from SharedPreferences in onCreateView and
	 * are "" when a key is absent, which is then sent to the server as-is.
	 */
	String tempquestion,temppackagetypeid,tempcurrentquestion,usertestmasterid, qpid, qplevel,uname,subjectid;
	SharedPreferences pref1;
	LinearLayout llquestionprogressbar,llprogressbartwo;
	boolean loadflag = false;
	/**
	 * Last question HTML found in a reply, written by both question tasks on their background
	 * threads; it keeps its value between calls, so a reply with rows but no matching row reuses
	 * the previous question's HTML.
	 */
	String questiondisplaynew;
	String 	questiontitle,
			option1,option2,option3,option4,
			correctoption,selectedans,questionno,totalquestions;
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fragment lifecycle runs onCreateView before onActivityCreated, so the preference fields
		// and the progress bar view this task touches are already set when it starts.
		new getQuestionByNoTask().execute();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.reportsquestiondisplay, container, false);
		wv=(WebView)view.findViewById(R.id.webView1);
		hlv=(TwoWayView)view.findViewById(R.id.lv_horizontal);
		// Both preference files are read in private mode; the reports file supplies the exam
		// identifiers and userlogindetails supplies the user name sent with each question request.
		pref=getActivity().getSharedPreferences("reports", getActivity().MODE_PRIVATE);
		totalquestions=pref.getString("tq", "");
		usertestmasterid=pref.getString("masterid", "");
		temppackagetypeid=pref.getString("pckgtypeid", "");
		qpid = pref.getString("qpid", "");
		qplevel = pref.getString("qplevel", "");
		pref1=getActivity().getSharedPreferences("userlogindetails", getActivity().MODE_PRIVATE);
		uname = pref1.getString("uname", "");
		llquestionprogressbar=(LinearLayout)view.findViewById(R.id.llpg);
		llprogressbartwo=(LinearLayout)view.findViewById(R.id.llpgtwo);
		return view;
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) @SuppressWarnings("deprecation")
	private void webviewsetting(final WebView wv, final String option)
	{
		getActivity().runOnUiThread(new Runnable() {
		     public void run() {
		    	 wv.getSettings().setJavaScriptEnabled(true);
		    	 wv.setWebViewClient(new webviewclienttask());
					wv.setWebChromeClient(new WebChromeClient());
					wv.loadDataWithBaseURL(null,option, "text/html", "UTF-8",
							"about:blank");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {					
						wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
		     }
		});
	}
	private class webviewclienttask extends WebViewClient
	{
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// This and the question tasks' data message hide llquestionprogressbar. Scrolling to
			// 0,0 makes each newly loaded question start at its top.
			llquestionprogressbar.setVisibility(View.GONE);
			view.scrollTo(0,0);
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			wv.loadDataWithBaseURL(null,url, "text/html", "UTF-8",
					"about:blank");
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	/**
	 * Same request and parsing as getQuestionByNoTask, except the question number comes from
	 * tempquestion (the tapped list item) and success only renders the page without reloading the
	 * list.
	 */
	private class getQuestionByNoTaskTwo extends AsyncTask<Void, Void, startexamclass> {
		/**
		 * ep3 records an unknown host, ep a timeout or other I/O failure, ep1 anything else,
		 * including cast or index errors while walking the reply.
		 */
		private Exception ep,ep1,ep2,ep3;	    
	    private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionbyQnoforReports";
	    private static final String METHOD_NAME = "GetQuestionbyQnoforReports";
	    private static final String NAMESPACE = "http://tempuri.org/";
	    private final String URL = Ipsum.siteAddress +"app/ws_exams.asmx?op=GetQuestionbyQnoforReports";
	/**
	 * Stays null unless the reply has at least one row, and onPostExecute treats null as a data
	 * error.
	 */
	startexamclass sec=null;
	@Override
	protected startexamclass doInBackground(Void... params) {
		SoapObject request = new SoapObject(NAMESPACE,
				METHOD_NAME);
		
		PropertyInfo p=new PropertyInfo();
		p.setName("PackageTypeID");
		p.setValue(temppackagetypeid);
		request.addProperty(p);
		
		PropertyInfo p1=new PropertyInfo();
		p1.setName("usertestmasterid");
		p1.setValue(usertestmasterid);
		request.addProperty(p1);
		
		PropertyInfo p2=new PropertyInfo();
		p2.setName("question");
		p2.setValue(tempquestion);
		request.addProperty(p2);
		PropertyInfo p3=new PropertyInfo();
		p3.setName("Username");
		p3.setValue(uname);
		request.addProperty(p3);
		
		PropertyInfo p4=new PropertyInfo();
		p4.setName("qpid");
		p4.setValue(qpid);
		request.addProperty(p4);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// A JVM-wide system property, so it also applies to any later HTTP connection made in the
		// process.
		System.setProperty("http.keepAlive", "false");		
		envelope.setOutputSoapObject(request);
	Log.d("previousexamrequest",String.valueOf(request));
		// Tells ksoap2 to use the conventions expected by a .NET ASMX service when serialising the
		// request.
		envelope.dotNet = true;
		HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

		try {
			androidhttptransport.debug=true;
			androidhttptransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// The rows sit three levels down: first property, then its second property, then its
			// first property; if the reply does not have this shape, the cast or lookup throws and
			// the generic catch sets ep1.
			SoapObject completedetails = (SoapObject) response.getProperty(0);
			SoapObject resultcomputeexam = (SoapObject) completedetails
					.getProperty(1);
			SoapObject alerts = (SoapObject) resultcomputeexam
					.getProperty(0);
			Log.d("previousexamresponse",String.valueOf(alerts));
			
			
				int a = alerts.getPropertyCount();
				for (int i = 0; i < a; i++) {
					SoapObject alertdtls = (SoapObject) alerts
							.getProperty(i);
					
					// Each row carries a name under "values" and a payload under "Total"; only the
					// row named questiondisplaynew, compared case-insensitively, supplies the
					// HTML. With rows [values=a, values=questiondisplaynew], the second row's
					// Total is kept.
					String valueexam = alertdtls.getPrimitivePropertyAsString(KEY_VALUE)
							.toString();
					if(valueexam.equalsIgnoreCase("questiondisplaynew"))
					{
						 questiondisplaynew = alertdtls.getPrimitivePropertyAsString(KEY_TOTAL).toString();						
					}
					
					// A new result object is made for every row, so the one returned belongs to
					// the last row and holds questiondisplaynew as it stands after the loop.
					sec= new startexamclass();
					sec.questiondisplaynew=questiondisplaynew;
					
				}
		}catch (UnknownHostException e) {
			ep3 = e;
			} catch (SocketTimeoutException e) {
			
			ep = e;
			
		} catch (IOException e) { 

			ep = e;
			
		}
		catch (Exception e) {
			ep1=e;
		}
		
		return sec;
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onPostExecute(startexamclass result) {
		 // The user left the screen before the reply came: there is no activity to show it in.
		 if (getActivity() == null)
			 return;
		 // Checks run in the order ep3, ep, ep1, so only one outcome is shown. Both network
		 // dialogs are not cancelable, so Ok, which returns to MapMyStep_MyReports with
		 // FLAG_ACTIVITY_CLEAR_TOP, is the only way out. In the ep1 branch, also taken by a
		 // reply with no rows, the progress bar is hidden and a data message is shown.
		 if (ep3 != null)
		{
			Log.d(TAG, String.valueOf(ep3)); 
			  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					  getActivity());
	         alertDialogBuilder.setCancelable(false);

	         // set dialog message
	         alertDialogBuilder.setMessage("Check Internet connection")
	                 .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog,int id) {
	                         Intent back=new Intent(getActivity(),MapMyStep_MyReports.class);
	                     	back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                     	startActivity(back);
	                         dialog.dismiss();
	                	
	                 }	
	                   }).show();
		}
		
		else if (ep != null)
		{
			Log.d(TAG, String.valueOf(ep));
			  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					  getActivity());
	         alertDialogBuilder.setCancelable(false);

	         // set dialog message
	         alertDialogBuilder.setMessage("Unable to connect to network try again...")
	                 .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog,int id) {
	                	 Intent back=new Intent(getActivity(),MapMyStep_MyReports.class);
                     	back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     	startActivity(back);
	                	 dialog.dismiss();
	                 }
	                 }).show();
		}
		 else if (ep1 != null || result == null) {
	  	    	Log.d(TAG, String.valueOf(ep1));
	  	    	llquestionprogressbar.setVisibility(View.GONE);
	  	    	new AlertDialog.Builder(getActivity()).setMessage("Problem getting data, Please contact admin....")
	  	    			.setPositiveButton("Ok", null).show();
	  	    	}
		else
		{
			
			
			webviewsetting(wv, result.questiondisplaynew);
			
		}
		 super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		
		// Hidden again either by onPageFinished once the HTML renders or by the data-error branch
		// of onPostExecute.
		llquestionprogressbar.setVisibility(View.VISIBLE);
		
		super.onPreExecute();
	}
	
	}
	/**
	 * Result holder handed from doInBackground to onPostExecute; of its fields, the question tasks
	 * fill only questiondisplaynew.
	 */
	private class startexamclass 
	{
		String 	questiontitle,
		option1,option2,option3,option4,
		correctoption,selectedans,questionno,questiondisplaynew;

	}
			/**
			 * Loads question 1 when the report opens and, on success, starts the status list; it
			 * is the only path that creates the list and its click handler.
			 */
			private class getQuestionByNoTask extends AsyncTask<Void, Void, startexamclass> {
		private Exception ep,ep1,ep2,ep3;	    
	    private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionbyQnoforReports";
	    private static final String METHOD_NAME = "GetQuestionbyQnoforReports";
	    private static final String NAMESPACE = "http://tempuri.org/";
	    private final String URL = Ipsum.siteAddress +"app/ws_exams.asmx?op=GetQuestionbyQnoforReports";
	startexamclass sec=null;
	@Override
	protected startexamclass doInBackground(Void... params) {
		SoapObject request = new SoapObject(NAMESPACE,
				METHOD_NAME);
		
		PropertyInfo p=new PropertyInfo();
		p.setName("PackageTypeID");
		p.setValue(temppackagetypeid);
		request.addProperty(p);
		
		PropertyInfo p1=new PropertyInfo();
		p1.setName("usertestmasterid");
		p1.setValue(usertestmasterid);
		request.addProperty(p1);
		
		// the first question is shown when the report opens
		PropertyInfo p2=new PropertyInfo();
		p2.setName("question");
		p2.setValue("1");
		request.addProperty(p2);
		PropertyInfo p3=new PropertyInfo();
		p3.setName("Username");
		p3.setValue(uname);
		request.addProperty(p3);
		
		PropertyInfo p4=new PropertyInfo();
		p4.setName("qpid");
		p4.setValue(qpid);
		request.addProperty(p4);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		System.setProperty("http.keepAlive", "false");		
		envelope.setOutputSoapObject(request);
	Log.d("previousexamrequest",String.valueOf(request));
		envelope.dotNet = true;
		HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

		try {
			androidhttptransport.debug=true;
			androidhttptransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject completedetails = (SoapObject) response.getProperty(0);
			SoapObject resultcomputeexam = (SoapObject) completedetails
					.getProperty(1);
			SoapObject alerts = (SoapObject) resultcomputeexam
					.getProperty(0);
			Log.d("previousexamresponse",String.valueOf(alerts));
			
			
				int a = alerts.getPropertyCount();
				for (int i = 0; i < a; i++) {
					SoapObject alertdtls = (SoapObject) alerts
							.getProperty(i);
					
					String valueexam = alertdtls.getPrimitivePropertyAsString(KEY_VALUE)
							.toString();
					if(valueexam.equalsIgnoreCase("questiondisplaynew"))
					{
						 questiondisplaynew = alertdtls.getPrimitivePropertyAsString(KEY_TOTAL).toString();						
					}
					
					sec= new startexamclass();
					sec.questiondisplaynew=questiondisplaynew;
					
				}
		}catch (UnknownHostException e) {
			ep3 = e;
			} catch (SocketTimeoutException e) {
			
			ep = e;
			
		} catch (IOException e) { 

			ep = e;
			
		}
		catch (Exception e) {
			ep1=e;
		}
		
		return sec;
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onPostExecute(startexamclass result) {
		 // The user left the screen before the reply came, so there is no activity for dialogs or
		 // intents.
		 if (getActivity() == null)
			 return;
		 // Same outcome order as getQuestionByNoTaskTwo: unknown host, then other network
		 // failures, then data errors or an empty reply, and otherwise the page is shown.
		 if (ep3 != null)
		{
			Log.d(TAG, String.valueOf(ep3)); 
			  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					  getActivity());
	         alertDialogBuilder.setCancelable(false);

	         // set dialog message
	         alertDialogBuilder.setMessage("Check Internet connection")
	                 .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog,int id) {
	                         Intent back=new Intent(getActivity(),MapMyStep_MyReports.class);
	                     	back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                     	startActivity(back);
	                         dialog.dismiss();
	                	
	                 }	
	                   }).show();
		}
		
		else if (ep != null)
		{
			Log.d(TAG, String.valueOf(ep));
			  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					  getActivity());
	         alertDialogBuilder.setCancelable(false);

	         // set dialog message
	         alertDialogBuilder.setMessage("Unable to connect to network try again...")
	                 .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog,int id) {
	                	 Intent back=new Intent(getActivity(),MapMyStep_MyReports.class);
                     	back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     	startActivity(back);
	                	 dialog.dismiss();
	                 }
	                 }).show();
		}
		 else if (ep1 != null || result == null) {
	  	    	Log.d(TAG, String.valueOf(ep1));
	  	    	llquestionprogressbar.setVisibility(View.GONE);
	  	    	new AlertDialog.Builder(getActivity()).setMessage("Problem getting data, Please contact admin....")
	  	    			.setPositiveButton("Ok", null).show();
	  	    	}
		else
		{
			
			
			webviewsetting(wv, result.questiondisplaynew);
			
			// Runs only after question 1 loads, so if that first request fails the status list is
			// never fetched and no question can be tapped.
			new horizontalListTask().execute();
			
		}
		 super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		
		llquestionprogressbar.setVisibility(View.VISIBLE);
		
		super.onPreExecute();
	}
	
	}
	
	/**
	 * Caches the item's TextView in the row's tag so recycled rows skip findViewById.
	 */
	public class myViewHolder {
		TextView tv_questionno;		
		public myViewHolder(View vi) {
			tv_questionno = (TextView) vi.findViewById(R.id.title);}}
	
	/**
	 * Backs the horizontal question list; each map holds one question's QuestionNo and Status
	 * strings as parsed by horizontalListTask.
	 */
	private class notifyQuestionAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> tList;
		private Activity activity;

		public notifyQuestionAdapter(Activity act, ArrayList<HashMap<String, String>> itemlist) {
			this.activity = act;
			this.tList = itemlist;
		}

		/** (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return tList.size();
		}

		/** (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {

			return position;
		}

		/** (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			myViewHolder holder;
			LayoutInflater inflator = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (view == null) 
			{
				
				// Inflated with a null parent, so layout parameters from the item's root element
				// are not applied against the list.
				view = inflator.inflate(R.layout.reportviewitem, null);
				holder = new myViewHolder(view);
				view.setTag(holder);
			} 
			else
			{
				holder = (myViewHolder) view.getTag();
			}
			HashMap<String, String> itemlist = new HashMap<String, String>();
			itemlist = tList.get(position);
			
			holder.tv_questionno.setText(itemlist.get(KEY_QUESTIONNUMBER));
			// Status picks the text colour: "InCorrect" gives red, "NotAttempted" gives bluefont,
			// and any other value, for example "Correct", gives green; comparisons ignore case.
			if(itemlist.get(KEY_STATUS).equalsIgnoreCase("InCorrect"))
			{
				holder.tv_questionno.setTextColor(getResources().getColor(R.color.red));
				
			}
			else if(itemlist.get(KEY_STATUS).equalsIgnoreCase("NotAttempted"))
			{
				holder.tv_questionno.setTextColor(getResources().getColor(R.color.bluefont));
			}
			else
			{
				holder.tv_questionno.setTextColor(getResources().getColor(R.color.green));
			}
			view.setTag(holder);
			
			return view;
		}

	}
	
	/**
	 * Fetches the correct, incorrect and not-attempted status of every question in the report and
	 * binds it to the horizontal list, installing the click handler that loads a tapped question.
	 */
	private class horizontalListTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		private Exception ep,ep1,ep2,ep3;
		private static final String SOAP_ACTION = "http://tempuri.org/GenerateQuestionwiseReportStatus";
		private static final String METHOD_NAME = "GenerateQuestionwiseReportStatus";
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = Ipsum.siteAddress
				+ "app/ws_exams.asmx?op=GenerateQuestionwiseReportStatus";

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			
			// A new task instance is created for each run, so the list is already empty here;
			// clearing keeps doInBackground from appending to old rows.
			items .clear();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo p1 = new PropertyInfo();
			p1.setName("subjectid");
			// Sent as the fixed string "0"; the fragment's subjectid field is not used in this
			// request.
			p1.setValue("0");
			request.addProperty(p1);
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
			Log.d("request",String.valueOf(request));
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			
			try {
				androidhttptransport.debug = true;
				System.setProperty("http.keepAlive", "false");
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				Log.d("response",response.toString());

				SoapObject completedetails = (SoapObject) response.getProperty(0);   
	    		SoapObject  resultcomputeexam = (SoapObject) completedetails.getProperty(1);
				// Same three-level path to the row list as in the question tasks; a reply of a
				// different shape throws into the generic catch.
				SoapObject alerts = (SoapObject) resultcomputeexam.getProperty(0);
				int a = alerts.getPropertyCount();
				for (int i = 0; i < a; i++) {
					HashMap<String, String> item = new HashMap<String, String>();
					SoapObject alertdtls = (SoapObject) alerts.getProperty(i);
					
					
					if (response != null) {
						String qstatus,qquestionnumber;
						
						// Each row must carry both Status and QuestionNo; the QuestionNo string is
						// later sent back unchanged as the question parameter when the item is
						// tapped.
						qstatus = alertdtls.getPropertyAsString(KEY_STATUS).toString();
								
						qquestionnumber = alertdtls.getPropertyAsString(KEY_QUESTIONNUMBER).toString();
						
						item.put(KEY_STATUS, qstatus);
						item.put(KEY_QUESTIONNUMBER, qquestionnumber);
						items.add(item);
					}
				}
			}catch (UnknownHostException e) {
			 ep3 = e; 
			} catch (SocketTimeoutException e) { 
				ep = e;
			} catch (IOException e) {
				ep = e;
			} catch (Exception e) {
				ep1 = e;
			}

			// The error fields are not consulted in onPostExecute, so after a failure the list
			// shows whatever rows were parsed before it, possibly none.
			return items;

		}

		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {

			if (getActivity() == null)
				return;
			// Hides the bar shown in onPreExecute; this is the only place it is hidden.
			llprogressbartwo.setVisibility(View.GONE);
			// A new adapter replaces the previous one on every run; it reads the same list object
			// that the click listener below captures.
			adapter = new notifyQuestionAdapter(
					getActivity(),
					result);
			hlv.setAdapter(adapter);
			
			hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2,long arg3) 
				{
					HashMap<String, String> itemlist = new HashMap<String, String>();
					// arg2 is the tapped position, which indexes the same result list the adapter
					// displays, so the stored question number matches the label the user saw.
					itemlist = result.get(arg2);
					
					tempquestion = itemlist.get(KEY_QUESTIONNUMBER);
					// Each tap starts its own task; its onPreExecute shows the question progress
					// bar until the new page finishes or fails.
					new getQuestionByNoTaskTwo().execute();
				}
			});
			

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Uses a separate progress bar from the question view, so list loading and question
			// loading show their own indicators.
			llprogressbartwo.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
	}
}
