package org.welsalor.base.ad;

/**
 * Declares two callbacks: back(), and awardOffers() taking a count.
 */
public interface InterstitialController {
	void back();
	void awardOffers(int num);
}
