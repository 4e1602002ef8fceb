/*
 * Wraps an Activity to show a list that is backed either by a BaseListAdapter over a List or by a
 * CursorAdapter over a managed Cursor. Subclasses supply the data through getDataList,
 * getDataCursor, createAdapter and getItemId. Each refresh or adapter update rebuilds mItemIds,
 * and enterMultiSelectMode hands those ids to the shared MultiSelector. A CommandBar found in
 * onPostCreate reads the multi-select flag from getParam and calls doCommand to cancel, delete or
 * toggle select-all. Entering and leaving multi-select mode post events that hide or show tabs and
 * bottom input, and they swap context-menu registration.
 */
package org.welsalor.base.activity.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.adapter.BaseListAdapter;
import org.welsalor.base.event.EnterMultiSelectModeEvent;
import org.welsalor.base.event.ExistMultiSelectModeEvent;
import org.welsalor.base.event.HideBottomInputEvent;
import org.welsalor.base.event.HideTabEvent;
import org.welsalor.base.event.RestoreListCurrentPositionEvent;
import org.welsalor.base.event.ShowBottomInputEvent;
import org.welsalor.base.event.ShowTabEvent;
import org.welsalor.base.event.UpdateCommandBarEvent;
import org.welsalor.base.util.Utils;
import org.welsalor.base.widget.commandbar.CommandBar;
import org.welsalor.base.widget.commandbar.CommandHandler;
import org.welsalor.base.widget.commandbar.CommandParamProvider;
import org.welsalor.base.widget.commandbar.MultiSelector;
import org.welsalor.base.widget.commandbar.commands.CancelCommand;
import org.welsalor.base.widget.commandbar.commands.ConfirmCommand;
import org.welsalor.base.widget.commandbar.commands.DeleteCommand;
import org.welsalor.base.widget.commandbar.commands.ToggleSelectAllCommand;
import org.welsalor.baselib.CursorAdapter;

public class ListActivityWrapper extends ActivityWrapper implements CommandParamProvider, CommandHandler {
	protected BaseAdapter mAdapter;
	/**
	 * Holds the ids of the current rows in adapter order, built by calling getItemId on each row.
	 * An empty or null list or cursor returns early, so the previous ids stay in place.
	 */
	protected List<Long> mItemIds = new ArrayList<>();
	protected CommandBar mCommandBar;
	public ListActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected String getAdsPosition() {
		return "list";
	}

	@Override
	protected void initFloatingActionButton(View.OnClickListener listener) {
		super.initFloatingActionButton(listener);
		if (getListView() != null) {
			mFloatingActionButton.attachToListView(getListView());
		}

	}

	/**
	 * Registers the subclass cursor with startManagingCursor so the activity lifecycle handles it;
	 * a null cursor is returned without being registered.
	 */
	protected final Cursor getManagedDataCursor() {
		Cursor cursor = getDataCursor();

		if (cursor != null) {
			getActivity().startManagingCursor(cursor);
		}

		return cursor;
	}

	public String getItemText(Object object) {
		return null;
	}

	/**
	 * Returns -1 by default, so every id in mItemIds is -1 unless a subclass overrides this.
	 */
	public long getItemId(Object object) {
		return -1;
	}

	protected Cursor getDataCursor() {
		return null;
	}

	protected List getDataList() {
		return null;
	}

	protected BaseAdapter createAdapter() {
		return null;
	}

	private boolean mMultiSelectMode;

	public CharSequence getListEmptyMessage() {
		return null;
	}

	protected boolean isMultiSelectMode() {
		return mMultiSelectMode;
	}

	protected boolean enableAddTips() {
		return isEntryPoint() || isMainPoint();
	}

	/**
	 * update returns true when the bar ends up with nothing to show, and the bar is then hidden
	 * with GONE.
	 */
	protected void updateCommandBar() {
		if (mCommandBar != null) {
			boolean isEmpty = mCommandBar.update(this);
			mCommandBar.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		}
	}

	protected void initListViewDivider() {
		ActivityHelper.me().setListViewDivider((ListView) getListView());
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		registerForContextMenu(getListView());
		View v = findViewById(R.id.empty);
		if (v != null) {
			getListView().setEmptyView(v);
		}

		TextView messageView = (TextView) findViewById(R.id.emptyMessage);
		if (messageView != null) {
			// A message from the subclass takes precedence; otherwise the activity handler
			// supplies the text.
			if (getListEmptyMessage() != null) {
				messageView.setText(getListEmptyMessage());
			} else {
				messageView.setText(getActivityHandler().getListEmptyMessage());
			}
		}
		initListViewDivider();

		// The command bar is optional: without it in the layout, commands are never added and
		// updateCommandBar does nothing.
		mCommandBar = (CommandBar) findViewById(R.id.commandBar);
		if (mCommandBar != null) {
			mCommandBar.setCommandHandler(this);
			initCommands();
			updateCommandBar();
		}
	}

