/*
 * Mock strategy named SUB_ADS under key "admob". Like the main mock, it marks banner status
 * unknowable and returns its own fixed banner image URL.
 */
package org.welsalor.base.ad;

public class MockSubAdsStrategy extends AbstractMockAdsStrategy implements BannerStrategy.BannerShowStatusUnknownable {

    @Override
    public String getName() {
        return "SUB_ADS";
    }

    public String getKey() {
        return "admob";
    }

    String getBannerUrl() {
        return "https://img1.baidu.com/it/u=3209560335,1829260096&fm=253&fmt=auto&app=138&f=JPEG?w=146&h=260";
    }
}
