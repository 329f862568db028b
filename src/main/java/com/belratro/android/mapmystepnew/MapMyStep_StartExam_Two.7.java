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
public class MapMyStep_StartExam_Two extends ActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	String questionid;
	String questiontype;
	String currentquestion;
	String questiondisplaynew;
	String questionnumberdisplay;
	String noofoptions;
	String mqpid;
	String selectedoption;
	String error;
	String correctanswermarks;
	String incorrectanswermarks;
	String usertestmasterid;
	String questiondisplaytime;
	String qpdescription;
	String qplevel;
	String qpremainingtime;
	String uname;
	LinearLayout llquestionprogressbar;
	String mTotdlatime,mTotalquestions;
	long seconds;
	/**
	 * This is a snapshot of one question's state, handed from the background task to the UI
	 * thread.
	 */
	private class startexamclass {
		String questionid;
		String questiontype;
		String currentquestion;
		String questiondisplaynew;
		String questiondisplay;
		String questionimageurl;
		String questionnumberdisplay;
		String noofoptions;
		
		String optionsnumberdisplay;
		String optiondisplay1;
		String optiondisplay2;
		String optiondisplay3;
		String optiondisplay4;
		String optiondisplay5;
		String optionnumberdisplay2;
		String optionnumberdisplay3;
		String optionnumberdisplay4;
		String optionnumberdisplay5;

		
		String selectedoption;
		String error;
		String correctanswermarks;
		String incorrectanswermarks;
		String usertestmasterid;
		String questiondisplaytime;
		String qpremainingtime;
		
		
		String mtotaltime,mtotalquestions,qpdescription,qplevel;
	}
	private class NextQuestionTask extends AsyncTask<Void, Void, startexamclass> {

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread, so the progress bar is visible before the
			// request starts.
			llquestionprogressbar.setVisibility(View.VISIBLE);
			
			tv_subdisable();
			super.onPreExecute();
		}

	}
	private class previousQuestionTask extends AsyncTask<Void, Void, startexamclass> {
		
		startexamclass sec = null;
		private static final String NAMESPACE = "http://tempuri.org/";
		/**
		 * siteAddress must end with "/", because the path is appended with no separator.
		 */
		private final String URL = Ipsum.siteAddress +  "app/ws_exams.asmx?op=PreviousQuestion";
		private static final String SOAP_ACTION = "http://tempuri.org/PreviousQuestion";
		private static final String METHOD_NAME = "PreviousQuestion";
		
		private Exception ep;
		private Exception ep1;
		private Exception ep2, ep3;
		@Override
		protected startexamclass doInBackground(Void... params) {
			// Property names must match the PreviousQuestion parameters on the service exactly,
			// since the service binds them by name.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("currentquestion");
			pi.setValue(currentquestion);
			request.addProperty(pi);
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("usertestmasterid");
			pi1.setValue(usertestmasterid);
			request.addProperty(pi1);
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("qpid");
			pi2.setValue(mqpid);
			request.addProperty(pi2);
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("totalquestions");
			pi3.setValue(mTotalquestions);
			request.addProperty(pi3);
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("Username");
			pi4.setValue(uname);
			request.addProperty(pi4);
			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("QPRemainingTime2");
			// The remaining time goes out twice: the long seconds counter here and the
			// server-supplied string as QPRemainingTime1.
			pi5.setValue(seconds);
			request.addProperty(pi5);
			PropertyInfo pi6 = new PropertyInfo();
			pi6.setName("TotalTime");
			pi6.setValue(mTotdlatime);
			request.addProperty(pi6);
			PropertyInfo pi7 = new PropertyInfo();
			pi7.setName("QPRemainingTime1");
			pi7.setValue(qpremainingtime);
			request.addProperty(pi7);
			PropertyInfo pi8 = new PropertyInfo();
			pi8.setName("QPDescription");
			pi8.setValue(qpdescription);
			request.addProperty(pi8);
			PropertyInfo pi9 = new PropertyInfo();
			pi9.setName("CorrectAnswermarks");
			pi9.setValue(correctanswermarks);
			request.addProperty(pi9);
			PropertyInfo pi10 = new PropertyInfo();
			pi10.setName("inCorrectAnswermarks");
			pi10.setValue(incorrectanswermarks);
			request.addProperty(pi10);
			PropertyInfo pi11 = new PropertyInfo();
			pi11.setName("QpLevel");
			pi11.setValue(qplevel);
			request.addProperty(pi11);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// This is a process-wide system property, so it turns off HTTP connection reuse for
			// every HttpURLConnection in the app, not just this call.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest",String.valueOf(request));
			// The .asmx endpoint expects parameters qualified the .NET way, which ksoap2 does only
			// when dotNet is set.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				// These casts and indexes assume a fixed nesting: result, then its second child,
				// then the first record list. Any other shape throws and is caught below.
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject responsebody = (SoapObject) response.getProperty(0);

				SoapObject responseRecord = (SoapObject) responsebody.getProperty(1);
				SoapObject responseRecord1 = (SoapObject) responseRecord.getProperty(0);
				Log.d("previousexamresponse",String.valueOf(responseRecord1));
				
				int alert = responseRecord1.getPropertyCount();
				// Each record is a name/value pair, with the field name in "values" and the value
				// in "Total". Names are matched ignoring case, and unknown names are skipped.
				for (int i = 0; i < alert; i++) {
					SoapObject objsubject = (SoapObject) responseRecord1.getProperty(i);
					String values = objsubject.getPrimitivePropertyAsString("values").toString();
					if (values.equalsIgnoreCase("QuestionID")) {
						questionid = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("QuestionDisplayTime")) {
						questiondisplaytime = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("currentquestion")) {
						currentquestion = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("QuestionType")) {
						questiontype = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("questionnumberdisplay")) {
						questionnumberdisplay = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("noofoptions")) {
						noofoptions = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("selectedoption")) {
						selectedoption = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("error")) {
						error = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("QPDescription")) {
						qpdescription = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("CorrectAnswermarks")) {
						correctanswermarks = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("inCorrectAnswermarks")) {
						incorrectanswermarks = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("QPRemainingTime1")) {
						qpremainingtime = objsubject.getPrimitivePropertyAsString("Total").toString();
					} else if (values.equalsIgnoreCase("TotalTime")) {
						mTotdlatime = objsubject.getPrimitivePropertyAsString("Total").toString();
					}else if (values.equalsIgnoreCase("totalquestions")) {
						mTotalquestions = objsubject.getPrimitivePropertyAsString("Total").toString();
					}else if (values.equalsIgnoreCase("questiondisplaynew")) {
						questiondisplaynew = objsubject.getPrimitivePropertyAsString("Total").toString();
					}else if (values.equalsIgnoreCase("QpLevel")) {
						qplevel = objsubject.getPrimitivePropertyAsString("Total").toString();
					}
					// sec is rebuilt from the activity fields after every record, so the returned
					// snapshot holds everything parsed so far, and the last record wins. TotalTime
					// and totalquestions update the fields but are not copied into sec.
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
					sec.questiondisplaynew = questiondisplaynew;
					sec.qplevel = qplevel;
				}
			} catch (UnknownHostException e) {
				// UnknownHostException and SocketTimeoutException are IOException subclasses, so
				// they must be caught before IOException, or Java rejects the later catch as
				// unreachable.
				ep3 = e;
			} catch (SocketTimeoutException e) {
				ep = e;
			} catch (IOException e) {
				ep = e;
			} catch (Exception e) {
				ep1 = e;
			}
			// The result is null when the call throws before the loop or the record list is empty.
			return sec;
		}
	}

	
}
