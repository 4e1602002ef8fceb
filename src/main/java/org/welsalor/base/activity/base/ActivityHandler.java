/*
 * Declares what a host activity exposes to shared code: message handling, finish, key, back-press,
 * key-dispatch and touch-dispatch methods prefixed with super, a list adapter and list view, a
 * list empty message, a tab host, segment setup with an OnSelectSegmentListener, and two boolean
 * point flags.
 */
package org.welsalor.base.activity.base;

import android.app.Activity;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TabHost;

public interface ActivityHandler {

	public boolean handleMsg(Message msg);
	public void superFinish();
	public void superFinishFromChild(Activity activity);
	public boolean superOnKeyDown(int keyCode, KeyEvent event);
	public boolean superOnKeyUp(int keyCode, KeyEvent event);
	public void superOnBackPressed();
	public boolean dispatchKeyEventToSuper(KeyEvent event);
	public boolean superDispatchTouchEvent(MotionEvent ev);
	public CharSequence getListEmptyMessage();

	public ListAdapter getListAdapter();
	public void setListAdapter(ListAdapter adapter);
	public TabHost getTabHost();

	public AbsListView getListView();

	public void initSegment(String[] segmentTitles, int checkedId, OnSelectSegmentListener listener);
	public boolean isEntryPoint();
	public boolean isMainPoint();
}
