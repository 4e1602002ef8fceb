/*
 * Shows a row of five clickable star images and stores the rating as a zero-based integer in
 * mNewValueInt. initView builds the stars, each with a listener that remembers its position. A
 * click stores that position and repaints, and onValueSet repaints from a value set elsewhere.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;

public class StarInput extends BaseLabelInput {
	private List<ImageView> mStarViews = new ArrayList<>();
	public StarInput(Context context, int labelId) {
		super(context, labelId);
	}

	@Override
	public void onValueSet() {
		updateStar(mNewValueInt);
	}

	public int getValue() {
		return mNewValueInt;
	}

	@Override
	public void initView() {
		createMainView();

		createLabelView(getLabel());
		addLabelView();

		LinearLayout starView = VB.linearLayout(getContext())
				.gravityCenter()
				.addTo(mMainView)
				.remainWidth()
				.getLinearLayout();

		// The loop position is both the star's place in mStarViews and the value it stands for, so
		// the first star means 0 and the fifth means 4.
		for (int i = 0 ; i < 5 ; i ++) {
			createStarView(i, new StarClickListener(i), starView);
		}
		addMainView();
	}

	private void createStarView(int index, StarClickListener listener, LinearLayout parent) {
		mStarViews.add(VB.imageView(getContext())
				.addTo(parent)
				.wrapContent(parent)
				.width(40)
				.height(24)
				.clickListener(listener)
				.getImageView());
	}

	class StarClickListener implements View.OnClickListener {
		private int index;
		public StarClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The start notice goes out before mNewValueInt changes, and the value is stored
			// before the change notice.
			notifyStartInput();
			mNewValueInt = index;
			notifyValueChange();
			updateStar(index);
		}
	}

	/**
	 * Marks every star up to and including index as selected. For index 2, stars 0 to 2 are
	 * selected and 3 to 4 unselected. A negative index clears all of them, and before initView the
	 * list is empty so nothing is drawn.
	 */
	private void updateStar(int index) {
		for (int i = 0 ; i < mStarViews.size(); i ++) {
			if (i <= index) {
				mStarViews.get(i).setBackgroundResource(R.drawable.star_selected);
			} else {
				mStarViews.get(i).setBackgroundResource(R.drawable.star_unselected);
			}
		}
	}

	@Override
	protected int getValueType() {
		return 1;
	}
}
