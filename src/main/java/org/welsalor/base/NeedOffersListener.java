/*
 * Callback pair for offer requests; onCancel defaults to doing nothing.
 */
package org.welsalor.base;

public abstract class NeedOffersListener{
	public abstract void onOffersGet();
	public void onCancel() {
	}
}
