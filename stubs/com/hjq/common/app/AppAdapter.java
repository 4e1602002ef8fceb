// Stand-in for AndroidProject's AppAdapter (com.hjq.common.app): a BaseAdapter over a list of items.
package com.hjq.common.app;

import android.content.Context;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AppAdapter<T> extends BaseAdapter {

	private List<T> mDataSet = new ArrayList<>();

	public AppAdapter(Context context) {
		super(context);
	}

	public void setData(List<T> data) {
		mDataSet = data != null ? data : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public T getItem(int position) {
		return mDataSet.get(position);
	}

	public int getCount() {
		return mDataSet.size();
	}

	@Override
	public int getItemCount() {
		return getCount();
	}
}
