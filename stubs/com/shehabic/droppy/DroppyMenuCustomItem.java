// Stand-in for Droppy's com.shehabic.droppy.DroppyMenuCustomItem: a menu item drawn from a layout.
package com.shehabic.droppy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class DroppyMenuCustomItem {

	protected int id_2;
	protected String title;
	protected int icon;
	protected boolean isClickable;
	private final int mLayoutRes;

	public DroppyMenuCustomItem(int layoutRes) {
		mLayoutRes = layoutRes;
	}

	public View render(Context context) {
		return LayoutInflater.from(context).inflate(mLayoutRes, null);
	}
}
