/*
 * Home screen shown after login. It reads the stored user name and first name from the
 * "userlogindetails" preferences and greets the user. It wires each menu text view to open another
 * screen. A background cartTask asks a SOAP web service for the user's cart URL and item count,
 * and stores them in the activity's carturl and cartcount fields. The cart label then shows the
 * count, and tapping the cart hands both values to MapMyStep_Cart. Logging out clears the
 * preferences and returns to MainActivity.
 */
package com.belratro.android.mapmystepnew;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

public class MapMyStep_Login_Home extends ActionBarActivity implements View.OnClickListener {

    /**
     * cartcount and carturl are written by cartTask on its background thread. They stay null until
     * a load succeeds, and both the cart label and the cart click read them.
     */
    String fname, uname, cartcount, carturl;
    SharedPreferences pref;
    TextView tv_mycourses, tv_myreports, tv_faqs, tv_askexpert, tv_usernamedisplay, tv_cart, tv_questionofday, tv_ourproducts;
    private Menu menu;
    boolean flag = false;
    ArrayList<HashMap<String, String>> items;
    Button btnlogout;
    /**
     * Holds the last cart URL parsed. doInBackground returns it, and onPostExecute treats a
     * non-null value as success.
     */
    String tempregresult;
    /**
     * Created and started once per onCreate, because an AsyncTask instance can only execute once.
     * onDestroy relies on it being non-null.
     */
    cartTask task;
    /**
     * Log tag used when reporting cart-load failures.
     */
    private static final String TAG = "registrationexception";
    /**
     * Property names looked up in each row of the cart response.
     */
    private static String KEY_COUNT = "count";
    private static String KEY_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        setContentView(R.layout.loginhome);
        bar.setDisplayShowTitleEnabled(false);
        // Shows the up arrow, whose taps arrive in onOptionsItemSelected as android.R.id.home.
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setIcon(R.drawable.maymystep_logo);
        pref = getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
        // Defaults to an empty string when nothing is stored. The value is still sent as UserName
        // to the cart service.
        uname = pref.getString("uname", "");
        // The welcome line shows the stored first name.
        fname = pref.getString("fname", "");
        tv_mycourses = (TextView) findViewById(R.id.tv_mycourses);
        tv_myreports = (TextView) findViewById(R.id.tv_myreports);
        tv_faqs = (TextView) findViewById(R.id.tv_faq);
        tv_askexpert = (TextView) findViewById(R.id.tv_askexperts);
        tv_usernamedisplay = (TextView) findViewById(R.id.tv_username);
        tv_questionofday = (TextView) findViewById(R.id.tv_questionofday);
        tv_ourproducts = (TextView)findViewById(R.id.tv_ourproducts);
        tv_cart = (TextView) findViewById(R.id.tv_cart);
        tv_usernamedisplay.setText("Welcome: " + fname);
        // onClick
        tv_mycourses.setOnClickListener(this);
        tv_myreports.setOnClickListener(this);
        tv_faqs.setOnClickListener(this);
        tv_askexpert.setOnClickListener(this);
        tv_questionofday.setOnClickListener(this);
        tv_ourproducts.setOnClickListener(this);
        tv_cart.setOnClickListener(this);
        items = new ArrayList<HashMap<String, String>>();
        task = new cartTask();
        task.execute();
    }

    @Override
    protected void onDestroy() {
        // A rotation destroys this activity while the count may still be loading: its dialog
        // goes with it, and its result is not shown on it (the new activity loads its own).
        task.cancel(true);
        // pdbar is built along with the task, so it is never null here. It is dismissed only if
        // the load left it showing.
        if (task.pdbar.isShowing()) {
            task.pdbar.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies menu_logout, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.logout, menu);
        return super.onCreateOptionsMenu(menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent gotoback = new Intent(MapMyStep_Login_Home.this, MainActivity.class);
            // With CLEAR_TOP, if MainActivity is already in the task, every activity above it is
            // closed instead of a second copy being stacked.
            gotoback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(gotoback);
        } else if (item.getItemId() == R.id.menu_logout) {
            // Clearing the whole preferences file removes uname and fname together. commit()
            // writes synchronously, so the data is gone before MainActivity starts.
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();
            Intent back = new Intent(this, MainActivity.class);
            back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(back);
            finish();
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent backpress = new Intent(this, MainActivity.class);
        backpress.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backpress);
        // The superclass call finishes this activity after MainActivity has been started.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each branch starts one screen with CLEAR_TOP. For example, the view with id tv_faq
        // starts MapMyStep_Edit_Profile.
        if (v.getId() == R.id.tv_mycourses) {
            Intent mycrs = new Intent(MapMyStep_Login_Home.this, MapMyStep_MyCourses.class);
            mycrs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mycrs);
        } else if (v.getId() == R.id.tv_myreports) {
            Intent myrpt = new Intent(MapMyStep_Login_Home.this, MapMyStep_MyReports.class);
            myrpt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myrpt);
        } else if (v.getId() == R.id.tv_faq) {
            Intent faqp = new Intent(MapMyStep_Login_Home.this, MapMyStep_Edit_Profile.class);
            faqp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(faqp);
        } else if (v.getId() == R.id.tv_askexperts) {
            Intent expert = new Intent(MapMyStep_Login_Home.this, MapMyStep_AskExpert.class);
            expert.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(expert);
        } else if (v.getId() == R.id.tv_questionofday) {
            Intent questionofday = new Intent(MapMyStep_Login_Home.this, MapMyStep_QuestionOfDay_Activity.class);
            questionofday.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(questionofday);
        } else if (v.getId() == R.id.tv_ourproducts) {
            Intent products = new Intent(MapMyStep_Login_Home.this,MapMyStep_Our_Products.class);
            products.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(products);
        } else if (v.getId() == R.id.tv_cart) {
            Intent cartobj = new Intent(MapMyStep_Login_Home.this,MapMyStep_Cart.class);
            cartobj.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Both extras are null if the cart task has not finished or failed. MapMyStep_Cart
            // then receives no URL or count.
            cartobj.putExtra("carturl",carturl);
            cartobj.putExtra("cartcount",cartcount);
            startActivity(cartobj);
        }
    }

    //Get the cart url and item count for the user

    private class cartTask extends AsyncTask<Void, Void, String> {

        /**
         * Service endpoint built from the site address and the GetCartCount operation of
         * ws_register.asmx.
         */
        private final String URL = Ipsum.siteAddress + "app/ws_register.asmx?op=GetCartCount";
        private static final String NAMESPACE = "http://tempuri.org/";
        private static final String METHOD_NAME = "GetCartCount";
        private static final String SOAP_ACTION = "http://tempuri.org/GetCartCount";
        /**
         * Each field records one kind of failure caught in doInBackground. onPostExecute checks
         * them in turn to choose a message.
         */
        private Exception networkException, hostException, indexException, unexpectedException;
        ProgressDialog pdbar = new ProgressDialog(MapMyStep_Login_Home.this);

        @Override
        protected String doInBackground(Void... params) {
            SoapObject s_request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo user = new PropertyInfo();
            user.setName("UserName");
            user.setValue(uname);
            s_request.addProperty(user);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Turns off persistent HTTP connections for the platform's URL connections, so each
            // call opens a fresh one.
            System.setProperty("http.keepAlive", "false");
            envelope.setOutputSoapObject(s_request);
            // Makes ksoap2 serialize the request in the form .NET ASMX services expect.
            envelope.dotNet = true;
            HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
            try {
                // Keeps request and response dumps on the transport.
                androidhttptransport.debug = true;
                androidhttptransport.call(SOAP_ACTION, envelope);
                // Walks a fixed shape: body, its property 0, that object's property 1, then its
                // property 0 as the set of rows. A different shape throws a ClassCastException or
                // an index exception, which the handlers below record.
                SoapObject response = (SoapObject) envelope.bodyIn;
                SoapObject compresp = (SoapObject) response.getProperty(0);
                SoapObject compresp2 = (SoapObject) compresp.getProperty(1);
                SoapObject alertset = (SoapObject) compresp2.getProperty(0);
                int alert = alertset.getPropertyCount();

                // Every row overwrites carturl and cartcount, so the last row wins. With rows
                // counting "2" then "5", the label shows Cart(5). With no rows, tempregresult
                // stays null.
                for (int i = 0; i < alert; i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    SoapObject alertrespset = (SoapObject) alertset.getProperty(i);
                    if (response != null) {
                        carturl = alertrespset.getPropertyAsString(KEY_URL);
                        cartcount = alertrespset.getPropertyAsString(KEY_COUNT);
                        tempregresult = carturl;
                    }
                }
            } catch (UnknownHostException ex){
                // UnknownHostException is a subclass of IOException, so this clause must come
                // before the IOException one for a missing host to be reported separately.
                hostException = ex;
            } catch (ArrayIndexOutOfBoundsException ex){
                // ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException, so
                // the narrower clause has to come first for both to compile.
                indexException = ex;
            } catch (IndexOutOfBoundsException ex){
                indexException = ex;
            } catch (SocketTimeoutException ex){
                // SocketTimeoutException is also an IOException. Both end up as networkException,
                // which shows the same message.
                networkException = ex;
            } catch (IOException ex){
                networkException = ex;
            } catch (Exception ex) {
                unexpectedException = ex;
            }
            // A non-null URL here signals success to onPostExecute.
            return tempregresult;
        }

        /**
         * Runs on the UI thread, and only if the task was not cancelled. After onDestroy cancels
         * the task, this method is skipped. The order of checks is: host failure, then other
         * network failure, then any other exception, then success. Every branch dismisses the
         * progress dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            if(hostException != null)
            {
                if(pdbar.isShowing())
                {
                    pdbar.dismiss();
                }
                Log.d(TAG, String.valueOf(hostException));
                new AlertDialog.Builder(MapMyStep_Login_Home.this).setMessage("Check Internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
            else if(networkException !=null)
            {
                if(pdbar.isShowing())
                {
                    pdbar.dismiss();
                }
                Log.d(TAG, String.valueOf(networkException));
                new AlertDialog.Builder(MapMyStep_Login_Home.this).setMessage("Unable to connect to network try again...").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
            else if(unexpectedException !=null)
            {
                if(pdbar.isShowing())
                {
                    pdbar.dismiss();
                }
                // Unexpected failures, such as a response of the wrong shape, are only logged. The
                // cart label keeps its layout text.
                Log.d(TAG, String.valueOf(unexpectedException));
            }
            else if(result !=null) {
                if(pdbar.isShowing())
                {
                    pdbar.dismiss();
                }
                // With a count of "3", the label reads Cart(3).
                tv_cart.setText("Cart("+cartcount+")");
            }
            else if(pdbar.isShowing())
            {
                pdbar.dismiss();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts. The dialog stays up until
            // onPostExecute or onDestroy dismisses it.
            pdbar.setMessage("loading please wait....");
            pdbar.show();
            super.onPreExecute();
        }
    }
}
