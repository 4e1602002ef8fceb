/*
 * Builds a vertical layout of a SegmentedControl over a FrameLayout. setAdapter fills the bar with
 * the adapter's titles, and each check of a segment swaps the frame's single child for the
 * adapter's view at that index. mSelectedSegment records the index last shown.
 */
package org.welsalor.base.widget.segmentbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

/**
 * A segment bar above a content frame; checking a segment puts the adapter's view for it in the
 * frame. Both parts are built here, so the layout only names the host.
 */
public class SegmentedHost extends LinearLayout {
	private SegmentedControl mSegmentedControl;
	private FrameLayout mContentView;
	private SegmentedAdapter mAdapter;
	private int mSelectedSegment;

	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// RadioGroup reports -1 when the check is cleared, which leaves the current content in
			// place.
			if (checkedId >= 0) {
				showSegment(checkedId);
			}
		}
	};

	public SegmentedHost(Context context) {
		this(context, null);
	}

	public SegmentedHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int margin = (int) (8 * getResources().getDisplayMetrics().density);
		mSegmentedControl = new SegmentedControl(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, margin, margin, margin);
		addView(mSegmentedControl, lp);
		mContentView = new FrameLayout(context);
		// Height 0 with weight 1 lets the frame take all the height left under the bar.
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setAdapter(SegmentedAdapter adapter, int selectedIndex) {
		mAdapter = adapter;
		String[] titles = new String[adapter.getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = String.valueOf(adapter.getSegmentTitle(i));
		}
		// The listener is detached while checking, so the first segment is shown once, by the
		// direct call below, instead of twice.
		mSegmentedControl.setOnCheckedChangeListener(null);
		mSegmentedControl.setTabArray(titles);
		// The index is passed to check() as the radio button id, and the listener likewise treats
		// a checked id as an index.
		mSegmentedControl.check(selectedIndex);
		showSegment(selectedIndex);
		mSegmentedControl.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	public int getSelectedSegment() {
		return mSelectedSegment;
	}

	public SegmentedControl getSegmentedControl() {
		return mSegmentedControl;
	}

	private void showSegment(int index) {
		mSelectedSegment = index;
		mContentView.removeAllViews();
		View v = mAdapter.getView(index, mContentView);
		// An adapter may hand back a view it keeps from an earlier call.
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		mContentView.addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
