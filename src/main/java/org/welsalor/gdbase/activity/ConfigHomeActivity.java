/*
 * Tab screen built on BaseGDTabActivity; createWrapper hands it a ConfigHomeActivityWrapper bound
 * to this activity.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.debug.ConfigHomeActivityWrapper;

public class ConfigHomeActivity extends BaseGDTabActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new ConfigHomeActivityWrapper(this);
	}
}
