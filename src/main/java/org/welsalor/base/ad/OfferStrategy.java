/*
 * Contract for offer-wall networks: showing rewarded or rewardless walls, and reading, spending
 * and awarding a point balance.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;

public interface OfferStrategy {
    public boolean isOffersRewardable();

    public void showRewardOffers(Activity activity);

    public void showRewardlessOffers(Activity activity);

    public int getOffers(Context context);

    public void spendOffers(Context context, int offers);

    public void awardOffers(Context context, int offers);

    public void checkOffersStatus();

    /**
     * Empty marker interface with no methods, detected only by type.
     */
    public interface OffersCheckAware {
    }
}
