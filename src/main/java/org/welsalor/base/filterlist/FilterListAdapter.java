/*
 * Abstract base for a sectioned adapter with a pinned header. getView gets each row from
 * getAmazingView and shows a section header only on a section's first row. onScroll asks a
 * FilterListView to reconfigure its pinned header. getPinnedHeaderState tells that view whether
 * the header should be hidden, shown, or pushed up by the next section.
 */
package org.welsalor.base.filterlist;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.List;

public abstract class FilterListAdapter<T> extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {

	public static final String TAG = "FilterListAdapter";

	/**
	 * Return values of getPinnedHeaderState.
	 */
	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	public int getPinnedHeaderState(int position) {
		// A negative position or an empty adapter hides the pinned header.
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		int realPosition = position;
		int section = getSectionForPosition(realPosition);
		// The next section's position
		int nextSectionPosition = getPositionForSection(section + 1);

		// The last row of a section pushes the header up: with sections starting at 0 and 3,
		// position 2 has nextSectionPosition 3 and returns PUSHED_UP.
		if (nextSectionPosition != -1
				&& realPosition == nextSectionPosition - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a FilterListView has a pinned header to update; other lists are ignored.
		if (view instanceof FilterListView) {
			((FilterListView) view).configureHeaderView(firstVisibleItem);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getAmazingView(position, convertView, parent);
		
		// True when the row is its section's first: if a section starts at 3, row 3 shows the
		// header and row 4 does not.
		boolean headerVisible = getPositionForSection(
				getSectionForPosition(position)) == position;
		bindSectionHeader(view, position, headerVisible);
		return view;
	}
	public abstract List<Pair<String, List<T>>> getData();
	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);
	public abstract int getSectionForPosition(int position);
	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);
	public abstract void configurePinnedHeader(View header, int position, int alpha);
	public abstract Object[] getSections();
	public abstract int getPositionForSection(int sectionIndex);
}
