package com.belratro.android.mapmystepnew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * The question-number strip of the exam screen: the adapter's cells in one scrolling row.
 */
public class HorizontialListView extends HorizontalScrollView {
	private final LinearLayout row;
	private AdapterView.OnItemClickListener listener;

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View cell = adapter.getView(i, null, row);
			cell.setOnClickListener(v -> {
				if (listener != null) {
					listener.onItemClick(null, v, position, position);
				}
			});
			row.addView(cell);
		}
	}

	/** Scrolls the cell at this position into view. */
	public void setSelection(final int position) {
		post(() -> {
			View cell = row.getChildAt(position);
			if (cell != null) {
				smoothScrollTo(cell.getLeft(), 0);
			}
		});
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		listener = l;
	}
}
