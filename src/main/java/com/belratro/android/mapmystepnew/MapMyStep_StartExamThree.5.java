package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("DefaultLocale")
public class MapMyStep_StartExamThree extends ActionBarActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Holds one parsed reply of submitanswer, with every value kept as the string the server sent.
	 */
	private class startexamclass {

		String questionid;
		String currentquestion;

		String questionnumberdisplay;
		String questionimageurl;
		String questiondisplaytime;
		String noofoptions;
		String optionsnumberdisplay;
		String selectedoption;
		String optionnumberdisplay2;
		String optionnumberdisplay3;
		String optionnumberdisplay4;
		String optionnumberdisplay5;

		String error;
		String qpdescription;
		String correctanswermarks;
		String incorrectanswermarks;
        String qpremainingtime;
		
		String questiontype;
		String questiondisplay;
		String optiondisplay1;
		String optiondisplay2;
		String optiondisplay3;
		String optiondisplay4;
		String optiondisplay5;
		
		String mtotalquestions;
		String mtotaltime;
		String usertestmasterid;

	}

		private class previousQuestionTask extends	AsyncTask<Void, Void, startexamclass> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work. llquestionprogressbar must be
			// assigned before the task is executed.
			llquestionprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

	private class submitExamTask extends AsyncTask<Void, Void, startexamclass> {

		private static final String NAMESPACE = "http://tempuri.org/";
		/**
		 * The path is appended directly, so siteAddress must end with a slash.
		 */
		private final String URL = Ipsum.siteAddress + "app/ws_exams.asmx?op=submitanswer";
		
		private static final String SOAP_ACTION = "http://tempuri.org/submitanswer";
		private static final String METHOD_NAME = "submitanswer";

		startexamclass sec = null;

		private Exception ep, ep1, ep2, ep3;

		@Override
		protected startexamclass doInBackground(Void... params) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi1 = new PropertyInfo();
			// Each name is sent as an XML element name, so it must match the service's parameter
			// name exactly, including case.
			pi1.setName("QuestionType");
			pi1.setValue(questiontype);
			request.addProperty(pi1);
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("checkedcount");
			pi2.setValue(count);
			request.addProperty(pi2);
			
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("selectedoption");
			pi4.setValue(tempreturn);
			request.addProperty(pi4);
			
			// The five flags are sent as selectedoption1 to selectedoption5, in this pairing. Each
			// starts as false.
			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("selectedoption1");
			pi5.setValue(bool);
			request.addProperty(pi5);
			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("selectedoption2");
			pi6.setValue(bool1);
			request.addProperty(pi6);
			PropertyInfo pi7 = new PropertyInfo();
			pi7.setName("selectedoption3");
			pi7.setValue(bool2);
			request.addProperty(pi7);
			PropertyInfo pi8 = new PropertyInfo();
			pi8.setName("selectedoption4");
			pi8.setValue(bool3);
			request.addProperty(pi8);
			PropertyInfo pi9 = new PropertyInfo();
			pi9.setName("selectedoption5");
			pi9.setValue(bool4);
			request.addProperty(pi9);

			PropertyInfo pi10 = new PropertyInfo();
			pi10.setName("usertestmasterid");
			pi10.setValue(usertestmasterid);
			request.addProperty(pi10);

			PropertyInfo pi11 = new PropertyInfo();
			pi11.setName("questionid");
			pi11.setValue(questionid);
			request.addProperty(pi11);

			PropertyInfo pi12 = new PropertyInfo();
			pi12.setName("CorrectAnswermarks");
			pi12.setValue(correctanswermarks);
			request.addProperty(pi12);

			PropertyInfo pi13 = new PropertyInfo();
			pi13.setName("inCorrectAnswermarks");
			pi13.setValue(incorrectanswermarks);
			request.addProperty(pi13);

			PropertyInfo pi14 = new PropertyInfo();
			pi14.setName("qpid");
			pi14.setValue(mqpid);
			request.addProperty(pi14);

			PropertyInfo pi15 = new PropertyInfo();
			pi15.setName("totalquestions");
			pi15.setValue(mTotalquestions);
			request.addProperty(pi15);

			PropertyInfo pi16 = new PropertyInfo();
			pi16.setName("currentquestion");
			pi16.setValue(currentquestion);
			request.addProperty(pi16);

			PropertyInfo pi17 = new PropertyInfo();
			pi17.setName("Username");
			pi17.setValue(uname);
			request.addProperty(pi17);

			PropertyInfo pi18 = new PropertyInfo();
			pi18.setName("QPRemainingTime1");
			pi18.setValue(qpremainingtime);
			request.addProperty(pi18);
			
			// QPRemainingTime1 carries the string value, while QPRemainingTime2 carries the long
			// seconds.
			PropertyInfo pi19 = new PropertyInfo();
			pi19.setName("QPRemainingTime2");
			pi19.setValue(seconds);
			request.addProperty(pi19);

			PropertyInfo pi20 = new PropertyInfo();
			pi20.setName("TotalTime");
			pi20.setValue(mTotdlatime);
			request.addProperty(pi20);

			PropertyInfo pi21 = new PropertyInfo();
			pi21.setName("QPDescription");
			pi21.setValue(qpdescription);
			request.addProperty(pi21);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// This sets a process-wide JVM property. HTTP connection reuse is turned off for every
			// later HttpURLConnection in the app, not just for this call.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);

			Log.d("submitexamrequest", String.valueOf(request));
			// ASP.NET asmx services expect the parameters to be qualified with the method's
			// namespace, which this flag turns on.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				// Makes the transport keep requestDump and responseDump after the call.
				androidhttptransport.debug = true;

				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject body = (SoapObject) envelope.bodyIn;
				SoapObject mTop = (SoapObject) body.getProperty(0);

				// These fixed indices assume a DataSet-shaped reply. A different shape throws a
				// ClassCastException or an index error, which the generic catch stores in ep1.
				SoapObject mDataSet = (SoapObject) mTop.getProperty(1);

				SoapObject mNewDataSet = (SoapObject) mDataSet.getProperty(0);
				
				Log.d("submitexamresponse", String.valueOf(mNewDataSet));

				int alert = mNewDataSet.getPropertyCount();
				for (int n = 0; n < alert; ++n) {
					SoapObject alerts = (SoapObject) mNewDataSet.getProperty(n);

					String mTables = alerts.getPrimitivePropertyAsString("values").toString();

					// Each row names a field in "values" and carries its value in "Total". Names
					// match regardless of case, and a name seen twice keeps the last value.
					if (mTables.equalsIgnoreCase("QuestionID")) {
						// Values are written back into the activity's own fields. The next
						// submission therefore sends the question id, marks and times the server
						// just returned.
						questionid = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("QuestionDisplayTime")) {
						questiondisplaytime = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("currentquestion")) {
						currentquestion = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("QuestionType")) {
						questiontype = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					if (mTables.equalsIgnoreCase("questionnumberdisplay")) {
						questionnumberdisplay = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					if (mTables.equalsIgnoreCase("questiondisplay")) {
						questiondisplay = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("questionimageurl")) {
						questionimageurl = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("noofoptions")) {
						noofoptions = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("optionnumberdisplay1")) {
						// The row optionnumberdisplay1 fills the field optionsnumberdisplay.
						optionsnumberdisplay = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					
					if (mTables.equalsIgnoreCase("optiondisplay1")) {
						optiondisplay1 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					

					if (mTables.equalsIgnoreCase("optionnumberdisplay2")) {
						optionnumberdisplay2 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					
					if (mTables.equalsIgnoreCase("optiondisplay2")) {
						optiondisplay2 = alerts.getPrimitivePropertyAsString("Total").toString();
					}					

					if (mTables.equalsIgnoreCase("optionnumberdisplay3")) {
						optionnumberdisplay3 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					
					if (mTables.equalsIgnoreCase("optiondisplay3")) {
						optiondisplay3 = alerts.getPrimitivePropertyAsString("Total").toString();
					}					

					if (mTables.equalsIgnoreCase("optionnumberdisplay4")) {
						optionnumberdisplay4 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					
					if (mTables.equalsIgnoreCase("optiondisplay4")) {
						optiondisplay4 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					if (mTables.equalsIgnoreCase("optionnumberdisplay5")) {
						optionnumberdisplay5 = alerts.getPrimitivePropertyAsString("Total").toString();
					}
					if (mTables.equalsIgnoreCase("optiondisplay5")) {
						optiondisplay5 = alerts.getPrimitivePropertyAsString("Total").toString();
					}					

					if (mTables.equalsIgnoreCase("selectedoption")) {
						selectedoption = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("error")) {
						error = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("QPDescription")) {
						qpdescription = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("CorrectAnswermarks")) {
						correctanswermarks = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("inCorrectAnswermarks")) {
						incorrectanswermarks = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("QPRemainingTime1")) {
						qpremainingtime = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("TotalTime")) {
						mTotdlatime = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					if (mTables.equalsIgnoreCase("totalquestions")) {
						mTotalquestions = alerts.getPrimitivePropertyAsString("Total").toString();
					}

					// A fresh holder is built after every row, so the one returned carries all
					// values read so far. If the reply has no rows, sec stays null and null is
					// returned.
					sec = new startexamclass();
					
					sec.questionid=questionid;
					sec.questiondisplaytime=questiondisplaytime;
					sec.currentquestion=currentquestion;
					sec.questiontype=questiontype;
					sec.questionnumberdisplay=questionnumberdisplay;
					sec.questiondisplay=questiondisplay;
					sec.questionimageurl=questionimageurl;
					sec.noofoptions=noofoptions;
					sec.optionsnumberdisplay=optionsnumberdisplay;
					sec.optiondisplay1=optiondisplay1;
					sec.optionnumberdisplay2=optionnumberdisplay2;
					sec.optiondisplay2=optiondisplay2;
					sec.optionnumberdisplay3=optionnumberdisplay3;
					sec.optiondisplay3=optiondisplay3;
					sec.optionnumberdisplay4=optionnumberdisplay4;
					sec.optiondisplay4=optiondisplay4;
					sec.optionnumberdisplay5=optionnumberdisplay5;
					sec.optiondisplay5=optiondisplay5;
					sec.selectedoption=selectedoption;
					sec.error=error;
					sec.correctanswermarks=correctanswermarks;
					sec.incorrectanswermarks=incorrectanswermarks;
					sec.qpdescription=qpdescription;
					sec.qpremainingtime=qpremainingtime;
				}

			}

			catch (UnknownHostException e) {
				// UnknownHostException and SocketTimeoutException both extend IOException, so
				// these catches must stay ahead of the IOException one, or they become unreachable
				// and the code no longer compiles.
				ep3 = e;

			} catch (SocketTimeoutException e) {
				ep = e;

			} catch (IOException e1) {

				// A timeout and other I/O failures both go to ep, while an unknown host goes to
				// ep3, so the two cases can be told apart.
				ep = e1;

			} catch (Exception e) {

				ep1 = e;

			}

			// After a failure part way through the rows, the holder from the last finished row is
			// returned. Callers should check the exception fields, not only null.
			return sec;

		}
	}

	LinearLayout llquestionprogressbar;
	
	String uname;
     
    String questiondisplay;
	String questiontype, optionsnumberdisplay, optionnumberdisplay2,
			optionnumberdisplay3, optionnumberdisplay4,optionnumberdisplay5,tempreturn,
			questionnumberdisplay, noofoptions, questionid, questiondisplaytime,
			selectedoption, currentquestion, error, qpdescription,
			correctanswermarks, incorrectanswermarks, qpremainingtime,
			questionimageurl,mqpid, mTotalquestions, usertestmasterid,mTotdlatime,optiondisplay1,optiondisplay2,optiondisplay3,optiondisplay4,optiondisplay5;
	
	long seconds;

	int count = 0;

	private Boolean bool = false,bool1= false,bool2= false,bool3= false,bool4= false;

}
