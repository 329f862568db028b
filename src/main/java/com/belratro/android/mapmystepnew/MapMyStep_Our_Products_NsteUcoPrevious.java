/*
 * Lists the purchasable packages for a chosen class and adds a chosen package to the user's cart,
 * talking to one SOAP web service through three background tasks. When the fragment's activity
 * exists, a first task fetches the class list, and only on success does the class button get a
 * listener that opens a picker dialog. Picking a class stores its id in a shared field and starts
 * a second task, which fetches that class's packages and shows them through the row adapter. Each
 * row's "Add to cart" either copies the package fields into shared fields and runs the cart task,
 * or, with no logged-in user name, saves them to preferences and opens the login screen. The
 * fragment fields tie these steps together, so each task relies on the earlier step having set
 * them.
 */
package com.belratro.android.mapmystepnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class MapMyStep_Our_Products_NsteUcoPrevious extends Fragment {
Button sp_class;
Dialog dialog;
/**
 * tempclassid is set by the class picker and then read by the package task; tempresult holds the
 * cart call's reply string.
 */
String tempresult,tempclassid;
LinearLayout llprogressbar; 
/**
 * Sent as PackTypeID in both the class and package requests, and nothing here changes it.
 */
int packtypeid=1;
/**
 * pckid, pcksid and expdate are copied from the tapped row and read by the cart task in the
 * background; uname is loaded from preferences.
 */
String pckid,pcksid,expdate,uname;
ListView lvourproducts;
/**
 * Holds only the row map of the view bound most recently in getView.
 */
HashMap<String, String> valueList;
/**
 * Keys of the per-row maps that the tasks build and the adapter reads; KEY_CLASSID is lowercase
 * "classid", matching the field name read from the class reply.
 */
private static final String KEY_PACKAGEDESCRIPTION = "PackageDescription";
private static final String KEY_PRICE = "Price";
private static final String KEY_PACKAGEID = "PackageID";
private static final String KEY_PACKAGESUBSCRIPTIONID = "PackageSubscriptionID";
private static final String KEY_EXPIRYDATE = "ExpiryDate";
private static final String KEY_CLASSNAME = "ClassName";
private static final String KEY_CLASSID = "classid";
private static final String TAG = "Exception";
SharedPreferences pref;
TextView tv_details;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.olmpiadpracticetest, container, false);
	lvourproducts=(ListView)view.findViewById(R.id.lv_ourproducts);
	sp_class=(Button)view.findViewById(R.id.sp_selectclass);
	llprogressbar=(LinearLayout)view.findViewById(R.id.ll_progressbar);
	// Mode 0 is Context.MODE_PRIVATE; an empty uname (the default when no key is stored) is
	// treated as "not logged in" by the Add to cart handler.
	pref=getActivity().getSharedPreferences("userlogindetails", 0);
	uname=pref.getString("uname", "");
	tv_details=(TextView)view.findViewById(R.id.tv_viewdetails);
	tv_details.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent viewdetails = new Intent(getActivity(),
                    MapMyStep_OlympiadPracticeTestDetails.class);
			// With CLEAR_TOP, if the details activity is already in the task, the activities above
			// it are closed instead of a second copy being stacked.
			viewdetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			viewdetails.putExtra("value", "3");
			startActivity(viewdetails);
		}
	});
			return view;
	}

@Override
public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The class fetch starts once the hosting activity exists, so getActivity() is non-null
		// when the task's UI callbacks run.
		new selectClassTask().execute();
}
private class selectClassTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
{
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "Classes";
	private static final String SOAP_ACTION = "http://tempuri.org/Classes";
	private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
	/**
	 * Each catch ends the try block, so at most one of these fields is set per run; onPostExecute
	 * chooses its branch from them.
	 */
	private Exception unexpectedException, networkException,indexException,hostException;
	

