/*
 * Collects a new student's details on a form and submits them to a SOAP web service in the
 * background. The country and state fields autocomplete from Ipsum lists. The class button runs
 * getClassIds, which fetches class name and ID pairs and shows them in a pick list; choosing one
 * sets the button text and stores the ID in tempclass. The register link checks the form and then
 * starts registrationTask, which sends the fields with tempclass and, on a "success" reply, opens
 * MapMyStep_Login. Each task stores caught exceptions in its own fields, and its onPostExecute
 * reads them on the UI thread to choose a dialog or toast.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MapMyStep_Register extends ActionBarActivity {
    EditText et_username, et_password, et_confirmpassword, et_mobile, et_fname;
    TextView tv_register, tv_reset;
    EditText et_city;
    EditText et_state;
    Spinner sp_gender;
    Button sp_class;
    /**
     * tempregresult holds the Register reply text, written in the background and read in
     * onPostExecute; tempclass holds the ClassID picked in the class dialog and is written
     * together with the button's text.
     */
    String tempregresult, tempclass;
    String tempvalue;
    String stateres, tempresult;
    AutoCompleteTextView sp_country, sp_state;
    /**
     * The spinner shows these strings in this order, and the selected string itself is sent as the
     * Gender value.
     */
    String genderarray[] = {"Male", "Female"};
    /**
     * These keys name the entries in each class row map, and the SimpleAdapter binds KEY_CLASSNAME
     * to the row text, so the map writer and the adapter must use the same keys.
     */
    static final String KEY_CLASSNAME = "ClassName";
    static final String KEY_CLASSID = "ClassID";
    /**
     * Tag for Log.d output of exceptions caught by the tasks.
     */
    private static final String TAG = "registrationexception";
    ArrayList<String> listone = new ArrayList<String>();
    private ArrayList<String> arrayList = new ArrayList<String>();
    private ArrayList<String> arrayList1 = new ArrayList<String>();

    /**
     * Suppression covers the raw ArrayAdapter used for the gender spinner; onCreate only wires
     * views and listeners, and no network call starts until the user taps.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        // Keeps the soft keyboard hidden when the screen first opens, even though a text field may
        // take focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setContentView must come before every findViewById below, or those lookups return null.
        setContentView(R.layout.register_auto);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setIcon(R.drawable.maymystep_logo);

        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirmpassword = (EditText) findViewById(R.id.et_confirmpassword);
        et_fname = (EditText) findViewById(R.id.et_firstname);
        et_mobile = (EditText) findViewById(R.id.et_phonenumber);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        et_state = (EditText) findViewById(R.id.et_state);
        sp_gender = (Spinner) findViewById(R.id.sp_gender);
        sp_class = (Button) findViewById(R.id.sp_class);
        sp_country = (AutoCompleteTextView) findViewById(R.id.actv_country);
        sp_state = (AutoCompleteTextView) findViewById(R.id.actv_state);
        et_city = (EditText) findViewById(R.id.et_city);
        ArrayAdapter gadapter = new ArrayAdapter(this,
                R.layout.textviewinflater, genderarray);
        sp_gender.setAdapter(gadapter);

        // AutoComplete Country Adapter...
        ArrayAdapter<String> cadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, Ipsum.countries);
        // AutoComplete State Adapter...
        ArrayAdapter<String> sadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, Ipsum.stateslist);
        sp_country.setAdapter(cadapter);
        sp_state.setAdapter(sadapter);
        // Suggestions appear only after at least two characters are typed in either field.
        sp_country.setThreshold(2);
        sp_state.setThreshold(2);
        sp_country.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Writes the chosen suggestion's text into the field, so the submitted value is
                // the list entry's string.
                sp_country.setText(parent.getItemAtPosition(position)
                        .toString());
            }
        });
        sp_state.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                sp_state.setText(parent.getItemAtPosition(position).toString());
            }
        });

        sp_class.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task object is created on each tap because an AsyncTask instance can be
                // executed only once.
                new getClassIds().execute();
            }
        });

        tv_register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed, so a field holding only spaces counts as empty; the class
                // button is compared untrimmed to its placeholder, so "Select Class" means no
                // class was picked yet.
                if (et_username.getText().toString().trim().equals("")
                        || et_password.getText().toString().trim().equals("")
                        || et_confirmpassword.getText().toString().trim()
                        .equals("")
                        || et_fname.getText().toString().trim().equals("")
                        || et_mobile.getText().toString().trim().equals("")
                        || et_city.getText().toString().trim().equals("")
                        || sp_country.getText().toString().trim().equals("")
                        || sp_state.getText().toString().trim().equals("")
                        || sp_class.getText().toString().equals(
                        "Select Class")) {
                    Toast.makeText(MapMyStep_Register.this,
                            "Field cannot be empty", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Both passwords are trimmed before comparing, so "abc " and "abc" are treated
                    // as equal, and the trimmed password is also what gets sent.
                    if (!et_password.getText().toString().trim()
                            .equals(et_confirmpassword.getText().toString().trim()))
                        Toast.makeText(MapMyStep_Register.this,
                                "passwords should be equal", Toast.LENGTH_SHORT)
                                .show();
                    else if (!Ipsum.isValidEmail(et_username.getText().toString().trim())) {
                        Toast.makeText(MapMyStep_Register.this, "please enter valid email"
                                , Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached only when every field is filled, a class is chosen, the
                        // passwords match and the email passes Ipsum.isValidEmail.
                        new registrationTask().execute();
                    }
                }
            }
        });
        tv_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the text fields and restores the class placeholder; the gender
                // spinner selection and tempclass are left as they were.
                et_username.setText("");
                et_password.setText("");
                et_confirmpassword.setText("");
                et_fname.setText("");
                et_mobile.setText("");
                et_city.setText("");
                sp_country.setText("");
                sp_state.setText("");
                // Restoring the placeholder makes the register check treat the class as unchosen
                // again.
                sp_class.setText("Select Class");
                et_username.requestFocus();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home arrow behaves like the back key, and the item is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the list of classes from the service; it takes no input and returns one map per
     * class with KEY_CLASSNAME and KEY_CLASSID entries.
     */
    private class getClassIds extends
            AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        /**
         * The endpoint is built from Ipsum.siteAddress plus the service path and operation.
         */
        private final String URL = Ipsum.siteAddress + "app/ws_register.asmx?op=GetClassIds";
        private static final String SOAP_ACTION = "http://tempuri.org/GetClassIds";
        private static final String METHOD_NAME = "GetClassIds";
        private static final String NAMESPACE = "http://tempuri.org/";
        /**
         * Shown in onPreExecute and dismissed at the start of every onPostExecute branch.
         */
        ProgressDialog pd = new ProgressDialog(MapMyStep_Register.this);
        /**
         * Each field records one kind of failure from doInBackground; onPostExecute runs after it
         * finishes, so the values set there are visible on the UI thread.
         */
        private Exception networkException;
        private Exception unexpectedException;
        private Exception indexException;
        private Exception unknownHostException;

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
            // The request carries no parameters, only the method name and namespace.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Turns off HTTP keep-alive through a process-wide system property, so it affects
            // every later connection in the app, not just this call.
            java.lang.System.setProperty("http.keepAlive", "false");
            envelope.setOutputSoapObject(request);
            // dotNet = true makes ksoap2 use the encoding an ASMX-style .NET service expects.
            envelope.dotNet = true;
            HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
            try {
                androidhttptransport.debug = true;
                androidhttptransport.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                // The class rows are reached through body, then property 0, then its property 1,
                // then that object's property 0, whose children are one per class; a different
                // reply shape makes these casts or indexes throw and lands in a catch below.
                SoapObject resultOne = (SoapObject) response.getProperty(0);
                SoapObject allAlerts = (SoapObject) ((SoapObject)
                        resultOne.getProperty(1)).getProperty(0);
                int alert = allAlerts.getPropertyCount();
                // For example, with three child objects the loop adds three maps, each with that
                // child's ClassName and ClassID strings.
                for (int i = 0; i < alert; i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
                    if (response != null) {
                        String classname = alertOne.getPrimitivePropertyAsString(
                                "ClassName").toString();
                        String classid = alertOne.getPrimitivePropertyAsString(
                                "ClassID").toString();
                        map.put(KEY_CLASSNAME, classname);
                        map.put(KEY_CLASSID, classid);
                        items.add(map);
                    }
                }
            } catch (UnknownHostException e) {
                unknownHostException = e;
            } catch (ArrayIndexOutOfBoundsException e) {
                indexException = e;
            } catch (IndexOutOfBoundsException e) {
                indexException = e;
            } catch (SocketTimeoutException e) {
                networkException = e;
            } catch (IOException e) {
                networkException = e;
            } catch (Exception e) {
                unexpectedException = e;
            }
            // Whatever rows were gathered are returned even after an exception, so the list may be
            // empty or partial.
            return items;
        }

        /**
         * Host and network failures show an alert whose Ok button leaves this screen; every other
         * outcome, including index or unexpected exceptions, opens the class pick dialog with the
         * returned list.
         */
        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
            if (unknownHostException != null) {
                if (pd.isShowing())
                    pd.dismiss();
                Log.d(TAG, String.valueOf(unknownHostException));
                new AlertDialog.Builder(MapMyStep_Register.this)
                        .setMessage("Check Internet connection")
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        // Calls the activity's inherited back handling, which
                                        // closes the registration screen after the alert is
                                        // acknowledged.
                                        MapMyStep_Register.super.onBackPressed();
                                    }
                                }).show();
            } else if (networkException != null) {
                if (pd.isShowing())
                    pd.dismiss();
                new AlertDialog.Builder(MapMyStep_Register.this)
                        .setMessage("Unable to connect to network try again...")
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        MapMyStep_Register.super.onBackPressed();
                                    }
                                }).show();
            } else {
                if (pd.isShowing())
                    pd.dismiss();
                // Uses a custom style without a title bar; the list layout supplies its own header
                // text instead.
                final Dialog dialog = new Dialog(MapMyStep_Register.this, R.style.CustomDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.list_view);
                TextView tv_dialogHeader = (TextView) dialog
                        .findViewById(R.id.tv_dialoglistheader);
                tv_dialogHeader.setText("Select class");
                ListView lv = (ListView) dialog.findViewById(R.id.listView1);
                // Only the class name is bound to each row; the ID stays in the map and is read on
                // click.
                String[] from = {KEY_CLASSNAME};
                int[] to = {R.id.tv_text_classnames};
                ListAdapter adapter = new SimpleAdapter(MapMyStep_Register.this, result,
                        R.layout.textclassinflater, from, to);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The adapter is backed by result itself, so position indexes the same
                        // list; tapping the third row sets the button to result.get(2)'s ClassName
                        // and tempclass to its ClassID.
                        String temp = result.get(position).get(KEY_CLASSNAME);
                        tempclass = result.get(position).get(KEY_CLASSID);
                        sp_class.setText(temp);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress dialog is visible
            // during the fetch.
            pd.setMessage("please wait loading classes...");
            pd.show();
            super.onPreExecute();
        }
    }

    /**
     * Sends the form to the Register operation and returns the service's reply text.
     */
    private class registrationTask extends AsyncTask<Void, Void, String> {
        private final String URL = Ipsum.siteAddress + "app/ws_register.asmx?op=Register";
        private static final String SOAP_ACTION = "http://tempuri.org/Register";
        private static final String METHOD_NAME = "Register";
        private static final String NAMESPACE = "http://tempuri.org/";
        /**
         * Shown in onPreExecute and dismissed in each onPostExecute branch before any message
         * appears.
         */
        ProgressDialog pdbar = new ProgressDialog(MapMyStep_Register.this);
        private Exception networkException;
        private Exception unexpectedException;
        private Exception indexException;
        private Exception unknownHostException;

        @Override
        protected String doInBackground(Void... params) {
            // Parameters are added in order Email, password, Firstname, Country, State, City,
            // Mobile, ClassId, Gender, and each name must match what the service operation
            // expects.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("Email");
            pi.setValue(et_username.getText().toString().trim());
            request.addProperty(pi); // username...
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("password");
            pi1.setValue(et_password.getText().toString().trim());
            request.addProperty(pi1);
            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("Firstname");
            pi2.setValue(et_fname.getText().toString().trim()); // Student Name
            // field...
            request.addProperty(pi2);
            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("Country");
            pi3.setValue(sp_country.getText().toString().trim());
            request.addProperty(pi3);
            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("State");
            pi4.setValue(sp_state.getText().toString().trim());
            request.addProperty(pi4);
            PropertyInfo pi5 = new PropertyInfo();
            pi5.setName("City");
            pi5.setValue(et_city.getText().toString().trim());
            request.addProperty(pi5);
            PropertyInfo pi6 = new PropertyInfo();
            pi6.setName("Mobile");
            pi6.setValue(et_mobile.getText().toString().trim());
            request.addProperty(pi6);
            PropertyInfo pi8 = new PropertyInfo();
            pi8.setName("ClassId");
            // tempclass is the ID stored when the class was picked, not the name shown on the
            // button.
            pi8.setValue(tempclass);
            request.addProperty(pi8);
            PropertyInfo pi9 = new PropertyInfo();
            pi9.setName("Gender");
            // Sends the selected spinner string, "Male" or "Female".
            pi9.setValue(sp_gender.getSelectedItem().toString());
            request.addProperty(pi9);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            java.lang.System.setProperty("http.keepAlive", "false");
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
            try {
                androidhttptransport.debug = true;
                androidhttptransport.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                // The first body property, as text, becomes the reply; when an exception is caught
                // this assignment is skipped and tempregresult keeps its previous value.
                tempregresult = response.getProperty(0).toString();
            } catch (UnknownHostException e) {
                unknownHostException = e;
            } catch (ArrayIndexOutOfBoundsException e) {
                indexException = e;
            } catch (IndexOutOfBoundsException e) {
                indexException = e;
            } catch (SocketTimeoutException e) {
                networkException = e;
            } catch (IOException e) {
                networkException = e;
            } catch (Exception e) {
                unexpectedException = e;
            }
            return tempregresult;
        }

        /**
         * Branches are checked in order: unknown host, network, unexpected, index, then the reply
         * itself, so only the first recorded exception decides the message.
         */
        @Override
        protected void onPostExecute(final String result) {
            if (unknownHostException != null) {
                if (pdbar.isShowing())
                    pdbar.dismiss();
                Log.d(TAG, String.valueOf(unknownHostException));
                new AlertDialog.Builder(MapMyStep_Register.this)
                        .setMessage("Check Internet connection")
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The keyboard is hidden as the alert is acknowledged;
                                        // here the user stays on the form to try again.
                                        Ipsum.hideSoftKeyboard(MapMyStep_Register.this, tv_register);
                                        dialog.dismiss();
                                    }
                                }).show();
            } else if (networkException != null) {
                if (pdbar.isShowing())
                    pdbar.dismiss();
                Log.d(TAG, String.valueOf(networkException));
                new AlertDialog.Builder(MapMyStep_Register.this)
                        .setMessage("Unable to connect to network try again...")
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Ipsum.hideSoftKeyboard(MapMyStep_Register.this, tv_register);
                                        dialog.dismiss();
                                    }
                                }).show();
            } else if (unexpectedException != null) {
                if (pdbar.isShowing())
                    pdbar.dismiss();
                Ipsum.hideSoftKeyboard(MapMyStep_Register.this, tv_register);
                // An unexpected exception is only logged, with no message shown to the user.
                Log.d(TAG, String.valueOf(unexpectedException));
            } else if (indexException != null) {
                if (pdbar.isShowing())
                    pdbar.dismiss();
                Ipsum.hideSoftKeyboard(MapMyStep_Register.this, tv_register);
                Toast.makeText(MapMyStep_Register.this, "No Data Available",
                        Toast.LENGTH_SHORT).show();
            } else {
                if (pdbar.isShowing())
                    pdbar.dismiss();
                // Compared ignoring case, so "Success" or "SUCCESS" also count as a successful
                // registration.
                if (tempregresult.equalsIgnoreCase("success")) {
                    Ipsum.hideSoftKeyboard(MapMyStep_Register.this, tv_register);
                    Toast.makeText(MapMyStep_Register.this,
                            "Student successfully registered",
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MapMyStep_Register.this, MapMyStep_Login.class);
                    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing login screen
                    // in the task, and finish() then removes this screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Ipsum.hideSoftKeyboard(MapMyStep_Register.this, tv_register);
                    // Any other reply from the service is shown to the user verbatim as the error
                    // message.
                    Toast.makeText(MapMyStep_Register.this, result,
                            Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground starts, so the dialog covers the whole
            // request.
            pdbar.setMessage("please wait....");
            pdbar.show();
            super.onPreExecute();
        }
    }
}
