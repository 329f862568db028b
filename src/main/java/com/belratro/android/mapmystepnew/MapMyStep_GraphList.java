/*
 * Shows a stored test report for the signed-in user. onCreateView reads the user's names from the
 * "userlogindetails" preferences and the report figures from the "reports" preferences into string
 * fields, then binds the layout's views. onActivityCreated runs after onCreateView in the fragment
 * lifecycle, so those fields and views are ready when it formats the strings into the text views
 * and loads two 3D pie charts from the Google Chart API into the two web views. The web view
 * client and the image task share one progress layout, llpg, showing it when a load starts and
 * hiding it when the load ends.
 */
package com.belratro.android.mapmystepnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYSeriesRenderer;

@SuppressLint("DefaultLocale")
public class MapMyStep_GraphList extends Fragment{
				String uname,fname;
				/**
				 * Report values stay as the raw preference strings; they are parsed to numbers
				 * only when onActivityCreated displays them.
				 */
				String userid,testname,totaltime,totalquestions,attempts,notattempts,score,percentile,percentage,maxtime,correct,incorrect,masterid;
				String username,mUri;
			    private GraphicalView mChartView;
			    private String[] mMarks = new String[] {"Total Questions","Attempted","Not Attempted","Score","Percentage","Percentile"};
			    TextView tv1,tv2,tv3,tv4,tv_attempts,tv_notattempts,tv6,tv9,tv8,tv5,tv7,tv_totalquestion,tv_graphcorrect,tv_graphincorrect,tv_graphtotalattempts,tv_fullreport;
			    WebView wv,wv1;
			    LinearLayout li,llpg;
			    XYSeriesRenderer TQRenderer;
			    SharedPreferences pref,pref1;
			    View view;
			    static final String urlGoogleChart = "http://chart.apis.google.com/chart";
			    /**
			     * Query for a 400x150 3D pie with three slice colours and three labels; it ends at
			     * "chd=t:" so three comma-separated values can be appended. onActivityCreated
			     * writes out the same base URL and queries inline.
			     */
			    static final String urlp3Api = "?cht=p3&chs=400x150&chco=007ad6,00923e,ff3300&chl=TotalQuestions|Attempted|NotAttempted"+"&chd=t:";
			    static final String urlp3Api1 = "?cht=p3&chs=400x150&chco=007ad6,00923e,ff3300&chl=Notattempted|Correct|Incorrect"+"&chd=t:";
				

				
				public void onActivityCreated(Bundle savedInstanceState)
				    {
				        super.onActivityCreated(savedInstanceState);
				        
				        // score is null only when the "scr" key is absent, and then tv9 keeps its
				        // layout text. Otherwise the value is rounded half up to an int, for
				        // example "7.6" becomes 8.
				        if(score!=null)
				        {
				        
				        	int sc=Math.round(Float.parseFloat(score));
				        	tv9.setText(Html.fromHtml("<b>Score:</b>  "+ String.valueOf(sc)));
				        	}
				        
				        // times are stored in seconds, shown as hh:mm:ss
				        long time= Integer.parseInt(totaltime);
				        // For example, 3725 seconds gives 3725 / 3600 = 1 hour, 125 / 60 = 2
				        // minutes and 3725 % 60 = 5 seconds, so "01:02:05" is shown.
				        String hms=String.format("%02d:%02d:%02d", time / 3600,
				        		time % 3600 / 60, time % 60);
				        // parseInt throws NumberFormatException on "" or on a non-integer string,
				        // so a missing "totaltime" or "maxtime" key stops the method before any
				        // view text is set.
				        long time1=Integer.parseInt(maxtime);
				        String mtnew=String.format("%02d:%02d:%02d", time1 / 3600,
				        		time1 % 3600 / 60, time1 % 60);
				      
				        tv1.setText(Html.fromHtml("<b>User ID:</b>  "+ uname));
				        tv2.setText(Html.fromHtml("<b>Test:</b>  "+ testname));
				        tv3.setText(Html.fromHtml("<b>Name:</b>  "+ fname));
				        tv4.setText(Html.fromHtml("<b>Total Questions:</b>  "+ totalquestions));
				        
				        tv6.setText(Html.fromHtml("<b>TimeTaken:</b>  "+ hms));
				        tv7.setText(Html.fromHtml("<b>Percentage:</b>  "+ percentage ));
				        tv8.setText(Html.fromHtml("<b>Percentile:</b>  "+percentile));
				        tv5.setText(Html.fromHtml("<b>Max Time:</b>  "+ mtnew));
				        
				       
				        tv_totalquestion.setText(Html.fromHtml("<b><font color='#030303'>Total Questions: </font></b>"+totalquestions));
				        tv_attempts.setText(Html.fromHtml("<b><font color='#030303'>Attempted Questions: </font></b>"+attempts));
				        tv_notattempts.setText(Html.fromHtml("<b><font color='#000080'>Not Attempted Questions: </font></b>"+notattempts));
				        // With 20 total, 15 attempted and 5 not attempted, the URL ends in
				        // "chd=t:20,15,5". All three counts must parse as integers or the chart is
				        // not loaded.
				        String s="http://chart.apis.google.com/chart?cht=p3&chs=400x150&chco=007ad6,00923e,ff3300&chl=TotalQuestions|Attempted|NotAttempted"+ "&chd=t:"+Integer.parseInt(totalquestions)+","+(Integer.parseInt(attempts))+","+(Integer.parseInt(notattempts));
				        wv1.loadUrl(s);
				        
				        tv_graphcorrect.setText(Html.fromHtml("<b><font color='#00923e'>Correct: </font></b>"+correct));
				        tv_graphincorrect.setText(Html.fromHtml("<b><font color='#ff3300'>Incorrect: </font></b>"+incorrect));
				       
				       // 3D pie chart of not attempted / correct / incorrect answers
				       String urlRqs3DPie1 ="http://chart.apis.google.com/chart?cht=p3&chs=400x150&chco=007ad6,00923e,ff3300&chl=Notattempted|Correct|Incorrect"+ "&chd=t:"+Integer.parseInt(notattempts)+","+Integer.parseInt(correct)+","+Integer.parseInt(incorrect);
				        wv.loadUrl(urlRqs3DPie1);
				        // Only wv gets the custom client, so only this chart drives the progress
				        // layout; wv1 loads with the default client.
				        wv.setWebViewClient(new webviewclienttask());
				        // A transparent background lets the fragment's layout show behind the
				        // chart page.
				        wv.setBackgroundColor(Color.TRANSPARENT);
				        
				    }
				 
