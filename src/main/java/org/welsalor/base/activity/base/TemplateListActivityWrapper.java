package org.welsalor.base.activity.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.adapter.BaseListAdapter;
import org.welsalor.base.adapter.SimpleTemplateListener;
import org.welsalor.base.adapter.TemplateCursorAdapter;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.adapter.TemplateListAdapter;
import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.other.TemplateList;
import org.welsalor.base.widget.commandbar.MultiSelector;

/**
 * A list whose rows are drawn by a TemplateHandler from getDataCursor() or getDataList(). The
 * action bar holds Add (supportAdd) and, for batch delete, Edit, which switches to selection
 * with a Finish item; the long-press menu offers edit, rename and delete as supported.
 */
public class TemplateListActivityWrapper extends ListActivityWrapper {
	private static final int MENU_EDIT = 601;
	private static final int MENU_RENAME = 602;
	private static final int MENU_DELETE = 603;
	private static final int MENU_NEW = 604;
	private static final int MENU_FILTER = 605;

	public TemplateHandler mTemplateHandler;
	protected int mCurrentPos = -1;
	protected long mCurrentId = -1;
	protected Object mCurrentSelectItem;
	protected String mCurrentTitle;
	// Whether the list loads itself when the screen is created.
	protected boolean mNeedRefresh = true;

	private boolean mEditing;
	private List mFullList;

	public TemplateListActivityWrapper(Activity activity) {
		super(activity);
	}

	protected TemplateHandler createTemplateHandler() {
		return new TemplateHandler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTemplateHandler = createTemplateHandler().setTemplateListener(new SimpleTemplateListener() {
			@Override
			public boolean isItemSelected(Object data) {
				return MultiSelector.me().isSelected(mTemplateHandler.getId(data));
			}

			@Override
			public void selectItem(Object data, boolean isSelect) {
				MultiSelector.me().select(mTemplateHandler.getId(data), isSelect);
			}

			@Override
			public void requestDelete(long id, String tag) {
				mCurrentId = id;
				mCurrentTitle = tag;
				TemplateListActivityWrapper.this.requestDelete();
			}
		});
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (getListView() instanceof DragSortListView && mTemplateHandler.supportDrag()) {
			((DragSortListView) getListView()).setDropListener(new DragSortListView.DropListener() {
				@Override
				public void drop(int from, int to) {
					if (from != to) {
						updateItemPos(mTemplateHandler.getId(getListAdapter().getItem(from)), from, to);
						refresh();
					}
				}
			});
		}
		showNormalMenus();
		if (mNeedRefresh) {
			refresh();
		} else {
			finishRefreshed();
		}
	}

	@Override
	protected void finishRefreshed() {
		super.finishRefreshed();
		mNeedRefresh = false;
		mFullList = null;
	}

	@Override
	protected BaseAdapter createAdapter() {
		Cursor cursor = getManagedDataCursor();
		if (cursor != null) {
			return new TemplateCursorAdapter(getActivity(), cursor, mTemplateHandler);
		}
		List list = getDataList();
		if (list != null) {
			return new TemplateListAdapter(list, mTemplateHandler, getActivity());
		}
		return null;
	}

	@Override
	public long getItemId(Object object) {
		return mTemplateHandler.getId(object);
	}

	@Override
	public String getItemText(Object object) {
		TemplateItem item = mTemplateHandler.getTopLeft(object);
		return item != null ? item.text : null;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (isMultiSelectMode()) {
			MultiSelector.me().toggle(mTemplateHandler.getId(getListAdapter().getItem(position)));
			mAdapter.notifyDataSetChanged();
		} else {
			handleListItemClick(l, v, position, id);
		}
	}

	/**
	 * Makes the row at position the current one.
	 */
	protected void handleListItemClick(ListView l, View v, int position, long id) {
		selectCurrent(position);
	}

