/*
 * Shows an AdMob app-open ad as a full-screen ad and caches at most one loaded ad in appOpenAd;
 * isAvailable only checks that it is non-null. If no ad is cached, showFullScreen starts a load,
 * sets mShowAfterLoad and arms a 3000 ms load timeout (message 0), and the load callback then
 * shows the ad. Showing arms a 3000 ms show timeout (message 1), which the shown and failed
 * callbacks cancel. Dismissal or a show failure clears the cache and starts a new load. The flags
 * isLoadingAd and isShowingAd keep loads and shows from overlapping.
 */
package org.welsalor.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.lang.ref.WeakReference;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.ad.AdsDelegate;
import org.welsalor.base.ad.FullScreenManager;

public class AdmobFullScreenStrategy extends AdmobAbstractStrategy implements FullScreenManager.NeedPreloadFullScreenAdAware {
    private AppOpenAd appOpenAd = null;
    private String mAdUnit;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    private boolean mShowAfterLoad;
    private WeakReference mActivityRef;


    // what 0: load timeout, what 1: show timeout
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdsDelegate.me().log("Handle admob message:" + msg.what);
            // A load timeout only clears mShowAfterLoad and reports failure. isLoadingAd stays
            // true, so a late success just caches the ad without showing it.
            if( msg.what == 0 ) {
                AdsDelegate.me().log("Admob load timeout");
                mShowAfterLoad = false;
                notifyFailed();
            } else if( msg.what == 1 ) {
                AdsDelegate.me().log("Admob show timeout");
                notifyClose();
            }
        }
    };

    public AdmobFullScreenStrategy(String adUnit) {
        mAdUnit = adUnit;
    }

    @Override
    public boolean isAvailable(Context context) {
        return appOpenAd != null;
    }

    @Override
    public void onAppCreate(Context context) {
        super.onAppCreate(context);
        // Preloading happens only after license agreement, and then only on Google Play or when
        // this is the sole full-screen strategy. For example, with two strategies and no Play
        // build, nothing loads until the first show.
        if( Config.me().isAgreeLicense() ) {
            if( ActivityHelper.me().forGooglePlay() || AdsDelegate.me().getFullScreenStrategyCount() == 1) {
                loadAd(context);
            }
        }
    }

    private void loadAd(Context context) {
        AdsDelegate.me().log("Load admob. isLoading:" + isLoadingAd + ",isAvailable:" + isAvailable(context));
        // No new request starts while one is in flight or an ad is cached. A show during a
        // timed-out but still pending load re-arms the timeout and waits on that same request.
        if( ! isLoadingAd && ! isAvailable(context)) {
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, mAdUnit, request, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd openAd) {
                    AdsDelegate.me().log("Admob loaded success,show it: " + mShowAfterLoad);
                    appOpenAd = openAd;
                    isLoadingAd = false;
                    notifyGetData();
                    // The flag is true only when a show was requested before the ad was ready. It
                    // is cleared after use, and the load timeout is cancelled, so that timeout
                    // cannot also report failure.
                    if( mShowAfterLoad ) {
                        // The ref is always set before mShowAfterLoad becomes true, because
                        // showFullScreen assigns it first. Only a collected activity can make it
                        // null here.
                        if(mActivityRef.get()!=null) {
                            onAdFinishedToLoad((Activity) mActivityRef.get());
                        }
                        mShowAfterLoad = false;
                        mHandler.removeMessages(0);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdsDelegate.me().log("Admob failed to load:" + loadAdError);
                    isLoadingAd = false;
                    mShowAfterLoad = false;
                    mHandler.removeMessages(0);
                    notifyFailed();
                }
            });
        }
    }

    @Override
    public void showFullScreen(Activity activity) {
        super.showFullScreen(activity);
        // The ref is refreshed on every call, even when the call returns early below.
        mActivityRef = new WeakReference<>(activity);

        AdsDelegate.me().log("Show admob.isShowing:" + isShowingAd + ",isAvailable:" + isAvailable(activity));
        if (isShowingAd) {
            return;
        }

        // No ad loaded yet: load one and show it once it arrives, unless the load times out.
        if (!isAvailable(activity)) {
            mShowAfterLoad = true;
            // After 3000 ms without a load callback, the handler reports failure and drops the
            // pending show.
            mHandler.sendEmptyMessageDelayed(0, 3000);
            loadAd(activity);
            return;
        }

        onAdFinishedToLoad(activity);
    }

    private void onAdFinishedToLoad(Activity activity) {
        AdsDelegate.me().log("Admob ready, show it");
        // The callback is installed per show and captures this activity, which is then used to
        // reload after dismissal or failure.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAvailable() returns false.
                        AdsDelegate.me().log("Admob dismissed");
                        appOpenAd = null;
                        isShowingAd = false;
                        // isShowingAd and appOpenAd are cleared first, so loadAd's guard passes
                        // and a fresh ad is fetched for the next show.
                        loadAd(activity);
                        notifyClose();
                    }


                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Set the reference to null so isAvailable() returns false.
                        AdsDelegate.me().log("Admob failed to show:" + adError);
                        mHandler.removeMessages(1);
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAd(activity);
                        notifyFailed();
                    }


                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        mHandler.removeMessages(1);
                        notifyShow();
                        AdsDelegate.me().log("Admob success to show");
                    }
                });

        // The flag is set before show so that re-entrant calls return early. The 3000 ms message
        // reports a close if AdMob never confirms the display.
        isShowingAd = true;
        mHandler.sendEmptyMessageDelayed(1, 3000);
        appOpenAd.show(activity);
    }
}
