/*
 * Lets the user whose name is stored in shared preferences step from one of their packages down to
 * a question paper and into an exam, with each list fetched from a SOAP web service by its own
 * AsyncTask. The temp fields act as shared state along this chain: picking a package fills the ids
 * and type that later requests send, and picking a subject, chapter or test fills the next id, so
 * the requests only make sense in that order. After a package is picked, an expiry lookup uses the
 * package type to show either the subject and chapter route or the test route; both routes end in
 * the same question paper list. Tapping a paper copies its details into fields, then either
 * fetches instructions whose button opens the exam screen or, for a completed paper, opens the
 * reports screen. Most tasks record a caught exception by kind in their own fields, and
 * onPostExecute checks those fields in order to choose an alert, a silent log, or the result
 * dialog.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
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

/**
 * The activity is its own click listener, so onClick tells the four selection buttons apart by
 * view id. The nested tasks and adapters are inner classes that read and write the activity's
 * fields directly rather than passing values through parameters.
 */
public class MapMyStep_MyCourses extends ActionBarActivity implements View.OnClickListener{

	//-- keys of the web service results --//
	private static final String KEY_ATTEMPTSAVAILABLE = "AttemptsAvailable";
	private static final String KEY_ATTEMPTSFINISHED = "AttemptsFinished";
	/**
	 * KEY_CHAPID and KEY_CHAPTERID differ only in case; the first keys the chapter field of rows
	 * in the package's test list, the second keys rows of a subject's chapter list.
	 */
	private static final String KEY_CHAPID = "chapterid";
	private static final String KEY_CHAPTERID = "ChapterID";
	private static final String KEY_CHAPTERNAME = "ChpaterName";
	private static final String KEY_CLASSID = "ClassID";
	private static final String KEY_EXAMSTATUS = "Status";
	private static final String KEY_INSTRUCTIONS = "Instruction";
	private static final String KEY_PACKAGEDESCRIPTION = "PackageDescription";
	/**
	 * KEY_PACKAGEID reads the UserPackageID field and KEY_PACKAGEID1 reads PackageID; later
	 * requests send the first as the user package id and the second as packageid, so the two must
	 * not be swapped.
	 */
	private static final String KEY_PACKAGEID = "UserPackageID";
	private static final String KEY_PACKAGEID1 = "PackageID";
	private static final String KEY_PACKAGETYPEID = "PackageTypeID";
	private static final String KEY_PACKID = "packid";
	private static final String KEY_QPDESCRIPTION = "QPDescription";
	/**
	 * KEY_QPID and KEY_PACKID are the lowercase keys of a question paper row, read when a paper is
	 * opened; the uppercase QPID of KEY_TESTQPID keys the rows of the test list instead.
	 */
	private static final String KEY_QPID = "qpid";
	private static final String KEY_QUESTIONPAPER = "QuestionPaper";
	private static final String KEY_SUBJECTID = "SubjectID";
	private static final String KEY_SUBJECTNAME = "SubjectName";
	private static final String KEY_TESTQPID = "QPID";
	private static final String KEY_TIME = "TotalTime";
	private static final String KEY_TOTALQUESTIONS = "TotalQuestions";
	
	LinearLayout llheading;
	/**
	 * Read once in onCreate from shared preferences, falling back to an empty string, and sent as
	 * UserName by the package, question paper and paper detail requests.
	 */
	String uname;
	SharedPreferences pref;
	Context context;
	/**
	 * The dialogs are kept in fields so that each item click listener can dismiss the dialog that
	 * hosts it.
	 */
	Dialog packagedialog;
	Dialog subjectdialog;
	/**
	 * Shared by the chapter list and the test list; whichever was built last is the one the field
	 * refers to.
	 */
	Dialog chapterdialog;
	
	private static final String TAG="mycourseexception";
	String localaddress="192.168.137.1:94";
	Button btn_selectpackage;
	Button btn_selectsubject;
	Button btn_selectchapter;
	Button btn_selecttest;
	/**
	 * Selection chain: tempclassid, tempuserpackageid, temppckgid and temppackagetypeid are set
	 * when a package row is tapped, tempsubjectid when a subject is tapped, and tempchapid when a
	 * chapter is tapped. Each later request reads them as they stand, so each one is null until
	 * its step has run.
	 */
	String tempclassid;
	String tempuserpackageid;
	String temppckgid;
	String temppackagetypeid;
	String tempsubname;
	String tempsubjectid;
	String tempchapid;
	String tempchapname;
	/**
	 * These hold the details of the tapped question paper. They are copied from its row just
	 * before the instructions are fetched and later passed as extras to the exam screen.
	 */
	String tqpid;
	String tpckgid;
	String ttime;
	String ttotalquestions;
	/**
	 * Question paper id picked from the test list; getQuestionpaperListTaskTwo sends it as QPID.
	 */
	String tempchapqpid;
	TextView tv_expirydate;
	ProgressBar llprogressbar;
	ListView lv_listofchapters;
	/**
	 * expiryDateTask writes this in the background and returns it as its result, so a failed call
	 * leaves in place the text from the previous successful call.
	 */
	String tempexpirydate;
	
	
	/**
	 * These four task objects are only referenced by onPause, which calls cancel on each of them;
	 * onClick starts fresh instances instead.
	 */
	selectPackageTask task=new selectPackageTask();
	selectSubjectTask subjecttask=new selectSubjectTask();
	selectChapterTask chaptertask=new selectChapterTask();
	getQuestionPapersByPackage qpbypackagetask= new getQuestionPapersByPackage();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A window feature has to be requested before setContentView, or Android throws. This one
		// gives the action bar the indeterminate spinner that the tasks switch on and off.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		final ActionBar bar=getSupportActionBar();
		setContentView(R.layout.mycourses);
		// Kept because the dialogs are built inside task callbacks, where this would refer to the
		// task rather than the activity.
		context=this;
		//-- Enable home(<-) at top left --//
		bar.setDisplayHomeAsUpEnabled(true);
		//-- Show title --//
		bar.setDisplayShowTitleEnabled(true);
		bar.setDisplayShowHomeEnabled(true);
		bar.setIcon(R.drawable.mapmystep_mobileicon);
		bar.setTitle("My Courses");
		// The spinner starts hidden. Most tasks show it in onPreExecute and hide it on every
		// branch of onPostExecute.
		setSupportProgressBarIndeterminateVisibility(false);
		llprogressbar=(ProgressBar)findViewById(R.id.pb_logo);
		
		//--getting back the user name which we stored in the shared preferences--//
		pref=getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
		// If no user name was stored, an empty string is sent to the service rather than null.
		uname=pref.getString("uname", "");
		
		//--button variable to get the id which are used setting the ids of buttons--//
		btn_selectpackage=(Button)findViewById(R.id.sp_selectpackage);
		btn_selectsubject=(Button)findViewById(R.id.sp_selectsubject);
		btn_selectchapter=(Button)findViewById(R.id.sp_selectchapter);
		btn_selecttest=(Button)findViewById(R.id.sp_selecttest);
		
		//--onclick listners for buttons--//
		btn_selectpackage.setOnClickListener(this);
		btn_selectsubject.setOnClickListener(this);
		btn_selectchapter.setOnClickListener(this);
		btn_selecttest.setOnClickListener(this);
		//-- text view to show that expiry date of package --//
		tv_expirydate=(TextView)findViewById(R.id.tv_expirydate);
		
