/*
 * Loads a user's first name, last name, date of birth and gender from a SOAP web service, fills a
 * form with them, and sends edited values back to the same service. onCreateView binds the views
 * and reads the stored username. onActivityCreated then sets up the gender spinner and starts the
 * load task, so it relies on the views being bound first. onPause cancels the load and onResume
 * restarts it if it never finished. Both background tasks record any exception in their own fields
 * during doInBackground, and onPostExecute on the UI thread picks a dialog, toast or form update
 * from those fields.
 */
package com.belratro.android.mapmystepnew;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Serves as the click listener for the two text views, and onClick tells them apart by view id.
 */
public class MapMyStep_EditProfile_PersonalDetails extends Fragment implements View.OnClickListener {
	
	private static final String TAG="editschooldetailexception";
	EditText et_firstname,et_lastname;
	Button btn_selectdate;
	Spinner sp_gender;
	TextView tv_changepassword,tv_reset;
	
	/**
	 * Order matters here. Index 0 is what reset selects, and the load matches the server's gender
	 * against the first letter of each entry, so entries need distinct first letters.
	 */
	String[] genderarray={"Male","Female"};
	/**
	 * Set by updatePersonalDetails on its background thread from the reply's first property. It
	 * lives on the fragment, so a call that throws returns the previous reply, which is why
	 * onPostExecute checks the exception fields before reading the result.
	 */
	String tempregresult;
	/**
	 * Written by showPersonalDetailsTask for each row it parses, then copied into a
	 * showpersonaldetails holder for the UI thread.
	 */
	String fname,lname,dob,stringgender;
	
	/**
	 * An AsyncTask instance can be executed only once, so each load (in onActivityCreated, which
	 * runs again when the view is rebuilt, or in onResume after a cancelled one) gets a new task.
	 */
	showPersonalDetailsTask task;
	
	// Date picked in the date dialog
	String tempdate;
	
	// Progressbar
	LinearLayout llprogressbar;
	
	// Shared Preference
	SharedPreferences pref;
	/**
	 * Read once in onCreateView and sent as Username by both tasks.
	 */
	String uname;
	View view;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each spinner row is drawn with the textviewinflater layout.
		ArrayAdapter<String> gadapter=new ArrayAdapter<String>(getActivity(),R.layout.textviewinflater,genderarray);
		sp_gender.setAdapter(gadapter);
		
		task=new showPersonalDetailsTask();
		task.execute();
		
		btn_selectdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The dialog opens on today's date, not on the date already shown on the button.
				 final Calendar c = Calendar.getInstance();
		            int mYear = c.get(Calendar.YEAR);
		            int mMonth = c.get(Calendar.MONTH);
		            int mDay = c.get(Calendar.DAY_OF_MONTH);
		            
