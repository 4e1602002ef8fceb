/*
 * Manages rewarded video ads. It registers itself as listener on the current strategy, forwards
 * load, show and loaded checks, and records when a video was shown. The strategy is resolved on
 * every call, with the "gdt" network preferred.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import org.welsalor.base.Config;

/**
 * 激励视频广告管理
 */
public class RewardVideoManager extends AbstractAdsManager implements AbstractAdsStrategy.AdsListener {
    /**
     * Local setting that onShow writes with the current time in milliseconds.
     */
    private static final String SETTING_KEY_LAST_SHOW_DATE = "setting_full_screen_last_show_date";
    
    private WeakReference<Activity> mActivityRef;
    
    @Override
    protected String getAdsKeyConfigName() {
        return "reward_video_key";
    }

    @Override
    protected String getNetworkFlagConfigName() {
        return "reward_video_flag";
    }
    
    @Override
    protected String getDefaultConfigKeys() {
        return "gdt";
    }

    @Override
    protected String getAdsTypeName() {
        return "RewardVideo";
    }
    
    protected boolean isSupportNeedOffersMode() {
        return mNeedOffersFlag != null && mNeedOffersFlag.indexOf("video") >= 0;
    }
    
    /**
     * No strategy is picked here; currentAdsStrategy resolves one on each call instead.
     */
    @Override
    protected void onInit(Context context) {
    }
    
    /**
     * Removes any earlier registration of this manager before adding it again, then starts the
     * load, so the manager stays the listener for this load's callbacks.
     */
    public void loadAd(Activity activity) {
        currentAdsStrategy().unlisten(this);
        currentAdsStrategy().listen(this);
        currentAdsStrategy().loadRewardVideo(activity);
    }
    
    public void showAd(Activity activity)  {
        currentAdsStrategy().showRewardVideo(activity);
    }
    
    public boolean isVideoLoaded(Activity activity) {
        return currentAdsStrategy().isRewardVideoLoaded(activity);
    }
    
    /**
     * On every call this overwrites mCurrentAdsStrategy with the map entry for "gdt". It falls
     * back to the base choice only when no "gdt" strategy is registered.
     */
    @Override
    protected AbstractAdsStrategy currentAdsStrategy() {
        mCurrentAdsStrategy = (AbstractAdsStrategy) getStrategyMap().get("gdt");
        if (mCurrentAdsStrategy != null) {
            return mCurrentAdsStrategy;
        }
        return super.currentAdsStrategy();
    }
    
    public boolean isEnable(Context context) {
        return super.isEnable(context);
    }

    @Override
    public void onShow() {
        // Only the show callback does work; it stores System.currentTimeMillis under the last-show
        // key.
        Config.me().putLocalLong(SETTING_KEY_LAST_SHOW_DATE, System.currentTimeMillis());
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onGetData() {
    }

    @Override
    public void onComplete() {
    }

}
