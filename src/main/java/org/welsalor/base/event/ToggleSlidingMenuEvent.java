/*
 * A BaseEvent that adds an animate flag, set through a chainable setter returning this type.
 */
package org.welsalor.base.event;

public class ToggleSlidingMenuEvent extends BaseEvent {
	public boolean animate;
	
	public ToggleSlidingMenuEvent setAnimate(boolean animate) {
		this.animate = animate;
		return this;
	}
}