		            DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Formats the date as MM/dd/yyyy with zero padding, and monthOfYear is
						// 0-based. For example, 1990, monthOfYear 2 and day 5 give "03/05/1990".
						// The update sends this button text, not tempdate.
						btn_selectdate.setText(((monthOfYear + 1)<10?"0":"") + (monthOfYear + 1) +"/"+((dayOfMonth<10)? "0":"")+ dayOfMonth+"/"+ year);
						tempdate=((monthOfYear + 1)<10?"0":"") + (monthOfYear + 1) +"/"+((dayOfMonth<10)? "0":"")+  dayOfMonth+"/"+ year;
					}
				}, mYear, mMonth, mDay);
		           dpd.show();
			}
		});
	}
	
	@Override
	public void onPause() {
		// A cancelled task does not reach onPostExecute, so none of its UI updates run after the
		// pause; onResume starts an unfinished load again.
		task.cancel(true);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The progress bar is shown in onPreExecute and hidden only in onPostExecute. It is
		// therefore still visible only for a load that never finished, so a completed load is not
		// repeated.
		if(task.isCancelled() && llprogressbar.getVisibility()==View.VISIBLE){
			task=new showPersonalDetailsTask();
			task.execute();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the container attaches the returned view itself.
		view=inflater.inflate(R.layout.personaldetailsdemo, container,false);
		
		et_firstname=(EditText)view.findViewById(R.id.et_firstname);
		et_lastname=(EditText)view.findViewById(R.id.et_lastname);
		btn_selectdate=(Button)view.findViewById(R.id.btn_selectdate);
		sp_gender=(Spinner)view.findViewById(R.id.sp_gender);
		
		tv_changepassword=(TextView)view.findViewById(R.id.tv_changepassword);
		tv_reset=(TextView)view.findViewById(R.id.tv_reset);
		
		llprogressbar=(LinearLayout)view.findViewById(R.id.ll_progressbar);
		
		tv_changepassword.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
		
		// initialising shared preference
     	pref=getActivity().getSharedPreferences("userlogindetails", Context.MODE_PRIVATE);
     	// If no user is stored, uname defaults to an empty string, which
     	// is then sent as Username in both requests.
     	uname=pref.getString("uname", "");
		
		return view;
	}
	
	@Override
	public void  onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onClick(View v) {
		
		if(v.getId()==R.id.tv_changepassword){
			
			// Only the two names are checked, after trimming, so names made only of spaces count
			// as empty. Date and gender are sent as they stand.
			if(!et_firstname.getText().toString().trim().equals("") && !et_lastname.getText().toString().trim().equals("") ){
				new updatePersonalDetails().execute();
			}else{
				Toast.makeText(getActivity(), "Fields cannot be empty", Toast.LENGTH_SHORT).show();
			}
			
		}else if (v.getId()==R.id.tv_reset){
			et_firstname.setText("");
			et_lastname.setText("");
			// Restores the button's placeholder text. The update would send this text as the date
			// if the user picks none.
			btn_selectdate.setText("Select Date");
			sp_gender.setSelection(0);
			et_firstname.requestFocus();
		}
	
	}
	
	//*********************************************Web service for updating Personal Details************************************************//
	private class updatePersonalDetails extends AsyncTask<Void, Void,String>{

		/**
		 * All the calls are in one try block, so at most one of these is set per run. Each is
		 * checked in onPostExecute.
		 */
		private Exception networkException,unexpectedException,indexException,hostException;
		
		private static final String SOAP_ACTION="http://tempuri.org/UpdatePersonalDetails";
		private static final String METHOD_NAME="UpdatePersonalDetails"; 
		/**
		 * Built per task instance from Ipsum.siteAddress.
		 */
		private final String URL=Ipsum.siteAddress+"app/ws_register.asmx";
		private static final String NAMESPACE="http://tempuri.org/";
				
		@Override
		protected String doInBackground(Void... params) {
			
			 // The parameter names Username, Firstname, Lastname, dateofbirth and Gender are what
			 // the service reads, so they must match it exactly.
			 SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			 
			 PropertyInfo pi=new PropertyInfo();
			 pi.setName("Username");
			 pi.setValue(uname);
			 request.addProperty(pi);
			 
			 PropertyInfo pi1=new PropertyInfo();
			 pi1.setName("Firstname");
			 pi1.setValue(et_firstname.getText().toString().trim());
			 request.addProperty(pi1);
			 
			 PropertyInfo pi2=new PropertyInfo();
			 pi2.setName("Lastname");
			 pi2.setValue(et_lastname.getText().toString().trim());
			 request.addProperty(pi2);
			 
			 PropertyInfo pi3=new PropertyInfo();
			 pi3.setName("dateofbirth");
			 // Sends the button text as it stands. That is the server's value after a load, or the
			 // MM/dd/yyyy string after a pick.
			 pi3.setValue(btn_selectdate.getText().toString());
			 request.addProperty(pi3);
			 
			 PropertyInfo pi4=new PropertyInfo();
			 pi4.setName("Gender");
			 // Sends the full word such as "Male", while the load matches the server's value by
			 // first letter only.
			 pi4.setValue(sp_gender.getSelectedItem().toString());
			 request.addProperty(pi4);

				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
				
				// A process-wide setting, set again before every call.
				System.setProperty("http.keepAlive", "false");
						
				envelope.setOutputSoapObject(request);
				// Formats the envelope the way ASP.NET web services expect, matching the .asmx
				// endpoint.
				envelope.dotNet=true;
				HttpTransportSE androidhttptransport=new HttpTransportSE(URL);
					
				
				try {
					
					androidhttptransport.debug=true;
					androidhttptransport.call(SOAP_ACTION, envelope);
					SoapObject response = (SoapObject)envelope.bodyIn;
								// The first body property is later compared to "true". A body with
								// no properties throws an index exception, which is caught below.
								tempregresult= response.getProperty(0).toString();
					
				    } catch(UnknownHostException e){
		        		this.hostException=e;
		        	}catch (ArrayIndexOutOfBoundsException e) {
		        	  this.indexException=e;
				    }catch(IndexOutOfBoundsException e){
				    	this.indexException=e;
				    }catch(SocketTimeoutException  e){
				    	this.networkException=e;
				    }catch(IOException e){
				    	this.networkException=e;
				    }
					catch(Exception e){
				        this.unexpectedException=e;
				    }
				return tempregresult;
			}
			
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The user has left the screen: there is nothing to show the outcome on.
			if(getActivity()==null){
				return;
			}
			// Checked in priority order: unknown host, then other I/O, then any other exception.
			// Only with none recorded is the reply text used; a reply with no value (indexException) fails.
			if(this.hostException!=null){
				Log.d(TAG, String.valueOf(this.hostException));	
				new AlertDialog.Builder(getActivity())
				.setMessage("Check Internet connection")
	      		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {   	    	      			
	  				public void onClick(DialogInterface dialog, int which) {
	  					Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
	  					dialog.dismiss();	  					
	  				}	
	        
	     	  }).show(); 
				
			}else if(this.networkException!=null){
				Log.d(TAG, String.valueOf(this.networkException));	
				new AlertDialog.Builder(getActivity())
				.setMessage("Unable to connect to network try again...")
	      		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {   	    	      			
	  				public void onClick(DialogInterface dialog, int which) {
	  					Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
	  					dialog.dismiss();	  					
	  				}	
	        
	     	  }).show(); 
				
			}else if(this.unexpectedException!=null){
				
				Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
				Log.d(TAG, String.valueOf(this.unexpectedException));
			}
			 else if(this.indexException==null && "true".equalsIgnoreCase(result)){
				 Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
				 Toast.makeText(getActivity(), "Updated Successfully", Toast.LENGTH_SHORT).show();
				 
			 }else{
				 Ipsum.hideSoftKeyboard(getActivity(), tv_changepassword);
				 Toast.makeText(getActivity(), "Failed to update", Toast.LENGTH_SHORT).show();  
			 }
		}
			/**
			 * Adds nothing to the default.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
		}
	
	//******************Local storing of personal details to view************//
	private class showpersonaldetails
	{
		/**
		 * Carries one parsed row from doInBackground to onPostExecute.
		 */
		String fname,lname,stringgender,dob;
	}
	
	//*********************************Web Service (to view personaldetail)***********!
	private class showPersonalDetailsTask extends AsyncTask<Void, Void,showpersonaldetails>{

			private Exception networkException,unexpectedException,indexException,hostException;
			/**
			 * Stays null when the reply has zero rows. onPostExecute treats that as nothing to
			 * show.
			 */
			showpersonaldetails sd = null;
			
			private static final String SOAP_ACTION="http://tempuri.org/Personaldetailsforuser";
			private static final String METHOD_NAME="Personaldetailsforuser"; 
			private final String URL=Ipsum.siteAddress+"app/ws_register.asmx";
			private static final String NAMESPACE="http://tempuri.org/";
					
			@Override
			protected showpersonaldetails doInBackground(Void... params) {
				
				SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
				 
				 PropertyInfo pi=new PropertyInfo();
				 pi.setName("Username");
				 pi.setValue(uname);
				 request.addProperty(pi);
				
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
					
				System.setProperty("http.keepAlive", "false");
							
				envelope.setOutputSoapObject(request);
				envelope.dotNet=true;
				HttpTransportSE androidhttptransport=new HttpTransportSE(URL);
					
					
					try {
						
						androidhttptransport.debug=true;
						androidhttptransport.call(SOAP_ACTION, envelope);
						
						SoapObject response = (SoapObject)envelope.bodyIn;
						// The expected reply nests the rows at response property 0, then its
						// property 1, then its property 0. Any other shape throws and lands in
						// unexpectedException.
						SoapObject temp1=(SoapObject)response.getProperty(0);
						SoapObject alerts_fie=(SoapObject)temp1.getProperty(1);
						SoapObject allAlert = (SoapObject) alerts_fie.getProperty(0);
						// Every row overwrites sd, so with several rows the last one is displayed.
						int alert = allAlert.getPropertyCount();
						
						for(int i=0; i<alert; i++)
						{
							SoapObject alertOne = (SoapObject) allAlert.getProperty(i);
							
								// response has already been dereferenced above, so this check is
								// always true once the loop is reached.
								if(response!=null){
								fname=alertOne.getPrimitivePropertyAsString("Firstname").toString();
								lname=alertOne.getPrimitivePropertyAsString("Lastname").toString();
								dob=alertOne.getPrimitivePropertyAsString("Dateofbirth").toString();
								stringgender=alertOne.getPrimitivePropertyAsString("Gender").toString();
								
								sd = new showpersonaldetails();
								sd.fname=fname;
								sd.lname=lname;
								sd.dob=dob;
								sd.stringgender=stringgender;
								}
						      }
						
						
						    } 
						    catch(UnknownHostException e){
				        		this.hostException=e;
				        	}catch(SocketTimeoutException  e){
				        		this.networkException=e;
			                }catch(IOException e){
				                this.networkException=e;
			                }
				      catch(Exception e){
				    	  this.unexpectedException=e;
				       }
					return sd;
				}
				
			@Override
			protected void onPostExecute(showpersonaldetails result) {
				super.onPostExecute(result);
				
				// Every branch hides the progress bar, so onResume will not reload a load that
				// finished with an error.
				if(this.hostException!=null){
					llprogressbar.setVisibility(View.GONE);
					Log.d(TAG, String.valueOf(this.hostException));	
					new AlertDialog.Builder(getActivity())
					.setMessage("Check Internet connection")
		      		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {   	    	      			
		  				public void onClick(DialogInterface dialog, int which) {
		  					dialog.dismiss();	  					
		  				}	
		        
		     	  }).show(); 
					
				}else if(this.networkException!=null){
					llprogressbar.setVisibility(View.GONE);
					Log.d(TAG, String.valueOf(this.networkException));	
					new AlertDialog.Builder(getActivity())
					.setMessage("Unable to connect to network try again...")
		      		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {   	    	      			
		  				public void onClick(DialogInterface dialog, int which) {
		  					dialog.dismiss();	  					
		  				}	
		        
		     	  }).show(); 
					
				}else if(this.unexpectedException!=null || result==null){
					// A null result is a reply with no row for the user: the fields stay empty.
					llprogressbar.setVisibility(View.GONE);
					Log.d(TAG, String.valueOf(this.unexpectedException));
				}
				 else{
				  llprogressbar.setVisibility(View.GONE);
				  
				  et_firstname.setText(result.fname);
	        		et_lastname.setText(result.lname);
	        		btn_selectdate.setText(result.dob);
	        		String g=result.stringgender;
	        		// Compares the first letter of each entry with the trimmed server value. For
	        		// example, server "M " trims to "M", which matches "Male", so index 0 is
	        		// selected. With no match the spinner keeps its current selection.
	        		for(int i=0;i<genderarray.length;i++){
	        			String t=String.valueOf(genderarray[i].charAt(0));
	        			
	        			if(t.equals(g.trim())){
	        				sp_gender.setSelection(i);
	        				break;
	        			}
	        		}
	        		
				}
			}
		
			@Override
			protected void onPreExecute() {
				// Shown before doInBackground starts. onResume uses its visibility to detect an
				// unfinished load.
				llprogressbar.setVisibility(View.VISIBLE);
				
				super.onPreExecute();
			}
		}
		
}
