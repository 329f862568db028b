/*
 * An activity with two action-bar tabs that swaps the question fragment and the result fragment in
 * and out of one container. It saves the selected tab index and restores it when the activity is
 * recreated.
 */
package com.belratro.android.mapmystepnew;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

public class MapMyStep_QuestionOfTheDay extends ActionBarActivity implements ActionBar.TabListener{
	private static final String SELECTED_TAB = "selected_tab";
	SharedPreferences pref;
	String uname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionbar=getSupportActionBar();

		// This layout supplies fl_edit_profile_container, which both tab transactions fill.
		setContentView(R.layout.editprofile);
		actionbar.setIcon(R.drawable.maymystep_logo);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Adding the first tab in tab navigation mode selects it, which runs onTabSelected and
		// loads the question fragment at startup.
		actionbar.addTab(actionbar.newTab().setText("Question with solution").setTabListener(this));
		actionbar.addTab(actionbar.newTab().setText("% of students option wise response").setTabListener(this));
		
		pref = getSharedPreferences("userlogindetails", MODE_PRIVATE);
		uname = pref.getString("uname", "");
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home button acts like the back key.
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Selecting the saved index runs onTabSelected again, which replaces the container with a
		// new fragment instance.
		if (savedInstanceState.containsKey(SELECTED_TAB)) {
			getSupportActionBar().setSelectedNavigationItem(
					savedInstanceState.getInt(SELECTED_TAB));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SELECTED_TAB, getSupportActionBar()
				.getSelectedNavigationIndex());
	}
	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
		// Each selection creates a new fragment, so returning to tab 0 makes the question fragment
		// fetch from the service again. Tab positions other than 0 and 1 change nothing.
		if (tab.getPosition() == 0) {
            //we set the first fragment here
            MapMyStep_QuestionOfDay_question fragment = new MapMyStep_QuestionOfDay_question();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_edit_profile_container, fragment).commit();
        } else if (tab.getPosition() == 1) {
            //set the second fragment here
        	MapMyStep_QuestionOfDay_Result fragment = new MapMyStep_QuestionOfDay_Result();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_edit_profile_container, fragment).commit();
        }
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

}
