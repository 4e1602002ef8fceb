/*
 * Adapts a plain List to an AdapterView and leaves only getView to subclasses; the list is held by
 * reference, not copied.
 */
package org.welsalor.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List-backed adapter; subclasses only supply getView. The item id is the position.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected Context mContext;
	protected List mList;
	protected LayoutInflater mInflater;

	public BaseListAdapter(Context context, List list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before any data arrives.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List getList() {
		return mList;
	}

	/**
	 * Swaps in a new list and redraws. After in-place edits to the same list, call
	 * notifyDataSetChanged directly instead.
	 */
	public void updateList(List list) {
		mList = list;
		notifyDataSetChanged();
	}
}
