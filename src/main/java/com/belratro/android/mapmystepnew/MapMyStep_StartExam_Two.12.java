package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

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
    String mPackageid;
    Context mcontext;
    CheckBox cb1, cb2, cb3, cb4, cb5;
    TextView tv_testpackagetitle, tv_option1, tv_option2, tv_option3, tv_option4, tv_option5, tv_questionnumber;
    LinearLayout llprogressbar;
    /**
     * These fields are written by the background task and read later on the UI thread. A key
     * missing from a later response leaves the previous value in place.
     */
    String qpdescription, questiontype, questionnumberdisplay, noofoptions, selectedoption, questionid,
            currentquestion, mTotalquestions;
    String questiondisplaytime, error, correctanswermarks, uname, incorrectanswermarks, mqpid, questiondisplaynew;

    String mTotdlatime, qplevel, qpremainingtime;

    String usertestmasterid;

    WebView wv_questionoptions;

    LinearLayout llquestion;

    /**
     * Carries one question's data from the background thread to onPostExecute. Fields with no
     * matching key in the response stay null.
     */
    private class startexamclass {
        String qpdescription, questiontype, questionnumberdisplay, noofoptions, selectedoption, optiondisplay4,
                questiondisplay, optiondisplay1, optiondisplay2, optiondisplay3, optiondisplay5, questionid,
                questiondisplaytime, currentquestion, optionsnumberdisplay, optionnumberdisplay2, optionnumberdisplay3,
                optionnumberdisplay4, optionnumberdisplay5, error, qpremainingtime, correctanswermarks, usertestmasterid,
                incorrectanswermarks,  questionimageurl, qplevel, questiondisplaynew, mtotalquestions, mtotaltime;
    }

    // Calls the PreExam web service and shows the current question with its options.
    @SuppressLint("SetJavaScriptEnabled")
    private class startExamTask extends AsyncTask<Void, Void, startexamclass> {
        private final String NAMESPACE = "http://tempuri.org/";
        private final String URL = Ipsum.siteAddress + "app/ws_exams.asmx?op=PreExam";
        /**
         * The SOAP action must name the same operation as the op in URL.
         */
        private final String SOAP_ACTION = "http://tempuri.org/PreExam";
        private final String METHOD_NAME = "PreExam";
        /**
         * doInBackground sets at most one of these. onPostExecute checks them on the UI thread in
         * a fixed order: host, then network, then unexpected.
         */
        private Exception networkError = null, hostError = null, unexpectedError = null, spareError = null;

        startexamclass se = null;

        @Override
        protected startexamclass doInBackground(Void... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo pi = new PropertyInfo();
            // The names qpid, packid and Username must match the PreExam parameter names exactly,
            // because XML element names are case-sensitive.
            pi.setName("qpid");
            pi.setValue(mqpid);
            request.addProperty(pi);// info added
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("packid");
            pi1.setValue(mPackageid);
            request.addProperty(pi1);// info added
            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("Username");
            pi2.setValue(uname);
            request.addProperty(pi2);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // This system property is process-wide. It turns off HTTP connection reuse for every
            // later connection in the app, not just this call.
            System.setProperty("http.keepAlive", "false");

            envelope.setOutputSoapObject(request);

            Log.d("startexamrequest", String.valueOf(request));
            // The endpoint is an .asmx (.NET) service. This flag makes ksoap2 encode the request
            // in the form such services expect.
            envelope.dotNet = true;
            HttpTransportSE androidhttptransport = new HttpTransportSE(URL);

            try {
                // Call web service
                androidhttptransport.debug = true;
                androidhttptransport.call(SOAP_ACTION, envelope);
                // Get the response
                SoapObject sob = (SoapObject) envelope.bodyIn;

                // The response is nested as body, then its first child, then that child's second
                // child, then that one's first child. The last of these is a list of rows, each
                // holding a key in "values" and its value in "Total".
                SoapObject sob1 = (SoapObject) sob.getProperty(0);
                SoapObject skipperRecomObj = (SoapObject) sob1.getProperty(1);
                SoapObject skipperRecomDetails = (SoapObject) skipperRecomObj.getProperty(0);
                Log.d("startexamresponse", String.valueOf(skipperRecomDetails));
                int propertysize1 = skipperRecomDetails.getPropertyCount();
                for (int i = 0; i < propertysize1; i++) {
                    SoapObject root_sub = (SoapObject) skipperRecomDetails.getProperty(i);
                    String values = root_sub.getPrimitivePropertyAsString("values").toString();
                    // Keys are matched ignoring case. A key that appears twice overwrites the
                    // earlier value, so the last one wins.
                    if (values.equalsIgnoreCase("QuestionID")) {
                        questionid = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("QuestionDisplayTime")) {
                        questiondisplaytime = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("currentquestion")) {
                        currentquestion = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("QuestionType")) {
                        questiontype = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("questionnumberdisplay")) {
                        questionnumberdisplay = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("noofoptions")) {
                        noofoptions = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("selectedoption")) {
                        selectedoption = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("error")) {
                        error = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("QPDescription")) {
                        qpdescription = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("CorrectAnswermarks")) {
                        correctanswermarks = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("inCorrectAnswermarks")) {
                        incorrectanswermarks = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("QPRemainingTime1")) {
                        qpremainingtime = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("usertestmasterid")) {
                        usertestmasterid = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("TotalTime")) {
                        mTotdlatime = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("totalquestions")) {
                        mTotalquestions = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }

                    if (values.equalsIgnoreCase("questiondisplaynew")) {
                        questiondisplaynew = root_sub.getPrimitivePropertyAsString("Total").toString();
                    }
                    if (values.equalsIgnoreCase("QpLevel")) {
                        qplevel = root_sub.getPrimitivePropertyAsString("Total").toString();

                    }

                    // se is rebuilt from the activity fields on every row, so the copy left after
                    // the last row carries every key seen in this response. If the list has no
                    // rows, se stays null.
                    se = new startexamclass();
                    // Total time and total question count are not copied here. They live only in
                    // mTotdlatime and mTotalquestions.
                    se.questionid = questionid;
                    se.questiondisplaytime = questiondisplaytime;
                    se.currentquestion = currentquestion;
                    se.questiontype = questiontype;
                    se.questionnumberdisplay = questionnumberdisplay;
                    se.noofoptions = noofoptions;
                    se.selectedoption = selectedoption;
                    se.error = error;
                    se.correctanswermarks = correctanswermarks;
                    se.incorrectanswermarks = incorrectanswermarks;
                    se.qpdescription = qpdescription;
                    se.qpremainingtime = qpremainingtime;
                    se.usertestmasterid = usertestmasterid;
                    se.questiondisplaynew = questiondisplaynew;
                    se.qplevel = qplevel;
                }

            } catch (UnknownHostException e) {
                hostError = e;
            } catch (SocketTimeoutException e) {
                networkError = e;
            } catch (IOException e) {
                networkError = e;
            } catch (Exception e) {
                unexpectedError = e;
            }
            return se;
        }

        @SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
        @Override
        protected void onPostExecute(startexamclass result) {
            if (hostError != null) {
                tv_subenable();
                llprogressbar.setVisibility(View.GONE);
                Log.d("startexam exception", String.valueOf(hostError));
                AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
                builder.setCancelable(false);
                builder.setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
                        // CLEAR_TOP closes the activities stacked above the course list if it is
                        // already in the back stack. Without it, a new course list would be piled
                        // on top of this screen.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        dialog.dismiss();
                    }
                }).show();
            } else if (networkError != null) {
                tv_subenable();
                llprogressbar.setVisibility(View.GONE);
                setSupportProgressBarIndeterminateVisibility(false);
                Log.d("startexam exception", String.valueOf(networkError));
                AlertDialog.Builder builder = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
                builder.setCancelable(false);
                builder.setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        dialog.dismiss();
                    }
                }).show();
            } else if (unexpectedError != null) {
                tv_subenable();
                llprogressbar.setVisibility(View.GONE);
                setSupportProgressBarIndeterminateVisibility(false);
                Log.d("startexam exception", String.valueOf(unexpectedError));
            } else {

                // contains is case-sensitive, unlike the other checks. The server text must match
                // this exact capitalisation, including "FInished".
                if (result.error.contains("Previous Exams Not FInished")) {
                    tv_subenable();
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mcontext);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(result.error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            llprogressbar.setVisibility(View.GONE);
                            Intent i = new Intent(MapMyStep_StartExam_Two.this ,MapMyStep_MyCourses.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            // finish() removes this exam screen, so Back cannot return to it.
                            finish();
                        }
                    }).show();
                } else if (!result.error.equalsIgnoreCase("Test Not Completed")) {
                    tv_subenable();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mcontext);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(result.error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            llprogressbar.setVisibility(View.GONE);
                            Intent i = new Intent(MapMyStep_StartExam_Two.this ,MapMyStep_MyCourses.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }
                    }).show();

                } else {

                    // True/false questions use only the first two option text views. No checkboxes
                    // are shown.
                    if (result.questiontype.equalsIgnoreCase("TF")) {
                        setTimer();
                        startTimer();
                        new horizontalListTask().execute();
                        // qpdescription is HTML and is rendered, not shown as raw text.
                        tv_testpackagetitle.setText(Html.fromHtml(result.qpdescription));
                        cb1.setVisibility(View.GONE);
                        cb2.setVisibility(View.GONE);
                        cb3.setVisibility(View.GONE);
                        cb4.setVisibility(View.GONE);
                        cb5.setVisibility(View.GONE);
                        tv_option1.setVisibility(View.VISIBLE);
                        tv_option2.setVisibility(View.VISIBLE);
                        tv_option3.setVisibility(View.GONE);
                        tv_option4.setVisibility(View.GONE);
                        tv_option5.setVisibility(View.GONE);
                        // llquestion is cleared before webviewsetting receives it, so views from
                        // the previous question do not stay next to the new one.
                        llquestion.removeAllViews();
                        webviewsetting(wv_questionoptions, result.questiondisplaynew, result.selectedoption, llquestion);

                        llprogressbar.setVisibility(View.GONE);
                        tv_questionnumber.setText(result.questionnumberdisplay);
                        buttonpreviousenabled(result.currentquestion, "1");
                        tv_subenable();
                    }
                    // MC shows option text views (single choice). MMC shows checkboxes (multiple
                    // choice). The number of visible controls follows noofoptions.
                    if ((result.questiontype.equalsIgnoreCase("MC")) || (result.questiontype.equalsIgnoreCase("MMC"))) {
                        tv_testpackagetitle.setText(android.text.Html.fromHtml(result.qpdescription));
                        // The timer and the list task start before the option count is checked.
                        // Only 3, 4 or 5 options are laid out. With any other count the timer
                        // still runs, the progress bar stays shown, and the controls stay
                        // disabled.
                        setTimer();
                        startTimer();
                        new horizontalListTask().execute();
                        // noofoptions is compared as an exact string, so "3" matches and " 3" or
                        // "03" do not.
                        if (result.noofoptions.equals("3")) {
                            if (result.questiontype.equalsIgnoreCase("MC")) {
                                cb1.setVisibility(View.GONE);
                                cb2.setVisibility(View.GONE);
                                cb3.setVisibility(View.GONE);
                                cb4.setVisibility(View.GONE);
                                cb5.setVisibility(View.GONE);
                                tv_option1.setVisibility(View.VISIBLE);
                                tv_option2.setVisibility(View.VISIBLE);
                                tv_option3.setVisibility(View.VISIBLE);
                                tv_option4.setVisibility(View.GONE);
                                tv_option5.setVisibility(View.GONE);
                            } else {
                                cb1.setVisibility(View.VISIBLE);
                                cb2.setVisibility(View.VISIBLE);
                                cb3.setVisibility(View.VISIBLE);
                                cb4.setVisibility(View.GONE);
                                cb5.setVisibility(View.GONE);
                                tv_option1.setVisibility(View.GONE);
                                tv_option2.setVisibility(View.GONE);
                                tv_option3.setVisibility(View.GONE);
                                tv_option4.setVisibility(View.GONE);
                                tv_option5.setVisibility(View.GONE);
                            }
                            llquestion.removeAllViews();
                            webviewsetting(wv_questionoptions, result.questiondisplaynew, result.selectedoption, llquestion);
                            llprogressbar.setVisibility(View.GONE);
                            tv_questionnumber.setText(result.questionnumberdisplay);
                            buttonpreviousenabled(result.currentquestion, "1");
                            tv_subenable();

                        } else if (result.noofoptions.equals("4")) {

                            if (result.questiontype.equalsIgnoreCase("MC")) {
                                cb1.setVisibility(View.GONE);
                                cb2.setVisibility(View.GONE);
                                cb3.setVisibility(View.GONE);
                                cb4.setVisibility(View.GONE);
                                cb5.setVisibility(View.GONE);
                                tv_option1.setVisibility(View.VISIBLE);
                                tv_option2.setVisibility(View.VISIBLE);
                                tv_option3.setVisibility(View.VISIBLE);
                                tv_option4.setVisibility(View.VISIBLE);
                                tv_option5.setVisibility(View.GONE);
                            } else {
                                cb1.setVisibility(View.VISIBLE);
                                cb2.setVisibility(View.VISIBLE);
                                cb3.setVisibility(View.VISIBLE);
                                cb4.setVisibility(View.VISIBLE);
                                cb5.setVisibility(View.GONE);
                                tv_option1.setVisibility(View.GONE);
                                tv_option2.setVisibility(View.GONE);
                                tv_option3.setVisibility(View.GONE);
                                tv_option4.setVisibility(View.GONE);
                                tv_option5.setVisibility(View.GONE);
                            }
                            llquestion.removeAllViews();
                            webviewsetting(wv_questionoptions, result.questiondisplaynew, result.selectedoption, llquestion);
                            llprogressbar.setVisibility(View.GONE);
                            tv_questionnumber.setText(result.questionnumberdisplay);
                            buttonpreviousenabled(result.currentquestion, "1");
                            tv_subenable();
                        } else if (result.noofoptions.equals("5")) {
                            if (result.questiontype.equalsIgnoreCase("MC")) {
                                cb1.setVisibility(View.GONE);
                                cb2.setVisibility(View.GONE);
                                cb3.setVisibility(View.GONE);
                                cb4.setVisibility(View.GONE);
                                cb5.setVisibility(View.GONE);
                                tv_option1.setVisibility(View.VISIBLE);
                                tv_option2.setVisibility(View.VISIBLE);
                                tv_option3.setVisibility(View.VISIBLE);
                                tv_option4.setVisibility(View.VISIBLE);
                                tv_option5.setVisibility(View.VISIBLE);
                            } else {
                                cb1.setVisibility(View.VISIBLE);
                                cb2.setVisibility(View.VISIBLE);
                                cb3.setVisibility(View.VISIBLE);
                                cb4.setVisibility(View.VISIBLE);
                                cb5.setVisibility(View.VISIBLE);
                                tv_option1.setVisibility(View.GONE);
                                tv_option2.setVisibility(View.GONE);
                                tv_option3.setVisibility(View.GONE);
                                tv_option4.setVisibility(View.GONE);
                                tv_option5.setVisibility(View.GONE);
                            }
                            llquestion.removeAllViews();
                            webviewsetting(wv_questionoptions, result.questiondisplaynew, result.selectedoption, llquestion);
                            llprogressbar.setVisibility(View.GONE);
                            tv_questionnumber.setText(result.questionnumberdisplay);
                            buttonpreviousenabled(result.currentquestion, "1");
                            tv_subenable();
                        }
                    }
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Controls stay disabled while the request runs. Each error branch and each laid-out
            // question calls tv_subenable to turn them back on.
            llprogressbar.setVisibility(View.VISIBLE);
            tv_subdisable();
            super.onPreExecute();
        }
    }

}
