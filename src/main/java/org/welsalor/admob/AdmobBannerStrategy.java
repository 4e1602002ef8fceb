/*
 * Serves AdMob banners through an inner view holder that the base strategy drives.
 * createBannerViewHolder returns the holder, createView builds the AdView, load configures it and
 * sends the request, and destroy releases it. Listener callbacks from AdMob are passed on as
 * notify calls tagged with the holder's key, so the caller can tell which slot fired.
 */
package org.welsalor.admob;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.welsalor.base.ad.AdViewHolder;
import org.welsalor.base.ad.AdsDelegate;

public class AdmobBannerStrategy extends AdmobAbstractStrategy {
    /**
     * One unit string, set in the constructor, is shared by every holder this strategy creates.
     */
    private String mAdUnit;

    public AdmobBannerStrategy(String adUnit) {
        super();
        mAdUnit = adUnit;
    }

    /**
     * The class is an inner one so load can read the enclosing strategy's mAdUnit.
     */
    class AdmobBannerViewHolder extends AdViewHolder {
        AdView mAdView;

        public AdmobBannerViewHolder(String key) {
            super(key);
        }

        @Override
        protected View createView(Activity activity) {
            mAdView = new AdView(activity);
            return mAdView;
        }

        /**
         * This depends on createView having run first, because mAdView is only assigned there.
         * Size, unit and listener are all set before loadAd, so no callback can be missed.
         */
        @Override
        protected void load() {
            mAdView.setAdSize(AdSize.FULL_BANNER);
            mAdView.setAdUnitId(mAdUnit);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    notifyClose(mKey);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    notifyClick(mKey);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    AdsDelegate.me().log("Failed to receive ad " + error);
                    notifyFailed(mKey);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    notifyShow(mKey);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    notifyGetData(mKey);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        @Override
        protected void destroy() {
            // The null check covers a holder that is destroyed before createView ever ran.
            if(mAdView!=null) {
                mAdView.destroy();
            }
        }
    }

    /**
     * The activity argument is not used here; the view is built later in createView.
     */
    @Override
    protected AdViewHolder createBannerViewHolder(Activity activity, String key) {
        return new AdmobBannerViewHolder(key);
    }
}