	@Override
	protected void onPreExecute() {
		llprogressbar.setVisibility(View.VISIBLE);
		super.onPreExecute();

	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);	
		PropertyInfo pckType = new PropertyInfo();
		pckType.setName("PackTypeID");
		pckType.setValue(packtypeid);
		request.addProperty(pckType);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// This system property switches off HTTP keep-alive for the whole process, not just this
		// call.
		System.setProperty("http.keepAlive", "false");
		envelope.setOutputSoapObject(request);
		// ksoap2's dotNet flag makes the request encoding match what an ASP.NET service expects.
		envelope.dotNet = true;
		HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
		// UnknownHostException and SocketTimeoutException are subclasses of IOException, so their
		// catches must come before the IOException catch or the code would not compile.
		try {
			androidhttptransport.debug = true;
			androidhttptransport.call(SOAP_ACTION, envelope);
			SoapObject response2 = (SoapObject) envelope.bodyIn;

			// The rows sit two levels below the first result property
			SoapObject s1 = (SoapObject) response2.getProperty(0);	
			SoapObject s2 = (SoapObject) s1.getProperty(1);		
			SoapObject allAlerts = (SoapObject) s2.getProperty(0);		

				// Each child of allAlerts is one class row carrying classid and ClassName strings.
				int alert = allAlerts.getPropertyCount();
				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response2 != null) {
						String classid = alertOne.getPropertyAsString("classid").toString();
						String classname = alertOne.getPropertyAsString("ClassName").toString();
						map.put(KEY_CLASSID, classid);
						map.put(KEY_CLASSNAME, classname);
						items.add(map);
					}
				}			
		} 
		catch (UnknownHostException e) 
		{
			hostException = e;
		} 
		catch (SocketTimeoutException e) 
		{
			networkException = e;
		} 
		catch (IOException e) 
		{
			networkException = e;
		} 
		catch (Exception e) 
		{
			unexpectedException = e;
		}
		// Returned on failure too; it then holds whatever rows were parsed before the error, but
		// the error branches in onPostExecute ignore it.
		return items;
	}

	@Override
	protected void onPostExecute(final ArrayList<HashMap<String, String>> result) 
	{
		if (getActivity() == null) {
			// The user left the screen before the reply came: nothing to show it in.
			return;
		}
		// The first non-null exception wins, in this order: host, network, unexpected; success is
		// reached only when all three are null.
		if (hostException != null) 
		{
			llprogressbar.setVisibility(View.GONE);
			Log.d("Exception", String.valueOf(hostException));
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			alertDialogBuilder.setMessage("Check Internet connection");
			alertDialogBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							

						}
					});
			alertDialogBuilder.show();

		} 
		else if (networkException != null) 
		{
			llprogressbar.setVisibility(View.GONE);
			Log.d("Exception", String.valueOf(networkException));
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			alertDialogBuilder.setMessage("Unable to connect to network try again...");
			alertDialogBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() 
					{
						
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							
						}
					});
			alertDialogBuilder.show();
		} 
		else if (unexpectedException != null) 
		{
			// An unexpected error only hides the progress bar and logs it, so the class button is
			// left without a listener and tapping it does nothing.
			llprogressbar.setVisibility(View.GONE);
			Log.d("Exception", String.valueOf(unexpectedException));
		} 
		
		else
		{
			llprogressbar.setVisibility(View.GONE);
			// The button gets its listener only here, so taps before the class list arrives do
			// nothing; each tap builds a fresh picker and stores it in the dialog field that the
			// package task later dismisses.
			sp_class.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog = new Dialog(getActivity(), R.style.CustomDialog);

				    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				    dialog.setContentView(R.layout.list_view);
				    ListView lv = (ListView) dialog.findViewById(R.id.listView1);
				    TextView tv = (TextView) dialog.findViewById(R.id.tv_dialoglistheader);
				    tv.setText("Select Class");
				    // SimpleAdapter copies each map's ClassName value into the single text view of
				    // the row layout.
				    String[] from = {KEY_CLASSNAME};
					int[] to = {R.id.tv_singletextinflater};
					SimpleAdapter adapter = new SimpleAdapter(getActivity(), result, R.layout.textviewinflater,
							from, to);
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							HashMap<String, String> map = new HashMap<String, String>();
							// The adapter was built from this same result list, so a clicked
							// position indexes directly into it.
							map = result.get(position);
							sp_class.setText(map.get(KEY_CLASSNAME));
							tempclassid=map.get(KEY_CLASSID);
							// The picker stays open while packages load; the package task closes
							// it when it finishes without a host, network or unexpected error.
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
private class selectedClassDetailsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
{
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "Packages";
	private static final String SOAP_ACTION = "http://tempuri.org/Packages";
	private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
	private Exception unexpectedException, networkException,indexException,hostException;
	/**
	 * Created in the field initializer, that is, when the task is constructed on a picker click,
	 * so the fragment must still be attached at that moment.
	 */
	ProgressDialog pdbar = new ProgressDialog(getActivity());

	@Override
	protected void onPreExecute() {
		pdbar.setMessage("loading please wait....");
		pdbar.show();
		super.onPreExecute();

	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		PropertyInfo packType = new PropertyInfo();
		packType.setName("PackTypeID");
		packType.setValue(packtypeid);
		request.addProperty(packType);
		PropertyInfo classId = new PropertyInfo();
		classId.setName("ClassID");
		// tempclassid was set from the picked row just before this task was started.
		classId.setValue(tempclassid);
		request.addProperty(classId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		System.setProperty("http.keepAlive", "false");
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
		try {
			androidhttptransport.debug = true;
			androidhttptransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject s1 = (SoapObject) response.getProperty(0);	
			SoapObject s2 = (SoapObject) s1.getProperty(1);		
			SoapObject allAlerts = (SoapObject) s2.getProperty(0);					
			int alert = allAlerts.getPropertyCount();				
				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						// Each row must carry all five fields, read as strings.
						String pckgdescription = alertOne.getPropertyAsString("PackageDescription").toString();
						String packageprice = alertOne.getPropertyAsString("Price").toString();
						String packageid=alertOne.getPropertyAsString("PackageID").toString();
						String packagesubscriptionid=alertOne.getPropertyAsString("PackageSubscriptionID").toString();
						String expirydate=alertOne.getPropertyAsString("ExpiryDate").toString();
						map.put(KEY_PACKAGEDESCRIPTION, pckgdescription);
						map.put(KEY_PRICE, packageprice);
						map.put(KEY_PACKAGEID, packageid);
						map.put(KEY_PACKAGESUBSCRIPTIONID, packagesubscriptionid);
						map.put(KEY_EXPIRYDATE, expirydate);
						items.add(map);
					}
				}			
		} 
		catch (UnknownHostException e) 
		{
			hostException = e;
		} 
		catch (ArrayIndexOutOfBoundsException t) 
		{
			indexException = t;
		}
		catch (IndexOutOfBoundsException t) 
		{
			indexException = t;
		}
		
		catch (SocketTimeoutException e) 
		{
			networkException = e;
		} 
		catch (IOException e) 
		{
			networkException = e;
		} 
		catch (Exception e) 
		{
			unexpectedException = e;
		}
		return items;
	}

	@Override
	protected void onPostExecute(final ArrayList<HashMap<String, String>> result) 
	{
		if (getActivity() == null) {
			// The user left the screen before the reply came: nothing to show it in.
			return;
		}
		// Checked in order host, network, unexpected, index, then success; only the index and
		// success paths close the class picker and replace the product list.
		if (hostException != null) 
		{
			if (pdbar.isShowing()) {
				pdbar.dismiss();
			}
			Log.d("Exception", String.valueOf(hostException));
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			alertDialogBuilder.setMessage("Check Internet connection");
			alertDialogBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							

						}
					});
			alertDialogBuilder.show();

		} 
		else if (networkException != null) 
		{
			if (pdbar.isShowing()) {
				pdbar.dismiss();
			}
			Log.d("Exception", String.valueOf(networkException));
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			alertDialogBuilder.setMessage("Unable to connect to network try again...");
			alertDialogBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							
						}
					});
			alertDialogBuilder.show();
		} 
		else if (unexpectedException != null) 
		{
			if (pdbar.isShowing()) {
				pdbar.dismiss();
			}
			Log.d("Exception", String.valueOf(unexpectedException));
		} 
		
		else if (indexException != null) 
		{
			if (pdbar.isShowing()) {
				pdbar.dismiss();
			}
			// dialog is always set here, because this task starts only from a click inside that
			// picker.
			dialog.dismiss();
			// An index error while walking the nested reply replaces the product list with a
			// single "No Data Available" row.
			String[] nodata={"No Data Available"};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(),R.layout.textviewinflater,
					nodata);
			lvourproducts.setAdapter(adapter);
		}
		
		else 
		{
			if (pdbar.isShowing()) {
				pdbar.dismiss();
			}
			dialog.dismiss();
			// A reply with zero rows gives an empty adapter, so the list shows nothing rather than
			// the "No Data Available" row.
			getSelectedClssDetailsAdapter adapter=new getSelectedClssDetailsAdapter(getActivity(), result);
			lvourproducts.setAdapter(adapter);
		}

		super.onPostExecute(result);
	}

	}
