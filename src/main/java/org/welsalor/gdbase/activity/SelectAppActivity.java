/*
 * Ties the shared app-picking list logic to this screen by returning SelectAppActivityWrapper. The
 * layout and action-bar handling come from TemplateListActivity.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.utils.SelectAppActivityWrapper;

public class SelectAppActivity extends TemplateListActivity {
	@Override
	protected ListActivityWrapper createWrapper() {
		return new SelectAppActivityWrapper(this);
	}
}
