/*
 * Supplies banner ads through the GDT SDK. The strategy returns one holder per key. The holder
 * builds a UnifiedBannerView, loads it, and turns the SDK's listener callbacks into the base
 * class's notify calls, tagged with the holder's key.
 */
package org.welsalor.gdt;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.welsalor.base.ad.AdViewHolder;

public class GuangDianTongBannerStrategy extends AbstractGuangDianTongAdsStrategy {
    public GuangDianTongBannerStrategy(String appId, String adsId) {
        super(appId, adsId);
    }

    @Override
    protected AdViewHolder createBannerViewHolder(Activity activity, String key) {
        return new GDTBannerViewHolder(key);
    }

    /**
     * The holder is its own banner listener, so each SDK callback for this view arrives here and
     * is reported under mKey.
     */
    class GDTBannerViewHolder extends AdViewHolder implements UnifiedBannerADListener{
        private UnifiedBannerView mAdv;

        public GDTBannerViewHolder(String key) {
            super(key);
        }

        @Override
        protected View createView(Activity activity) {
            // createView must run before load, because load calls mAdv without a null check.
            mAdv = new UnifiedBannerView(activity, mAdsId, this);
            return mAdv;
        }

        @Override
        protected void load() {
            mAdv.loadAD();
        }

        @Override
        protected void destroy() {
            // The null check makes repeated destroy calls harmless, and clearing the field drops
            // the reference to the released view.
            if (mAdv != null) {
                mAdv.destroy();
                mAdv = null;
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            log("GuangDianTong Banner noAd:" + adError.getErrorCode()+","+adError.getErrorMsg());
            notifyFailed(mKey);
        }

        @Override
        public void onADClosed() {
            log("GuangDianTong Banner closed ");
            notifyClose(mKey);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADReceive() {
            log("GuangDianTong Banner onAdReceiv ");
            notifyGetData(mKey);
        }

        /**
         * Exposure, not receipt, is what gets reported as a show; receipt is reported only as data
         * arriving.
         */
        @Override
        public void onADExposure() {
            log("GuangDianTong Banner exposure ");
            notifyShow(mKey);
        }

        @Override
        public void onADClicked() {
            log("GuangDianTong Banner click ");
            notifyClick(mKey);
        }
    }
}