	protected void initCommands() {
		if (mCommandBar == null) {
			return;
		}
		mCommandBar.addCommand(new ToggleSelectAllCommand());
		mCommandBar.addCommand(new DeleteCommand());
		mCommandBar.addCommand(new CancelCommand());
		mCommandBar.addCommand(new ConfirmCommand());
	}

	public void onEventMainThread(UpdateCommandBarEvent event) {
		Utils.funcLog("TList", "ListActivityWrapper update command bar by event ");
		updateCommandBar();
	}

	/**
	 * The ids are handed to MultiSelector before reset, so selection starts empty over the current
	 * rows. Context menus are unregistered so that a long press does not open a menu while
	 * selecting. The final refresh reloads the adapter, and afterRefresh then updates the command
	 * bar for the new mode.
	 */
	protected void enterMultiSelectMode() {
		Utils.funcLog("TList", "ListActivityWrapper enterMultiSelectMode ");
		mMultiSelectMode = true;
		MultiSelector.me().initAllItem(mItemIds);
		MultiSelector.me().reset();
		ActivityHelper.me().postEvent(new HideTabEvent());
		ActivityHelper.me().postEvent(new HideBottomInputEvent());
		ActivityHelper.me().postEvent(new EnterMultiSelectModeEvent());
		setCanFlip(false);

		if (mFloatingActionButton != null) {
			mFloatingActionButton.hide();
		}
		getActivity().unregisterForContextMenu(getListView());
		unregisterListViewContextMenu();

		refresh();
	}

	/**
	 * Consumes the back press only while in multi-select mode, turning it into leaving that mode.
	 */
	public boolean handleBackPressed() {
		if (mMultiSelectMode) {
			exitMultiSelectMode();
			return true;
		}
		return false;
	}

	/**
	 * Unlike entering, leaving does not call refresh; it only updates the command bar and restores
	 * tabs, input, flipping and context menus.
	 */
	protected void exitMultiSelectMode() {
		mMultiSelectMode = false;
		updateCommandBar();

		ActivityHelper.me().postEvent(new ShowTabEvent());
		ActivityHelper.me().postEvent(new ShowBottomInputEvent());
		ActivityHelper.me().postEvent(new ExistMultiSelectModeEvent());
		setCanFlip(true);
		getActivity().registerForContextMenu(getListView());
		registerListViewContextMenu();
	}

	private void updateItemIds(BaseAdapter adapter) {
		if (adapter == null) {
			return;
		}
		// Any adapter that is not a BaseListAdapter is cast to CursorAdapter.
		if (adapter instanceof BaseListAdapter) {
			updateItemIds(((BaseListAdapter) adapter).getList());
		} else {
			updateItemIds(((CursorAdapter) adapter).getCursor());
		}
	}

	private void updateItemIds(List list) {
		if (list == null || list.size() == 0) {
			return;
		}
		mItemIds.clear();
		for (Object object : list) {
			mItemIds.add(getItemId(object));
		}
	}

	private void updateItemIds(Cursor cursor) {
		if (cursor == null || cursor.getCount() == 0) {
			return;
		}
		mItemIds.clear();
		// The cursor is rewound to -1 before the walk so that every row is read, and rewound again
		// afterwards. getItemId receives the cursor itself, positioned on each row in turn.
		cursor.moveToPosition(-1);
		while (cursor != null && cursor.moveToNext()) {
			mItemIds.add(getItemId(cursor));
		}
		cursor.moveToPosition(-1);
	}

	public void refreshWithProgress() {
		new RefreshTask().execute();
	}

	protected void updateAdapter() {
		if (mAdapter == null) {
			return;
		}
		if (mAdapter instanceof BaseListAdapter) {
			// With a non-null list, the adapter is updated in place; a null list instead makes
			// createAdapter build a fresh adapter, which is then set on the list.
			List dataList = getDataList();
			if (dataList != null) {
				((BaseListAdapter) mAdapter).updateList(dataList);
				updateItemIds(dataList);
				return;
			}

			mAdapter = createAdapter();
			if (mAdapter != null) {
				setListAdapter(mAdapter);
				updateItemIds(((BaseListAdapter) mAdapter).getList());
			}
		} else {
			Cursor cursor = getManagedDataCursor();
			if (cursor != null) {
				// Ids are read from the new cursor before it is swapped into the adapter.
				updateItemIds(cursor);
				((CursorAdapter) mAdapter).swapCursor(cursor);
			}
		}
	}

