/*
 * Shows the splash-ad layout, then either starts a full-screen ad or opens the home activity and
 * closes itself. The inner wrapper that createWrapper supplies makes this choice. Its onCreate
 * goes straight to home when the build is not for Google Play and the license has not been agreed.
 * Otherwise its onPostCreate runs onAgreeLicense. That method starts the full-screen ad when no
 * preload is needed and the helper allows it, and goes home in every other case.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.util.Utils;

public class SplashAdActivity extends BaseActivity implements ActivityHelper.LoginAware, ActivityHelper.SplashAware {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features before content is set, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_ads);
	}

	@Override
	protected ActivityWrapper createWrapper() {
		return new SplashAdActivityWrapper(this);
	}

	public class SplashAdActivityWrapper extends ActivityWrapper {
		public SplashAdActivityWrapper(Activity activity) {
			super(activity);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// This test is the exact negation of the one in onPostCreate, so for a given state
			// only one of the two paths runs.
			if(!ActivityHelper.me().forGooglePlay() && !Config.me().isAgreeLicense()){
				showHome();
			}
		}

		@Override
		public void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
			if(ActivityHelper.me().forGooglePlay() || Config.me().isAgreeLicense()){
				onAgreeLicense();
			}
		}

		@Override
		protected void onAgreeLicense() {
			super.onAgreeLicense();
			// Both helper checks get the host activity; if either fails, the splash goes to home
			// instead.
			if(!ActivityHelper.me().isFullScreenNeedPreLoad(getActivity()) && ActivityHelper.me().isShowFullScreen(getActivity())) {
				ActivityHelper.me().handleFullScreenAd(getActivity());
				Utils.timingLog("InitTime", "Show Full screen Ad");
			} else {
				showHome();
			}
		}

		/**
		 * finish removes the splash, so Back from the home screen does not return to it.
		 */
		protected void showHome(){
			Intent intent = new Intent(getActivity(), ActivityHelper.me().getHomeActivityClass());
			startActivity(intent);
			finish();
		}

		@Override
		protected int getStatusBarColor() {
			return Color.WHITE;
		}
	}

	/**
	 * Does the same hand-off to home as showHome, but from the activity itself instead of its
	 * wrapper.
	 */
	@Override
	public void next() {
		Intent intent = new Intent(this, ActivityHelper.me().getHomeActivityClass());
		startActivity(intent);
		finish();
	}
}
