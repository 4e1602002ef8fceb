/*
 * Offer-wall strategy for GDT; it overrides showRewardlessOffers with an empty body, which
 * replaces the base behaviour for that call.
 */
package org.welsalor.gdt;

import android.app.Activity;

public class GuangDianTongOfferStrategy extends AbstractGuangDianTongAdsStrategy {
    public GuangDianTongOfferStrategy(String appId, String adsId) {
        super(appId, adsId);
    }

    @Override
    public void showRewardlessOffers(Activity activity) {
    }
}
