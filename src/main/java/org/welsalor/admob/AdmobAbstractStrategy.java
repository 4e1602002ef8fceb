package org.welsalor.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.ad.AbstractAdsStrategy;

/**
 * Shared base for the AdMob strategies. It fixes the display name and the "admob" key, and
 * initialises the SDK once per strategy.
 */
public abstract class AdmobAbstractStrategy extends AbstractAdsStrategy {

    @Override
    public String getName() {
        return "AdMob";
    }

    @Override
    public String getKey() {
        // This must match the key the delegate registers AdMob strategies under.
        return "admob";
    }

    @Override
    public void onInit(Context context) {
        MobileAds.initialize(context);

        // Set your test devices. Check your logcat output for the hashed device ID to
        // get test ads on a physical device.
        if( ActivityHelper.me().enableDebug() ) {
            // In debug mode the listed hashed device IDs receive test ads. This call runs after
            // initialize(), so it applies to every request made afterwards.
            MobileAds.setRequestConfiguration(
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(Arrays.asList(
                                    "D5F3F3C4D117E0D8C047AD318D948738",
                                    "97CD2428FD66CEB2092BDAB31DDAF359"))
                            .build());
        }

    }
}
