package com.belratro.android.mapmystepnew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The question-number strip of the exam screen: a TwoWayView that can also scroll a cell
 * into view.
 */
public class HorizontialListView extends TwoWayView {

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Scrolls the cell at this position into view. */
	public void setSelection(final int position) {
		post(() -> {
			View cell = ((ViewGroup) getChildAt(0)).getChildAt(position);
			if (cell != null) {
				smoothScrollTo(cell.getLeft(), 0);
			}
		});
	}
}
