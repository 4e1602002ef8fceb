/*
 * Help page screen. A HelpContentActivityWrapper fills the content, and onCreate adds one text
 * action bar item labelled with the feedback string, which the wrapper acts on.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.help.HelpContentActivityWrapper;
import org.welsalor.gdbase.R;
import org.welsalor.gdbase.other.GDTextActionBarItem;

public class HelpContentActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new HelpContentActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The action bar item is added after the base onCreate, and it is the first and only item,
		// so it gets index 0.
		super.onCreate(savedInstanceState);
		// Item 0 opens feedback in the wrapper.
		addActionBarItem(getGDActionBar().newActionBarItem(GDTextActionBarItem.class).setContentDescription(R.string.feedback));
	}
}
