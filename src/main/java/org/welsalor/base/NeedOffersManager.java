/*
 * Gates a feature behind a cost in offers. needOffers grants at once when the app is free or for
 * sale, or when the key still has free uses left. In single need mode it also grants at once if
 * the key was paid before. Otherwise it may award a default amount, then spends offers if the
 * balance covers the value. When the balance falls short, it stores the value and listener and
 * launches the need offers activity for result with request code 8000. That Activity must pass its
 * result to onActivityResult to finish the grant or report a cancel.
 */
package org.welsalor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.welsalor.base.util.Utils;

public class NeedOffersManager {
	static public interface FreeStateInfoProvider {
		public boolean isStillFree();
	}

	/**
	 * Settings for one gated feature, built with chained setters that return the same instance. A
	 * fullTitleRes or fullSuccessRes above zero replaces the formatted titleRes or successRes
	 * text.
	 */
	static public class Params {
		protected int nameRes;
		protected int fullTitleRes= -1;
		protected int titleRes = R.string.need_offers_desc_wufa;
		protected int fullSuccessRes = -1;
		protected int successRes = R.string.success_1;
		protected int freeCount = -1;
		protected String key;
		protected boolean singleNeedMode;
		protected String vipContentTips;
		protected FreeStateInfoProvider freeStateInfoProvider;

		/**
		 * Written by needOffers before the activity launch so onActivityResult spends the same
		 * amount later.
		 */
		public int value;
		public boolean vipMode;

		/**
		 * 需要金币的Manager 构造函数
		 * 
		 * @param nameRes
		 *            金币用途描述
		 * @param key
		 *            key
		 * @param needVip
		 *            是否需要请求VIP
		 */
		public Params(int nameRes, String key, boolean needVip) {
			this.nameRes = nameRes;
			this.key = key;
			this.vipMode = needVip;
		}

		/**
		 * 需要金币的Manager 构造函数
		 * 
		 * @param nameRes
		 *            金币用途描述
		 * @param key
		 *            key
		 */
		public Params(int nameRes, String key) {
			this(nameRes, key, false);
		}

		public Params setFreeCount(int freeCount) {
			this.freeCount = freeCount;
			return this;
		}

		public Params setVipContentTips(String tips) {
			this.vipContentTips = tips;
			return this;
		}

		public Params setFreeStateInfoProvider(FreeStateInfoProvider freeStateInfoProvider) {
			this.freeStateInfoProvider = freeStateInfoProvider;
			return this;
		}

		public Params setTitleRes(int titleRes) {
			this.titleRes = titleRes;
			return this;
		}

		public Params setSingleNeedMode(boolean singleNeedMode) {
			this.singleNeedMode = singleNeedMode;
			return this;
		}

		public Params setFullTitleRes(int fullTitleRes) {
			this.fullTitleRes = fullTitleRes;
			return this;
		}

		public Params setFullSuccessRes(int fullSuccessRes) {
			this.fullSuccessRes = fullSuccessRes;
			return this;
		}

		public Params setSuccessRes(int successRes) {
			this.successRes = successRes;
			return this;
		}
	}

	protected Params mParams;
	/**
	 * Kept between needOffers and onActivityResult, which uses it directly, so a request must have
	 * reached the activity launch before a result arrives.
	 */
	protected NeedOffersListener mListener;

	public NeedOffersManager(Params params) {
		this.mParams = params;
	}

	public void needOffers(Context context, int value, NeedOffersListener listener) {
		ActivityHelper.me().enableDebug();
		ActivityHelper.me().logAdsMessage(
				"Need offers! isFree:" + Config.me().isFree() + ",isEnabled:"
						+ ActivityHelper.me().isNeedOffersModeEnabled(context)
						+ ",Key&CountLeft:" + mParams.key + " "
						+ Config.me().getFreeCountLeft(mParams.key));
		// These free paths return without spending anything, and this code only reads the free
		// count, never lowering it.
		if (Config.me().isFree()
				|| ActivityHelper.me().forSale()
				|| (!TextUtils.isEmpty(mParams.key) && Config.me().getFreeCountLeft(mParams.key) > 0)) {
			listener.onOffersGet();
			return;
		}
		// In single need mode, a true boolean stored under the key marks a past purchase, so
		// access is granted again at no cost.
		if (mParams.singleNeedMode) {
			if (Config.me().getBoolean(mParams.key)) {
				listener.onOffersGet();
				ActivityHelper.me().logAdsMessage("Single need mode,offers is get");
				return;
			}
		}
		// The default award runs through execUnderCondition with the key award_user_offers before
		// the balance is read, so any amount it adds counts toward this request.
		ActivityHelper.me().execUnderCondition(new ActivityHelper.Executor() {
			@Override
			public void execute() {
				ActivityHelper.me().awardOffers(context, ActivityHelper.me().getDefaultAwardOffers());
			}
		}, new ActivityHelper.Condition("award_user_offers", false));

		int offers = ActivityHelper.me().getOffers(context);
		// Example: with a balance of 30 and a value of 20, access is granted and 20 is spent,
		// leaving 10; a value of 40 falls through to the activity. The listener is called before
		// spending.
		if (offers >= value) {
			listener.onOffersGet();
			ActivityHelper.me().logAdsMessage("Cost offers: " + value);
			ActivityHelper.me().spendOffers(context, value);
			if (mParams.singleNeedMode) {
				Config.me().putBoolean(mParams.key, true);
			}
			return;
		}
		mParams.value = value;
		mListener = listener;
		Intent i = new Intent(context, ActivityHelper.me().getNeedOffersActivityClass());
		
		// Without a full resource, the name string is formatted into titleRes; the success text is
		// built the same way.
		i.putExtra("_title_", mParams.fullTitleRes > 0 ? context.getString(mParams.fullTitleRes) : context.getString(mParams.titleRes, context.getString(mParams.nameRes)));
		i.putExtra("_success_", mParams.fullSuccessRes > 0 ? context.getString(mParams.fullSuccessRes) : context.getString(mParams.successRes, context.getString(mParams.nameRes)));
		i.putExtra("_value_", value);
		// Only an Activity can receive the result; with any other context an error is logged and
		// the listener is never called.
		if (context instanceof Activity) {
			((Activity)context).startActivityForResult(i, 8000);
		} else {
			Utils.error(this, "Cannot start need offers, because conext is not Activity!");
		}
	}
	
	/**
	 * Handles only request code 8000. On RESULT_OK it grants and spends only if the app is free or
	 * the balance now covers the stored value, otherwise no callback fires; any other result code
	 * cancels.
	 */
	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent arg2) {
		switch (requestCode) {
		case 8000:
			if (resultCode == Activity.RESULT_OK) {
				if (Config.me().isFree()
						|| ActivityHelper.me().getOffers(act) >= mParams.value) {
					mListener.onOffersGet();
					ActivityHelper.me().spendOffers(act, mParams.value);
					if (mParams.singleNeedMode) {
						Config.me().putBoolean(mParams.key, true);
					}
				}
			}else {
				mListener.onCancel();
			}
		}
	}
}
