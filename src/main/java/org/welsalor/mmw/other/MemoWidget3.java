package org.welsalor.mmw.other;

import org.welsalor.base.other.BaseWidgetUpdater;
import org.welsalor.mmbase.MMBaseWidget;

/**
 * Third widget variant; it uses the same MMWWidgetUpdater as the others.
 */
public class MemoWidget3 extends MMBaseWidget{

	@Override
	protected BaseWidgetUpdater createUpdater() {
		return new MMWWidgetUpdater();
	}

}
