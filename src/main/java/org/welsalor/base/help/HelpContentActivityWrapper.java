/*
 * Shows one plain help page. createContentView builds a white, padded ScrollView that holds a
 * vertical LinearLayout, mContainer. onPostCreate sets the help title and appends the "_content_"
 * string from the bundle as a multiline text block. addHelpText and addHelpImage append to
 * mContainer, so they need createContentView to have run first.
 */
package org.welsalor.base.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.viewbuilder.VC;

public class HelpContentActivityWrapper extends ActivityWrapper {
	private LinearLayout mContainer;
	public HelpContentActivityWrapper(Activity a) {
		super(a);
	}
	@Override
	protected String getAdsPosition() {
		// The same ad placement key as the help list screen.
		return "setting";
	}
	@Override
	public View createContentView() {
		ScrollView scroll = VB.scrollView(getApplicationContext()).bkWhite().applyContentViewPadding().getScrollView();
		mContainer = VB.linearLayout(getApplicationContext()).vertical().addTo(scroll).wrapContent(scroll).getLinearLayout();
		return scroll;
	}
	public void addHelpText(String text) {
		VC.normalTextView(getApplicationContext(), mContainer).textSize(16).text(text).multiline().noEllipsize().wrapContent(mContainer).paddingBottom(15);
	}
	public void addHelpImage(int imageId) {
		VB.imageView(getApplicationContext()).image(imageId).addTo(mContainer).wrapContent(mContainer).paddingBottom(15);
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setTitle(R.string.help);
		addHelpText(bundle().getString("_content_"));
	}
	@Override
	public void onActionBarItemClicked(int id) {
		if(id == 0) {
			ActivityHelper.me().openFeedback(getActivity());
		}
	}
}
