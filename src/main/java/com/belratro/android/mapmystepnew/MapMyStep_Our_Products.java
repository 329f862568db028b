/*
 * Hosts a product list fragment and a detail fragment, and passes the position chosen in the list
 * on to the detail. The list reports the choice through the onProductsSelected callback. If the
 * layout already holds a detail fragment, that fragment is updated in place. Otherwise a new one
 * replaces the list in the same container, and the swap goes on the back stack.
 */
package com.belratro.android.mapmystepnew;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

public class MapMyStep_Our_Products extends ActionBarActivity implements MapMyStep_Our_Products_Left_Fragment.onProductsSelected {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar=getSupportActionBar();
		setContentView(R.layout.ourproducts);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setIcon(R.drawable.maymystep_logo);
		// After a recreation the fragment manager has put back the fragments already there.
		if(findViewById(R.id.fl_ourproductscontainer)!=null && savedInstanceState==null){
			MapMyStep_Our_Products_Left_Fragment leftfragment=new MapMyStep_Our_Products_Left_Fragment();
			FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fl_ourproductscontainer, leftfragment);
			ft.commit();
			
		}
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
        {
        	// When a detail fragment is on the back stack, Back pops it and returns to the list
        	// before it would close the activity.
        	super.onBackPressed();
        }

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onProductSelectedListener(int position) {
		// A detail fragment found under this id means both panes are on screen, so the existing
		// one is updated and no transaction is made.
		MapMyStep_Our_Products_Right_Fragments rightfragment=(MapMyStep_Our_Products_Right_Fragments)getSupportFragmentManager().findFragmentById(R.id.fragment_rightfragment);
		if (rightfragment!=null){
			rightfragment.updateUi(position);
		}
		else{
			// Example: position 3 is stored as the "position" argument; adding the replace to the
			// back stack lets Back return to the list.
			MapMyStep_Our_Products_Right_Fragments mRightFragment=new MapMyStep_Our_Products_Right_Fragments();
			Bundle args=new Bundle();
			args.putInt("position", position);
			mRightFragment.setArguments(args);
			FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fl_ourproductscontainer, mRightFragment);
			ft.addToBackStack(null);
			ft.commit();	
		}

	}

}
