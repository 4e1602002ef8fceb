/*
 * Load, show and loaded-check operations for a rewarded video network.
 */
package org.welsalor.base.ad;

import android.app.Activity;

public interface RewardVideoStrategy {
    public void loadRewardVideo(Activity activity);
    public void showRewardVideo(Activity activity);
    public boolean isRewardVideoLoaded(Activity activity);
}
