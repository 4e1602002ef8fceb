/*
 * Clickable label-value row with a trailing into-arrow view; the string value is shown
 * right-aligned. Switching to read-only hides the arrow and turns off clicking, and switching back
 * shows the arrow and turns clicking on again.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import org.welsalor.base.R;

public class LabelValueIntoInput extends BaseLabelInput {

    private final View.OnClickListener mClickListener;

    public LabelValueIntoInput(Context context, int labelRes, View.OnClickListener clickListener) {
        this(context, context.getString(labelRes), clickListener);
    }

    public LabelValueIntoInput(Context context, String labelStr, View.OnClickListener clickListener) {
        super(context, labelStr);
        this.mClickListener = clickListener;
    }

    public void onValueSet() {
        setText(mNewValueString);
    }

    @Override
    public void initView() {
        // The listener is set on the input itself, so a tap anywhere on the row, not just on the
        // arrow, runs it.
        setOnClickListener(mClickListener);
        setBackgroundResource(R.drawable.list_item_background);
        createMainView();
        createLabelView(getLabel());
        addLabelViewRemain();
        createTextView();
        addTextView();
        createIntoView();
        addIntoView();
        addMainView();
        mTextView.setGravity(Gravity.RIGHT);
    }

    public String getValue() {
        return mNewValueString;
    }

    @Override
    protected void onReadOnlyChanged(boolean readOnly) {
        super.onReadOnlyChanged(readOnly);
        if (readOnly) {
            // mIntoView can still be null if read-only changes before initView has built it.
            if (mIntoView != null) {
                mIntoView.setVisibility(GONE);
            }
            setClickable(false);
        } else {
            if (mIntoView != null) {
                mIntoView.setVisibility(VISIBLE);
            }
            setClickable(true);
        }
    }

    protected int getValueType() {
        return 3;
    }
}