				@Override
				    public View onCreateView(LayoutInflater inflater, ViewGroup container,
				    		Bundle savedInstanceState) {
				    	
				    	 // attachToRoot is false because the fragment manager adds the returned
				    	 // view to the container itself.
				    	 view=inflater.inflate(R.layout.mapmystepreportthree, container,false);
				    	 
				    	 
				    	 // Both name fields default to "", so a user who is not logged in is shown
				    	 // blank values, not an error.
				    	 pref=getActivity().getSharedPreferences("userlogindetails",Context.MODE_PRIVATE);
					    	uname=pref.getString("uname", "");
					    	fname=pref.getString("fname", "");
					    	
					    	
					    	// Every report value is stored as a string, and any missing key comes
					    	// back as "" (the score as null, which the score checks skip), so the
					    	// numeric parsing later depends on these keys being written first.
					    	pref1=getActivity().getSharedPreferences("reports",getActivity().MODE_PRIVATE);
					    	 totalquestions=pref1.getString("tq", "");
							 attempts=pref1.getString("attmpt", "");
							 notattempts=pref1.getString("notattmpt", "");
							 score=pref1.getString("scr", null);
							 percentage=pref1.getString("perage", "");
							 percentile=pref1.getString("perile", "");
							 // userid comes from the report's own "uname" key, while the screen
							 // shows uname from the login preferences.
							 userid=pref1.getString("uname", "");
							 totaltime=pref1.getString("totaltime", "");
							 testname=pref1.getString("qpdescription", "");
							 maxtime=pref1.getString("maxtime", "");
							 correct=pref1.getString("correct", "");
							 incorrect=pref1.getString("incorrect", "");
							 masterid=pref1.getString("masterid", "");
							 tv1=(TextView)view.findViewById(R.id.tv_userid);
				    	    	tv2=(TextView)view.findViewById(R.id.tv_test);
				    	    	tv3=(TextView)view.findViewById(R.id.tv_name);
				    	    	tv4=(TextView)view.findViewById(R.id.tv_tq);
				    	    	tv5=(TextView)view.findViewById(R.id.tv_mt);
				    	    	tv6=(TextView)view.findViewById(R.id.tv_tt);
				    	    	tv7=(TextView)view.findViewById(R.id.tv_percentage);
				    	    	tv8=(TextView)view.findViewById(R.id.tv_percentile);
				    	    	tv9=(TextView)view.findViewById(R.id.tv_score);
				    	    	wv = (WebView)view.findViewById(R.id.wv_loadchartone);
				    	    	wv1 = (WebView)view.findViewById(R.id.wv_loadcharttwo);
				    			
				    	    	tv_totalquestion=(TextView)view.findViewById(R.id.tv_graphtotalquestions);
				    	    	tv_attempts=(TextView)view.findViewById(R.id.tv_graphattemps);
				    	    	tv_notattempts=(TextView)view.findViewById(R.id.tv_graphnotattempts);
				    	    	tv_graphcorrect=(TextView)view.findViewById(R.id.tv_graphtotalcorrect);
				    	    	tv_graphincorrect=(TextView)view.findViewById(R.id.tv_graphtotalincorrect);
				    	    	tv_fullreport=(TextView)view.findViewById(R.id.tv_fullreport);
				    	    	li=(LinearLayout)view.findViewById(R.id.achartactivity);
				    	    	llpg = (LinearLayout) view.findViewById(R.id.llpg);
				    			
				    	    	// The score text is set here as soon as the views are bound, and
				    	    	// set again to the same value in onActivityCreated.
				    	    	if(score!=null)
				    	        {
				    	        
				    	        	int sc=Math.round(Float.parseFloat(score));
				    	        	tv9.setText(Html.fromHtml("<b>Score:</b>  "+ String.valueOf(sc)));
				    	        	}
				    	    
				    	           
					   return view;}
				
				
				@Override
				    public void onCreate(Bundle savedInstanceState) {
				    	super.onCreate(savedInstanceState);
				    		
				    }
   
   
				/**
				 * Loads a drawable from the URL kept in an ImageView's tag on a background thread,
				 * and shows llpg while the download runs.
				 */
				private class loadImage extends AsyncTask<ImageView, Void, Drawable>
				{
					InputStream is;
					URL urlImage;
					ImageView imageView= null;

