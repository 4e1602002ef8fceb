/*
 * Contact-picking list screen. Its logic comes from SelectContactsActivityWrapper, and its layout
 * and action-bar handling come from TemplateListActivity.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.utils.SelectContactsActivityWrapper;

public class SelectContactsActivity extends TemplateListActivity {
	@Override
	protected ListActivityWrapper createWrapper() {
		return new SelectContactsActivityWrapper(this);
	}
}
