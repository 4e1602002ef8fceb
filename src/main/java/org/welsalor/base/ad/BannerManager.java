/*
 * Places banners into an activity's banner root and keeps them in step with each activity's
 * lifecycle. handleBanner finds or creates a BannerHandler in a WeakHashMap keyed by activity.
 * That handler builds the view through the current strategy and listens to its events under the
 * activity's hash code. It then reveals the root, sometimes after a one-time tips phase, and later
 * shows a close or remove-ads button. On failure the handler hides the banner, moves to a backup
 * strategy and retries; the manager also reads remote keys and flags, persists the hide preference
 * and tears banners down when the app stays in the background.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.welsalor.ads.R;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.offer.NeedOffersListener;
import org.welsalor.base.offer.NeedOffersManager;
import org.welsalor.base.other.BannerRootProvider;
import org.welsalor.base.view.BannerContainer;
import org.welsalor.base.viewbuilder.VB;

public class BannerManager extends AbstractAdsManager {
	/**
	 * Key under which setHideBanner persists the hidden flag; onInit reads it back into mHide.
	 */
	public static final String PREFERENCE_HIDE_BANNER = "preference_hide_ads";

	/**
	 * Sent to mHandler 10 seconds after an activity stops; handleMessage then tears banners down
	 * if the app is not in the foreground.
	 */
	public static final int MSG_CHECK_BACKGROUND = 1;
	/**
	 * Cached copy of the persisted hide preference; isEnable honours it unless the context is
	 * BannerAlwaysShowAware.
	 */
	private boolean mHide;

	/**
	 * Per-activity banner state and strategy listener; the activity is held weakly so the map
	 * value does not keep it alive, and destroy() resets all its flags.
	 */
	private class BannerHandler implements AbstractAdsStrategy.AdsListener {
		private WeakReference<Activity> mActivity;
		public BannerHandler(Activity activity, AbstractAdsStrategy adsStrategy) {
			mActivity = new WeakReference<Activity>(activity);
			mAdsStrategy = adsStrategy;
		}

		/**
		 * Set when the user closes the banner; blocks showBannerRoot and handleBannerBtns until
		 * destroy() clears it.
		 */
		private boolean mIsUserRequestHide;
		private AbstractAdsStrategy mAdsStrategy;
		/**
		 * Set by onFailed; with a StopHandleAfterFailed strategy it makes handle() return before
		 * touching any view.
		 */
		private boolean mIsGetDataFailed;
		private boolean mIsShowSuccess;

		public boolean isShowSuccess() {
			return mIsShowSuccess;
        }

		/**
		 * Prefers the R.id.banner_top view and falls back to a BannerRootProvider activity only
		 * when that view is absent; otherwise yields null.
		 */
		ViewGroup resolveBannerRoot(Activity activity) {
			ViewGroup bannerRoot = (ViewGroup)activity.findViewById(R.id.banner_top);
			if(bannerRoot == null && activity instanceof BannerRootProvider)
				return ((BannerRootProvider)activity).getBannerRoot();
			else
				return bannerRoot;
        }

		public void handle() {
			log("Handle Banner " + mAdsStrategy);
			if(mIsGetDataFailed && mAdsStrategy instanceof BannerStrategy.StopHandleAfterFailed) {
				log("Stop handle after failed to get data");
				return;
			}

			Activity activity = mActivity.get();
			if(activity == null) {
				log("Activity released on Banner handle");
				return;
			}

			if(activity.isDestroyed()) {
				log("Activity destroyed on Banner handle");
				return;
			}

			final ViewGroup bannerRoot = resolveBannerRoot(activity);
			if(bannerRoot == null) {
				log("Hide banner for no banner root");
				return;
			}

			// Listener key is the activity's hash code; destroy() and BannerManager.hide build the
			// same string, so unlisten and destroyAdView reach this registration.
			String key = String.valueOf(activity.hashCode());

			final BannerContainer bannerContainer = (BannerContainer) bannerRoot.findViewById(R.id.banner_layout);
			// A non-empty container means the banner was already added on an earlier call, so
			// nothing is rebuilt.
			if(bannerContainer.getChildCount() == 0) {
				View bannerView = mAdsStrategy.createBannerView(activity);
				log("Create banner view " + bannerView);

				if(mAdsStrategy.isListenable())
					mAdsStrategy.listen(key, this);

				// A view from the strategy is inserted at index 0, sized by the strategy and
				// pinned bottom-left; a null view lets the strategy insert its own content via
				// addBannerToParentView.
				if(bannerView != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							mAdsStrategy.getBannerWidth(), mAdsStrategy.getBannerHeight());
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					bannerContainer.addView(bannerView, 0, params);
					mAdsStrategy.onBannerViewAdded(activity, bannerView);
				} else {
					mAdsStrategy.addBannerToParentView(activity, bannerContainer);
				}

				// Touches go to the strategy, are logged with source need_offers when the
				// activity's simple name is ShowAdsActivity in any case, and are forwarded to
				// AdsDelegate.
				bannerContainer.setListener(new BannerContainer.OnTouchBannerListener() {
					@Override
					public void onTouchBanner() {
						log("click ad");
						mAdsStrategy.notifyClick();
						ActivityHelper.me().logEvent("click_ads_banner", "name",
								AdsDelegate.me().getCurrentBannerName(), "from",
								"ShowAdsActivity".equalsIgnoreCase(activity.getClass().getSimpleName()) ? "need_offers" : "normal");
						AdsDelegate.me().onBannerClicked();
					}
				});
				// Strategies whose show status may never be reported get the root revealed right
				// away instead of waiting for onGetData or onShow.
				if(mAdsStrategy instanceof BannerStrategy.BannerShowStatusUnknownable)
					showBannerRoot(activity);
				Config.me().setBannerShowLastTime(System.currentTimeMillis());
			} else {
				log("Banner view is existed!");
			}
		}

		/**
		 * Shows the close or remove-ads button once the banner is visible; the button's Boolean
		 * tag records that show_ads_banner was already logged for this button.
		 */
		private void handleBannerBtns(final Activity activity) {
			log("Handle btns " + activity.getClass().getSimpleName());
			if(mIsUserRequestHide) {
				log("User click close");
				return;
			}

			final ViewGroup bannerRoot = resolveBannerRoot(activity);
			if(bannerRoot == null) {
				log("Banner root null when handle btns");
				return;
			}

			ViewGroup bannerContainer = (ViewGroup) bannerRoot.findViewById(R.id.banner_container);
			final Button btnBanner = (Button)bannerRoot.findViewById(R.id.banner_btn);
			if(bannerContainer == null || btnBanner == null) {
				log("Banner container or btn not exist here " + activity.getClass().getSimpleName());
				return;
			}

			if(btnBanner.getTag() == null || !(Boolean)btnBanner.getTag()) {
				ActivityHelper.me().logEvent("show_ads_banner", "ads", mAdsStrategy.getName());
			}

			if(activity instanceof BannerStrategy.HideBannerBtnAware) {
				btnBanner.setVisibility(View.GONE);
				log("Hide btn aware");
				return;
			}

			// Huawei channel always gets the button; other channels only when AdsDelegate enables
			// it and the remote banner_btn_flags value was not hide.
			boolean isHuawei = Config.me().isHuaweiChannel();
			if(!isHuawei && (!AdsDelegate.me().enableBannerButton()
				|| mHideBannerBtn)) {
				log("Banner button is disabled");
				return;
			}

			btnBanner.setVisibility(View.VISIBLE);

			// On Huawei the button just hides this activity's banner; elsewhere it opens the
			// remove-ads offers flow.
			if(isHuawei) {
				btnBanner.setText(R.string.close_ads);
				btnBanner.setBackgroundResource(R.color.blue_light);
				btnBanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActivityHelper.me().logEvent("close_ads_banner", "from", "banner");
						hide(activity);
						mIsUserRequestHide = true;
					}
				});
			} else {
				btnBanner.setText(R.string.remove_ads);
				btnBanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActivityHelper.me().logEvent("remove_ads_banner", "from", "banner");
						NeedOffersManager.Params params = new NeedOffersManager.Params(R.string.remove_ads_setting,
								"need_offer_remove_ads");
						params.setSingleNeedMode(true);
						// The banner is hidden at once whatever the offers outcome; only
						// onOffersGet persists the hide through setHideBanner(true), which blocks
						// banners via isEnable.
						ActivityHelper.me().createNeedOffersManager(params).needOffers(activity, 20, new NeedOffersListener() {
							@Override
							public void onOffersGet() {
								setHideBanner(true);
								hide(activity);
							}
						});
						hide(activity);
						mIsUserRequestHide = true;
					}
				});
			}
			btnBanner.setTag(true);
		}

		@Override
		public void onGetData() {
			Activity activity = mActivity.get();
			if(activity == null) {
				log("Activity release on onGetData");
				return;
			}
			log("Get banner data " + activity.getClass().getSimpleName());
			if(mAdsStrategy instanceof BannerStrategy.ShowContainerOnEventShow)
				return;
			showBannerRoot(activity);
		}

		@Override
		public void onComplete() {
		}

		/**
		 * First time on the device, as tracked by base_banner_tips_showed, and outside
		 * BannerAlwaysShowAware activities, shows the tips view for 6 s, then the container, then
		 * the button after 5 s, or 0 s on Huawei. Otherwise the container appears at once and the
		 * button follows after the same delay.
		 */
		private void showBannerRoot(Activity activity) {
			if(mIsUserRequestHide)
				return;
			final ViewGroup bannerRoot = resolveBannerRoot(activity);
			// An already visible root returns early, so repeated calls from onGetData and onShow
			// do not restart the timers.
			if(VB.view(bannerRoot).isVisible())
				return;
			// A visible tips view means a tips sequence is already running, so no second one is
			// scheduled.
			boolean hasShowBanner = VB.view(bannerRoot, R.id.banner_tips).isVisible();
			final Activity finalActivity = activity;
			final boolean hasShowTips = Config.me().getLocalBoolean("base_banner_tips_showed");
			if(!hasShowTips && !(activity instanceof ActivityHelper.BannerAlwaysShowAware)) {
				// The flag is written before the delayed steps run, so tips are not shown again
				// even if the activity closes during them.
				Config.me().putLocalBoolean("base_banner_tips_showed", true);
				if(!hasShowBanner) {
					VB.view(bannerRoot).visible();
					VB.view(bannerRoot, R.id.banner_tips).visible();
					VB.view(bannerRoot, R.id.banner_container).gone();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							VB.view(bannerRoot, R.id.banner_tips).gone();
							VB.view(bannerRoot, R.id.banner_container).visible();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									handleBannerBtns(finalActivity);
									VB.view(bannerRoot).setTagBoolean(R.id.id_params1, false);
								}
							}, Config.me().isHuaweiChannel() ? 0 : 5000);
						}
					}, 6000);
				}
			} else {
				if(!hasShowBanner) {
					VB.view(bannerRoot).visible();
					VB.view(bannerRoot, R.id.banner_container).visible();
					VB.view(bannerRoot, R.id.banner_tips).gone();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handleBannerBtns(finalActivity);
						}
					}, Config.me().isHuaweiChannel() ? 0 : 5000);
				}
			}
			// Reached only when the root was hidden on entry; isBannerShowSuccess reports this
			// flag.
			mIsShowSuccess = true;
        }

		@Override
		public void onShow() {
			Activity activity = mActivity.get();
			if(activity == null)
				return;
			log("Show banner " + activity.getClass().getSimpleName() + "[" + activity.hashCode() + "]");
			if(mAdsStrategy instanceof BannerStrategy.ShowContainerOnEventShow)
				showBannerRoot(activity);
		}

		@Override
		public void onFailed() {
			// Work on views is posted to the main thread. Inside, hide() runs destroy(), which
			// clears mIsGetDataFailed, so the flag is set again afterwards to keep
			// StopHandleAfterFailed in force.
			mIsGetDataFailed = true;
			final Activity activity = mActivity.get();
			if(activity == null) return;
			log("Failed get banner data " + activity.getClass().getSimpleName());
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					hide(activity);
					mIsGetDataFailed = true;
					if(nextBackupAdsStrategy()) {
						log("Try backup banner " + currentAdsStrategy().getKey());
						final ViewGroup bannerRoot = resolveBannerRoot(activity);
						if(bannerRoot != null) {
							BannerContainer adContainer =
									(BannerContainer) bannerRoot.findViewById(R.id.banner_layout);
							if(adContainer != null)
								adContainer.removeAllViews();
						}
						// Dropping the entry makes handleBanner build a new handler bound to
						// mCurrentAdsStrategy, which is now the backup.
						mBannerHandlerMap.remove(activity);
						handleBanner(activity);
					}
				}
			});
        }

		/**
		 * The user-hide flag is set before hide(), and set again after it, since destroy() inside
		 * hide() clears it.
		 */
		@Override
		public void onClose() {
			mIsUserRequestHide = true;
			if(mActivity.get() == null) return;
			hide(mActivity.get());
			mIsUserRequestHide = true;
        }

		/**
		 * Empties the container, unregisters the listener under the activity-hash key and resets
		 * all three flags; the handler stays in the map and can handle again.
		 */
		public void destroy() {
			log("destroy banner " + mAdsStrategy.getKey());
			Activity activity = mActivity.get();
			if(activity == null) return;
			ViewGroup bannerRoot = resolveBannerRoot(activity);
			if(bannerRoot != null) {
				BannerContainer adContainer =
						(BannerContainer) bannerRoot.findViewById(R.id.banner_layout);
				if(adContainer != null)
					adContainer.removeAllViews();
			}

			String key = String.valueOf(activity.hashCode());
			mAdsStrategy.unlisten(key);
			mIsGetDataFailed = false;
			mIsShowSuccess = false;
			mIsUserRequestHide = false;
        }

		@Override
		public void onClick() {
        }

		public void hide(Activity activity) {
			ViewGroup bannerRoot = resolveBannerRoot(activity);
			VB.view(bannerRoot).gone();
			destroy();
        }
	}

	/**
	 * Set from remote banner_btn_flags; hide, in any case, suppresses the button on non-Huawei
	 * channels.
	 */
	private boolean mHideBannerBtn;
	@Override
	protected String getAdsKeyConfigName() {
		return "ads_key";
	}

	@Override
	protected String getDefaultConfigKeys() {
		return "admob,baidu,gdt,csj";
	}

	@Override
	protected String getAdsTypeName() {
		return "Banner";
	}

	@Override
	protected void log(String content) {
		AdsDelegate.me().log(getClass().getSimpleName() + " " + content);
	}

	@Override
	protected boolean isSupportNeedOffersMode() {
		// Substring match: any mNeedOffersFlag containing banner enables the mode; a null flag
		// disables it.
		return mNeedOffersFlag != null && mNeedOffersFlag.indexOf("banner") >= 0;
	}

	/**
	 * Null or empty position is always allowed; otherwise it must occur in mBannerPositionFlag as
	 * a substring. Example: flag home,detail with position detail gives true; a null flag gives
	 * false.
	 */
	private boolean isSupportPosition(String position) {
		boolean show = true;
		if(!TextUtils.isEmpty(position)) {
			if(mBannerPositionFlag == null || mBannerPositionFlag.indexOf(position) < 0)
				show = false;
		}
		log("Current Positon is " + position + ",config is " + mBannerPositionFlag + ",show:" + show);
		return show;
	}

	@Override
	protected void fetchAdsOtherConfig() {
		super.fetchAdsOtherConfig();
		// Button flag is read only when UMeng is enabled, and an empty value keeps the previous
		// setting.
		if(ActivityHelper.me().enableUMeng()) {
			String bannerBtnFlags = Config.me().getConfigParams("banner_btn_flags");
			log("Receive banner button flags " + bannerBtnFlags);
			if(!TextUtils.isEmpty(bannerBtnFlags)) {
				mHideBannerBtn = "hide".equalsIgnoreCase(bannerBtnFlags);
			}
		}


		// Missing main, sub and backup keys fall back to gdt, admob and gdt.
		mMainKey = Config.me().getConfigParams("ads_main");
		log("Receive main key:" + mMainKey);
		if(TextUtils.isEmpty(mMainKey)) {
			mMainKey = "gdt";
		}

		mSubKey = Config.me().getConfigParams("ads_sub");
		log("Receive sub key:" + mSubKey);
		if(TextUtils.isEmpty(mSubKey)) {
			mSubKey = "admob";
		}

		mBackupKey = Config.me().getConfigParams("ads_backup");
		log("Receive backup key:" + mBackupKey);
		if(TextUtils.isEmpty(mBackupKey)) {
			mBackupKey = "gdt";
		}
	}

	@Override
	public boolean isEnable(Context context) {
		boolean isEnable = super.isEnable(context);
		boolean alwaysShow = context instanceof ActivityHelper.BannerAlwaysShowAware;
		boolean hide = mHide;
		log(currentAdsStrategy().getName() + " Banner isEnable, isFree:"
				+ Config.me().isFree() + ",hide:" + hide + ",isEnable:" + isEnable + ",count ok:" + isLaunchCountOk());

		if(Config.me().isFree())
			return false;

		return isEnable && (alwaysShow || (!hide && isLaunchCountOk()));
	}

	@Override
	protected String getAdsEnableConfigName() {
		return "enable_banner";
	}

	public void setHideBanner(boolean hide) {
		AdsDelegate.me().putBoolean(PREFERENCE_HIDE_BANNER, hide);
		mHide = hide;
	}

	@Override
	protected boolean chooseKey(String key) {
		// A key is chosen only if both the base rule and AdsDelegate accept it.
		return super.chooseKey(key) && AdsDelegate.me().chooseBannner(key);
	}

	public boolean isHideBanner() {
		return mHide;
	}

	@Override
	protected void onInit(Context context) {
		mHide = AdsDelegate.me().getBoolean(PREFERENCE_HIDE_BANNER, false);
	}

	@Override
	public void onActivityCreate(Activity activity, boolean isOrientationChanged, String entry) {
		if("entry".equalsIgnoreCase(entry)) {
			nextMainAdsStrategy();
        } else if(!"main".equalsIgnoreCase(entry))
			nextSubAdsStrategy();
		super.onActivityCreate(activity, isOrientationChanged, entry);
	}

	@Override
	public void onActivityDestroy(Activity activity, boolean isOrientationChanged) {
		super.onActivityDestroy(activity, isOrientationChanged);
		BannerHandler h = mBannerHandlerMap.get(activity);
		if(h != null)
			h.destroy();
		mBannerHandlerMap.remove(activity);
    }

	@Override
	public void onActivityStop(Activity activity, boolean isRestart) {
		super.onActivityStop(activity, isRestart);
		mHandler.removeMessages(MSG_CHECK_BACKGROUND);
		mHandler.sendEmptyMessageDelayed(MSG_CHECK_BACKGROUND, 10000);
    }

	@Override
	public void onActivityRestart(Activity activity, boolean isOrientationChanged) {
		super.onActivityRestart(activity, isOrientationChanged);
		mHandler.removeMessages(MSG_CHECK_BACKGROUND);
    }

	@Override
	protected String getNetworkFlagConfigName() {
		return "ads_flag";
	}

	public void handleBanner(Activity activity, String position) {
		if(isSupportPosition(position))
			handleBanner(activity);
	}

	public boolean isBannerShowSuccess(Activity activity) {
		BannerHandler handler = mBannerHandlerMap.get(activity);
		return handler != null && handler.isShowSuccess();
    }

	/**
	 * An existing handler keeps the strategy it was built with; only new handlers pick up the
	 * current strategy.
	 */
	public void handleBanner(Activity activity) {
		BannerHandler handler =
				mBannerHandlerMap.get(activity);
		if(handler == null) {
			handler = new BannerHandler(activity, mCurrentAdsStrategy);
			mBannerHandlerMap.put(activity, handler);
		}
		handler.handle();
    }

	/**
	 * Destroys every strategy's ad view under the activity-hash key, then hides the handler's root
	 * and resets its state.
	 */
	public void hide(Activity activity) {
		log("hide banner " + activity.getClass().getSimpleName());
		String key = String.valueOf(activity.hashCode());
		for(String s : mStrategyMap.keySet()) {
			mStrategyMap.get(s).destroyAdView(key);
		}
		BannerHandler handler =
				mBannerHandlerMap.get(activity);
		if(handler != null) {
			handler.hide(activity);
        }
    }

	private WeakHashMap<Activity, BannerHandler> mBannerHandlerMap = new WeakHashMap<Activity, BannerHandler>();

	/**
	 * Runs on the main looper; it schedules the delayed show steps and the background check.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CHECK_BACKGROUND:
				// If the app is in the foreground nothing happens; otherwise every strategy's ad
				// views and every handler are destroyed, while the handlers stay in the map.
				if(ActivityHelper.me().currentIsMe(Config.me().getAppContext())) {
					log("check background : no");
					mHandler.removeMessages(MSG_CHECK_BACKGROUND);
                    return;
				}
				log("check background timeout, destroy all banners");
				for(String key : mStrategyMap.keySet()) {
					mStrategyMap.get(key).destroyAdView();
                }
				for(BannerHandler handler : mBannerHandlerMap.values()) {
					handler.destroy();
                }
				break;
			}
		}
	};
}
