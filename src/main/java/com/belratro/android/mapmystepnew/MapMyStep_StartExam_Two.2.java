package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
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

    TextView tv_option1, tv_option2, tv_option3, tv_option4, tv_option5;
    TextView tvexamtimer;
    String mqpid, usertestmasterid;
    TextView tv_previous, tv_next, tv_submit;

    String selectedoption, questionimageurl;
    String questiondisplay, optiondisplay1, optiondisplay2, optiondisplay3, optiondisplay4, optiondisplay5,
            optionnumberdisplay2, optionnumberdisplay3, optionnumberdisplay4, optionnumberdisplay5, optionsnumberdisplay;
    String questionid, questiontype, questionnumberdisplay, noofoptions, questiondisplaynew, currentquestion;
    long seconds;
    CountDownTimer countDownTimer;
    String uname, questiondisplaytime, error, qpdescription, qpremainingtime, correctanswermarks, incorrectanswermarks,
            mTotalquestions, mTotdlatime, qplevel, tempcurrentquestion;
    private long totalTimeCountInMilliseconds;
    boolean timerflag = false;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void webviewsettingtwo(WebView wv, String optiondisplay, String questionnumberdisplay2, LinearLayout ll) {
        wv = new WebView(MapMyStep_StartExam_Two.this);
        wv.setVerticalScrollBarEnabled(true);
        wv.setScrollbarFadingEnabled(false);
        ll.addView(wv);

        wv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, // width
                LinearLayout.LayoutParams.MATCH_PARENT)); // height
        wv.getSettings().setJavaScriptEnabled(true);
        // Clears the previous page before the HTML content is loaded.
        wv.loadUrl("about:blank");
        wv.clearCache(false);
        wv.loadDataWithBaseURL(null, optiondisplay, "text/html", "UTF-8", "about:blank");
        wv.setWebViewClient(new webviewclienttask());
        wv.getSettings().setSupportZoom(true);
        wv.setWebChromeClient(new WebChromeClient());

        // Software layering and the zoom settings exist only from API 11. Pinch zoom stays on
        // while the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= 11) {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setDisplayZoomControls(false);
        }
        // Only the values "1" to "5" highlight an option, and any other value leaves the radio
        // images unchanged. A null value throws NullPointerException.
        if (questionnumberdisplay2.equals("1")) {
            tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);


        } else if (questionnumberdisplay2.equals("2")) {
            tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);


        } else if (questionnumberdisplay2.equals("3")) {
            tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);


        } else if (questionnumberdisplay2.equals("4")) {
            tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);


        } else if (questionnumberdisplay2.equals("5")) {
            tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radioon, 0, 0);
        }
    }

    /**
     * Resets the buttons to the mid-exam state, with Submit off and Next on.
     */
    private void btnsubenabled() {
        tv_submit.setEnabled(false);
        tv_next.setEnabled(true);
    }

    private void buttonpreviousenabled(String mTotalquestions, String currentquestion2) {
        // The totals are compared as strings, so "5" and "05" are not treated as equal. On the
        // last question Submit stays available and Next is turned off, while Previous keeps its
        // current state.
        if (mTotalquestions.equalsIgnoreCase(currentquestion2)) {
            tv_submit.setEnabled(true);
            tv_next.setEnabled(false);


        } else {
            tv_submit.setEnabled(true);
            tv_next.setEnabled(true);
            tv_previous.setEnabled(true);
        }

    }

    private void buttonnextenabled(String currentquestion2, String mTotalquestions2) {
        // On the last question Previous is turned off, and on every other question it is turned
        // on.
        if (currentquestion2.equalsIgnoreCase(mTotalquestions2)) {
            tv_previous.setEnabled(false);


        } else {
            tv_previous.setEnabled(true);
        }

    }

    private void setTimer() {
        // Converts the remaining seconds to milliseconds, so "5400" becomes 5,400,000. The product
        // is computed in int before widening to long, so it stays correct only up to 2,147,483
        // seconds. A null or non-numeric qpremainingtime throws NumberFormatException.
        totalTimeCountInMilliseconds = (Integer.parseInt(qpremainingtime)) * 1000;
    }

    private void startTimer() {
        Log.d("qpremainintime", qpremainingtime);

        // Ticks every 500 ms so the display never skips a second. For 3725 s left it shows
        // "01:02:05".
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Marks that the countdown has produced at least one tick.
                timerflag = true;
                seconds = millisUntilFinished / 1000;
                tvexamtimer.setText(String.format("%02d:%02d:%02d", seconds / 3600,
                        (seconds % 3600) / 60,
                        (seconds % 60)));
            }

            @Override
            public void onFinish() {
                // When time runs out, the exam is submitted without any user action.
                new finishExamTaskTwo().execute();
            }
        }.start();
    }

    private class getQuestionByNoTask extends AsyncTask<Void,Void,startexamclass> {

        // SOAP
        private static final String NAMESPACE = "http://tempuri.org/";
        private static final String METHOD_NAME = "GetQuestionbyQno";
        /**
         * The action must equal NAMESPACE plus METHOD_NAME for the service to dispatch the call.
         */
        private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionbyQno" ;
        private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx?op=GetQuestionbyQno";

        startexamclass sec = null;


        // Exception containers
        private Exception networkError;
        private Exception unexpectedError;
        private Exception spareError;
        private Exception hostError;


        @Override
        protected startexamclass doInBackground(Void... params) {

            // Property names must match the service's parameter names exactly, because the server
            // binds arguments by name.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("currentquestion");
            pi.setValue(tempcurrentquestion);
            request.addProperty(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("usertestmasterid");

            pi2.setValue(usertestmasterid);
            request.addProperty(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("qpid");
            pi3.setValue(mqpid);
            request.addProperty(pi3);

            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("totalquestions");

            pi4.setValue(mTotalquestions);
            request.addProperty(pi4);

            PropertyInfo pi5 = new PropertyInfo();
            pi5.setName("Username");
            pi5.setValue(uname);
            request.addProperty(pi5);

            PropertyInfo pi6 = new PropertyInfo();
            pi6.setName("QPRemainingTime2");

            // Sends the whole seconds from the most recent timer tick, not a fresh reading, so the
            // value can lag by up to one tick interval.
            pi6.setValue(seconds);
            request.addProperty(pi6);
            PropertyInfo pi7 = new PropertyInfo();
            pi7.setName("TotalTime");

            pi7.setValue(mTotdlatime);
            request.addProperty(pi7);

            PropertyInfo pi8 = new PropertyInfo();
            pi8.setName("QPRemainingTime1");


            pi8.setValue(qpremainingtime);

            request.addProperty(pi8);


            PropertyInfo piq4 = new PropertyInfo();
            piq4.setName("QPDescription");
            piq4.setValue(qpdescription);
            request.addProperty(piq4);

            PropertyInfo pi9 = new PropertyInfo();
            pi9.setName("CorrectAnswermarks");
            pi9.setValue(correctanswermarks);
            request.addProperty(pi9);

            PropertyInfo piq6 = new PropertyInfo();
            piq6.setName("inCorrectAnswermarks");
            piq6.setValue(incorrectanswermarks);
            request.addProperty(piq6);

            PropertyInfo piq7 = new PropertyInfo();
            piq7.setName("QpLevel");
            piq7.setValue(qplevel);
            request.addProperty(piq7);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);


            // This is a process-wide setting, so it turns off connection reuse for every
            // HttpURLConnection in the app, not just this call.
            System.setProperty("http.keepAlive", "false");
            envelope.setOutputSoapObject(request);
            Log.d("previousexamrequest", String.valueOf(request));
            // ksoap2 needs this flag to encode parameters the way an ASP.NET .asmx service
            // expects.
            envelope.dotNet=true;

            HttpTransportSE androidhttptransport =
                    new HttpTransportSE(URL);
            try {
                androidhttptransport.debug = true;
                // this is the actual part that will call the webservice
                androidhttptransport.call(SOAP_ACTION, envelope);
                // The response is read along the path bodyIn, then property 0, then property 1,
                // then property 0. That last object is a list of rows, each pairing a "values"
                // name with a "Total" value. A different shape fails a cast and ends in the
                // generic Exception catch.
                SoapObject result115 = (SoapObject)envelope.bodyIn;
                SoapObject result4 = (SoapObject)result115.getProperty(0);
                SoapObject result5 = (SoapObject) result4.getProperty(1);
                SoapObject result6 = (SoapObject) result5.getProperty(0);
                Log.d("previousexamresponse", String.valueOf(result6));

                int alert = result6.getPropertyCount();

                for (int i = 0; i < alert; i++) {


                    SoapObject result7 = (SoapObject) result6.getProperty(i);

                    String values = result7.getPrimitivePropertyAsString("values").toString();
                    // Row names are matched case-insensitively, and names not listed here are
                    // ignored. Writing the activity fields from this background thread replaces
                    // what the UI thread will read next.
                    if (values.equalsIgnoreCase("QuestionID")) {

                        questionid = result7.getPrimitivePropertyAsString("Total").toString();
                    } else if (values.equalsIgnoreCase("QuestionDisplayTime")) {
                        questiondisplaytime = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("currentquestion")) {
                        currentquestion = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("QuestionType")) {
                        questiontype = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("questionnumberdisplay")) {
                        questionnumberdisplay = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("noofoptions")) {
                        noofoptions = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("selectedoption")) {
                        selectedoption = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("error")) {
                        error = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("QPDescription")) {
                        qpdescription = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("CorrectAnswermarks")) {
                        correctanswermarks = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("inCorrectAnswermarks")) {
                        incorrectanswermarks = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("QPRemainingTime1")) {
                        qpremainingtime = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("TotalTime")) {
                        mTotdlatime = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("totalquestions")) {
                        mTotalquestions = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("questiondisplaynew")) {
                        questiondisplaynew = result7.getPrimitivePropertyAsString("Total").toString();

                    } else if (values.equalsIgnoreCase("QpLevel")) {
                        qplevel = result7.getPrimitivePropertyAsString("Total").toString();

                    }

                    // The holder is rebuilt after every row from the current fields, so the
                    // returned object reflects all rows read so far. Fields the response never
                    // names, such as the option displays, keep their earlier values. With zero
                    // rows, or a failure before the loop, null is returned.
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
                    sec.questiondisplaynew = questiondisplaynew;
                    sec.qplevel = qplevel;

                }

            } catch (UnknownHostException e) {
                this.hostError = e;
            } catch (SocketTimeoutException e) {
                this.networkError = e;
            } catch (IOException e) {
                this.networkError = e;
            } catch (Exception e) {
                this.unexpectedError = e;
            }
            // Errors are only recorded in the containers and never rethrown, so callers must check
            // them as well as the returned value.
            return sec;


        }


    }

    /**
     * A plain value holder for one question. mtotaltime, mtotalquestions and usertestmasterid are
     * not filled by getQuestionByNoTask.
     */
    private class startexamclass {
        String questionid, questiondisplaytime, currentquestion, questiontype, questionnumberdisplay, qpdescription, correctanswermarks, incorrectanswermarks,
                questiondisplay, questionimageurl, mtotaltime, mtotalquestions, noofoptions, qpremainingtime, questiondisplaynew, qplevel,
                optionsnumberdisplay, optiondisplay1, optionnumberdisplay2, optiondisplay2, optionnumberdisplay3, optiondisplay3,
                optionnumberdisplay4, optiondisplay4, optionnumberdisplay5, optiondisplay5, selectedoption, error, usertestmasterid;

    }

}
