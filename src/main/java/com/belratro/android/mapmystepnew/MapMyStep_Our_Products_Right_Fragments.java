/*
 * Hosts one product screen in a FrameLayout built in code. Positions 0, 1 and 2 pick three product
 * fragments and any other value picks the fourth. Each pick replaces whatever the child fragment
 * manager shows in that frame.
 */
package com.belratro.android.mapmystepnew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the product fragment for a position of the product list, from its "position"
 * argument or from updateUi(int).
 */
public class MapMyStep_Our_Products_Right_Fragments extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(getActivity());
		// The id gives the child transaction in updateUi a container to replace into.
		frame.setId(R.id.fl_productcontainer);
		return frame;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only on a first creation: after a restore the child fragment manager brings back the
		// product it showed, so no new one is put in.
		if (savedInstanceState == null && getArguments() != null) {
			updateUi(getArguments().getInt("position"));
		}
	}

	public void updateUi(int position) {
		Fragment product;
		if (position == 0) {
			product = new MapMyStep_Our_Products_NsteUcoPrevious();
		} else if (position == 1) {
			product = new MayMyStep_Our_Products_OlmpiadTalentExam();
		} else if (position == 2) {
			product = new MapMyStep_Our_Products_OlmpiadPracticeTest();
		} else {
			product = new MapMyStep_OurProducts_UniqueLearning();
		}
		getChildFragmentManager().beginTransaction().replace(R.id.fl_productcontainer, product).commit();
	}
}
