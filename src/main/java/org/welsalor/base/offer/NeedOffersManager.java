/*
 * Gates a feature that costs a number of offers. needOffers grants it at once through the listener
 * in personal mode, when the app is free or for sale, when free uses remain under the key, or when
 * single-need mode has already paid. Otherwise it spends from the stored offer balance or, if that
 * is short, opens the need-offers activity with request code 8000. The host activity must forward
 * its results to onActivityResult, which settles the request with the amount and listener saved in
 * value and mListener, so one manager tracks one pending request at a time.
 */
package org.welsalor.base.offer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.util.Utils;

public class NeedOffersManager {
	/**
	 * Per-feature settings; value is overwritten by each needOffers call that reaches the activity
	 * launch.
	 */
	protected Params mParams;
	/**
	 * Set only on the path that launches the need-offers activity, and read back in
	 * onActivityResult.
	 */
	protected NeedOffersListener mListener;
	
	public NeedOffersManager(Params params) {
		mParams = params;
	}
	
	public void needOffers(final Context context, int num, NeedOffersListener listener) {
		if(ActivityHelper.me().isPersonalMode()) {
			listener.onOffersGet();
			return;
		}
		ActivityHelper.me().enableDebug();
		ActivityHelper.me().logAdsMessage("Need offers! isFree:" + Config.me().isFree() + ",isEnabled:" + ActivityHelper.me().isNeedOffersModeEnabled(context)
				+ ",Key&CountLeft:" + mParams.key + " " + Config.me().getInt(mParams.key + "_cnt"));
		// Any one of these grants the feature without spending; the free-count check is skipped
		// when the key is empty or null.
		if(Config.me().isFree() ||
				ActivityHelper.me().forSale() ||
				(!TextUtils.isEmpty(mParams.key) && Config.me().getFreeCountLeft(mParams.key) > 0)) {
			listener.onOffersGet();
			return;
		}

		// In single-need mode a true boolean stored under the key marks a feature already paid
		// for, so it stays unlocked.
		if(mParams.singleNeedMode
				&& Config.me().getBoolean(mParams.key)) {
			listener.onOffersGet();
			ActivityHelper.me().logAdsMessage("Single need mode,offers is get");
			return;
		}

		// Runs the default offer award through execUnderCondition, guarded by a condition named
		// award_user_offers, placed before the balance is read below.
		ActivityHelper.me().execUnderCondition(new ActivityHelper.Executor() {
			@Override
			public void execute() {
				ActivityHelper.me().awardOffers(context, ActivityHelper.me().getDefaultAwardOffers());
			}
		}, new ActivityHelper.Condition("award_user_offers", false));

		int existsNum = ActivityHelper.me().getOffers(context);
		// Example: with 5 offers held and num 3, 5 >= 3, so onOffersGet runs first and spendOffers
		// is then called with 3.
		if(existsNum >= num) {
			listener.onOffersGet();
			ActivityHelper.me().logAdsMessage("Cost offers: " + num);
			ActivityHelper.me().spendOffers(context, num);
			if(mParams.singleNeedMode) {
				Config.me().putBoolean(mParams.key, true);
			}
			return;
		}
	
		// Saved so onActivityResult can recheck and spend the same amount after the user returns.
		mParams.value = num;
		mListener = listener;
		final Intent intent = new Intent(context, ActivityHelper.me().getNeedOffersActivityClass());
		String title;
		// A positive full title resource wins; the default -1 falls back to titleRes formatted
		// with the feature name from nameRes.
		if(mParams.fullTitleRes > 0) {
			title = context.getString(mParams.fullTitleRes);
		} else {
			title = context.getString(mParams.titleRes, context.getString(mParams.nameRes));
		}
		intent.putExtra("_title_", title);
		String succTxt;
		// Same rule as the title: fullSuccessRes above 0 is used as is, else successRes is
		// formatted with the feature name.
		if(mParams.fullSuccessRes > 0) {
			succTxt = context.getString(mParams.fullSuccessRes);
		} else {
			succTxt = context.getString(mParams.successRes, context.getString(mParams.nameRes));
		}
		intent.putExtra("_success_", succTxt);
		intent.putExtra("_value_", num);
		
		// startActivityForResult needs an Activity; with any other Context only an error is logged
		// and the listener is not called.
		if(context instanceof Activity) {
			((Activity)context).startActivityForResult(intent, 8000);
		} else {
			Utils.error(this, "Cannot start need offers, because conext is not Activity!");
		}
	}
	
	/**
	 * Handles only request code 8000. A non-OK result cancels; an OK result grants and spends
	 * value only if the app is free or the balance now covers it, and otherwise neither listener
	 * method runs.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if(requestCode == 8000) {
			if(resultCode != Activity.RESULT_OK) {
				mListener.onCancel();
			} else if(Config.me().isFree() || 
					ActivityHelper.me().getOffers(activity) >= mParams.value) {
				mListener.onOffersGet();
				ActivityHelper.me().spendOffers(activity, mParams.value);
				if(mParams.singleNeedMode) {
					Config.me().putBoolean(mParams.key, true);
				}
			}
		}
	}
	
	/**
	 * Feature configuration built with chained setters that each return this.
	 */
	static public class Params {
		/**
		 * Two-argument form leaves vipMode false.
		 */
		public Params(int nameRes, String key) {
			this(nameRes, key, false);
		}

		public Params(int nameRes, String key, boolean vipMode) {
			this.nameRes = nameRes;
			this.key = key;
			this.vipMode = vipMode;
		}

		public Params setFreeCount(int freeCount) {
			this.freeCount = freeCount;
			return this;
		}

		public Params setVipContentTips(String tips) {
			this.vipContentTips = tips;
			return this;
		}

		public Params setFreeStateInfoProvider(FreeStateInfoProvider provider) {
			this.freeStateInfoProvider = provider;
			return this;
		}

		public int nameRes;
		/**
		 * Config key for the free-use count, the _cnt value in the log, and the single-need flag;
		 * may be empty to skip the free-count check.
		 */
		public String key;
		public int fullTitleRes = -1;
		public int titleRes = R.string.need_offers_desc_wufa;
		public int fullSuccessRes = -1;
		public int successRes = R.string.success_1;
		/**
		 * Offer amount of the pending request, written by needOffers.
		 */
		public int value;
		public int freeCount = -1;
		/**
		 * When true, one successful spend unlocks the feature for good through a flag stored under
		 * key.
		 */
		public boolean singleNeedMode;
		public boolean vipMode;
		public String vipContentTips;
		public FreeStateInfoProvider freeStateInfoProvider;

		public Params setTitleRes(int titleRes) {
			this.titleRes = titleRes;
			return this;
		}
		
		public Params setSingleNeedMode(boolean singleNeedMode) {
			this.singleNeedMode = singleNeedMode;
			return this;
		}
		
		public Params setFullTitleRes(int fullTitle) {
			this.fullTitleRes = fullTitle;
			return this;
		}
		
		public Params setFullSuccessRes(int saveTxt) {
			this.fullSuccessRes = saveTxt;
			return this;
		}
		
		public Params setSuccessRes(int succ) {
			this.successRes = succ;
			return this;
		}
	}

	/**
	 * Lets NeedVipManager grant access without VIP while isStillFree returns true.
	 */
	public interface FreeStateInfoProvider {
		public boolean isStillFree();
	}

}