		lv_listofchapters=(ListView)findViewById(R.id.lv_listofchapters);
		llheading=(LinearLayout)findViewById(R.id.ll_heading);
		
	}
	
	//-- onclick listener for actionbar --//
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The home arrow behaves like the back key. The super call still runs afterwards with the
		// same item.
		if(item.getItemId()==android.R.id.home)
			{
				onBackPressed();
			}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	@Override
	protected void onPause() 
	{
		// The objects cancelled here are the field instances created with the activity, not the
		// ones onClick starts.
		task.cancel(true);
		subjecttask.cancel(true);
		chaptertask.cancel(true);
		qpbypackagetask.cancel(true);
		super.onPause();
	}
	//-- onclick listener for buttons --//
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) 
	{

		
		//-- select package button click listener --//
		if(v.getId()==R.id.sp_selectpackage)
		{
			// Each click creates a new task because an AsyncTask instance can execute only once;
			// calling execute a second time on the same object throws IllegalStateException.
			new selectPackageTask().execute();
		}
		
		//-- select subject button click listener --//
		else if(v.getId()==R.id.sp_selectsubject)
		{
			new selectSubjectTask().execute();
		}
		
		//-- select chapter button click listener --//
		else if(v.getId()==R.id.sp_selectchapter)
		{
			new selectChapterTask().execute();
		}
		else if(v.getId()==R.id.sp_selecttest){
			// The test button is only visible for package types 1 and 3, which expiryDateTask sets
			// up.
			new getQuestionPapersByPackage().execute();
		}
	}
	
	/**
	 * change the height of list view according to data in it.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void getListViewSize(ListView myListView) {
	    // Sizes a list view to the full height of its rows, so it can sit inside a scrolling
	    // parent without scrolling itself. With no adapter, it leaves the view unchanged.
	    ListAdapter myListAdapter = myListView.getAdapter();
	    if (myListAdapter == null) {
	        //nothing to measure
	        return;
	    }
	    //measure every item to get the total height
	    int totalHeight = 0;
	    // Every row is built fresh, with no recycled view, so its measured height reflects only
	    // its own content.
	    for (int size = 0; size < myListAdapter.getCount(); size++) {
	        View listItem = myListAdapter.getView(size, null, myListView);
	        if(listItem instanceof ViewGroup){
	        	// A ViewGroup row gets WRAP_CONTENT layout params before measuring, so measure has
	        	// parameters to read.
	        	listItem.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        }
	        // Passing 0 for both specs means UNSPECIFIED with size 0, so each row reports its
	        // natural height.
	        listItem.measure(0, 0);
	        totalHeight += listItem.getMeasuredHeight();
	    }
	    //apply the total height to the list view
	    ViewGroup.LayoutParams params = myListView.getLayoutParams();
	    // Dividers only fall between rows, hence count minus one. For example, 3 rows of 48 px
	    // with a 1 px divider give 144 + 1 × 2 = 146.
	    params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
	    myListView.setLayoutParams(params);
	    // print height of adapter on log
	    Log.i("height of listItem:", String.valueOf(totalHeight));
	}
	
	/**
	 * Locks the four buttons and the paper list while a request or a selection dialog is pending,
	 * so a second tap cannot start a competing task that overwrites the shared temp fields.
	 */
	public void disbaleviews(){
		btn_selectpackage.setEnabled(false);
		btn_selectsubject.setEnabled(false);
		btn_selectchapter.setEnabled(false);
		btn_selecttest.setEnabled(false);
		lv_listofchapters.setEnabled(false);
	}
	
	/**
	 * Enables everything unconditionally, including buttons that expiryDateTask greyed out. Any
	 * caller that needs a narrower state must adjust it after this call.
	 */
	public void enaleviews(){
		btn_selectpackage.setEnabled(true);
		btn_selectsubject.setEnabled(true);
		btn_selectchapter.setEnabled(true);
		btn_selecttest.setEnabled(true);
		lv_listofchapters.setEnabled(true);
	}
		
	/**
	 * <p>
	 * AsynTask to caliing Web Service for Select Package of user
	 * </p>
	 */
	private class selectPackageTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>>
	{
		
		//-- soap variables --//
		private static final String NAMESPACE = "http://tempuri.org/";
	    /**
	     * Each SOAP action is the namespace followed by the method name. The endpoint URL is built
	     * from Ipsum.siteAddress when the task object is created.
	     */
	    private static final String METHOD_NAME = "GetActiveNonExpiredPackagesofUser";
	    private static final String SOAP_ACTION = "http://tempuri.org/GetActiveNonExpiredPackagesofUser";
	    private final String URL = Ipsum.siteAddress+"app/ws_mycourses.asmx?op=GetPackagesofUser";
		//-- error variables --//
	    private Exception ioException;
		private Exception generalException;
		private Exception indexException;
		private Exception hostException;
		
		/**
		 * <p>
		 * Called before executing the task
		 * </p>
		 */
		@Override
		protected void onPreExecute() 
		{
			// The views stay disabled through the whole package step. They come back through an
			// alert button, a failure branch, or expiryDateTask after a package is chosen.
			setSupportProgressBarIndeterminateVisibility(true);
			disbaleviews();
    		super.onPreExecute();
		}
		
		/**
		 * <p>
		 * doInBackground function executes on background until the process loads
		 * </p>
		 */
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		{
			// This list is returned even when the call fails, so onPostExecute must check the
			// exception fields before trusting it. A failure partway through the loop leaves the
			// rows read up to that point.
			ArrayList<HashMap<String, String>> items=new ArrayList<HashMap<String,String>>();
			//-- adding soap object  --//
		    SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		    // The service gets the user name only; it picks out that user's packages itself.
		    PropertyInfo unameInfo = new PropertyInfo();//set Properties
		    unameInfo.setName("UserName");
		    unameInfo.setValue(uname);
		    request.addProperty(unameInfo);//Add User Name
		    
		    //-- add soap object into soap request --//
		    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    // This sets a process-wide Java networking property that turns off HTTP connection
		    // reuse. It affects every later HTTP connection in the app, not just this request.
		    System.setProperty("http.keepAlive", "false");
		    envelope.setOutputSoapObject(request);
		    // This makes ksoap2 write the request in the style that .NET ASMX services expect.
		    envelope.dotNet=true;
		    
		    //-- invoke the request and get the response --//
		    final HttpTransportSE androidhttptransport= new HttpTransportSE(URL);
		    
		    try
		    {
		    	// With debug on, the transport keeps the raw request and response text for
		    	// inspection.
		    	androidhttptransport.debug=true;
		    	androidhttptransport.call(SOAP_ACTION, envelope);
		    	// The reply is unwrapped as nested SoapObjects: the body's first child, that
		    	// child's second child, then its first child, whose children are the rows. Any
		    	// other shape throws a ClassCastException or an index error, which ends up in
		    	// generalException.
		    	SoapObject response=(SoapObject)envelope.bodyIn;
		    	SoapObject result1=(SoapObject)response.getProperty(0);
		    	SoapObject result2=(SoapObject)result1.getProperty(1);
		    	SoapObject allalerts=(SoapObject)result2.getProperty(0);
		    	int count=allalerts.getPropertyCount();
		    	// Each row becomes one map holding the five package fields, stored under the same
		    	// names the reply uses.
		    	for (int i = 0; i < count; i++) 
		    	{
		    		HashMap<String,String> map=new HashMap<String, String>();
				    SoapObject result= (SoapObject) allalerts.getProperty(i);
					if(response!=null)
					{
						String Packageid=result.getPropertyAsString(KEY_PACKAGEID).toString();
						String packagedescription=result.getPropertyAsString(KEY_PACKAGEDESCRIPTION).toString();
						String classid=result.getPropertyAsString(KEY_CLASSID);
						String Packageid1=result.getPropertyAsString(KEY_PACKAGEID1).toString();
						String Packagetypeid=result.getPropertyAsString(KEY_PACKAGETYPEID).toString();
						map.put(KEY_PACKAGEID, Packageid);
						map.put(KEY_PACKAGEDESCRIPTION, packagedescription);
						map.put(KEY_CLASSID, classid);
						map.put(KEY_PACKAGEID1, Packageid1);
						map.put(KEY_PACKAGETYPEID, Packagetypeid);
						items.add(map);
					}
			    }
		    }
		    
		    //-- exception generted during executing the task --//
		    catch (UnknownHostException e) 
			{
				// UnknownHostException and SocketTimeoutException are both subclasses of
				// IOException, so their catches must stay above the IOException catch; Java
				// rejects a subclass catch placed after its superclass.
				hostException=e;
			} 
		    
		    catch (SocketTimeoutException e) 
			{
				ioException=e;
			}
		    
			catch (IOException e) 
			{
				ioException=e;
			}
		    
			catch ( Exception e)
			{
			    // This catch-all also takes runtime errors from parsing the reply, so those never
			    // reach the UI thread as a crash.
			    generalException=e;
			}
		    
		    //-- returning the list of hashmap --//
		    return items;
		}
		
		/**
		 * <p>
		 * Called after completeing the task
		 * </p>
		 */
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) 
		{
			
			// The branches are checked in a fixed order: unknown host, then I/O, then any other
			// failure or no rows, then success. Only the first matching branch runs.
			if(hostException!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG,hostException+"");
				// The views stay disabled until Ok is pressed. If show itself throws, the catch
				// re-enables them, so the screen is never left locked.
				AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
				alertdialog.setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{	dialog.dismiss();
						enaleviews();
				}
						
					}); 
				try
				{
					alertdialog.show();	
				}
				catch(Exception e){
					enaleviews();
				}
				
			}
			
			//-- io exception message should be displayed --//
			else if(ioException!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG,ioException+"");
				AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
				alertdialog.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						enaleviews();
				}
						
					}); 
				
				try
				{
					alertdialog.show();
				}
				catch(Exception e){
					enaleviews();
				}
			}
			
			//-- general exception occured, or no rows to pick from --//
			else if(generalException!=null || result.isEmpty())
			{
				// Any other failure, including a reply of unexpected shape or a row missing a
				// field, is only logged, and so is a reply with no rows, which would leave a
				// dialog with nothing to pick. The views come back without a message.
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, generalException+"");	
				enaleviews();
			}
			
			else
			{
				setSupportProgressBarIndeterminateVisibility(false);
				// The dialog is built from the activity context saved in onCreate. Its list uses
				// myAdapter so that the package descriptions render as HTML.
				packagedialog=new Dialog(context, R.style.CustomDialog);
				packagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Because the dialog cannot be cancelled, back and outside taps do not close it,
				// and the views stay disabled until a row is tapped.
				packagedialog.setCancelable(false);
				packagedialog.setContentView(R.layout.list_view);
				// setLayout is called after setContentView so the window spans the full width
				// while its height wraps the list.
				packagedialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				TextView tv=(TextView)packagedialog.findViewById(R.id.tv_dialoglistheader);
				tv.setText("Select Package");
				ListView lv=(ListView)packagedialog.findViewById(R.id.listView1);
				myAdapter adapter=new myAdapter(result, MapMyStep_MyCourses.this);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					

					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						@SuppressWarnings("unchecked")
						HashMap<String,String> hmap=new HashMap<String, String>();
						// position indexes the same list that backs the adapter, so the row tapped
						// is the row read.
						hmap=result.get(position);
						//-- get package name --//
						btn_selectpackage.setText(Html.fromHtml(hmap.get(KEY_PACKAGEDESCRIPTION)));
						//-- get package type id --//
						temppackagetypeid=hmap.get(KEY_PACKAGETYPEID);
						//-- get User package id --//
						tempuserpackageid=hmap.get(KEY_PACKAGEID);
						temppckgid=hmap.get(KEY_PACKAGEID1);
						//-- get class id --//
						tempclassid=hmap.get(KEY_CLASSID);
						
						//-- call expiry date task --//
						new expiryDateTask().execute();
						packagedialog.dismiss();
					}
				});
				try
				{
				packagedialog.show();
				}
				catch(Exception e){
					enaleviews();
				}
			}
			super.onPostExecute(result);
		}
		

	}

	/**
	 * <p>
	 * AsynTask Class to call the Web Service for getting the expiry date
	 * </p>
	 */
