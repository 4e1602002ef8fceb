/*
 * Builder for Button views on top of the text-view builder; a null button is replaced by a new
 * Button.
 */
package org.welsalor.base.viewbuilder;

import android.widget.Button;

public class ButtonBuilder extends TextViewBuilder {
	public ButtonBuilder(Button button) {
		super(button);
	}
	
	public ButtonBuilder(Button button, boolean gen) {
		super(button, gen);
	}
	
	@Override
	protected Class getViewClass() {
		return Button.class;
	}
}
