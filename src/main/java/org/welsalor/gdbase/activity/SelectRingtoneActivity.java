/*
 * Ringtone picker built on SubmitableActivity: a SelectRingtoneActivityWrapper drives it, and
 * initContentView supplies the select_ringtone layout.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.utils.SelectRingtoneActivityWrapper;
import org.welsalor.gdbase.R;

public class SelectRingtoneActivity extends SubmitableActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new SelectRingtoneActivityWrapper(this);
	}

	@Override
	protected void initContentView() {
		// The wrapper looks up its views in onCreate, so the layout goes in before it runs.
		setActionBarContentView(R.layout.select_ringtone);
	}
}
