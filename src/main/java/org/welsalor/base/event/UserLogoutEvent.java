/*
 * A BaseEvent subclass adding no fields; only its type distinguishes it.
 */
package org.welsalor.base.event;

public class UserLogoutEvent extends BaseEvent {
	
}
