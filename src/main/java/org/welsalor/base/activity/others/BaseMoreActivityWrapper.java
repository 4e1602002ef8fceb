/*
 * Base for screens whose content is built in code inside the LinearLayout with id container.
 * onPostCreate looks it up, and the helpers append headers, stat rows and inputs to it in call
 * order. mContainer is null until onPostCreate has run, so the helpers and onInputCreate depend on
 * that order.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.viewbuilder.VC;

public abstract class BaseMoreActivityWrapper extends ActivityWrapper{
	public BaseMoreActivityWrapper(Activity activity) {
		super(activity);
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mContainer = (LinearLayout)findViewById(R.id.container);
	}
	
	protected LinearLayout newStateContainer(){
		// Adds a centred, full-width row to the main container and returns it, so newStateItem can
		// place several items in it.
		return VB.linearLayout(getActivity()).gravityCenter().fullWidth(mContainer).addTo(mContainer).getLinearLayout();
	}

	protected void newHeader(int header){
		VC.headTextView(getActivity(), header, mContainer).marginTop(10);
	}

	protected void newHeaderNoTopMargin(int header){
		VC.headTextView(getActivity(), header, mContainer);
	}

	/**
	 * Each created input is initialized and appended. A separator follows unless the input's
	 * "isLast" parameter is true, so a group ends without a trailing separator.
	 */
	@Override
	protected void onInputCreate(BaseInput input) {
		super.onInputCreate(input);
		
		input.initView();
		mContainer.addView(input);
		if(!isLastInGroup(input))
			VC.seperatorViewNoMargin(getApplicationContext(), mContainer);
	}

	protected boolean isLastInGroup(BaseInput input) {
		return input.getParamBoolean("isLast");
	}

	protected void newWhiteHeader(int header) {
		VC.headTextView(getActivity(), header, mContainer).bkColor(Color.WHITE);
	}
	
	/**
	 * Inflates one stat_item view and fills its type, label and value texts. The view is wrapped
	 * in a centred layout that is added to the given container, typically a row from
	 * newStateContainer.
	 */
	protected void newStateItem(int type, int label, String value, LinearLayout container) {
		View g = View.inflate(getActivity(), R.layout.stat_item, null);
		VB.textView(g, R.id.type).text(type);
		VB.textView(g, R.id.label).text(label);
		VB.textView(g, R.id.value).text(value);
		
		LinearLayout l = VB.linearLayout(getApplicationContext()).gravityCenter().addTo(container).remainWidth().getLinearLayout();
		l.addView(g);
	}

	private LinearLayout mContainer;

	@Override
	protected boolean isDefaultTheme() {
		return false;
	}
}