/**
 * Binds package maps to rows of description, price and an "Add to cart" control.
 */
private class getSelectedClssDetailsAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList<HashMap<String, String>> tList;
	public getSelectedClssDetailsAdapter(Activity a,ArrayList<HashMap<String, String>> items)
	{
		activity = a;
		tList = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() 
	{
		return tList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map; rows are read from tList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		myViewHolder holder;
		View vi=convertView;
		// A recycled row reuses its holder from the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null)
		{
			vi = inflater.inflate(R.layout.ourproductslistinflater, null);
			holder = new myViewHolder(vi);
			vi.setTag(holder);
		} else 
			holder = (myViewHolder) vi.getTag();
		
		valueList=new HashMap<String, String>();
		valueList=tList.get(position);
		// The description is parsed as HTML, so markup in it is rendered as styled text.
		holder.packagedescription.setText(Html.fromHtml(valueList.get(KEY_PACKAGEDESCRIPTION)));
		// Only the exact string "0.00" becomes "Free"; for example "250.00" is shown unchanged,
		// and so is "0".
		if(valueList.get(KEY_PRICE).equals("0.00"))
		{
			holder.price.setText("Free");
		}
		else
		{
			holder.price.setText(valueList.get(KEY_PRICE));
		}
		
		holder.addtocart.setText("Add to cart");
		// Set again on every bind, so a recycled row's button acts on its current position rather
		// than the row it first showed.
		holder.addtocart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!"".equals(uname)) {
					HashMap<String, String> temLage = new HashMap<String, String>();
					temLage = tList.get(position);
					pckid=temLage.get(KEY_PACKAGEID);
					pcksid=temLage.get(KEY_PACKAGESUBSCRIPTIONID);
					expdate=temLage.get(KEY_EXPIRYDATE);
					// The cart task reads these three fields plus uname, so they must be set
					// before execute.
					new addToCartTask().execute();
					
				} else {
					// Not logged in: remember the chosen package and go to login
					 SharedPreferences newpp = getActivity().getSharedPreferences("cartdet", 0);
				 	 SharedPreferences.Editor meditt = newpp.edit();
				 	 meditt.clear();
					
					 HashMap<String, String> temLage = new HashMap<String, String>();
					 temLage = tList.get(position);
					 pckid=temLage.get(KEY_PACKAGEID);
					 pcksid=temLage.get(KEY_PACKAGESUBSCRIPTIONID);
					 expdate=temLage.get(KEY_EXPIRYDATE);
					 // commit writes synchronously, so the three values are stored before the
					 // login screen starts; they are also passed to it as extras.
					 SharedPreferences newp = getActivity().getSharedPreferences("cartdet", 0);
				 	 SharedPreferences.Editor medit = newp.edit();
					 medit.putString("pckid", pckid);
					 medit.putString("pcksid", pcksid);
					 medit.putString("expdate", expdate);
					 medit.commit();
					 	
					 Intent regtwoIntent = new Intent(getActivity(), MapMyStep_Login_Second.class);
					 regtwoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 regtwoIntent.putExtra("pckid",pckid);
					 regtwoIntent.putExtra("pcksid", pcksid);
					 regtwoIntent.putExtra("expdate", expdate);
					 startActivity(regtwoIntent);
					 // Closing the hosting activity means that, after login, the user does not
					 // come back to this screen.
					 getActivity().finish();
					 
				}
			}
		});
		
		
		return vi;
	}
	
}
private class addToCartTask extends AsyncTask<Void, Void, String>
{
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "Addtocart";
	private static final String SOAP_ACTION = "http://tempuri.org/Addtocart";
	private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
	private Exception unexpectedException, networkException,indexException,hostException,extraException;

