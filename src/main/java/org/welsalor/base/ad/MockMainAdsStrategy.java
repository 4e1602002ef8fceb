/*
 * Mock strategy named MAIN_ADS under key "gdt". It marks banner show status as unknowable and
 * supplies a fixed remote banner image URL.
 */
package org.welsalor.base.ad;

public class MockMainAdsStrategy extends AbstractMockAdsStrategy implements BannerStrategy.BannerShowStatusUnknownable {

    @Override
    public String getName() {
        return "MAIN_ADS";
    }

    public String getKey() {
        return "gdt";
    }
    
    String getBannerUrl() {
        return "https://img2.baidu.com/it/u=3074042861,4280667098&fm=253&fmt=auto&app=138&f=JPG?w=265&h=149";
    }
}
