/*
 * Lists the study packages of pack type 2 for a class that the user picks, using SOAP calls to a
 * web service, and lets the user add a package to the cart. When the host activity is ready,
 * selectClassTask fetches the class list. Only if that succeeds does the class button get a
 * listener that opens a picker dialog. Picking a class sets tempclassid and runs
 * selectedClassDetailsTask, which loads the packages into lvourproducts through
 * getSelectedClssDetailsAdapter. Each row's add-to-cart either runs addToCartTask or, when no user
 * name is stored, saves the package to the "cartdet" preferences and opens the login screen. The
 * tasks share data only through fragment fields (tempclassid, pckid, pcksid, expdate, uname,
 * dialog), so each field must be set before the task that reads it is executed.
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
import android.view.View.OnClickListener;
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

public class MayMyStep_Our_Products_OlmpiadTalentExam extends Fragment {

	/**
	 * Class picker dialog, built anew on each tap of the class button; selectedClassDetailsTask
	 * dismisses it on its no-data and success branches, so it is set before that task finishes.
	 */
	Dialog dialog;
	ListView  lvourproducts;
	/**
	 * pckid, pcksid and expdate hold the package id, subscription id and expiry date of the last
	 * tapped row; addToCartTask reads them in doInBackground. tempresult carries the cart reply
	 * out of the SOAP call.
	 */
	String tempresult,pckid,pcksid,uname,expdate;
	Button sp_class;
	SharedPreferences pref;
	LinearLayout llprogressbar;
	TextView tv_details;

	/**
	 * Sent as PackTypeID to both the Classes and the Packages calls.
	 */
	int packtypeid=2;
	/**
	 * ClassID of the class last chosen in the picker, read by selectedClassDetailsTask.
	 */
	String tempclassid;
	/**
	 * Points at the map of the row that getView bound most recently; each bind replaces it.
	 */
	HashMap<String, String>valueList;

	/**
	 * These names are both the SOAP element names read from each reply row and the keys of the row
	 * maps, so one change here affects parsing and display together.
	 */
	private static final String KEY_CLASSID = "classid";
	private static final String KEY_CLASSNAME = "ClassName";
	private static final String KEY_PACKAGEDESCRIPTION= "PackageDescription";
	private static final String KEY_PRICE = "Price";
	private static final String KEY_PACKAGEID= "PackageID";
	private static final String KEY_PACKAGESUBSCRIPTIONID= "PackageSubscriptionID";
	private static final String KEY_EXPIRYDATE="ExpiryDate";
	private static final String TAG = "Exception";
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {		
		View view= inflater.inflate(R.layout.olmpiadtalentexam, container, false);
		lvourproducts=(ListView)view.findViewById(R.id.lv_ourproducts);
		sp_class=(Button)view.findViewById(R.id.sp_selectclass);
		llprogressbar=(LinearLayout)view.findViewById(R.id.ll_progressbar);
		pref = getActivity().getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
		// Empty when no login is stored; the add-to-cart handler treats an empty name as not
		// logged in.
		uname = pref.getString("uname","");
		tv_details=(TextView)view.findViewById(R.id.tv_viewdetails);
		tv_details.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent viewdetails=new Intent(getActivity(),MapMyStep_OlympiadPracticeTestDetails.class);
				viewdetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				viewdetails.putExtra("value", "1");
				startActivity(viewdetails);
			}
		});
		return 	view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because each task builds its ProgressDialog from
		// getActivity() when the task is constructed.
		new selectClassTask().execute();
	}	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Caches the three row views so getView calls findViewById only when it inflates a new row.
	 */
	public class myViewHolder{
		TextView  packagedescription,price,addtocart;
		public myViewHolder(View vi) {
			packagedescription=(TextView)vi.findViewById(R.id.tv_packagedescription);
			price=(TextView)vi.findViewById(R.id.tv_price);
			addtocart=(TextView)vi.findViewById(R.id.tv_addtocart);
		}
	}
	/**
	 * Shows one row per package map from selectedClassDetailsTask, with its description, price and
	 * an add-to-cart label.
	 */
	private class getSelectedClssDetailsAdapter  extends BaseAdapter{
		private Activity activity;
		private ArrayList<HashMap<String, String>> tList;
		private LayoutInflater inflater=null;
		public getSelectedClssDetailsAdapter(Activity a,ArrayList<HashMap<String, String>> d) {
			activity=a;
			tList = d;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public int getCount() {
			return tList.size();
		}
		/**
		 * Returns the position itself, not the row map, so code that calls getItem gets an
		 * Integer.
		 */
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			myViewHolder holder =null;
			// A null convertView means a fresh row: inflate it and keep the holder in its tag.
			// Otherwise the recycled row's holder is reused.
			if(convertView==null){
				vi = inflater.inflate(R.layout.ourproductslistinflater, null);		    	
				holder = new myViewHolder(vi);
				vi.setTag(holder);
			}
			else{
				holder=(myViewHolder)vi.getTag();
			}
			valueList= new HashMap<String, String>();
			valueList= tList.get(position);
			// The description is parsed as HTML, so markup sent by the server is rendered instead
			// of being shown as text.
			holder.packagedescription.setText(Html.fromHtml(valueList.get(MayMyStep_Our_Products_OlmpiadTalentExam.KEY_PACKAGEDESCRIPTION)));
			// Exact string match: a price of "0.00" shows "Free", while "0" or "0.0" is shown as
			// sent.
			if(valueList.get(MayMyStep_Our_Products_OlmpiadTalentExam.KEY_PRICE).equals("0.00")){
				holder.price.setText("Free");
			}
			else{
				holder.price.setText(valueList.get(MayMyStep_Our_Products_OlmpiadTalentExam.KEY_PRICE));
			}
			holder.addtocart.setText("Add to cart");
			// The listener is replaced on every bind, so a recycled row acts on its current final
			// position and not the one it first showed.
			holder.addtocart.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// uname is read when the button is tapped, so it reflects the last value
					// loaded into the field, including the reload in addToCartTask.onPreExecute.
					if (!"".equals(uname)) {
						HashMap<String, String>programList= new HashMap<String, String>();
						programList = tList.get(position);
						// The ids go into fragment fields rather than task parameters, because
						// addToCartTask takes no arguments and reads these fields.
						pckid=programList.get(KEY_PACKAGEID);
						pcksid=programList.get(KEY_PACKAGESUBSCRIPTIONID);
						expdate=programList.get(KEY_EXPIRYDATE);
						new addToCartTask().execute();					
					}else{
						// Not logged in: remember the chosen package and go to the login screen
						SharedPreferences newpp=getActivity().getSharedPreferences("cartdet",Context.MODE_PRIVATE);
						SharedPreferences.Editor meditt = newpp.edit();
						meditt.clear();

						HashMap<String, String>programList= new HashMap<String, String>();
						programList = tList.get(position);
						pckid=programList.get(KEY_PACKAGEID);
						pcksid=programList.get(KEY_PACKAGESUBSCRIPTIONID);
						expdate=programList.get(KEY_EXPIRYDATE);

						SharedPreferences newp=getActivity().getSharedPreferences("cartdet",Context.MODE_PRIVATE);
						SharedPreferences.Editor medit = newp.edit();
						// The package ids are stored under "cartdet" with a synchronous commit
						// before the activity is finished below, so they outlive this screen.
						medit.putString("pckid", pckid);
						medit.putString("pcksid", pcksid);
						medit.putString("expdate", expdate);
						medit.commit();
						Intent l=new Intent(getActivity(),MapMyStep_Login_Second.class);
						l.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(l);
						// The host activity is closed after the login screen is started, which
						// removes this screen from the back stack.
						getActivity().finish();
					}
				}
			});
			return vi;
		}
	}
	/**
	 * Fetches the classes for packtypeid and, on success, attaches the class picker to the class
	 * button.
	 */
	private class selectClassTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>> >{
		private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/Classes";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "Classes";
		ProgressDialog pd=new ProgressDialog(getActivity());
		private Exception ep;
		private Exception ep1;
		private Exception ep2;
		private Exception ep3;
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			// Stays empty, or only partly filled, when the call or parsing fails part way through;
			// the caught exception fields decide what onPostExecute shows.
			ArrayList<HashMap<String, String>>items =  new ArrayList<HashMap<String, String>>();
			SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("PackTypeID");
			pi1.setValue(packtypeid);
			request.addProperty(pi1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			// This is a JVM-wide system property, so it turns off HTTP keep-alive for the whole
			// process, not just this call.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			// ksoap2's dotNet flag adjusts the request encoding to suit .NET-style services such
			// as this .asmx endpoint.
			envelope.dotNet = true;
			final HttpTransportSE androidhttptransport = new HttpTransportSE(URL);	
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject)envelope.bodyIn;
				// Rows are found by this path: body, then its first property, then that property's
				// second child, then that child's first child, whose children are the rows.
				SoapObject resultOne =(SoapObject) response.getProperty(0);
				SoapObject allAlerts = (SoapObject) ((SoapObject)resultOne.getProperty(1)).getProperty(0);
				int alert=allAlerts.getPropertyCount();
				// Each reply row becomes a map holding only classid and ClassName, in reply order.
				// The picker shows the rows in this order and indexes them by the same position.
				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map=new HashMap<String, String>();
					SoapObject alertOne =(SoapObject) allAlerts.getProperty(i);
					if (response!= null){
					String classid=alertOne.getPropertyAsString(KEY_CLASSID).toString();
					String classname=alertOne.getPropertyAsString(KEY_CLASSNAME).toString();							
					map.put(KEY_CLASSID, classid);	
					map.put(KEY_CLASSNAME, classname);															
					items.add(map);
					}
				}	
			}catch(UnknownHostException e){
				ep3=e;
			}catch (SocketTimeoutException e) {
				ep=e;
			} catch (IOException e){
				ep=e;
			} catch (Exception e) {
				ep1=e;
			}
			return items;
		}
		/**
		 * Uses the inline progress layout; the pd dialog field is not shown.
		 */
		protected void onPreExecute() {
			llprogressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
			if (getActivity() == null) {
				// The user left the screen before the reply came: nothing to show it in.
				return;
			}
			// Branches are tried in the order ep3, ep, ep1, success. An ep1 failure is only
			// logged, and the class button is then left without a listener.
			if(ep3!=null){
				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG ,String.valueOf(ep3));
				new AlertDialog.Builder(getActivity())
				.setMessage("Check Internet connection")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).show();
			}else if (ep!= null) {
				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG ,String.valueOf(ep));
				new AlertDialog.Builder(getActivity())
				.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).show();
			}else if(ep1!=null){
				llprogressbar.setVisibility(View.GONE);
				Log.d(TAG ,String.valueOf(ep1));
			}else 
			{
				llprogressbar.setVisibility(View.GONE);
			// This is the only place the shown code attaches a click listener to the class button,
			// so it does nothing until the class list loads successfully.
			sp_class.setOnClickListener((new OnClickListener() {
					public void onClick(View v) {
						dialog = new Dialog(getActivity(),R.style.CustomDialog);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.list_view);
						ListView lv=(ListView)dialog.findViewById(R.id.listView1);
						TextView header = (TextView) dialog.findViewById(R.id.tv_dialoglistheader);
						header.setText("Select Class");
						String[] from = { KEY_CLASSNAME };//string array
						int[] to = {  R.id.tv_singletextinflater };//int array of views id's

						// Binds the ClassName of each result map to tv_singletextinflater in the
						// dialog list.
						SimpleAdapter  simple = new SimpleAdapter (getActivity(), result,R.layout.textviewinflater, from, to);//Create object and set the parameters for simpleAdapter  
						lv.setAdapter(simple);
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
							{	
								HashMap<String, String>map= new HashMap<String, String>();
								// result is the final list captured above, so position indexes the
								// same list the picker shows.
								map = result.get(position);
								sp_class.setText(map.get(KEY_CLASSNAME));
								// tempclassid must be set before execute, because the new task
								// reads it on its background thread.
								tempclassid=map.get(KEY_CLASSID);
								new selectedClassDetailsTask().execute();
							}
						});					
						dialog.show();	
					}
				}));
			}
			super.onPostExecute(result);
		}

	}
	/**
	 * Calls the Packages method for packtypeid and the chosen class, and fills the product list with
	 * the returned packages.
	 */
	private class selectedClassDetailsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>> >{
		private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/Packages";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "Packages";
		/**
		 * Built when the task is constructed inside the picker's item click, while the fragment is
		 * attached.
		 */
		ProgressDialog pdbar=new ProgressDialog(getActivity());
		private Exception ep;
		private Exception ep1;
		private Exception ep2;
		private Exception ep3;
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			ArrayList<HashMap<String, String>>items =  new ArrayList<HashMap<String, String>>();
			SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("PackTypeID");
			pi1.setValue(packtypeid);
			request.addProperty(pi1);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("ClassID");
			// ClassID is sent after PackTypeID as the string taken from the chosen class map.
			pi.setValue(tempclassid);
			request.addProperty(pi);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			final HttpTransportSE androidhttptransport = new HttpTransportSE(URL);	
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject)envelope.bodyIn;
				SoapObject resultOne =(SoapObject) response.getProperty(0);
				// Same reply path as the Classes call: first property, then its second child, then
				// that child's first child.
				SoapObject allAlerts = (SoapObject) ((SoapObject)resultOne.getProperty(1)).getProperty(0);
				int alert=allAlerts.getPropertyCount();
				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map=new HashMap<String, String>();
					SoapObject alertOne =(SoapObject) allAlerts.getProperty(i);
					if (response!= null){
					// Each package row keeps description, price, package id, subscription id and
					// expiry date, which the adapter and the add-to-cart handler read back by the
					// same keys.
					String pckgdescription=alertOne.getPropertyAsString(KEY_PACKAGEDESCRIPTION).toString();										
					String packageprice=alertOne.getPropertyAsString(KEY_PRICE).toString();
					String packageid=alertOne.getPropertyAsString(KEY_PACKAGEID).toString();
					String packagesubscriptionid=alertOne.getPropertyAsString(KEY_PACKAGESUBSCRIPTIONID).toString();
					String expirydate=alertOne.getPropertyAsString(KEY_EXPIRYDATE).toString();
					map.put(KEY_PACKAGEDESCRIPTION, pckgdescription);	
					map.put(KEY_PRICE, packageprice);
					map.put(KEY_PACKAGEID, packageid);
					map.put(KEY_PACKAGESUBSCRIPTIONID, packagesubscriptionid);
					map.put(KEY_EXPIRYDATE, expirydate);											
					items.add(map);
					}
				}	
			}catch(UnknownHostException e){
				ep3=e;
			}catch (ArrayIndexOutOfBoundsException e) {
				ep2=e;
			}
			catch (IndexOutOfBoundsException e) {
				ep2=e;
			}
			catch (SocketTimeoutException e) {
				ep=e;
			} catch (IOException e){
				ep=e;
			} catch (Exception e) {
				ep1=e;
			}
			return items;
		}
		protected void onPreExecute() {
			pdbar.setMessage("loading please wait....");
			// A blocking progress dialog is shown on the UI thread before doInBackground starts;
			// each branch of onPostExecute dismisses it.
			pdbar.show();
			super.onPreExecute();
		}
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			if (getActivity() == null) {
				// The user left the screen before the reply came: nothing to show it in.
				return;
			}
			// Branch order is ep3, ep, ep1, ep2, success. Only the ep2 and success branches close
			// the class picker and replace the list.
			if(ep3!=null){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG ,String.valueOf(ep3));
				new AlertDialog.Builder(getActivity())
				.setMessage("Check Internet connection")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).show();
			}else if (ep!= null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG ,String.valueOf(ep));
				new AlertDialog.Builder(getActivity())
				.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).show();
			}else if(ep1!=null){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG ,String.valueOf(ep1));
			}else if(ep2!=null){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				dialog.dismiss();
				// A single text row replaces the list adapter, so packages from a previously
				// chosen class disappear.
				String temp[] = {"No Data Available" };
				ArrayAdapter<String> ad = new ArrayAdapter< String >(getActivity(), R.layout.textviewinflater, temp);
				lvourproducts.setAdapter(ad);
				}
			else {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				dialog.dismiss();
					// A successful but empty reply still sets the adapter, which leaves the list
					// empty rather than showing the no-data row.
					getSelectedClssDetailsAdapter mysdata=new getSelectedClssDetailsAdapter(getActivity(),result);
					lvourproducts.setAdapter(mysdata);
			    }
			super.onPostExecute(result);
		}
	}
	/**
	 * Sends the tapped package and the user name to the service's Addtocart method and routes on
	 * the text it returns.
	 */
	private class addToCartTask extends AsyncTask<Void, Void, String >{
		private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/Addtocart";
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "Addtocart";
		private Exception ep;
		private Exception ep1;
		private Exception ep2;
		private Exception ep3;
		private Exception ep4;
		/**
		 * Built with getActivity() when the add-to-cart button is tapped.
		 */
		ProgressDialog pdbar = new ProgressDialog(getActivity());

		@Override
		protected String doInBackground(Void... params) {
			String result;
			SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi1 = new PropertyInfo();
			// The four property names are sent as written here and have to match the service's
			// parameter names.
			pi1.setName("PackageID");
			pi1.setValue(pckid);
			request.addProperty(pi1);
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("packagesubcriptid"); 
			pi2.setValue(pcksid);
			request.addProperty(pi2);
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("ExpiryDate");
			pi3.setValue(expdate);
			request.addProperty(pi3);
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("Username");
			pi4.setValue(uname);
			request.addProperty(pi4);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			final HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			// Reset so that a reply from an earlier call cannot be returned; null then marks a
			// call that produced no reply text.
			tempresult=null;
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject)envelope.bodyIn;
				// Stored in the fragment field tempresult, cleared above, and doInBackground
				// returns that field.
				tempresult=response.getProperty(0).toString();
			}catch (UnknownHostException e) { // catching unknown host exception.
				ep3=e;

			}

			catch (ArrayIndexOutOfBoundsException e){
				ep2=e;
			}
			catch (IndexOutOfBoundsException e) {
				ep2=e;
			}
			catch (SocketTimeoutException e) {
				ep=e;
				tempresult="";
			} catch (IOException e){
				ep=e;
			} catch (Exception e) {
				ep1=e;
			}
			result=tempresult;
			return result;
		}
		protected void onPreExecute() {
			// The user name is re-read just before the call, so the stored login at that moment is
			// what gets sent.
			pref = getActivity().getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
			uname = pref.getString("uname","");
			pdbar.setMessage("adding to cart please wait...");
			pdbar.show();
			super.onPreExecute();
		}
		protected void onPostExecute(String result) {
			if (getActivity() == null) {
				// The user left the screen before the reply came: nothing to show it in.
				return;
			}
			// A non-empty reply is matched case-insensitively. "True" shows a confirmation whose
			// Ok opens the cart screen and closes this one, two other known texts show account
			// messages, and any other text reports failure.
			if (result!= null && result.length() >0) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				if ((result).equalsIgnoreCase("True")) {
					new AlertDialog.Builder(getActivity())
					.setMessage("Added to cart")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							Intent imh=new Intent(getActivity(),MapMyStep_carttwo.class);
							imh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(imh);
							getActivity().finish();
						}
					}).show();
				}else if(result.equalsIgnoreCase("Already Available"))
				{
					if (pdbar.isShowing()) {
						pdbar.dismiss();
					}
					new AlertDialog.Builder(getActivity())
					.setMessage("The package you choosen is already available in your account")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					}).show();
				}else if(result.equalsIgnoreCase("Added to Your Account"))
				{
					if (pdbar.isShowing()) {
						pdbar.dismiss();
					}
					new AlertDialog.Builder(getActivity())
					.setMessage("The package you choosen has successfully added to your account.You can access it in 'MY COURSES' section")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					}).show();
				}

				else{
					if (pdbar.isShowing()) {
						pdbar.dismiss();
					}
					new AlertDialog.Builder(getActivity())
					.setMessage("Failed adding to cart")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					}).show();
				}

			}else if (result!= null && result.trim().length()==0 && ep==null) {
				Intent imh=new Intent(getActivity(),MapMyStep_carttwo.class);
				imh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(imh);
				getActivity().finish();
			}
			else if(result==null && ep3==null && ep==null && ep1==null){
				Intent imh=new Intent(getActivity(),MapMyStep_carttwo.class);
				imh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(imh);
				getActivity().finish();
			}
			else if(ep3!=null){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG ,String.valueOf(ep3));
				new AlertDialog.Builder(getActivity())
				.setMessage("Check Internet connection")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).show();
			}else if (ep!= null) {
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG ,String.valueOf(ep));
				new AlertDialog.Builder(getActivity())
				.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).show();
			}else if(ep1!=null){
				if (pdbar.isShowing()) {
					pdbar.dismiss();
				}
				Log.d(TAG ,String.valueOf(ep1));
			}
			super.onPostExecute(result);
		}
	}
}