	ProgressDialog pdbar = new ProgressDialog(getActivity());
	@Override
	protected void onPreExecute() 
	{
		// uname is read again from preferences so the request uses the login stored at the time of
		// the tap.
		pref = getActivity().getSharedPreferences("userlogindetails", 0);
		uname = pref.getString("uname", "");
		pdbar.setMessage("adding to cart please wait...");
		pdbar.show();
		super.onPreExecute();
	}
	@Override
	protected String doInBackground(Void... unused) 
	{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		PropertyInfo pckid1 = new PropertyInfo();
		pckid1.setName("PackageID");
		pckid1.setValue(pckid);
		request.addProperty(pckid1);
		PropertyInfo pcksid1 = new PropertyInfo();
		pcksid1.setName("packagesubcriptid");
		pcksid1.setValue(pcksid);
		request.addProperty(pcksid1);
		PropertyInfo expdate1 = new PropertyInfo();
		expdate1.setName("ExpiryDate");
		expdate1.setValue(expdate);
		request.addProperty(expdate1);
		PropertyInfo uname1 = new PropertyInfo();
		uname1.setName("Username");
		uname1.setValue(uname);
		request.addProperty(uname1);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		System.setProperty("http.keepAlive", "false");
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
		tempresult = null;
		try {
			
			androidhttptransport.debug = true;
			androidhttptransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// tempresult is a fragment field, cleared above. A timeout sets it to "", and any
			// other failure leaves it null.
			tempresult = response.getProperty(0).toString();
		} catch (UnknownHostException e) {
			hostException = e;
		} 
		catch (ArrayIndexOutOfBoundsException t) 
		{
			indexException = t;
		}
		catch (IndexOutOfBoundsException t) 
		{
			indexException = t;
		}
		catch (SocketTimeoutException e) {
			networkException = e;
			tempresult = "";
		} catch (IOException e) {
			networkException = e;
		} catch (Exception e) {
			unexpectedException = e;
		}
		return tempresult;
		
	}

