/*
 * Once its activity exists, this fragment fetches one poll's question, four options and solution
 * from a SOAP web service on a background thread and shows them as HTML in a WebView. onCreateView
 * must run before the task starts, because it reads the poll id and binds the WebView and progress
 * layout that the task uses. doInBackground fills the fragment's text fields and returns the
 * joined HTML. A failure is stored in one of the task's exception fields instead, and
 * onPostExecute checks those fields in a fixed order to choose an alert dialog, a log line or the
 * WebView render.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_QuestionOfDay_question extends Fragment {
	LinearLayout llpga;
	View view;
	String uname;
	SharedPreferences pref,prefone;
	private static final String TAG = "Question Exception";
	/**
	 * tempresult starts as "", so a run that fails before the join returns an empty page. A field
	 * whose row the service never sends stays null and is joined as the text "null".
	 */
	String tempresult="",question,optionA,optionB,optionC,optionD,solution,pollid,tempoption="0";
	TextView tv_submit;
	WebView wv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so pollid, wv and llpga are already set. Each new instance
		// of this fragment starts a fresh request.
		new getQuestionOfDay().execute();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		view = inflater.inflate(R.layout.questionofday_question, container, false);
		pref = getActivity().getSharedPreferences("userlogindetails", getActivity().MODE_PRIVATE);
		prefone = getActivity().getSharedPreferences("pollid",getActivity().MODE_PRIVATE);
		
		uname = pref.getString("uname", "");
		// If no id was ever stored, the empty string is sent to the service as the poll id.
		pollid = prefone.getString("pid", "");
		wv=(WebView) view.findViewById(R.id.webView1);
		llpga = (LinearLayout) view.findViewById(R.id.llpga);
		
		return view;
		
		
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) 
	private void webviewsetting(WebView wv, String text) {
		wv.getSettings().setJavaScriptEnabled(true);
		// The string is rendered as HTML content, not fetched as a URL. It has no base URL and
		// "about:blank" as its history entry.
		wv.loadDataWithBaseURL(null, text, "text/html", "UTF-8", "about:blank");
		wv.setWebViewClient(new webviewclienttask(wv,text));
		wv.setWebChromeClient(new WebChromeClient());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	    }
	}
	private class webviewclienttask extends WebViewClient{
		WebView wv;String url;
	
		private webviewclienttask(WebView wv,String url) {
			this.wv=wv;
			this.url=url;
			
		}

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
			this.wv=view;
			this.url=url;
			
			wv.loadDataWithBaseURL(null, url, "text/html", "UTF-8", "about:blank");
			return super.shouldOverrideUrlLoading(view, url);
		}
		
	}
	/**
	 * Only one catch block runs per call, so at most one exception field is set. Index errors are
	 * not among the fields that onPostExecute checks, so they reach the render branch with an
	 * empty page.
	 */
	private class getQuestionOfDay extends AsyncTask<Void, Void, String>{

		ProgressDialog pdbar = new ProgressDialog(getActivity());
		private Exception exception,unknownHostException,indexException,ioException;
	    private static final String SOAP_ACTION = "http://tempuri.org/GetPollDetailsbyId";
	    private static final String METHOD_NAME = "GetPollDetailsbyId";
	    private static final String NAMESPACE = "http://tempuri.org/";
	    private final String URL=Ipsum.siteAddress+"app/ws_ourproducts.asmx?op=GetPollDetailsbyId";
		
		@Override
		protected String doInBackground(Void... params) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi= new PropertyInfo();
			pi.setName("pollid");
			pi.setValue(pollid);
			request.addProperty(pi);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// This is a JVM-wide system property, so it affects every later HTTP connection in the
			// process, not just this call.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			// This makes ksoap2 encode the request in the style .NET web services expect.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);				
				// rows of the returned data table: each has a "values" key and a "Total" text
				SoapObject allAlerts  = (SoapObject)((SoapObject)((SoapObject)((SoapObject)envelope.bodyIn).getProperty(0)).getProperty(1)).getProperty(0);
				Log.d("startexamresponse", String.valueOf(allAlerts));
				int alert = allAlerts.getPropertyCount();
				// The "values" text of each row picks which field receives its "Total" text.
				// Unknown keys are ignored, and a repeated key keeps the later row's value.
				for(int i=0;i<alert;i++){
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					String values=alertOne.getPrimitivePropertyAsString("values").toString();
					if(values.equalsIgnoreCase("question")){
						question=alertOne.getPrimitivePropertyAsString("Total").toString();
					}
					if(values.equalsIgnoreCase("optionA")){
						optionA=alertOne.getPrimitivePropertyAsString("Total").toString();
					}
					if(values.equalsIgnoreCase("optionB")){
						optionB=alertOne.getPrimitivePropertyAsString("Total").toString();
					}
					if(values.equalsIgnoreCase("optionC")){
						optionC=alertOne.getPrimitivePropertyAsString("Total").toString();
					}
					if(values.equalsIgnoreCase("optionD")){
						optionD=alertOne.getPrimitivePropertyAsString("Total").toString();
					}
					if(values.equalsIgnoreCase("solution")){
						solution=alertOne.getPrimitivePropertyAsString("Total").toString();
					}
					
				}
				// For example, question "Q?", options "A" to "D" and solution "S" give
				// "Q?A<br>B<br>C<br>D<br>S". There is no break between the question and option A.
				tempresult=question+optionA+"<br>"+optionB+"<br>"+optionC+"<br>"+optionD+"<br>"+solution;
				
			} catch (UnknownHostException e) {
				unknownHostException = e;
			} 
			catch (java.lang.ArrayIndexOutOfBoundsException e1) {
				indexException = e1;
			}
			catch (IndexOutOfBoundsException e1) {
				indexException = e1;
			}
			catch (SocketTimeoutException e) {
				ioException = e;
			}
			catch (IOException e) {
				ioException = e;
			}
			catch (Exception e) {
				exception = e;
			}
			
			return tempresult;
		}
		@Override
		protected void onPostExecute(String result) {
			if (getActivity() == null) {
				// The user left the screen before the reply came: nothing to show it in.
				return;
			}
			if (unknownHostException != null) {
				llpga.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(unknownHostException));
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); 
				builder.setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						dialog.dismiss();
					}

				});
				// Any exception thrown while showing the dialog is swallowed, so the task ends
				// quietly.
				try{
					builder.show();
				}
				catch(Exception e){}

			} else if (ioException != null) {
				llpga.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(ioException));
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); 
				builder.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						dialog.dismiss();
					}

				});
				try{
					builder.show();
				}
				catch(Exception e){}

			} else if (exception != null) {
				// A generic failure is only logged: no dialog is shown and the WebView keeps its
				// earlier content.
				llpga.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(exception));

			} else 
			{
				llpga.setVisibility(View.GONE);
				webviewsetting(wv,result);
				
			}
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			// This runs on the UI thread before the request, and every branch of onPostExecute
			// after the null-activity check hides the layout again.
			llpga.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		
	}
	
	
	
}
