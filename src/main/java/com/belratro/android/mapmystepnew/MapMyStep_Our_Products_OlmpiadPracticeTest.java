/*
 * Lets a user pick a class, see the packages offered for it, and add one to a cart, using three
 * SOAP calls to one web service. When the hosting activity is created, a background task fetches
 * the class list for pack type 3 and makes the class button open a picker dialog. Picking a class
 * stores its id in tempclassid and starts a second task that lists that class's packages. A
 * package row's cart action copies its ids into the fragment fields pckid, pcksid and expdate,
 * which a third task sends with the stored user name. Without a user name, the choice is saved to
 * the "cartdet" preferences and the login screen opens instead.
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
import android.content.SharedPreferences.Editor;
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
import android.widget.AdapterView.OnItemClickListener;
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

public class MapMyStep_Our_Products_OlmpiadPracticeTest extends Fragment
{
	ListView lvourproducts;
	Button sp_class;
	LinearLayout llprogressbar;
	Dialog dialog;
	/**
	 * Pack type sent as PackTypeID by both the class request and the package request, so changing
	 * it changes both lists together.
	 */
	int packtypeid = 3;
	/**
	 * Keys for class rows; they match the element names read from the Classes reply and the
	 * "ClassName" key that the picker's SimpleAdapter binds.
	 */
	private static final String KEY_CLASSID = "classid";
	private static final String KEY_CLASSNAME = "ClassName";;

	/**
	 * Id of the class last chosen in the picker. It is set on the main thread just before
	 * selectedClassDetailsTask starts, and that task's doInBackground reads it.
	 */
	String tempclassid;
	/**
	 * Holds the row map of whichever position getView bound last, so after scrolling it refers to
	 * the last bound row, not a selected one.
	 */
	HashMap<String,String> valueList;

	/**
	 * Keys for package rows; each is also the element name read from the Packages reply.
	 */
	private static final String KEY_PACKAGEID = "PackageID";
	private static final String KEY_PACKAGESUBSCRIPTIONID = "PackageSubscriptionID";
	private static final String KEY_PACKAGEDESCRIPTION = "PackageDescription";
	private static final String KEY_EXPIRYDATE = "ExpiryDate";
	private static final String KEY_PRICE = "Price";

	/**
	 * User name from "userlogindetails". An empty string means no login and sends the cart action
	 * to the login screen.
	 */
	String uname;
	SharedPreferences pref;
	/**
	 * tempresult is the add-to-cart reply. The other three hold the ids of the package whose cart
	 * action was tapped last: the adapter fills them and addToCartTask reads them on its worker
	 * thread.
	 */
	String tempresult,pckid,pcksid,expdate;

	TextView tv_details;

	private static final String TAG="Exception";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.olmpiadpracticetest,container, false);
		lvourproducts=(ListView) view.findViewById(R.id.lv_ourproducts);
		sp_class=(Button) view.findViewById(R.id.sp_selectclass);
		llprogressbar=(LinearLayout) view.findViewById(R.id.ll_progressbar);
		// Read here for the first cart decision; addToCartTask reads it again before each request.
		pref = getActivity().getSharedPreferences("userlogindetails",Context.MODE_PRIVATE);
		uname = pref.getString("uname", "");
		tv_details=(TextView)view.findViewById(R.id.tv_viewdetails);
		tv_details.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent int_viewdetails=new Intent(getActivity(),MapMyStep_OlympiadPracticeTestDetails.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing details screen in the task, closing
				// activities above it, instead of stacking another copy.
				int_viewdetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				int_viewdetails.putExtra("value","2");
				startActivity(int_viewdetails);

			}
		});
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		selectClassTask sct=new selectClassTask();
		sct.execute();

	}

	/**
	 * Fetches the class list. This class gives the class button a click listener only after a
	 * successful reply, so taps before that start no picker.
	 */
	private class selectClassTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
	{
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "Classes";
		private static final String SOAP_ACTION = "http://tempuri.org/Classes";
		/**
		 * All three tasks share this endpoint; only the method name and SOAP action differ.
		 */
		private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
		/**
		 * ep3 holds an unknown-host error, ep a timeout or other I/O error, and ep1 any other
		 * failure, including a bad cast or missing element while reading the reply. onPostExecute
		 * checks them in that order.
		 */
		private Exception ep,ep1,ep3,ep2;;

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		{
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("PackTypeID");
			pi.setValue(packtypeid);
			request.addProperty(pi);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// System properties are process-wide, so this turns off HTTP keep-alive for every
			// connection the app makes, not just this call.
			System.setProperty("http.keepAlive", "false");

			envelope.setOutputSoapObject(request);
			// dotNet switches ksoap2 to the encoding that .NET web services expect.
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try 
			{ 
				// With debug on, the transport keeps the request and response text for inspection.
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject)envelope.bodyIn;

				// The reply is walked by position: the result at 0, its second child, then that
				// child's first child, which holds one element per class. Any other shape throws
				// and ends in ep1.
				SoapObject resultOne = (SoapObject)response.getProperty(0);

				SoapObject allAlerts = (SoapObject)resultOne.getProperty(1);

				allAlerts = (SoapObject)allAlerts.getProperty(0);
				// Number of class rows. Zero gives an empty list and still counts as success.
				int alert = allAlerts.getPropertyCount(); 

				for (int i = 0; i < alert; i++) 
				{
					HashMap<String, String> map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject)allAlerts.getProperty(i);


					if(response!=null)
					{
						// getPropertyAsString throws if an element is missing. Rows added before
						// that stay in items, but ep1 is set, so onPostExecute shows none of them.
						String classid = alertOne.getPropertyAsString("classid").toString();
						String classname = alertOne.getPropertyAsString("ClassName").toString();
						

						map.put(KEY_CLASSID,classid);
						map.put(KEY_CLASSNAME,classname);
						

						items.add(map);
					}

				}

			}
			catch(UnknownHostException e)
			{
				ep3=e;

			}
			catch (SocketTimeoutException e) 
			{
				ep=e;

			}

			catch (IOException e) 
			{
				ep=e;

			}
			catch (Exception m) 
			{
				ep1=m;
			}

			// Returned even after a failure, possibly empty or partial; onPostExecute decides by
			// the exception fields, not by the list.
			return items;
		}
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result)
		{
			if (getActivity() == null) {
				// The user left the screen before the reply came: nothing to show it in.
				return;
			}
			// An unknown host is reported to the user as a connection problem.
			if(ep3!=null)
			{
				llprogressbar.setVisibility(LinearLayout.GONE);
				Log.e(TAG, String.valueOf(ep3));	
				new AlertDialog.Builder(getActivity())
				.setMessage("Check Internet connection")
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() 
				{	
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				}).show();
			}
			else if(ep!=null)
			{
				Log.e(TAG, String.valueOf(ep));

				new AlertDialog.Builder(getActivity())
				.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() 
				{	
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				}).show();
			}

			else if (ep1!=null)
			{
				llprogressbar.setVisibility(LinearLayout.GONE);
				Log.e(TAG, String.valueOf(ep1));

			}
			else
			{
				llprogressbar.setVisibility(LinearLayout.GONE);
				// The listener captures result, so every later tap rebuilds the picker from this
				// same list.
				sp_class.setOnClickListener(new OnClickListener()
				{

					

					@Override
					public void onClick(View v) 
					{
						// A new Dialog is made on each tap and kept in the shared dialog field, so
						// selectedClassDetailsTask can close it once packages load.
						dialog=new Dialog(getActivity(),R.style.CustomDialog);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.list_view);
						ListView lv=(ListView)dialog.findViewById(R.id.listView1);
						TextView lblListHeader = (TextView)dialog.findViewById(R.id.tv_dialoglistheader);
						lblListHeader.setText("Select Class");
						// Only the ClassName value of each map is shown, in the row layout's
						// single text view.
						String[] from={"ClassName"};  

						int[] to={R.id.tv_singletextinflater}; 
						SimpleAdapter adapter = new SimpleAdapter(getActivity(),result, R.layout.textviewinflater, from, to);
						lv.setAdapter(adapter);
						lv.setOnItemClickListener(new OnItemClickListener() 
						{
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
								HashMap<String, String> map = new HashMap<String, String>();
								// position indexes result directly, because the adapter shows
								// result in its own order.
								map=result.get(position);

								sp_class.setText(map.get("ClassName"));
								// Set before execute, so the worker thread sends this class id.
								tempclassid=map.get("classid");
								selectedClassDetailsTask scdt=new selectedClassDetailsTask();
								scdt.execute();
							}
						}); 
						dialog.show();


					}
				});
			}

			super.onPostExecute(result);

		}
		@Override
		protected void onPreExecute() 
		{
			// Shown while the class list loads. onPostExecute hides it on success, on unknown host
			// and on unexpected errors.
			llprogressbar.setVisibility(LinearLayout.VISIBLE);
			super.onPreExecute();
		}	
	} 

	/**
	 * Loads the packages for tempclassid into the product list. It starts from a picker tap while
	 * the picker is still open.
	 */
	private class selectedClassDetailsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
	{
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "Packages";
		private static final String SOAP_ACTION = "http://tempuri.org/Packages";
		private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
		/**
		 * Same fields as the class task, plus ep2 for an index error while reading the reply,
		 * which onPostExecute shows as "No Data Available".
		 */
		private Exception ep,ep1,ep3,ep2;
		/**
		 * Built when the task object is created on the main thread, tied to the activity attached
		 * at that moment.
		 */
		ProgressDialog pdbar = new ProgressDialog(getActivity());
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		{
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("PackTypeID");
			pi.setValue(packtypeid);
			request.addProperty(pi);
			PropertyInfo pi1=new PropertyInfo();
			pi1.setName("ClassID");
			// The class id goes as the string stored in the class map.
			pi1.setValue(tempclassid);
			request.addProperty(pi1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");

			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			try 
			{  
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject)envelope.bodyIn;

				SoapObject resultOne = (SoapObject)response.getProperty(0);

				SoapObject allAlerts = (SoapObject)resultOne.getProperty(1);

				allAlerts = (SoapObject)allAlerts.getProperty(0);
				int alert = allAlerts.getPropertyCount(); 

				for (int i = 0; i < alert; i++) 
				{  
					HashMap<String, String> map = new HashMap<String, String>();
					SoapObject alertOne = (SoapObject)allAlerts.getProperty(i);


					if(response!=null)
					{
						String pckgdescription = alertOne.getPropertyAsString("PackageDescription").toString();
						String packageprice = alertOne.getPropertyAsString("Price").toString();
						String packageid = alertOne.getPropertyAsString("PackageID").toString();
						String packagesubscriptionid = alertOne.getPropertyAsString("PackageSubscriptionID").toString();
						String expirydate = alertOne.getPropertyAsString("ExpiryDate").toString();

						map.put(KEY_PACKAGEID, packageid);
						map.put(KEY_PACKAGESUBSCRIPTIONID,packagesubscriptionid);
						map.put(KEY_EXPIRYDATE,expirydate);
						map.put(KEY_PACKAGEDESCRIPTION, pckgdescription);
						map.put(KEY_PRICE,packageprice);

						items.add(map);
					}

				}

			}
			catch(UnknownHostException e)
			{
				ep3=e;

			}
			catch(ArrayIndexOutOfBoundsException e)
			{
				ep2=e;
			}
			catch(IndexOutOfBoundsException e)
			{
				ep2=e;
			}				
			catch (SocketTimeoutException e) 
			{
				ep=e;

			}

			catch (IOException e) 
			{
				ep=e;

			}
			catch (Exception m) 
			{
				ep1=m;
			}

			return items;
		}
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result)
		{
			if (getActivity() == null) {
				// The user left the screen before the reply came: nothing to show it in.
				return;
			}
			// Checked in the same order as the class task, with ep2 checked just before success.
			if(ep3!=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();	
				}
				Log.e(TAG, String.valueOf(ep3));	
				new AlertDialog.Builder(getActivity())
				.setMessage("Check Internet connection")
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() 
				{	
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				}).show();
			}
			else if(ep!=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();	
				}
				Log.e(TAG, String.valueOf(ep));

				new AlertDialog.Builder(getActivity())
				.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() 
				{	
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				}).show();
			}

			else if (ep1!=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();	
				}
				Log.e(TAG, String.valueOf(ep1));

			}
			else if (ep2!=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();	
				}
				
				// Only this branch and the success branch close the class picker.
				dialog.dismiss();
				// A one-row adapter replaces any package list shown for an earlier class.
				String[] temp ={"No Data Available"};
				ArrayAdapter<String> adapter  = new ArrayAdapter<String>(getActivity(), R.layout.textviewinflater,temp );
				lvourproducts.setAdapter(adapter);


			}
			else
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();	
				}
				dialog.dismiss();

				// Zero rows gives an empty list view, since only an index error produces the "No
				// Data Available" row.
				getSelectedClssDetailsAdapter scd_ad= new getSelectedClssDetailsAdapter(getActivity(),result);
				lvourproducts.setAdapter(scd_ad);

			}

			super.onPostExecute(result);

		}
		@Override
		protected void onPreExecute() 
		{
			pdbar.setMessage("loading please wait....");
			pdbar.show();
			super.onPreExecute();
		}	
	} 

	/**
	 * Binds package maps to rows and gives each row its cart action.
	 */
	private class getSelectedClssDetailsAdapter extends BaseAdapter
	{
		private Activity activity;
		private ArrayList<HashMap<String, String>> tList;
		private LayoutInflater inflater = null;

		public getSelectedClssDetailsAdapter(Activity a,ArrayList<HashMap<String, String>> list) 
		{
			activity = a;
			tList = list;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() 
		{
			return tList.size();
		}

		public Object getItem(int position) 
		{
			// Returns the position itself, not the row map; the row data is in tList.
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			myViewHolder holder = null;

			// Recycled rows reuse the holder stored in their tag. New rows are inflated and tagged
			// once, so findViewById runs only for them.
			if (row == null)
			{
				// With a null parent, the root layout parameters of the row layout are not
				// applied.
				row = inflater.inflate(R.layout.ourproductslistinflater, null);
				holder = new myViewHolder(row);
				row.setTag(holder);
			} 
			else
			{
				holder = (myViewHolder) row.getTag();
			}

			valueList=new HashMap<String, String>();
			valueList=tList.get(position);
			// The description is rendered as HTML, so markup in the service text becomes
			// formatting.
			holder.packagedescription.setText(Html.fromHtml(valueList.get(KEY_PACKAGEDESCRIPTION)));

			// Only the exact string "0.00" reads as Free; a price of "0" or "0.0" is shown as
			// written.
			if(valueList.get(KEY_PRICE).equals("0.00"))
			{
			
				holder.price.setText("Free");
			
			}
			else
			{

				holder.price.setText(valueList.get(KEY_PRICE));
			}
			holder.addtocart.setText("Add to cart");
			// A new listener is set on each bind, so a recycled row acts for the position it now
			// shows, captured as final.
			holder.addtocart.setOnClickListener(new OnClickListener() 
			{	

				@Override
				public void onClick(View v)
				{
					
					

					// uname comes from when the view was created. A non-empty name sends the
					// request right away.
					if(!"".equals(uname))
					{
						
						HashMap<String,String> map=new HashMap<String,String>();
						map=tList.get(position);
						pckid = map.get(KEY_PACKAGEID);
						pcksid=map.get(KEY_PACKAGESUBSCRIPTIONID);
						expdate=map.get(KEY_EXPIRYDATE);

						addToCartTask ac_t= new addToCartTask();
						ac_t.execute();
					}
					else
					{
						SharedPreferences newpp = getActivity().getSharedPreferences("cartdet",Context.MODE_PRIVATE);
						Editor meditt = newpp.edit();
						meditt.clear();
						
						HashMap<String,String> map=new HashMap<String,String>();
						map=tList.get(position);
						pckid = map.get(KEY_PACKAGEID);
						pcksid=map.get(KEY_PACKAGESUBSCRIPTIONID);
						expdate=map.get(KEY_EXPIRYDATE);

						// Saves the chosen package under pckid, pcksid and expdate so it is
						// available after login.
						SharedPreferences newp = getActivity().getSharedPreferences("cartdet",Context.MODE_PRIVATE);
						Editor medit = newp.edit();
						medit.putString("pckid",pckid);
						medit.putString("pcksid", pcksid);
						medit.putString("expdate", expdate);
						// commit writes to disk synchronously, before the login screen starts.
						medit.commit();
												
						Intent intlogin=new Intent(getActivity(),MapMyStep_Login_Second.class);
						intlogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intlogin);
						// Finishing the host activity removes it from the back stack, so leaving
						// the login screen does not return here.
						getActivity().finish();
						

					}
				}
			});
			return row;
		}
	}

	/**
	 * Caches the three text views of one package row.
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
	/**
	 * Sends the package held in pckid, pcksid and expdate to the user's cart and acts on the
	 * service's text reply.
	 */
	private class addToCartTask extends AsyncTask<Void, Void, String>
	{
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "Addtocart";
		private static final String SOAP_ACTION = "http://tempuri.org/Addtocart";
		private final String URL = Ipsum.siteAddress+"app/ws_ourproducts.asmx";
		/**
		 * ep3 holds an unknown-host error, ep a timeout or other I/O error, ep2 an index error,
		 * and ep1 anything else.
		 */
		private Exception ep,ep1,ep3,ep2,ep4;
		ProgressDialog pdbar=new ProgressDialog(getActivity());
		@Override
		protected String doInBackground(Void... params) 
		{

			SoapObject request=new SoapObject(NAMESPACE,METHOD_NAME);

			Log.e("add", uname+"\n"+pckid+"\n"+pcksid+"\n"+expdate);

			PropertyInfo pi=new PropertyInfo();
			pi.setName("PackageID");
			pi.setValue(pckid);
			request.addProperty(pi);
			PropertyInfo pi1=new PropertyInfo();
			// Parameter names must match the service's exactly, spelled as written here.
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
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet=true;

			// The second argument is the transport timeout. This task passes 0, while the other
			// two tasks use the default constructor.
			HttpTransportSE androidhttptransport = new HttpTransportSE(URL,0);
			// Reset before the call, so a failure other than a timeout leaves null rather than the
			// reply from an earlier request.
			tempresult = null;
			try 
			{
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				// The first property of the reply as text; onPostExecute compares it without
				// regard to case.
				tempresult = response.getProperty(0).toString();

			}
			catch(UnknownHostException e)
			{
				ep3=e;

			}
			catch(ArrayIndexOutOfBoundsException e)
			{
				ep2=e;
			}
			catch(IndexOutOfBoundsException e)
			{
				ep2=e;
			}				
			catch (SocketTimeoutException e) 
			{
				// The exception field, not this empty result, decides what onPostExecute shows.
				tempresult="";
				ep=e;

			}
			catch (IOException e) 
			{
				ep=e;

			}
			catch (Exception m) 
			{
				ep1=m;
			}
			Log.e("res", String.valueOf(tempresult));
			return tempresult;

		}
		/**
		 * A non-empty result is handled by the first branch. An empty or whitespace-only result,
		 * or a null one, opens the cart screen without a message only when no network or
		 * unexpected error was caught; otherwise the exception checks below report it. A timeout
		 * sets tempresult to "".
		 */
		protected void onPostExecute(String result)
		{
			if (getActivity() == null) {
				// The user left the screen before the reply came: nothing to show it in.
				return;
			}
			if(result!=null && result.length()>0)
			{
				// Example: a reply of "true" also matches here, because equalsIgnoreCase ignores
				// case.
				if(result.equalsIgnoreCase("True"))
				{
					if(pdbar.isShowing())
					{
						pdbar.dismiss();	
					}


					new AlertDialog.Builder(getActivity())
					.setMessage("Added to cart")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
					{	
						public void onClick(DialogInterface dialog, int which) 
						{
							// The cart screen opens only after the user confirms, and the host
							// activity then finishes.
							Intent intnotfound=new Intent(getActivity(),MapMyStep_carttwo.class);
							dialog.dismiss();
							intnotfound.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intnotfound);
							getActivity().finish();
						}
					}).show();
				}
				else if(result.equalsIgnoreCase("Already Available"))
				{
					if(pdbar.isShowing())
					{
						pdbar.dismiss();	
					}

					new AlertDialog.Builder(getActivity())
					.setMessage("The package you choosen is already available in your account")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
					{	
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
						}
					}).show();


				}
				else if(result.equalsIgnoreCase("Added to Your Account"))
				{
					if(pdbar.isShowing())
					{
						pdbar.dismiss();	
					}

					new AlertDialog.Builder(getActivity())
					.setMessage("The package you choosen has successfully added to your account.You can access it in 'MY COURSES' section")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
					{	
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
						}
					}).show();


				}
				else
				{
					// Any other non-empty reply counts as a failed add.
					if(pdbar.isShowing())
					{
						pdbar.dismiss();	
					}

					new AlertDialog.Builder(getActivity())
					.setMessage("Failed adding to cart")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
					{	
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
						}
					}).show();
				}
			}
			else if(result!=null && result.trim().length()==0 && ep==null)
			{
				// Reached with an empty reply and no ep. A timeout sets ep, so it skips this
				// branch and reaches the network message below.
				Intent intnotfound=new Intent(getActivity(),MapMyStep_carttwo.class);
				intnotfound.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intnotfound);
				getActivity().finish();
			}
			else if(result==null && ep3==null && ep==null && ep1==null)
			{
				// Example: an index error leaves result null with only ep2 set, so it reaches this
				// branch and opens the cart screen.
				Intent intnotfound=new Intent(getActivity(),MapMyStep_carttwo.class);
				intnotfound.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intnotfound);
				getActivity().finish();
			}
			else if(ep3!=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();	
				}
				Log.e(TAG, String.valueOf(ep3));	
				new AlertDialog.Builder(getActivity())
				.setMessage("Check Internet connection")
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() 
				{	
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				}).show();
			}
			else if(ep!=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();	
				}
				Log.e(TAG,String.valueOf(ep));

				new AlertDialog.Builder(getActivity())
				.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() 
				{	
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				}).show();
			}

			else if (ep1!=null)
			{
				if(pdbar.isShowing())
				{
					pdbar.dismiss();	
				}
				Log.e(TAG, String.valueOf(ep1));

			}
			super.onPostExecute(result);

		}

		protected void onPreExecute()
		{

			// Reloads the user name, so a login completed since the view was created is used for
			// this request.
			pref = getActivity().getSharedPreferences("userlogindetails",Context.MODE_PRIVATE);
			uname = pref.getString("uname", "");
			pdbar.setMessage("adding to cart please wait...");
			pdbar.show();
			super.onPreExecute();

		}

	}
}
