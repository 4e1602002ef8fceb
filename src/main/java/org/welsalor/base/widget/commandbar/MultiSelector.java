/*
 * Process-wide singleton that tracks which item ids are selected out of the full list given by
 * initAllItem. Any select or unselect that goes through posts an UpdateCommandBarEvent, so
 * listeners can refresh the command bar. Commands such as delete query it directly through me().
 */
package org.welsalor.base.widget.commandbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.event.UpdateCommandBarEvent;

public class MultiSelector {
	
	private static MultiSelector instance;

	private List<Long> mSelectedItems = new ArrayList<>();
	private List<Long> mAllItems = new ArrayList<>();
	
	private MultiSelector() {
		
	}
	
	public static MultiSelector me() {
		if (instance == null) {
			instance = new MultiSelector();
		}
		return instance;
	}
	
	/**
	 * Already selected ids are skipped without an event, so the list never holds duplicates.
	 */
	public void select(long id) {
		if (isSelected(id)) {
			return;
		}
		mSelectedItems.add(id);
		notifySelectionChanged();
	}
	
	public void select(long id, boolean selected) {
		if (selected) {
			select(id);
		} else {
			this.unselect(id);
		}
	}
	
	public void toggle(long id) {
		if (isSelected(id)) {
			unselect(id);
		} else {
			select(id);
		}
	}
	
	public void select(List<Long> ids) {
		for (Long id : ids) {
			select(id);
		}
	}

	/**
	 * The event is posted even when the id was not selected.
	 */
	public void unselect(long id) {
		mSelectedItems.remove(id);
		notifySelectionChanged();
	}
	
	public void unselectAll() {
		mSelectedItems.clear();
		notifySelectionChanged();
	}
	
	public void selectAll() {
		for (long id : mAllItems) {
			select(id);
		}
	}
	
	public void toggleSelectAll() {
		if (isAllSelected()) {
			unselectAll();
		} else {
			selectAll();
		}
	}

	public boolean isSelected(long id) {
		return mSelectedItems.contains(id);
	}
	
	/**
	 * An empty or unset item list counts as all selected, so toggleSelectAll then unselects.
	 */
	public boolean isAllSelected() {
		for (long id : mAllItems) {
			if (!isSelected(id)) {
				return false;
			}
		}
		return true;
	}
	
	public boolean hasSelected() {
		return mSelectedItems.size() > 0;
	}
	
	public void initAllItem(List<Long> items) {
		// Keeps the caller's list itself, so later changes to it affect selectAll.
		mAllItems = items;
	}
	
	public List<Long> getSelectedItems() {
		return Collections.unmodifiableList(mSelectedItems);
	}
	
	public void reset() {
		// Clears silently, without posting an update event.
		mSelectedItems.clear();
	}

	private void notifySelectionChanged() {
		ActivityHelper.me().postEvent(new UpdateCommandBarEvent());
	}
}
