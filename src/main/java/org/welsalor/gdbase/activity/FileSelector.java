/*
 * File or folder picker. A FileSelectorWrapper drives the list shown in the file_selector layout.
 * onCreate reads SELECTION_MODE from the launching intent and adds a text action bar item only for
 * MODE_DIR. A missing extra counts as MODE_FILE, so no item is added unless the caller asks for
 * folders.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.utils.FileSelectorWrapper;
import org.welsalor.gdbase.R;
import org.welsalor.gdbase.other.GDTextActionBarItem;

public class FileSelector extends BaseGDListActivity {
	@Override
	protected ListActivityWrapper createWrapper() {
		return new FileSelectorWrapper(this);
	}

	@Override
	public int createLayout() {
		return R.layout.file_selector;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Item 0 returns the current folder, so it is offered only when a folder is being chosen.
		if (getIntent().getIntExtra(FileSelectorWrapper.SELECTION_MODE, FileSelectorWrapper.MODE_FILE) == FileSelectorWrapper.MODE_DIR)
			addActionBarItem(getGDActionBar().newActionBarItem(GDTextActionBarItem.class).setContentDescription(R.string.select_dir));
	}
}
