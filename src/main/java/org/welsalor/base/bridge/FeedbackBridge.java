/*
 * Declares setup with the Application, a listener-based fetch of the unread reply count, and
 * opening the feedback screen.
 */
package org.welsalor.base.bridge;

import android.app.Application;

import org.welsalor.base.util.OnFetchDataListener;

/**
 * An outside feedback service.
 */
public interface FeedbackBridge {
	void init(Application application);

	/**
	 * Delivers the number of unread replies as an Integer.
	 */
	void getUnreadCount(OnFetchDataListener listener);

	void open();
}
