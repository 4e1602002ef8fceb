/*
 * Starts the offers test screen, presses its buttons and checks the shown total against the points
 * stored in Config. Two awards and one spend leave 30, and repeated spends stop at 0.
 */
package org.welsalor.gdbase.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.mm.Host;

@RunWith(RobolectricTestRunner.class)
public class OffersTestActivityTest {
	@Test
	public void buttonsAwardAndSpendPointsKeptInConfig() throws Exception {
		Host.device();
		Activity activity = Robolectric.buildActivity(OffersTestActivity.class).setup().get();
		TextView all = activity.findViewById(R.id.allOffers);
		assertEquals("0", all.getText().toString());
		activity.findViewById(R.id.getOffers1Btn).performClick();
		activity.findViewById(R.id.getOffers2Btn).performClick();
		activity.findViewById(R.id.spendOffersBtn).performClick();
		assertEquals("30", all.getText().toString());
		// The total is kept as a local int under my_offers, read with 0 when it is missing.
		assertEquals(30, Config.me().getLocalInt("my_offers", 0));
		activity.findViewById(R.id.spendOffersBtn).performClick();
		activity.findViewById(R.id.spendOffersBtn).performClick(); // never below 0
		// Two more spends from 30 end at 0, not at a negative total.
		assertEquals("0", all.getText().toString());
	}
}
