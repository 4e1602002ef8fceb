/*
 * Gives the base updater the three memo widget providers to refresh and sends widget requests to
 * the memo details activity class.
 */
package org.welsalor.mmw.other;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.other.BaseWidgetUpdater;

public class MMWWidgetUpdater extends BaseWidgetUpdater {
	@Override
	protected Class[] getWidgetClass() {
		return new Class[]{MemoWidget.class, MemoWidget2.class, MemoWidget3.class};
	}

	@Override
	protected Class getWidgetRequestDispatcherClass() {
		return ActivityHelper.me().getMemoDetailsActivityClass();
	}
}
