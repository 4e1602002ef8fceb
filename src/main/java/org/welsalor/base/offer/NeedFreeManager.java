/*
 * Offer gate that grants every request at once, skipping all checks and costs.
 */
package org.welsalor.base.offer;

import android.content.Context;

public class NeedFreeManager extends NeedOffersManager {
	public NeedFreeManager(Params params) {
		super(params);
	}

	@Override
	public void needOffers(Context context, int num, NeedOffersListener listener) {
		listener.onOffersGet();
	}
}
