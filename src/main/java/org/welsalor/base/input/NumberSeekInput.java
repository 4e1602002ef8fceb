/*
 * Lets the user pick an integer between min and max on a single-thumb RangeSeekBar next to the
 * label, with a suffix text taken from suffixLabel. Dragging writes the thumb value into
 * mNewValueInt and notifies listeners. onValueSet pushes values set from outside back onto the
 * bar, so it depends on initView having created mSeekBar.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.widget.LinearLayout;

import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;
import org.florescu.android.rangeseekbar.RangeSeekBar;

public class NumberSeekInput extends BaseLabelInput {

    private final int mSuffixLabel;
    private final int mMax;
    private final int mMin;
    private RangeSeekBar<Integer> mSeekBar;

    public NumberSeekInput(Context context, int labelId, int suffixLabel, int min, int max) {
        super(context, labelId);
        mSuffixLabel = suffixLabel;
        mMin = min;
        mMax = max;
    }

    @Override
    public void initView() {
        createMainView();
        createLabelView(getLabel());
        addLabelView();

        mSeekBar = new RangeSeekBar<>(getContext());
        mSeekBar.setRangeValues(mMin, mMax);

        // Starts the bar at whatever mNewValueInt holds when the view is built.
        mSeekBar.setSelectedMaxValue(mNewValueInt);
        // In single-thumb mode only the max thumb is shown, which is why the value is read from
        // and written to the selected max.
        mSeekBar.setSingleThumb();

        mSeekBar.setTextAboveThumbsColorResource(R.color.blue_deep);
        mSeekBar.setSuffixText(getContext().getString(mSuffixLabel));
        mSeekBar.setActivateOnDefaultValues(true);
        mSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
                // minValue is ignored; maxValue is the position of the single thumb.
                mNewValueInt = maxValue;
                notifyValueChange();
            }
        });
        // Width 0 with weight 1 lets the bar take the space left beside the label.
        mMainView.addView(mSeekBar, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addMainView();
        VB.view(mMainView).paddingVertical(0);
    }

    @Override
    public void onValueSet() {
        // mSeekBar is created in initView, so this must run after it.
        mSeekBar.setSelectedMaxValue(mNewValueInt);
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
