/*
 * Keeps the app's own offer point balance in AdsDelegate storage and moves points earned on the
 * current network into it. A mock flag switches every operation to a separate mock balance and a
 * test activity. Reads sync before returning, so the local balance absorbs network-side points.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.welsalor.base.ActivityHelper;

/**
 * 激励广告管理
 */
public class RewardableOffersManager extends AbstractOffersManager {
    /**
     * Storage key for the real local balance.
     */
    public static final String MY_OFFER = "my_offers";
    /**
     * Storage key for the separate balance used while mock offers are enabled.
     */
    public static final String MOCK_OFFER = "mock_offer";

    @Override
    protected String getDefaultConfigKeys() {
        return "waps,baidu,youmi";
    }

    @Override
    protected String getAdsKeyConfigName() {
        return "rewardable_offers_key";
    }

    @Override
    protected String getAdsTypeName() {
        return "Rewardable_Offers";
    }
    
    protected boolean isSupportNeedOffersMode() {
        return mNeedOffersFlag != null && mNeedOffersFlag.indexOf("offers") >= 0;
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from mContext rather than
     * from the passed activity.
     */
    public void showOffers(Activity activity) {
        if (AdsDelegate.me().enableMockOffers()) {
            Intent intent = new Intent(mContext, ActivityHelper.me().getOffersTestActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            ActivityHelper.me().logEvent("show_reward_offers", "name", mCurrentAdsStrategy.getName());
            mCurrentAdsStrategy.showRewardOffers(activity);
        }
        
    }

    /**
     * In real mode, pending network points are pulled in first, so the returned total includes
     * them.
     */
    public int getOffers(Context context) {
        if (AdsDelegate.me().enableMockOffers()) {
            return AdsDelegate.me().getInt(MOCK_OFFER, 0);
        } else {
            syncOffers(context);
            return AdsDelegate.me().getInt(MY_OFFER, 0);
        }
        
    }
    /**
     * This transfers points from the network into local storage. For example, if the network
     * reports 30 and 50 are stored locally, 80 is stored, then 30 is spent on the network so the
     * same points are not added again. Zero or a negative value changes nothing.
     */
    private void syncOffers(Context context) {
        int awarded = mCurrentAdsStrategy.getOffers(context);
        if (awarded > 0) {
            int total = awarded + AdsDelegate.me().getInt(MY_OFFER, 0);
            AdsDelegate.me().putInt(MY_OFFER, total);
            mCurrentAdsStrategy.spendOffers(context, awarded);
        }
    }
    
    /**
     * Both branches floor the balance at zero, so spending 50 from 20 leaves 0 rather than -30.
     */
    public void spendOffers(Context context, int offers) {
        if (AdsDelegate.me().enableMockOffers()) {
            int total = AdsDelegate.me().getInt(MOCK_OFFER, 0);
            total -= offers;
            if (total < 0) {
                total = 0;
            }
            AdsDelegate.me().putInt(MOCK_OFFER, total);
        } else {
            int total = AdsDelegate.me().getInt(MY_OFFER, 0);
            total -= offers;
            if (total < 0) {
                total = 0;
            }
            AdsDelegate.me().putInt(MY_OFFER, total);
        }
        
    }
    /**
     * Adds to the local or mock balance only; the network-side balance is not touched.
     */
    public void awardOffers(Context context, int offers) {
        if (AdsDelegate.me().enableMockOffers()) {
            int total = AdsDelegate.me().getInt(MOCK_OFFER, 0);
            total += offers;
            AdsDelegate.me().putInt(MOCK_OFFER, total);
        } else {
            int total = AdsDelegate.me().getInt(MY_OFFER, 0);
            total += offers;
            AdsDelegate.me().putInt(MY_OFFER, total);
        }
    }
}
