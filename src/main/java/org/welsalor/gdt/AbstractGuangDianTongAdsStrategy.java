/*
 * Base for the GDT ad strategies: keeps the app id and ad slot id given by each subclass, reports
 * a fixed name and key, and starts the GDTAdSdk with the app id when the strategy is initialized.
 */
package org.welsalor.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

import org.welsalor.base.ad.AbstractAdsStrategy;

public class AbstractGuangDianTongAdsStrategy extends AbstractAdsStrategy {

    protected String mAppId;
    protected String mAdsId;

    public AbstractGuangDianTongAdsStrategy(String appId, String adsId) {
        mAppId = appId;
        mAdsId = adsId;
    }

    @Override
    public String getName() {
        return "GuangDianTong";
    }

    @Override
    public String getKey() {
        return "gdt";
    }

    @Override
    public void onInit(Context application) {
        // Subclasses read mAdsId when they build their ad objects; mAppId is needed only for this
        // SDK start.
        GDTAdSdk.init(application, mAppId);
    }
}
