/*
 * List activity whose createWrapper hook hands TemplateListActivity a new
 * AppBackupListActivityWrapper bound to this activity.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.others.AppBackupListActivityWrapper;

public class AppBackupListActivity extends TemplateListActivity {

	@Override
	protected ListActivityWrapper createWrapper() {
		return new AppBackupListActivityWrapper(this);
	}
}
