/*
 * Base for one ad network. It gives no-op defaults for the banner, interstitial, offer,
 * full-screen and reward-video calls, so subclasses override only what they support. There are two
 * listener sets: a list notified by the no-argument notify methods, and a map notified by key.
 * notifyGetData and notifyFailed also set mAvailable, which isAvailable returns and
 * AbstractAdsManager.isEnable reads. Banner holders are stored under the activity's hash code
 * string: createBannerView makes and stores one, onBannerViewAdded loads it, and onActivityDestroy
 * destroys it.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractAdsStrategy implements BannerStrategy, InterstitialStrategy, OfferStrategy, FullScreenStrategy, RewardVideoStrategy
{
	/**
	 * Set through setIntersController; controllAwardOffers and controllBack do nothing while it is
	 * null.
	 */
	private InterstitialController mController;

	public static interface AdsListener
	{
		public void onClose();

		public void onGetData();

		public void onFailed();

		public void onShow();

		public void onClick();

		public void onComplete();
	}

	/**
	 * Starts true, so a strategy counts as available until its first failure.
	 */
	protected boolean mAvailable = true;
	private List<AdsListener> mListeners = new ArrayList<AdsListener>();
	/**
	 * Keyed listeners; the first listener registered for a key is kept and later ones are ignored.
	 */
	private Map<String, AdsListener> mListenerMap = new LinkedHashMap<String, AdsListener>();
	protected AbstractAdsManager mManager;
	/**
	 * Keyed by String.valueOf(activity.hashCode()); an entry is replaced when createBannerView
	 * runs again for the same activity.
	 */
	protected Map<String, AdViewHolder> mAdViewHolderMap = new LinkedHashMap<String, AdViewHolder>();

	public abstract void onInit(Context c);

	public void onUninit(Activity act)
	{

	}

	public void onAppCreate(Context c)
	{
	}

	public void onActivityCreate(Activity a, boolean first, String action)
	{
	}

	public void onActivityRestart(Activity a, boolean normal)
	{
	}

	public void onAgreeLicense(Context c)
	{
		// By default a strategy is initialised only when the license is agreed, since onAppCreate
		// does nothing here.
		onInit(c);
	}

	public boolean isAvailable(Context c)
	{
		return mAvailable;
	}
	
	public boolean isListenable()
	{
		return true;
	}

	public void onActivityResume(Activity a, boolean appFirst)
	{
	}

	public void listen(AdsListener l)
	{
		// A listener already in the list, compared by equals, is not added again.
		if (mListeners.indexOf(l) >= 0)
			return;
		mListeners.add(l);

	}

	public void listen(String actName, AdsListener l)
	{
		if (!mListenerMap.containsKey(actName))
			mListenerMap.put(actName, l);
	}

	public void unlisten(AdsListener l)
	{
		mListeners.remove(l);
	}

	public void unlisten(String actName)
	{
		mListenerMap.remove(actName);
	}

	public void onActivityStop(Activity a, boolean appFinish)
	{
	}

	public abstract String getName();

	public abstract String getKey();

	protected void notifyGetData()
	{
		for(AdsListener l : mListeners)
		{
			l.onGetData();
		}
		// Data arriving marks the strategy available again after a failure.
		mAvailable = true;
	}

	protected void notifyGetData(String key)
	{
		AdsListener l = mListenerMap.get(key);
		if (l != null)
		{
			l.onGetData();
		}
		mAvailable = true;
	}

	protected void notifyShow()
	{
		for(AdsListener l : mListeners)
		{
			l.onShow();
		}
	}

	protected void notifyShow(String key)
	{
		AdsListener l = mListenerMap.get(key);
		if (l != null)
		{
			l.onShow();
		}
	}

	protected void notifyClose()
	{
		for(AdsListener l : mListeners)
		{
			l.onClose();
		}
	}

	protected void notifyClose(String key)
	{
		AdsListener l = mListenerMap.get(key);
		if (l != null)
		{
			l.onClose();
		}
	}

	protected void notifyFailed()
	{
		for(AdsListener l : mListeners)
		{
			l.onFailed();
		}
		// A failure marks the strategy unavailable until the next notifyGetData, so isEnable
		// returns false meanwhile.
		mAvailable = false;
	}

	protected void notifyFailed(String key)
	{
		AdsListener l = mListenerMap.get(key);
		if (l != null)
		{
			l.onFailed();
		}
		mAvailable = false;
	}

	protected void notifyClick()
	{
		for(AdsListener l : mListeners)
		{
			l.onClick();
		}
	}

	protected void notifyClick(String key)
	{
		AdsListener l = mListenerMap.get(key);
		if (l != null)
		{
			l.onClick();
		}
	}

	protected void notifyComplete()
	{
		for(AdsListener l : mListeners)
		{
			l.onComplete();
		}
	}

	protected void notifyComplete(String key)
	{
		AdsListener l = mListenerMap.get(key);
		if (l != null)
		{
			l.onComplete();
		}
	}

	public void onActivityDestroy(Activity a, boolean appFinish)
	{
		// This string matches the key used in createBannerView; the whole strategy is
		// uninitialised only when the app is finishing.
		String name = String.valueOf(a.hashCode());
		AdViewHolder holder = mAdViewHolderMap.get(name);
		if (holder != null)
		{
			holder.destroy();
		}
		if (appFinish)
		{
			onUninit(a);
		}
	}

	@Override
	public View createBannerView(Activity a)
	{
		String name = String.valueOf(a.hashCode());
		// The default createBannerViewHolder returns null and the holder is used right away, so
		// subclasses that show banners must override it.
		AdViewHolder holder = createBannerViewHolder(a, name);
		holder.setLogTag(a.getClass().getSimpleName() + "_" + name);
		mAdViewHolderMap.put(name, holder);
		return holder.createView(a);
	}

	protected AdViewHolder createBannerViewHolder(Activity a, String name)
	{
		return null;
	}

	public void onBannerViewAdded(Activity a, View view)
	{
		// Loading waits until the view is attached, and does nothing for an activity with no
		// stored holder.
		String name = String.valueOf(a.hashCode());
		AdViewHolder holder = mAdViewHolderMap.get(name);
		if (holder != null)
		{
			holder.load();
		}
	}

	public void destroyAdView()
	{
		// Destroys every holder but keeps the map entries.
		for(AdViewHolder holder : mAdViewHolderMap.values())
		{
			holder.destroy();
		}
	}

	public void destroyAdView(String name)
	{
		AdViewHolder holder = mAdViewHolderMap.get(name);
		if (holder != null)
		{
			holder.destroy();
		}
	}

	@Override
	public int getBannerWidth()
	{
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getBannerHeight()
	{
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void addBannerToParentView(Activity a, ViewGroup parent)
	{
	}

	public boolean isIntersFullScreenMode(Activity a)
	{
		return false;
	}

	@Override
	public void setIntersController(InterstitialController controller)
	{
		this.mController = controller;
	}

	public long getIntersDelayMillis(Activity activity)
	{
		return 0;
	}

	@Override
	public void loadInters(Context context)
	{
	}

	@Override
	public void showInters(Activity activity)
	{

	}

	public boolean isIntersClickable(Activity act)
	{
		return false;
	}

	public boolean isIntersNeedShowInPlace(Activity act)
	{
		return false;
	}

	public boolean isFinishOnClickInters(Activity act)
	{
		return true;
	}

	public boolean isFinishOnIntersClose(Activity act)
	{
		return true;
	}

	@Override
	public void closeInters(Activity activity)
	{
	}

	@Override
	public int getOffers(Context context)
	{
		return 0;
	}

	@Override
	public void awardOffers(final Context context, int points)
	{
	}

	@Override
	public void spendOffers(final Context context, int points)
	{
	}

	@Override
	public void showRewardOffers(Activity act)
	{
	}

	@Override
	public void checkOffersStatus()
	{
	}

	@Override
	public void showRewardlessOffers(Activity act)
	{
		// Defaults to the rewarded offer flow.
		showRewardOffers(act);
	}

	@Override
	public boolean isOffersRewardable()
	{
		return true;
	}
	
	protected void controllAwardOffers(int count)
	{
		if( mController == null )
		{
			return;
		}
		mController.awardOffers(count);
	}

	protected void controllBack()
	{
		if( mController == null )
		{
			return;
		}
		mController.back();

	}

	public void setManager(AbstractAdsManager m)
	{
		this.mManager = m;
	}

	@Override
	public void showFullScreen(Activity act)
	{
	}

	//==============reward video===============
	@Override
	public void loadRewardVideo(Activity activity)
	{
	}

	@Override
	public void showRewardVideo(Activity activity)
	{
	}

	@Override
	public boolean isRewardVideoLoaded(Activity act)
	{
		return false;
	}

}
