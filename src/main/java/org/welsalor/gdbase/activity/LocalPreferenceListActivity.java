/*
 * Template list screen whose rows and actions come from a LocalPreferenceListActivityWrapper.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.debug.LocalPreferenceListActivityWrapper;

public class LocalPreferenceListActivity extends TemplateListActivity {
	@Override
	protected ListActivityWrapper createWrapper() {
		return new LocalPreferenceListActivityWrapper(this);
	}
}
