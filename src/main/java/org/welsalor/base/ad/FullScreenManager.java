/*
 * Decides when a full-screen ad may appear and shows it through the current strategy, acting as
 * that strategy's listener. show() records the activity weakly, asks the strategy to display and
 * registers this manager for events. onShow stores the show time, which isEnable later compares
 * against a configured hour interval. Failure or close lets a SplashAware activity advance via
 * next(). Google Play builds prefer the admob strategy whenever it is registered.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import org.welsalor.ads.R;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.util.DateUtil;

public class FullScreenManager extends AbstractAdsManager implements AbstractAdsStrategy.AdsListener {
	private static final String SETTING_KEY_LAST_SHOW_DATE = "setting_full_screen_last_show_date";

	public interface NeedPreloadFullScreenAdAware {

	}

	@Override
	protected String getAdsKeyConfigName() {
		return "full_screen_key";
	}
	@Override
	protected String getNetworkFlagConfigName() {
		return "full_screen_flag";
	}

	@Override
	protected String getDefaultConfigKeys() {
		if(ActivityHelper.me().forGooglePlay())
			return "admob";
		else
			return "gdt";
	}

	public boolean isNeedPreLoad(Context context) {
		return currentAdsStrategy() instanceof NeedPreloadFullScreenAdAware;
	}

	protected WeakReference<Activity> mActivityRef;
	
	@Override
	protected AbstractAdsStrategy currentAdsStrategy() {
		if(ActivityHelper.me().forGooglePlay()) {
			mCurrentAdsStrategy = (AbstractAdsStrategy) getStrategyMap().get("admob");
			if(mCurrentAdsStrategy != null)
				return mCurrentAdsStrategy;
		}
		return super.currentAdsStrategy();
	}
	
	@Override
	protected String getAdsTypeName() {
		return "FullScreen";
	}


	@Override
	protected String getAdsLaunchCountConfigName() {
		return "launch_count_show_fullscreen";
	}

	@Override
	protected void onInit(Context context) {
		log("onInit");
		// Picks the initial strategy so currentAdsStrategy is set before show or isAvailable.
		nextAdsStrategy();
	}

	public void show(Activity activity) {
		// The weak reference is what notifyClose later reads, so show() must precede close or
		// failure events.
		mActivityRef = new WeakReference<Activity>(activity);
		currentAdsStrategy().showFullScreen(activity);
		currentAdsStrategy().listen(this);
	}

	public boolean isAvailable(Context context) {
		return currentAdsStrategy().isAvailable(context);
	}

	@Override
	public boolean isEnable(Context context) {
		boolean isEnable = super.isEnable(context);

		long lastTime = ActivityHelper.me().enableDebug() ? 0 : Config.me().getLocalLong(SETTING_KEY_LAST_SHOW_DATE, 0);
		int intervalHour = Config.me().getConfigParamsInt("full_screen_interval", 12);
		int diff = DateUtil.hourDiff(lastTime, System.currentTimeMillis());
		boolean alwaysShow = context instanceof ActivityHelper.FullScreenAlwaysShowAware;
		boolean timeInterval = lastTime <= 0 || diff >= intervalHour;
		boolean enable = !Config.me().isValidVipUser() && isEnable && (alwaysShow || (timeInterval && isLaunchCountOk()));
		log("FullScreen check enable:" + enable + ",isVip:" + Config.me().isValidVipUser() + ",hour diff: "
				+ alwaysShow + " " + DateUtil.dateTimeShortString(lastTime) + " " + intervalHour + " " + diff + ",isEnable:" + isEnable + ",count ok:" + isLaunchCountOk());
		return enable;
	}

	@Override
	protected String getAdsEnableConfigName() {
		return "enable_full_screen";
	}

	@Override
	public void onShow() {
		// This timestamp starts the interval that isEnable checks.
		Config.me().putLocalLong(SETTING_KEY_LAST_SHOW_DATE,
				System.currentTimeMillis());
		if (ActivityHelper.me().isMemberEnabled())
			ActivityHelper.me().toastShortCenter(
					mContext.getString(R.string.full_screen_remove_tips));
	}

	private void notifyClose() {
		// Only SplashAware activities are moved on; others are left as they are.
		Activity activity = mActivityRef.get();
		if (activity != null && activity instanceof ActivityHelper.SplashAware) {
			((ActivityHelper.SplashAware) activity).next();
		}
	}
	
	@Override
	public void onComplete() {
	}
	
	@Override
	public void onGetData() {
	}

	@Override
	public void onFailed() {
		notifyClose();
	}

	@Override
	public void onClose() {
		notifyClose();
	}

	@Override
	public void onClick() {
	}

}
