/*
 * Registers ad strategies with the inherited banner, full-screen and reward-video managers, then
 * answers the base delegate's feature questions with fixed constants. Each strategy is added under
 * the key "gdt" or "admob", and only when its keys are configured. GuangDianTong needs both the
 * app key and the slot key. AdMob needs a non-empty unit, but debug mode swaps in a hard-coded
 * unit.
 */
package org.welsalor.ad;

import android.text.TextUtils;

import org.welsalor.admob.AdmobBannerStrategy;
import org.welsalor.admob.AdmobFullScreenStrategy;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.ad.AdsDelegate;
import org.welsalor.gdt.GuangDianTongBannerStrategy;
import org.welsalor.gdt.GuangDianTongFullScreenStrategy;
import org.welsalor.gdt.GuangDianTongRewardVideoStrategy;

public class DomesticAdsDelegate extends AdsDelegate   {

    /**
     * These flags are public constants so other code can read them without an instance; the
     * overrides below only return them.
     */
    public static final boolean ENABLE_BANNER_BUTTON = true;
    public static final boolean ENABLE_MOCK_OFFERS = false;
    public static final boolean ENABLE_NEED_OFFERS_MODE = true;
    private static final boolean DEUBG = true;
    private static final boolean ENABLE_BANNER = true;
    protected static DomesticAdsDelegate instance;

    public static DomesticAdsDelegate me() {
        return instance;
    }



    /**
     * Keys are read once, at construction. An empty app key stops all three GuangDianTong
     * strategies even when their slot keys are set. An empty AdMob unit leaves that network out of
     * the manager.
     */
    public DomesticAdsDelegate() {
        final String gdtAppKey = ActivityHelper.me().getGdtAppKey();
        final String gdtBannerKey = ActivityHelper.me().getGdtBannerKey();
        if( !TextUtils.isEmpty(gdtAppKey) && !TextUtils.isEmpty(gdtBannerKey) ) {
            mBannerManager.addAdsStrategy("gdt", new GuangDianTongBannerStrategy(gdtAppKey, gdtBannerKey));
        }
        final String gdtFullScreenKey = ActivityHelper.me().getGdtFullScreenKey();
        if( !TextUtils.isEmpty(gdtAppKey) && !TextUtils.isEmpty(gdtFullScreenKey) ) {
            mFullScreenManager.addAdsStrategy("gdt", new GuangDianTongFullScreenStrategy(gdtAppKey, gdtFullScreenKey));
        }
        final String gdtRewardVideoKey = ActivityHelper.me().getGdtRewardVideoKey();
        if( !TextUtils.isEmpty(gdtAppKey) && !TextUtils.isEmpty(gdtRewardVideoKey) ) {
            mRewardVideoManager.addAdsStrategy("gdt", new GuangDianTongRewardVideoStrategy(gdtAppKey, gdtRewardVideoKey));
        }
        final String admobBannerAdUnit = ActivityHelper.me().getAdmobBannerAdUnit();
        if( !TextUtils.isEmpty(admobBannerAdUnit) ) {
            // The configured unit must still be non-empty to reach this branch, yet in debug it is
            // not used; the fixed string replaces it.
            if( ActivityHelper.me().enableDebug() ) {
                // Google 测试横幅广告
                mBannerManager.addAdsStrategy("admob", new AdmobBannerStrategy("ca-app-pub-3940256099942544/6300978111"));
            } else {
                mBannerManager.addAdsStrategy("admob", new AdmobBannerStrategy(admobBannerAdUnit));
            }
        }
        final String admobFullScreenAdUnit = ActivityHelper.me().getAdmobFullScreenAdUnit();
        if( !TextUtils.isEmpty(admobFullScreenAdUnit) ) {
            // Same rule as the banner: a non-empty configured unit is needed, but debug mode loads
            // the fixed unit instead.
            if( ActivityHelper.me().enableDebug() ) {
                mFullScreenManager.addAdsStrategy("admob", new AdmobFullScreenStrategy("ca-app-pub-3940256099942544/3419835294"));
            } else {
                mFullScreenManager.addAdsStrategy("admob", new AdmobFullScreenStrategy(admobFullScreenAdUnit));
            }
        }
    }


    @Override
    public boolean debug() {
        return DEUBG;
    }

    @Override
    protected boolean enableBannerButton() {
        return ENABLE_BANNER_BUTTON;
    }

    @Override
    public boolean enableBanner() {
        return ENABLE_BANNER;
    }

    @Override
    public boolean enableMockOffers() {
        return ENABLE_MOCK_OFFERS;
    }

    @Override
    public boolean enableNeedOffersMode() {
        return ENABLE_NEED_OFFERS_MODE;
    }
}
