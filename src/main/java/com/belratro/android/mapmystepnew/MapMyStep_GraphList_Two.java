/*
 * Loads one user's test report from a SOAP web service on a background task and shows it as
 * labelled text and two pie-chart images. onCreateView inflates the layout, binds the views and
 * reads the user name, full name, time taken, total questions and master id from two
 * shared-preference files. onActivityCreated then starts Chart, which reads those fields, calls
 * UserReports and gathers the labelled totals into a ChartNames. Back on the UI thread, Chart's
 * onPostExecute fills the views and points both WebViews at chart URLs built from the counts. The
 * fragment's fields are the shared state between the lifecycle callbacks and the tasks.
 */
package com.belratro.android.mapmystepnew;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYSeriesRenderer;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_GraphList_Two extends Fragment{

	/**
	 * Written by Chart's loop one row at a time; they keep values from earlier rows, so later
	 * snapshots still carry labels that were already matched.
	 */
	String tq,attmpt,notattmpt,scr,perage,perile,correct,incorrect;
	TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9;
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "UserReports";
	private static final String SOAP_ACTION = "http://tempuri.org/UserReports";
	private static final String KEY_VALUES="values"; 
	private static final String KEY_TOTAL="Total"; 
	/**
	 * Endpoint of the report service, built from Ipsum.siteAddress plus a fixed path.
	 */
	private static final String URL = Ipsum.siteAddress+"app/ws_exams.asmx";
	private GraphicalView mChartView;
	XYSeriesRenderer TQRenderer;
	private String[] mMarks=new String[] {"Total Questions","Attempted","Not Attempted","Score","Percentage","Percentile"};
	WebView wv,wv1;
	View view;
	SharedPreferences pref,pref1;
	/**
	 * Filled from the "reports" preferences; tt is a whole number of seconds and totalquestions is
	 * parsed as an integer when the first chart is built.
	 */
	String attempts,notattempts,masterid,tt,totalquestions;
	TextView tv_totalquestion,tv_attempts,tv_notattempts,tv_graphcorrect,tv_fullreport,tv_graphincorrect;
	static final String urlGoogleChart = "http://chart.apis.google.com/chart";
	static final String urlp3Api="?cht=p3&chs=400x150&chco=007ad6,00923e,ff3300&chl=TotalQuestions|Attempted|NotAttempted&chd=t:";
	static final String urlp3Api1="?cht=p3&chs=400x150&chco=007ad6,00923e,ff3300&chl=Notattempted|Correct|Incorrect&chd=t:";
	LinearLayout li,llpg;
	String mUri;
	String uname,fname;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The task is started here because onCreateView has already bound every view that its
		// onPostExecute writes to.
		new Chart().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // attachToRoot is false because the fragment manager adds the returned view to the
		 // container itself.
		 view = inflater.inflate(R.layout.mapmystepreportthree,
				container, false);
		 
		 // Keys missing from either preference file come back as empty strings.
		 pref = getActivity().getSharedPreferences("userlogindetails",
					Context.MODE_PRIVATE);
			uname = pref.getString("uname", "");
			fname = pref.getString("fname", "");
			
			pref1 = getActivity().getSharedPreferences("reports",
					Context.MODE_PRIVATE);
			tt = pref1.getString("tt", "");
			totalquestions = pref1.getString("tq", "");
			masterid=pref1.getString("masterid", "");
		 
		 tv1=(TextView)view.findViewById(R.id.tv_userid);
		 tv2=(TextView)view.findViewById(R.id.tv_test);
		 tv3=(TextView)view.findViewById(R.id.tv_name);
		 tv4=(TextView)view.findViewById(R.id.tv_tq);
		 tv5=(TextView)view.findViewById(R.id.tv_mt);
		 tv6=(TextView)view.findViewById(R.id.tv_tt);
		 tv7=(TextView)view.findViewById(R.id.tv_percentage);
		 tv8=(TextView)view.findViewById(R.id.tv_percentile);
		 tv9=(TextView)view.findViewById(R.id.tv_score);

		 wv=(WebView)view.findViewById(R.id.wv_loadchartone);
		 wv1=(WebView)view.findViewById(R.id.wv_loadcharttwo);
		 tv_totalquestion=(TextView)view.findViewById(R.id.tv_graphtotalquestions);
		 tv_attempts=(TextView)view.findViewById(R.id.tv_graphattemps);
		 tv_notattempts=(TextView)view.findViewById(R.id.tv_graphnotattempts);
		 tv_graphcorrect=(TextView)view.findViewById(R.id.tv_graphtotalcorrect);
		 tv_graphincorrect=(TextView)view.findViewById(R.id.tv_graphtotalincorrect);
		 tv_fullreport=(TextView)view.findViewById(R.id.tv_fullreport);
		 li=(LinearLayout)view.findViewById(R.id.achartactivity);
		 llpg=(LinearLayout)view.findViewById(R.id.llpg);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs the UserReports call off the UI thread; ep records network and I/O failures, ep1
	 * records any other failure, and a null result means no row was read.
	 */
	private class Chart extends AsyncTask <Void, Void, ChartNames>
	{
		private Exception ep,ep1;
		ChartNames cn=null;

		@Override
		protected ChartNames doInBackground(Void... params) {
			 // The property names Username and UsertestMasterID must match the web method's
			 // parameter names, because the service binds arguments by name.
			 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			 PropertyInfo pi = new PropertyInfo();
				pi.setName("Username");
				pi.setValue(uname);
				request.addProperty(pi);
				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("UsertestMasterID");
				pi1.setValue(masterid);
				request.addProperty(pi1);
			 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		     envelope.setOutputSoapObject(request);
		     // ksoap2 needs this flag to serialise the request the way an ASP.NET .asmx service
		     // expects.
		     envelope.dotNet = true;
		     HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
		     try {
			       androidhttptransport.debug = true;
			       androidhttptransport.call(SOAP_ACTION, envelope);
			       // Rows sit at body -> result -> property 1 -> property 0; each row has a "values" label and a "Total"
			       SoapObject response = (SoapObject)envelope.bodyIn;
			        SoapObject responseValue = (SoapObject)response.getProperty(0);
			        SoapObject userproperties = (SoapObject)responseValue.getProperty(1);
			        SoapObject allAlerts = (SoapObject)userproperties.getProperty(0);
			       int alert=allAlerts.getPropertyCount();
			       // Each row's label is compared without regard to case, and only exact matches
			       // count, so "Incorrect" fills incorrect and not correct; a row whose label
			       // matches nothing changes no field.
			       for (int i=0;i<alert;i++)
			       {
			    	   SoapObject alertOne = (SoapObject)allAlerts.getProperty(i);
				       if (response != null)
			           {
				    	String vl=alertOne.getPropertyAsString(KEY_VALUES);
			        	if(vl.equalsIgnoreCase("TotalQuestions"))
			        	{
			        		tq=alertOne.getPropertyAsString(KEY_TOTAL);
			        	}
			        	if(vl.equalsIgnoreCase("Attempted"))
			        	{
			        		attmpt=alertOne.getPropertyAsString(KEY_TOTAL);
			        	}
			        	if(vl.equalsIgnoreCase("Not Attempted"))
			        	{
			        		notattmpt=alertOne.getPropertyAsString(KEY_TOTAL);
			        	}
			        	if(vl.equalsIgnoreCase("Score"))
			        	{
			        		scr=alertOne.getPropertyAsString(KEY_TOTAL);
			        	}
			        	if(vl.equalsIgnoreCase("Percentage"))
			        	{
			        		perage=alertOne.getPropertyAsString(KEY_TOTAL);
			        	}
			        	if(vl.equalsIgnoreCase("percentile"))
			        	{
			        		perile=alertOne.getPropertyAsString(KEY_TOTAL);
			        	}
			        	if(vl.equalsIgnoreCase("correct"))
			        	{
			        		correct=alertOne.getPropertyAsString(KEY_TOTAL);
			        	}
			        	if(vl.equalsIgnoreCase("incorrect"))
			        	{
			        		incorrect=alertOne.getPropertyAsString(KEY_TOTAL);
			        	}
			        	// A new snapshot is built after every row, so the last one holds every
			        	// field found. For example, rows "Score"=7.6 then "Correct"=8 leave cn
			        	// with scr "7.6" and correct "8".
			        	cn=new ChartNames();
			        	cn.tq=tq;
			        	cn.attmpt=attmpt;
			        	cn.notattmpt=notattmpt;
			        	cn.scr=scr;
			        	cn.perage=perage;
			        	cn.perile=perile;
			        	cn.correct=correct;
			        	cn.incorrect=incorrect;
			           }
			       }
			 }
		       catch (SocketTimeoutException e) 
		       {
		    	  ep=e;
			  }
			  catch (IOException e)
		      {
		    	  ep=e;
			  }catch (Exception e) {
				 ep1=e;
			}
			// Stays null if the call fails before the first row or if the result has no rows.
			return cn;
		}
		@Override
		protected void onPostExecute(ChartNames result) {
			 // When both exceptions are set, ep decides the message, so a network failure is
			 // reported first.
			 if(ep!=null || ep1!=null || result==null)
			 {
				 Toast.makeText(view.getContext(), ep!=null ? "Unable to connect to network try again..."
						 : "Problem getting data, Please contact admin....", Toast.LENGTH_SHORT).show();
				 return;
			 }
			 if(result.scr!=null)
			 {
				 // The score may come back as a decimal string; Math.round gives the nearest int,
				 // so "7.6" is shown as 8.
				 int sc=Math.round(Float.parseFloat(result.scr));
				 tv9.setText((Html.fromHtml("<b>Score:</b>  " +String.valueOf(sc))));
			 }
			 long y= Integer.parseInt(tt);
			 // Splits seconds into hours, minutes and seconds; for example, 3725 gives
			 // 3725/3600=1, (3725%3600)/60=2 and 3725%60=5, so "01:02:05".
			 String hms = String.format("%02d:%02d:%02d", y / 3600, (y % 3600) / 60, (y % 60));
			 tv1.setText(Html.fromHtml("<b>User ID:</b>  "+uname));
			 // tv2 and tv5 are set to empty text here.
			 tv2.setText(Html.fromHtml(""));
			 tv3.setText(Html.fromHtml("<b>Name:</b>  "+fname));
			 tv4.setText(Html.fromHtml("<b>Total Questions:</b>  "+totalquestions));
			 tv6.setText(Html.fromHtml("<b>TimeTaken:</b>  "+hms));
			 tv7.setText(Html.fromHtml("<b>Percentage:</b>  "+result.perage));
			 tv8.setText(Html.fromHtml("<b>Percentile:</b>  "+result.perile));
			 tv5.setText(Html.fromHtml(""));
			 
			 // Total questions comes from the saved preferences, not from the service reply.
			 tv_totalquestion.setText((Html.fromHtml("<b><font color='#030303'>Total Questions: </font></b>" +totalquestions)));
			 tv_attempts.setText((Html.fromHtml("<b><font color='#030303'>Attempted Questions: </font></b>" +result.attmpt)));
			 tv_notattempts.setText((Html.fromHtml("<b><font color='#000080'>Not Attempted Questions: </font></b>" +result.notattmpt)));
			 // The chart data is three comma-separated integers, for example 20 total, 15
			 // attempted and 5 not attempted give "t:20,15,5"; each value must parse as an int.
			 String urlRqs3DPie="http://chart.apis.google.com/chart?cht=p3&chs=400x150&chco=007ad6,00923e,ff3300&chl=TotalQuestions|Attempted|NotAttempted&chd=t:"+Integer.parseInt(totalquestions)+","+Integer.parseInt(result.attmpt)+","+Integer.parseInt(result.notattmpt);
			 wv1.loadUrl(urlRqs3DPie);
			 
			 tv_graphcorrect.setText((Html.fromHtml("<b><font color='#00923e'>Correct: </font></b>" +result.correct)));
			 tv_graphincorrect.setText((Html.fromHtml("<b><font color='#ff3300'>Incorrect: </font></b>" +result.incorrect)));
			 // The second chart plots not attempted, correct and incorrect, using the same three
			 // colours in the same order.
			 String urlRqs3DPie1="http://chart.apis.google.com/chart?cht=p3&chs=400x150&chco=007ad6,00923e,ff3300&chl=Notattempted|Correct|Incorrect&chd=t:"+Integer.parseInt(result.notattmpt)+","+Integer.parseInt(result.correct)+","+Integer.parseInt(result.incorrect);
			 wv.loadUrl(urlRqs3DPie1);
			  
			  // Only wv gets this client, so the llpg progress layout follows page loads in wv;
			  // wv1 keeps the default behaviour.
			  wv.setWebViewClient(new webviewclienttask());
			  wv.setBackgroundColor(Color.TRANSPARENT);

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	/**
	 * Shows llpg while a page is loading in the WebView that has this client and hides it when the
	 * page finishes; links are opened in that same view.
	 */
	private class webviewclienttask extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			llpg.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			llpg.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}
	/**
	 * Holds the report totals as the raw strings the service returned; a field stays null when no
	 * row had its label.
	 */
	class ChartNames
	{
		String tq,attmpt,notattmpt,scr,perage,perile,correct,incorrect;
	}
	/**
	 * Fetches an image whose URL is stored as the ImageView's tag, showing llpg during the
	 * download and setting the decoded drawable on that view afterwards.
	 */
	private class loadImage extends AsyncTask<ImageView, Void, Drawable>
	{
       ImageView imageView = null; 
       InputStream is;
       URL urlImage;
		@Override
		protected void onPostExecute(Drawable result) {
			llpg.setVisibility(View.GONE);
			imageView.setImageDrawable(result);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			llpg.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Drawable doInBackground(ImageView... params) {
			// The tag is cast to String, so the view must be tagged with a String URL before the
			// task is executed.
			imageView = params[0]; 
			return load_image((String) imageView.getTag());
		}
		/**
		 * Opens the URL's content as a stream and decodes it into a drawable; a malformed URL or
		 * an I/O error is printed, and is then keeps whatever value it held before.
		 */
		private Drawable load_image(String url) { 
		   
		    try { 
		      urlImage = new URL(url); 
		      is = (InputStream) urlImage.getContent(); 
		    } catch (MalformedURLException e) { 
		      e.printStackTrace(); 
		    } catch (IOException e) { 
		      e.printStackTrace(); 
		    } 
		    return Drawable.createFromStream(is, null); 
		  } 
		  
	}
}
