/*
 * Hosts the background-image picker. SelectBkImageActivityWrapper holds the behaviour,
 * initContentView supplies the select_bk_image layout, and SubmitableActivity adds the submit item
 * to the action bar.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.utils.SelectBkImageActivityWrapper;
import org.welsalor.gdbase.R;

public class SelectBkImageActivity extends SubmitableActivity {

	@Override
	protected ActivityWrapper createWrapper() {
		return new SelectBkImageActivityWrapper(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initContentView() {
		setActionBarContentView(R.layout.select_bk_image);
	}


}