private class expiryDateTask extends AsyncTask<Void, Void, String>
{
    
	//-- class variables --//
    private static final String NAMESPACE = "http://tempuri.org/";
    /**
     * The request sends the user package id picked in the package dialog.
     */
    private static final String METHOD_NAME = "GetExpiryDate";
    private static final String SOAP_ACTION = "http://tempuri.org/GetExpiryDate";
    private final String URL = Ipsum.siteAddress+"app/ws_mycourses.asmx?op=GetExpiryDate";
	private Exception ioException;
	private Exception generalException;
	private Exception indexException;
	private Exception hostException;

	/**
	 * <p>
	 * called before executing the task
	 * </p>
	 */
	@Override
	protected void onPreExecute()
	{
		// Unlike the list tasks, this one does not show the spinner, only locks the views.
		disbaleviews();
	    super.onPreExecute();
	}
	
	/**
	 * <p>
	 * function runs in background
	 * </p>
	 */
	@Override
	protected String doInBackground(Void... params) 
	{
		//-- adding properties to soap object --//
	    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	    PropertyInfo packageid = new PropertyInfo();// set Properties
	    packageid.setName("userpackid");
	    packageid.setValue(tempuserpackageid);
	    request.addProperty(packageid);

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    System.setProperty("http.keepAlive", "false");
	    envelope.setOutputSoapObject(request);
	    envelope.dotNet = true;
	    
	    //-- invoke the request and get the response --//
	    final HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
	    try
	    {
	    	androidhttptransport.debug=true;
		    androidhttptransport.call(SOAP_ACTION, envelope);
		    SoapObject response = (SoapObject) envelope.bodyIn;
			// The expiry text is the body's first child as a string. It may also be the text
			// Package Expired, which onPostExecute treats specially.
			tempexpirydate= response.getProperty(0).toString();
			
	    } 
	    
	    //-- exeptions --//
	    catch (UnknownHostException e) 
		{
			hostException=e;
		}
	    
	    catch (ArrayIndexOutOfBoundsException e) 
		{
			// ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException, so it has
			// to be caught first. Both catches record the failure in indexException.
			indexException=e;
		}
		catch (IndexOutOfBoundsException e) 
		{
			indexException=e;
		}
	    
		catch (SocketTimeoutException e) 
		{
			ioException=e;
		}
	    
		catch (IOException e) 
		{
			ioException=e;
		}
		catch (Exception e)
		{
		    generalException=e;
		}
	    //-- returning the  final result --//
	    return tempexpirydate;
	}
	
