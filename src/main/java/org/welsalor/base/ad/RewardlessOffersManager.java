/*
 * Variant for offer walls without rewards. It uses its own config name and defaults, gathers
 * network keys from both the rewardable and the rewardless config, and shows rewardless walls.
 */
package org.welsalor.base.ad;

import android.app.Activity;

import org.welsalor.base.ActivityHelper;

/**
 * 积分墙广告管理
 */
public class RewardlessOffersManager extends RewardableOffersManager {
    
    @Override
    protected String getDefaultConfigKeys() {
        return "waps,gdt";
    }

    @Override
    protected String getAdsKeyConfigName() {
        return "rewardless_offers_key";
    }

    @Override
    protected String getAdsTypeName() {
        return "Rewardless_Offers";
    }

    /**
     * Keys from the rewardable config (defaults "waps,baidu,youmi") are added first, then the
     * rewardless ones (defaults "waps,gdt").
     */
    @Override
    protected void fetchAdsKeys() {
        mAdsKeys.addAll(fetchAdsKeys(super.getAdsKeyConfigName(), super.getDefaultConfigKeys()));
        mAdsKeys.addAll(fetchAdsKeys(getAdsKeyConfigName(), getDefaultConfigKeys()));
    }

    /**
     * Unlike the parent, there is no mock branch: it always logs an event and shows the current
     * network's rewardless wall.
     */
    @Override
    public void showOffers(Activity activity) {
        ActivityHelper.me().logEvent("show_rewardless_offers", "name", mCurrentAdsStrategy.getName());
        mCurrentAdsStrategy.showRewardlessOffers(activity);
    }
}
