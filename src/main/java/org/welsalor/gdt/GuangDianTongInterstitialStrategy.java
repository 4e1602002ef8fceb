/*
 * Interstitial strategy for GDT. It reports interstitials as shown in place and as clickable, and
 * its load runs the base loadInters before a local initInters step.
 */
package org.welsalor.gdt;

import android.app.Activity;
import android.content.Context;

public class GuangDianTongInterstitialStrategy extends AbstractGuangDianTongAdsStrategy {

    public GuangDianTongInterstitialStrategy(String appId, String adsId) {
        super(appId, adsId);
    }

    @Override
    public boolean isIntersNeedShowInPlace(Activity activity) {
        return true;
    }

    @Override
    public void loadInters(Context context) {
        super.loadInters(context);
        // The base loadInters runs first, then the local init step for the same context.
        initInters(context);
    }

    @Override
    public boolean isIntersClickable(Activity activity) {
        return true;
    }

    @Override
    public void showInters(Activity activity) {
    }

    @Override
    public void closeInters(Activity activity) {
        super.closeInters(activity);
    }

    private void initInters(Context context) {
    }
}
