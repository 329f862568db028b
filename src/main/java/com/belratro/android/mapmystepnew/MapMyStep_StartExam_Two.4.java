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
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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

@SuppressLint("DefaultLocale") public class MapMyStep_StartExam_Two extends ActionBarActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

	notifyQuestionAdapter adapter;
	String correctanswermarks;
	String currentquestion;
	HorizontialListView hlv;
	LinearLayout llquestionprogressbar;
	boolean loadflag;
	String mTotalquestions;
	String mTotdlatime;
	String mqpid;
	SharedPreferences pref;
	String qpdescription;
	String qplevel;
	String qpremainingtime;
	long seconds;
	String tempcurrentquestion;
	String temppackagetypeid;
	String uname;
	String usertestmasterid;

	private class startexamclass {
		String correctanswermarks;
		String currentquestion;
		String error;
		String incorrectanswermarks;
		String mtotalquestions;
		String mtotaltime;
		String noofoptions;
		String optiondisplay1;
		String optiondisplay2;
		String optiondisplay3;
		String optiondisplay4;
		String optiondisplay5;
		String optionnumberdisplay2;
		String optionnumberdisplay3;
		String optionnumberdisplay4;
		String optionnumberdisplay5;
		String optionsnumberdisplay;
		String qpdescription;
		String qplevel;
		String qpremainingtime;
		String questiondisplay;
		String questiondisplaynew;
		String questiondisplaytime;
		String questionid;
		String questionimageurl;
		String questionnumberdisplay;
		String questiontype;
		String selectedoption;
		String usertestmasterid;
	}
	
	/**
	 * Adapter for the question strip; each row shows QuestionNo, coloured by its Status.
	 */
	private class notifyQuestionAdapter extends BaseAdapter{

		  private Activity activity;
		  private ArrayList<HashMap<String,String>> tList;

		  public notifyQuestionAdapter(Activity a, ArrayList<HashMap<String,String>> d) {
		    activity = a;
		    tList = d;
		  }

		    
		   @Override
		    public int getCount() {
		      return tList.size();
		    }

		    @Override
		    public Object getItem(int position) {
		      // Returns the position itself, not the row's map; callers read the data from tList.
		      return position;
		    }

		    @Override
		    public long getItemId(int position) {
		      return position;
		    }
		    
		    @SuppressLint("NewApi")
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		     View row = convertView;
		     myViewHolder holder;
		     if (row == null) {
		      LayoutInflater inflater = (LayoutInflater)activity
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      row = inflater.inflate(R.layout.viewitem, null);
		      holder = new myViewHolder(row);
		      // The holder is kept in the row's tag so that recycled rows skip findViewById.
		      row.setTag(holder);
		     } else {

		      holder = (myViewHolder) row.getTag();
		     }
		     HashMap<String, String> itemlist = new HashMap<String, String>();
		     itemlist = tList.get(position);
		     holder.tv_questionpaper.setText(itemlist.get("QuestionNo"));
		     // Only a Status of "Attempted", in any letter case, is shown green; every other value
		     // is orange. A row without a Status key throws here.
		     if(itemlist.get("Status").equalsIgnoreCase("Attempted"))
		     {
		    	 // Plot em Green
		    	 holder.tv_questionpaper.setTextColor(getResources().getColor(R.color.green));
		     }
		     else
		     {
		    	// Plot em Orange
		    	 holder.tv_questionpaper.setTextColor(getResources().getColor(R.color.orange));
		     }
		           
		     return row;
		    }
		    
		
	}
	
	
	
	/**
	 * Caches the one TextView of a strip cell.
	 */
	public class myViewHolder {

		  TextView tv_questionpaper;

		  public myViewHolder(View vi) {
		   tv_questionpaper = (TextView) vi.findViewById(R.id.title);
		  }

	}
	
	private class horizontalListTask extends AsyncTask<Void, Void,ArrayList<HashMap<String,String>>> {

		/**
		 * Fetches the attempted or not-attempted status of every question and shows them as a
		 * horizontal strip of numbers.
		 */
		private static final String METHOD_NAME = "GenerateQuestionsStatus";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=GenerateQuestionsStatus";

		private Exception networkError = null;
		private Exception unexpectedError = null;
		private Exception spareError = null;
		private Exception hostError = null; 
		
		@Override
		protected ArrayList<HashMap<String,String>> doInBackground(Void... params)
		{

			// The list grows as rows are parsed, so a failure partway through returns the rows
			// read so far, or an empty list if the call itself failed.
			ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String, String>>();
			items.clear();
			//Creating SOAP request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			
			PropertyInfo pi = new PropertyInfo();
			pi.setName("subjectid");
			// The subject id is always sent as "0" by this request.
			pi.setValue("0");
			request.addProperty(pi);
			
			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("totalquestions");
			pi1.setValue(mTotalquestions);
			request.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("usertestmasterid");
			pi2.setValue(usertestmasterid);
			request.addProperty(pi2);

			
			
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("qpid");
			pi3.setValue(mqpid);
			request.addProperty(pi3);
			
			PropertyInfo pi4 = new PropertyInfo();
			// Parameter names must match the web method's names exactly, including case such as
			// QpLevel.
			pi4.setName("QpLevel");
			pi4.setValue(qplevel);
			request.addProperty(pi4);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// This is a process-wide system property, so it turns off HTTP connection reuse for
			// the whole app, not just this call.
			System.setProperty("http.keepAlive", "false");

			envelope.setOutputSoapObject(request);
			Log.d("request", request.toString());
			// ksoap2 needs the dotNet flag to shape parameters the way an ASMX service expects, or
			// the named values arrive empty.
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try
			{
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response =(SoapObject)envelope.bodyIn;
				Log.d("response", response.toString());
				// The reply is nested three levels deep: the first result, its second child, then
				// that child's first child, which holds one entry per question.
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				SoapObject subone = (SoapObject) resultOne.getProperty(1);
				SoapObject allAlerts = (SoapObject) subone.getProperty(0);
				int alert = allAlerts.getPropertyCount();
				for(int i =0;i<alert;i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					final SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if(response!=null)
					{
						// Each entry must carry both Status and QuestionNo, or getPropertyAsString
						// throws and the rest of the list is dropped.
						String qstatus = alertOne.getPropertyAsString("Status").toString();
						String qquestoinnumber = alertOne.getPropertyAsString("QuestionNo").toString();
						map.put("Status", qstatus);
						map.put("QuestionNo", qquestoinnumber);
						items.add(map);										
					}
				}
			}
			catch(UnknownHostException e)
			{
				hostError = e;
			}
			catch(SocketTimeoutException e)
			{
				networkError = e;
			}
			catch(IOException e)
			{
				networkError = e;
			}
			catch (Exception e)
			{
				unexpectedError = e;
			}
				 			
			return items;
		}

		@Override
		protected void onPostExecute(final ArrayList<HashMap<String,String>> result) {
			adapter = new notifyQuestionAdapter(MapMyStep_StartExam_Two.this, result);
			hlv.setAdapter(adapter);
			// currentquestion must hold a decimal integer, or parseInt throws a
			// NumberFormatException.
			hlv.setSelection(Integer.parseInt(currentquestion));
			hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					HashMap<String,String> itemlist = new HashMap<String, String>();
					// arg2 indexes the same list the adapter shows, so the tapped cell and its
					// QuestionNo always agree.
					itemlist = result.get(arg2);
					
					tempcurrentquestion = itemlist.get("QuestionNo");
					new getQuestionByNoTask().execute();
				}
			});
								
			
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {

			
			
			super.onPreExecute();
		}
		}
	
   /**
    * loadflag lets shouldOverrideUrlLoading handle only one navigation after each page start or
    * finish; it then stays false until the next start or finish sets it back.
    */
   private class webviewclienttask extends WebViewClient
   {
    
    @Override
    public void onPageFinished(WebView view, String url) {
     // Whichever branch is taken, loadflag ends up true.
     if(!loadflag)
     {
      loadflag = true;
     }
     // Every finished load hides the progress bar and returns the view to the top.
     llquestionprogressbar.setVisibility(View.GONE);
     view.scrollTo(0, 0);
     super.onPageFinished(view, url);
    
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
     super.onPageStarted(view, url, favicon);
     loadflag = true;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
     
     if(loadflag)
     {
      loadflag = false;
      // The url string is passed as the HTML content to load, with about:blank as the history URL.
      view.loadDataWithBaseURL(null, url, "text/html", "UTF-8", "about:blank");
     }
     return super.shouldOverrideUrlLoading(view, url);
    }
    
   }
	
	
	
	
	/**
	 * Sends StopExam with the time values; only a reply containing "Teststopped" leaves the
	 * screen.
	 */
	private class stopExamTask extends AsyncTask<Void, Void, String> {

		private static final String METHOD_NAME = "StopExam";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=StopExam";

		private Exception networkError = null;
		private Exception unexpectedError = null;
		private Exception spareError = null;
		private Exception hostError = null; 
		String tempfinsih; 
		startexamclass sec = null;
		
		@Override
		protected String doInBackground(Void... params)
		{
			
			//Creating SOAP request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("usertestmasterid");
			pi.setValue(usertestmasterid);
			request.addProperty(pi);

			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("TotalTime");
			pi4.setValue(mTotdlatime);
			request.addProperty(pi4);
			
			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("QPRemainingTime1");
			pi5.setValue(qpremainingtime);
			request.addProperty(pi5);
			
			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("QPRemainingTime2");
			// seconds is sent as a long, next to the string-valued QPRemainingTime1.
			pi6.setValue(seconds);
			request.addProperty(pi6);

			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");

			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try
			{
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				 // tempfinsih stays null whenever an exception is caught, but onPostExecute checks
				 // the error fields first, so result is only read after a successful call.
				 tempfinsih = ((SoapObject) envelope.bodyIn).getProperty(0).toString();				
			}
			catch(UnknownHostException e)
			{
				hostError = e;
			}
			catch(SocketTimeoutException e)
			{
				networkError = e;
			}
			catch(IOException e)
			{
				networkError = e;
			}
			catch (Exception e)
			{
				unexpectedError = e;
			}
			
				 		
			return tempfinsih;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// At most one error field is set per run, and they are checked in the order host,
			// network, unexpected.
			if(hostError!=null)
			{
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(hostError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				builder.setMessage("Check Internet connection").setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_subenable();
						dialog.dismiss();
					}
				}).show();
			}
			else if(networkError!=null)
			{
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(networkError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				builder.setMessage("Unable to connect to network try again...").setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_subenable();

						dialog.dismiss();
					}
				}).show();
			}
			else if(unexpectedError!=null)
			{
				// An unexpected error shows no dialog; the progress bar is hidden and the controls
				// are re-enabled.
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(unexpectedError));
				tv_subenable();
			}
			else
			{
				// Any other reply changes nothing on the screen.
				if(result.contains("Teststopped"))
				{
					Log.d("startexam exception",String.valueOf(result));
					Intent intent = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
					// CLEAR_TOP closes any activities above an existing MyCourses instance, and
					// finish() closes this one as well.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					
				}
			}
			
		}
		@Override
		protected void onPreExecute() {

			// Disabled before the request starts and re-enabled on every error path.
			tv_subdisable();
			
			super.onPreExecute();
		}
		}
	
	/**
	 * Sends FinishExam; a reply containing "Testcompleted" stores the report parameters and opens
	 * the report screen.
	 */
	private class finishExamTaskTwo extends AsyncTask<Void, Void, String> {

		private static final String METHOD_NAME = "FinishExam";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=FinishExam";

		private Exception networkError = null;
		private Exception unexpectedError = null;
		private Exception spareError = null;
		private Exception hostError = null; 
		String tempfinsih; 
		startexamclass sec = null;
		
		@Override
		protected String doInBackground(Void... params)
		{
			
			//Creating SOAP request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("usertestmasterid");
			pi.setValue(usertestmasterid);
			request.addProperty(pi);
			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("qpid");
			pi1.setValue(mqpid);
			request.addProperty(pi1);
			
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("totalquestions");
			pi2.setValue(mTotalquestions);
			request.addProperty(pi2);
			
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("Username");
			pi3.setValue(uname);
			request.addProperty(pi3);
			
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("TotalTime");
			pi4.setValue(mTotdlatime);
			request.addProperty(pi4);
			
			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("QPRemainingTime1");
			pi5.setValue(qpremainingtime);
			request.addProperty(pi5);
			
			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("QPDescription");
			pi6.setValue(qpdescription);
			request.addProperty(pi6);

			PropertyInfo pi7 = new PropertyInfo();
			pi7.setName("CorrectAnswermarks");
			pi7.setValue(correctanswermarks);
			request.addProperty(pi7);

			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");

			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try
			{
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				 tempfinsih = ((SoapObject) envelope.bodyIn).getProperty(0).toString();				
			}
			catch(UnknownHostException e)
			{
				hostError = e;
			}
			catch(SocketTimeoutException e)
			{
				networkError = e;
			}
			catch(IOException e)
			{
				networkError = e;
			}
			catch (Exception e)
			{
				unexpectedError = e;
			}
				 		
			return tempfinsih;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(hostError!=null)
			{
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(hostError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				// The dialog cannot be dismissed by back or an outside tap, so on a network
				// failure the user must tap Ok, which always opens MyCourses.
				builder.setCancelable(false);
				builder.setMessage("Check Internet connection").setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_subenable();
						Intent intent = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						dialog.dismiss();
					}
				}).show();
			}
			else if(networkError!=null)
			{
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(networkError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				builder.setCancelable(false);
				builder.setMessage("Unable to connect to network try again...").setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_subenable();
						Intent intent = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						dialog.dismiss();
					}
				}).show();
			}
			else if(unexpectedError!=null)
			{
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(unexpectedError));
				tv_subenable();
			}
			else
			{
				// Replies without "Testcompleted" leave the screen unchanged.
				if(result.contains("Testcompleted"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
					builder.setCancelable(false);
					builder.setMessage("Time Finished");
					
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tv_subenable();
							SharedPreferences pref1 = getSharedPreferences("reports",0);
							SharedPreferences.Editor meditor1 = pref1.edit();
							meditor1.clear();
							
							Intent intent = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_ReportsTabTwo.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The report screen's values are written to the "reports" preferences
							// under short keys such as tt, tq and masterid.
							SharedPreferences pref = MapMyStep_StartExam_Two.this.getSharedPreferences("reports",0);
							SharedPreferences.Editor meditor = pref.edit();
							meditor.putString("tt", mTotdlatime);
							meditor.putString("tq",mTotalquestions);
							meditor.putString("masterid",usertestmasterid);
							meditor.putString("pckgtypeid",temppackagetypeid);
							meditor.putString("qpid",mqpid);
							meditor.putString("qplevel",qplevel);
							// commit() writes synchronously, so the values are saved before the
							// report activity is started.
							meditor.commit();
							startActivity(intent);
							finish();
							
						}
					});
					builder.show();
					
				}
			}
			
		}
		@Override
		protected void onPreExecute() {

			
			tv_subdisable();
			super.onPreExecute();
		}
		}
		
}
