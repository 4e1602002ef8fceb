/*
 * Contract for banner strategies: size, view creation or insertion into a parent; the empty nested
 * interfaces are marker types that BannerManager checks with instanceof.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface BannerStrategy {
	interface HideBannerBtnAware {

	}
	interface StopHandleAfterFailed {
		
	}
	
	interface BannerShowStatusUnknownable {
		
	}
	
	interface ShowContainerOnEventShow {
		
	}

	int getBannerWidth();
	int getBannerHeight();
	View createBannerView(Activity activity);
	void onBannerViewAdded(Activity activity, View bannerView);
	void addBannerToParentView(Activity activity, ViewGroup viewGrop);
}
