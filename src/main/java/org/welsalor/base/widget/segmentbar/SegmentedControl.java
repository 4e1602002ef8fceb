/*
 * Turns an array of names into a row of equal-weight radio buttons, one per name, each inflated
 * from a layout resource. Names come either from the segmentedNames XML attribute at construction
 * or from setTabArray later. setTabArray removes any existing buttons before building new ones.
 * Each generated button's id equals its index in the names array, and the buttons are kept in a
 * list so callers can read or relabel them by that index.
 */
package org.welsalor.base.widget.segmentbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import org.welsalor.base.R;
import org.welsalor.base.util.Utils;

public class SegmentedControl extends SegmentedGroup {
    public static final int BUTTON_STYLE_COMMON = 0;
    public static final int BUTTON_STYLE_FILTER = 1;
    /**
     * Buttons are kept in the order they are added; for generated buttons, index i matches id i
     * and nameArray[i].
     */
    private ArrayList<RadioButton> mTabButton = new ArrayList<>();
    private String[] nameArray = null;

    /**
     * Text size in dip, applied only when buttons are generated; changing it later leaves existing
     * buttons unchanged.
     */
    private int textSize = 14;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabButton = new ArrayList<>();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedControl);
            // Yields -1 when the attribute is absent, so no buttons are built at construction in
            // that case.
            final int NamesArrayId = a.getResourceId(R.styleable.SegmentedControl_segmentedNames,-1);
            if (NamesArrayId >= 0) {
                nameArray = getResources().getStringArray(NamesArrayId);
                setTabArray(nameArray);
            }
            a.recycle();
        }
        setOrientation(HORIZONTAL);
    }

    public void setTextSize(int size) {
        // The new size takes effect only on the next setTabArray call.
        textSize = size;
    }

    private void genButton() {
        setGravity(Gravity.CENTER);
        for (int i = 0; i < nameArray.length; i++) {
            RadioButton radioButton = (RadioButton) inflate(getContext(), R.layout.radio_button_item, null);
            radioButton.setText(nameArray[i]);
            // Ids start at 0, so a checked id equals its tab index.
            radioButton.setId(i);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            addButton(radioButton);
        }
        updateBackground();
    }

    public void addButton(RadioButton button) {
        // Giving every button a weight of 1 splits the row equally among them.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        mTabButton.add(button);
        addView(button, params);
    }

    public ArrayList<RadioButton> getButtons() {
        return mTabButton;
    }

    private int px(int dp) {
        return Utils.dip2pix(getContext(), dp);
    }

    public void setTabArray(String[] names, int gravity) {
        // The old buttons are cleared first so that repeated calls replace the tabs instead of
        // adding to them.
        if (mTabButton.size() > 0) {
            reset();
        }
        nameArray = names;
        genButton();
    }

    public void setTabArray(String[] names) {
        setTabArray(names,0);
    }

    /**
     * The size is stored before the buttons are built so the new buttons use it.
     */
    public void setTabArray(int textSize, String[] names) {
        this.textSize = textSize;
        setTabArray(names);
    }

    private void reset() {
        mTabButton.clear();
        removeAllViews();
    }

    public String getTabItemName(int i) {
        // An index at or past the array length returns an empty string instead of throwing.
        if (i < nameArray.length) {
            return nameArray[i];
        }
        return "";
    }

    public void setTabLabelName(String name, int i) {
        // Only the button text changes; nameArray keeps the old name, so getTabItemName still
        // returns it.
        mTabButton.get(i).setText(name);
    }
}
