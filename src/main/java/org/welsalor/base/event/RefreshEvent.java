/*
 * A BaseEvent whose force flag is fixed once, by its only constructor.
 */
package org.welsalor.base.event;

public class RefreshEvent extends BaseEvent {
	public boolean force;
	
	public RefreshEvent(boolean force) {
		this.force = force;
	}
}
