/*
 * Shows a profile-editing screen whose action bar has four tabs, and each tab swaps a different
 * fragment into the fl_edit_profile_container frame. onCreate adds the tabs. The support action
 * bar selects the first tab added, so onTabSelected runs at once and shows the first fragment. The
 * selected tab index is saved to the instance state bundle under SELECTED_TAB and selected again
 * on restore, which goes through onTabSelected again to rebuild the matching fragment. The Up
 * button behaves like Back.
 */
package com.belratro.android.mapmystepnew;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

public class MapMyStep_Edit_Profile extends ActionBarActivity implements
		ActionBar.TabListener {
	/**
	 * Bundle key shared by onSaveInstanceState and onRestoreInstanceState for the index of the
	 * selected tab.
	 */
	private static final String SELECTED_TAB = "selected_tab";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar ab = getSupportActionBar();
		setContentView(R.layout.editprofile);
		ab.setIcon(R.drawable.maymystep_logo);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// The order of these addTab calls sets each tab's position, and onTabSelected maps
		// positions 0 to 3 to fragments, so reordering them changes which fragment each label
		// opens.
		ab.addTab(ab.newTab().setText("Change Password").setTabListener(this));
		ab.addTab(ab.newTab().setText("Personal Details").setTabListener(this));
		ab.addTab(ab.newTab().setText("Contact Details").setTabListener(this));
		ab.addTab(ab.newTab().setText("School Details").setTabListener(this));

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// None of the fragment transactions here is added to the back stack, so Up leaves the
		// activity instead of stepping back through tabs.
		if (item.getItemId() == android.R.id.home) {
	        super.onBackPressed();
	    }
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The containsKey guard means a bundle saved without the key leaves the default first tab
		// selected.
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
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Each selection builds a new fragment instance and replaces whatever is in the container,
		// so input typed on an earlier tab is not carried over. The work runs in its own
		// transaction from getSupportFragmentManager and leaves the ft argument untouched. A
		// position outside 0 to 3 changes nothing.
		if (tab.getPosition() == 0) {
			MapMyStep_EditProfile_ChangePractice fragment_editprofile_changepractice = new MapMyStep_EditProfile_ChangePractice();
			FragmentManager fm_my_account = getSupportFragmentManager();
			FragmentTransaction ft_my_account = fm_my_account
					.beginTransaction();
			ft_my_account.replace(R.id.fl_edit_profile_container,
					fragment_editprofile_changepractice);
			ft_my_account.commit();

		} else if (tab.getPosition() == 1) {
			MapMyStep_EditProfile_PersonalDetails fragment_edit_profile_personaldetails = new MapMyStep_EditProfile_PersonalDetails();
			FragmentManager fm_edit_profile = getSupportFragmentManager();
			FragmentTransaction ft_edit_profile = fm_edit_profile
					.beginTransaction();
			ft_edit_profile.replace(R.id.fl_edit_profile_container,
					fragment_edit_profile_personaldetails);
			ft_edit_profile.commit();

		} else if (tab.getPosition() == 2) {
			MapMyStep_EditProfile_ContactDetails fragment_edit_profile_contactdetails = new MapMyStep_EditProfile_ContactDetails();
			FragmentManager fm_edit_profile = getSupportFragmentManager();
			FragmentTransaction ft_edit_profile = fm_edit_profile
					.beginTransaction();
			ft_edit_profile.replace(R.id.fl_edit_profile_container,
					fragment_edit_profile_contactdetails);
			ft_edit_profile.commit();
		} else if (tab.getPosition() == 3) {
			MapMyStep_EditProfile_SchoolDetail fragment_edit_profile_schooldetail = new MapMyStep_EditProfile_SchoolDetail();
			FragmentManager fm_edit_profile = getSupportFragmentManager();
			FragmentTransaction ft_edit_profile = fm_edit_profile
					.beginTransaction();
			ft_edit_profile.replace(R.id.fl_edit_profile_container,
					fragment_edit_profile_schooldetail);
			ft_edit_profile.commit();
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}
}
