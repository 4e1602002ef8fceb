/*
 * Lists the operations an interstitial ad network must provide, from loading and showing to
 * closing and timing. It also declares empty marker interfaces that callers detect with
 * instanceof.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;

public interface InterstitialStrategy {
    public void loadInters(Context context);

    public boolean isIntersFullScreenMode(Activity activity);

    public boolean isFinishOnClickInters(Activity activity);

    public boolean isFinishOnIntersClose(Activity activity);

    public void showInters(Activity activity);

    public boolean isIntersNeedShowInPlace(Activity activity);

    public long getIntersDelayMillis(Activity activity);

    public void closeInters(Activity activity);

    /**
     * Receives the controller that InterstitialManager.setController passes through.
     */
    public void setIntersController(InterstitialController controller);
    
    /**
     * 结果不可知型插屏广告策略
     */
    public interface IntersShowStatucUnknownable {
    }
    
    /**
     * Empty marker interface that carries no methods of its own.
     */
    public interface InterstitialAware {
    }
    
    /**
     * Marker checked by InterstitialManager.isClickStatusUnknownable; a strategy opts in only by
     * implementing it.
     */
    public interface IntersClickStatucUnknownable {
    }
}
