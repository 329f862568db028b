package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

@SuppressLint("DefaultLocale") public class MapMyStep_StartExam_Two extends ActionBarActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	String uname;
	SharedPreferences pref;
	String questiondisplaytime,currentquestion,usertestmasterid,mqpid,mTotalquestions,mTotdlatime,qpremainingtime,correctanswermarks,qpdescription,
	incorrectanswermarks,qplevel;
	String questionid,questiontype,questionnumberdisplay,noofoptions,selectedoption,error,questiondisplaynew;
	LinearLayout llquestionprogressbar;
	long seconds;
	String temppackagetypeid;

	/**
	 * Ends the test on the server. doInBackground cannot touch the UI, so failures are passed to
	 * onPostExecute through the error fields.
	 */
	private class finishExamTask extends AsyncTask<Void, Void, String> 
	{

		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=FinishExam";
		private static final String SOAP_ACTION = "http://tempuri.org/FinishExam";		
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "FinishExam";
		private Exception hostError,networkError,unexpectedError;
		String tempfinsih;


		@Override
		protected String doInBackground(Void... urls) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("usertestmasterid");
			pi.setValue(usertestmasterid);
			request.addProperty(pi);

			PropertyInfo pi1=new PropertyInfo();
			pi1.setName("qpid");
			pi1.setValue(mqpid);
			request.addProperty(pi1);

			PropertyInfo pi2=new PropertyInfo();
			pi2.setName("totalquestions");
			pi2.setValue(mTotalquestions);
			request.addProperty(pi2);

			PropertyInfo pi3=new PropertyInfo();
			pi3.setName("Username");
			pi3.setValue(uname);
			request.addProperty(pi3);

			PropertyInfo pi4=new PropertyInfo();
			pi4.setName("TotalTime");
			pi4.setValue(mTotdlatime);
			request.addProperty(pi4);

			PropertyInfo pi5=new PropertyInfo();
			pi5.setName("QPRemainingTime1");
			pi5.setValue(qpremainingtime);
			request.addProperty(pi5);

			PropertyInfo pi6=new PropertyInfo();
			pi6.setName("QPDescription");
			pi6.setValue(qpdescription);
			request.addProperty(pi6);

			PropertyInfo pi7=new PropertyInfo();
			pi7.setName("CorrectAnswermarks");
			pi7.setValue(correctanswermarks);
			request.addProperty(pi7);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Process-wide setting: it turns off HTTP connection reuse for every later connection
			// in the app, not just this call.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			// Serialize in the .NET style that ASMX services expect. The namespace and SOAP action
			// must match the service's.
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			// UnknownHostException and SocketTimeoutException are both IOExceptions. Their catch
			// clauses must stay ahead of the IOException clause, because Java rejects a subclass
			// catch placed after its superclass.
			try{
				androidhttptransport.debug=true;
				androidhttptransport.call(SOAP_ACTION, envelope);

				SoapObject finish = (SoapObject) envelope.bodyIn;
				tempfinsih = finish.getProperty(0).toString();
			}
			catch(UnknownHostException e){
				hostError = e;
			}
			catch(SocketTimeoutException e){
				networkError = e;
			}
			catch(IOException e){
				networkError = e;
			}
			catch(Exception e){
				unexpectedError = e;
			}

			// Stays null when any exception was caught, so onPostExecute checks the error fields
			// before the result.
			return tempfinsih;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Errors are checked in a fixed order, so only one outcome is handled, and the result
			// is read only when no error field was set.
			if(hostError!=null ) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(hostError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				// Not cancelable, so the only way out is Ok, which returns to the course list.
				builder.setCancelable(false);
				// Set the Alert Dialog Message


				builder.setMessage("Check Internet connection")
				.setPositiveButton("Ok",

						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tv_subenable();

								Intent closeintent = new Intent(MapMyStep_StartExam_Two.this,MapMyStep_MyCourses.class);
								// CLEAR_TOP finishes whatever sits above an existing course-list
								// screen in the task.
								closeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(closeintent);


								dialog.dismiss();


							}
						}).show();


			}

			else if(networkError!=null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(networkError));
				AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
				builder.setCancelable(false);
				// Set the Alert Dialog Message

				builder.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",

						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tv_subenable();

								Intent closeintent = new Intent(MapMyStep_StartExam_Two.this,MapMyStep_MyCourses.class);
								closeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(closeintent);


								dialog.dismiss();


							}
						}).show();


			}

			else if(unexpectedError!=null) {
				llquestionprogressbar.setVisibility(View.GONE);
				Log.d("startexam exception",String.valueOf(unexpectedError));

				// No dialog here: the user stays on this screen.
				tv_subenable();

				
			}
			else if(result.contains("Testcompleted"))
			{
				// Reached only when the reply contains Testcompleted. Any other reply matches no
				// branch and leaves the progress bar shown.
				llquestionprogressbar.setVisibility(View.GONE);
				tv_subenable();
				SharedPreferences tabview = getSharedPreferences("reports", 0);
				SharedPreferences.Editor meditor1 = tabview.edit();
				meditor1.clear(); 


				Intent reportintent = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_ReportsTabTwo.class);
				reportintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				SharedPreferences pref = getSharedPreferences("reports", 0);
				SharedPreferences.Editor meditor = pref.edit();
				meditor.putString("tt", mTotdlatime);
				meditor.putString("tq", mTotalquestions);
				meditor.putString("masterid", usertestmasterid);
				meditor.putString("pckgtypeid",temppackagetypeid);			
				meditor.putString("qpid", mqpid);
				meditor.putString("qplevel", qplevel);

				// commit writes synchronously, so the report screen started next reads these
				// values.
				meditor.commit();
				startActivity(reportintent);
				// Finishing removes the exam screen, so Back cannot return to a completed test.
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			// Paired with tv_subenable, which every outcome in onPostExecute calls except a reply
			// without Testcompleted.
			tv_subdisable();
			super.onPreExecute();

		}
	}
	
	/**
	 * Plain holder carrying parsed question values back from the background thread.
	 */
	private class startexamclass{

		String questionid,currentquestion,selectedoption,questiontype,optionsnumberdisplay,error,noofoptions,questionnumberdisplay,questiondisplay,questiondisplaytime,usertestmasterid,questionimageurl,optiondisplay1,optiondisplay2,optiondisplay3,optiondisplay4,optiondisplay5,optionnumberdisplay2,optionnumberdisplay3,
		optionnumberdisplay4,optionnumberdisplay5,qpdescription,qpremainingtime,correctanswermarks,incorrectanswermarks,qplevel,questiondisplaynew,mtotaltime,mtotalquestions; 
		
	}
	/**
	 * Fetches the next question, sending the current position, remaining time and marking
	 * settings.
	 */
	private class NextQuestionTask extends AsyncTask<Void, Void,startexamclass> 
	{

		private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=NextQuestion";
		private static final String SOAP_ACTION = "http://tempuri.org/NextQuestion";		
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "NextQuestion";
		private Exception hostError,networkError,unexpectedError,spareError;
		startexamclass sec=null;

		@Override
		protected startexamclass doInBackground(Void... urls) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("currentquestion");
			pi.setValue(currentquestion);
			request.addProperty(pi);

			PropertyInfo pi1=new PropertyInfo();
			pi1.setName("usertestmasterid");
			pi1.setValue(usertestmasterid);
			request.addProperty(pi1);

			PropertyInfo pi2=new PropertyInfo();
			pi2.setName("qpid");
			pi2.setValue(mqpid);
			request.addProperty(pi2);

			PropertyInfo pi3=new PropertyInfo();
			pi3.setName("totalquestions");
			pi3.setValue(mTotalquestions);
			request.addProperty(pi3);

			PropertyInfo pi4=new PropertyInfo();
			pi4.setName("Username");
			pi4.setValue(uname);
			request.addProperty(pi4);

			PropertyInfo pi5=new PropertyInfo();
			pi5.setName("QPRemainingTime2");
			// Sent as a long, while QPRemainingTime1 below carries the string last read from a
			// reply.
			pi5.setValue(seconds);
			request.addProperty(pi5);

			PropertyInfo pi6=new PropertyInfo();
			pi6.setName("TotalTime");
			pi6.setValue(mTotdlatime);
			request.addProperty(pi6);

			PropertyInfo pi7=new PropertyInfo();
			pi7.setName("QPRemainingTime1");
			pi7.setValue(qpremainingtime);
			request.addProperty(pi7);

			PropertyInfo pi8=new PropertyInfo();
			pi8.setName("QPDescription");
			pi8.setValue(qpdescription);
			request.addProperty(pi8);

			PropertyInfo pi9=new PropertyInfo();
			pi9.setName("CorrectAnswermarks");
			pi9.setValue(correctanswermarks);
			request.addProperty(pi9);

			PropertyInfo pi10=new PropertyInfo();
			pi10.setName("inCorrectAnswermarks");
			pi10.setValue(incorrectanswermarks);
			request.addProperty(pi10);

			PropertyInfo pi11=new PropertyInfo();
			pi11.setName("QpLevel");
			pi11.setValue(qplevel);
			request.addProperty(pi11);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			Log.d("previousexamrequest", String.valueOf(request));
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

			try{
				androidhttptransport.debug=true;
				androidhttptransport.call(SOAP_ACTION, envelope);

				// The reply is read along a fixed path: the body, then its first property, then
				// that one's second, then its first. That last object's children are rows, each
				// pairing a field name under "values" with its value under "Total".
				SoapObject finalObject = (SoapObject) envelope.bodyIn;
				SoapObject resultsArray = (SoapObject) finalObject.getProperty(0);
				SoapObject soap=(SoapObject) resultsArray.getProperty(1);
				SoapObject nextquesainfo=(SoapObject) soap.getProperty(0);
				Log.d("previousexamresponse", String.valueOf(nextquesainfo));
				int alert=nextquesainfo.getPropertyCount();
				// Rows are matched by name, ignoring case. Unknown names are skipped, and a
				// repeated name keeps its last value. Matches overwrite this activity's own
				// fields, not only the returned holder.
				for (int j = 0; j < alert; j++) 
				{
					SoapObject nextquesalertsarray=(SoapObject) nextquesainfo.getProperty(j);
					String values=nextquesalertsarray.getPrimitivePropertyAsString("values").toString();
				if (values.equalsIgnoreCase("QuestionID"))
				{
				questionid=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}

				else if (values.equalsIgnoreCase("QuestionDisplayTime"))
				{
					questiondisplaytime=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("currentquestion"))
				{
					currentquestion=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("QuestionType"))
				{
					questiontype=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("questionnumberdisplay"))
				{
					questionnumberdisplay=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("noofoptions"))
				{
					noofoptions=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("selectedoption"))
				{
					selectedoption=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("error"))
				{
					error=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}

				else if (values.equalsIgnoreCase("QPDescription"))
				{
					qpdescription=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("CorrectAnswermarks"))
				{
					correctanswermarks=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("inCorrectAnswermarks"))
				{
					incorrectanswermarks=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("QPRemainingTime1"))
				{
					qpremainingtime=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("TotalTime"))
				{
					mTotdlatime=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("totalquestions"))
				{
					mTotalquestions=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("questiondisplaynew"))
				{
					questiondisplaynew=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				else if (values.equalsIgnoreCase("QpLevel"))
				{
					qplevel=nextquesalertsarray.getPrimitivePropertyAsString("Total").toString();
				}
				// The holder is rebuilt after every row, so only the copy made after the last row
				// carries every parsed value. TotalTime and totalquestions update only the
				// activity fields, never this holder.
				sec =new startexamclass();
				sec.questionid= questionid;
				sec.questiondisplaytime=questiondisplaytime;
				sec.currentquestion=currentquestion;
				sec.questiontype=questiontype;
				sec.questionnumberdisplay=questionnumberdisplay;
				sec.noofoptions=noofoptions;
				sec.selectedoption=selectedoption;
				sec.error=error;
				sec.correctanswermarks=correctanswermarks;
				sec.incorrectanswermarks=incorrectanswermarks;
				sec.qpdescription=qpdescription;
				sec.qpremainingtime=qpremainingtime;
				sec.questiondisplaynew=questiondisplaynew;
				sec.qplevel=qplevel;
				}
					}
			
			
			catch(UnknownHostException e){
				hostError = e;
			}
			catch(SocketTimeoutException e){
				networkError = e;
			}
			catch(ArrayIndexOutOfBoundsException e){
				spareError = e;
			}
			catch(IOException e){
				networkError = e;
			}
			catch(Exception e){
				unexpectedError = e;
			}

			// Null when an exception was caught before the row loop or when the reply held no
			// rows.
			return sec;
		}

	
	}
	
}
