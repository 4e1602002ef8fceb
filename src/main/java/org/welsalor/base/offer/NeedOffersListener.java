/*
 * Callback pair for offer requests; onCancel defaults to doing nothing.
 */
package org.welsalor.base.offer;

abstract public class NeedOffersListener {
	abstract public void onOffersGet();
	public void onCancel() {
		
	}
}
