/*
 * Adds a button to the right of an EditInput's editor. It hooks beforeFinishAddView, which runs
 * before the row is attached. Subclasses supply the button's text resource and its click action.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class EditWithButtonInput extends EditInput {

	public EditWithButtonInput(Context activity, int labelRes, boolean singleLine) {
		super(activity, labelRes, singleLine);
	}


	@Override
	protected void beforeFinishAddView(LinearLayout mainView) {
		Button button = createButton(getButtonText());
		// The button is 30 dp tall with a 5 dp right margin and as wide as its text.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                dip2pix(30));
		lp.rightMargin = dip2pix(5);
		mainView.addView(button, lp);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClicked();
			}
		});
	}

	protected abstract int getButtonText();

	protected abstract void onButtonClicked();
}
