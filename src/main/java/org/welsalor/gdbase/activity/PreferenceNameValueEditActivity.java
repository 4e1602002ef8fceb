/*
 * Edit screen for a preference name and value pair, driven by
 * PreferenceNameValueEditActivityWrapper.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.debug.PreferenceNameValueEditActivityWrapper;

public class PreferenceNameValueEditActivity extends EditableActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new PreferenceNameValueEditActivityWrapper(this);
	}
}
