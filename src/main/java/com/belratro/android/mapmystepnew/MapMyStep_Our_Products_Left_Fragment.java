package com.belratro.android.mapmystepnew;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The product list of MapMyStep_Our_Products. Its entries are the four product
 * fragments in the order of the PackTypeID each sends (1 to 4); a tap hands the
 * position to the activity.
 */
public class MapMyStep_Our_Products_Left_Fragment extends ListFragment {

	public interface onProductsSelected {
		void onProductSelectedListener(int position);
	}

	onProductsSelected callback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callback = (onProductsSelected) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(getActivity(), R.layout.textviewinflater,
				getResources().getStringArray(R.array.ourproducts)));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		callback.onProductSelectedListener(position);
	}
}
