/*
 * Process-wide facade over six ad managers: it routes the app's calls for banners, full-screen
 * ads, interstitials, reward videos and two kinds of offers to the matching manager. A subclass
 * supplies the singleton through instanceSuper and the abstract feature switches, and me() throws
 * until it has done so. init runs each registered manager's init on a background thread, then
 * marks the delegate ready and posts an AdsInitFinishEvent. areYouReady gates the banner and
 * offers checks on that flag plus network state. Lifecycle and sliding-menu callbacks reach only
 * the managers in mAdsManagers, which are the banner, full-screen and reward-video managers.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.event.AdsInitFinishEvent;

public abstract class AdsDelegate  {
	/**
	 * Set by a concrete subclass and read by me(), which throws while it is still null.
	 */
	protected static AdsDelegate instanceSuper;
	private static final String TAG = "ADS";

	protected BannerManager mBannerManager = new BannerManager();
	protected FullScreenManager mFullScreenManager = new FullScreenManager();
	protected InterstitialManager mIntersManager = new InterstitialManager();
	protected RewardableOffersManager mRewardableOffersManager = new RewardableOffersManager();
	protected RewardlessOffersManager mRewardlessOffersManager = new RewardlessOffersManager();
	protected RewardVideoManager mRewardVideoManager = new RewardVideoManager();
	protected Context mContext;

	/**
	 * Filled in the constructor with banner, full-screen and reward video only, so the
	 * interstitial and both offers managers get no init and no lifecycle calls from this class.
	 */
	protected List<AbstractAdsManager> mAdsManagers = new ArrayList<>();
	/**
	 * mInitRunning blocks a second init while the worker thread runs; mInitFinished is set only by
	 * that thread after every manager's init has returned.
	 */
	protected boolean mInitRunning;
	protected boolean mInitFinished;

	/**
	 * Returns at once if init has already started or finished. When the network check fails,
	 * nothing is flagged, so a later call can try again. Managers are initialised one after
	 * another on a new thread, in list order, and only then is the finish event posted.
	 */
	public void init(final Context ctx){
		if (mInitFinished || mInitRunning) {
			return;
		}
		if (!isNetworkOk()) {
			return;
		}
		mInitRunning = true;
		new Thread(){
			@Override
			public void run() {
				for(AbstractAdsManager manager : mAdsManagers) {
					manager.init(ctx);
				}
				// Set after the loop so that areYouReady stays false until every registered
				// manager has initialised.
				mInitFinished = true;
				Log.d(TAG, "send init finished event");
				ActivityHelper.me().postEvent(new AdsInitFinishEvent().setResumedState().setVisible());
			}
		}.start();
	}

	/**
	 * True only when Config reports a network and is2G() is false.
	 */
	public boolean isNetworkOk() {
		return !Config.me().is2G() && Config.me().isNetworkAvailable();
	}


	public void addBannerAdsStrategy(String key, AbstractAdsStrategy strategy) {
		mBannerManager.addAdsStrategy(key, strategy);
	}
	public void addFullScreenAdsStrategy(String key, AbstractAdsStrategy strategy) {
		mFullScreenManager.addAdsStrategy(key, strategy);
	}
	public void addRewardVideoAdsStrategy(String key, AbstractAdsStrategy strategy) {
		mRewardVideoManager.addAdsStrategy(key, strategy);
	}

	/**
	 * Needs init finished and the network ok; the network check is skipped once the init check
	 * fails, and any false result is logged with the three flags behind it.
	 */
	protected boolean areYouReady() {
		boolean ready = true;
		if (!mInitFinished) {
			ready = false;
		}
		if (ready && !isNetworkOk()) {
			ready = false;
		}
		if (!ready) {
			log("AdsManager not ready!! " + "Init:" + mInitFinished + ",2G:" + Config.me().is2G() + ",Net:" + Config.me().isNetworkAvailable());
		}
		return ready;
	}

	/**
	 * Throws a RuntimeException rather than returning null, so callers must not get here before a
	 * subclass has set instanceSuper.
	 */
	public static AdsDelegate me(){
		if (instanceSuper == null) {
			throw new RuntimeException("AdsManager instanceSuper not set");
		}
		return instanceSuper;
	}

	/**
	 * The field initialisers have already built all six managers when this runs. Strategies
	 * present in the rewardable offers manager at this point are copied into the rewardless one
	 * under the same keys; anything added to the rewardable map later is not copied.
	 */
	protected AdsDelegate(){
		ActivityHelper.me().enableDebug();
		Map<String, AbstractAdsStrategy> strategyMap = mRewardableOffersManager.getStrategyMap();
		for(String key : strategyMap.keySet()) {
			mRewardlessOffersManager.addAdsStrategy(key, strategyMap.get(key));
		}
		mAdsManagers.add(mBannerManager);
		mAdsManagers.add(mFullScreenManager);
		mAdsManagers.add(mRewardVideoManager);
	}

	public void showRewardOffers(Activity ctx){
		mRewardableOffersManager.showOffers(ctx);
	}
	
	/**
	 * Falls back to the rewardable offers when the rewardless manager reports itself disabled.
	 */
	public void showRewardlessOffers(Activity ctx){
		if (mRewardlessOffersManager.isEnable(ctx)) {
			mRewardlessOffersManager.showOffers(ctx);
		} else {
			showRewardOffers(ctx);
		}
	}
	
	public void putBoolean(String key, boolean value){
		Config.me().putLocalBoolean(key, value);
	}
	
	public void putInt(String key, int value){
		Config.me().putLocalInt(key, value);
	}

	public int getInt(String key, int defaultValue) {
		return Config.me().getLocalInt(key, defaultValue);
	}
	
	public boolean getBoolean(String key, boolean defaultValue){
		return Config.me().getLocalBoolean(key, defaultValue);
	}
	
	/**
	 * Writes only when ActivityHelper debug or Config logging is on; otherwise the message is
	 * dropped.
	 */
	public void log(String msg) {
		 if(!ActivityHelper.me().enableDebug() && !Config.me().isLogEnabled()){
		 	return;
		 }
		Log.d(TAG, msg);
	}
	
	/**
	 * Offers count as showable only after areYouReady passes and at least one of the two offers
	 * managers is enabled.
	 */
	public boolean isShowOffers(Activity ctx){
		return areYouReady() && (mRewardableOffersManager.isEnable(ctx) ||
			mRewardlessOffersManager.isEnable(ctx));
	}

	public boolean isShowFullScreen(Activity ctx){
		return mFullScreenManager.isEnable(ctx);
	}

	/**
	 * Reads the full-screen manager's strategy map directly and returns its number of distinct
	 * keys, not a count of enabled strategies.
	 */
	public int getFullScreenStrategyCount(){
		return mFullScreenManager.mStrategyMap.size();
	}


	public int getOffers(Context ctx){
		return mRewardableOffersManager.getOffers(ctx);
	}

	/**
	 * Forwards to each registered manager in list order: banner, full-screen, then reward video.
	 */
	public void onActivityResume(Activity ctx, boolean goBack){
		for(AbstractAdsManager manager : mAdsManagers) {
			manager.onActivityResume(ctx, goBack);
		}
	}
	
	public void onActivityDestroy(Activity ctx, boolean merge){
		for(AbstractAdsManager manager : mAdsManagers) {
			manager.onActivityDestroy(ctx, merge);
		}
	}
	
	public void onActivityStop(Activity ctx, boolean merge){
		for(AbstractAdsManager manager : mAdsManagers) {
			manager.onActivityStop(ctx, merge);
		}

	}

	public void onActivityRestart(Activity ctx, boolean merge){
		for(AbstractAdsManager manager : mAdsManagers) {
			manager.onActivityRestart(ctx, merge);
		}
	}

	public void onActivityCreate(Activity ctx, boolean first, String key) {
		for(AbstractAdsManager manager : mAdsManagers) {
			manager.onActivityCreate(ctx, first, key);
		}
	}

	public void onAgreeLicense(Context ctx){
		for(AbstractAdsManager manager : mAdsManagers) {
			manager.onAgreeLicense(ctx);
		}

	}

	public abstract boolean enableNeedOffersMode();
	public abstract boolean enableMockOffers();

	public void onSlidingMenuOpened(Activity activity, boolean isFirst) {
		for(AbstractAdsManager manager : mAdsManagers) {
			manager.onSlidingMenuOpened(activity, isFirst);
		}

	}
	public void onSlidingMenuClosed(Activity activity, boolean isFirst) {
		for(AbstractAdsManager manager : mAdsManagers) {
			manager.onSlidingMenuClosed(activity, isFirst);
		}

	}

	public boolean isIntersReady(Activity activity){
		return mIntersManager.isEnable(activity);
	}

	public boolean isIntersFullScreenMode(Activity activity) {
		return mIntersManager.isFullScreenMode(activity);
	}

	public boolean isRewardVideoLoaded(Activity activity) {
		return mRewardVideoManager.isVideoLoaded(activity);
	}

	public boolean isIntersFinishOnClick(Activity ctx){
		return mIntersManager.isFinishOnClick(ctx);
	}
	
	public boolean isIntersFinishOnClose(Activity ctx){
		return mIntersManager.isFinishOnClose(ctx);
	}
	
	public boolean isIntersClickable(Activity ctx){
		return mIntersManager.isIntersClickable(ctx);
	}
	
	public void closeInters(Activity ctx){
		mIntersManager.close(ctx);
	}
	
	public void spendOffers(Context ctx, int needSpend){
		mRewardableOffersManager.spendOffers(ctx, needSpend);
	}
	
	public void awardOffers(Context ctx, int pts ){
		mRewardableOffersManager.awardOffers(ctx, pts);
	}

	public void showInters(Activity activity) {
		mIntersManager.show(activity);
	}

	public boolean isIntersNeedShowInPlace(Activity activity) {
		return mIntersManager.isIntersNeedShowInPlace(activity);
	}

	public long getIntersDelayMillis(Activity activity) {
		return mIntersManager.getIntersDelayMillis(activity);
	}

	public void setIntersController(InterstitialController controller) {
		mIntersManager.setController(controller);
	}

	public void addIntersListener(AbstractAdsStrategy.AdsListener listener) {
		mIntersManager.listen(listener);
	}

	public void addRewardVideoListener(AbstractAdsStrategy.AdsListener listener) {
		mRewardVideoManager.listen(listener);
	}

	public void addFullScreenListener(AbstractAdsStrategy.AdsListener listener) {
		mFullScreenManager.listen(listener);
	}

	public void removeIntersListener(AbstractAdsStrategy.AdsListener listener) {
		mIntersManager.unlisten(listener);
	}


	public void addBannerListener(AbstractAdsStrategy.AdsListener listener) {
		mBannerManager.listen(listener);
	}
	public void removeBannerListener(AbstractAdsStrategy.AdsListener listener) {
		mBannerManager.unlisten(listener);
	}

	public void removeFullScreenListener(AbstractAdsStrategy.AdsListener listener) {
		mFullScreenManager.unlisten(listener);
	}

	public void removeRewardVideoListener(AbstractAdsStrategy.AdsListener listener) {
		mRewardVideoManager.unlisten(listener);
	}

	public String getCurrentBannerName() {
		return mBannerManager.getName();
	}

	public String getCurrentIntersName() {
		return mIntersManager.getName();
	}


	/**
	 * Calls the banner and full-screen managers directly instead of looping over mAdsManagers, so
	 * reward video does not get this call.
	 */
	public void onAppCreate(Context context) {
		mBannerManager.onAppCreate(context);
		mFullScreenManager.onAppCreate(context);
	}

	public boolean isIntersShowStatusUnknownable(Activity activity) {
		return mIntersManager.isShowStatusUnknownable(activity);
	}

	public boolean isIntersClickStatusUnknownable(Activity activity) {
		return mIntersManager.isClickStatusUnknownable(activity);
	}

	public void loadInters(Activity activity) {
		mIntersManager.loadInters(activity);
	}

	public void loadRewardVideo(Activity ctx) {
		mRewardVideoManager.loadAd(ctx);
	}
	public void showRewardVideo(Activity ctx) {
		mRewardVideoManager.showAd(ctx);
	}

	public void setHideBanner(boolean isHide) {
		mBannerManager.setHideBanner(isHide);
	}

	public boolean isHideBanner() {
		return mBannerManager.isHideBanner();
	}

	public abstract boolean enableBanner();

	/**
	 * Checks run in order: the subclass switch, then readiness, then the banner manager. Only a
	 * failure at the last step hides the banner; the first two return without touching it.
	 */
	public boolean canHandleBanner(Activity activity) {
		if (!enableBanner()) {
			return false;
		}
		if (!areYouReady()) {
			return false;
		}
		if (!mBannerManager.isEnable(activity)) {
			mBannerManager.hide(activity);
			return false;
		}
		return true;
	}

	public boolean isBannerShowSuccess(Activity activity) {
		return mBannerManager.isBannerShowSuccess(activity);
	}

	/**
	 * Skips the work when a banner already shows successfully, so repeated calls do not handle it
	 * again; otherwise canHandleBanner decides, and it may hide the banner.
	 */
	public void handleBanner(Activity activity) {
		if (!mBannerManager.isBannerShowSuccess(activity) && canHandleBanner(activity)) {
			mBannerManager.handleBanner(activity);
		}
	}

	/**
	 * Same gate as handleBanner(Activity), with the key passed on to the banner manager.
	 */
	public void handleBanner(Activity activity, String key) {
		if (!mBannerManager.isBannerShowSuccess(activity) && canHandleBanner(activity)) {
			mBannerManager.handleBanner(activity, key);
		}
	}

	public void handleFullScreen(Activity activity) {
		mFullScreenManager.show(activity);
	}

	public boolean isFullScreenNeedPreLoad(Context ctx) {
		return mFullScreenManager.isNeedPreLoad(ctx);
	}


	public boolean isRewardOffersEnabled(Activity activity) {
		return mRewardableOffersManager.isEnable(activity);
	}

	public boolean isRewardVideoEnabled(Activity activity) {
		return mRewardVideoManager.isEnable(activity);
	}

	/**
	 * All three managers are queried before the log line, so the log records each state. The
	 * result needs the subclass switch plus any one of them: with banner off, offers off and
	 * interstitial on, it is true whenever enableNeedOffersMode() is true.
	 */
	public boolean isNeedOffersModeEnabled(Context ctx) {
		boolean bannerAval = mBannerManager.isEnable(ctx);
		boolean offersEnable = mRewardableOffersManager.isEnable(ctx);
		boolean intersEnable = mIntersManager.isEnable(ctx);
		log("check need offers, isEnable:" + enableNeedOffersMode() + ",isBannerEnabled:" + bannerAval
				+ ",isOffersEnabled:" + offersEnable + ",isIntersEnabled:" + intersEnable);
		return enableNeedOffersMode() && (bannerAval || offersEnable || intersEnable);
	}

	public boolean isBannerSupportNeedOffersMode() {
		return mBannerManager.isSupportNeedOffersMode();
	}
	public boolean isRewardVideoSupportNeedOffersMode() {
		return mRewardVideoManager.isSupportNeedOffersMode();
	}


	public boolean isIntersSupportNeedOffersMode() {
		return mIntersManager.isSupportNeedOffersMode();
	}

	public boolean isCommentSupportNeedOffersMode() {
		return mBannerManager.isCommentSupportNeedOffersMode();
	}

	public boolean isOffersSupportNeedOffersMode() {
		return mRewardableOffersManager.isSupportNeedOffersMode();
	}

	public abstract boolean debug();

	public void nextBanner() {
		mBannerManager.nextAdsStrategy();
	}

	protected abstract boolean enableBannerButton();


	/**
	 * Keeps a space-separated list of clicked banner keys in local config under banner_click_key.
	 * A key already found in the string leaves the list unchanged. Once the list holds at least
	 * getAvalibleKeySize() keys, it is cleared. Example: history "a" and key "b" give "a b", so
	 * size is 2; with two available keys the stored value is then emptied.
	 */
	public void onBannerClicked() {
		String key = mBannerManager.getKey();
		String history = Config.me().getLocalString("banner_click_key", "");
		if (history.contains(key)) {
			return;
		}
		// The separator goes only between keys, so split(" ") counts them exactly.
		if (history.length() > 0) {
			history = history + " ";
		}
		history = history + key;
		int size = history.split(" ").length;
		// Clearing lets chooseBannner accept every key again once all of them have been clicked.
		if (size >= mBannerManager.getAvalibleKeySize()) {
			history = "";
		}
		Config.me().putLocalString("banner_click_key", history);
	}

	/**
	 * True while the key is absent from the stored click history, using a substring test on the
	 * whole string.
	 */
	public boolean chooseBannner(String key) {
		return !Config.me().getLocalString("banner_click_key", "").contains(key);
	}
}