	private void selectCurrent(int position) {
		mCurrentPos = position;
		mCurrentSelectItem = getListAdapter().getItem(position);
		mCurrentId = mTemplateHandler.getId(mCurrentSelectItem);
		mCurrentTitle = getItemText(mCurrentSelectItem);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		selectCurrent(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		if (supportEdit()) {
			menu.add(0, MENU_EDIT, 0, R.string.edit);
		}
		if (supportRename()) {
			menu.add(0, MENU_RENAME, 0, R.string.rename);
		}
		if (mTemplateHandler.supportDelete()) {
			menu.add(0, MENU_DELETE, 0, R.string.delete);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_EDIT:
			requestEdit();
			return true;
		case MENU_RENAME:
			requestRename();
			return true;
		case MENU_DELETE:
			requestDelete();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (supportAdd() && getMenuNewLabel() != 0) {
			menu.add(0, MENU_NEW, 0, getMenuNewLabel());
		}
		if (supportFilter()) {
			menu.add(0, MENU_FILTER, 0, R.string.search);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_NEW) {
			requestAddItem();
			return true;
		}
		if (item.getItemId() == MENU_FILTER) {
			ActivityHelper.me().showSingleTextInputDialog(getActivity(), getString(R.string.search), null, new ActivityHelper.OnSingleTextInputListener() {
				@Override
				public void onFinishInput(String text) {
					filter(text);
				}
			});
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows only the rows whose text holds the word (any case); an empty word shows them all
	 * again.
	 */
	private void filter(String word) {
		if (!(mAdapter instanceof BaseListAdapter)) {
			return;
		}
		if (mFullList == null) {
			mFullList = new ArrayList(((BaseListAdapter) mAdapter).getList());
		}
		List result = new ArrayList();
		for (Object o : mFullList) {
			String text = getItemText(o);
			if (TextUtils.isEmpty(word) || (text != null && text.toLowerCase().contains(word.toLowerCase()))) {
				result.add(o);
			}
		}
		((BaseListAdapter) mAdapter).updateList(result);
	}

	/**
	 * Action items: Add (when supported) first, then Edit for batch delete; while editing only
	 * Finish, at 0.
	 */
	@Override
	public void onActionBarItemClicked(int position) {
		if (mEditing) {
			exitMultiSelectMode();
		} else if (supportAdd() && position == 0) {
			requestAddItem();
		} else if (mTemplateHandler.supportBatchDelete() && position == (supportAdd() ? 1 : 0)) {
			hideNormalMenus();
			templateList().showFinishMenu();
			mEditing = true;
			enterMultiSelectMode();
		} else {
			super.onActionBarItemClicked(position);
		}
	}

	private TemplateList templateList() {
		return (TemplateList) getActivity();
	}

	private void showNormalMenus() {
		if (getActivity() instanceof TemplateList) {
			if (supportAdd()) {
				templateList().showAddMenu();
			}
			if (mTemplateHandler.supportBatchDelete()) {
				templateList().showEditMenu();
			}
		}
	}

	private void hideNormalMenus() {
		if (supportAdd()) {
			templateList().hideAddMenu();
		}
		templateList().hideEditMenu();
	}

	@Override
	protected void enterMultiSelectMode() {
		mTemplateHandler.setShowChecker(true);
		super.enterMultiSelectMode();
	}

	@Override
	protected void exitMultiSelectMode() {
		mTemplateHandler.setShowChecker(false);
		if (mEditing) {
			mEditing = false;
			templateList().hideFinishMenu();
			showNormalMenus();
		}
		super.exitMultiSelectMode();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	protected void requestAddItem() {
	}

	protected void requestEdit() {
	}

	protected void requestRename() {
	}

	/**
	 * Asks, then deletes the current row (mCurrentId) and reloads.
	 */
	protected void requestDelete() {
		showYesNoDialog(getString(R.string.msg_delete, mCurrentTitle), true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteItem(mCurrentId);
				onListItemDeleted();
			}
		});
	}

	protected int getMenuNewLabel() {
		return 0;
	}

	public boolean supportAdd() {
		return true;
	}

	public boolean supportEdit() {
		return false;
	}

	public boolean supportFilter() {
		return false;
	}

	protected boolean supportRename() {
		return false;
	}

	protected void updateItemPos(long id, int fromPos, int toPos) {
	}
}