	/**
	 * createAdapter runs on a worker thread, and the result replaces mAdapter and the list adapter
	 * on the main thread. A null result is installed as well.
	 */
	class RefreshTask extends AsyncTask<Void, Void, BaseAdapter> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(getString(R.string.waiting_in_progress));
		}

		@Override
		protected BaseAdapter doInBackground(Void... params) {
			return createAdapter();
		}

		@Override
		protected void onPostExecute(BaseAdapter mAdapter) {
			super.onPostExecute(mAdapter);
			hideProgress();
			ListActivityWrapper.this.mAdapter = mAdapter;
			setListAdapter(ListActivityWrapper.this.mAdapter);
			updateItemIds(ListActivityWrapper.this.mAdapter);
			afterRefresh();
		}
	}

	@Override
	public Map<String, Object> getParam() {
		Utils.funcLog("TList", "ListActivityWrapper getParam " + mMultiSelectMode);
		Map<String, Object> param = new LinkedHashMap<>();
		// Commands read this key to decide whether they show in the current mode.
		param.put("cmd_key_multi_select", mMultiSelectMode);

		return param;
	}

	@Override
	public void doCommand(int cmdId) {
		// Id 1 leaves multi-select mode, 2 asks for confirmation and then deletes the selection,
		// and 3 toggles select-all. Any other id is ignored.
		switch (cmdId) {
		case 1:
			exitMultiSelectMode();
			break;
		case 2:
			showYesNoDialog(getString(R.string.msg_delete_selected), true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new DeleteSelectedTask().execute();
				}
			});
			break;
		case 3:
			MultiSelector.me().toggleSelectAll();
			// Redraws the rows so the changed selection state is visible.
			mAdapter.notifyDataSetChanged();
			updateCommandBar();
			break;
		}
	}

	/**
	 * deleteItem is called once per selected id on the worker thread, so overrides of it run off
	 * the UI thread. Afterwards the list is refreshed, the hook runs, and multi-select mode is
	 * left, in that order.
	 */
	class DeleteSelectedTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			showProgress(getString(R.string.waiting_in_progress));
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			hideProgress();
			toastShort(R.string.delete_success);
			refresh();
			onSelectedItemDelete();
			exitMultiSelectMode();
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (Long itemId : MultiSelector.me().getSelectedItems()) {
				deleteItem(itemId);
			}
			return null;
		}
	}

	protected void deleteItem(long itemId) {

	}

	protected void onSelectedItemDelete() {

	}

	protected void onAllItemDelete() {

	}

	@Override
	public void onResume() {
		super.onResume();

		// Add tips are shown only when no subclass empty message exists. mItemIds is rebuilt from
		// whatever adapter is current.
		if (getListEmptyMessage() == null) {
			initAddTips();
		}
		updateItemIds(mAdapter);
	}

	protected void initAddTips() {
		boolean fabHasShown = mFloatingActionButton != null && mFloatingActionButton.getVisibility() == View.VISIBLE;
		// The tip names the corner holding the add button: bottom-right while the floating button
		// is visible, top-right otherwise.
		String addTips = getString(R.string.add_tips, getString(fabHasShown ? R.string.right_bottom : R.string.right_top),
				getString(R.string.app_object_name));
		if (findViewById(R.id.add_tips) != null) {
			textView(R.id.add_tips).text(addTips).visibility(enableAddTips() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Menu item 511 toggles whether mCurrentSelectId is on the portal, and its label reflects
		// the current state; it appears only in personal mode when enablePortalMenu allows it.
		mCurrentSelectPos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		if (ActivityHelper.me().isPersonalMode()) {
			if (enablePortalMenu()) {
				menu.add(0, 511, 0, ActivityHelper.me().isToPortal(mCurrentSelectId) ? R.string.remove_from_portal : R.string.add_to_portal);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 511) {
			ActivityHelper.me().updateToPortal(mCurrentSelectId, !ActivityHelper.me().isToPortal(mCurrentSelectId));
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onClickContextMenu(int menu) {
		// Applies the same portal toggle as onContextItemSelected when item 511 is chosen through
		// this path.
		if (menu == 511) {
			ActivityHelper.me().updateToPortal(mCurrentSelectId, !ActivityHelper.me().isToPortal(mCurrentSelectId));
		} else {
			super.onClickContextMenu(menu);
		}
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		mCurrentSelectPos = position;
		saveLastVisiblePos();
	}

	public void onEventMainThread(RestoreListCurrentPositionEvent event) {
		if (checkEvent(event)) {
			// A position of -1 clears the remembered selected row once the event passes
			// checkEvent.
			this.mCurrentSelectPos = -1;
		}
	}

	public void requestDelete(final long id, final String name) {
	}

	/**
	 * The count update is requested and the selected id and name are cleared after the list
	 * reloads.
	 */
	public void onListItemDeleted() {
		refresh();
		ActivityHelper.me().requireUpdateCount(true);
		mCurrentSelectId = -1;
		mCurrentSelectName = null;
	}

	public void refresh() {
		// The first call creates and sets the adapter without rebuilding mItemIds; later calls
		// update the existing adapter, which rebuilds them.
		if (mAdapter == null) {
			mAdapter = createAdapter();
			if (mAdapter != null) {
				setListAdapter(mAdapter);
			}
		} else {
			updateAdapter();
		}
		super.refresh();
		afterRefresh();
	}

	protected void afterRefresh() {
		// The last visible position is restored only for a DragSortListView; the command bar is
		// updated in every case.
		if (getListView() instanceof DragSortListView) {
			restoreLastVisiblePos();
		}
		Utils.funcLog("TList", "ListActivityWrapper update command bar by afeterRefresh ");
		updateCommandBar();
	}
}
