/*
 * Supplies the ViewGroup a banner should be placed into.
 */
package org.welsalor.base.other;

import android.view.ViewGroup;

public interface BannerRootProvider {
	public ViewGroup getBannerRoot();
}
