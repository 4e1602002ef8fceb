package org.welsalor.mmw.other;

import org.welsalor.base.other.BaseWidgetUpdater;
import org.welsalor.mmbase.MMBaseWidget;

/**
 * Home-screen widget provider that refreshes through an MMWWidgetUpdater.
 */
public class MemoWidget extends MMBaseWidget{

	@Override
	protected BaseWidgetUpdater createUpdater() {
		return new MMWWidgetUpdater();
	}

}
