/*
 * Backup list activity: ActivityHelper supplies its wrapper, onCreate adds two text action bar
 * items, and an empty list shows the no_backup message.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.gdbase.R;
import org.welsalor.gdbase.other.GDTextActionBarItem;

public class BackupListActivity extends BaseGDListActivity {
	
	@Override
	protected ListActivityWrapper createWrapper() {
		return ActivityHelper.me().getBackupListActivityWrapper(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added only after the inherited onCreate has run, load backup first and locate backup
		// second; each item gets just a content description.
		addActionBarItem(getGDActionBar().newActionBarItem(GDTextActionBarItem.class)
				.setContentDescription(R.string.load_backup));
		addActionBarItem(getGDActionBar().newActionBarItem(GDTextActionBarItem.class)
				.setContentDescription(R.string.locate_backup));
	}

	@Override
	public CharSequence getListEmptyMessage() {
		return getString(R.string.no_backup);
	}

}
