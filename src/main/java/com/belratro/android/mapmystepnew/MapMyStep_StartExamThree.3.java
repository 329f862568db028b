package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Exam screen activity. Holds the state of the running exam and requests the previous
 * question from the web service, copying the returned values back into that state.
 */
@SuppressLint("DefaultLocale")
public class MapMyStep_StartExamThree extends ActionBarActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener  {

	
	String currentquestion, usertestmasterid, mqpid, mTotalquestions, uname, mTotdlatime, qpremainingtime, qpdescription,
			correctanswermarks, incorrectanswermarks;
	
	String questionid, questiondisplaytime;
	String questiontype, questionnumberdisplay, questiondisplay, questionimageurl, noofoptions, optionsnumberdisplay, optiondisplay1, 
			optionnumberdisplay2, optiondisplay2, optionnumberdisplay3, optiondisplay3, optionnumberdisplay4, optiondisplay4, optionnumberdisplay5, optiondisplay5,
			selectedoption, error;
	long seconds;
	
	/**
	 * Holds the values the task returns, copied from the activity's fields.
	 */
	private class startexamclass 
	{
		 String selectedoption, currentquestion, questionid, questiondisplaytime, questiontype, questionnumberdisplay, questiondisplay, questionimageurl, noofoptions, 
				optionsnumberdisplay, optiondisplay1, 
				optionnumberdisplay2, optiondisplay2, optionnumberdisplay3, optiondisplay3, optionnumberdisplay4, 
				optiondisplay4, optionnumberdisplay5, optiondisplay5,error, usertestmasterid, mtotalquestions,
				mtotaltime, qpremainingtime, qpdescription, correctanswermarks, incorrectanswermarks;
		
	}
	
	
	/**
	 * Fetches the question before the current one and returns it as a startexamclass.
	 */
	private class previousQuestionTask extends AsyncTask<Void, Void, startexamclass> {

		private static final String SOAP_ACTION = "http://tempuri.org/PreviousQuestion";
		private static final String METHOD_NAME = "PreviousQuestion";
		private static final String NAMESPACE = "http://tempuri.org/";
		/**
		 * SOAP_ACTION, METHOD_NAME and the op query must all name the same web method.
		 */
		private final String URL = Ipsum.siteAddress +"app/ws_exams.asmx?op=PreviousQuestion";
		private Exception ep,ep1,ep2,ep3;
		startexamclass sec = null;
		@Override

