/*
 * Chooses which ad strategy the app uses for one ad type, and passes lifecycle and listener calls
 * on to it. init reads config from the remote source or from defaults: the key rotation list,
 * disabled keys, the network flag, the launch count and display flags. It then restores the saved
 * rotation index. Subclasses register strategies with addAdsStrategy, and the next*AdsStrategy
 * methods set mCurrentAdsStrategy, either to a named main, sub or backup key or by rotating
 * through mAdsKeys and saving the next index. isEnable combines the strategy's own availability
 * with the network flag and the device's connection state.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.BaseConst;
import org.welsalor.base.Config;

public abstract class AbstractAdsManager
{
	/**
	 * Position in mAdsKeys used by the next rotation. It is restored from preferences in init,
	 * saved after each successful rotation, and taken modulo the key count before use.
	 */
	private int mCurrentAdsKeyIndex = 0;
	/**
	 * Rotation order of strategy keys, from remote config or getDefaultConfigKeys. A key may
	 * appear more than once, which gives it more turns, and keys with no registered strategy are
	 * skipped.
	 */
	protected List<String> mAdsKeys = new ArrayList<String>();
	/**
	 * Keys rejected by chooseKey, read from the ads_key_disabled config.
	 */
	protected List<String> mDisabledAdsKeys = new ArrayList<String>();
	protected Map<String, AbstractAdsStrategy> mStrategyMap = new LinkedHashMap<String, AbstractAdsStrategy>();
	/**
	 * The methods here never set this to null, but currentAdsStrategy still guards against a
	 * subclass doing so.
	 */
	protected AbstractAdsStrategy mCurrentAdsStrategy = EMPTY_ADS_STRATEGY;
	/**
	 * Static, so it is set when the class is initialised, before the instance initializer on the
	 * line above reads it.
	 */
	protected static final AbstractAdsStrategy EMPTY_ADS_STRATEGY = new EmptyAdsStrategy();
	protected Context mContext;
	protected boolean mEnableFlag = true;

	protected String mMainKey;
	protected String mSubKey;
	protected String mBackupKey;
	protected String mNeedOffersFlag;
	protected String mBannerPositionFlag;
	/**
	 * Minimum number of app launches before ads are allowed; set in fetchAdsOtherConfig and
	 * checked in isLaunchCountOk.
	 */
	protected int mLaunchCount;

	/**
	 * Config is fetched before onInit so subclasses see the keys and flags; the saved rotation
	 * index is read under a preference key for this ad type.
	 */
	public void init(Context c)
	{
		mContext = c;
		fetchAdsConfigParams();
		mCurrentAdsKeyIndex = AdsDelegate.me().getInt(getAdsIndexPreferenceKey(), 0);
		onInit(c);
	}

	protected abstract void onInit(Context c);

	protected AbstractAdsStrategy currentAdsStrategy()
	{
		if (mCurrentAdsStrategy == null)
			return EMPTY_ADS_STRATEGY;
		return mCurrentAdsStrategy;
	}

	/**
	 * Subtracts list sizes only; it does not check that each disabled key appears in mAdsKeys.
	 */
	public int getAvalibleKeySize()
	{
		return mAdsKeys.size() - mDisabledAdsKeys.size();
	}

	protected boolean chooseKey(String key)
	{
		return !mDisabledAdsKeys.contains(key);
	}

	public Map<String, AbstractAdsStrategy> getStrategyMap()
	{
		return mStrategyMap;
	}

	/**
	 * Create, resume and listener calls go to the current strategy only, while app create,
	 * license, destroy, stop and restart go to every registered strategy.
	 */
	public void onActivityCreate(Activity a, boolean first, String action)
	{
		currentAdsStrategy().onActivityCreate(a, first, action);
	}

	public void onAppCreate(Context c)
	{
		for(String key : mStrategyMap.keySet())
		{
			mStrategyMap.get(key).onAppCreate(c);
		}
	}

	public void onAgreeLicense(Context c)
	{
		for(String key : mStrategyMap.keySet())
		{
			mStrategyMap.get(key).onAgreeLicense(c);
		}
	}

	public void onActivityDestroy(Activity a, boolean finish)
	{
		log("onActivityDestroy " + a.getClass().getSimpleName());
		for(String key : mStrategyMap.keySet())
		{
			mStrategyMap.get(key).onActivityDestroy(a, finish);
		}
	}

	public void onActivityStop(Activity a, boolean finish)
	{
		for(String key : mStrategyMap.keySet())
		{
			mStrategyMap.get(key).onActivityStop(a, finish);
		}
	}

	public void onActivityRestart(Activity a, boolean normal)
	{
		for(String key : mStrategyMap.keySet())
		{
			mStrategyMap.get(key).onActivityRestart(a, normal);
		}
	}

	public void onActivityResume(Activity a, boolean appFirst)
	{
		currentAdsStrategy().onActivityResume(a, appFirst);
	}

	public void listen(AbstractAdsStrategy.AdsListener l)
	{
		currentAdsStrategy().listen(l);
	}

	public void unlisten(AbstractAdsStrategy.AdsListener l)
	{
		currentAdsStrategy().unlisten(l);
	}

	public void unlisten(String key)
	{
		currentAdsStrategy().unlisten(key);
	}

	public void onSlidingMenuClosed(final Activity act, boolean isFirstLaunchPage)
	{

	}

	public void onSlidingMenuOpened(Activity act, boolean firstPage)
	{

	}

	public String getName()
	{
		return currentAdsStrategy().getName();
	}

	public boolean isEnable(Context c)
	{
		// Returns false early when the enable config is off or market verification is active.
		if (!mEnableFlag)
		{
			log("isEnable false");
			return false;
		}

		if (Config.me().isUnderMarketVerify())
		{
			log("isUnderMarketVerify");
			return false;
		}

		// The device counts as online when either a network is reported available or Wi-Fi is
		// active.
		boolean networkAvailable = Config.me().isNetworkAvailable();

		if (networkAvailable || Config.me().isWiFiActive())
		{
			networkAvailable = true;
		}
		else
		{
			networkAvailable = false;
		}

		// An empty flag falls back to 3g, the same default fetchAdsNetworkFlag uses.
		if( TextUtils.isEmpty( mNetworkFlag ) )
		{
			mNetworkFlag = "3g";
		}
		boolean available = false;
		boolean enableWifi = "wifi".equalsIgnoreCase( mNetworkFlag );
		boolean enable2g = "2g".equalsIgnoreCase( mNetworkFlag );
		boolean enable3g = "3g".equalsIgnoreCase(mNetworkFlag) ;
		boolean enable5g = "5g".equalsIgnoreCase( mNetworkFlag );
		// The close flag matches none of the branches below, so available stays false and the
		// result is false.
		boolean close = "close".equalsIgnoreCase( mNetworkFlag );

		if (enableWifi)
		{
			available = Config.me().isWiFiActive();
		}
		else if (enable5g)
		{
			available = Config.me().isWiFiActive() || (networkAvailable && Config.me().is5G());
		}
		else if( enable3g )
		{
			// Example: flag 3g, Wi-Fi off, network on, is3G false and is5G true gives available
			// true; with is3G and is5G both false it gives false.
			available = Config.me().isWiFiActive() || (networkAvailable && (Config.me().is3G() || Config.me().is5G()));
		}
		else if( enable2g )
		{
			// 2g accepts any connection type.
			available = networkAvailable;
		}
		else
		{
			// Any flag value not listed above disables ads.
			available = false;
		}
		boolean strategyAvailable = currentAdsStrategy().isAvailable(c);
		// All four must hold; close already forces available to false but is checked again here.
		boolean rtn = strategyAvailable && available && networkAvailable && !close;
		log(currentAdsStrategy().getName() + " isEnable " + rtn + " Available " + strategyAvailable + ",Close:"+close+",NetAvailble:" + networkAvailable
				+ ",Wifi:" + Config.me().isWiFiActive() + ",subNetType:" + Config.me().getNetworkSubtype() + ",Network flag:" + mNetworkFlag + ",in2G:" + enable2g + ",in3G:" + enable3g
				+ ",in5G:" + enable5g);

		return rtn;
	}

	// 添加广告系统策略
	public void addAdsStrategy(String key, AbstractAdsStrategy strategy)
	{
		// The first strategy registered under a key wins; a later one with the same key is ignored
		// and does not get setManager.
		if (!mStrategyMap.containsKey(key))
		{
			strategy.setManager(this);
			mStrategyMap.put(key, strategy);
		}
	}

	// 获取备用广告系统策略
	public boolean nextBackupAdsStrategy()
	{
		// Returns true only when it actually switched. It refuses on Google Play builds, with no
		// backup key, when the backup is already current, or when the backup is not registered.
		if (ActivityHelper.me().forGooglePlay())
		{
			return false;
		}
		if (null == mBackupKey)
		{
			return false;
		}
		if (mBackupKey.equalsIgnoreCase(currentAdsStrategy().getKey()))
		{
			return false;
		}
		if (!mStrategyMap.containsKey(mBackupKey))
		{
			return false;
		}
		mCurrentAdsStrategy = mStrategyMap.get(mBackupKey);
		return true;
	}

	public void nextMainAdsStrategy()
	{
		// Switches to the main key only if it is set, not already current and registered;
		// otherwise it falls back to normal rotation.
		if (!TextUtils.isEmpty(mMainKey) && !mMainKey.equalsIgnoreCase(currentAdsStrategy().getKey()) && mStrategyMap.containsKey(mMainKey))
		{
			mCurrentAdsStrategy = mStrategyMap.get(mMainKey);
		}
		else
		{
			nextAdsStrategy();
		}
	}

	public void nextSubAdsStrategy()
	{
		// Same rule as nextMainAdsStrategy, using mSubKey.
		if (!TextUtils.isEmpty(mSubKey) && !mSubKey.equalsIgnoreCase(currentAdsStrategy().getKey()) && mStrategyMap.containsKey(mSubKey))
		{
			mCurrentAdsStrategy = mStrategyMap.get(mSubKey);
		}
		else
		{
			nextAdsStrategy();
		}
	}

	public void nextAdsStrategy()
	{
		log("Get next ads strategy " + mCurrentAdsKeyIndex + "," + mCurrentAdsStrategy);

		// In debug builds, a forced key picked by index into BaseConst.ADS_KEYS overrides
		// everything else, unless it is all or is not registered; then normal selection continues.
		if (ActivityHelper.me().enableDebug())
		{
			String key = BaseConst.ADS_KEYS[Config.me().getInt("ADS_FORCE_KEY", 0)];
			log("Force key：" + key);
			if (!key.equalsIgnoreCase("all") && mStrategyMap.containsKey(key))
			{
				mCurrentAdsStrategy = mStrategyMap.get(key);
				log("Force strategy " + mCurrentAdsStrategy);
				return;
			}
		}
		// With no strategies or no keys, the empty strategy is used and the index is left
		// unchanged.
		if (mStrategyMap.size() == 0 || mAdsKeys.size() == 0)
		{
			mCurrentAdsStrategy = EMPTY_ADS_STRATEGY;
			log("Empty " + (mStrategyMap.size() == 0 ? "strategy map " : "ads keys use empty ads strategy"));
			return;
		}
		// Google Play builds use only the admob strategy, or the empty one when admob is missing
		// or disabled.
		if (ActivityHelper.me().forGooglePlay())
		{
			AbstractAdsStrategy as = mStrategyMap.get("admob");
			if (as != null && !mDisabledAdsKeys.contains("admob"))
			{
				mCurrentAdsStrategy = as;
			}
			else
			{
				mCurrentAdsStrategy = EMPTY_ADS_STRATEGY;
			}
			log("GooglePlay use strategy " + mCurrentAdsStrategy);
			return;
		}
		log("Keys " + mAdsKeys.toString() + " Map " + mStrategyMap.keySet().toString());
		// A single registered strategy is always used, even if its key is disabled or is not in
		// mAdsKeys.
		if (mStrategyMap.size() == 1)
		{
			mCurrentAdsStrategy = mStrategyMap.get(mStrategyMap.keySet().iterator().next());
			log("Only one key in map, use it always " + mCurrentAdsStrategy);
			return;
		}

		int sizeOfKeys = mAdsKeys.size();
		// Example: keys [a, b, c] and saved index 4 give currentIndex 1, which is key b.
		int currentIndex = mCurrentAdsKeyIndex % sizeOfKeys;
		String str = mAdsKeys.get(currentIndex);
		boolean find = false;
		// When the key at the current index has no strategy or is disabled, scan up to one full lap
		// forward for a key that has a strategy and is not disabled.
		if (!mStrategyMap.containsKey(str) || !chooseKey(str))
		{
			// The lap checks each position once and ends back on the starting index, so if nothing
			// fits, str is left as the rejected starting key.
			for(int i = 0; i < mAdsKeys.size(); i++)
			{
				currentIndex++;
				currentIndex %= mAdsKeys.size();
				str = mAdsKeys.get(currentIndex);
				if (!mStrategyMap.containsKey(str))
					continue;
				if (!chooseKey(str))
				{
					continue;
				}
				// 找到可用的策略
				break;
			}
		}

		// When rotation found nothing usable, take the first enabled strategy in registration
		// order, without advancing or saving the index. If every strategy is disabled, use the
		// empty one.
		if (!mStrategyMap.containsKey(str) || !chooseKey(str))
		{
			for(String key : mStrategyMap.keySet())
			{
				if (!chooseKey(key))
				{
					continue;
				}
				mCurrentAdsStrategy = mStrategyMap.get(key);
				find = true;
				break;
			}
			if (!find)
			{
				mCurrentAdsStrategy = EMPTY_ADS_STRATEGY;
				log("no " + str + " strategy in map ,use empty strategy");
			}
			return;
		}

		// Continuing the example: if b is disabled and c is usable, currentIndex becomes 2, c is
		// chosen, and the saved index becomes (2 + 1) % 3 = 0.
		mCurrentAdsStrategy = mStrategyMap.get(str);
		mCurrentAdsKeyIndex = (currentIndex + 1) % sizeOfKeys;

		// Saved so the rotation carries on across app launches.
		AdsDelegate.me().putInt(getAdsIndexPreferenceKey(), mCurrentAdsKeyIndex);

		log("Current index:" + currentIndex + ",Key:" + str + ",Strategy：" + mCurrentAdsStrategy + ",Next index:" + mCurrentAdsKeyIndex);
	}

	private String getAdsIndexPreferenceKey()
	{
		// One preference slot per ad type; for example, type name banner gives banner_ADS_INDEX.
		return getAdsTypeName() + "_ADS_INDEX";
	}

	protected String getAdsEnableConfigName()
	{
		// Returns null by default, so fetchAdsOtherConfig leaves mEnableFlag true unless a
		// subclass names a config.
		return null;
	}

	protected abstract String getAdsTypeName();

	protected abstract String getAdsKeyConfigName();

	protected abstract String getDefaultConfigKeys();

	protected abstract String getNetworkFlagConfigName();

	/**
	 * Accepted values are wifi, 2g, 3g, 5g and close, compared ignoring case.
	 */
	private String mNetworkFlag;

	private void fetchAdsNetworkFlag()
	{

		mNetworkFlag = Config.me().getConfigParams(getNetworkFlagConfigName() );
		log("Receive network flag:" + mNetworkFlag);
		if( TextUtils.isEmpty(mNetworkFlag) )
		{
			mNetworkFlag = "3g";
		}
	}

	protected void fetchAdsKeys()
	{
		// Appends to whatever the list already holds.
		mAdsKeys.addAll(fetchAdsKeys(getAdsKeyConfigName(), getDefaultConfigKeys()));
	}

	protected void fetchDisabledAdsKeys()
	{
		mDisabledAdsKeys.addAll(fetchAdsKeys("ads_key_disabled", null));
	}

	protected ArrayList<String> fetchAdsKeys(String configName, String defaultKeys)
	{
		// Remote config is read only when enableUMeng is on. A null or blank value falls back to
		// defaultKeys, and null defaults give an empty list. Entries are split on commas without
		// trimming, so "a, b" yields "a" and " b".
		String keys = null;
		if (ActivityHelper.me().enableUMeng())
		{
			keys = Config.me().getConfigParams(configName);
			log("Receive ads keys for " + configName + " : " + keys);
		}
		ArrayList<String> adsKeyList = new ArrayList<String>();
		String source = keys;
		if (source == null || source.trim().length() == 0)
			source = defaultKeys;
		if (source != null && source.trim().length() > 0)
		{
			String[] keyArray = source.split(",");
			for(String key : keyArray)
			{
				adsKeyList.add(key);
			}
		}
		return adsKeyList;
	}

	private void fetchAdsConfigParams()
	{
		fetchAdsKeys();
		fetchDisabledAdsKeys();
		fetchAdsNetworkFlag();
		fetchAdsOtherConfig();
	}

	protected boolean isSupportNeedOffersMode()
	{
		return false;
	}

	protected boolean isCommentSupportNeedOffersMode()
	{
		return mNeedOffersFlag != null && mNeedOffersFlag.indexOf("comment") >= 0;
	}

	protected String getAdsLaunchCountConfigName()
	{
		return "launch_count_show_ads";
	}

	protected void fetchAdsOtherConfig()
	{
		// The default is 0 launches in debug and 3 otherwise. With remote config on, the value is
		// parsed and then raised to at least 3: a remote 1 becomes 3, and an unparsable value
		// keeps the default before the raise.
		mLaunchCount = ActivityHelper.me().enableDebug() ? 0 : 3;
		if (ActivityHelper.me().enableUMeng())
		{
			String launchCount = Config.me().getConfigParams(getAdsLaunchCountConfigName());
			log("Receive ads launch count :" + launchCount);
			if (launchCount != null)
			{
				try
				{
					mLaunchCount = Integer.valueOf(launchCount);
				}
				catch(Exception e)
				{
				}
			}
			mLaunchCount = Math.max(3, mLaunchCount);

			mNeedOffersFlag = Config.me().getConfigParams("need_offers_flag");
			log("Receive need offers flag :" + mNeedOffersFlag);

			mBannerPositionFlag = Config.me().getConfigParams("banner_pos_flag");
			log("Receive banner position flag :" + mBannerPositionFlag);

			String name = getAdsEnableConfigName();
			if (!TextUtils.isEmpty(name))
			{
				mEnableFlag = Config.me().getConfigParamsBoolean(name, true);
				log("Receive enable flag :" + mEnableFlag);
			}
		}
		// These defaults apply whenever the flags are still empty, including when remote config is
		// off.
		if (TextUtils.isEmpty(mNeedOffersFlag))
		{
			if (ActivityHelper.me().enableDebug())
				mNeedOffersFlag = "offers inters banner comment video";
			else
				mNeedOffersFlag = "video banner";
		}
		// Release builds with no remote value leave mBannerPositionFlag empty.
		if (TextUtils.isEmpty(mBannerPositionFlag))
		{
			if (ActivityHelper.me().enableDebug())
			{
				mBannerPositionFlag = "main list setting menu edit entry";
			}
		}
	}

	protected boolean isLaunchCountOk()
	{
		// Example: with mLaunchCount 3, ads become eligible once the recorded launch count reaches
		// 3.
		return Config.me().getLaunchCount() >= mLaunchCount;
	}

	protected void log(String msg)
	{
		// Calls getName, so each message names the current strategy.
		AdsDelegate.me().log(getClass().getSimpleName() + " " + getName() + " " + msg);
	}

	public String getKey()
	{
		return currentAdsStrategy().getKey();
	}
}
