/*
 * Fragment screen that loads a class list from a SOAP web service, lets the user pick a class in a
 * dialog, then loads and lists that class's packages, each row with an add-to-cart action. Three
 * AsyncTasks hand data to each other through fragment fields. newClassTask fills the picker, a
 * pick stores tempclassid and starts selectedClassDetailsTask, and a row click stores pckid,
 * pcksid and expdate before addToCartTask sends them with uname. Each task records caught
 * exceptions in its own fields in doInBackground and chooses a dialog, list or screen in
 * onPostExecute. A user with an empty stored uname is sent to a login screen instead, with the
 * package saved in the "cartdet" preferences.
 */
package com.belratro.android.mapmystepnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

/**
 * Lists the classes for package type packtypeid, loads the packages of the chosen class into
 * lvourproducts, and either adds a package to the cart or sends a logged-out user to login.
 */
public class MapMyStep_OurProducts_UniqueLearning extends Fragment
{
	/**
	 * tempresult holds addToCartTask's reply text; tempclassid is the classid picked in the class
	 * dialog and sent by selectedClassDetailsTask.
	 */
	String tempresult,tempclassid;
	/**
	 * Sent as PackTypeID in both the Classes and Packages requests; the details screen gets the
	 * same value as the string extra "4".
	 */
	int packtypeid=4;
	ListView lvourproducts;
	Button sp_class;
	TextView tv_details;
	private static final String TAG = "Exception";
	/**
	 * Reassigned to the current row's map on every getView call, so it only describes the row
	 * being bound at that moment.
	 */
	HashMap<String, String> valueList;
	/**
	 * Built on each tap of sp_class; selectedClassDetailsTask dismisses it, which works because
	 * that task is only started from this dialog's item click.
	 */
	Dialog dialog;
	LinearLayout llprogressbar;
	/**
	 * An empty string means no logged-in user; read here at view creation and read again in
	 * addToCartTask.onPreExecute.
	 */
	String uname;
	SharedPreferences pref;
	/**
	 * The package chosen by the last add-to-cart tap; addToCartTask reads them on its background
	 * thread.
	 */
	String pckid,pcksid,expdate;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so llprogressbar and sp_class already exist
		// when the task's callbacks touch them.
		new newClassTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{

		View view = inflater.inflate(R.layout.olmpiadpracticetest, container, false);
		lvourproducts = (ListView) view.findViewById(R.id.lv_ourproducts);
		sp_class = (Button) view.findViewById(R.id.sp_selectclass);
		llprogressbar = (LinearLayout) view.findViewById(R.id.ll_progressbar);
		pref=getActivity().getSharedPreferences("userlogindetails", getActivity().MODE_PRIVATE);
		uname=pref.getString("uname", "");
		tv_details = (TextView) view.findViewById(R.id.tv_viewdetails);
		tv_details.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent viewdetails=new Intent(getActivity(),MapMyStep_OlympiadPracticeTestDetails.class);
				viewdetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				viewdetails.putExtra("value", "4");
				startActivity(viewdetails);				
			}
		});

		return view;
	}

	/**
	 * Fetches the classes for packtypeid as a list of maps keyed KEY_CLASSID and KEY_CLASSNAME; on
	 * failure it still returns whatever rows were parsed, possibly none.
	 */
	private class newClassTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>> 
	{
		private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/Classes";
		private static final String METHOD_NAME = "Classes";
		private static final String NAMESPACE = "http://tempuri.org/";
		/**
		 * ep3 holds an unknown-host error, ep a timeout or other I/O error, ep1 anything else;
		 * onPostExecute checks them in that order.
		 */
		private Exception ep1;
		private Exception ep;
		private Exception ep3;
		@Override
		protected void onPreExecute() 
		{
			llprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		{
			ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String,String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("PackTypeID");
			pi.setValue(packtypeid);
			request.addProperty(pi);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// This sets a JVM-wide system property, so it affects every later HTTP connection in
			// the process, not just this call.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			// Tells ksoap2 to encode the request in the style an ASP.NET .asmx service expects.
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			// UnknownHostException and SocketTimeoutException are both IOException subclasses, so
			// their catches must come before the IOException catch or they would land in ep.
			try 
			{
				androidhttptransport.debug = true;		
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				// The reply is walked by fixed positions: the body's first property is the method
				// result, and its second child wraps the data set.
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				// rows of the returned data set
				SoapObject allAlerts = (SoapObject) ((SoapObject)resultOne.getProperty(1)).getProperty(0);
				int alert = allAlerts.getPropertyCount();
				for (int i = 0; i < alert; i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) 
					{
						// If a lookup here throws, the loop ends in the generic catch with ep1
						// set, so the rows already added are never shown.
						String classid = alertOne.getPropertyAsString("classid").toString();
						String classname = alertOne.getPropertyAsString("ClassName").toString();

						map.put(KEY_CLASSID, classid);
						map.put(KEY_CLASSNAME, classname);
						items.add(map);
					}
				}

			}catch(UnknownHostException e) {ep3 =e;}
			catch (SocketTimeoutException e)
			{ep = e;}
			catch (IOException e)
			{ep = e;}
			catch (Exception e)
			{ep1 = e;}
			return items;
		}

		@Override
		protected void onPostExecute(final ArrayList<HashMap <String,String>> result) 
		{
			if (getActivity() == null) {
				// The user left the screen before the reply came: nothing to show it in.
				return;
			}
			if (ep3 != null) 
			{

				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(ep3));
				new AlertDialog.Builder(getActivity()).setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				})
				.show();
			}
			else if (ep != null) 
			{

				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(ep));
				new AlertDialog.Builder(getActivity()).setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				})
				.show();
			} 
			else if (ep1 != null) 
			{

				// Unexpected errors are only logged: the spinner hides and sp_class gets no
				// listener, so tapping it does nothing.
				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG, String.valueOf(ep1));
			} 
			else 
			{
				llprogressbar.setVisibility(View.GONE);
				
				
				// The listener is set only after a successful load, so earlier taps on sp_class do
				// nothing; result is captured and reused every time the dialog opens.
				sp_class.setOnClickListener( new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog = new Dialog(getActivity(), R.style.CustomDialog);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.list_view);
						ListView lv = (ListView) dialog.findViewById(R.id.listView1);
						TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialoglistheader);
						tv_title.setText("Select Class");
						// SimpleAdapter shows each map's "ClassName" value, the same key as
						// KEY_CLASSNAME, in the row's text view.
						String[] from = new String[] { "ClassName" };      
						int[] to = new int[] { R.id.tv_singletextinflater};
						SimpleAdapter adapter = new SimpleAdapter(getActivity(),result, R.layout.textviewinflater, from, to);
						lv.setAdapter(adapter);
						lv.setOnItemClickListener( new AdapterView.OnItemClickListener()
						{
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
							{
								HashMap <String,String> alertOne = new HashMap <String,String>();
								// position indexes result directly because the adapter was built
								// from this same list in the same order.
								alertOne= result.get(position);
								sp_class.setText(alertOne.get(KEY_CLASSNAME));
								tempclassid = alertOne.get(KEY_CLASSID);
								// The picker stays open while packages load;
								// selectedClassDetailsTask closes it when it finishes without a
								// network error.
								new selectedClassDetailsTask().execute();
							}
							
						});
						dialog.show();
					}

				});
			}
			super.onPostExecute(result);
		}
	}

	private static final String KEY_PACKAGEDESCRIPTION = "PackageDescription";
	private static final String KEY_PRICE = "Price";
	private static final String KEY_EXPIRYDATE = "ExpiryDate";
	private static final String KEY_CLASSNAME = "ClassName";
	private static final String KEY_PACKAGEID = "PackageID";
	private static final String KEY_PACKAGESUBSCRIPTIONID = "PackageSubscriptionID";
	/**
	 * Lower-case, matching the field name read from the Classes reply.
	 */
	private static final String KEY_CLASSID = "classid";
	/**
	 * Fetches the packages for packtypeid and tempclassid; each map carries the five package keys
	 * that the adapter and the add-to-cart tap read.
	 */
	private class selectedClassDetailsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>> 
	{
		private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/Packages";
		private static final String METHOD_NAME = "Packages";
		private static final String NAMESPACE = "http://tempuri.org/";
		private Exception ep1;
		private Exception ep;
		/**
		 * ep2 holds index-out-of-range errors from walking the reply; onPostExecute shows them as
		 * an empty package list.
		 */
		private Exception ep2;
		private Exception ep3;
		/**
		 * Created from getActivity() when the task object is built, so the task has to be
		 * constructed while the fragment is attached.
		 */
		ProgressDialog pdbar=new ProgressDialog(getActivity());
		@Override
		protected void onPreExecute() 
		{
			pdbar.setMessage("loading please wait....");
			pdbar.show();
			super.onPreExecute();
		}
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		{
			ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String,String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("PackTypeID");
			pi.setValue(packtypeid);
			request.addProperty(pi);
			PropertyInfo pi1=new PropertyInfo();
			pi1.setName("ClassID");
			// tempclassid is the string taken from the class map and sent unchanged.
			pi1.setValue(tempclassid);
			request.addProperty(pi1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try 
			{
				androidhttptransport.debug = true;		
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject resultOne = (SoapObject) response.getProperty(0);
				// rows of the returned data set
				SoapObject allAlerts = (SoapObject) ((SoapObject)resultOne.getProperty(1)).getProperty(0);
				int alert = allAlerts.getPropertyCount();
				for (int i = 0; i < alert; i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) 
					{
						String pckgdescription = alertOne.getPropertyAsString("PackageDescription").toString();
						String packageprice = alertOne.getPropertyAsString("Price").toString();
						String packageid = alertOne.getPropertyAsString("PackageID").toString();
						String packagesubscriptionid = alertOne.getPropertyAsString("PackageSubscriptionID").toString();
						String expirydate = alertOne.getPropertyAsString("ExpiryDate").toString();
						map.put(KEY_PACKAGEDESCRIPTION, pckgdescription);
						map.put(KEY_PRICE, packageprice);
						map.put(KEY_PACKAGEID, packageid);
						map.put(KEY_PACKAGESUBSCRIPTIONID, packagesubscriptionid);
						map.put(KEY_EXPIRYDATE, expirydate);
						items.add(map);
					}
				}

			}catch(UnknownHostException e) {ep3 =e;}
			catch (ArrayIndexOutOfBoundsException e) 
			{
				// ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException, so
				// both catches store into ep2, and both must come before the generic Exception
				// catch.
				ep2= e;
			}
			catch (IndexOutOfBoundsException e) 
			{
				ep2= e;
			}
			catch (SocketTimeoutException e)
			{ep = e;}
			catch (IOException e)
			{ep = e;}
			catch (Exception e)
			{ep1 = e;}
			return items;
		}

		@Override
		protected void onPostExecute(final ArrayList<HashMap <String,String>> result) 
		{
			if (getActivity() == null) {
				// The user left the screen before the reply came: nothing to show it in.
				return;
			}
			if (ep3 != null) 
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(ep3));
				new AlertDialog.Builder(getActivity()).setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				})
				.show();
			}
			else if (ep != null) 
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(ep));
				new AlertDialog.Builder(getActivity()).setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				})
				.show();
			} 
			else if (ep1 != null) 
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(ep1));
			} 
			else if (ep2 != null) 
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				// Closes the class picker; packages from a previously picked class are then
				// replaced below.
				dialog.dismiss();
				// A one-row placeholder list replaces the product list, so packages of the
				// previously picked class disappear.
				String temp[]={"No Data Available"};
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),R.layout.textviewinflater, temp);
				lvourproducts.setAdapter(adapter);
			}
			else
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				dialog.dismiss();
				// Each successful load builds a new adapter over the new result list rather than
				// updating the old one.
				getSelectedClssDetailsAdapter adapter = new getSelectedClssDetailsAdapter(getActivity(), result);
				lvourproducts.setAdapter(adapter);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Adapter over the package maps; getItem returns the position itself rather than the map, so
	 * callers read tList by index.
	 */
	private class getSelectedClssDetailsAdapter extends BaseAdapter 
	{
		private ArrayList<HashMap <String,String>> tList;
		private Activity activity;
		private LayoutInflater inflater = null;
		public getSelectedClssDetailsAdapter(Activity a, ArrayList<HashMap <String,String>> result) 
		{
			activity = a;
			this.tList = result;
			inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() 
		{
			return tList.size();
		}

		public Object getItem(int position) 
		{
			return position;
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
        /**
         * Rows are recycled: the holder kept in the view's tag avoids repeated findViewById calls,
         * and the click listener is set again on every bind, so a recycled row acts on its current
         * position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) 
        {
        	View row=convertView;
        	myViewHolder  holder;
        	if(row==null)
        	{
        		row = inflater.inflate(R.layout.ourproductslistinflater, null);
        		holder = new myViewHolder (row);
        		row.setTag(holder);		  

        	}
        	else
        	{
        		holder=(myViewHolder) row.getTag();       	
        	}		
			valueList = new HashMap<String, String>();
			valueList = tList.get(position);
			// The description is rendered as HTML, so markup in the service text shows as
			// formatting.
			holder.packagedescription.setText(Html.fromHtml(valueList.get(KEY_PACKAGEDESCRIPTION)));

			// Exact string match: "0.00" shows "Free", while "250.00", or a zero written as "0",
			// is shown as given.
			if(valueList.get(KEY_PRICE).equals("0.00"))
			{
				holder.price.setText("Free");
			}
			else 
			{
				holder.price.setText(valueList.get(KEY_PRICE));
			}


			holder.addtocart.setText("Add to cart");
			holder.addtocart.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View arg0) 
				{
					// A logged-in user's package is stored in the fragment fields and sent to the
					// service at once.
					if (!"".equals(uname)) 
					{
						HashMap <String,String> alertOne = new HashMap <String,String>();
						alertOne= tList.get(position);
						pckid= alertOne.get(KEY_PACKAGEID);
						pcksid= alertOne.get(KEY_PACKAGESUBSCRIPTIONID);
						expdate= alertOne.get(KEY_EXPIRYDATE);
						new addToCartTask().execute();

					} 
					else 
					{
						// Logged-out path: the package is written to the "cartdet" preferences and
						// also passed as extras to the login screen, then this activity is
						// finished and removed from the back stack.
						SharedPreferences newpp = getActivity().getSharedPreferences("cartdet",getActivity().MODE_PRIVATE);
						SharedPreferences.Editor meditt = newpp.edit();
						meditt.clear();
						HashMap <String,String> alertOne = new HashMap <String,String>();
						alertOne= tList.get(position);
						pckid= alertOne.get(KEY_PACKAGEID);
						pcksid= alertOne.get(KEY_PACKAGESUBSCRIPTIONID);
						expdate= alertOne.get(KEY_EXPIRYDATE);
						SharedPreferences newp = getActivity().getSharedPreferences("cartdet",getActivity().MODE_PRIVATE);
						SharedPreferences.Editor medit = newp.edit();
						medit.putString("pckid", pckid);
						medit.putString("pcksid", pcksid);
						medit.putString("expdate", expdate);
						medit.commit();
						Intent CartLogin=new Intent(getActivity(),MapMyStep_Login_Second.class);
						CartLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						CartLogin.putExtra("pckid", pckid);
						CartLogin.putExtra("pcksid", pcksid);
						CartLogin.putExtra("expdate", expdate);		
						startActivity(CartLogin);
						getActivity().finish();
					}
				}
			});

			return row;
		}
	}
	/**
	 * Caches the three text views of one product row so getView can rebind a recycled row without
	 * lookups.
	 */
	public class myViewHolder
	{
		TextView packagedescription,price,addtocart;

		public myViewHolder(View vi)
		{
			packagedescription = (TextView) vi.findViewById(R.id.tv_packagedescription);
			price= (TextView) vi.findViewById(R.id.tv_price);
			addtocart= (TextView) vi.findViewById(R.id.tv_addtocart);
		}
	}
	/**
	 * Sends the chosen package and uname to the Addtocart method; its result is the reply's first
	 * property as text.
	 */
	public class addToCartTask extends AsyncTask<Void, Void, String> 
	{
		private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/Addtocart";
		private static final String METHOD_NAME = "Addtocart";
		private static final String NAMESPACE = "http://tempuri.org/";
		private Exception ep1;
		private Exception ep;
		private Exception ep2;
		private Exception ep3;
		private Exception ep4;
		/**
		 * Like the other task, the dialog is built from getActivity() at construction, which
		 * happens inside a row click while attached.
		 */
		ProgressDialog pdbar=new ProgressDialog(getActivity());

		@Override
		protected String doInBackground(Void... params) 
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("PackageID");
			pi.setValue(pckid);
			request.addProperty(pi);
			PropertyInfo pi1=new PropertyInfo();
			pi1.setName("packagesubcriptid");
			pi1.setValue(pcksid);
			request.addProperty(pi1);
			PropertyInfo pi2=new PropertyInfo();
			pi2.setName("ExpiryDate");
			pi2.setValue(expdate);
			request.addProperty(pi2);
			PropertyInfo pi3=new PropertyInfo();
			pi3.setName("Username");
			pi3.setValue(uname);
			request.addProperty(pi3);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			// Cleared before each call so a reply from an earlier add-to-cart cannot be returned
			// when this one fails.
			tempresult=null;
			try 
			{
				androidhttptransport.debug = true;		
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				// This text is what onPostExecute matches, for example "True" or "Already
				// Available".
				tempresult= response.getProperty(0).toString();
				Log.e("TEMP",""+tempresult);
			}	
			catch(UnknownHostException e) {ep3 =e;Log.e("ep3",""+e.toString());}
			catch (ArrayIndexOutOfBoundsException e)
			{
				ep2= e;
				Log.e("ep2",""+e.toString());
			}
			catch (IndexOutOfBoundsException e)
			{
				Log.e("ep22",""+e.toString());
				ep2= e;
			}
			catch (SocketTimeoutException e)
			{tempresult="";Log.e("ep",""+e.toString());ep = e;}
			catch (IOException e)
			{ep = e;Log.e("epp",""+e.toString());}
			catch (Exception e)
			{ep1 = e;Log.e("ep1",""+e.toString());}
			// The value returned is the fragment field tempresult, cleared before the call, so a
			// failed call returns null, or "" after a timeout.
			return tempresult;
		}

		@Override
		protected void onPreExecute() 
		{
			// uname is read again here, so a login done after the view was created is used in the
			// request built by doInBackground.
			pref = getActivity().getSharedPreferences("userlogindetails",getActivity().MODE_PRIVATE);
			uname=pref.getString("uname", "");
			pdbar.setMessage("adding to cart please wait...");
			pdbar.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if (getActivity() == null) {
				// The user left the screen before the reply came: nothing to show it in.
				return;
			}
			// The reply string decides the outcome before any exception field is checked. A null or
			// blank reply goes straight to the cart screen only when no network or unexpected error
			// was caught.
			if (result!=null && result.trim().length()>0) 
			{
				// Matching ignores case, so a reply of "true" is treated the same as "True".
				if (result.equalsIgnoreCase("True")) 
				{
					if(pdbar.isShowing())
					{
						pdbar.dismiss();
					}
					// Only this reply leads on to the cart screen, and only after the user taps
					// Ok.
					new AlertDialog.Builder(getActivity()).setMessage("Added to cart")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent registernow=new Intent(getActivity(),MapMyStep_carttwo.class);
							registernow.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(registernow);
							getActivity().finish();
						}
					})
					.show();


				}
				else if (result.equalsIgnoreCase("Already Available")) 
				{
					if(pdbar.isShowing())
					{
						pdbar.dismiss();
					}
					new AlertDialog.Builder(getActivity()).setMessage("The package you choosen is already available in your account")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();

				}
				else if (result.equalsIgnoreCase("Added to Your Account")) 
				{
					if(pdbar.isShowing())
					{
						pdbar.dismiss();
					}
					new AlertDialog.Builder(getActivity()).setMessage("The package you choosen has successfully added to your account.You can access it in 'MY COURSES' section")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
				}
				
				else
				{
					if(pdbar.isShowing())
					{
						pdbar.dismiss();
					}
					new AlertDialog.Builder(getActivity()).setMessage("Failed adding to cart")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
				}
			}
			else if (result!=null && result.trim().length()==0 && ep==null) 
			{
				// A blank reply while ep is unset opens the cart screen directly, with no dialog.
				Intent registernow=new Intent(getActivity(),MapMyStep_carttwo.class);
				registernow.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(registernow);
				getActivity().finish();
			}
			else if (result==null && ep3==null && ep==null && ep1==null) 
			{
				// result stays null with ep3, ep and ep1 all unset only when ep2 caught an index
				// error, and that case also opens the cart screen.
				Intent registernow=new Intent(getActivity(),MapMyStep_carttwo.class);
				registernow.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(registernow);
				getActivity().finish();
			}
			else if (ep3 != null) 
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				Log.d(TAG, String.valueOf(ep3));
				new AlertDialog.Builder(getActivity()).setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				})
				.show();
			}
			else if (ep != null) 
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				Log.e(TAG, String.valueOf(ep));
				new AlertDialog.Builder(getActivity()).setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				})
				.show();
			} 
			else if (ep1 != null) 
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();
				}
				// Unexpected errors are only logged here; no dialog tells the user.
				Log.d(TAG, String.valueOf(ep1));
			}
			super.onPostExecute(result);
		} 
	}
}
