/*
 * Donate screen: a DonateActivityWrapper is attached, and onCreate puts the donate layout into the
 * action bar's content area.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.common.DonateActivityWrapper;
import org.welsalor.gdbase.R;

public class DonateActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new DonateActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set only after the base onCreate has run.
		setActionBarContentView(R.layout.donate);
	}
}
