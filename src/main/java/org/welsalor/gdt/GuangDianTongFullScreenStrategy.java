/*
 * Shows a full-screen GDT splash ad inside the activity's fullscreen_container view.
 * showFullScreen creates the SplashAD once, fetches the ad, and starts a 3000 ms handler timeout,
 * so the load result races that timeout. If the timeout fires first, it sets mTimedOut and reports
 * failure, and a later onADLoaded is ignored. If the ad loads first, the timeout message is
 * removed and the ad is drawn into the container. Dismissal reports a close and posts a
 * FullScreenAdDismissedEvent.
 */
package org.welsalor.gdt;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.ad.AdsDelegate;
import org.welsalor.base.event.FullScreenAdDismissedEvent;
import org.welsalor.base.util.Utils;

public class GuangDianTongFullScreenStrategy extends AbstractGuangDianTongAdsStrategy implements SplashADListener {

    private ViewGroup mContainer;
    private SplashAD mSplashAD;
    private boolean mTimedOut;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * strategy; message 0 is the only what value it acts on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdsDelegate.me().log("Handle Gdt fullscreen message:" + msg.what);
            if (msg.what == 0) {
                // 超时消息
                AdsDelegate.me().log("Gdt fullscreen load timeout");
                mTimedOut = true;
                notifyFailed();
            }
        }
    };


    public GuangDianTongFullScreenStrategy(String appId, String adsId) {
        super(appId, adsId);
    }

    @Override
    public void showFullScreen(Activity activity) {
        super.showFullScreen(activity);
        // Without this container there is nowhere to show the ad, so the method logs an error and
        // returns before any fetch or timeout starts.
        mContainer = activity.findViewById(R.id.fullscreen_container);
        if (mContainer == null) {
            Utils.error(this, "Fullscreen no mContainer");
            return;
        }
        // The SplashAD is reused on later calls, so the ad id and listener set when it was first
        // created stay fixed.
        if (mSplashAD == null) {
            mSplashAD = new SplashAD(activity.getApplicationContext(), mAdsId, this, 5000);
        }
        AdsDelegate.me().log("FullScreen start to show, isValid : " + mSplashAD.isValid());
        // Reset before fetching, so that a timeout from an earlier attempt does not block this
        // attempt's onADLoaded.
        mTimedOut = false;
        mSplashAD.fetchFullScreenAdOnly();
        // This own timeout is 3000 ms, shorter than the 5000 handed to the SDK, so notifyFailed
        // can fire first. onADLoaded and onNoAD cancel it.
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onADPresent() {
        AdsDelegate.me().log("FullScreen onADPresent ");
        notifyShow();
    }

    @Override
    public void onADClicked() {
        AdsDelegate.me().log("FullScreen onADClicked ");
        notifyClick();
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        AdsDelegate.me().log("FullScreen onADTick " + millisUntilFinished);
    }

    @Override
    public void onADExposure() {
        AdsDelegate.me().log("FullScreen onADExposure ");
    }

    @Override
    public void onADDismissed() {
        AdsDelegate.me().log("FullScreen onADDismissed ");
        notifyClose();
        ActivityHelper.me().postEvent(new FullScreenAdDismissedEvent().setEntryPoint());
    }

    @Override
    public void onNoAD(AdError adError) {
        AdsDelegate.me().log("FullScreen onNoAD " + adError.getErrorCode()+","+adError.getErrorMsg());
        // Cancels the timeout if it has not fired yet, so it adds no second failure after this
        // one.
        mHandler.removeMessages(0);
        notifyFailed();
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        AdsDelegate.me().log("FullScreen onADLoaded " + expireTimestamp);
        // Once the timeout has reported failure, a late load is dropped: nothing is shown and no
        // data is reported.
        if (mTimedOut) {
            return;
        }
        notifyGetData();
        mHandler.removeMessages(0);
        if (mContainer != null) {
            // The container is made visible before the SDK draws the ad into it.
            mContainer.setVisibility(View.VISIBLE);
            mSplashAD.showFullScreenAd(mContainer);
        }
    }
}