	/**
	 * <p>
	 * called after completing the task
	 * </p>
	 */
	@Override
	protected void onPostExecute(String result)
	{
		// Everything is enabled first and then selectively disabled below. Reversing this order
		// would re-enable the subject and chapter buttons that a branch just greyed out.
		enaleviews();
		//-- getting the result and setting it to textview --//
		if(result.equalsIgnoreCase("Package Expired"))
		{
			tv_expirydate.setText(result);
			tv_expirydate.setVisibility(View.VISIBLE);
			btn_selecttest.setVisibility(View.GONE);
			btn_selectsubject.setEnabled(false);
			btn_selectsubject.setTextColor(getResources().getColor(android.R.color.darker_gray));
			btn_selectchapter.setEnabled(false);
			btn_selectchapter.setTextColor(getResources().getColor(android.R.color.darker_gray));
			btn_selectsubject.setText(getResources().getString(R.string.selectsubject));
			btn_selectchapter.setText(getResources().getString(R.string.selectchapter));
			lv_listofchapters.setVisibility(View.GONE);
			llheading.setVisibility(View.GONE);
		}
		else
		{
		// Types 1 and 3 get identical handling: only the test button is shown, and the subject and
		// chapter buttons are hidden, greyed and reset. Type ids other than 1 to 4 change nothing
		// beyond the enabling above.
		if(temppackagetypeid.equalsIgnoreCase("1"))
		{
			tv_expirydate.setText(result);
			btn_selectsubject.setVisibility(View.GONE);
			btn_selectchapter.setVisibility(View.GONE);
			btn_selecttest.setVisibility(View.VISIBLE);
			btn_selecttest.setEnabled(true);
			btn_selecttest.setText(getResources().getString(R.string.selecttest));
			btn_selecttest.setTextColor(getResources().getColor(android.R.color.black));
			btn_selectsubject.setEnabled(false);
			btn_selectsubject.setTextColor(getResources().getColor(android.R.color.darker_gray));
			btn_selectsubject.setText(getResources().getString(R.string.selectsubject));
			btn_selectchapter.setEnabled(false);
			btn_selectchapter.setTextColor(getResources().getColor(android.R.color.darker_gray));
			btn_selectchapter.setText(getResources().getString(R.string.selectchapter));
			lv_listofchapters.setVisibility(View.GONE);
			llheading.setVisibility(View.GONE);
		}
			
		else if(temppackagetypeid.equalsIgnoreCase("2"))
		{
			tv_expirydate.setText(result);
			btn_selectsubject.setVisibility(View.VISIBLE);
			btn_selectchapter.setVisibility(View.VISIBLE);
			btn_selecttest.setVisibility(View.GONE);
			btn_selectsubject.setEnabled(true);
			btn_selectsubject.setTextColor(getResources().getColor(android.R.color.black));
			btn_selectchapter.setEnabled(false);
			btn_selectchapter.setTextColor(getResources().getColor(android.R.color.darker_gray));
			btn_selectsubject.setText(getResources().getString(R.string.selectsubject));
			btn_selectchapter.setText(getResources().getString(R.string.selectchapter));
			tv_expirydate.setVisibility(View.VISIBLE);
			lv_listofchapters.setVisibility(View.GONE);
			llheading.setVisibility(View.GONE);
		}
		else if(temppackagetypeid.equalsIgnoreCase("3"))
		{
			tv_expirydate.setText(result);
			btn_selectsubject.setVisibility(View.GONE);
			btn_selectchapter.setVisibility(View.GONE);
			btn_selecttest.setVisibility(View.VISIBLE);
			btn_selecttest.setEnabled(true);
			btn_selecttest.setText(getResources().getString(R.string.selecttest));
			btn_selecttest.setTextColor(getResources().getColor(android.R.color.black));
			btn_selectsubject.setEnabled(false);
			btn_selectsubject.setTextColor(getResources().getColor(android.R.color.darker_gray));
			btn_selectsubject.setText(getResources().getString(R.string.selectsubject));
			btn_selectchapter.setEnabled(false);
			btn_selectchapter.setTextColor(getResources().getColor(android.R.color.darker_gray));
			btn_selectchapter.setText(getResources().getString(R.string.selectchapter));
			lv_listofchapters.setVisibility(View.GONE);
			llheading.setVisibility(View.GONE);
		}
		else if(temppackagetypeid.equalsIgnoreCase("4"))
		{
			tv_expirydate.setText(result);
			btn_selectsubject.setVisibility(View.VISIBLE);
			btn_selectchapter.setVisibility(View.VISIBLE);
			btn_selecttest.setVisibility(View.GONE);
			btn_selectsubject.setEnabled(true);
			btn_selectsubject.setTextColor(getResources().getColor(android.R.color.black));
			btn_selectchapter.setEnabled(false);
			btn_selectchapter.setTextColor(getResources().getColor(android.R.color.darker_gray));
			btn_selectsubject.setText(getResources().getString(R.string.selectsubject));
			btn_selectchapter.setText(getResources().getString(R.string.selectchapter));
			tv_expirydate.setVisibility(View.VISIBLE);
			lv_listofchapters.setVisibility(View.GONE);
			llheading.setVisibility(View.GONE);
		}
		}
		super.onPostExecute(result);
	}
	
}


	/**
	 * <p>
	 * AsynTask to Call the Web Service for Selecting the Subject
	 * </p>
	 */
    private class selectSubjectTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>>
	{
    	//-- soap variables --//
    	private static final String NAMESPACE = "http://tempuri.org/";
	    /**
	     * The endpoint URL has no op query here; the SOAP action alone picks the method.
	     */
	    private static final String METHOD_NAME = "GetSubjectsbyPackage";
	    private static final String SOAP_ACTION = "http://tempuri.org/GetSubjectsbyPackage";
	    private final String URL = Ipsum.siteAddress+"app/ws_mycourses.asmx";
	    //-- error variables --//
		private Exception ioException;
		private Exception generalException;
		private Exception indexException;
		private Exception hostException;
		
		/**
		 * <p>
		 * call before executing the task
		 * </p>
		 */
		@Override
		protected void onPreExecute() 
		{
			// The views stay disabled until a subject is tapped or a failure branch re-enables
			// them.
			setSupportProgressBarIndeterminateVisibility(true);
			disbaleviews();
    		super.onPreExecute();
		}
		
		/**
		 * <p>
		 * function called in background
		 * </p>
		 */
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		{
			ArrayList<HashMap<String, String>> items=new ArrayList<HashMap<String,String>>();
			//-- making soap object and setting the properties --//
		    SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		    // The class id and the user package id both come from the package row tapped earlier.
		    // Both are null if no package has been picked yet.
		    PropertyInfo classidInfo = new PropertyInfo();//set Properties
		    classidInfo.setName("classid");
		    classidInfo.setValue(tempclassid);
		    request.addProperty(classidInfo);//Add class id
		    
		    //-- adding second property to soap object request --//
		    PropertyInfo pckgidInfo1 = new PropertyInfo();//set Properties
		    pckgidInfo1.setName("userpackageid");
		    pckgidInfo1.setValue(tempuserpackageid);
		    request.addProperty(pckgidInfo1);
		    
		    //-- adding the soap object into the request --//
		    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    System.setProperty("http.keepAlive", "false");
		    envelope.setOutputSoapObject(request);
		    envelope.dotNet=true;
		    
		    //-- call the web service and get the response from it--//
		    final HttpTransportSE androidhttptransport= new HttpTransportSE(URL);
		    try
		    {
		    	androidhttptransport.debug=true;
		    	androidhttptransport.call(SOAP_ACTION, envelope);
		    	// The reply is unwrapped the same three levels deep as the package list. Each row
		    	// yields its subject id and name.
		    	SoapObject response=(SoapObject)envelope.bodyIn;
		    	SoapObject result1=(SoapObject)response.getProperty(0);
		    	SoapObject result2=(SoapObject)result1.getProperty(1);
		    	SoapObject allalerts=(SoapObject)result2.getProperty(0);
		    	int count=allalerts.getPropertyCount();
		    	for (int i = 0; i < count; i++) 
		    	{
		    		HashMap<String,String> map=new HashMap<String, String>();
			    	SoapObject result=(SoapObject)allalerts.getProperty(i);
					if(response!=null)
					{
						String subjectid=result.getPropertyAsString(KEY_SUBJECTID).toString();
						String subjectname=result.getPropertyAsString(KEY_SUBJECTNAME).toString();
						map.put(KEY_SUBJECTID, subjectid);
						map.put(KEY_SUBJECTNAME, subjectname);
						items.add(map);
					}
			    }
		    }
		    
		    //-- exceptions --//
			catch (UnknownHostException e) 
			{
				hostException=e;
			} 
			catch (SocketTimeoutException e) 
			{
				ioException=e;
			}
			catch (IOException e) 
			{
				ioException=e;
			}
			catch ( Exception e)
			{
			    generalException=e;
			}
		    
			//-- returning the results--//
		    return items;
		}
		
		/**
		 * <p>
		 * called after completing the task
		 * </p>
		 */
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) 
		{
			
			if(hostException!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG,hostException+"");
				AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
				alertdialog.setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						enaleviews();
				}
						
					}); 
				try
				{
					alertdialog.show();	
				}
				catch(Exception e){
					enaleviews();
				}
			}
			
			//-- io exception message should be displayed --//
			else if(ioException!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG,ioException+"");
				AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
				alertdialog.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						enaleviews();
				}
						
					}); 
				try
				{
					alertdialog.show();	
				}
				catch(Exception e){
					enaleviews();
				}
			}
			
			//-- general exception occured, or no rows to pick from --//
			else if(generalException!=null || result.isEmpty())
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, generalException+"");
				enaleviews();
			}
			
			else
			{
				
				setSupportProgressBarIndeterminateVisibility(false);
				// This dialog is non-cancelable like the package dialog. It uses a SimpleAdapter,
				// so subject names appear as plain text, not HTML.
				subjectdialog=new Dialog(context, R.style.CustomDialog);
				subjectdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				subjectdialog.setCancelable(false);
				subjectdialog.setContentView(R.layout.list_view);
				subjectdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				TextView tv=(TextView)subjectdialog.findViewById(R.id.tv_dialoglistheader);
				tv.setText("Select Subject");
				ListView lv=(ListView)subjectdialog.findViewById(R.id.listView1);
				// SimpleAdapter copies the KEY_SUBJECTNAME value of each map into the
				// tv_text_classnames view of a mycoursetextinflater row.
				String[] from={KEY_SUBJECTNAME};
				int to[]={R.id.tv_text_classnames};
				SimpleAdapter adapter=new SimpleAdapter(MapMyStep_MyCourses.this, result, R.layout.mycoursetextinflater, from, to);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int position, long arg3) 
					{
						// Views are unlocked before the chapter button is turned on. This way the
						// chapter button ends up enabled and black even if expiryDateTask had
						// greyed it.
						enaleviews();
						btn_selectchapter.setEnabled(true);
						btn_selectchapter.setText(getResources().getString(R.string.selectchapter));
						btn_selectchapter.setTextColor(getResources().getColor(android.R.color.black));
						// This hides the heading of any question paper list left from an earlier
						// chapter. The list view itself keeps its visibility.
						llheading.setVisibility(View.GONE);
						HashMap<String,String> hmap=new HashMap<String, String>();
						hmap=result.get(position);
						//-- setting the name of subject --//
						tempsubjectid=hmap.get(KEY_SUBJECTID);
						tempsubname=hmap.get(KEY_SUBJECTNAME);
						btn_selectsubject.setText(tempsubname);
						subjectdialog.dismiss();
					}
				});
				try
				{
					subjectdialog.show();
				}
				catch(Exception e){
					enaleviews();
				}
			}
			
			super.onPostExecute(result);
		}
	}
	
	

	
	/**
	 * <p>
	 * AsynTask to call the Web Services for selecting the Chapters
	 * </p>
	 */
	private class selectChapterTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>>
	{
		
		//-- soap variables --//
		private static final String NAMESPACE = "http://tempuri.org/";
	    private static final String METHOD_NAME = "GetChapterbyClassandUserpackID";
	    private static final String SOAP_ACTION = "http://tempuri.org/GetChapterbyClassandUserpackID";
	    private final String URL = Ipsum.siteAddress+"app/ws_mycourses.asmx";
		//-- error variables --//
	    private Exception ioException;
		private Exception generalException;
		private Exception indexException;
		private Exception hostException;
		
		/**
		 * <p>
		 * called before executing the task
		 * </p>
		 */
		@Override
		protected void onPreExecute() 
		{
			setSupportProgressBarIndeterminateVisibility(true);
			disbaleviews();
    		super.onPreExecute();
		}
		
		/**
		 * <p>
		 * executed on background
		 * </p>
		 */
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		{
			ArrayList<HashMap<String, String>> items=new ArrayList<HashMap<String,String>>();
			
			//-- making soap object and setting the property into it --//
		    SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		    PropertyInfo uinfo = new PropertyInfo();//set Properties
		    // Sends the user package id together with the subject picked in the subject dialog.
		    uinfo.setName("UserPackageId");
		    uinfo.setValue(tempuserpackageid);
		    request.addProperty(uinfo);//Add user package id
		    
		    PropertyInfo subjectinfo = new PropertyInfo();//set Properties
		    subjectinfo.setName("SubjectID");
		    subjectinfo.setValue(tempsubjectid);
		    request.addProperty(subjectinfo);
		    
		    //-- add soap attribute to soap object --//
		    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    System.setProperty("http.keepAlive", "false");
		    envelope.setOutputSoapObject(request);
		    envelope.dotNet=true;
		    
		    //-- invoke the web service and get the response --//
		    final HttpTransportSE androidhttptransport= new HttpTransportSE(URL);
		    try
		    {
		    	androidhttptransport.debug=true;
		    	androidhttptransport.call(SOAP_ACTION, envelope);
		    	SoapObject response=(SoapObject)envelope.bodyIn;
		    	// Rows carry the chapter name and chapter id, stored under the reply's own field
		    	// names.
		    	SoapObject result1=(SoapObject)response.getProperty(0);
		    	SoapObject result2=(SoapObject)result1.getProperty(1);
		    	SoapObject allalerts=(SoapObject)result2.getProperty(0);
		    	int count=allalerts.getPropertyCount();
		    	for (int i = 0; i < count; i++) 
		    	{
		    		HashMap<String,String> map=new HashMap<String, String>();
			    	SoapObject result=(SoapObject)allalerts.getProperty(i);
					if(response!=null)
					{
						String chaptername=result.getPropertyAsString(KEY_CHAPTERNAME).toString();
						String chapterid=result.getPropertyAsString(KEY_CHAPTERID).toString();
						map.put(KEY_CHAPTERID, chapterid);
						map.put(KEY_CHAPTERNAME, chaptername);
						items.add(map);
					}
			    }
		    }
		    
		    //-- exceptions --//
			catch (UnknownHostException e) 
			{
				hostException=e;
			} 
			catch (SocketTimeoutException e) 
			{
				ioException=e;
			}
			catch (IOException e) 
			{
				ioException=e;
			}
			catch ( Exception e)
			{
			    generalException=e;
			}
		    //-- returning the loaded data --//
		    return items;
		}
		
		/**
		 * <p>
		 * load data after completing background task
		 * </p>
		 */
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) 
		{
			
			if(hostException!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG,hostException+"");
				AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
				alertdialog.setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{dialog.dismiss();
					enaleviews();
						
					}
				
					});	
				try
				{
				 alertdialog.show();	
				}
				catch(Exception e){
					enaleviews();
				}
			}
			
			//-- io exception message should be displayed --//
			else if(ioException!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG,ioException+"");
				AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
				alertdialog.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{dialog.dismiss();
					enaleviews();
				}
						
					}); 
				try
				{
				alertdialog.show();	
				}
				catch(Exception e){
					enaleviews();
				}
			}
			
			//-- general exception occured, or no rows to pick from --//
			else if(generalException!=null || result.isEmpty())
			{
				// An empty chapter list also only unlocks the views, with no message shown.
				setSupportProgressBarIndeterminateVisibility(false);
				enaleviews();
				Log.d(TAG, generalException+"");
			}
			
			else
			{
				setSupportProgressBarIndeterminateVisibility(false);
				// The shared chapterdialog field now holds this chapter list. It is
				// non-cancelable, and its rows show chapter names as plain text.
				chapterdialog=new Dialog(context, R.style.CustomDialog);
				chapterdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				chapterdialog.setCancelable(false);
				chapterdialog.setContentView(R.layout.list_view);
				chapterdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				TextView tv=(TextView)chapterdialog.findViewById(R.id.tv_dialoglistheader);
				tv.setText("Select Chapter");
				ListView lv=(ListView)chapterdialog.findViewById(R.id.listView1);
				String[] from={KEY_CHAPTERNAME};
				int to[]={R.id.tv_text_classnames};
				SimpleAdapter adapter=new SimpleAdapter(MapMyStep_MyCourses.this, result, R.layout.mycoursetextinflater, from, to);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int position, long arg3) 
					{enaleviews();
						// The views are unlocked at the start of the click. The question paper
						// fetch that follows does not lock them again.
						HashMap<String,String> hmap=new HashMap<String, String>();
						hmap=result.get(position);
						//-- get chapter id --//
						tempchapid=hmap.get(KEY_CHAPTERID);
						tempchapname=hmap.get(KEY_CHAPTERNAME);
						btn_selectchapter.setText(tempchapname);
						chapterdialog.dismiss();
						// The dialog is dismissed before the fetch starts. The new task reads
						// tempchapid, which has just been set.
						new getQuestionpaperListTask().execute();
					}
				});
				try
				{
				chapterdialog.show();
				}
				catch(Exception e){
					enaleviews();
				}
			}
			
			super.onPostExecute(result);
		}
	}
	
	/**
	 * <p>
	 * AsynTask to call the Web Service for Getting the Question paper List
	 * </p>
	 */
	private class getQuestionpaperListTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>>
{
		
