/*
 * SegmentedHost reads every title once in setAdapter and asks for a segment's view anew each time
 * that segment is shown.
 */
package org.welsalor.base.widget.segmentbar;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a SegmentedHost: one title and one content view per segment.
 */
public abstract class SegmentedAdapter {

	public abstract View getView(int index, ViewGroup parent);

	public abstract int getCount();

	public abstract CharSequence getSegmentTitle(int index);
}
