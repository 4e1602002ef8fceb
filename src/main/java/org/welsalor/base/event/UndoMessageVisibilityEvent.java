/*
 * Its private visible field hides the inherited public one. So setVisible, which overrides the
 * base setter, and setInvisible change only this flag, and isVisible reads it.
 */
package org.welsalor.base.event;

public class UndoMessageVisibilityEvent extends BaseEvent {
	private boolean visible;
	
	public UndoMessageVisibilityEvent setVisible() {
		this.visible = true;
		return this;
	}
	
	public UndoMessageVisibilityEvent setInvisible () {
		this.visible = false;
		return this;
	}

	public boolean isVisible() {
		return visible;
	}
}
