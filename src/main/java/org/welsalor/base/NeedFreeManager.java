/*
 * Variant of NeedOffersManager that ignores the cost and calls onOffersGet immediately for every
 * request.
 */
package org.welsalor.base;

import android.content.Context;

public class NeedFreeManager extends NeedOffersManager {
	public NeedFreeManager(Params params) {
		super(params);
	}
	
	public void needOffers(Context context, int value, NeedOffersListener listener) {
		listener.onOffersGet();
	}
}
