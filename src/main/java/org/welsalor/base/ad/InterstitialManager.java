/*
 * Supplies the config names, default network order ("waps,gdt,admob") and type name that the base
 * manager uses to choose interstitial ad networks. It then forwards each interstitial query and
 * action to the strategy held in mCurrentAdsStrategy. onInit calls nextAdsStrategy, so a strategy
 * is chosen when the manager starts and before any of the forwarding methods run.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;

/**
 * 插屏广告管理
 */
public class InterstitialManager extends AbstractAdsManager {

    @Override
    protected String getAdsKeyConfigName() {
        return "inters_key";
    }

    @Override
    protected String getNetworkFlagConfigName() {
        return "inters_flag";
    }

    @Override
    protected String getDefaultConfigKeys() {
        return "waps,gdt,admob";
    }

    @Override
    protected String getAdsTypeName() {
        return "Inters";
    }

    /**
     * Plain substring test on the flag string: "video,inters" matches, and so would any flag that
     * merely contains "inters".
     */
    protected boolean isSupportNeedOffersMode() {
        return mNeedOffersFlag != null && mNeedOffersFlag.indexOf("inters") >= 0;
    }

    @Override
    protected void onInit(Context context) {
        nextAdsStrategy();
    }

    /**
     * Each of these delegates reads mCurrentAdsStrategy directly, so it gives answers for
     * whichever network is current at the moment of the call.
     */
    public boolean isFullScreenMode(Activity activity) {
        return mCurrentAdsStrategy.isIntersFullScreenMode(activity);
    }

    public boolean isFinishOnClick(Activity activity) {
        return mCurrentAdsStrategy.isFinishOnClickInters(activity);
    }

    public boolean isFinishOnClose(Activity activity) {
        return mCurrentAdsStrategy.isFinishOnIntersClose(activity);
    }

    public boolean isIntersClickable(Activity activity) {
        return mCurrentAdsStrategy.isIntersClickable(activity);
    }

    public void show(Activity activity) {
        mCurrentAdsStrategy.showInters(activity);
    }
    
    public boolean isIntersNeedShowInPlace(Activity activity) {
        return mCurrentAdsStrategy.isIntersNeedShowInPlace(activity);
    }
    
    public long getIntersDelayMillis(Activity activity) {
        return mCurrentAdsStrategy.getIntersDelayMillis(activity);
    }
    
    public void close(Activity activity) {
        mCurrentAdsStrategy.closeInters(activity);
    }
    
    public void setController(InterstitialController controller) {
        mCurrentAdsStrategy.setIntersController(controller);
    }
    
    /**
     * Decided purely by a marker interface on the current strategy; the activity argument is not
     * consulted.
     */
    public boolean isShowStatusUnknownable(Activity activity) {
        return mCurrentAdsStrategy instanceof InterstitialStrategy.IntersShowStatucUnknownable;
    }
    
    /**
     * Same marker test as above, using the click-status marker instead.
     */
    public boolean isClickStatusUnknownable(Activity activity) {
        return mCurrentAdsStrategy instanceof InterstitialStrategy.IntersClickStatucUnknownable;
    }

    public void loadInters(Activity activity) {
        mCurrentAdsStrategy.loadInters(activity);
    }
}