		//-- soap variables --//
		private static final String NAMESPACE = "http://tempuri.org/";
	    private static final String METHOD_NAME = "GetQuestionPapersbyChapter";
	    private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionPapersbyChapter";
	    private final String URL = Ipsum.siteAddress+"app/ws_mycourses.asmx";
		//-- error variables --//
	    private Exception ioException;
		private Exception generalException;
		private Exception indexException;
		private Exception hostException;
		/**
		 * Holds the most recently tapped paper row; it refers to the same map object as the one in
		 * the result list.
		 */
		HashMap<String,String> valueList;
		
		/**
		 * <p>
		 * called before executing the task
		 * </p>
		 */
		@Override
		protected void onPreExecute() 
		{setSupportProgressBarIndeterminateVisibility(true);
    		super.onPreExecute();
    	}
		
		/**
		 * <p>
		 * executed on background
		 * </p>
		 */
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		{
			ArrayList<HashMap<String, String>> items=new ArrayList<HashMap<String,String>>();
			
			//-- making the soap object and its attributes --//
		    SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		    // This request sends the chapter id, the package id, the user name and the user
		    // package id, in that order. All of these come from earlier selections except the user
		    // name.
		    PropertyInfo chapterid = new PropertyInfo();//set Properties
		    chapterid.setName("ChapterID");
		    chapterid.setValue(tempchapid);
		    request.addProperty(chapterid);//Add chapter id
		    
		    //-- setting attributes for soap object --//
		    PropertyInfo pckgidInfo1 = new PropertyInfo();//set Properties
		    pckgidInfo1.setName("packageid");
		    pckgidInfo1.setValue(temppckgid);
		    request.addProperty(pckgidInfo1);
		    
		    PropertyInfo unameid = new PropertyInfo();//set Properties
		    unameid.setName("UserName");
		    unameid.setValue(uname);
		    request.addProperty(unameid);
		    
		    PropertyInfo userpackageid = new PropertyInfo();//set Properties
		    userpackageid.setName("UserPackageId");
		    userpackageid.setValue(tempuserpackageid);
		    request.addProperty(userpackageid);
		    
		    //-- adding attributes to soap object --//
		    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    System.setProperty("http.keepAlive", "false");
		    envelope.setOutputSoapObject(request);
		    envelope.dotNet=true;
		    
		    //-- call the web service and get the response --//
		    final HttpTransportSE androidhttptransport= new HttpTransportSE(URL);
		    try
		    {
		    	androidhttptransport.debug=true;
		    	androidhttptransport.call(SOAP_ACTION, envelope);
		    	SoapObject response=(SoapObject)envelope.bodyIn;
		    	SoapObject result1=(SoapObject)response.getProperty(0);
		    	SoapObject result2=(SoapObject)result1.getProperty(1);
		    	SoapObject allalerts=(SoapObject)result2.getProperty(0);
		    	int count=allalerts.getPropertyCount();
		    	for (int i = 0; i < count; i++) 
		    	{
		    		HashMap<String,String> map=new HashMap<String, String>();
			    	SoapObject result=(SoapObject)allalerts.getProperty(i);
					if(response!=null)
					{
						// Each question paper row has eight fields. The adapter displays them, and
						// the row click reads the time, question count, ids and status.
						String questionpaper=result.getPropertyAsString(KEY_QUESTIONPAPER).toString();
						String totalquestions=result.getPropertyAsString(KEY_TOTALQUESTIONS).toString();
						String totaltime=result.getPropertyAsString(KEY_TIME);
						String attemptsavailable=result.getPropertyAsString(KEY_ATTEMPTSAVAILABLE);
						String attemptsfinished=result.getPropertyAsString(KEY_ATTEMPTSFINISHED);
						String examstatus=result.getPropertyAsString(KEY_EXAMSTATUS);
						String qpid=result.getPropertyAsString(KEY_QPID);
						String packid=result.getPropertyAsString(KEY_PACKID);
						map.put(KEY_QUESTIONPAPER, questionpaper);
						map.put(KEY_TOTALQUESTIONS, totalquestions);
						map.put(KEY_TIME, totaltime);
						map.put(KEY_ATTEMPTSAVAILABLE, attemptsavailable);
						map.put(KEY_ATTEMPTSFINISHED, attemptsfinished);
						map.put(KEY_EXAMSTATUS, examstatus);
						map.put(KEY_QPID, qpid);
						map.put(KEY_PACKID, packid);
						items.add(map);
					}
			    }
		    }
		    
		    //-- exceptions --//
			catch (UnknownHostException e) 
			{
				hostException=e;
			} 
			catch (SocketTimeoutException e) 
			{
				ioException=e;
			}
			catch (IOException e) 
			{
				ioException=e;
			}
			catch ( Exception e)
			{
			    generalException=e;
			}
		    //-- returning the loaded data --//
		    return items;
		}
		
