/*
 * Adds a ListView to the wrapper-driven GreenDroid screen. ListActivityWrapper is the default
 * wrapper, the list is looked up by id each time the content changes, and both list clicks and the
 * adapter pass through that list.
 */
package org.welsalor.gdbase.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.gdbase.R;

/**
 * A GreenDroid list screen: createLayout() holds the ListView @android:id/list, whose clicks go
 * to the wrapper.
 */
public class BaseGDListActivity extends BaseGDActivity {
	private ListView mList;
	private ListAdapter mAdapter;

	@Override
	protected ListActivityWrapper createWrapper() {
		return new ListActivityWrapper(this);
	}

	@Override
	public int createLayout() {
		return R.layout.gd_list_content;
	}

	@Override
	protected void initContentView() {
		// The list layout is ensured before the base class asks the wrapper for content.
		ensureLayout();
		super.initContentView();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Runs whenever the content view is set, so mList follows the current layout and is null
		// when that layout has no android.R.id.list.
		mList = (ListView) findViewById(android.R.id.list);
		if (mList != null) {
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListItemClick(mList, view, position, id);
				}
			});
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		mWrapper.onListItemClick(l, v, position, id);
	}

	@Override
	public ListView getListView() {
		// ensureLayout comes first, so mList is found even when asked for before initContentView.
		ensureLayout();
		return mList;
	}

	@Override
	public ListAdapter getListAdapter() {
		return mAdapter;
	}

	@Override
	public void setListAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		getListView().setAdapter(adapter);
	}
}
