/*
 * Color chooser for a memo: five palette buttons and one user-define button in a row. The stored
 * int is either a palette index 0..4 or, outside that range, a full ARGB color picked in an
 * AmbilWarnaDialog. A click calls notifyStartInput, updates mNewValueInt, calls notifyValueChange,
 * then redraws the highlight through updateColor. An unset value (-1) becomes index 4.
 */
package org.welsalor.mmw.other;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.input.BaseInput;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.widget.color.AmbilWarnaDialog;
import org.welsalor.base.widget.color.AmbilWarnaDialog.OnAmbilWarnaListener;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMWConst;

public class MemoColorInput extends BaseInput {
	public MemoColorInput(Context context) {
		super(context);
	}

	/**
	 * Buttons in creation order: positions 0..4 match palette indexes and the last one is the
	 * user-define button.
	 */
	private List<TextView> mColorView = new ArrayList<TextView>();
	private LinearLayout mColorContainer;

	@Override
	protected void readPreferValue() {
		super.readPreferValue();
		// -1 means no stored value; both old and new become index 4 so they stay equal.
		if (mNewValueInt == -1) {
			mNewValueInt = 4;
			mOldValueInt = 4;
		}
	}

	private void updateColor(int newValue) {
		for (int i = 0; i < mColorView.size(); i++) {
			TextView view = mColorView.get(i);
			// Highlights the button whose position equals the value and clears the others to
			// white.
			if (i == newValue) {
				view.setBackgroundResource(R.drawable.color_background);
			} else {
				view.setBackgroundColor(Color.WHITE);
			}
		}
		
		// A value outside the palette indexes is a user-defined color
		if (newValue < 0 || newValue > 4) {
			// For example opaque red 0xFFFF0000 is negative as an int, so the last button is
			// highlighted and its text takes that color.
			TextView t = mColorView.get(mColorView.size() - 1);
			t.setBackgroundResource(R.drawable.color_background);
			t.setTextColor(newValue);
		}
	}

	private TextView createColorView(int text , int color , OnClickListener listener) {
		// wrapContent uses mColorContainer, so the container must already exist, as initView
		// ensures by creating it first.
		TextView color1 = VB.textView(getContext())
				.colorValue(color).textSize(15).text(text)
				.centerText().clickListener(listener)
				.wrapContent(mColorContainer).marginHorizontal(4).marginVertical(2).paddingVertical(5)
				.paddingHorizontal(8).getTextView();
		mColorView.add(color1);
		return color1;
	}

	@Override
	public void onValueSet() {
		updateColor(mNewValueInt);
	}

	@Override
	public void initView() {
		createMainView();

		createLabelView(R.string.color);
		addLabelView();

		// Assigned before any createColorView call, which needs it.
		mColorContainer = new LinearLayout(getContext());
		mColorContainer.addView(createColorView(R.string.color_1, MMWConst.COLOR_VALUES[0] , new ColorListener(0)));
		mColorContainer.addView(createColorView(R.string.color_2, MMWConst.COLOR_VALUES[1] , new ColorListener(1)));
		mColorContainer.addView(createColorView(R.string.color_3, MMWConst.COLOR_VALUES[2] , new ColorListener(2)));
		mColorContainer.addView(createColorView(R.string.color_4, MMWConst.COLOR_VALUES[3] , new ColorListener(3)));
		mColorContainer.addView(createColorView(R.string.color_5, MMWConst.COLOR_VALUES[4] , new ColorListener(4)));
		// The custom button starts with black text; updateColor recolors it once a custom color is
		// chosen.
		mColorContainer.addView(createColorView(R.string.userdefine, Color.BLACK , new UserDefineColorListener()));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = dip2pix(3);
		lp.gravity = Gravity.RIGHT;
		mMainView.addView(mColorContainer , lp);
		mColorContainer.setGravity(Gravity.RIGHT);

		addMainView(8 , 8);
	}

	@Override
	protected void setValueString(String currentValue) {
		super.setValueString(currentValue);
		if (mNewValueInt == -1) {
			mNewValueInt = 4;
			mOldValueInt = 4;
		}
	}

	public int getValue() {
		return mNewValueInt;
	}
	
	@Override
	protected int getValueType() {
		return 1;
	}

	@Override
	public boolean isInvalid() {
		return false;
	}
	
	class UserDefineColorListener implements OnClickListener , OnAmbilWarnaListener{
		@Override
		public void onClick(View v) {
			notifyStartInput();
			
			// Seeds the dialog with the current color, turning a palette index into its actual
			// color value.
			int c = mNewValueInt;
			if(c >= 0 && c <= 4){
				c = MMWConst.COLOR_VALUES[c];
			}
			
			new AmbilWarnaDialog(getContext() , c , true , this).show();
		}

		@Override
		public void onOk(AmbilWarnaDialog dialog, int color) {
			// Stores the picked ARGB value in place of any palette index.
			mNewValueInt = color;
			notifyValueChange();
			updateColor(color);
		}

		@Override
		public void onCancel(AmbilWarnaDialog dialog) {
			
		}
	}

	class ColorListener implements OnClickListener{
		/**
		 * Palette index that this button selects.
		 */
		private int color;
		
		public ColorListener(int color){
			this.color = color;
		}
		
		@Override
		public void onClick(View v) {
			notifyStartInput();
			mNewValueInt = color;
			notifyValueChange();
			updateColor(color);
		}
	}
}