		protected startexamclass doInBackground(Void... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi;

			// Each parameter name must match the web method's parameter name exactly. Values go
			// out as the strings held in the fields.
			pi = new PropertyInfo();
			pi.setName("currentquestion");
			pi.setValue(currentquestion);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("usertestmasterid");
			pi.setValue(usertestmasterid);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("qpid");
			pi.setValue(mqpid);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("totalquestions");
			pi.setValue(mTotalquestions);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("Username");
			pi.setValue(uname);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("QPRemainingTime2");
			// The only numeric parameter is the long seconds. QPRemainingTime1 sends the string
			// qpremainingtime.
			pi.setValue(seconds);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("TotalTime");
			pi.setValue(mTotdlatime);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("QPRemainingTime1");
			pi.setValue(qpremainingtime);
			request.addProperty(pi);
			
			
			pi = new PropertyInfo();
			pi.setName("QPDescription");
			pi.setValue(qpdescription);
			request.addProperty(pi);
			
			pi = new PropertyInfo();
			pi.setName("CorrectAnswermarks");
			pi.setValue(correctanswermarks);
			request.addProperty(pi);
			
			pi = new PropertyInfo();
			pi.setName("inCorrectAnswermarks");
			pi.setValue(incorrectanswermarks);
			request.addProperty(pi);	
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			// This is a process-wide system property, so it turns off keep-alive for every later
			// HttpURLConnection in the app as well.
			System.setProperty("http.keepAlive", "false");

			// set output SOAP object
			envelope.setOutputSoapObject(request);

			Log.d("previousexamrequest", String.valueOf(request));

			// Makes ksoap2 encode the request in the form ASP.NET web services expect.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			try {
				androidhttptransport .debug=true;
				androidhttptransport .call(SOAP_ACTION, envelope);
				// Get the SoapResult from the envelope body.
				SoapObject response = (SoapObject) envelope.bodyIn;
				// The result is reached through fixed child indices. A response of any other shape
				// fails the cast or the index lookup, is caught below, and leaves sec null unless
				// a snapshot was already built.
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				SoapObject resultTwo = (SoapObject) resultOne.getProperty(1);
				SoapObject allAlerts =(SoapObject) resultTwo.getProperty(0);

				Log.d("previousexamresponse", String.valueOf(allAlerts));
				int alert = allAlerts.getPropertyCount();
				// Each entry is a name/value pair: "values" holds the field name, matched ignoring
				// case, and "Total" holds its value. Unknown names are skipped, and a name that
				// repeats keeps its last value.
				for (int i=0; i< alert; i ++) {
					SoapObject alertOne =(SoapObject) allAlerts.getProperty(i);

					String values =alertOne.getPrimitivePropertyAsString("values").toString();

					// These assignments write the activity's own fields from the background
					// thread. The next request therefore sends the values returned here rather
					// than the ones the screen started with.
					if (values.equalsIgnoreCase("QuestionID")) {
						questionid=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("QuestionDisplayTime")) {
						questiondisplaytime=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("currentquestion")) {
						currentquestion=alertOne.getPrimitivePropertyAsString("Total").toString();

					}					
					if (values.equalsIgnoreCase("QuestionType")) {
						questiontype=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("questionnumberdisplay")) {
						questionnumberdisplay=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("questiondisplay")) {
						questiondisplay=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("questionimageurl")) {
						questionimageurl=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("noofoptions")) {
						noofoptions=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					// The reply key "optionnumberdisplay1" is stored in optionsnumberdisplay.
					if (values.equalsIgnoreCase("optionnumberdisplay1")) {
						optionsnumberdisplay=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optiondisplay1")) {
						optiondisplay1=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optionnumberdisplay2")) {
						optionnumberdisplay2=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optiondisplay2")) {
						optiondisplay2=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optionnumberdisplay3")) {
						optionnumberdisplay3=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optiondisplay3")) {
						optiondisplay3=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optionnumberdisplay4")) {
						optionnumberdisplay4=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optiondisplay4")) {
						optiondisplay4=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optionnumberdisplay5")) {
						optionnumberdisplay5=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("optiondisplay5")) {
						optiondisplay5=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("selectedoption")) {
						selectedoption=alertOne.getPrimitivePropertyAsString("Total").toString();

					}		
					if (values.equalsIgnoreCase("error")) {
						error=alertOne.getPrimitivePropertyAsString("Total").toString();

					}		
					if (values.equalsIgnoreCase("QPDescription")) {
						qpdescription=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("CorrectAnswermarks")) {
						correctanswermarks=alertOne.getPrimitivePropertyAsString("Total").toString();

					}	
					if (values.equalsIgnoreCase("inCorrectAnswermarks")) {
						incorrectanswermarks=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("QPRemainingTime1")) {
						qpremainingtime=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("TotalTime")) {
						mTotdlatime=alertOne.getPrimitivePropertyAsString("Total").toString();

					}
					if (values.equalsIgnoreCase("totalquestions")) {
						mTotalquestions=alertOne.getPrimitivePropertyAsString("Total").toString();

					}					
					// A new snapshot is built after every entry, so only the one built on the last
					// pass is returned. If the call throws partway through the loop, the snapshot
					// from the last finished pass is still returned.
					sec = new startexamclass();
					sec.questionid= questionid;
					sec.questiondisplaytime = questiondisplaytime;
					sec.currentquestion = currentquestion;
					sec.questiontype=questiontype;
					sec.questionnumberdisplay=questionnumberdisplay;
					sec.questiondisplay=questiondisplay;
					sec.questionimageurl = questionimageurl;
					sec.noofoptions=noofoptions;
					sec.optionsnumberdisplay=optionsnumberdisplay;
					sec.optiondisplay1 =optiondisplay1;
					sec.optionnumberdisplay2=optionnumberdisplay2;
					sec.optiondisplay2 =optiondisplay2;
					sec.optionnumberdisplay3 =optionnumberdisplay3;
					sec.optiondisplay3 = optiondisplay3;
					sec.optionnumberdisplay4 = optionnumberdisplay4;
					sec.optiondisplay4 =optiondisplay4;
					sec.optionnumberdisplay5 =optionnumberdisplay5;
					sec.optiondisplay5 = optiondisplay5;
					sec.selectedoption= selectedoption;
					sec.error = error;
					sec.correctanswermarks = correctanswermarks;
					sec.incorrectanswermarks = incorrectanswermarks;
					sec.qpdescription = qpdescription;
					sec.qpremainingtime = qpremainingtime;
								
				}

			}catch (UnknownHostException e) {
				// An unknown host goes to ep3, while a timeout or any other I/O failure goes to
				// ep. Any other exception, such as a bad cast while parsing, goes to ep1.
				ep3 = e;

			}catch (SocketTimeoutException e) {
				ep = e;
			} catch (IOException e) {
				ep = e;
			} catch (Exception e) {
				ep1 = e;
			}
			// Null when the call or parsing fails before the first entry, or when the response
			// holds no entries.
			return sec;

		}
	}
}
