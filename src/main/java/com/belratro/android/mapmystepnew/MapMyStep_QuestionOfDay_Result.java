/*
 * Shows the vote totals for the current question of the day as four labels ending in % and as a 3D
 * pie chart image fetched from the Google Chart API. onCreateView inflates the views and reads the
 * stored poll id. onActivityCreated, which runs after it, shows a "No question today" toast when
 * the id is empty and otherwise starts showPollResult. The task calls the GetPollChart SOAP method
 * and copies each option's total from the returned rows into a questionResult. onPostExecute
 * formats the totals, fills the labels and builds the chart address from them.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

@SuppressLint("DefaultLocale") public class MapMyStep_QuestionOfDay_Result extends android.support.v4.app.Fragment {
	WebView wv;
	TextView tv_optiona,tv_optionb,tv_optionc,tv_optiond;
	/**
	 * Column names looked up in each reply row: the option's name and its total.
	 */
	private static final String KEY_VALUE = "values";
	private static final String KEY_TOTAL = "Total";
	private static final String TAG = "question exception";
	SharedPreferences pref;
	/**
	 * Read from the "pollid" preferences under key "pid"; an empty string means no poll is stored.
	 */
	String pollid;
	View view;

	static final String urlGoogleChart = "http://chart.apis.google.com/chart";
	/**
	 * Chart query prefix ending in chd=t:, after which the four values are appended, comma
	 * separated, in option order A to D.
	 */
	static final String urlp3Api = "?cht=p3&chs=400x150&chco=007ad6,00923e,ff3300,E6C000&chl=OptionA|OptionB|OptionC|OptionD&chd=t:";
	/**
	 * Totals found so far, held on the fragment; the task writes them on its background thread and
	 * copies them into qr.
	 */
	String option_a,option_b,option_c,option_d;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// pollid is already set here, because onCreateView runs before onActivityCreated.
		if ("".equals(pollid)) {
			Toast.makeText(getActivity(), "No question today",Toast.LENGTH_SHORT ).show();
		}else
		new showPollResult().execute();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.questionofdayresult, container, false);
		pref=getActivity().getSharedPreferences("pollid", getActivity().MODE_PRIVATE);
		pollid=pref.getString("pid", "");
		tv_optiona=(TextView) view.findViewById(R.id.tv_optiona);
		tv_optionb=(TextView) view.findViewById(R.id.tv_optionb);
		tv_optionc=(TextView) view.findViewById(R.id.tv_optionc);
		tv_optiond=(TextView) view.findViewById(R.id.tv_optiond);
		wv=(WebView) view.findViewById(R.id.webView1);
		return view;
	}
	private class webviewclienttask extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
		
	}
	private class showPollResult extends AsyncTask<Void,Void, questionResult>{
		private Exception ep;
		private Exception ep1;
		private Exception ep2;
		private Exception ep3;

		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL=Ipsum.siteAddress+"app/ws_ourproducts.asmx?op=GetPollChart";
		private static final String METHOD_NAME="GetPollChart";
		private static final String SOAP_ACTION="http://tempuri.org/GetPollChart";
		questionResult qr=null;
		ProgressDialog pdbar=new ProgressDialog(getActivity());


		@Override
		protected questionResult doInBackground(Void... params) {
			SoapObject request= new SoapObject(NAMESPACE,METHOD_NAME);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("pollid");
			// Sent as the pollid element of the GetPollChart request.
			pi.setValue(pollid);
			request.addProperty(pi);
			SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet=true;
			HttpTransportSE androidhttptransport=new HttpTransportSE(URL);

			try {
				androidhttptransport.debug=true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response=(SoapObject)envelope.bodyIn;

				// the rows sit at result -> property 1 -> property 0
				SoapObject property=(SoapObject)response.getProperty(0);

				SoapObject newproperty=(SoapObject)property.getProperty(1);

				SoapObject newproperty2=(SoapObject)newproperty.getProperty(0);
				// Number of rows; with zero rows qr stays null, so onPostExecute shows nothing.
				int alert=newproperty2.getPropertyCount();
				for (int i = 0; i < alert; i++) {
					SoapObject alertOne=(SoapObject)newproperty2.getProperty(i);
					if (response!=null) {
						
					
					String values=alertOne.getPrimitivePropertyAsString(KEY_VALUE).toString();
					// Names are compared ignoring case against "Option  A" to "Option  D", with
					// two spaces before the letter; a row with any other name sets none of the
					// four fields.
					if (values.equalsIgnoreCase("Option  A")) {
						option_a=alertOne.getPrimitivePropertyAsString(KEY_TOTAL).toString();
					}
					if (values.equalsIgnoreCase("Option  B")) {
						option_b=alertOne.getPrimitivePropertyAsString(KEY_TOTAL).toString();
					}

					if (values.equalsIgnoreCase("Option  C")) {
						option_c=alertOne.getPrimitivePropertyAsString(KEY_TOTAL).toString();
					}
					if (values.equalsIgnoreCase("Option  D")) {
						option_d=alertOne.getPrimitivePropertyAsString(KEY_TOTAL).toString();
					}
					// qr is rebuilt from the fields on every row, so after the loop it carries
					// whatever totals the rows supplied.
					qr=new questionResult();
					qr.option_a=option_a;
					qr.option_b=option_b;
					qr.option_c=option_c;
					qr.option_d=option_d;
					}

				}

			} 
			catch (UnknownHostException e) {
				// The subclasses UnknownHostException and SocketTimeoutException must come before
				// IOException; the order of the clauses also decides which field gets set.
				ep3=e;
			}
			catch (SocketTimeoutException e) {
				ep=e;
			}
			catch (IOException e2) {
				ep=e2;
			}
			catch (Exception e3) {
				ep1=e3;
			}
			return qr;
		}
		@Override
		protected void onPostExecute(questionResult result) {
			if (getActivity() == null) {
				// The user left the screen before the reply came: nothing to show it in.
				return;
			}
			// Checked in the order host failure, other network failure, other exception, result,
			// so only one outcome is shown.
			if(ep3!=null){
				Log.d(TAG,String.valueOf(ep3));
				new AlertDialog.Builder(getActivity()).setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
			else if(ep!=null){
				Log.d(TAG,String.valueOf(ep));
				new AlertDialog.Builder(getActivity()).setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

			}
			else if(ep1!=null){
				Log.d(TAG,String.valueOf(ep1));
				
			}
			else if (result!=null)
				{
				// Worked example: totals "25" and "12.5" become "25.00" and "12.50", and the first
				// label reads "Option-A:  25.00 %", with two spaces after the colon.
				String tempoptiona=String.format("%.2f", Float.parseFloat(result.option_a));
				String tempoptionb=String.format("%.2f", Float.parseFloat(result.option_b));
				String tempoptionc=String.format("%.2f", Float.parseFloat(result.option_c));
				String tempoptiond=String.format("%.2f", Float.parseFloat(result.option_d));
				tv_optiona.setText("Option-A: "+" "+tempoptiona+" "+"%");
				tv_optionb.setText("Option-B: "+" "+tempoptionb+" "+"%");
				tv_optionc.setText("Option-C: "+" "+tempoptionc+" "+"%");
				tv_optiond.setText("Option-D: "+" "+tempoptiond+" "+"%");
				
				// With totals 50, 25, 15 and 10, the address ends in
				// chd=t:50.00,25.00,15.00,10.00; the empty string adds nothing.
				String urlRqs3DPie1 = urlGoogleChart + urlp3Api
				        + "" + tempoptiona +","+tempoptionb+","+tempoptionc+","+tempoptiond;
				wv.loadUrl(urlRqs3DPie1);
				// The client is set after loadUrl is called, and the transparent background lets
				// the layout show through wherever the image does not cover it.
				wv.setWebViewClient(new webviewclienttask());
				wv.setBackgroundColor(Color.TRANSPARENT);
			}
				
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Holds the four totals as the text read from the reply, one per option, so the task can hand
	 * them to onPostExecute.
	 */
	private class questionResult{
		String option_a,option_b,option_c,option_d;}



}
