/*
 * Shows two action-bar tabs, question details and stats, each holding a fragment in the same
 * container. Selecting a tab adds its fragment the first time and later only shows it again, while
 * unselecting hides it, so both fragments survive tab switches. The selected tab index is saved
 * and restored across recreation, and fragments are found again by tag. Both home and back return
 * to the courses screen.
 */
package com.belratro.android.mapmystepnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

public class MapMyStep_ReportsTabTwo extends ActionBarActivity implements ActionBar.TabListener {

	/**
	 * Bundle key for the selected tab index.
	 */
	private static final String SELECTED_TAB = "selected_tab"; 
	/**
	 * Null until a tab first adds its fragment, unless onCreate found it again by tag after a
	 * recreation.
	 */
	Fragment fragmentgraph,fragmentreport;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionbar = getSupportActionBar();
		setContentView(R.layout.editprofile);
		actionbar.setIcon(R.drawable.maymystep_logo);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// After a recreation the fragment manager has restored the tab fragments; the tabs reuse them.
		fragmentreport = getSupportFragmentManager().findFragmentByTag("fragmentreport");
		fragmentgraph = getSupportFragmentManager().findFragmentByTag("fragmentgraph");
		// Adding the first tab selects it, which runs onTabSelected for position 0 and shows the
		// report fragment.
		actionbar.addTab(actionbar.newTab().setText("Question Details").setTabListener(this));
		actionbar.addTab(actionbar.newTab().setText("Stats").setTabListener(this));
	
	}
	
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == android.R.id.home) {
			// CLEAR_TOP closes any activities above an existing courses screen in the task instead
			// of stacking a new one on top.
			Intent intent = new Intent(MapMyStep_ReportsTabTwo.this,MapMyStep_MyCourses.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

		return super.onOptionsItemSelected(item);
	}



	@Override
	public void onBackPressed() {

		Intent intent = new Intent(MapMyStep_ReportsTabTwo.this,MapMyStep_MyCourses.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

		// finish has already ended this screen, so this call only completes the normal back
		// handling.
		super.onBackPressed();
	}

	
	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
		
		
		
	}

	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the tab index written by onSaveInstanceState; this runs after onCreate has
		// added and selected the first tab.
		if(savedInstanceState.containsKey(SELECTED_TAB)){
			
			getSupportActionBar().setSelectedNavigationItem(savedInstanceState.getInt(SELECTED_TAB));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		outState.putInt(SELECTED_TAB, getSupportActionBar().getSelectedNavigationIndex());
	}
	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		
		// The tags "fragmentreport" and "fragmentgraph" must match the findFragmentByTag lookups
		// in onCreate, or a recreated screen adds a second copy of the fragment.
		if(tab.getPosition() == 0){
			
			if(fragmentreport != null){
				
				ft.show(fragmentreport);
			}else{
				
				fragmentreport = Fragment.instantiate(this, MapMyStep_Reports_Fragment_Two.class.getName());
				ft.add(R.id.fl_edit_profile_container, fragmentreport, "fragmentreport");
			}
			
		}else if(tab.getPosition() == 1){
			
			if(fragmentgraph != null){
				
				ft.show(fragmentgraph);
			}else{
				
				fragmentgraph = Fragment.instantiate(this, MapMyStep_GraphList_Two.class.getName());
				ft.add(R.id.fl_edit_profile_container, fragmentgraph, "fragmentgraph");
            }
		}

	}

	
	@Override
  	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
		
		// Hides the fragment instead of removing it, so its state stays; this depends on
		// onTabSelected having set that fragment first.
		switch (tab.getPosition()) {
		case 0:
			ft.hide(fragmentreport);
			break;
		case 1:
			ft.hide(fragmentgraph);
			break;
		}

		
	}

	

	

}
