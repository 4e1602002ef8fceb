/*
 * Adds a text submit button to the action bar of input screens whose wrapper is a
 * SubmitableActivityWrapper. Every action-bar click is passed to the wrapper by its position.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import greendroid.widget.ActionBarItem;

import org.welsalor.base.activity.edit.SubmitableActivityWrapper;
import org.welsalor.gdbase.other.GDTextActionBarItem;

public class SubmitableActivity extends InputableActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The button is left out only when the intent carries "_read_only_" set to true; a missing
		// intent or a missing extra counts as editable. The label comes from the wrapper's
		// getSubmitText.
		if ((getIntent() == null || !getIntent().getBooleanExtra("_read_only_", false)) && mWrapper instanceof SubmitableActivityWrapper)
			addActionBarItem(getGDActionBar().newActionBarItem(GDTextActionBarItem.class).setContentDescription(((SubmitableActivityWrapper) mWrapper).getSubmitText()));
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int itemPosition) {
		mWrapper.onActionBarItemClicked(itemPosition);
		// Returning true marks the click as handled here.
		return true;
	}
}