					@Override
					protected void onPostExecute(Drawable result) {
						
						
						// onPostExecute runs on the UI thread, so the progress layout and the
						// image view can be changed here.
						llpg.setVisibility(View.GONE);
						imageView.setImageDrawable(result);
						super.onPostExecute(result);
					}

					@Override
					protected void onPreExecute() {
						
						llpg.setVisibility(View.VISIBLE);
						super.onPreExecute();
					}

					@Override
					protected Drawable doInBackground(ImageView... params) {
						
						// the image URL is carried in the view's tag
						imageView=params[0];
						// The tag must hold a String URL, or the cast throws ClassCastException on
						// the worker thread.
						return load_image((String) imageView.getTag());
					}
					
					private Drawable load_image(String string) {
						
						// If either exception is caught, the stack trace is printed and is keeps
						// its earlier value, null on the first call, and the drawable is still
						// built from it below.
						try {
							urlImage = new URL(string);
							is=(InputStream) urlImage.getContent();
						} catch (MalformedURLException e) {
							
							e.printStackTrace();
						} catch (IOException e) {
							
							e.printStackTrace();
						}
						return Drawable.createFromStream(is, null);
					}
				}

				// shows the progress layout while the chart page loads
				private class webviewclienttask extends WebViewClient {
					/**
					 * Loads every requested URL into the same view, so a navigation inside the
					 * chart page stays within this WebView.
					 */
					public boolean shouldOverrideUrlLoading(WebView view, String url)
					{
						view.loadUrl(url);
						return super.shouldOverrideUrlLoading(view, url);
					}
					@Override
					public void onPageFinished(WebView view, String url) {	
						// Runs when the page in wv finishes loading and hides the progress layout
						// that onPageStarted showed.
						llpg.setVisibility(View.GONE);
						super.onPageFinished(view, url);
					}
					@Override
					public void onPageStarted(WebView view, String url,Bitmap favicon) {
						llpg.setVisibility(View.VISIBLE);
						super.onPageStarted(view, url, favicon);
					}

				}
				}
