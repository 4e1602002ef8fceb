/*
 * Wraps a ListView; when isResetOld is true, which is the one-argument default, ActivityHelper
 * sets the divider after the base constructor has run.
 */
package org.welsalor.base.viewbuilder;

import android.widget.ListView;

import org.welsalor.base.ActivityHelper;

public class ListViewBuilder extends BaseViewBuilder {
	public ListViewBuilder(ListView listView) {
		this(listView, true);
	}
	
	public ListViewBuilder(ListView listView, boolean isResetOld) {
		super(listView, isResetOld);
		if (isResetOld) 
			ActivityHelper.me().setListViewDivider(getListView());
	}
}
