/*
 * A BaseEvent holding success and silent flags, both set by the constructor and read-only
 * afterwards through their getters.
 */
package org.welsalor.base.event;

public class SyncFinishEvent extends BaseEvent {
	private boolean success;
	private boolean silent;
	
	public boolean isSilent() {
		return silent;
	}

	public boolean isSuccess() {
		return success;
	}

	public SyncFinishEvent (boolean success, boolean silent) {
		this.success = success;
		this.silent = silent;
	}
}
