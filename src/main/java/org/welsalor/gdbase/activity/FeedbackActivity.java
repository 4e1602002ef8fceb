/*
 * Feedback list screen: a FeedbackActivityWrapper drives the list, and createLayout swaps in the
 * feedback layout instead of the base list layout.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.others.FeedbackActivityWrapper;
import org.welsalor.gdbase.R;

public class FeedbackActivity extends BaseGDListActivity {
	@Override
	protected ListActivityWrapper createWrapper() {
		return new FeedbackActivityWrapper(this);
	}

	@Override
	public int createLayout() {
		// The list with its footer and the bottom input the wrapper fills.
		return R.layout.feedback;
	}
}
