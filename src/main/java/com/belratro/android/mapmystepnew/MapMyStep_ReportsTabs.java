/*
 * Shows two action-bar tabs that switch between a reports fragment and a graph-list fragment
 * inside one container. Each fragment is created the first time its tab is selected and added
 * under a tag. After that, switching tabs only hides and shows it, so it keeps its state. The
 * selected tab index is saved with the instance state and selected again on restore.
 */
package com.belratro.android.mapmystepnew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

public class MapMyStep_ReportsTabs extends ActionBarActivity implements ActionBar.TabListener {

	Fragment fragmentgraph, fragmentreport;
    /**
     * Bundle key under which the selected tab index is saved and read back.
     */
    private static final String SELECTED_TAB = "selected_tab";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionbar = getSupportActionBar();
		// The layout supplies the fl_edit_profile_container view that both tab fragments are added
		// to.
		setContentView(R.layout.editprofile);
		actionbar.setIcon(R.drawable.maymystep_logo);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// After a recreation the fragment manager has restored the tab fragments; the tabs reuse them.
		fragmentreport = getSupportFragmentManager().findFragmentByTag("fragmentreport");
		fragmentgraph = getSupportFragmentManager().findFragmentByTag("fragmentgraph");

		// Adding the first tab selects it, which calls onTabSelected, so the fragment fields must
		// be looked up before this.
		actionbar.addTab(actionbar.newTab().setText("Question Details")
				.setTabListener(this));

		actionbar.addTab(actionbar.newTab().setText("Stats")
				.setTabListener(this));

		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case android.R.id.home:
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

		// Position 0 is the reports fragment and position 1 the graph list; the add tags match the
		// lookups in onCreate.
		if (tab.getPosition() == 0) {
			if(fragmentreport != null)
				ft.show(fragmentreport);
			else {
				fragmentreport = Fragment.instantiate(MapMyStep_ReportsTabs.this,
						MapMyStep_Reports_Fragment.class.getName());
				ft.add(R.id.fl_edit_profile_container,
						fragmentreport, "fragmentreport");
			}
		} else if (tab.getPosition() == 1) {
			if(fragmentgraph != null)
				ft.show(fragmentgraph);
			else {
				fragmentgraph = Fragment.instantiate(MapMyStep_ReportsTabs.this,
						MapMyStep_GraphList.class.getName());
				ft.add(R.id.fl_edit_profile_container,
						fragmentgraph, "fragmentgraph");
			}
				
		} 

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

		// Hiding instead of removing keeps the fragment and its views, so reselecting only shows
		// it again.
		switch (tab.getPosition()) {
		case 0:
			ft.hide(fragmentreport);
			break;

		case 1:
			ft.hide(fragmentgraph);
			break;
		}

	}
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}
	@Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate has added the tabs, so selecting the saved index fires the
        // unselect/select callbacks.
        if (savedInstanceState.containsKey(SELECTED_TAB))
            getSupportActionBar().setSelectedNavigationItem(savedInstanceState.getInt(SELECTED_TAB));
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_TAB, getSupportActionBar().getSelectedNavigationIndex());
    }

}
