/*
 * Test screen for the offers balance. Two buttons award 20 and 30 through ActivityHelper, and a
 * third spends 20. After each action, and once when the screen is created, showOffers reads the
 * current balance into the allOffers text view.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;

public class OffersTestActivityWrapper extends ActivityWrapper {

	public OffersTestActivityWrapper(Activity activity) {
		super(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The button ids must exist in the content view already set; otherwise findViewById
		// returns null and setOnClickListener throws.
		Button btn = (Button)findViewById(R.id.getOffers1Btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityHelper.me().awardOffers(getActivity(), 20);
				showOffers();
			}
		});
		btn = (Button)findViewById(R.id.getOffers2Btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityHelper.me().awardOffers(getActivity(), 30);
				showOffers();
			}
		});
		btn = (Button)findViewById(R.id.spendOffersBtn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityHelper.me().spendOffers(getActivity(), 20);
				showOffers();
			}
		});
		// Shows the balance before any button is pressed.
		showOffers();
	}

	private void showOffers() {
		TextView txt = (TextView)findViewById(R.id.allOffers);
		// The balance is fetched again on every call, so the text always shows ActivityHelper's
		// value after the last award or spend.
		txt.setText(String.valueOf(ActivityHelper.me().getOffers(getActivity())));
	}
}
