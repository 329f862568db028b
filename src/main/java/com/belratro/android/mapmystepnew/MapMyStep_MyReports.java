/*
 * Lets the user whose name is saved in preferences go from a package to a list of past test
 * attempts and open a report for one of them. Each step calls a SOAP web service from a background
 * task. Picking a package stores its ids in shared fields. By package type, that choice then leads
 * either through subject and chapter pickers or through a single test picker, and both paths end
 * in a question-paper list whose rows offer five attempt slots. The temp fields carry each choice
 * forward to the next request. Tapping a slot shows a toast, opens an overall report, or fetches
 * score figures, saves them to the "reports" preferences and opens the report tabs.
 */
package com.belratro.android.mapmystepnew;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * The activity is the click listener for the four picker buttons. Every background task is an
 * inner class, so each one reads and writes the activity's fields directly instead of passing
 * values through its parameters.
 */
public class MapMyStep_MyReports extends ActionBarActivity implements
		OnClickListener {

	/**
	 * Log tag for every Log.d call in this screen, covering both error causes and other failures.
	 */
	private static final String TAG = "mycourseexception";
	/**
	 * The four pickers. Which ones are visible and enabled depends on the chosen package's type,
	 * set first in the package row handler and again in expiryDateTask once the expiry reply
	 * arrives.
	 */
	Button btn_selectpackage, btn_selectsubject, btn_selectchapter,
			btn_selecttest;
	Context context;
	/**
	 * Picker dialogs, each built fresh when its task succeeds. chapterdialog is also reused for
	 * the test picker in getQuestionPapersByPackage.
	 */
	Dialog packagedialog, subjectdialog, chapterdialog;
	/**
	 * Shows the question-paper rows with their attempt slots. It is shown together with llheading
	 * when a report list loads, and hidden with it when the selection resets.
	 */
	ListView lv_listofchapters;
	LinearLayout llheading;
	TextView tv_expirydate;
	/**
	 * Selection state shared across tasks. Each picker's row handler writes the ids that the next
	 * request sends, so the pickers have to be used in order. Any request sent before its inputs
	 * are set sends whatever these hold, which is null until first assigned.
	 */
	String temppckgid, tempuserpackageid, tempsubjectid, tempclassid,
			tempchapid, tempchapname, temppackagetypeid, tempchapqpid,
			tempqplevel, tempsubname, tempexpirydate;
	ProgressBar llprogressbar;
	/**
	 * Used only by Chart. Every other task declares its own URL, SOAP_ACTION, METHOD_NAME and
	 * NAMESPACE, and those shadow these four inside its class.
	 */
	private final static String URL = Ipsum.siteAddress + "app/ws_exams.asmx";
	private static final String SOAP_ACTION = "http://tempuri.org/UserReports";
	private static final String METHOD_NAME = "UserReports";
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Property names read from each reply row. Most of them also serve as keys in the per-row maps
	 * that the pickers and list adapters bind.
	 */
	private static final String KEY_CLASSID = "ClassID";
	/**
	 * KEY_TESTQPID and KEY_QPIDNEW hold the same text, as do KEY_QPDESCRIPTIONNEW and
	 * KEY_QPDESCRIPTION, so either name of a pair reaches the same map entry.
	 */
	private static final String KEY_TESTQPID = "QPID";
	private static final String KEY_PACKAGEID = "UserPackageID";
	private static final String KEY_PACKAGETYPEID = "PackageTypeID";
	private static final String KEY_PACKAGEDESCRIPTION = "PackageDescription";
	private static final String KEY_QPDESCRIPTIONNEW = "QPDescription";
	private static final String KEY_QPIDNEW = "QPID";
	private static final String KEY_QPLEVEL = "QpLevel";
	private static final String KEY_CHAPTERID = "ChapterID";
	/**
	 * This text has to match the property name in the chapter reply exactly. It is also the map
	 * key that the chapter picker displays.
	 */
	private static final String KEY_CHAPTERNAME = "ChpaterName";
	private static final String KEY_SUBJECTID = "SubjectID";
	private static final String KEY_SUBJECTNAME = "SubjectName";
	private static final String KEY_PACKAGEID1 = "PackageID";
	/**
	 * Marker the report service puts in an empty QPID or attempt slot. Every comparison with it
	 * ignores case.
	 */
	private static final String KEY_NODATA = "nodata";
	private static final String KEY_CHAPID = "chapterid";
	/**
	 * In the report-list maps, the ...TMID keys hold the display label chosen for a slot, and the
	 * ...TEXT keys hold the raw id the service sent. proceedDetails relies on that pairing.
	 */
	private static final String KEY_QPATTEMPT1 = "attemp1TMID";
	private static final String KEY_QPATTEMPT2 = "attemp2TMID";
	private static final String KEY_QPATTEMPT3 = "attemp3TMID";
	private static final String KEY_QPATTEMPT4 = "attemp4TMID";
	private static final String KEY_QPATTEMPT5 = "attemp5TMID";
	private static final String KEY_QPATTEMPT1TEXT = "attemp1";
	private static final String KEY_QPATTEMPT2TEXT = "attemp2";
	private static final String KEY_QPATTEMPT3TEXT = "attemp3";
	private static final String KEY_QPATTEMPT4TEXT = "attemp4";
	private static final String KEY_QPATTEMPT5TEXT = "attemp5";
	private static final String KEY_QPDESCRIPTION = "QPDescription";
	/**
	 * Each Chart reply row names one figure under "values" and gives its number under "Total".
	 */
	private static final String KEY_VALUES = "values";
	private static final String KEY_TOTAL = "Total";
	SharedPreferences pref;
	String uname, usernameone, masterid;
	/**
	 * Figures from the latest Chart reply. They live on the activity, so a figure absent from a
	 * later reply keeps the value an earlier reply set.
	 */
	String scr, perage, perile, correct, incorrect, tq, attmpt, notattmpt,
			maximumtime, totaltime, maxtime, qpdesc, totalqtns, totaltimetaken;
	String localaddress = "192.168.137.1:94";

	/**
	 * Wires up the layout and the four buttons. No request starts here; the first one waits for a
	 * tap on Select Package.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView. This one enables the
		// action-bar spinner that the tasks toggle.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		ActionBar bar = getSupportActionBar();
		setContentView(R.layout.myreports);

		context = MapMyStep_MyReports.this;
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowTitleEnabled(true);
		bar.setDisplayShowHomeEnabled(true);
		bar.setIcon(R.drawable.mapmystep_mobileicon);
		bar.setTitle("My Reports");
		// The spinner starts hidden. Most tasks show it in onPreExecute and hide it again in
		// onPostExecute.
		setSupportProgressBarIndeterminateVisibility(false);
		llprogressbar = (ProgressBar) findViewById(R.id.pb_logo);
		pref = getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
		// An empty string is used when no user name was saved. Every request that sends a user
		// name sends this value.
		uname = pref.getString("uname", "");
		btn_selectpackage = (Button) findViewById(R.id.sp_selectpackage);
		btn_selectsubject = (Button) findViewById(R.id.sp_selectsubject);
		btn_selectchapter = (Button) findViewById(R.id.sp_selectchapter);
		btn_selecttest = (Button) findViewById(R.id.sp_selecttest);
		btn_selectpackage.setOnClickListener(this);
		btn_selectsubject.setOnClickListener(this);
		btn_selectchapter.setOnClickListener(this);
		btn_selecttest.setOnClickListener(this);
		tv_expirydate = (TextView) findViewById(R.id.tv_expirydate);
		lv_listofchapters = (ListView) findViewById(R.id.lv_listofchapters);
		llheading = (LinearLayout) findViewById(R.id.ll_heading);
	}

	/**
	 * Created along with the activity. onPause cancels these four instances.
	 */
	selectPackageTask task = new selectPackageTask();
	selectSubjectTask subjecttask = new selectSubjectTask();
	selectChapterTask chaptertask = new selectChapterTask();
	getQuestionPapersByPackage qpbypackagetask = new getQuestionPapersByPackage();

	/**
	 * cancel(true) marks each held task as cancelled and may interrupt its background thread. A
	 * cancelled task runs onCancelled instead of onPostExecute.
	 */
	protected void onPause() {
		task.cancel(true);
		subjecttask.cancel(true);
		chaptertask.cancel(true);
		qpbypackagetask.cancel(true);
		super.onPause();
	}

	/**
	 * The home arrow acts like Back. The call still falls through to the default handling for
	 * every item.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each tap starts a new task instance, because an AsyncTask can be executed only once. Calling
	 * execute again on a finished instance throws.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sp_selectpackage) {
			new selectPackageTask().execute();

		} else if (v.getId() == R.id.sp_selectsubject) {
			new selectSubjectTask().execute();

		} else if (v.getId() == R.id.sp_selectchapter) {
			new selectChapterTask().execute();
		} else if (v.getId() == R.id.sp_selecttest) {
			new getQuestionPapersByPackage().execute();

		}

	}

	/**
	 * Binds the package list in the picker: one row per map, showing the package description
	 * rendered from HTML.
	 */
	public class myAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> hmap;
		Activity activity;
		LayoutInflater inflater;

		public myAdapter(ArrayList<HashMap<String, String>> hmap,
				Activity activity) {
			super();
			this.hmap = hmap;
			this.activity = activity;
			this.inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return hmap.size();
		}

		/**
		 * Returns the position itself, not the map. The row handler reads the map from the same
		 * list it gave this adapter.
		 */
		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View vi = arg1;

			// Inflates a row only when the ListView has no recycled row to hand over.
			if (vi == null) {
				vi = inflater.inflate(R.layout.mycoursetextinflater, null);
			}
			TextView name = (TextView) vi
					.findViewById(R.id.tv_text_classnames);
			HashMap<String, String> alert = new HashMap<String, String>();
			alert = hmap.get(arg0);
			// Html.fromHtml renders the markup in the description, so the user sees formatted text
			// rather than tags.
			name.setText(Html.fromHtml(alert.get(KEY_PACKAGEDESCRIPTION)));
			return vi;
		}

	}

	/**
	 * Fetches the user's packages and shows them in a picker. Picking one sets the ids that every
	 * later request sends.
	 */
	private class selectPackageTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * Error slots by kind: ep3 for an unknown host, ep for a timeout or any other I/O error,
		 * ep1 for anything else. Each instance runs once and its try can end in only one catch, so
		 * at most one slot is ever set.
		 */
		private Exception ep;
		private Exception ep1;
		private Exception ep3;
		/**
		 * This endpoint carries the operation in its query string, unlike the subject and chapter
		 * tasks, which post to the bare service address.
		 */
		private final String URL = Ipsum.siteAddress
				+ "app/ws_mycourses.asmx?op=GetPackagesofUser";
		private static final String SOAP_ACTION = "http://tempuri.org/GetPackagesofUser";
		private static final String METHOD_NAME = "GetPackagesofUser";
		private static final String NAMESPACE = "http://tempuri.org/";

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {

			// Stays empty when the reply has no rows or the call fails before the first row is
			// read.
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("UserName");
			pi.setValue(uname);
			request.addProperty(pi);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// This is a system property, so it turns HTTP keep-alive off for the whole process.
			// Every task except Chart sets it again before calling.
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			// dotNet = true makes ksoap2 encode the request the way ASP.NET services expect.
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			SoapObject response;
			SoapObject resultOne, resultTwo, allAlerts, alertOne;
			int alert;
			try {
				// With debug on, the transport keeps the raw request and response text on the
				// transport object.
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				response = (SoapObject) envelope.bodyIn;
				// The rows sit three levels down: the first property of the body, then its second
				// property, then that one's first property, whose children are the rows. Anything
				// these steps throw ends in the catches below.
				resultOne = (SoapObject) response.getProperty(0);
				resultTwo = (SoapObject) resultOne.getProperty(1);
				allAlerts = (SoapObject) resultTwo.getProperty(0);
				alert = allAlerts.getPropertyCount();

				// Each child is one package row. If any read in a row throws, the loop stops and
				// the catch sets an error slot. Rows added before that stay in items but are never
				// shown, because onPostExecute checks the error slots first.
				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						String userpackageid = alertOne.getPropertyAsString(
								KEY_PACKAGEID).toString();
						String userpackagedescription = alertOne
								.getPropertyAsString(KEY_PACKAGEDESCRIPTION)
								.toString();
						String classid = alertOne
								.getPropertyAsString(KEY_CLASSID);
						String pckgid = alertOne.getPropertyAsString(
								KEY_PACKAGEID1).toString();
						String pckgtypeid = alertOne.getPropertyAsString(
								KEY_PACKAGETYPEID).toString();
						// Five values are kept per package, and the row handler copies four of
						// them into the temp fields. The description is what the picker shows.
						map.put(KEY_PACKAGEID, userpackageid);
						map.put(KEY_PACKAGEDESCRIPTION,
								userpackagedescription);
						map.put(KEY_CLASSID, classid);
						map.put(KEY_PACKAGEID1, pckgid);
						map.put(KEY_PACKAGETYPEID, pckgtypeid);
						items.add(map);
					}
				}
			} catch (UnknownHostException e) {
				this.ep3 = e;
			} catch (SocketTimeoutException e) {
				this.ep = e;
			} catch (IOException e) {
				this.ep = e;
			} catch (Exception e) {
				this.ep1 = e;
			}
			return items;
		}

		/**
		 * Runs on the UI thread. It checks the error slots in the order unknown host, I/O, then
		 * other, and builds the picker only when none of them is set.
		 */
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {

			if (ep3 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep3);
				// The dialog builder takes the activity as its context, so the dialog attaches to
				// this screen's window.
				Builder nointernet1 = new Builder(MapMyStep_MyReports.this);
				nointernet1
						.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										enableviews();
									}
								});
				// If show throws, the OK handler can never run, so the buttons are re-enabled here
				// instead.
				try {
					nointernet1.show();
				} catch (Exception e) {
					enableviews();
				}
			} else if (ep != null) {
				// A timeout or other I/O error gets the retry message. Its OK button also brings
				// the buttons back.
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep);
				Builder nointernet = new Builder(MapMyStep_MyReports.this);
				nointernet
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										enableviews();
									}
								});
				try {
					nointernet.show();
				} catch (Exception e) {
					enableviews();
				}
			} else if (ep1 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				enableviews();
				Log.d(TAG, "" + ep1);
			} else {
				setSupportProgressBarIndeterminateVisibility(false);

				// A new dialog is built on each success, so no adapter or listener from an earlier
				// pick carries over.
				packagedialog = new Dialog(context, R.style.CustomDialog);
				packagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Back presses and outside taps do not close this picker; only a row tap dismisses
				// it.
				packagedialog.setCancelable(false);
				packagedialog.setContentView(R.layout.list_view);
				packagedialog.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView tv_title = (TextView) packagedialog
						.findViewById(R.id.tv_dialoglistheader);
				tv_title.setText("Select Package");
				ListView lv = (ListView) packagedialog
						.findViewById(R.id.listView1);
				// myAdapter renders the description as HTML, while the subject and chapter pickers
				// bind plain text through SimpleAdapter.
				myAdapter adapter=new myAdapter(result, MapMyStep_MyReports.this);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// enableviews has to come first so the type branches below can switch off
						// the buttons that do not apply. Called after them, it would turn those
						// buttons back on.
						enableviews();
						HashMap<String, String> map = new HashMap<String, String>();
						// result is the same list the adapter shows, so arg2 indexes the tapped
						// package.
						map = result.get(arg2);
						btn_selectpackage.setText(Html.fromHtml(map
								.get(KEY_PACKAGEDESCRIPTION)));
						// The class id goes to the subject and test pickers. The user package id
						// goes to those and to the chapter and expiry calls. The package id goes
						// to both report lists, and the type id chooses the branch below and the
						// one in expiryDateTask.
						temppackagetypeid = map.get(KEY_PACKAGETYPEID);
						tempuserpackageid = map.get(KEY_PACKAGEID);
						temppckgid = map.get(KEY_PACKAGEID1);
						tempclassid = map.get(KEY_CLASSID);
						

						// Types 1 and 3 use the test flow, with only Select Test shown. Types 2
						// and 4 use the subject then chapter flow and hide any report list already
						// on screen. Any other type leaves the buttons as enableviews set them.
						if (temppackagetypeid.equalsIgnoreCase("1")) {
							btn_selectsubject.setVisibility(View.GONE);
							btn_selectchapter.setVisibility(View.GONE);
							btn_selecttest.setVisibility(View.VISIBLE);
							btn_selecttest.setEnabled(true);
							btn_selecttest.setText(getResources().getString(
									R.string.selecttest));
							btn_selecttest.setTextColor(getResources()
									.getColor(android.R.color.black));
							btn_selectsubject.setEnabled(false);
							btn_selectsubject.setTextColor(getResources()
									.getColor(android.R.color.darker_gray));
							btn_selectsubject.setText(getResources().getString(
									R.string.selectsubject));
							btn_selectchapter.setEnabled(false);
							btn_selectchapter.setTextColor(getResources()
									.getColor(android.R.color.darker_gray));
							btn_selectchapter.setText(getResources().getString(
									R.string.selectchapter));
						} else if (temppackagetypeid.equalsIgnoreCase("2")) {
							btn_selectsubject.setVisibility(View.VISIBLE);
							btn_selectchapter.setVisibility(View.VISIBLE);
							btn_selecttest.setVisibility(View.GONE);
							btn_selectsubject.setEnabled(true);
							btn_selectsubject.setTextColor(getResources()
									.getColor(android.R.color.black));
							btn_selectchapter.setEnabled(false);
							btn_selectchapter.setTextColor(getResources()
									.getColor(android.R.color.darker_gray));
							btn_selectsubject.setText(getResources().getString(
									R.string.selectsubject));
							btn_selectchapter.setText(getResources().getString(
									R.string.selectchapter));
							tv_expirydate.setVisibility(View.VISIBLE);
							lv_listofchapters.setVisibility(View.GONE);
							llheading.setVisibility(View.GONE);
						} else if (temppackagetypeid.equalsIgnoreCase("3")) {
							btn_selectsubject.setVisibility(View.GONE);
							btn_selectchapter.setVisibility(View.GONE);
							btn_selecttest.setVisibility(View.VISIBLE);
							btn_selecttest.setEnabled(true);
							btn_selecttest.setText(getResources().getString(
									R.string.selecttest));
							btn_selecttest.setTextColor(getResources()
									.getColor(android.R.color.black));
							btn_selectsubject.setEnabled(false);
							btn_selectsubject.setTextColor(getResources()
									.getColor(android.R.color.darker_gray));
							btn_selectsubject.setText(getResources().getString(
									R.string.selectsubject));
							btn_selectchapter.setEnabled(false);
							btn_selectchapter.setTextColor(getResources()
									.getColor(android.R.color.darker_gray));
							btn_selectchapter.setText(getResources().getString(
									R.string.selectchapter));
						} else if (temppackagetypeid.equalsIgnoreCase("4")) {
							btn_selectsubject.setVisibility(View.VISIBLE);
							btn_selectchapter.setVisibility(View.VISIBLE);
							btn_selecttest.setVisibility(View.GONE);
							btn_selectsubject.setEnabled(true);
							btn_selectsubject.setTextColor(getResources()
									.getColor(android.R.color.black));
							btn_selectchapter.setEnabled(false);
							btn_selectchapter.setTextColor(getResources()
									.getColor(android.R.color.darker_gray));
							btn_selectsubject.setText(getResources().getString(
									R.string.selectsubject));
							btn_selectchapter.setText(getResources().getString(
									R.string.selectchapter));
							tv_expirydate.setVisibility(View.VISIBLE);
							lv_listofchapters.setVisibility(View.GONE);
							llheading.setVisibility(View.GONE);
						}
						// Fills the expiry line and locks an expired package, as in My Courses.
						new expiryDateTask().execute();
						// The picker closes after the expiry request has started. That task
						// repeats this button setup once its reply arrives.
						packagedialog.dismiss();
						

					}
				});
				try {
					packagedialog.show();
				} catch (Exception le) {
				}

			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			setSupportProgressBarIndeterminateVisibility(true);
			// The buttons stay disabled until the picker's row tap or an error branch calls
			// enableviews.
			disableviews();
			super.onPreExecute();
		}
	}

	/**
	 * Fetches the subjects of the chosen package and shows them in a picker. Picking one unlocks
	 * Select Chapter.
	 */
	private class selectSubjectTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		private Exception ep;
		private Exception ep1;
		private Exception ep3;
		private final String URL = Ipsum.siteAddress
				+ "app/ws_mycourses.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/GetSubjectsbyPackage";
		private static final String METHOD_NAME = "GetSubjectsbyPackage";
		private static final String NAMESPACE = "http://tempuri.org/";

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {

			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			// classid and userpackageid come from the package row handler. Both hold null until a
			// package has been picked.
			pi.setName("classid");
			pi.setValue(tempclassid);
			request.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("userpackageid");
			pi1.setValue(tempuserpackageid);
			request.addProperty(pi1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			SoapObject response;
			SoapObject resultOne, resultTwo, allAlerts, alertOne;
			int alert;
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				response = (SoapObject) envelope.bodyIn;
				// Same three-level path to the rows as the package reply.
				resultOne = (SoapObject) response.getProperty(0);
				resultTwo = (SoapObject) resultOne.getProperty(1);
				allAlerts = (SoapObject) resultTwo.getProperty(0);
				alert = allAlerts.getPropertyCount();

				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						// Only the id and the name are kept. The name is what the picker row shows
						// and what the button shows after a pick.
						String subjectid = alertOne.getPropertyAsString(
								KEY_SUBJECTID).toString();
						String subjectname = alertOne.getPropertyAsString(
								KEY_SUBJECTNAME).toString();
						map.put(KEY_SUBJECTID, subjectid);
						map.put(KEY_SUBJECTNAME, subjectname);
						items.add(map);
					}
				}
			} catch (UnknownHostException e) {
				this.ep3 = e;
			} catch (SocketTimeoutException e) {
				this.ep = e;
			} catch (IOException e) {
				this.ep = e;
			} catch (Exception e) {
				this.ep1 = e;
			}
			return items;
		}

		@Override
		protected void onPostExecute(
				final ArrayList<HashMap<String, String>> result) {

			// Same error order and dialogs as the package task. Each error path re-enables the
			// buttons, either through the OK handler or directly.
			if (ep3 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep3);
				Builder nointernet1 = new Builder(MapMyStep_MyReports.this);
				nointernet1
						.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										enableviews();
									}
								});
				try {
					nointernet1.show();
				} catch (Exception e) {
					enableviews();
				}
			} else if (ep != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep);
				Builder nointernet = new Builder(MapMyStep_MyReports.this);
				nointernet
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										enableviews();
									}
								});
				try {
					nointernet.show();
				} catch (Exception e) {
					enableviews();
				}
			} else if (ep1 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				enableviews();
				Log.d(TAG, "" + ep1);
			} else {
				setSupportProgressBarIndeterminateVisibility(false);
				// Built fresh on each success with the same style and layout as the package
				// picker; only the title and the bound column differ.
				subjectdialog = new Dialog(context, R.style.CustomDialog);
				subjectdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				subjectdialog.setCancelable(false);
				subjectdialog.setContentView(R.layout.list_view);
				subjectdialog.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				TextView tv_title = (TextView) subjectdialog
						.findViewById(R.id.tv_dialoglistheader);
				tv_title.setText("Select Subject");
				ListView lv = (ListView) subjectdialog
						.findViewById(R.id.listView1);
				// SimpleAdapter copies each map's KEY_SUBJECTNAME value into tv_text_classnames of
				// the shared row layout, as plain text.
				String[] from = new String[] { KEY_SUBJECTNAME };
				int[] to = new int[] { R.id.tv_text_classnames };
				ListAdapter adapter = new SimpleAdapter(
						MapMyStep_MyReports.this, result,
						R.layout.mycoursetextinflater, from, to);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// enableviews turns all four buttons on, including Select Test, which is
						// hidden on this path. The next lines give Select Chapter its enabled look
						// and reset its text.
						enableviews();
						btn_selectchapter.setEnabled(true);
						btn_selectchapter.setText(getResources().getString(
								R.string.selectchapter));
						btn_selectchapter
								.setTextColor(getResources().getColor(
										android.R.color.black));
						// Hides the heading of any report list shown for an earlier chapter.
						llheading.setVisibility(View.GONE);
						HashMap<String, String> map = new HashMap<String, String>();
						map = result.get(arg2);
						// tempsubjectid is the second input of the chapter request.
						tempsubjectid = map.get(KEY_SUBJECTID);
						tempsubname = map.get(KEY_SUBJECTNAME);
						btn_selectsubject.setText(tempsubname);
						subjectdialog.dismiss();
					}
				});
				try {
					subjectdialog.show();
				} catch (Exception le) {
				}

			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			setSupportProgressBarIndeterminateVisibility(true);
			disableviews();
			super.onPreExecute();
		}
	}

	/**
	 * Fetches the chapters for the chosen user package and subject and shows them in a picker.
	 * Picking one loads that chapter's question papers.
	 */
	private class selectChapterTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		private Exception ep;
		private Exception ep1;
		private Exception ep3;
		private final String URL = Ipsum.siteAddress
				+ "app/ws_mycourses.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/GetChapterbyClassandUserpackID";
		private static final String METHOD_NAME = "GetChapterbyClassandUserpackID";
		private static final String NAMESPACE = "http://tempuri.org/";

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			// Sends the user package id and the subject id set by the two earlier pickers.
			pi.setName("UserPackageId");
			pi.setValue(tempuserpackageid);
			request.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("SubjectID");
			pi1.setValue(tempsubjectid);
			request.addProperty(pi1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			SoapObject response;
			SoapObject resultOne, resultTwo, allAlerts, alertOne;
			int alert;
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				response = (SoapObject) envelope.bodyIn;
				resultOne = (SoapObject) response.getProperty(0);
				resultTwo = (SoapObject) resultOne.getProperty(1);
				allAlerts = (SoapObject) resultTwo.getProperty(0);
				alert = allAlerts.getPropertyCount();

				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						// The chapter name is read under KEY_CHAPTERNAME, which is also the column
						// the picker displays.
						String chaptername = alertOne.getPropertyAsString(
								KEY_CHAPTERNAME).toString();
						String chapterid = alertOne.getPropertyAsString(
								KEY_CHAPTERID).toString();
						map.put(KEY_CHAPTERID, chapterid);
						map.put(KEY_CHAPTERNAME, chaptername);
						items.add(map);
					}
				}
			} catch (UnknownHostException e) {
				this.ep3 = e;
			} catch (SocketTimeoutException e) {
				this.ep = e;
			} catch (IOException e) {
				this.ep = e;
			} catch (Exception e) {
				this.ep1 = e;
			}
			return items;
		}

		@Override
		protected void onPostExecute(
				final ArrayList<HashMap<String, String>> result) {

			if (ep3 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep3);
				Builder nointernet1 = new Builder(MapMyStep_MyReports.this);
				nointernet1
						.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										enableviews();
									}
								});
				try {
					nointernet1.show();
				} catch (Exception e) {
					enableviews();
				}
			} else if (ep != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep);
				Builder nointernet = new Builder(MapMyStep_MyReports.this);
				nointernet
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										enableviews();
									}
								});
				try {
					nointernet.show();
				} catch (Exception e) {
					enableviews();
				}
			} else if (ep1 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				enableviews();
				Log.d(TAG, "" + ep1);
			} else {
				setSupportProgressBarIndeterminateVisibility(false);
				chapterdialog = new Dialog(context, R.style.CustomDialog);
				chapterdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				chapterdialog.setCancelable(false);
				chapterdialog.setContentView(R.layout.list_view);
				chapterdialog.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView tv_title = (TextView) chapterdialog
						.findViewById(R.id.tv_dialoglistheader);
				tv_title.setText("Select Chapter");
				ListView lv = (ListView) chapterdialog
						.findViewById(R.id.listView1);
				// Binds the chapter name into the same row layout the subject picker uses.
				String[] from = new String[] { KEY_CHAPTERNAME };
				int[] to = new int[] { R.id.tv_text_classnames };
				ListAdapter adapter = new SimpleAdapter(
						MapMyStep_MyReports.this, result,
						R.layout.mycoursetextinflater, from, to);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The buttons come back before the list request starts. The list task does
						// not disable them again.
						enableviews();
						HashMap<String, String> map = new HashMap<String, String>();
						map = result.get(arg2);
						// tempchapid is the only chapter-specific input of the question-paper
						// request.
						tempchapid = map.get(KEY_CHAPTERID);
						tempchapname = map.get(KEY_CHAPTERNAME);
						btn_selectchapter.setText(tempchapname);
						chapterdialog.dismiss();
						// Started after tempchapid is set above, because the task reads that field
						// on its background thread.
						new getQuestionpaperListTask().execute();
					}
				});
				// If show throws here, enableviews runs, because no row tap can then restore the
				// buttons.
				try {
					chapterdialog.show();
				} catch (Exception le) {
					enableviews();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			setSupportProgressBarIndeterminateVisibility(false);
			disableviews();
			super.onPreExecute();
		}
	}

	/**
	 * Loads the question papers of the chosen chapter, each with five attempt slots, into the main
	 * list.
	 */
	private class getQuestionpaperListTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		private Exception ep;
		private Exception ep1;
		private Exception ep2;
		private Exception ep3;
		private Exception ep4;
		private final String URL = Ipsum.siteAddress
				+ "app/ws_mycourses.asmx";

		private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionPapersbyChapterforReportsnew";
		private static final String METHOD_NAME = "GetQuestionPapersbyChapterforReportsnew";
		private static final String NAMESPACE = "http://tempuri.org/";

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Asks by chapter and sends QPID empty. getQuestionpaperListTaskTwo makes the same
			// call the other way round, with QPID set and chpid empty.
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("chpid");
			pi2.setValue(tempchapid);
			request.addProperty(pi2);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("PackageID");
			// PackageID here is the package's own id, not the user package id that the pickers
			// send.
			pi3.setValue(temppckgid);
			request.addProperty(pi3);

			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("Username");
			pi4.setValue(uname);
			request.addProperty(pi4);

			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("QPID");
			pi5.setValue("");
			request.addProperty(pi5);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			SoapObject response;
			SoapObject resultOne, allAlerts, alertOne;
			int alert;
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				response = (SoapObject) envelope.bodyIn;
				resultOne = (SoapObject) response.getProperty(0);
				// Same row path as the pickers, with allAlerts reused to hold the middle level.
				allAlerts = (SoapObject) resultOne.getProperty(1);
				allAlerts = (SoapObject) allAlerts.getProperty(0);
				alert = allAlerts.getPropertyCount();

				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						String questionpaperdesc = alertOne
								.getPropertyAsString(KEY_QPDESCRIPTIONNEW)
								.toString();
						// QpLevel is read as a primitive property string and stored with the row
						// for proceedDetails.
						String qplevel = alertOne.getPrimitivePropertyAsString(
								KEY_QPLEVEL).toString();
						String qpd;
						// Checks the row's whole text form for the letters QPID rather than
						// reading the property directly, so any occurrence of them counts. Without
						// it the row gets "noqpid", which falls into the View Report branch below.
						if (String.valueOf(alertOne).contains(KEY_QPIDNEW)) {
							qpd = alertOne.getPropertyAsString(KEY_QPIDNEW)
									.toString();
						} else {
							qpd = "noqpid";
						}

						String attempt1id, attempt2id, attempt3id, attempt4id, attempt5id, attempt1, attempt2, attempt3, attempt4, attempt5;

						// A QPID of nodata marks a row whose slots lead to overall reports. Each
						// slot becomes "Overall Report" when it has an id, or "No Data" when it
						// holds nodata. Example: QPID nodata with attemp1TMID 57 and the other
						// four nodata gives Overall Report followed by four No Data labels.
						if (qpd.equalsIgnoreCase(KEY_NODATA)) {
							attempt1id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT1).toString();
							attempt2id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT2).toString();
							attempt3id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT3).toString();
							attempt4id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT4).toString();
							attempt5id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT5).toString();

							if (attempt1id
									.equalsIgnoreCase("nodata")) {
								attempt1 = "No Data";
							} else {
								attempt1 = "Overall Report";
							}

							if (attempt2id
									.equalsIgnoreCase("nodata")) {
								attempt2 = "No Data";
							} else {
								attempt2 = "Overall Report";
							}

							if (attempt3id
									.equalsIgnoreCase("nodata")) {
								attempt3 = "No Data";
							} else {
								attempt3 = "Overall Report";
							}

							if (attempt4id
									.equalsIgnoreCase("nodata")) {
								attempt4 = "No Data";
							} else {
								attempt4 = "Overall Report";
							}

							if (attempt5id
									.equalsIgnoreCase("nodata")) {
								attempt5 = "No Data";
							} else {
								attempt5 = "Overall Report";
							}
						} else {
							attempt1id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT1).toString();

							attempt2id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT2).toString();

							attempt3id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT3).toString();

							attempt4id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT4).toString();

							attempt5id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT5).toString();

							if (attempt1id
									.equalsIgnoreCase("nodata")) {
								attempt1 = "Not Attempted";
							} else {
								attempt1 = "View Report";
							}

							if (attempt2id
									.equalsIgnoreCase("nodata")) {
								attempt2 = "Not Attempted";
							} else {
								attempt2 = "View Report";
							}

							if (attempt3id
									.equalsIgnoreCase("nodata")) {
								attempt3 = "Not Attempted";
							} else {
								attempt3 = "View Report";
							}

							if (attempt4id
									.equalsIgnoreCase("nodata")) {
								attempt4 = "Not Attempted";
							} else {
								attempt4 = "View Report";
							}

							if (attempt5id
									.equalsIgnoreCase("nodata")) {
								attempt5 = "Not Attempted";
							} else {
								attempt5 = "View Report";
							}

						
						}
						
						// Each label goes under its ...TMID key and the raw id under the matching
						// ...TEXT key. The adapters display the labels, and proceedDetails sends
						// the ids on.
						map.put(KEY_QPDESCRIPTION, questionpaperdesc);
						map.put(KEY_QPIDNEW, qpd);
						map.put(KEY_QPATTEMPT1, attempt1);
						map.put(KEY_QPATTEMPT2, attempt2);
						map.put(KEY_QPATTEMPT3, attempt3);
						map.put(KEY_QPATTEMPT4, attempt4);
						map.put(KEY_QPATTEMPT5, attempt5);
						map.put(KEY_QPATTEMPT1TEXT, attempt1id);
						map.put(KEY_QPATTEMPT2TEXT, attempt2id);
						map.put(KEY_QPATTEMPT3TEXT, attempt3id);
						map.put(KEY_QPATTEMPT4TEXT, attempt4id);
						map.put(KEY_QPATTEMPT5TEXT, attempt5id);
						map.put(KEY_QPLEVEL, qplevel);
						items.add(map);
					}
				}
			} catch (UnknownHostException e) {
				this.ep3 = e;
			} catch (SocketTimeoutException e) {
				this.ep = e;
			} catch (ArrayIndexOutOfBoundsException e) {
				this.ep2 = e;
			} catch (IOException e) {
				this.ep4 = e;
			} catch (Exception e) {
				this.ep1 = e;
			}
			return items;
		}

		/**
		 * Checks the error slots in order and shows the list only when none is set. These dialogs
		 * do not touch the buttons, which this task never disabled.
		 */
		@Override
		protected void onPostExecute(
				final ArrayList<HashMap<String, String>> result) {

			if (ep3 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep3);
				Builder nointernet1 = new Builder(MapMyStep_MyReports.this);
				nointernet1
						.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				try {
					nointernet1.show();
				} catch (Exception e) {
				}
			} else if (ep != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep);
				Builder nointernet = new Builder(MapMyStep_MyReports.this);
				nointernet
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				try {
					nointernet.show();
				} catch (Exception e) {
				}
			} else if (ep1 != null) {
				// An unexpected error hides the spinner and logs the cause, with no dialog.
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep1);
			} else if (ep2 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Builder nested = new Builder(MapMyStep_MyReports.this);
				nested.setMessage("You have not taken any exam in this chapter")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				try {
					nested.show();
				} catch (Exception e) {
				}
			} else if (ep4 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep4);
				Builder ne = new Builder(MapMyStep_MyReports.this);
				ne.setMessage("Problem getting data, Please contact admin....")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			} else {
				setSupportProgressBarIndeterminateVisibility(false);
				// Shows the heading and the list together. The adapter wires each attempt slot to
				// proceedDetails.
				llheading.setVisibility(View.VISIBLE);
				lv_listofchapters.setVisibility(View.VISIBLE);
				examTaskAdapter adapter = new examTaskAdapter(
						MapMyStep_MyReports.this, result);
				lv_listofchapters.setAdapter(adapter);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// There is no disableviews here, so the buttons stay usable while the list loads.
			setSupportProgressBarIndeterminateVisibility(true);
			super.onPreExecute();
		}
	}

	/**
	 * Loads the report row for the test chosen in the test picker, asking by QPID with chpid sent
	 * empty, and shows it with examTaskAdaptertwo.
	 */
	private class getQuestionpaperListTaskTwo extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		private Exception ep;
		private Exception ep1;
		private Exception ep2;
		private Exception ep3;
		private final String URL = Ipsum.siteAddress
				+ "app/ws_mycourses.asmx";

		private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionPapersbyChapterforReportsnew";
		private static final String METHOD_NAME = "GetQuestionPapersbyChapterforReportsnew";
		private static final String NAMESPACE = "http://tempuri.org/";

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("QPID");
			// tempchapqpid was set by the test picker's row handler just before this task started.
			pi2.setValue(tempchapqpid);
			request.addProperty(pi2);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("PackageID");
			pi3.setValue(temppckgid);
			request.addProperty(pi3);

			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("Username");
			pi4.setValue(uname);
			request.addProperty(pi4);

			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("chpid");
			pi5.setValue("");
			request.addProperty(pi5);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			SoapObject response;
			SoapObject resultOne, allAlerts, alertOne;
			int alert;
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				response = (SoapObject) envelope.bodyIn;
				resultOne = (SoapObject) response.getProperty(0);
				allAlerts = (SoapObject) resultOne.getProperty(1);
				allAlerts = (SoapObject) allAlerts.getProperty(0);
				alert = allAlerts.getPropertyCount();

				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						String questionpaperdesc = alertOne
								.getPropertyAsString(KEY_QPDESCRIPTIONNEW)
								.toString();
						String qplevel = alertOne.getPrimitivePropertyAsString(
								KEY_QPLEVEL).toString();
						String qpd;
						// Same QPID detection and slot labelling as the chapter list task, with
						// the nodata checks written against KEY_NODATA.
						if (String.valueOf(alertOne).contains(KEY_QPIDNEW)) {
							qpd = alertOne.getPropertyAsString(KEY_QPIDNEW)
									.toString();
						} else {
							qpd = "noqpid";
						}

						String attempt1id, attempt2id, attempt3id, attempt4id, attempt5id, attempt1, attempt2, attempt3, attempt4, attempt5;

						if (qpd.equalsIgnoreCase(KEY_NODATA)) {
							attempt1id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT1).toString();
							attempt2id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT2).toString();
							attempt3id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT3).toString();
							attempt4id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT4).toString();
							attempt5id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT5).toString();

							if (attempt1id
									.equalsIgnoreCase(KEY_NODATA)) {
								attempt1 = "No Data";
							} else {
								attempt1 = "Overall Report";
							}

							if (attempt2id
									.equalsIgnoreCase(KEY_NODATA)) {
								attempt2 = "No Data";
							} else {
								attempt2 = "Overall Report";
							}

							if (attempt3id
									.equalsIgnoreCase(KEY_NODATA)) {
								attempt3 = "No Data";
							} else {
								attempt3 = "Overall Report";
							}

							if (attempt4id
									.equalsIgnoreCase(KEY_NODATA)) {
								attempt4 = "No Data";
							} else {
								attempt4 = "Overall Report";
							}

							if (attempt5id
									.equalsIgnoreCase(KEY_NODATA)) {
								attempt5 = "No Data";
							} else {
								attempt5 = "Overall Report";
							}
						} else {
							attempt1id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT1).toString();

							attempt2id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT2).toString();

							attempt3id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT3).toString();

							attempt4id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT4).toString();

							attempt5id = alertOne.getPropertyAsString(
									KEY_QPATTEMPT5).toString();

							if (attempt1id
									.equalsIgnoreCase(KEY_NODATA)) {
								attempt1 = "Not Attempted";
							} else {
								attempt1 = "View Report";
							}

							if (attempt2id
									.equalsIgnoreCase(KEY_NODATA)) {
								attempt2 = "Not Attempted";
							} else {
								attempt2 = "View Report";
							}

							if (attempt3id
									.equalsIgnoreCase(KEY_NODATA)) {
								attempt3 = "Not Attempted";
							} else {
								attempt3 = "View Report";
							}

							if (attempt4id
									.equalsIgnoreCase(KEY_NODATA)) {
								attempt4 = "Not Attempted";
							} else {
								attempt4 = "View Report";
							}

							if (attempt5id
									.equalsIgnoreCase(KEY_NODATA)) {
								attempt5 = "Not Attempted";
							} else {
								attempt5 = "View Report";
							}

						}
						map.put(KEY_QPDESCRIPTION, questionpaperdesc);
						map.put(KEY_QPIDNEW, qpd);
						map.put(KEY_QPATTEMPT1, attempt1);
						map.put(KEY_QPATTEMPT2, attempt2);
						map.put(KEY_QPATTEMPT3, attempt3);
						map.put(KEY_QPATTEMPT4, attempt4);
						map.put(KEY_QPATTEMPT5, attempt5);
						map.put(KEY_QPATTEMPT1TEXT, attempt1id);
						map.put(KEY_QPATTEMPT2TEXT, attempt2id);
						map.put(KEY_QPATTEMPT3TEXT, attempt3id);
						map.put(KEY_QPATTEMPT4TEXT, attempt4id);
						map.put(KEY_QPATTEMPT5TEXT, attempt5id);
						map.put(KEY_QPLEVEL, qplevel);
						items.add(map);
					}
				}
			} catch (UnknownHostException e) {
				this.ep3 = e;
			} catch (SocketTimeoutException e) {
				this.ep = e;
			} catch (ArrayIndexOutOfBoundsException e) {
				this.ep2 = e;
			} catch (IOException e) {
				this.ep = e;
			} catch (Exception e) {
				this.ep1 = e;
			}
			return items;
		}

		@Override
		protected void onPostExecute(
				final ArrayList<HashMap<String, String>> result) {

			if (ep3 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep3);
				Builder nointernet1 = new Builder(MapMyStep_MyReports.this);
				nointernet1
						.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				try {
					nointernet1.show();
				} catch (Exception e) {
				}
			} else if (ep != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep);
				Builder nointernet = new Builder(MapMyStep_MyReports.this);
				nointernet
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				try {
					nointernet.show();
				} catch (Exception e) {
				}
			} else if (ep1 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep1);
			} else if (ep2 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Builder nested = new Builder(MapMyStep_MyReports.this);
				nested.setMessage("You have not taken any exam in this testt")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				try {
					nested.show();
				} catch (Exception e) {
				}
			} else {
				setSupportProgressBarIndeterminateVisibility(false);
				// The list and heading replace whatever the chapter path showed, using the same
				// row layout.
				llheading.setVisibility(View.VISIBLE);
				lv_listofchapters.setVisibility(View.VISIBLE);
				examTaskAdaptertwo adapter = new examTaskAdaptertwo(
						MapMyStep_MyReports.this, result);
				lv_listofchapters.setAdapter(adapter);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			setSupportProgressBarIndeterminateVisibility(true);
			super.onPreExecute();
		}
	}

	/**
	 * Fetches the chosen package's expiry text and shows it. It then sets the buttons again by
	 * package type, or locks them when the text reports an expired package.
	 */
	private class expiryDateTask extends AsyncTask<Void, Void, String> {
		private final String URL = Ipsum.siteAddress
				+ "app/ws_mycourses.asmx?op=GetExpiryDate";
		private static final String SOAP_ACTION = "http://tempuri.org/GetExpiryDate";
		private static final String METHOD_NAME = "GetExpiryDate";
		private static final String NAMESPACE = "http://tempuri.org/";

		@Override
		protected String doInBackground(Void... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("userpackid");
			// Sends the user package id the package row handler set just before starting this
			// task.
			pi.setValue(tempuserpackageid);
			request.addProperty(pi);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			SoapObject response;
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				response = (SoapObject) envelope.bodyIn;
				// The first property of the body is the expiry text. It is saved into the field
				// and then returned.
				tempexpirydate = response.getProperty(0).toString();
			} catch (UnknownHostException | ArrayIndexOutOfBoundsException e) {
			} catch (IndexOutOfBoundsException | SocketTimeoutException e) {
			} catch (IOException e) {
			} catch (Exception e) {
			}
			// After any failure, tempexpirydate still holds whatever an earlier run stored, and
			// that is what gets returned. On the first run it is null.
			return tempexpirydate;
		}

		/**
		 * Runs after the package row handler has already set the buttons, and sets them again,
		 * this time with the fetched text shown.
		 */
		@Override
		protected void onPostExecute(String result) {
			// The whole text is compared, ignoring case. Any other text is treated as the expiry
			// line to show.
			if (result.equalsIgnoreCase("Package Expired")) {
				tv_expirydate.setText(result);
				tv_expirydate.setVisibility(View.VISIBLE);
				// Only Select Test is hidden. Subject and chapter keep their visibility but are
				// disabled, greyed and reset, and any report list is hidden.
				btn_selecttest.setVisibility(View.GONE);
				btn_selectsubject.setEnabled(false);
				btn_selectsubject.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				btn_selectchapter.setEnabled(false);
				btn_selectchapter.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				btn_selectsubject.setText(getResources().getString(
						R.string.selectsubject));
				btn_selectchapter.setText(getResources().getString(
						R.string.selectchapter));
				lv_listofchapters.setVisibility(View.GONE);
				llheading.setVisibility(View.GONE);
			} else if (temppackagetypeid.equalsIgnoreCase("1")) {
				tv_expirydate.setText(result);
				btn_selectsubject.setVisibility(View.GONE);
				btn_selectchapter.setVisibility(View.GONE);
				btn_selecttest.setVisibility(View.VISIBLE);
				btn_selecttest.setEnabled(true);
				btn_selecttest.setText(getResources().getString(
						R.string.selecttest));
				btn_selecttest.setTextColor(getResources().getColor(
						android.R.color.black));
				btn_selectsubject.setEnabled(false);
				btn_selectsubject.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				btn_selectsubject.setText(getResources().getString(
						R.string.selectsubject));
				btn_selectchapter.setEnabled(false);
				btn_selectchapter.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				btn_selectchapter.setText(getResources().getString(
						R.string.selectchapter));
			} else if (temppackagetypeid.equalsIgnoreCase("2")) {
				tv_expirydate.setText(result);
				btn_selectsubject.setVisibility(View.VISIBLE);
				btn_selectchapter.setVisibility(View.VISIBLE);
				btn_selecttest.setVisibility(View.GONE);
				btn_selectsubject.setEnabled(true);
				btn_selectsubject.setTextColor(getResources().getColor(
						android.R.color.black));
				btn_selectchapter.setEnabled(false);
				btn_selectchapter.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				btn_selectsubject.setText(getResources().getString(
						R.string.selectsubject));
				btn_selectchapter.setText(getResources().getString(
						R.string.selectchapter));
				tv_expirydate.setVisibility(View.VISIBLE);
				lv_listofchapters.setVisibility(View.GONE);
				llheading.setVisibility(View.GONE);
			} else if (temppackagetypeid.equalsIgnoreCase("3")) {
				tv_expirydate.setText(result);
				btn_selectsubject.setVisibility(View.GONE);
				btn_selectchapter.setVisibility(View.GONE);
				btn_selecttest.setVisibility(View.VISIBLE);
				btn_selecttest.setEnabled(true);
				btn_selecttest.setText(getResources().getString(
						R.string.selecttest));
				btn_selecttest.setTextColor(getResources().getColor(
						android.R.color.black));
				btn_selectsubject.setEnabled(false);
				btn_selectsubject.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				btn_selectsubject.setText(getResources().getString(
						R.string.selectsubject));
				btn_selectchapter.setEnabled(false);
				btn_selectchapter.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				btn_selectchapter.setText(getResources().getString(
						R.string.selectchapter));
			} else if (temppackagetypeid.equalsIgnoreCase("4")) {
				tv_expirydate.setText(result);
				btn_selectsubject.setVisibility(View.VISIBLE);
				btn_selectchapter.setVisibility(View.VISIBLE);
				btn_selecttest.setVisibility(View.GONE);
				btn_selectsubject.setEnabled(true);
				btn_selectsubject.setTextColor(getResources().getColor(
						android.R.color.black));
				btn_selectchapter.setEnabled(false);
				btn_selectchapter.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				btn_selectsubject.setText(getResources().getString(
						R.string.selectsubject));
				btn_selectchapter.setText(getResources().getString(
						R.string.selectchapter));
				tv_expirydate.setVisibility(View.VISIBLE);
				lv_listofchapters.setVisibility(View.GONE);
				llheading.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Binds the chapter report rows: a description and five attempt slots, each of which calls
	 * proceedDetails with its own key pair.
	 */
	private class examTaskAdapter extends BaseAdapter {
		private Activity activity;
		private ArrayList<HashMap<String, String>> tList;
		private LayoutInflater inflater = null;

		public examTaskAdapter(Activity a,
				ArrayList<HashMap<String, String>> d) {
			this.activity = a;
			this.tList = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return this.tList.size();
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View row = convertView;

			ReportsWithListHolder holder;
			// Rows are recycled. A new row gets a holder stored as its tag, and a reused row hands
			// back the holder it already has, so findViewById runs once per inflated row.
			if (row == null) {
				row = this.inflater.inflate(
						R.layout.myreportlistwithcourse, null);
				holder = new ReportsWithListHolder(row);
				row.setTag(holder);
			} else {
				holder = (ReportsWithListHolder) row.getTag();
			}

			HashMap<String, String> map = new HashMap<String, String>();

			map = this.tList.get(position);
			// The description is rendered as HTML. The slot labels are plain text chosen by the
			// list task.
			holder.tv_description.setText(Html.fromHtml(map
					.get(KEY_QPDESCRIPTION)));
			holder.tv_attempt1.setText(map.get(KEY_QPATTEMPT1));
			holder.tv_attempt2.setText(map.get(KEY_QPATTEMPT2));
			holder.tv_attempt3.setText(map.get(KEY_QPATTEMPT3));
			holder.tv_attempt4.setText(map.get(KEY_QPATTEMPT4));
			holder.tv_attempt5.setText(map.get(KEY_QPATTEMPT5));

			// Listeners are set again on every bind. Otherwise a reused row would keep the
			// listener, and the position, of the row it showed before.
			holder.tv_attempt1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Each slot passes its own label key and id key, so slot one reads attemp1TMID
					// for the label and attemp1 for the id.
					proceedDetails(tList, position, KEY_QPATTEMPT1,
							KEY_QPATTEMPT1TEXT);

				}
			});

			holder.tv_attempt2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					proceedDetails(tList, position, KEY_QPATTEMPT2,
							KEY_QPATTEMPT2TEXT);
				}
			});

			holder.tv_attempt3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					proceedDetails(tList, position, KEY_QPATTEMPT3,
							KEY_QPATTEMPT3TEXT);
				}
			});

			holder.tv_attempt4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					proceedDetails(tList, position, KEY_QPATTEMPT4,
							KEY_QPATTEMPT4TEXT);
				}
			});

			holder.tv_attempt5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					proceedDetails(tList, position, KEY_QPATTEMPT5,
							KEY_QPATTEMPT5TEXT);
				}
			});

			return row;
		}
	}

	/**
	 * Acts on the tapped slot's label: a toast for "Not Attempted" or "No Data", the overall
	 * report screen for "Overall Report", and otherwise a Chart request for that attempt's id.
	 */
	public void proceedDetails(ArrayList<HashMap<String, String>> tList,
			int position, String attempt, String attemptid) {

		HashMap<String, String> map = new HashMap<String, String>();
		map = tList.get(position);
		// Labels are compared, ignoring case, with the texts the list tasks assign, so a change to
		// those texts has to be made here as well.
		if (map.get(attempt).equalsIgnoreCase("Not Attempted")) {
			Toast.makeText(MapMyStep_MyReports.this, "Not Attempted",
					Toast.LENGTH_SHORT).show();
		} else if (map.get(attempt).equalsIgnoreCase("No Data")) {
			Toast.makeText(MapMyStep_MyReports.this,
					"Please complete all the above tests", Toast.LENGTH_SHORT)
					.show();
		} else if (map.get(attempt).equalsIgnoreCase("Overall Report")) {
			Intent re = new Intent(MapMyStep_MyReports.this,
					OverallTestReport.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if an instance of the target is already in the task,
			// the activities above it are finished.
			re.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The raw id stored under the slot's id key is passed on as the testreport extra.
			re.putExtra("testreport", map.get(attemptid).toString());
			startActivity(re);

		} else {
			// Stores the row's id, description, level and QPID in fields before starting Chart,
			// because Chart's onPostExecute saves them along with the figures. This overwrites
			// tempchapqpid with the QPID of this row.
			masterid = map.get(attemptid);
			qpdesc = map.get(KEY_QPDESCRIPTION);
			tempqplevel = map.get(KEY_QPLEVEL);
			tempchapqpid = map.get(KEY_QPIDNEW);
			new Chart().execute(masterid);
		}
	}

	/*********** Get Chart Data ****************************/
	private class Chart extends AsyncTask<String, Void, ChartNames> {
		/**
		 * Chart fetches one attempt's score figures from UserReports on ws_exams.asmx, sending the
		 * user name and the attempt id passed to execute.
		 */
		ChartNames cn = null;
		/**
		 * ep holds I/O failures, unknown host included because it is an IOException. ep1 holds
		 * anything else.
		 */
		private Exception ep, ep1;

		@Override
		protected ChartNames doInBackground(String... params) {
			// NAMESPACE, METHOD_NAME, URL and SOAP_ACTION resolve to the activity's constants,
			// because this class declares none of its own. It also leaves out the keep-alive
			// property the other tasks set.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("Username");
			pi.setValue(uname);
			request.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("UsertestMasterID");
			pi1.setValue(params[0]);
			request.addProperty(pi1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			SoapObject response;
			SoapObject resultOne, allAlerts, alertOne;
			int alert;
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				response = (SoapObject) envelope.bodyIn;
				resultOne = (SoapObject) response.getProperty(0);
				allAlerts = (SoapObject) resultOne.getProperty(1);
				allAlerts = (SoapObject) allAlerts.getProperty(0);
				// Same three-level row path as the report lists.
				alert = allAlerts.getPropertyCount();

				for (int i = 0; i < alert; i++) {
					alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						// Each row names one figure under values. The chain below copies its Total
						// into the matching activity field, ignoring case, and rows with any other
						// name are skipped. Example: a row with values "Score" and Total "42" sets
						// scr to "42".
						String values = alertOne
								.getPropertyAsString(KEY_VALUES).toString();

						if (values.equalsIgnoreCase("TotalQuestions")) {
							tq = alertOne.getPropertyAsString(KEY_TOTAL)
									.toString();
						}
						if (values.equalsIgnoreCase("Attempted")) {
							attmpt = alertOne.getPropertyAsString(KEY_TOTAL)
									.toString();
						}
						if (values.equalsIgnoreCase("Not Attempted")) {
							notattmpt = alertOne.getPropertyAsString(
									KEY_TOTAL).toString();
						}
						if (values.equalsIgnoreCase("Score")) {
							scr = alertOne.getPropertyAsString(KEY_TOTAL)
									.toString();
						}
						if (values.equalsIgnoreCase("Percentage")) {
							perage = alertOne.getPropertyAsString(KEY_TOTAL)
									.toString();
						}
						if (values.equalsIgnoreCase("percentile")) {
							perile = alertOne.getPropertyAsString(
									KEY_TOTAL).toString();
						}
						if (values.equalsIgnoreCase("correct")) {
							correct = alertOne.getPropertyAsString(KEY_TOTAL)
									.toString();
						}
						if (values.equalsIgnoreCase("incorrect")) {
							incorrect = alertOne.getPropertyAsString(KEY_TOTAL)
									.toString();
						}
						// The totaltimetaken row fills maxtime, while the TotalTime row fills
						// totaltime.
						if (values.equalsIgnoreCase("totaltimetaken")) {
							maxtime = alertOne.getPropertyAsString(
									KEY_TOTAL).toString();
						}
						if (values.equalsIgnoreCase("TotalTime")) {
							totaltime = alertOne.getPropertyAsString(
									KEY_TOTAL).toString();
						}
						// cn is rebuilt from the fields after every row, so after the loop it
						// holds the full set. It stays null when there are no rows or the call
						// fails before the first row. onPostExecute reads the fields, not cn,
						// once cn is not null.
						cn = new ChartNames();
						cn.tq = tq;
						cn.attmpt = attmpt;
						cn.notattmpt = notattmpt;
						cn.scr = scr;
						cn.perage = perage;
						cn.perile = perile;
						cn.correct = correct;
						cn.incorrect = incorrect;
						cn.totaltime = totaltime;
						cn.maxtime = maxtime;
					}
				}
			} catch (SocketTimeoutException e) {
				this.ep = e;
			} catch (IOException e) {
				this.ep = e;
			} catch (Exception e) {
				this.ep1 = e;
			}
			// On a failure or a reply with no rows, onPostExecute shows a message and does not
			// open the tabs.
			return cn;
		}

		@Override
		protected void onPostExecute(ChartNames result) {
			// Any failure, or a reply with no rows, shows one message and returns before anything
			// is saved or opened. A set ep chooses the network message.
			if (ep != null || ep1 != null || result == null) {
				Log.d(TAG, "" + (ep != null ? ep : ep1));
				new Builder(MapMyStep_MyReports.this).setMessage(ep != null ? "Unable to connect to network try again..."
						: "Problem getting data, Please contact admin....").setPositiveButton("Ok", null).show();
				return;
			}
			// The clear is committed on its own editor first, so afterwards the file holds only
			// what the second editor writes for this attempt.
			SharedPreferences prefone = getSharedPreferences("reports",
					Context.MODE_PRIVATE);
			Editor mnew = prefone.edit();
			mnew.clear();
			mnew.commit();

			SharedPreferences pref = getSharedPreferences("reports",
					Context.MODE_PRIVATE);
			Editor medit = pref.edit();
			medit.putString("tq", tq);
			medit.putString("attmpt", attmpt);
			medit.putString("notattmpt", notattmpt);
			medit.putString("scr", scr);
			medit.putString("perage", perage);
			medit.putString("perile", perile);
			medit.putString("correct", correct);
			medit.putString("incorrect", incorrect);
			// Besides the figures, this saves the attempt id, user name, description, level, QPID
			// and package type, which proceedDetails and the package picker set.
			medit.putString("masterid", masterid);
			medit.putString("uname", uname);
			medit.putString("totaltime", totaltime);
			medit.putString("qpdescription", qpdesc);
			medit.putString("maxtime", maxtime);
			medit.putString("qplevel", tempqplevel);
			medit.putString("qpid", tempchapqpid);
			medit.putString("pckgtypeid", temppackagetypeid);
			// commit writes synchronously, so the values are stored before the tabs screen is
			// started.
			medit.commit();
			Intent tabs = new Intent(MapMyStep_MyReports.this,
					MapMyStep_ReportsTabs.class);
			tabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Only tq also travels as an extra; the rest exists only in the reports preferences.
			tabs.putExtra("tq", tq);
			startActivity(tabs);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Carrier for the ten figures of one Chart reply. onPostExecute checks it only for null.
	 */
	class ChartNames {
		String scr, perage, perile, correct, incorrect, tq, attmpt, notattmpt,
				totaltime, maxtime;
	}

	/***********Exam Task Adapter with only One Test***************/

	private class examTaskAdaptertwo extends BaseAdapter {
		/**
		 * Same binding as examTaskAdapter, used for the row of the test chosen through Select
		 * Test.
		 */
		private Activity activity;
		private ArrayList<HashMap<String, String>> tList;
		private LayoutInflater inflater = null;

		public examTaskAdaptertwo(Activity a,
				ArrayList<HashMap<String, String>> d) {
			this.activity = a;
			this.tList = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return this.tList.size();
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View row = convertView;

			ReportsWithListHolder holder;
			if (row == null) {
				row = this.inflater.inflate(
						R.layout.myreportlistwithcourse, null);
				holder = new ReportsWithListHolder(row);
				row.setTag(holder);
			} else {
				holder = (ReportsWithListHolder) row.getTag();
			}

			HashMap<String, String> map = new HashMap<String, String>();

			map = this.tList.get(position);

			holder.tv_description.setText(Html.fromHtml(map
					.get(KEY_QPDESCRIPTION)));
			holder.tv_attempt1.setText(map.get(KEY_QPATTEMPT1));
			holder.tv_attempt2.setText(map.get(KEY_QPATTEMPT2));
			holder.tv_attempt3.setText(map.get(KEY_QPATTEMPT3));
			holder.tv_attempt4.setText(map.get(KEY_QPATTEMPT4));
			holder.tv_attempt5.setText(map.get(KEY_QPATTEMPT5));

			// Listeners are rebound on each call for the same recycling reason as in
			// examTaskAdapter.
			holder.tv_attempt1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					proceedDetails(tList, position, KEY_QPATTEMPT1,
							KEY_QPATTEMPT1TEXT);

				}
			});

			holder.tv_attempt2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					proceedDetails(tList, position, KEY_QPATTEMPT2,
							KEY_QPATTEMPT2TEXT);
				}
			});

			holder.tv_attempt3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					proceedDetails(tList, position, KEY_QPATTEMPT3,
							KEY_QPATTEMPT3TEXT);
				}
			});

			holder.tv_attempt4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					proceedDetails(tList, position, KEY_QPATTEMPT4,
							KEY_QPATTEMPT4TEXT);
				}
			});

			holder.tv_attempt5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					proceedDetails(tList, position, KEY_QPATTEMPT5,
							KEY_QPATTEMPT5TEXT);
				}
			});

			return row;
		}
	}

	/**
	 * Caches the six views of a report row. They are looked up once when the row is inflated and
	 * kept in the row's tag.
	 */
	public class ReportsWithListHolder {

		TextView tv_description, tv_attempt1, tv_attempt2, tv_attempt3,
				tv_attempt4, tv_attempt5;

		public ReportsWithListHolder(View vi) {

			tv_description = (TextView) vi.findViewById(R.id.tv_questionpaper);
			tv_attempt1 = (TextView) vi.findViewById(R.id.tv_attempt1);
			tv_attempt2 = (TextView) vi.findViewById(R.id.tv_attempt2);
			tv_attempt3 = (TextView) vi.findViewById(R.id.tv_attempt3);
			tv_attempt4 = (TextView) vi.findViewById(R.id.tv_attempt4);
			tv_attempt5 = (TextView) vi.findViewById(R.id.tv_attempt5);
		}
	}

	/**
	 * Caches four views of a row layout: a question paper, a start date, an end date and a reports
	 * view.
	 */
	public class myViewHolder {
		TextView tv_questionpaper, tv_startdate, tv_enddate, tv_status;

		public myViewHolder(View vi) {

			tv_questionpaper = (TextView) vi.findViewById(R.id.tv_questionpaper);
			tv_startdate = (TextView) vi.findViewById(R.id.tv_startdate);
			tv_enddate = (TextView) vi.findViewById(R.id.tv_enddate);
			tv_status = (TextView) vi.findViewById(R.id.tv_reports);
		}
	}

	/**
	 * Sets a ListView's height to the total height of all its rows, by building and measuring
	 * every row and adding the dividers between them.
	 */
	public static void getListViewSize(ListView myListView) {
		ListAdapter myListAdapter = myListView.getAdapter();
		// With no adapter there is nothing to measure, and the height is left as it is.
		if (myListAdapter == null) {
			return;
		}
		int totalHeight = 0;
		View listItem;
		for (int size = 0; size < myListAdapter.getCount(); size++) {
			// Passing null as the recycled view makes the adapter build a fresh row for each
			// position.
			listItem = myListAdapter.getView(size, null, myListView);

			if (listItem instanceof ViewGroup) {
				// Rows that are view groups get wrap-content layout params before they are
				// measured.
				listItem.setLayoutParams(new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT));
			}
			// measure(0, 0) passes the unspecified measure spec for both dimensions, so each row
			// takes its natural size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one. Example: three rows of 100 px
		// with 2 px dividers give 300 + 2 × 2 = 304.
		params.height = totalHeight
				+ (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
		// The new height takes effect on the next layout pass.
		myListView.setLayoutParams(params);

		// print height of adapter on log
		Log.i("height of listItem:", String.valueOf(totalHeight));

	}

	/**
	 * Fetches the tests of the chosen package for the Select Test picker. Picking one loads that
	 * test's report row.
	 */
	private class getQuestionPapersByPackage extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		private Exception ep;
		private Exception ep1;
		private Exception ep3;
		private final String URL = Ipsum.siteAddress
				+ "app/ws_mycourses.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/GetQuestionPapersbyPackage";
		private static final String METHOD_NAME = "GetQuestionPapersbyPackage";
		private static final String NAMESPACE = "http://tempuri.org/";

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {

			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			// Sends the same class id and user package id as the subject request.
			pi.setName("classid");
			pi.setValue(tempclassid);
			request.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("userpackageid");
			pi1.setValue(tempuserpackageid);
			request.addProperty(pi1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			System.setProperty("http.keepAlive", "false");
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			HttpTransportSE androidhttptransport = new HttpTransportSE(URL);
			SoapObject response;
			SoapObject resultOne, resultTwo, allAlerts, alertOne;
			int alert;
			try {
				androidhttptransport.debug = true;
				androidhttptransport.call(SOAP_ACTION, envelope);
				response = (SoapObject) envelope.bodyIn;
				resultOne = (SoapObject) response.getProperty(0);
				resultTwo = (SoapObject) resultOne.getProperty(1);
				allAlerts = (SoapObject) resultTwo.getProperty(0);
				alert = allAlerts.getPropertyCount();

				for (int i = 0; i < alert; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					alertOne = (SoapObject) allAlerts.getProperty(i);
					if (response != null) {
						// Each test row gives its QPID, a chapter id under chapterid, and a
						// description. All three are kept, and the description is the column the
						// picker shows.
						String tqpid = alertOne.getPropertyAsString(KEY_QPIDNEW)
								.toString();
						String tqchapid = alertOne.getPropertyAsString(KEY_CHAPID)
								.toString();
						String tqchapdesc = alertOne.getPropertyAsString(
								KEY_QPDESCRIPTION).toString();
						map.put(KEY_QPIDNEW, tqpid);
						map.put(KEY_CHAPID, tqchapid);
						map.put(KEY_QPDESCRIPTION, tqchapdesc);
						items.add(map);
					}
				}
			} catch (UnknownHostException e) {
				this.ep3 = e;
			} catch (SocketTimeoutException e) {
				this.ep = e;
			} catch (IOException e) {
				this.ep = e;
			} catch (Exception e) {
				this.ep1 = e;
			}
			return items;
		}

		@Override
		protected void onPostExecute(
				final ArrayList<HashMap<String, String>> result) {

			if (ep3 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep3);
				Builder nointernet1 = new Builder(MapMyStep_MyReports.this);
				nointernet1
						.setMessage("Check Internet connection")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				try {
					nointernet1.show();
				} catch (Exception e) {
				}
			} else if (ep != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep);
				Builder nointernet = new Builder(MapMyStep_MyReports.this);
				nointernet
						.setMessage("Unable to connect to network try again...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				try {
					nointernet.show();
				} catch (Exception e) {
				}
			} else if (ep1 != null) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.d(TAG, "" + ep1);
			} else {
				setSupportProgressBarIndeterminateVisibility(false);
				// Reuses the chapterdialog field for the test picker.
				chapterdialog = new Dialog(context, R.style.CustomDialog);
				chapterdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				chapterdialog.setCancelable(false);
				chapterdialog.setContentView(R.layout.list_view);
				chapterdialog.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView tv_title = (TextView) chapterdialog
						.findViewById(R.id.tv_dialoglistheader);
				tv_title.setText("Select Test");
				ListView lv = (ListView) chapterdialog
						.findViewById(R.id.listView1);
				String[] from = new String[] { KEY_QPDESCRIPTION };
				int[] to = new int[] { R.id.tv_text_classnames };
				ListAdapter adapter = new SimpleAdapter(
						MapMyStep_MyReports.this, result,
						R.layout.mycoursetextinflater, from, to);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Stores the test's QPID, which getQuestionpaperListTaskTwo sends, and
						// shows the test's description on the button.
						HashMap<String, String> map = new HashMap<String, String>();
						map = result.get(arg2);
						tempchapqpid = map.get(KEY_QPIDNEW);
						tempchapname = map.get(KEY_QPDESCRIPTION);
						btn_selecttest.setText(tempchapname);
						chapterdialog.dismiss();
						new getQuestionpaperListTaskTwo().execute();
					}
				});
				try {
					chapterdialog.show();
				} catch (Exception le) {
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// This task does not disable the buttons while it runs, and its error branches do not
			// re-enable them.
			setSupportProgressBarIndeterminateVisibility(true);
			super.onPreExecute();
		}
	}

	/**
	 * Disables all four buttons whatever their visibility. The package, subject and chapter tasks
	 * call this before their requests start.
	 */
	public void disableviews() {
		btn_selectpackage.setEnabled(false);
		btn_selectsubject.setEnabled(false);
		btn_selectchapter.setEnabled(false);
		btn_selecttest.setEnabled(false);

	}

	/**
	 * Enables all four buttons at once, so any caller that needs a button off has to change it
	 * afterwards, as the package and subject row handlers do.
	 */
	public void enableviews() {
		btn_selectpackage.setEnabled(true);
		btn_selectsubject.setEnabled(true);
		btn_selectchapter.setEnabled(true);
		btn_selecttest.setEnabled(true);

	}

}
