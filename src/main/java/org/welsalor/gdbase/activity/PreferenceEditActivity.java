/*
 * Edit screen for a single preference, with the inputs and the save step coming from
 * PreferenceEditActivityWrapper.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.debug.PreferenceEditActivityWrapper;

public class PreferenceEditActivity extends EditableActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new PreferenceEditActivityWrapper(this);
	}
}
