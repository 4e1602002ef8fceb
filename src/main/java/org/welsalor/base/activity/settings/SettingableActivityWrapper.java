/*
 * Lays out preference-bound inputs in titled groups, and drops a group that got no inputs by the
 * time the next header starts.
 */
package org.welsalor.base.activity.settings;

import android.app.Activity;

import org.welsalor.base.activity.edit.InputableActivityWrapper;
import org.welsalor.base.viewbuilder.VC;

/**
 * A settings screen: inputs bound to preferences, in groups under section headers.
 */
public class SettingableActivityWrapper extends InputableActivityWrapper {
	// The number of inputs made before the current group.
	private int mGroupStart;

	public SettingableActivityWrapper(Activity activity) {
		super(activity);
	}

	/**
	 * A section title; the inputs created after it go in a new group below it. A group left
	 * empty above the title is dropped.
	 */
	protected void newHeader(int titleRes) {
		// mGroupStart holds the input count from when the current group began, so an equal count
		// means nothing was added since. This check must run before newGroup is called.
		if (mCurrentGroup != null && mInputList.size() == mGroupStart) {
			mContainer.removeView(mCurrentGroup);
		}
		VC.headTextView(getActivity(), titleRes, mContainer);
		newGroup();
		// Read after newGroup so the next header can compare against it. For example, with 3
		// inputs so far this stores 3, and a header reached while the count is still 3 removes
		// this group.
		mGroupStart = mInputList.size();
	}
}