		/**
		 * <p>
		 * load data after completing the background process
		 * </p>
		 */
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) 
		{
			
			if(hostException!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG,hostException+"");
				AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
				alertdialog.setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {dialog.dismiss();
					}
					
				}); 
				try
				{
				alertdialog.show();	
				}
				catch(Exception e){}
			}
			
			//-- io exception message should be displayed --//
			else if(ioException!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG,ioException+"");
				AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
				alertdialog.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {dialog.dismiss();
					}
					
				}); 
				try
				{
				alertdialog.show();	
				}
				catch(Exception e){}
			}
			
			//-- general exception occured --//
			else if(generalException!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, generalException+"");
			}
			
			else
			{
				setSupportProgressBarIndeterminateVisibility(false);
				// The heading and the list are shown before the adapter is set, so the rows appear
				// in place of any earlier list.
				llheading.setVisibility(View.VISIBLE);
				lv_listofchapters.setVisibility(View.VISIBLE);
				examTaskAdapter adapter=new examTaskAdapter(MapMyStep_MyCourses.this, result);
				lv_listofchapters.setAdapter(adapter);
				// Setting the listener again replaces the one from an earlier fetch. Clicks then
				// read from this result list, not a stale one.
				lv_listofchapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3)
					{disbaleviews();
						//-- get the selected question paper --//
						valueList = new HashMap<String, String>();
						valueList=result.get(position);
						//-- remember its details for the exam screen --//
						ttime=valueList.get(KEY_TIME);
						ttotalquestions=valueList.get(KEY_TOTALQUESTIONS);
						tqpid=valueList.get(KEY_QPID);
						tpckgid=valueList.get(KEY_PACKID);
						// Start Exam and Resume Exam take the same path and both fetch the
						// instructions. Each comparison ignores case.
						if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Start Exam"))
							{
								new showInstruction().execute();
							}
							
							else if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Resume Exam"))
							{
								new showInstruction().execute();
							}
							
							else if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Completed"))
							{
								Toast.makeText(MapMyStep_MyCourses.this, "Completed",Toast.LENGTH_SHORT).show();
								Intent intent=new Intent(MapMyStep_MyCourses.this, MapMyStep_MyReports.class);
								// CLEAR_TOP finishes any activities that sit above an existing
								// reports screen in the task. finish then removes this screen as
								// well.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
					}
				});
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Works like getQuestionpaperListTask and produces the same row layout. It asks for a single
	 * question paper's details by the QPID picked from the test list, and does not send the user
	 * package id.
	 */
	private class getQuestionpaperListTaskTwo extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>>
	{
			
			//-- soap variables --//
			private static final String NAMESPACE = "http://tempuri.org/";
		    private static final String METHOD_NAME = "GetQuestionPaperDetailsbyQPID";
		    private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionPaperDetailsbyQPID";
		    private final String URL = Ipsum.siteAddress+"app/ws_mycourses.asmx";
			//-- error variables --//
		    private Exception ioException;
			private Exception generalException;
			private Exception indexException;
			private Exception hostException;
			HashMap<String,String> valueList;
			
			/**
			 * <p>
			 * called before executing the task
			 * </p>
			 */
			@Override
			protected void onPreExecute() 
			{setSupportProgressBarIndeterminateVisibility(true);
	    		super.onPreExecute();
	    	}
			
			/**
			 * <p>
			 * executed on background
			 * </p>
			 */
			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
			{
				ArrayList<HashMap<String, String>> items=new ArrayList<HashMap<String,String>>();
				
				//-- making the soap object and its attributes --//
			    SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			    PropertyInfo qpidInfo = new PropertyInfo();//set Properties
			    qpidInfo.setName("QPID");
			    // tempchapqpid is set by the test list click just before this task starts.
			    qpidInfo.setValue(tempchapqpid);
			    request.addProperty(qpidInfo);//Add question paper id
			    
			    //-- setting attributes for soap object --//
			    PropertyInfo pckgidInfo1 = new PropertyInfo();//set Properties
			    pckgidInfo1.setName("packageid");
			    pckgidInfo1.setValue(temppckgid);
			    request.addProperty(pckgidInfo1);
			    
			    PropertyInfo unameid = new PropertyInfo();//set Properties
			    unameid.setName("UserName");
			    unameid.setValue(uname);
			    request.addProperty(unameid);
			    
			    
			    //-- adding attributes to soap object --//
			    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			    System.setProperty("http.keepAlive", "false");
			    envelope.setOutputSoapObject(request);
			    envelope.dotNet=true;
			    
			    //-- call the web service and get the response --//
			    final HttpTransportSE androidhttptransport= new HttpTransportSE(URL);
			    try
			    {
			    	androidhttptransport.debug=true;
			    	androidhttptransport.call(SOAP_ACTION, envelope);
			    	// The same three-level unwrap applies, so a detail reply has to use the same
			    	// shape as a chapter's paper list.
			    	SoapObject response=(SoapObject)envelope.bodyIn;
			    	SoapObject result1=(SoapObject)response.getProperty(0);
			    	SoapObject result2=(SoapObject)result1.getProperty(1);
			    	SoapObject allalerts=(SoapObject)result2.getProperty(0);
			    	int count=allalerts.getPropertyCount();
			    	for (int i = 0; i < count; i++) 
			    	{
			    		HashMap<String,String> map=new HashMap<String, String>();
				    	SoapObject result=(SoapObject)allalerts.getProperty(i);
						if(response!=null)
						{
							String questionpaper=result.getPropertyAsString(KEY_QUESTIONPAPER).toString();
							String totalquestions=result.getPropertyAsString(KEY_TOTALQUESTIONS).toString();
							String totaltime=result.getPropertyAsString(KEY_TIME);
							String attemptsavailable=result.getPropertyAsString(KEY_ATTEMPTSAVAILABLE);
							String attemptsfinished=result.getPropertyAsString(KEY_ATTEMPTSFINISHED);
							String examstatus=result.getPropertyAsString(KEY_EXAMSTATUS);
							String qpid=result.getPropertyAsString(KEY_QPID);
							String packid=result.getPropertyAsString(KEY_PACKID);
							map.put(KEY_QUESTIONPAPER, questionpaper);
							map.put(KEY_TOTALQUESTIONS, totalquestions);
							map.put(KEY_TIME, totaltime);
							map.put(KEY_ATTEMPTSAVAILABLE, attemptsavailable);
							map.put(KEY_ATTEMPTSFINISHED, attemptsfinished);
							map.put(KEY_EXAMSTATUS, examstatus);
							map.put(KEY_QPID, qpid);
							map.put(KEY_PACKID, packid);
							items.add(map);
						}
				    }
			    }
			    
			    //-- exceptions --//
				catch (UnknownHostException e) 
				{
					hostException=e;
				} 
				catch (SocketTimeoutException e) 
				{
					ioException=e;
				}
				catch (IOException e) 
				{
					ioException=e;
				}
				catch ( Exception e)
				{
				    generalException=e;
				}
			    //-- returning the loaded data --//
			    return items;
			}
			
			/**
			 * <p>
			 * load data after completing the background process
			 * </p>
			 */
			@Override
			protected void onPostExecute(final ArrayList<HashMap<String, String>> result) 
			{
				
				if(hostException!=null)
				{
					setSupportProgressBarIndeterminateVisibility(false);
					Log.d(TAG,hostException+"");
					AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
					alertdialog.setMessage("Check Internet connection")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {dialog.dismiss();
						}
						
					}); 
					try
					{
					alertdialog.show();	
					}
					catch(Exception e){}
				}
				
				//-- io exception message should be displayed --//
				else if(ioException!=null)
				{
					setSupportProgressBarIndeterminateVisibility(false);
					Log.d(TAG,ioException+"");
					AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
					alertdialog.setMessage("Unable to connect to network try again...")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {dialog.dismiss();
						}
						
					}); 
					try
					{
					alertdialog.show();	
					}
					catch(Exception e){}
				}
				
				//-- general exception occured --//
				else if(generalException!=null)
				{
					setSupportProgressBarIndeterminateVisibility(false);
					Log.d(TAG, generalException+"");
				}
				
				else
				{
					setSupportProgressBarIndeterminateVisibility(false);
					// This fills the same lv_listofchapters and heading as the chapter route, so
					// both routes share one paper list and one click handler logic.
					llheading.setVisibility(View.VISIBLE);
					lv_listofchapters.setVisibility(View.VISIBLE);
					examTaskAdapter adapter=new examTaskAdapter(MapMyStep_MyCourses.this, result);
					lv_listofchapters.setAdapter(adapter);
					lv_listofchapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) 
						{
							disbaleviews();
							//-- get the selected question paper --//
							valueList = new HashMap<String, String>();
							valueList=result.get(position);
							//-- remember its details for the exam screen --//
							ttime=valueList.get(KEY_TIME);
							ttotalquestions=valueList.get(KEY_TOTALQUESTIONS);
							tqpid=valueList.get(KEY_QPID);
							tpckgid=valueList.get(KEY_PACKID);
							if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Start Exam"))
								{
									new showInstruction().execute();
								}
								
								else if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Resume Exam"))
								{
									new showInstruction().execute();
								}
								
								else if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Completed"))
								{
									Toast.makeText(MapMyStep_MyCourses.this, "Completed",Toast.LENGTH_SHORT).show();
									Intent intent=new Intent(MapMyStep_MyCourses.this, MapMyStep_MyReports.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
						}
					});
				}
				super.onPostExecute(result);
			}
		}
	
	
	/**
	 * Lists the tests of the picked package by class id and user package id, for package types 1
	 * and 3. A chosen test leads to getQuestionpaperListTaskTwo for that paper's details.
	 */
	private class getQuestionPapersByPackage extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>>
	{
		
		//-- soap variables --//
		private static final String NAMESPACE = "http://tempuri.org/";
	    private static final String METHOD_NAME = "GetQuestionPapersbyPackage";
	    private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionPapersbyPackage";
	    private final String URL = Ipsum.siteAddress+"app/ws_mycourses.asmx";
		//-- error variables --//
	    private Exception ioException;
		private Exception generalException;
		private Exception indexException;
		private Exception hostException;
		
		/**
		 * <p>
		 * called before executing the task
		 * </p>
		 */
		@Override
		protected void onPreExecute() 
		{setSupportProgressBarIndeterminateVisibility(true);
    		super.onPreExecute();
    	}
		
		/**
		 * <p>
		 * executed on background
		 * </p>
		 */
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		{
			ArrayList<HashMap<String, String>> items=new ArrayList<HashMap<String,String>>();
			
			//-- making the soap object and its attributes --//
		    SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		    PropertyInfo classidInfo = new PropertyInfo();//set Properties
		    classidInfo.setName("classid");
		    // tempclassid and tempuserpackageid are set by the package dialog, and expiryDateTask
		    // then makes this button visible.
		    classidInfo.setValue(tempclassid);
		    request.addProperty(classidInfo);//Add class id
		    
		    //-- setting attributes for soap object --//
		    PropertyInfo pckgidInfo1 = new PropertyInfo();//set Properties
		    pckgidInfo1.setName("userpackageid");
		    pckgidInfo1.setValue(tempuserpackageid);
		    request.addProperty(pckgidInfo1);
		    
		    
		    //-- adding attributes to soap object --//
		    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    System.setProperty("http.keepAlive", "false");
		    envelope.setOutputSoapObject(request);
		    envelope.dotNet=true;
		    
		    //-- call the web service and get the response --//
		    final HttpTransportSE androidhttptransport= new HttpTransportSE(URL);
		    try
		    {
		    	androidhttptransport.debug=true;
		    	androidhttptransport.call(SOAP_ACTION, envelope);
		    	SoapObject response=(SoapObject)envelope.bodyIn;
		    	SoapObject result1=(SoapObject)response.getProperty(0);
		    	SoapObject result2=(SoapObject)result1.getProperty(1);
		    	SoapObject allalerts=(SoapObject)result2.getProperty(0);
		    	int count=allalerts.getPropertyCount();
		    	for (int i = 0; i < count; i++) 
		    	{
		    		HashMap<String,String> map=new HashMap<String, String>();
			    	SoapObject result=(SoapObject)allalerts.getProperty(i);
					if(response!=null)
					{
						// Each row provides a question paper id, a chapter id and a description.
						// The literal keys on the next lines match the values of KEY_TESTQPID and
						// KEY_CHAPID.
						String qpid=result.getPropertyAsString(KEY_TESTQPID).toString();
						String chapid=result.getPropertyAsString(KEY_CHAPID).toString();
						String qpdescription=result.getPropertyAsString(KEY_QPDESCRIPTION).toString();
						map.put("QPID", qpid);
						map.put("chapterid", chapid);
						map.put(KEY_QPDESCRIPTION, qpdescription);
								
						items.add(map);
					}
			    }
		    }
		    
		    //-- exceptions --//
			catch (UnknownHostException e) 
			{
				hostException=e;
			} 
			catch (SocketTimeoutException e) 
			{
				ioException=e;
			}
			catch (IOException e) 
			{
				ioException=e;
			}
			catch ( Exception e)
			{
			    generalException=e;
			}
		    
		    return items;
		}
		
		/**
		 * <p>
		 * load data after completing the background process
		 * </p>
		 */
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) 
		{
			
			if(hostException!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG,hostException+"");
				AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
				alertdialog.setMessage("Check Internet connection")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {dialog.dismiss();
					}
					
				}); 
				try
				{
				alertdialog.show();	
				}
				catch(Exception e){
					
				}
			}
			
			//-- io exception message should be displayed --//
			else if(ioException!=null)
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG,ioException+"");
				AlertDialog.Builder alertdialog=new AlertDialog.Builder(MapMyStep_MyCourses.this);
				alertdialog.setMessage("Unable to connect to network try again...")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {dialog.dismiss();
					}
					
				}); 
				try
				{
				alertdialog.show();	
				}
				catch(Exception e){
					
				}
			}
			
			//-- general exception occured, or no rows to pick from --//
			else if(generalException!=null || result.isEmpty())
			{
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, generalException+"");
			}
			
			else
			{

				setSupportProgressBarIndeterminateVisibility(false);
				// This reuses the chapterdialog field, so the listener below dismisses this test
				// dialog and not an older chapter dialog.
				chapterdialog=new Dialog(context, R.style.CustomDialog);
				chapterdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				chapterdialog.setCancelable(false);
				chapterdialog.setContentView(R.layout.list_view);
				chapterdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				TextView tv=(TextView)chapterdialog.findViewById(R.id.tv_dialoglistheader);
				tv.setText("Select Test");
				ListView lv=(ListView)chapterdialog.findViewById(R.id.listView1);
				String[] from={KEY_QPDESCRIPTION};
				int to[]={R.id.tv_text_classnames};
				SimpleAdapter adapter=new SimpleAdapter(MapMyStep_MyCourses.this, result, R.layout.mycoursetextinflater, from, to);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) 
					{
						HashMap<String,String> hmap=new HashMap<String, String>();
						hmap=result.get(position);
						//-- get question paper id --//
						tempchapqpid=hmap.get(KEY_TESTQPID);
						tempchapname=hmap.get(KEY_QPDESCRIPTION);
						btn_selecttest.setText(tempchapname);
						chapterdialog.dismiss();
						// The detail task starts after the dialog closes and reads tempchapid's
						// sibling field tempchapqpid, not tempchapid.
						new getQuestionpaperListTaskTwo().execute();
					}
				});
				try
				{
				chapterdialog.show();
				}
				catch(Exception e){
					
				}
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Package dialog adapter. Each row is a mycoursetextinflater view showing the package
	 * description as HTML.
	 */
	public class myAdapter extends BaseAdapter
	{
		ArrayList<HashMap<String, String>> hmap;
		Activity activity;
		LayoutInflater inflater;
		
		@SuppressLint("ServiceCast")
		public myAdapter(ArrayList<HashMap<String, String>> hmap, Activity activity ) 
		{
			this.hmap = hmap;
			this.activity = activity;
			inflater = (LayoutInflater) activity .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The row count equals the number of packages returned, so an empty list yields no
			// rows.
			return hmap.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position rather than the map. The click handler therefore reads
			// the row from the result list itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row is reused as it is and only its text is replaced, so every bind must
			// set the text.
			if(convertView==null)
			{
			convertView = inflater.inflate(R.layout.mycoursetextinflater,null);
			}
				TextView tv = (TextView) convertView.findViewById(R.id.tv_text_classnames);
				tv.setText(Html.fromHtml(hmap.get(position).get(KEY_PACKAGEDESCRIPTION)));
			return convertView;
		}

	}
	
	/**
	 * Fetches the exam instructions and shows them in a dialog whose button opens the exam screen
	 * for the paper whose details the row click stored in the t fields.
	 */
	private class showInstruction extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>>
	{
		private static final String NAMESPACE = "http://tempuri.org/";
	    private static final String METHOD_NAME = "ExamInstructions";
	    private static final String SOAP_ACTION = "http://tempuri.org/ExamInstructions";
	    private final String URL = Ipsum.siteAddress+"app/ws_exams.asmx";
		//-- error variables --//
	    private Exception ioException;
		private Exception generalException;
		private Exception indexException;
		private Exception hostException;
		ArrayList<String> lst =new ArrayList<String>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		{
			ArrayList<HashMap<String, String>> items=new ArrayList<HashMap<String,String>>();
			// The instruction request carries no parameters, so the instructions do not depend on
			// the chosen paper.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    System.setProperty("http.keepAlive", "false");
		    envelope.setOutputSoapObject(request);
		    envelope.dotNet=true;
		    final HttpTransportSE androidhttptransport= new HttpTransportSE(URL);
		    try
		    {androidhttptransport.debug=true;
		    	androidhttptransport.call(SOAP_ACTION, envelope);
		    	SoapObject response=(SoapObject)envelope.bodyIn;
		    	SoapObject result1=(SoapObject)response.getProperty(0);
		    	SoapObject result2=(SoapObject)result1.getProperty(1);
		    	SoapObject allalerts=(SoapObject)result2.getProperty(0);
		    	int count=allalerts.getPropertyCount();
		    	for (int i = 0; i < count; i++) 
		    	{
		    		HashMap<String,String> map=new HashMap<String, String>();
			    	SoapObject result=(SoapObject)allalerts.getProperty(i);
					if(response!=null)
					{
						String instructions=result.getPropertyAsString(KEY_INSTRUCTIONS).toString();
						map.put(KEY_INSTRUCTIONS, instructions);
						items.add(map);
					}
			    }
		    }
		    
			catch (UnknownHostException e) 
			{hostException=e;
				
			} 
			catch (SocketTimeoutException e) 
			{ioException=e;
				
			}
			catch (IOException e) 
			{ioException=e;

			}
			catch ( Exception e)
			{
			    generalException=e;
				
			}
		   return items;
		}
		
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result)
		{
			// No exception field is checked here. After a failure, the dialog still opens with
			// whatever rows were read, possibly none, and can still start the exam.
			final Dialog dialog=new Dialog(MapMyStep_MyCourses.this, R.style.CustomDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The dialog cannot be cancelled, so its button is the only way out, and that button
			// is also what unlocks the views.
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.list_instructions_inflater);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			TextView tv=(TextView)dialog.findViewById(R.id.tv_dialoglistheader);
			TextView btn=(TextView)dialog.findViewById(R.id.btn_startexam);
			btn.setText("Start Exam");
			tv.setText("Test Instructions");
			ListView lv=(ListView)dialog.findViewById(R.id.listView1);
			instructionAdapter adapter=new instructionAdapter(MapMyStep_MyCourses.this, result);
			lv.setAdapter(adapter);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{dialog.dismiss();
					// The views are unlocked before leaving, so they are usable if the user
					// returns to this screen.
					enaleviews();
					Toast.makeText(MapMyStep_MyCourses.this, "Start Exam", Toast.LENGTH_SHORT).show();
					
					// The extras carry the values copied from the tapped paper row, plus the
					// package type id from the package selection.
					Intent intent=new Intent(MapMyStep_MyCourses.this, MapMyStep_StartExam_Two.class);
					intent.putExtra("totaltime", ttime);
					intent.putExtra("totalquestion", ttotalquestions);
					intent.putExtra("qpid", tqpid);
					intent.putExtra("pckgid", tpckgid);
					intent.putExtra("packagetypeid", temppackagetypeid);
					// Unlike the reports path, this screen is not finished, so it stays in the
					// back stack below the exam screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
				}
			});
			dialog.show();
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * <p>
	 * Adapter for Show instruction Alert Dialog
	 * </p>
	 */
	private class instructionAdapter extends BaseAdapter
	{
		
		/**
		 * Instruction rows use a view holder, which caches the text view in the row tag so a
		 * recycled row skips findViewById.
		 */
		private LayoutInflater inflater=null;
		private Activity activity;
		private ArrayList<HashMap<String, String>> tList;
		
		@SuppressLint("ServiceCast")
		public instructionAdapter(Activity ac, ArrayList<HashMap<String, String>> list)
		{
			this.activity = ac;
			tList=list;
			inflater = (LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() 
		{
			return tList.size();
		}

		@Override
		public Object getItem(int arg0) 
		{
			return arg0;
		}

		@Override
		public long getItemId(int arg0) 
		{
			return arg0;
		}

		@Override
		public View getView(int position, View row, ViewGroup arg2) 
		{
			// A new row gets a new holder stored as its tag. A recycled row's tag is cast back,
			// which relies on every row coming from this adapter.
			myViewHolderInstructions holder=null;
			
			if(row==null)
			{
				row=inflater.inflate(R.layout.textclassinflater, null);
				holder=new myViewHolderInstructions(row);
				row.setTag(holder);
			}
			else
				holder=(myViewHolderInstructions)row.getTag();
			HashMap<String, String> hmap=new HashMap<String, String>();
			hmap=tList.get(position);
			// Instructions may contain markup, which is rendered as styled text.
			holder.tv_questionpaper.setText(Html.fromHtml(hmap.get(KEY_INSTRUCTIONS)));
			return row;
		}
			
	}
	
	/**
	 * Holds the single text view of an instruction row, looked up once when the row is inflated.
	 */
	public class myViewHolderInstructions
	{
		//-- text view of one instruction row --//
		TextView tv_questionpaper;
		
		public myViewHolderInstructions(View view)
		{
			
			tv_questionpaper=(TextView)view.findViewById(R.id.tv_text_classnames);
		}
	}	
	//adapter for list of exam papers for user //
	private class examTaskAdapter extends BaseAdapter
	{
		/**
		 * Paper list adapter. Each mycourseexaminflatertwo row shows the paper name as HTML, the
		 * question count, the time, the attempt counts and a shortened status that can be tapped.
		 */
		private LayoutInflater inflater=null;
		private Activity activity;
		private ArrayList<HashMap<String, String>> tList;
		
		@SuppressLint("ServiceCast")
		public examTaskAdapter(Activity ac, ArrayList<HashMap<String, String>> list)
		{
			this.activity = ac;
			tList=list;
			inflater = (LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return tList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View row, ViewGroup arg2)
		{
			// This uses the same holder caching as the instruction adapter, with six cached views
			// per row.
			myViewHolder holder=null;
			
			if(row==null)
			{
				row=inflater.inflate(R.layout.mycourseexaminflatertwo, null);
				holder=new myViewHolder(row);
				row.setTag(holder);
			}
			else
				holder=(myViewHolder)row.getTag();
			HashMap<String, String> valueList=new HashMap<String, String>();
			valueList=tList.get(position);
			// Attempt counts are shown with a label prefix, while the question count and the time
			// are shown as they arrived.
			holder.tv_questionpaper.setText(Html.fromHtml(valueList.get(KEY_QUESTIONPAPER)));
			holder.tv_totalquestions.setText(valueList.get(KEY_TOTALQUESTIONS));
			holder.tv_totaltime.setText(valueList.get(KEY_TIME));
			holder.tv_attemptsfinished.setText("Attempts Finished: "+ valueList.get(KEY_ATTEMPTSFINISHED));
			holder.tv_attemptsavailable.setText("Attempts Available: "+ valueList.get(KEY_ATTEMPTSAVAILABLE));
			// Status text is shortened for display: Start Exam becomes Start and Resume Exam
			// becomes Resume, while Completed stays as it is.
			if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Start Exam"))
			{
				holder.tv_status.setText("Start");
			}
			else if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Resume Exam"))
			{
				holder.tv_status.setText("Resume");
			}
			else if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Completed"))
			{
				holder.tv_status.setText("Completed");
			}
			// A new listener is set on every bind, and position is final so the listener captures
			// it. This way a recycled row's status label acts on the paper it currently shows.
			holder.tv_status.setOnClickListener(new View.OnClickListener() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) 
				{
					// This does the same thing as the list's item click, but starts from the
					// status label, so tapping either place opens the paper.
					disbaleviews();
					
					HashMap<String, String> valueList=new HashMap<String, String>();
					valueList=tList.get(position);
					ttime=valueList.get(KEY_TIME);
					ttotalquestions=valueList.get(KEY_TOTALQUESTIONS);
					tqpid=valueList.get(KEY_QPID);
					tpckgid=valueList.get(KEY_PACKID);
					
					if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Start Exam"))
					{
						new showInstruction().execute();
					}
					
					else if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Resume Exam"))
					{
						new showInstruction().execute();
					}
					
					else if(valueList.get(KEY_EXAMSTATUS).equalsIgnoreCase("Completed"))
					{
						Toast.makeText(MapMyStep_MyCourses.this, "Completed",Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(MapMyStep_MyCourses.this, MapMyStep_MyReports.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}
			});
			return row;
		}
	}
	
	/**
	 * <p>
	 * custom view holder class to set data in the adapter
	 * </p>
	 */
	public class myViewHolder
	{
		//-- text views of one question paper row --//
		TextView tv_questionpaper;
		/**
		 * The fields are package-private so the adapter can fill them directly after the
		 * constructor has looked each one up in the inflated row.
		 */
		TextView tv_totalquestions;
		TextView tv_totaltime;
		TextView tv_attemptsfinished;
		TextView tv_attemptsavailable;
		TextView tv_status;
		
		public myViewHolder(View view)
		{
			tv_questionpaper=(TextView)view.findViewById(R.id.tv_questionpaper);
			tv_totalquestions=(TextView)view.findViewById(R.id.tv_totalquestions);
			tv_totaltime=(TextView)view.findViewById(R.id.tv_totaltime);
			tv_attemptsfinished=(TextView)view.findViewById(R.id.tv_totalattemptsfinished);
			tv_attemptsavailable=(TextView)view.findViewById(R.id.tv_totalattemptsavailable);
			tv_status = (TextView)view.findViewById(R.id.tv_status);
		}
	}	
}//end of main class
