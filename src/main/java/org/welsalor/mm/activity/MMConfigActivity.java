/*
 * Reuses ConfigActivity's layout and lifecycle but supplies an MMConfigActivityWrapper in place of
 * the ConfigActivityWrapper.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.ConfigActivity;
import org.welsalor.mmw.activity.MMConfigActivityWrapper;

public class MMConfigActivity extends ConfigActivity {

	@Override
	protected ActivityWrapper createWrapper() {
		return new MMConfigActivityWrapper(this);
	}

}
