/*
 * Splash screen whose start-up logic lives in the inner wrapper. When the wrapper is created it
 * reads the stored license flag. If the flag is false it opens the home activity at once. If it is
 * true, the wrapper calls checkLicense once creation finishes. After the license is agreed, it
 * either hands off to a full-screen ad or goes home.
 */
package org.welsalor.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.util.Utils;

public class SplashAdActivity extends BaseActivity implements ActivityHelper.LoginAware, ActivityHelper.SplashAware {
    @Override
    protected ActivityWrapper createWrapper() {
        return new SplashAdActivityWrapper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_ads);
    }

    @Override
    public void next() {
        startActivity(new Intent(this, ActivityHelper.me().getHomeActivityClass()));
        finish();
    }


    public class SplashAdActivityWrapper extends ActivityWrapper {
        public SplashAdActivityWrapper(Activity activity) {
            super(activity);
        }

        @Override
        protected void onAgreeLicense() {
            super.onAgreeLicense();
            if(ActivityHelper.me().isShowFullScreen(getActivity())) {
                ActivityHelper.me().handleFullScreenAd(getActivity());
                Utils.timingLog("InitTime", "Show Full screen Ad");
            } else {
                showHome();
            }
        }

        protected void showHome() {
            startActivity(ActivityHelper.me().getHomeActivityClass());
            finish();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            boolean agreeLicense = Config.me().getLocalBoolean("setting_license_agree");
            if(!agreeLicense) {
                showHome();
                return;
            }
        }

        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            boolean agreeLicense = Config.me().getLocalBoolean("setting_license_agree");
            if(agreeLicense) {
                checkLicense();
            }
        }

        @Override
        protected int getStatusBarColor() {
            return Color.WHITE;
        }
    }
}
