/*
 * Runs the login screen: a sign-in form, a link to registration and an inline forgot-password
 * panel. Sign-in and the password reminder each make one SOAP call inside an AsyncTask. In each
 * task, onPreExecute shows a progress dialog and doInBackground builds the request from the form
 * fields. doInBackground also stores any exception in a field instead of throwing, and
 * onPostExecute checks those fields in a fixed order before it reads the result. A successful
 * login saves the username, the Ipsum.encrypt output of the password, the email and the first name
 * in the "userlogindetails" preferences, then replaces this screen with MapMyStep_Login_Home.
 */
package com.belratro.android.mapmystepnew;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapMyStep_Login extends ActionBarActivity implements View.OnClickListener
{
    /**
     * Same text the task handlers pass as a literal to Log.d.
     */
    private static final String TAG = "loginexception";
    EditText etusername,etpassword,et_forgot;
    TextView tvsignin,tvsignup,tv_forgotpassword,tv_send;
    /**
     * Set only on a successful login, from the form and the server reply, just before they are
     * written to preferences.
     */
    String uname,upassword,fname,uemail;
    /**
     * Inline forgot-password panel; the forgot link shows it, and only the OK button of a
     * successful reminder hides it again.
     */
    LinearLayout ll_forgotdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ActionBar bar=getSupportActionBar();
        // Keeps the keyboard closed when the screen first gets focus, even though the form has
        // input fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.login);
        bar.setDisplayShowTitleEnabled(false);
        // Pressing the up arrow reaches onOptionsItemSelected as android.R.id.home, which is
        // handled as a back press.
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setIcon(R.drawable.maymystep_logo);
        etusername=(EditText)findViewById(R.id.et_username);
        etpassword=(EditText)findViewById(R.id.et_password);
        tvsignin=(TextView)findViewById(R.id.tv_signin);
        tvsignup=(TextView)findViewById(R.id.tv_signup);
        tv_forgotpassword=(TextView)findViewById(R.id.tv_forgotpassword);
        ll_forgotdialog=(LinearLayout)findViewById(R.id.ll_forgotdialog);
        et_forgot=(EditText)findViewById(R.id.et_forgot);
        tv_send=(TextView)findViewById(R.id.tv_send);


        tv_forgotpassword.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        // Giving the panel a listener makes it clickable, so taps on it are consumed even though
        // onClick has no branch for its id.
        ll_forgotdialog.setOnClickListener(this);
        tvsignin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                   // Both fields are trimmed before the check, so input of only spaces counts as
                   // empty: a username of "  " shows the toast and sends nothing.
                   if(!etusername.getText().toString().trim().equals("") && !etpassword.getText().toString().trim().equals(""))
                   {
                       // Each tap creates a fresh task with its own progress dialog and exception
                       // slots; an AsyncTask instance can only be executed once.
                       new loginTask().execute();
                   }
                   else
                   {
                       Toast.makeText(MapMyStep_Login.this,"fields cannot be empty",Toast.LENGTH_SHORT).show();
                   }
            }
        });
        tvsignup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(MapMyStep_Login.this, MapMyStep_Register.class);
                // If the registration screen is already in the task's stack, CLEAR_TOP closes the
                // activities above it instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
	}
	
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		  switch(item.getItemId())
		  {
		     // After the back press the switch has no break or return, so
		     // super.onOptionsItemSelected still runs.
		     case android.R.id.home:
    		 super.onBackPressed();

	    }
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onClick(View view)
    {
        if(view.getId()==R.id.tv_forgotpassword)
        {
            // The field is cleared each time the panel opens, so text from an earlier attempt is
            // not resent.
            ll_forgotdialog.setVisibility(View.VISIBLE);
            et_forgot.setText("");
        }
        else if(view.getId()==R.id.tv_send)
        {
            // As with sign-in, whitespace-only input is rejected here, and the keyboard is hidden
            // so the toast is not covered.
            if(et_forgot.getText().toString().trim().equals(""))
            {
                Toast.makeText(MapMyStep_Login.this, "Please enter username", Toast.LENGTH_SHORT).show();
                Ipsum.hideSoftKeyboard(MapMyStep_Login.this,tv_send);
            }
            else
            {
                new forgotTask().execute();
            }

        }
    }

    /**
     * Sends the trimmed username and password to the Login operation and turns the reply into a
     * logindetails; it yields null when the reply has no rows.
     */
    private class loginTask extends AsyncTask<Void, Void, logindetails>
    {
        private static final String NAMESPACE = "http://tempuri.org/";
        private final String URL = Ipsum.siteAddress+"app/ws_register.asmx?op=Login";
        private static final String SOAP_ACTION = "http://tempuri.org/Login";
        private static final String METHOD_NAME = "Login";
        /**
         * Created together with the task and tied to this activity; it is shown in onPreExecute
         * and dismissed in every onPostExecute branch.
         */
        ProgressDialog pdbar=new ProgressDialog(MapMyStep_Login.this);
        /**
         * At most one of these four slots is set per run, because only one catch block in
         * doInBackground can execute.
         */
        private Exception networkException = null;
        private Exception unexpectedException = null;
        private Exception indexException = null;
        private Exception unknownHostException = null;
        /**
         * Stays null unless the reply has at least one row; onPostExecute treats null as "No Data
         * Available".
         */
        logindetails ld=null;


        @Override
        protected logindetails doInBackground(Void... params)
        {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo pi =new PropertyInfo();
            pi.setName("UserName");
            pi.setValue(etusername.getText().toString().trim());
            request.addProperty(pi);
            PropertyInfo pi2 =new PropertyInfo();
            pi2.setName("password");
            pi2.setValue(etpassword.getText().toString().trim());
            request.addProperty(pi2);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // This system property affects every HttpURLConnection in the process, not just this
            // call.
            System.setProperty("http.keepAlive", "false");
            envelope.setOutputSoapObject(request);
            // Makes ksoap2 serialize the parameters in the form an ASP.NET web service expects.
            envelope.dotNet = true;
            HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
            try
            {
                androidhttptransport.debug=true;
                // Blocks the background thread until the reply arrives; network failures surface
                // here as the exceptions caught below.
                androidhttptransport.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                // The rows sit three levels down: property 0 of the body, then property 1, then
                // property 0. A missing level throws an index exception, and a level that is not a
                // SoapObject throws ClassCastException, which lands in unexpectedException.
                SoapObject resultOne=(SoapObject)response.getProperty(0);
                SoapObject resultTwo=(SoapObject)resultOne.getProperty(1);
                SoapObject allAlerts=(SoapObject)resultTwo.getProperty(0);
                int alert=allAlerts.getPropertyCount();
                // Each iteration replaces ld with a new object, so only the last row counts: with
                // three rows, the result comes from row index 2.
                for(int i=0;i<alert;i++)
                {
                    SoapObject alertOne=(SoapObject)allAlerts.getProperty(i);
                    if(response != null)
                    {
                        ld = new logindetails();
                        String status = alertOne.getPrimitivePropertyAsString("status");
                        // Case-insensitive, so "Success" or "SUCCESS" also log the user in; only
                        // on success are the name, email and id fields filled.
                        if(status.equalsIgnoreCase("success"))
                        {
                            String fname = alertOne.getPrimitivePropertyAsString("Firstname");
                            String lname = alertOne.getPrimitivePropertyAsString("Lastname");
                            String email = alertOne.getPrimitivePropertyAsString("Email");
                            String loginid = alertOne.getPrimitivePropertyAsString("ltid");
                            ld.status=status;
                            ld.fname=fname;
                            ld.lname=lname;
                            ld.email=email;
                            ld.loginid=loginid;
                        }
                        else
                        {
                            // On failure only the status is kept; onPostExecute shows that server
                            // text as a toast.
                            ld.status=status;
                        }
                    }
                }
            }
            catch(UnknownHostException e)
            {
                // UnknownHostException is a subclass of IOException, so it must be caught first to
                // get its own "Check Internet connection" message.
                unknownHostException = e;
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
                // ArrayIndexOutOfBoundsException extends IndexOutOfBoundsException, so it must
                // come first or Java rejects the catch order; both fill the same slot.
                indexException =e;
            }
            catch(IndexOutOfBoundsException e)
            {
                indexException =e;
            }
            catch (SocketTimeoutException e)
            {
                // SocketTimeoutException is also an IOException, and it shares the network slot
                // and message with every other I/O failure.
                networkException = e;
            }
            catch (IOException e)
            {
                networkException =e;
            }
            catch(Exception e)
            {
                // Catches anything left, including ClassCastException from the casts on the reply.
                unexpectedException = e;
            }
            // ld can be non-null even when an exception was recorded; onPostExecute checks the
            // exception slots first, so such a partial result is ignored.
            return ld;
        }

        @Override
        protected void onPostExecute(logindetails result)
        {

            // Runs on the UI thread. The branch order sets precedence: unknown host, then network,
            // then unexpected, then index or empty reply, then the server status.
            if(unknownHostException != null)
            {
                if(pdbar.isShowing())
                    pdbar.dismiss();
                Log.d("loginexception", String.valueOf(unknownHostException));
                AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_Login.this);
                alertdialog.setMessage("Check Internet connection");
                alertdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int which)
                    {
                        Ipsum.hideSoftKeyboard(MapMyStep_Login.this,tvsignin);
                        dialog.dismiss();
                    }
                });
                alertdialog.show();
            }
            else if(networkException != null)
            {
                if(pdbar.isShowing())
                    pdbar.dismiss();
                Log.d("loginexception", String.valueOf(networkException));
                AlertDialog.Builder alertdialog2=new AlertDialog.Builder(MapMyStep_Login.this);
                alertdialog2.setMessage("Unable to connect to network try again...");
                alertdialog2.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Ipsum.hideSoftKeyboard(MapMyStep_Login.this,tvsignin);
                        dialog.dismiss();
                    }
                });
                alertdialog2.show();
            }
            else if(unexpectedException != null)
            {
                // No message is shown in this case; the user only sees the progress dialog close.
                if(pdbar.isShowing())
                    pdbar.dismiss();
                Log.d("loginexception", String.valueOf(unexpectedException));
            }
            else if(indexException != null || result == null)
            {
                // A null result is a reply with no row at all.
                if(pdbar.isShowing())
                    pdbar.dismiss();
                Toast.makeText(MapMyStep_Login.this,"No Data Available",Toast.LENGTH_SHORT).show();
            }
            else
            {
                if(pdbar.isShowing())
                    pdbar.dismiss();
                // result is non-null here because the null case was handled in the branch above.
                if(result.status.equalsIgnoreCase("success"))
                {
                    Ipsum.hideSoftKeyboard(MapMyStep_Login.this,tvsignin);
                    uname=etusername.getText().toString().trim();
                    // The username is stored trimmed as typed, but the password goes through
                    // Ipsum.encrypt and is stored under the key "unametwo".
                    upassword=Ipsum.encrypt(etpassword.getText().toString().trim());
                    fname=result.fname;
                    uemail=result.email;
                    SharedPreferences pref=getSharedPreferences("userlogindetails", MODE_PRIVATE);
                    SharedPreferences.Editor editor=pref.edit();
                    editor.putString("uname", uname);
                    editor.putString("unametwo", upassword);
                    editor.putString("useremail", uemail);
                    editor.putString("fname", fname);
                    // commit writes synchronously, so the values are saved before the home screen
                    // starts and can read them.
                    editor.commit();
                    Intent intent=new Intent(MapMyStep_Login.this,MapMyStep_Login_Home.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finish removes the login screen, so Back from the home screen does not
                    // return here.
                    finish();
                }
                else
                {
                    Ipsum.hideSoftKeyboard(MapMyStep_Login.this,tvsignin);
                    // Shows the server's status text exactly as received, for example a rejection
                    // reason.
                    Toast.makeText(MapMyStep_Login.this,result.status,Toast.LENGTH_SHORT).show();
                }

            }
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute()
        {
            // onPreExecute runs on the UI thread before doInBackground starts. Unlike forgotTask,
            // this dialog keeps the default cancelable setting, so Back can close it.
            pdbar.setMessage("please wait....");
            pdbar.show();
            super.onPreExecute();
        }
    }

    /**
     * Plain holder for one reply row. status is set whenever a row exists, while the other fields
     * are filled only when the status is success.
     */
    class logindetails
    {
        String status,fname,lname,email,loginid;
    }

    /**
     * Sends the username typed in the panel to ForgotPassword and yields the string form of the
     * reply's first property, or null on failure.
     */
    private class forgotTask extends AsyncTask<Void, Void, String>
    {
        private static final String NAMESPACE1 = "http://tempuri.org/";
        private final String URL1 = Ipsum.siteAddress+"app/ws_register.asmx";
        private static final String SOAP_ACTION1 = "http://tempuri.org/ForgotPassword";
        private static final String METHOD_NAME1 = "ForgotPassword";
        ProgressDialog pdbar=new ProgressDialog(MapMyStep_Login.this);
        private Exception networkException = null;
        private Exception unexpectedException = null;
        private Exception indexException = null;
        private Exception unknownHostException = null;
        String temppasswordresult;

        @Override
        protected String doInBackground(Void... params)
        {
            SoapObject request = new SoapObject(NAMESPACE1, METHOD_NAME1);
            PropertyInfo pi3 =new PropertyInfo();
            pi3.setName("username");
            // The value is sent untrimmed; only the emptiness check in onClick trims it.
            pi3.setValue(et_forgot.getText().toString());
            request.addProperty(pi3);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            System.setProperty("http.keepAlive", "false");
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            HttpTransportSE androidhttptransport = new HttpTransportSE(URL1);
            try
            {
                androidhttptransport.debug=true;
                androidhttptransport.call(SOAP_ACTION1, envelope);
                SoapObject response= (SoapObject)envelope.bodyIn ;
                // Uses toString of property 0, so a primitive reply becomes its plain text; a
                // reply with no properties throws an index exception instead.
                temppasswordresult=response.getProperty(0).toString();
            }
            catch(UnknownHostException e)
            {
                unknownHostException = e;
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
                indexException =e;
            }
            catch(IndexOutOfBoundsException e)
            {
                indexException =e;
            }
            catch (SocketTimeoutException e)
            {
                networkException = e;
            }
            catch (IOException e)
            {
                networkException =e;
            }
            catch(Exception e)
            {
                unexpectedException = e;
            }
            // Null when an exception was thrown before the assignment above.
            return temppasswordresult;
        }

        @Override
        protected void onPostExecute(String result)
        {

            super.onPostExecute(result);

            // Uses the same precedence as loginTask, but unexpected and index failures share one
            // silent branch.
            if(unknownHostException != null)
            {
                if(pdbar.isShowing())
                    pdbar.dismiss();
                Ipsum.hideSoftKeyboard(MapMyStep_Login.this,tv_send);
                Log.d("loginexception", String.valueOf(unknownHostException));
                AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_Login.this);
                alertdialog.setMessage("Check Internet connection");
                alertdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int which)
                    {

                        dialog.dismiss();
                    }
                });
                alertdialog.show();
            }
            else if(networkException != null)
            {
                if(pdbar.isShowing())
                    pdbar.dismiss();
                Ipsum.hideSoftKeyboard(MapMyStep_Login.this,tv_send);
                Log.d("loginexception", String.valueOf(networkException));
                AlertDialog.Builder alertdialog2=new AlertDialog.Builder(MapMyStep_Login.this);
                alertdialog2.setMessage("Unable to connect to network try again...");
                alertdialog2.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                alertdialog2.show();
            }
            else if(unexpectedException != null || indexException != null)
            {
                // A reply with no value (indexException) leaves result null.
                if(pdbar.isShowing())
                    pdbar.dismiss();
                Log.d("loginexception", String.valueOf(unexpectedException));
            }
            else if(result.equalsIgnoreCase("Password Sent  to your mail"))
            {
                if(pdbar.isShowing())
                    pdbar.dismiss();
                Ipsum.hideSoftKeyboard(MapMyStep_Login.this,tv_send);
                AlertDialog.Builder alert=new AlertDialog.Builder(MapMyStep_Login.this);
                alert.setMessage(result).setPositiveButton("Ok",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Pressing OK is the only action that clears the field and hides the panel
                        // after a successful request.
                        et_forgot.setText("");
                        dialog.dismiss();
                        ll_forgotdialog.setVisibility(View.GONE);
                    }
                }).show();
            }
            else
            {
                if(pdbar.isShowing())
                    pdbar.dismiss();
                // Any other reply, such as an unknown-user message, is shown as a short toast, and
                // the panel stays open for another try.
                Toast.makeText(MapMyStep_Login.this, result, Toast.LENGTH_SHORT).show();
                Ipsum.hideSoftKeyboard(MapMyStep_Login.this,tv_send);
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pdbar.setMessage("please wait.....");
            // The dialog cannot be dismissed with Back, so it stays up until onPostExecute closes
            // it.
            pdbar.setCancelable(false);
            pdbar.show();
        }
    }

}
