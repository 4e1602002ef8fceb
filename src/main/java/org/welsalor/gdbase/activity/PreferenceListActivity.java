/*
 * Template list screen whose rows come from a PreferenceListActivityWrapper.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.debug.PreferenceListActivityWrapper;

public class PreferenceListActivity extends TemplateListActivity {
	@Override
	protected ListActivityWrapper createWrapper() {
		return new PreferenceListActivityWrapper(this);
	}
}
