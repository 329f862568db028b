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


	String mqpid;

	String mPackageid;


	String uname;


	LinearLayout llquestionprogressbar;

	String qpremainingtime;


	String questionid, currentquestion, questiontype,
			optionsnumberdisplay, optiondisplay1, optiondisplay2, optiondisplay3,
			optiondisplay4, optiondisplay5, error,
			qpdescription, incorrectanswermarks, questionimageurl, questiondisplay
			,noofoptions, correctanswermarks,
			questiondisplaytime, questionnumberdisplay,optionnumberdisplay2,optionnumberdisplay3,
			optionnumberdisplay4,optionnumberdisplay5,selectedoption,
			usertestmasterid;
	String mTotalquestions,mTotdlatime;
	/**
	 * Holder that carries one parsed question from the background thread to the result callback.
	 * The mtotalquestions and mtotaltime fields are not filled by startExamTask.
	 */
	private class startexamclass {
		String questionid, currentquestion, questiontype,
				optionsnumberdisplay, optiondisplay1, optiondisplay2, optiondisplay3,
				optiondisplay4, optiondisplay5, error,
				qpdescription, incorrectanswermarks, questionimageurl, questiondisplay
				,noofoptions, correctanswermarks,
				questiondisplaytime, questionnumberdisplay,optionnumberdisplay2,optionnumberdisplay3,
				optionnumberdisplay4,optionnumberdisplay5,selectedoption,
				usertestmasterid,qpremainingtime;
		String mtotalquestions,mtotaltime;
	}



	@SuppressLint("SetJavaScriptEnabled") private class startExamTask extends
			AsyncTask<Void, Void, startexamclass> {

		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String SOAP_ACTION = "http://tempuri.org/PreExam";
		private static final String METHOD_NAME = "PreExam";
		/**
		 * Plain concatenation, so Ipsum.siteAddress must end with a slash for the path to resolve.
		 */
		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=PreExam";
		private Exception ep,ep1,ep2,ep3;
		/**
		 * Stays null if the call fails before the first row or the response has no rows, so
		 * callers get null in both cases.
		 */
		startexamclass sec = null;

		/**
		 * Sends qpid, packid and Username to PreExam and returns the last snapshot built from the
		 * response rows, which may be null.
		 */
		@Override
		protected startexamclass doInBackground(Void... params) {
			SoapObject mrequest = new SoapObject(NAMESPACE, METHOD_NAME);


			PropertyInfo PI1 = new PropertyInfo();
			PI1.setName("qpid");
			PI1.setValue(mqpid);
			mrequest.addProperty(PI1);

			PropertyInfo PI2 = new PropertyInfo();
			PI2.setName("packid");
			PI2.setValue(mPackageid);
			mrequest.addProperty(PI2);

			PropertyInfo PI3 = new PropertyInfo();
			PI3.setName("Username");
			PI3.setValue(uname);
			mrequest.addProperty(PI3);


			SoapSerializationEnvelope msoapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// A process-wide setting: from here on every HttpURLConnection in the app stops
			// reusing connections, not just this call.
			System.setProperty("http.keepAlive", "false");

			msoapEnvelope.setOutputSoapObject(mrequest);
			Log.d("startexamrequest",String.valueOf(mrequest));
			// Makes ksoap2 serialize the request in the form ASMX services expect; SOAP_ACTION
			// must stay NAMESPACE plus METHOD_NAME.
			msoapEnvelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			// UnknownHostException and SocketTimeoutException are IOException subclasses, so their
			// catches must stay above the IOException catch or the code will not compile. Host
			// failures land in ep3, other I/O failures in ep, and everything else, including a
			// ClassCastException from an unexpected response shape, in ep1.
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, msoapEnvelope);
				// Rows sit three levels deep: property 0, then property 1, then property 0. Any
				// other layout throws and ends up in ep1.
				SoapObject response = (SoapObject) msoapEnvelope.bodyIn;
				SoapObject statusresponse = (SoapObject) response
						.getProperty(0);
				SoapObject statusresponse1 = (SoapObject) statusresponse
						.getProperty(1);
				SoapObject pack = (SoapObject) statusresponse1.getProperty(0);
				Log.d("startexamresponse",String.valueOf(pack));
				String values = null;

				// The parsed values are written to the activity's fields, which nothing here
				// clears first, so a key missing from this response keeps the value from an
				// earlier call.
				int alert = pack.getPropertyCount();

				// Each row names a field in "values" and carries its value in "Total".
				for (int j = 0; j < alert; j++) {
					SoapObject package1 = (SoapObject) pack.getProperty(j);
					values = package1.getPrimitivePropertyAsString("values")
							.toString();

					if (values.equalsIgnoreCase("QuestionID")) {
						questionid = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("QuestionDisplayTime")) {
						questiondisplaytime = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("currentquestion")) {
						currentquestion = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("QuestionType")) {
						questiontype = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("questionnumberdisplay")) {
						questionnumberdisplay = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("questiondisplay")) {
						questiondisplay = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}



					if (values.equalsIgnoreCase("questionimageurl")) {
						questionimageurl = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}

					if (values.equalsIgnoreCase("noofoptions")) {
						noofoptions = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					// The row key is "optionnumberdisplay1", but its value goes into
					// optionsnumberdisplay.
					if (values.equalsIgnoreCase("optionnumberdisplay1")) {
						optionsnumberdisplay = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optiondisplay1")) {
						optiondisplay1 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optionnumberdisplay2")) {
						optionnumberdisplay2 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optiondisplay2")) {
						optiondisplay2 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optionnumberdisplay3")) {
						optionnumberdisplay3 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optiondisplay3")) {
						optiondisplay3 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optionnumberdisplay4")) {
						optionnumberdisplay4 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optiondisplay4")) {
						optiondisplay4 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optionnumberdisplay5")) {
						optionnumberdisplay5 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("optiondisplay5")) {
						optiondisplay5 = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("selectedoption")) {
						selectedoption = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("error")) {
						error = package1.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("QPDescription")) {
						qpdescription = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("CorrectAnswermarks")) {
						correctanswermarks = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					if (values.equalsIgnoreCase("inCorrectAnswermarks")) {
						incorrectanswermarks = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					// The row key carries a trailing "1".
					if (values.equalsIgnoreCase("QPRemainingTime1")) {
						qpremainingtime = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}

					if (values.equalsIgnoreCase("usertestmasterid")) {
						usertestmasterid = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}
					// TotalTime and totalquestions go only into the activity fields, not into sec.
					if (values.equalsIgnoreCase("TotalTime")) {
						mTotdlatime = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}

					if (values.equalsIgnoreCase("totalquestions")) {
						mTotalquestions = package1
								.getPrimitivePropertyAsString("Total")
								.toString();
					}

					// A fresh snapshot is built after every row, so only the one made after the
					// last row holds every key. If an exception stops the loop partway, sec keeps
					// the previous row's snapshot.
					sec = new startexamclass();
					sec.questionid = questionid;
					sec.questiondisplaytime = questiondisplaytime;
					sec.currentquestion = currentquestion;
					sec.questiontype = questiontype;
					sec.questionnumberdisplay = questionnumberdisplay;
					sec.questiondisplay = questiondisplay;
					sec.questionimageurl = questionimageurl;
					sec.noofoptions = noofoptions;
					sec.optionsnumberdisplay = optionsnumberdisplay;

					sec.optiondisplay1 = optiondisplay1;
					sec.optionnumberdisplay2 = optionnumberdisplay2;
					sec.optiondisplay2 = optiondisplay2;
					sec.optionnumberdisplay3 = optionnumberdisplay3;
					sec.optiondisplay3 = optiondisplay3;
					sec.optionnumberdisplay4 = optionnumberdisplay4;
					sec.optiondisplay4 = optiondisplay4;
					sec.optionnumberdisplay5 = optionnumberdisplay5;
					sec.optiondisplay5 = optiondisplay5;
					sec.selectedoption = selectedoption;
					sec.error = error;
					sec.correctanswermarks = correctanswermarks;
					sec.incorrectanswermarks = incorrectanswermarks;
					sec.qpdescription = qpdescription;
					sec.qpremainingtime = qpremainingtime;
					sec.usertestmasterid = usertestmasterid;
				}

			} catch (UnknownHostException e) {
				ep3 = e;
			} catch (SocketTimeoutException e) {
				ep = e;
			} catch (IOException e) {
				ep = e;
			} catch (Exception e) {
				ep1 = e;
			}
			return sec;
		}


	}

	private class submitExamTask extends
			AsyncTask<Void, Void, startexamclass> {

		/**
		 * Runs on the UI thread before the background work starts, so the progress bar is showing
		 * while the request runs.
		 */
		@Override
		protected void onPreExecute() {

			llquestionprogressbar.setVisibility(View.VISIBLE);

			super.onPreExecute();
		}

	}
}
