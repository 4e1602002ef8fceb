/*
 * Declares every call the app makes into the ads module. These cover setup at app start and once
 * the license is agreed to, banner, full-screen and interstitial display for each activity, an
 * offers balance that can be read, spent and awarded, and hooks for activity lifecycle and
 * sliding-menu events.
 */
package org.welsalor.base.bridge;

import android.app.Activity;
import android.content.Context;

/**
 * Ads, offers and interstitials, supplied by the ads module.
 */
public interface AdsBridge {
	void init(Context context);

	boolean isHideBanner();

	void setHideBanner(boolean hideBanner);

	void onAppCreate(Context context);

	void onAgreeLicense(Context context);

	boolean canHandleBanner(Activity activity);

	boolean isBannerShowSuccess(Activity activity);

	void handleBanner(Activity activity, String place);

	boolean isShowFullScreen(Activity activity);

	boolean isFullScreenNeedPreLoad(Context context);

	void handleFullScreen(Activity activity);

	boolean isIntersReady(Activity activity);

	boolean isIntersNeedShowInPlace(Activity activity);

	void loadInters(Activity activity);

	int getOffers(Context context);

	boolean isShowOffers(Activity activity);

	void showRewardlessOffers(Activity activity);

	void spendOffers(Context context, int amount);

	void awardOffers(Context context, int amount);

	boolean isNeedOffersModeEnabled(Context context);

	Class getNeedOffersActivityClass();

	/**
	 * Each lifecycle hook passes a flag with the activity, so an implementation can tell
	 * entry-screen or app-level transitions apart from ordinary ones.
	 */
	void onActivityCreate(Activity activity, boolean isMainEntry, String position);

	void onActivityResume(Activity activity, boolean toForeground);

	void onActivityStop(Activity activity, boolean toBackground);

	void onActivityRestart(Activity activity, boolean fromFinish);

	void onActivityDestroy(Activity activity, boolean isEntry);

	void onSlidingMenuOpened(Activity activity, boolean firstTime);

	void onSlidingMenuClosed(Activity activity, boolean firstTime);

	void log(String msg);
}
