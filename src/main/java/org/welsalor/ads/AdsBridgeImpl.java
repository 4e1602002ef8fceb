/*
 * Exposes the ad module through the AdsBridge interface so that code holding only the bridge can
 * drive banners, interstitials, full-screen ads, offer balances and activity lifecycle hooks.
 * Every method but one hands its arguments unchanged to AdsDelegate.me() and returns that call's
 * result. Because the delegate is fetched on every call, the adapter keeps no state of its own,
 * and several instances behave identically.
 */
package org.welsalor.ads;

import android.app.Activity;
import android.content.Context;

import org.welsalor.base.ad.AdsDelegate;
import org.welsalor.base.bridge.AdsBridge;

/**
 * Adapter that satisfies AdsBridge by forwarding every call to the AdsDelegate singleton, so
 * callers that see only the bridge interface reach the ad logic without depending on
 * org.welsalor.base.ad directly.
 */
public class AdsBridgeImpl implements AdsBridge {
    /**
     * Passes the context straight through, so whether the application context or another context
     * arrives is up to the caller.
     */
    @Override
    public void init(Context application) {
        AdsDelegate.me().init(application);
    }

    @Override
    public boolean isHideBanner() {
        return AdsDelegate.me().isHideBanner();
    }

    @Override
    public void setHideBanner(boolean hideBanner) {
        AdsDelegate.me().setHideBanner(hideBanner);
    }

    @Override
    public void onAppCreate(Context app) {
        AdsDelegate.me().onAppCreate(app);
    }

    @Override
    public boolean canHandleBanner(Activity activity) {
        return AdsDelegate.me().canHandleBanner(activity);
    }

    @Override
    public boolean isBannerShowSuccess(Activity activity) {
        return AdsDelegate.me().isBannerShowSuccess(activity);
    }

    /**
     * Returns the delegate's current offer balance; NeedOffersActivity compares this same value
     * against the amount it was asked to reach.
     */
    @Override
    public int getOffers(Context context) {
        return AdsDelegate.me().getOffers(context);
    }

    @Override
    public boolean isShowOffers(Activity activity) {
        return AdsDelegate.me().isShowOffers(activity);
    }

    @Override
    public boolean isShowFullScreen(Activity activity) {
        return AdsDelegate.me().isShowFullScreen(activity);
    }

    /**
     * All three arguments are forwarded in order without checks, so a null dataUpdateCount reaches
     * the delegate as is.
     */
    @Override
    public void onActivityCreate(Activity activity, boolean restartForMenu, String dataUpdateCount) {
        AdsDelegate.me().onActivityCreate( activity,  restartForMenu,  dataUpdateCount);
    }

    @Override
    public void onActivityDestroy(Activity activity, boolean toBackground) {
        AdsDelegate.me().onActivityDestroy(activity, toBackground);
    }

    @Override
    public void onActivityResume(Activity activity, boolean toForeground) {
        AdsDelegate.me().onActivityResume(activity, toForeground);
    }

    @Override
    public void onActivityStop(Activity activity, boolean toForeground) {
        AdsDelegate.me().onActivityStop(activity, toForeground);
    }

    @Override
    public void onActivityRestart(Activity activity, boolean firstStart) {
        AdsDelegate.me().onActivityRestart(activity, firstStart);
    }

    @Override
    public void showRewardlessOffers(Activity activity) {
        AdsDelegate.me().showRewardlessOffers(activity);
    }

    @Override
    public void onSlidingMenuClosed(Activity activity, boolean firstTime) {
        AdsDelegate.me().onSlidingMenuClosed(activity, firstTime);
    }

    @Override
    public void onSlidingMenuOpened(Activity activity, boolean firstTime) {
        AdsDelegate.me().onSlidingMenuOpened(activity, firstTime);
    }

    /**
     * Unlike the other methods, this answers locally with the screen in this package that asks the
     * user to earn offers, so callers can start it without referring to the class directly.
     */
    @Override
    public Class getNeedOffersActivityClass() {
        return NeedOffersActivity.class;
    }

    /**
     * Spending and awarding both go to the delegate, which owns the balance; this layer neither
     * validates nor clamps the amount.
     */
    @Override
    public void spendOffers(Context applicationContext, int amount) {
        AdsDelegate.me().spendOffers(applicationContext, amount);
    }

    @Override
    public void awardOffers(Context context, int amount) {
        AdsDelegate.me().awardOffers(context, amount);
    }

    @Override
    public boolean isNeedOffersModeEnabled(Context applicationContext) {
        return AdsDelegate.me().isNeedOffersModeEnabled(applicationContext);
    }

    @Override
    public boolean isIntersReady(Activity activity) {
        return AdsDelegate.me().isIntersReady(activity);
    }

    @Override
    public boolean isIntersNeedShowInPlace(Activity activity) {
        return AdsDelegate.me().isIntersNeedShowInPlace(activity);
    }

    @Override
    public void loadInters(Activity activity) {
        AdsDelegate.me().loadInters(activity);
    }

    @Override
    public void handleBanner(Activity activity, String place) {
        AdsDelegate.me().handleBanner(activity, place);
    }

    @Override
    public void handleFullScreen(Activity activity) {
        AdsDelegate.me().handleFullScreen(activity);
    }

    @Override
    public boolean isFullScreenNeedPreLoad(Context context) {
        return AdsDelegate.me().isFullScreenNeedPreLoad(context);
    }

    @Override
    public void log(String msg) {
        AdsDelegate.me().log(msg);
    }

    @Override
    public void onAgreeLicense(Context applicationContext) {
        AdsDelegate.me().onAgreeLicense(applicationContext);
    }
}
