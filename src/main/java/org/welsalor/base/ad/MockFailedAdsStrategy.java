/*
 * Test strategy named FAILED_ADS under key "baidu" that always reports itself available. It lets
 * the parent add a banner, then at once reports failure.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class MockFailedAdsStrategy extends AbstractAdsStrategy {
    public MockFailedAdsStrategy() {
    }

    @Override
    public void onInit(Context context) {
    }

    @Override
    public String getName() {
        return "FAILED_ADS";
    }
    
    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    public String getKey() {
        return "baidu";
    }

    /**
     * The failure id is the activity's hashCode as a string, so it matches the id of that same
     * activity instance.
     */
    @Override
    public void addBannerToParentView(Activity activity, ViewGroup vg) {
        super.addBannerToParentView(activity, vg);
        notifyFailed(String.valueOf(activity.hashCode()));
    }

}
