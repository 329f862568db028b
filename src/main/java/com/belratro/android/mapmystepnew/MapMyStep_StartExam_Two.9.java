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
public class MapMyStep_StartExam_Two extends ActionBarActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	LinearLayout llquestionprogressbar;
	/**
	 * tempreturn starts at "0", and that is what goes out as selectedoption until it is changed.
	 */
	String questiontype, mTotdlatime, mTotalquestions, questiondisplaynew,
	tempreturn = "0", mqpid, uname;
	
	int count = 0;

	String questionid, questiondisplaytime, questionnumberdisplay,
	noofoptions, selectedoption,
	error, correctanswermarks, incorrectanswermarks, qpdescription, qpremainingtime, currentquestion, 
	usertestmasterid, qplevel;

	long seconds;
	
	private Boolean bool = false, bool1 = false,
			bool2 = false, bool3 = false, bool4 = false;

	
	
	/**
	 * Posts the current answer and exam state to the submitanswer SOAP operation, then loads the
	 * server's reply into this activity's fields so the next submit sends them back.
	 */
	private class submitExamTask extends
			AsyncTask<Void, Void, startexamclass> {

		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=submitanswer";

		private static final String SOAP_ACTION = "http://tempuri.org/submitanswer";
		private static final String METHOD_NAME = "submitanswer";
		private static final String NAMESPACE = "http://tempuri.org/";

		private Exception networkError;
  		 private Exception unexpectedError;
  		private Exception spareError;
  		private Exception hostError;

		/**
		 * Stays null when the call throws or the reply is empty, so callers of the result must
		 * handle null.
		 */
		startexamclass sec = null;
		
		@Override
		protected startexamclass doInBackground(Void... params) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("QuestionType");
			pi1.setValue(questiontype);
			request.addProperty(pi1);
			
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("checkedcount");
			pi2.setValue(count);
			request.addProperty(pi2);
			
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("selectedoption");
			pi3.setValue(tempreturn);
			request.addProperty(pi3);

			PropertyInfo pi4 = new PropertyInfo();
			// The offset is deliberate: bool is sent as selectedoption1, and so on up to bool4 as
			// selectedoption5.
			pi4.setName("selectedoption1");
			pi4.setValue(bool);
			request.addProperty(pi4);

			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("selectedoption2");
			pi5.setValue(bool1);
			request.addProperty(pi5);

			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("selectedoption3");
			pi6.setValue(bool2);
			request.addProperty(pi6);

			PropertyInfo pi7 = new PropertyInfo();
			pi7.setName("selectedoption4");
			pi7.setValue(bool3);
			request.addProperty(pi7);

			PropertyInfo pi8 = new PropertyInfo();
			pi8.setName("selectedoption5");
			pi8.setValue(bool4);
			request.addProperty(pi8);

			PropertyInfo pi9 = new PropertyInfo();
			pi9.setName("usertestmasterid");
			pi9.setValue(usertestmasterid);
			request.addProperty(pi9);

			PropertyInfo pi10 = new PropertyInfo();
			pi10.setName("questionid");
			pi10.setValue(questionid);
			request.addProperty(pi10);

			PropertyInfo pi11 = new PropertyInfo();
			pi11.setName("CorrectAnswermarks");
			pi11.setValue(correctanswermarks);
			request.addProperty(pi11);

			PropertyInfo pi12 = new PropertyInfo();
			pi12.setName("inCorrectAnswermarks");
			pi12.setValue(incorrectanswermarks);
			request.addProperty(pi12);

			PropertyInfo pi13 = new PropertyInfo();
			pi13.setName("qpid");
			pi13.setValue(mqpid);
			request.addProperty(pi13);

			PropertyInfo pi14 = new PropertyInfo();
			pi14.setName("totalquestions");
			pi14.setValue(mTotalquestions );
			request.addProperty(pi14);

			PropertyInfo pi15 = new PropertyInfo();
			pi15.setName("currentquestion");
			pi15.setValue(currentquestion);
			request.addProperty(pi15);
			
			PropertyInfo pi16 = new PropertyInfo();
			pi16.setName("Username");
			pi16.setValue(uname);
			request.addProperty(pi16);

			PropertyInfo pi17 = new PropertyInfo();
			pi17.setName("QPRemainingTime1");
			pi17.setValue(qpremainingtime);
			request.addProperty(pi17);
			
			PropertyInfo pi18 = new PropertyInfo();
			// The remaining time goes out twice: QPRemainingTime1 as the server's string and
			// QPRemainingTime2 as the local seconds count.
			pi18.setName("QPRemainingTime2");
			pi18.setValue(seconds);
			request.addProperty(pi18);
			
			PropertyInfo pi19 = new PropertyInfo();
			pi19.setName("TotalTime");
			pi19.setValue(mTotdlatime);
			request.addProperty(pi19);
			
			PropertyInfo pi20 = new PropertyInfo();
			pi20.setName("QPDescription");
			pi20.setValue(qpdescription);
			request.addProperty(pi20);
			
			PropertyInfo pi21 = new PropertyInfo();
			pi21.setName("QpLevel");
			pi21.setValue(qplevel);
			request.addProperty(pi21);
			
		
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// This is a process-wide system property, so it turns off HTTP keep-alive for every
			// connection in the app, not just this one.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("submitexamrequest",String.valueOf(request));
			// Set envelope as a dotNet service
			envelope.dotNet = true;
			// Create HttpTransportSE object for the service URL
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			try {
				androidhttptransport.debug = true;
				// Invoke web service
				androidhttptransport.call(SOAP_ACTION, envelope);
				// Get the response
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject refreshListSoapResult = (SoapObject) response
						.getProperty(0);
				// The reply is read as body, then child 0, then child 1, then child 0. The casts
				// throw if the shape differs, and that lands in the generic catch below.
				SoapObject Qusnmr = (SoapObject) refreshListSoapResult.getProperty(1);
				SoapObject AlertListNew = (SoapObject) Qusnmr.getProperty(0);
				
				Log.d("submitexamresponse",String.valueOf(AlertListNew));

				int alert = AlertListNew.getPropertyCount();
				for (int i=0;i<alert;i++) {
					SoapObject alertList = (SoapObject) AlertListNew.getProperty(i);
						
						// Each entry is a name and value pair: "values" holds the field name and
						// "Total" holds its value.
						String values =alertList.getPrimitivePropertyAsString("values").toString();

						// Names are matched without regard to case. Names not listed here are
						// ignored and leave their field unchanged.
						if(values.equalsIgnoreCase("QuestionID")) {
							// These assignments overwrite the outer activity fields from the
							// background thread. The next request sends these server values, such
							// as questionid and currentquestion.
							questionid = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("QuestionDisplayTime")) {
							questiondisplaytime = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("currentquestion")) {
							currentquestion = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("QuestionType")) {
							questiontype = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("questionnumberdisplay")) {
							questionnumberdisplay = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("noofoptions")) {
							noofoptions = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("selectedoption")) {
							selectedoption = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("error")) {
							error = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("QPDescription")) {
							qpdescription = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("CorrectAnswermarks")) {
							correctanswermarks = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("inCorrectAnswermarks")) {
							incorrectanswermarks = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("QPRemainingTime1")) {
							qpremainingtime = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("TotalTime")) {
							mTotdlatime = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("totalquestions")) {
							mTotalquestions = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("questiondisplaynew")) {
							questiondisplaynew = alertList.getPrimitivePropertyAsString("Total").toString();
						}else if(values.equalsIgnoreCase("QpLevel")) {
							qplevel = alertList.getPrimitivePropertyAsString("Total").toString();
						}	
									
					
					
					// A fresh holder is built on every pass, so the returned one reflects all
					// pairs read so far. If the reply has no pairs, sec stays null.
					sec = new startexamclass();
				    sec.questionid = questionid;
				    sec.questiondisplaytime = questiondisplaytime;
				    sec.currentquestion = currentquestion;
				    sec.questiontype = questiontype;
				    sec.questionnumberdisplay = questionnumberdisplay;
				    sec.noofoptions = noofoptions;
				    sec.selectedoption = selectedoption;
				    sec.error = error;
				    sec.correctanswermarks = correctanswermarks;
				    sec.incorrectanswermarks = incorrectanswermarks;
				    sec.qpdescription = qpdescription;
				    sec.qpremainingtime = qpremainingtime;
				    sec.questiondisplaynew =questiondisplaynew;
				    sec.qplevel =qplevel;
				}
			}
			catch (UnknownHostException e) {
        		// The more specific catches must come before IOException. Both
        		// UnknownHostException and SocketTimeoutException extend it, and the reverse order
        		// would not compile.
        		hostError = e;
        	}
        	catch (SocketTimeoutException e) {
        		networkError = e;
        	}
			catch (IOException e) {
				networkError = e;
			}
			catch (Exception e) {
	             unexpectedError = e;
	         }
			return sec;
		}
	}

	
	private class previousQuestionTask extends
	AsyncTask<Void, Void, startexamclass> {

		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before the background work, so the progress bar shows and
			// tv_subdisable takes effect before the request starts.
			llquestionprogressbar.setVisibility(View.VISIBLE);
			tv_subdisable();
									super.onPreExecute();
							
							}
}
	/**
	 * Holds the values handed back from a task. submitExamTask fills only some of these fields,
	 * and the rest stay null.
	 */
	private class startexamclass {

		String questionid, questiondisplaytime,
		questiontype, questionnumberdisplay, questionimageurl, questiondisplay,
		optiondisplay1, noofoptions, optionsnumberdisplay,
		optiondisplay2, optiondisplay3, optiondisplay4, optiondisplay5,
		optionnumberdisplay2, optionnumberdisplay3, optionnumberdisplay4,
		optionnumberdisplay5, mtotaltime, qpdescription, qplevel,
		currentquestion, mtotalquestions, qpremainingtime;

		String selectedoption, questiondisplaynew,correctanswermarks,incorrectanswermarks;

		String error, usertestmasterid;
	}
}
