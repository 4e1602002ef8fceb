/*
 * Callback that reports a selected segment action as an int.
 */
package org.welsalor.base.activity.base;

public interface OnSelectSegmentListener {
	void onSelectSegement(int action);
}