	@Override
	protected void onPostExecute(String result) {
		if (getActivity() == null) {
			// The user left the screen before the reply came: nothing to show it in.
			return;
		}

		// Worked case: a timeout gives result "" with networkException set, which skips this
		// branch and the two cart-opening branches and ends in the network message.
		if (result != null && result.length() > 0) {
			// The comparison ignores case, so "true" or "TRUE" also count as success; tapping Ok
			// then opens the cart and closes this activity.
			if (result.equalsIgnoreCase("True")) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				new AlertDialog.Builder(getActivity())
						.setMessage("Added to cart")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent regIntent = new Intent(
												getActivity(),
												MapMyStep_carttwo.class);
										regIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(regIntent);
										getActivity().finish();
									}
								}).show();
			} else if(result.equalsIgnoreCase("Already Available")){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				new AlertDialog.Builder(getActivity())
						.setMessage("The package you choosen is already available in your account")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										
									}
								}).show();
			}
			else if(result.equalsIgnoreCase("Added to Your Account")){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				new AlertDialog.Builder(getActivity())
						.setMessage("The package you choosen has successfully added to your account.You can access it in 'MY COURSES' section")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			} 
			else {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				new AlertDialog.Builder(getActivity())
						.setMessage("Failed adding to cart")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										
									}
								}).show();
			}
		} else if (result != null && result.trim().length() == 0 && networkException == null) {
			// An empty reply with no network error is treated as success and goes straight to the
			// cart.
			Intent regIntent = new Intent(getActivity(),
					MapMyStep_carttwo.class);
			regIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(regIntent);
			getActivity().finish();
		} else if (result == null && hostException == null && networkException == null
				&& unexpectedException == null) {
			// A null result with no host, network or unexpected error comes from an index error
			// while reading the reply, and it also opens the cart.
			Intent regIntent = new Intent(getActivity(),
					MapMyStep_carttwo.class);
			regIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(regIntent);
			getActivity().finish();

		} else if (hostException != null) {
			if (pdbar.isShowing()) {
				pdbar.dismiss();
			}
			Log.d("Exception", String.valueOf(hostException));
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());

			alertDialogBuilder.setMessage("Check Internet connection");

			alertDialogBuilder
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
			alertDialogBuilder.show();

		} else if (networkException != null) {
			if (pdbar.isShowing()) {
				pdbar.dismiss();
			}
			Log.d("Exception", String.valueOf(networkException));
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());

			alertDialogBuilder
					.setMessage("Unable to connect to network try again...");

			alertDialogBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			alertDialogBuilder.show();
		} else if (unexpectedException != null) {
			if (pdbar.isShowing()) {
				pdbar.dismiss();
			}
			// An unexpected error closes the progress dialog and logs it, with no message to the
			// user.
			Log.d("Exception", String.valueOf(unexpectedException));
		}

		super.onPostExecute(result);
	}

}
/**
 * Caches a row's three text views so getView does not look them up again on recycled rows.
 */
public class myViewHolder
{
	TextView packagedescription,price,addtocart;
	public myViewHolder(View vi)
	{
		packagedescription=(TextView)vi.findViewById(R.id.tv_packagedescription);
		price=(TextView)vi.findViewById(R.id.tv_price);
		addtocart=(TextView)vi.findViewById(R.id.tv_addtocart);
		
	}
}

	
}
