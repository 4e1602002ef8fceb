/*
 * Declares a constructor that takes a Context and keeps no state.
 */
package org.welsalor.base.viewbuilder;

import android.content.Context;

public class ListViewConstructer {
	public ListViewConstructer(Context context) {
	}
}
