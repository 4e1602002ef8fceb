/*
 * Font size row that opens a dialog with a single-thumb slider running from 11 to 30. A sample
 * label in the dialog resizes live as the thumb moves. Only confirming the dialog copies the
 * slider value into mNewValueInt, reports the change and redraws the row's own sample text at that
 * size. An Activity is required because the dialog and its views are built on it.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.widget.dialog.CustomViewDialog;
import org.florescu.android.rangeseekbar.RangeSeekBar;

public class FontSizeInput extends BaseSelectInput {

	private final Activity mActivity;

	public FontSizeInput(Activity context, int textRes) {
		super(context, textRes);
		mActivity = context;
	}

	@Override
	protected void showInput() {
		LinearLayout customView = VB
				.linearLayout(mActivity).vertical().gravityCenterVertical().padding(10).fullWidth().getLinearLayout();
		// The dialog's sample starts at the current size, so it opens showing the stored value.
		final TextView label = VB.textView(mActivity).blackTextColor().textSize(mNewValueInt).centerText().text(R.string.font_size).fullWidth(customView).addTo(customView).getTextView();
		final RangeSeekBar seek = new RangeSeekBar<Integer>(mActivity);
		seek.setRangeValues(11, 30);
		// In single-thumb mode the thumb moves the max value, which is why the max is set here and
		// read again on confirm.
		seek.setSelectedMaxValue(mNewValueInt);
		seek.setSingleThumb();
		seek.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// Only the dialog's sample changes while dragging; the stored size stays as it is
				// until confirm.
				VB.textView(label).textSize(maxValue);
			}
		});
		customView.addView(seek, new LinearLayout.LayoutParams(-1, -2));
        CustomViewDialog.Builder builder = (CustomViewDialog.Builder) new CustomViewDialog.Builder(mActivity)
                .setTitle(R.string.set_font_size)
                .setCustomView(customView)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.save);
        builder.setListener(new CustomViewDialog.OnClickListener() {
			@Override
			public void onConfirm(BaseDialog dialog) {
				// Cancel has no handler here, so closing without confirming keeps the old size and
				// reports nothing.
				mNewValueInt = (Integer) seek.getSelectedMaxValue();
                notifyValueChange();
                onValueSet();
			}
		}).show();
	}

	@Override
	public void onValueSet() {
		VB.textView(mTextView).textSize(mNewValueInt).text(R.string.font_size);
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
}
