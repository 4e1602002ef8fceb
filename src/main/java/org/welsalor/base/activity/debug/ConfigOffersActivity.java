/*
 * Debug screen for ads and points, built on the shared config layout. Its buttons toggle the
 * banner, show the points balance in debug mode, pick the forced ad platform from
 * BaseConst.ADS_KEYS, and, when debug mode or the show-all flag is on, award or spend points.
 * Several handlers reset the same Config keys and relabel buttons held in fields, so those fields
 * must match the buttons from the latest initButtons call.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.BaseConst;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;

public class ConfigOffersActivity extends BaseActivity
{
	@Override
	protected ActivityWrapper createWrapper()
	{
		return new ConfigOffersActivityWrapper(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);
	}

	class ConfigOffersActivityWrapper extends ConfigBaseActivityWrapper
	{
		/**
		 * adsOffersBtn stays null unless debug mode is on, so every handler checks it before
		 * relabelling.
		 */
		private Button adsOffersBtn;
		private Button adsModeBtn;
		private Button adsKeyBtn;

		public ConfigOffersActivityWrapper(Activity activity)
		{
			super(activity);
		}

		@Override
		protected void initButtons()
		{
			// Label reads "ad mode: off" when the banner is hidden and "on" otherwise.
			adsModeBtn = addButton("广告模式：" + (ActivityHelper.me().isHideBanner() ? "关闭" : "开启"),
			                       new View.OnClickListener()
			                       {
				                       @Override
				                       public void onClick(View v)
				                       {
					                       // Flips the hide-banner flag, then rebuilds the label
					                       // from the stored value rather than the old text.
					                       if (ActivityHelper.me().isHideBanner())
					                       {
						                       ActivityHelper.me().setHideBanner(false);
					                       } else
					                       {
						                       ActivityHelper.me().setHideBanner(true);
					                       }
					                       adsModeBtn.setText("广告模式：" + (ActivityHelper.me().isHideBanner() ? "关闭" : "开启"));
					                       // Changing the ad mode also resets the remove-ads flag
					                       // and the mock and stored points to zero.
					                       Config.me().putBoolean("need_offer_remove_ads", false);
					                       Config.me().putInt("mock_offer", 0);
					                       Config.me().putInt("my_offers", 0);
					                       if (adsOffersBtn != null)
					                       {
						                       // The points label is refreshed because the counters
						                       // above were just reset.
						                       adsOffersBtn.setText("我的积分：" + ActivityHelper.me().getOffers(mActivity));
					                       }
				                       }
			                       });
			if (ActivityHelper.me().enableDebug())
			{
				adsOffersBtn =
					addButton("我的积分：" + ActivityHelper.me().getOffers(mActivity), new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent it = new Intent(mActivity, ActivityHelper.me().getNeedOffersActivityClass());
							startActivity(it);
						}
					});
			}
			// The stored ADS_FORCE_KEY, default 0, indexes ADS_KEYS, so the stored value must stay
			// within that array's length.
			adsKeyBtn = addButton("广告平台：" + BaseConst.ADS_KEYS[Config.me().getInt("ADS_FORCE_KEY", 0)],
			                      new View.OnClickListener()
			                      {
				                      @Override
				                      public void onClick(View v)
				                      {
					                      ActivityHelper.me().
							                      showSingleChoiceDialog(mActivity, "广告平台", BaseConst.ADS_KEYS,
							                                             Config.me().getInt("ADS_FORCE_KEY", 0),
							                                             new DialogInterface.OnClickListener()
							                                             {
								                                             @Override
								                                             public void onClick(DialogInterface dialog, int which)
								                                             {
									                                             // A choice resets the banner flag and the points
									                                             // keys, stores the chosen index as ADS_FORCE_KEY,
									                                             // updates the label, and then System.exit(0) ends
									                                             // the process.
									                                             dialog.dismiss();
									                                             ActivityHelper.me().setHideBanner(false);
									                                             Config.me().putBoolean("need_offer_remove_ads", false);
									                                             Config.me().putInt("mock_offer", 0);
									                                             Config.me().putInt("my_offers", 0);
									                                             Config.me().putInt("ADS_FORCE_KEY", which);
									                                             adsKeyBtn.setText("广告平台：" + BaseConst.ADS_KEYS[Config.me().getInt("ADS_FORCE_KEY", 0)]);
									                                             System.exit(0);
								                                             }
							                                             }, false);
				                      }
			                      });
			// The buttons below appear only in debug mode or when the show-all debug flag is set.
			if (!ActivityHelper.me().enableDebug() && !Config.me().isShowAllDebugConfig())
			{
				return;
			}
			addButton("奖励20积分",
			          new View.OnClickListener()
			          {
				          @Override
				          public void onClick(View v)
				          {
					          // After awarding 20 points, the balance label is rebuilt if it
					          // exists; the 30-point and 10-point handlers below do the same.
					          ActivityHelper.me().awardOffers(getActivity(), 20);
					          if (adsOffersBtn != null)
					          {
						          adsOffersBtn.setText("我的积分：" + ActivityHelper.me().getOffers(mActivity));
					          }
				          }
			          });
			addButton("奖励30积分",
			          new View.OnClickListener()
			          {
				          @Override
				          public void onClick(View v)
				          {
					          ActivityHelper.me().awardOffers(getActivity(), 30);
					          if (adsOffersBtn != null)
					          {
						          adsOffersBtn.setText("我的积分：" + ActivityHelper.me().getOffers(mActivity));
					          }
				          }
			          });
			addButton("扣除10积分",
			          new View.OnClickListener()
			          {
				          @Override
				          public void onClick(View v)
				          {
					          ActivityHelper.me().spendOffers(getActivity(), 10);
					          if (adsOffersBtn != null)
					          {
						          adsOffersBtn.setText("我的积分：" + ActivityHelper.me().getOffers(mActivity));
					          }
				          }
			          });
		}
	}
}
