/*
 * Loads and shows GDT reward videos and acts as the SDK's listener for them. loadRewardVideo
 * clears the load and show flags and starts a load. showRewardVideo shows at once if the ad has
 * loaded; otherwise it sets mShowOnLoadSuccess so that onADLoad shows the ad when loading
 * finishes. onADShow records the show and clears that pending request, onReward reports
 * completion, and onADClose clears the loaded flag so the next show has to wait for a fresh load.
 */
package org.welsalor.gdt;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.ad.AdsDelegate;

public class GuangDianTongRewardVideoStrategy extends AbstractGuangDianTongAdsStrategy implements RewardVideoADListener {

    private RewardVideoAD mRewardVideoAD;
    private boolean mIsLoadSuccess;
    private boolean mIsShowSuccess;
    /**
     * Set when a show is requested before the load finishes; only onADShow clears it.
     */
    private boolean mShowOnLoadSuccess;

    public GuangDianTongRewardVideoStrategy(String appId, String adsId) {
        super(appId, adsId);
    }

    @Override
    public void loadRewardVideo(Activity activity) {
        super.loadRewardVideo(activity);
        AdsDelegate.me().log("RewardVideo loadRewardVideo");
        mIsLoadSuccess = false;
        mIsShowSuccess = false;
        if (mRewardVideoAD == null) {
            // Created on the first load only; later loads call loadAD on the same object.
            mRewardVideoAD = new RewardVideoAD(activity, mAdsId, this, !ActivityHelper.me().enableDebug());
        }
        mRewardVideoAD.loadAD();
    }

    @Override
    public void showRewardVideo(Activity activity) {
        super.showRewardVideo(activity);
        // Example: if show is called before onADLoad, this only sets mShowOnLoadSuccess, and
        // onADLoad then calls showAD.
        if (mIsLoadSuccess)
            mRewardVideoAD.showAD(activity);
        else
            mShowOnLoadSuccess = true;
    }

    @Override
    public boolean isRewardVideoLoaded(Activity activity) {
        return mIsLoadSuccess;
    }

    @Override
    public void onADLoad() {
        AdsDelegate.me().log("RewardVideo onADLoad");
        mIsLoadSuccess = true;
        notifyGetData();
        // Shows here only if a show was requested during loading and none has happened since the
        // last loadRewardVideo.
        if (mShowOnLoadSuccess && !mIsShowSuccess)
            mRewardVideoAD.showAD();
    }

    @Override
    public void onVideoCached() {
        AdsDelegate.me().log("RewardVideo onVideoCached");
    }

    @Override
    public void onADShow() {
        AdsDelegate.me().log("RewardVideo onADShow");
        notifyShow();
        mIsShowSuccess = true;
        mShowOnLoadSuccess = false;
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {
        AdsDelegate.me().log("RewardVideo onReward");
        notifyComplete();
    }

    @Override
    public void onADClick() {
        notifyClick();
    }

    @Override
    public void onVideoComplete() {
        AdsDelegate.me().log("RewardVideo onVideoComplete");
    }

    @Override
    public void onADClose() {
        AdsDelegate.me().log("RewardVideo onADClose");
        // isRewardVideoLoaded turns false after a close, so a new load is needed before the next
        // show.
        mIsLoadSuccess = false;
        notifyClose();
    }

    @Override
    public void onError(AdError adError) {
        AdsDelegate.me().log("RewardVideo onError " + adError.getErrorCode() + "," + adError.getErrorMsg());
        notifyFailed();
    }
}
