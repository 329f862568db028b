package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

@SuppressLint("DefaultLocale")
public class MapMyStep_StartExam_Two extends ActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    LinearLayout llquestionprogressbar, llquestion;

    WebView wv_questionoptions;

    Context mcontext;

    String questiontype, noofoptions, currentquestion;

    String questionnumberdisplay, questiondisplaynew;

    String selectedoption, error;

    CheckBox cb1, cb2, cb3, cb4, cb5;

    TextView tv_questionnumber, tv_option1, tv_option2, tv_option3, tv_option4, tv_option5, tv_next;

    /**
     * Reset to "0" each time a new question is shown.
     */
    String tempreturn = "0";

    int count = 0;

    /**
     * These flags are cleared together with count whenever a new question is displayed.
     */
    private Boolean bool = false, bool1 = false, bool2 = false, bool3 = false, bool4 = false;

    /**
     * Holds one question response. Every field, including counts and numbers, is a String and is
     * compared as text.
     */
    private class startexamclass {

        String correctanswermarks;

        String incorrectanswermarks;

        String mtotaltime;

        String qpdescription;

        String qplevel;

        String qpremainingtime;

        String questiondisplay;

        String questiondisplaytime;

        String questionid;

        String questionimageurl;

        String usertestmasterid;

        String currentquestion;

        String mtotalquestions;

        String questiontype;

        String questionnumberdisplay;

        String questiondisplaynew;

        String optionsnumberdisplay;

        String optiondisplay1;

        String optionnumberdisplay2;

        String optiondisplay2;

        String optionnumberdisplay3;

        String optiondisplay3;

        String optionnumberdisplay4;

        String optiondisplay4;

        String optionnumberdisplay5;

        String optiondisplay5;

        /**
         * Expected as "3", "4" or "5". No other value is rendered.
         */
        String noofoptions;

        String selectedoption;

        String error;

    }


    //Next Question

    private class NextQuestionTask extends AsyncTask<Void, Void, startexamclass> {

        /**
         * Each slot stands for one failure kind, and onPostExecute reports them in declaration
         * order.
         */
        private Exception connectionError;

        private Exception networkError;

        private Exception loggedError;

        private Exception progressError;

        @Override
        protected void onPostExecute(startexamclass mtopics) {


            // The four exception slots are checked in this fixed order and only the first non-null
            // one is handled. The question result is read only when all four are null, so in that
            // case mtopics and its error field must be non-null, because both are dereferenced
            // without a check.
            if (connectionError != null) {


                tv_subenable();


                Log.d("startexam exception", String.valueOf(connectionError));


                AlertDialog.Builder alertnetworkerror = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
                // The dialog is not cancelable, so Ok is the only way out. If MapMyStep_MyCourses
                // is already in the back stack, FLAG_ACTIVITY_CLEAR_TOP finishes every activity
                // above it, including this one.
                alertnetworkerror.setCancelable(false);
                alertnetworkerror.setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent in = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);

                        dialog.dismiss();
                    }
                }).show();

            } else if (networkError != null) {

                tv_subenable();
                Log.d("startexam exception", String.valueOf(networkError));


                AlertDialog.Builder alertnetworkerror = new AlertDialog.Builder(MapMyStep_StartExam_Two.this);
                alertnetworkerror.setCancelable(false);
                alertnetworkerror.setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent in = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);

                        dialog.dismiss();
                    }
                }).show();

            } else if (loggedError != null) {

                // A logged error is only written to the log. The user stays on the current
                // question with the controls re-enabled and no dialog.
                tv_subenable();

                Log.d("startexam exception", String.valueOf(loggedError));

            } else if (progressError != null) {

                tv_subenable();
                // Only this path hides the progress bar. The other branches leave
                // llquestionprogressbar as it was.
                llquestionprogressbar.setVisibility(View.GONE);

            } else {

                // "Questions Error" re-enables the controls but keeps the current question.
                // Matching is case-insensitive here and for "Test Not Completed".
                if (mtopics.error.equalsIgnoreCase("Questions Error")) {

                    tv_subenable();

                    btnsubenabled();

                } else if (mtopics.error.equalsIgnoreCase("Test Not Completed")) {

                    if (mtopics.questiontype.equalsIgnoreCase("TF")) {

                        tv_subenable();


                        // Every checkbox, counter and flag is cleared before the new question is
                        // drawn, so selections from the previous question never carry over.
                        // tempreturn goes back to its initial "0".
                        cb1.setChecked(false);
                        cb2.setChecked(false);
                        cb3.setChecked(false);
                        cb4.setChecked(false);
                        cb5.setChecked(false);
                        count = 0;
                        bool = false;
                        bool1 = false;
                        bool2 = false;
                        bool3 = false;
                        bool4 = false;
                        tempreturn = "0";

                        // The second argument is the top slot, so the radiooff image sits above
                        // each option's text. All five are reset, including options that are
                        // hidden next.
                        tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                        tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                        tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                        tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                        tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);

                        cb1.setVisibility(View.GONE);
                        cb2.setVisibility(View.GONE);
                        cb3.setVisibility(View.GONE);
                        cb4.setVisibility(View.GONE);
                        cb5.setVisibility(View.GONE);
                        tv_option1.setVisibility(View.VISIBLE);
                        tv_option2.setVisibility(View.VISIBLE);
                        // A TF question always shows exactly two radio-style options, and the
                        // checkboxes stay hidden.
                        tv_option3.setVisibility(View.GONE);
                        tv_option4.setVisibility(View.GONE);
                        tv_option5.setVisibility(View.GONE);

                        // The container is emptied before webviewsettingtwo receives it, so
                        // nothing from the previous question remains in llquestion.
                        llquestion.removeAllViews();

                        webviewsettingtwo(wv_questionoptions, mtopics.questiondisplaynew, mtopics.selectedoption, llquestion);

                        tv_questionnumber.setText(mtopics.questionnumberdisplay);
                        tv_next.setEnabled(true);

                        // This runs after tv_next is enabled, so any state it sets on tv_next
                        // takes precedence over that line.
                        buttonnextenabled(mtopics.currentquestion, mtopics.mtotalquestions);

                    } else {

                        tv_subenable();


                        // A questiontype other than TF, MC or MMC falls through with only
                        // tv_subenable applied and no change to the displayed question.
                        if (mtopics.questiontype.equalsIgnoreCase("MC") || mtopics.questiontype.equalsIgnoreCase("MMC")) {

                            // Option counts are compared as exact strings, so only "3", "4" and
                            // "5" match. Any other value, such as "2" or " 4", matches no branch:
                            // the previous question stays on screen and only tv_subenable has run.
                            if (mtopics.noofoptions.equals("3")) {

                                cb1.setChecked(false);
                                cb2.setChecked(false);
                                cb3.setChecked(false);
                                cb4.setChecked(false);
                                cb5.setChecked(false);
                                count = 0;
                                bool = false;
                                bool1 = false;
                                bool2 = false;
                                bool3 = false;
                                bool4 = false;
                                tempreturn = "0";

                                tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);

                                // MC shows the tv_option views, while MMC shows the same number of
                                // checkboxes with every tv_option hidden. For example, noofoptions
                                // "4" with MMC makes cb1 to cb4 visible and cb5 gone.
                                if (mtopics.questiontype.equalsIgnoreCase("MC")) {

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

                                webviewsettingtwo(wv_questionoptions, mtopics.questiondisplaynew, mtopics.selectedoption, llquestion);

                                tv_questionnumber.setText(mtopics.questionnumberdisplay);
                                tv_next.setEnabled(true);

                                buttonnextenabled(mtopics.currentquestion, mtopics.mtotalquestions);

                            } else if (mtopics.noofoptions.equals("4")) {

                                cb1.setChecked(false);
                                cb2.setChecked(false);
                                cb3.setChecked(false);
                                cb4.setChecked(false);
                                cb5.setChecked(false);
                                count = 0;
                                bool = false;
                                bool1 = false;
                                bool2 = false;
                                bool3 = false;
                                bool4 = false;
                                tempreturn = "0";

                                tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);

                                if (mtopics.questiontype.equalsIgnoreCase("MC")) {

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

                                webviewsettingtwo(wv_questionoptions, mtopics.questiondisplaynew, mtopics.selectedoption, llquestion);

                                tv_questionnumber.setText(mtopics.questionnumberdisplay);
                                tv_next.setEnabled(true);

                                buttonnextenabled(mtopics.currentquestion, mtopics.mtotalquestions);

                            } else if (mtopics.noofoptions.equals("5")) {

                                cb1.setChecked(false);
                                cb2.setChecked(false);
                                cb3.setChecked(false);
                                cb4.setChecked(false);
                                cb5.setChecked(false);
                                count = 0;
                                bool = false;
                                bool1 = false;
                                bool2 = false;
                                bool3 = false;
                                bool4 = false;
                                tempreturn = "0";

                                tv_option1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);
                                tv_option5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radiooff, 0, 0);

                                if (mtopics.questiontype.equalsIgnoreCase("MC")) {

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

                                webviewsettingtwo(wv_questionoptions, mtopics.questiondisplaynew, mtopics.selectedoption, llquestion);

                                tv_questionnumber.setText(mtopics.questionnumberdisplay);
                                tv_next.setEnabled(true);

                                buttonnextenabled(mtopics.currentquestion, mtopics.mtotalquestions);

                            }
                        }
                    }
                } else {

                    tv_subenable();


                    // This dialog uses mcontext rather than the activity reference, so mcontext
                    // must be an Activity context by now, because an application context cannot
                    // host a dialog.
                    AlertDialog.Builder alertstartexamerror = new AlertDialog.Builder(mcontext);
                    alertstartexamerror.setCancelable(false);
                    // The server's error text is shown to the user verbatim. Unlike the network
                    // dialogs, this path calls finish() itself after navigating away.
                    alertstartexamerror.setMessage(mtopics.error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent in = new Intent(MapMyStep_StartExam_Two.this, MapMyStep_MyCourses.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);

                            finish();
                        }
                    }).show();
                }

            }

            // Called after all UI updates for the result are done.
            super.onPostExecute(mtopics);
        }


    }

}
