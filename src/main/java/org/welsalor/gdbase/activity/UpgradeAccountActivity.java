/*
 * Account-upgrade screen. UpgradeAccountActivityWrapper supplies the behaviour, and onCreate puts
 * the upgrade_account layout into the action-bar content area once the base onCreate has run.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.common.UpgradeAccountActivityWrapper;
import org.welsalor.gdbase.R;

public class UpgradeAccountActivity extends BaseGDActivity {
    @Override
    protected ActivityWrapper createWrapper() {
        return new UpgradeAccountActivityWrapper(this);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);     
        setActionBarContentView(R.layout.upgrade_account);
	}
}
