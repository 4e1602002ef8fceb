/*
 * Shows an ad in one of three modes chosen by the launching intent (banner, interstitial or reward
 * video) and awards a number of offers once the user engages with it. onCreate reads the offer
 * count and mode, registers listeners and the controller with the AdsDelegate singleton, and
 * starts the chosen mode. From then on, listener callbacks and messages posted to mHandler update
 * the tip views and decide when offers are granted. If an interstitial or full-screen ad does not
 * load or show in time, its timeout falls back to the banner. onStop cancels the timers and
 * remembers the pending interstitial ones so that onRestart can arm them again.
 */
package org.welsalor.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.ad.AbstractAdsStrategy;
import org.welsalor.base.ad.AdsDelegate;
import org.welsalor.base.ad.BannerStrategy;
import org.welsalor.base.ad.InterstitialController;
import org.welsalor.base.ad.InterstitialStrategy;

public class ShowAdsActivity extends BaseActivity implements
	InterstitialStrategy.InterstitialAware,
	View.OnClickListener,
	InterstitialController,
	BannerStrategy.HideBannerBtnAware,
	ActivityHelper.FullScreenAlwaysShowAware,
	ActivityHelper.BannerAlwaysShowAware {
    /**
     * The what-codes handled by mHandler; each delayed send is paired with a removeMessages call
     * that cancels it when the awaited callback arrives first.
     */
    static final int MSG_SHOW_BANNER_TIMEOUT = 1;
    static final int MSG_SHOW_INTERS_TIMEOUT = 2;
    static final int MSG_LOAD_INTERS_TIMEOUT = 3;
    static final int MSG_SHOW_FULLSCREEN_TIMEOUT = 6;
    static final int MSG_CLICK_INTERS_TIP = 5;
	static final int MSG_SHOW_INTERS = 4;
    static final int MSG_AWARD_OFFERS = 0;
	/**
	 * Set by any of the three fallback timeouts; once true, tips go to the bottom view and the
	 * center loading tip stays hidden in startBanner.
	 */
	protected boolean mIntersNotShow;
	private int mMode;
	private int mBannerRetryCount;
	private boolean mOffersGet;
	private boolean mIntersGet;
	/**
	 * Captured in onStop before the messages are removed, so onRestart knows which timers to arm
	 * again.
	 */
	private boolean mLoadIntersPending;
	private boolean mShowIntersPending;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// In interstitial mode any touch awards the offers, as long as the ad has not fallen back
		// to the banner and the delegate reports the interstitial as not clickable.
		if(isIntersMode()) {
			if(!mIntersNotShow && !AdsDelegate.me().isIntersClickable(this)) {
				onGetOffersSuccess();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isBannerMode() {
		return mMode == 1;
	}
	private boolean isRewardVideoMode() {
		return mMode == 3;
	}
	private boolean isIntersMode() {
		return mMode == 2;
	}
	private TextView mTopTipsView;
	private TextView mBottomTipsView;
	private TextView mCenterTipsView;
	private RelativeLayout mBannerContainer;
	private int mOffers;
	private Button mBackBtn;
	@Override
	protected void onPause() {
		super.onPause();
		AdsDelegate.me().log("Activity onPause");
		// When the delegate cannot report whether the interstitial was shown, the activity pausing
		// is taken as the show event, which starts the award timer.
		if(AdsDelegate.me().isIntersShowStatusUnknownable(this)) {
			onShowInters();
		}
	}
	private void onGetOffersSuccess() {
		// Guard so offers are awarded at most once per activity instance, even though touches,
		// clicks, completions and timers can all reach this point.
		if(mOffersGet) 
			return;
		if(isIntersMode()) {
			if(AdsDelegate.me().isIntersFullScreenMode(this)) {
				toastShort(R.string.offers_get_success);
			} else {
				if(mIntersNotShow) {
					mBottomTipsView.setVisibility(View.VISIBLE);
					mBottomTipsView.setText(R.string.offers_get_success);
				} else {
					mTopTipsView.setVisibility(View.VISIBLE);
					mTopTipsView.setText(R.string.offers_get_success);
					// The back button appears only when neither a click nor a close on the
					// interstitial finishes the activity by itself.
					if(!(AdsDelegate.me().isIntersFinishOnClick(this) || AdsDelegate.me().isIntersFinishOnClose(this))) {
						mBackBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			mBottomTipsView.setText(R.string.offers_get_success);
		}
		AdsDelegate.me().awardOffers(this, mOffers);
		mOffersGet = true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_ads);
		mTopTipsView = (TextView) findViewById(R.id.top_tips);
		mBottomTipsView = (TextView) findViewById(R.id.bottom_tips);
		mCenterTipsView = (TextView) findViewById(R.id.center_tips);
		mBannerContainer = (RelativeLayout) findViewById(R.id.banner_root);
		mBackBtn = (Button) findViewById(R.id.back);
		mBackBtn.setOnClickListener(this);
		// Offer count defaults to 0; mode defaults to 1, which is banner mode.
		mOffers = getIntent().getIntExtra("_value_", 0);
		mMode = getIntent().getIntExtra("_type_", 1);
		mBannerRetryCount = 0;
		AdsDelegate.me().addBannerListener(mBannerListener);
		AdsDelegate.me().addIntersListener(mIntersListener);
		AdsDelegate.me().addRewardVideoListener(mRewardVideoListener);
		AdsDelegate.me().addFullScreenListener(mFullScreenListener);
		AdsDelegate.me().setIntersController(this);

		if(isIntersMode()) {
			startInters();
		} else if(isBannerMode()) {
			// A banner click stores 1 in setting_ads_offer_loop, so the next banner-mode launch
			// tries full screen; a full-screen click stores 2 and a reward completion stores 0,
			// both of which send the next launch back to the banner.
			if(Config.me().isHuaweiChannel() || AdsDelegate.me().isFullScreenNeedPreLoad(this) || Config.me().getInt("setting_ads_offer_loop", 0) != 1) {
				startBanner();
			} else {
				startFullScreen();
			}
		} else if(isRewardVideoMode()){
			showRewardVideo();
		}
	}
	private boolean prepareInters() {
		// Returns true when the ad is already loaded or need not be loaded here; otherwise it
		// starts a load with a 5 s timeout and returns false, and onGetData calls startInters
		// again with mIntersGet set.
		if(mIntersGet || !AdsDelegate.me().isIntersNeedShowInPlace(this)) {
			return true;
		}
		mTopTipsView.setVisibility(View.VISIBLE);
		mTopTipsView.setText(R.string.loading_ads);
		AdsDelegate.me().loadInters(this);
		mHandler.sendEmptyMessageDelayed(MSG_LOAD_INTERS_TIMEOUT, 5000);
		return false;
	}
	private void startInters() {
		if(!prepareInters())
			return;
		if(AdsDelegate.me().isIntersFullScreenMode(this)) {
			toastShort(R.string.loading_ads);
			mHandler.sendEmptyMessageDelayed(MSG_CLICK_INTERS_TIP, 1500);
		} else {
			mTopTipsView.setText(R.string.view_and_click_inters_desc_2);
			mTopTipsView.setVisibility(View.VISIBLE);
		}
		// A positive delay defers the show through MSG_SHOW_INTERS, which onStop and onRestart can
		// pause and resume.
		if(AdsDelegate.me().getIntersDelayMillis(this) > 0) {
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_INTERS, AdsDelegate.me().getIntersDelayMillis(this));
		} else {
			showInters();
		}
	}
	private void showInters() {
		// This 5 s timeout is cancelled by onShowInters; if nothing reports a show, the handler
		// falls back to the banner.
		mHandler.sendEmptyMessageDelayed(MSG_SHOW_INTERS_TIMEOUT, 5000);
		AdsDelegate.me().showInters(this);
	}
	private void startBanner() {
		if(!mIntersNotShow) {
			mCenterTipsView.setVisibility(View.VISIBLE);
		}
		mBannerContainer.setVisibility(View.VISIBLE);
		AdsDelegate.me().handleBanner(this);
		// The banner timeout does not give up; after 4 s it only swaps the loading tip for the
		// click tip.
		mHandler.sendEmptyMessageDelayed(MSG_SHOW_BANNER_TIMEOUT, 4000);
	}
	private void startFullScreen() {
		// The main container is hidden so the full-screen ad stands alone; if no onShow arrives
		// within 3 s, the banner takes over.
		findViewById(R.id.container).setVisibility(View.GONE);
		AdsDelegate.me().handleFullScreen(this);
		mHandler.sendEmptyMessageDelayed(MSG_SHOW_FULLSCREEN_TIMEOUT, 3000);
		
	}
	private void showRewardVideo() {
		if(AdsDelegate.me().isRewardVideoLoaded(this)) {
			AdsDelegate.me().showRewardVideo(this);
		} else {
			// With no loaded video, only the center tip is shown and nothing retries the load.
			mCenterTipsView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		mHandler.removeMessages(MSG_AWARD_OFFERS);
		mHandler.removeMessages(MSG_SHOW_BANNER_TIMEOUT);
		mHandler.removeMessages(MSG_SHOW_INTERS_TIMEOUT);
		mHandler.removeMessages(MSG_SHOW_FULLSCREEN_TIMEOUT);
		// hasMessages is read before removal; reversing these steps would always record false.
		mLoadIntersPending = mHandler.hasMessages(MSG_LOAD_INTERS_TIMEOUT);
		mShowIntersPending = mHandler.hasMessages(MSG_SHOW_INTERS);
		mHandler.removeMessages(MSG_LOAD_INTERS_TIMEOUT);
		mHandler.removeMessages(MSG_SHOW_INTERS);
		AdsDelegate.me().removeIntersListener(mIntersListener);
		AdsDelegate.me().removeBannerListener(mBannerListener);
		AdsDelegate.me().removeFullScreenListener(mFullScreenListener);
		// The reward video listener stays registered until onDestroy, so a completion delivered
		// while stopped still awards and finishes.
		AdsDelegate.me().setIntersController(null);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The interstitial load and show timers cancelled in onStop are armed again.
		if(mLoadIntersPending) {
			mLoadIntersPending = false;
			mHandler.sendEmptyMessageDelayed(MSG_LOAD_INTERS_TIMEOUT, 5000);
		}
		if(mShowIntersPending) {
			mShowIntersPending = false;
			// The full delay is applied again rather than the time that remained when the activity
			// stopped.
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_INTERS, AdsDelegate.me().getIntersDelayMillis(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdsDelegate.me().removeRewardVideoListener(mRewardVideoListener);

	}
	public void onShowInters() {
		// Stops the show timeout, then checks after 5 s through MSG_AWARD_OFFERS whether the
		// offers can be granted.
		mHandler.removeMessages(ShowAdsActivity.MSG_SHOW_INTERS_TIMEOUT);
		mTopTipsView.setText(AdsDelegate.me().isIntersShowStatusUnknownable(ShowAdsActivity.this) ? R.string.view_inters_desc : R.string.view_and_click_inters_desc_2);
		mHandler.sendEmptyMessageDelayed(ShowAdsActivity.MSG_AWARD_OFFERS, 5000);
		ActivityHelper.me().logEvent("show_inters", "name", AdsDelegate.me().getCurrentIntersName());
	}
	@Override
	public void onClick(View v) {
		if(v.equals(mBackBtn)) {
			finish();
		}
	}

	@Override
	public void awardOffers(int offers) {
		mHandler.removeMessages(MSG_AWARD_OFFERS);
		// Replaces any pending award check with one delayed by offers seconds, for example 3
		// offers gives 3000 ms.
		mHandler.sendEmptyMessageDelayed(MSG_AWARD_OFFERS, offers * 1000);
	}

	@Override
	public void back() {
		finish();
	}
	private AbstractAdsStrategy.AdsListener mIntersListener = new AbstractAdsStrategy.AdsListener() {
		
		@Override
		public void onShow() {
			onShowInters();
		}
		
		@Override
		public void onGetData() {
			mHandler.removeMessages(MSG_LOAD_INTERS_TIMEOUT);
			// Marking the ad as loaded lets prepareInters return true, so this second startInters
			// call goes on to show it.
			mIntersGet = true;
			startInters();
		}
		
		@Override
		public void onFailed() {
		}
		
		@Override
		public void onComplete() {
		}

		@Override
		public void onClose() {
			ActivityHelper.me().logEvent("close_inters", "name", AdsDelegate.me().getCurrentIntersName());
			// Cleared so a later startInters call would load a fresh interstitial.
			mIntersGet = false;
			if(AdsDelegate.me().isIntersFinishOnClose(ShowAdsActivity.this)) {
				finish();
			}
		}

		@Override
		public void onClick() {
			ActivityHelper.me().logEvent("click_inters", "name", AdsDelegate.me().getCurrentIntersName());
			// Clicking the interstitial awards the offers directly, before the optional close and
			// finish.
			onGetOffersSuccess();
			if(AdsDelegate.me().isIntersFinishOnClick(ShowAdsActivity.this)) {
				AdsDelegate.me().closeInters(ShowAdsActivity.this);
				finish();
			}
		}
	};
	private AbstractAdsStrategy.AdsListener mRewardVideoListener = new AbstractAdsStrategy.AdsListener() {
		@Override
		public void onGetData() {
		}
		
		@Override
		public void onFailed() {
		}
		
		@Override
		public void onComplete() {
			toastShort(R.string.offers_get_success);
			onGetOffersSuccess();
			// Resets the loop setting so the next banner-mode launch uses the banner.
			Config.me().putInt("setting_ads_offer_loop", 0);
			finish();
		}

		@Override
		public void onClose() {
		}

		@Override
		public void onShow() {
		}

		@Override
		public void onClick() {
		}
	};

	private AbstractAdsStrategy.AdsListener mFullScreenListener = new AbstractAdsStrategy.AdsListener() {
		
		@Override
		public void onShow() {
			mHandler.removeMessages(MSG_SHOW_FULLSCREEN_TIMEOUT);
			// Cancelling the timeout here keeps the banner fallback from starting under a visible
			// full-screen ad.
			ActivityHelper.me().toastShortCenter(getString(R.string.full_screen_click_tips, String.valueOf(mOffers)));
		}
		
		@Override
		public void onGetData() {
		}
		
		@Override
		public void onFailed() {
			// A failed full-screen ad drops straight to the banner without waiting for its
			// timeout.
			startBanner();
		}
		
		@Override
		public void onComplete() {
		}
		
		@Override
		public void onClose() {
		}

		@Override
		public void onClick() {
			mHandler.removeMessages(MSG_AWARD_OFFERS);
			onGetOffersSuccess();
			Config.me().putInt("setting_ads_offer_loop", 2);
			ActivityHelper.me().toastShortCenter(getString(R.string.offers_get_success));
		}
	};
	private AbstractAdsStrategy.AdsListener mBannerListener = new AbstractAdsStrategy.AdsListener() {
		@Override
		public void onGetData() {
			mBottomTipsView.setVisibility(View.VISIBLE);
			// Loaded banner data replaces the loading tips with the click tip and cancels the
			// banner timeout.
			mBottomTipsView.setText(getString(R.string.banner_click_tips, mOffers));
			mCenterTipsView.setVisibility(View.GONE);
			mTopTipsView.setVisibility(View.GONE);
			mHandler.removeMessages(MSG_SHOW_BANNER_TIMEOUT);
		}

		@Override
		public void onComplete() {
			}

		@Override
		public void onShow() {
		}

		@Override
		public void onClose() {
		}

		@Override
		public void onClick() {
			// Any award check already queued is dropped because the click awards the offers at
			// once.
			mHandler.removeMessages(MSG_AWARD_OFFERS);
			onGetOffersSuccess();
			Config.me().putInt("setting_ads_offer_loop", 1);
		}

		@Override
		public void onFailed() {
			AdsDelegate.me().log("Banner failed");
			// With the count starting at 0, at most five more banners are tried; the sixth failure
			// in a row is only logged.
			if(mBannerRetryCount < 5) {
				AdsDelegate.me().nextBanner();
				AdsDelegate.me().handleBanner(ShowAdsActivity.this);
				mBannerRetryCount ++;
			}
		}
	};
    private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		if(msg.what == MSG_AWARD_OFFERS) {
    			// The timer awards only when the interstitial is reported as not clickable;
    			// otherwise the top tip asks the user to click it.
    			if(!AdsDelegate.me().isIntersClickable(ShowAdsActivity.this)) {
    				onGetOffersSuccess();
    			} else {
        			mTopTipsView.setText(R.string.inters_click_banner_desc);
    			}
    		} else if(msg.what == MSG_SHOW_BANNER_TIMEOUT) {
    			mCenterTipsView.setVisibility(View.GONE);
    			mBottomTipsView.setVisibility(View.VISIBLE);
    			mBottomTipsView.setText(getString(R.string.banner_click_tips, mOffers));
    		} else if(msg.what == MSG_SHOW_INTERS_TIMEOUT) {
    			// The interstitial show, interstitial load and full-screen timeouts all mark the
    			// ad as not shown and start the banner fallback.
    			mIntersNotShow = true;
    			startBanner();
    		} else if(msg.what == MSG_LOAD_INTERS_TIMEOUT) {
    			mIntersNotShow = true;
    			startBanner();
    		} else if(msg.what == MSG_SHOW_FULLSCREEN_TIMEOUT) {
    			mIntersNotShow = true;
    			startBanner();
    		} else if(msg.what == MSG_SHOW_INTERS) {
				showInters();
    		} else if(msg.what == MSG_CLICK_INTERS_TIP) {
    			toastLong(R.string.view_and_click_inters_desc_2);
    		}
    	}
    };

}
