/*
 * Declares the location module's app-start hook and a location lookup delivered through a
 * listener.
 */
package org.welsalor.base.bridge;

import android.content.Context;

import org.welsalor.base.util.OnFetchDataListener;

public interface LocationBridge {
	void onAppCreate(Context context);

	void getLocation(OnFetchDataListener listener);
}
