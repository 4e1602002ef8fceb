/*
 * Vertical container that stacks input groups and other views, putting 8 dp margins around each
 * child.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.welsalor.base.util.DisplayUtil;
import org.welsalor.base.util.Utils;

public class InputContainer extends LinearLayout {

	public InputContainer(Context context) {
		super(context);
		this.setOrientation(VERTICAL);
	}

	public void addGroup(InputGroup group,  boolean needBottomMargin) {
		addGroup(group, true, needBottomMargin);
	}

	/**
	 * showIcon only controls the side margins, which are 8 dp when it is true. The top margin is
	 * always 8 dp, and the bottom margin is added only when needBottomMargin is true. The
	 * two-argument overload passes true for showIcon.
	 */
	public void addGroup(InputGroup group, boolean showIcon, boolean needBottomMargin) {
		int space = Utils.dip2pix(getContext(), 8);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (showIcon) {
			params.leftMargin = space;
			params.rightMargin = space;
		}
		params.topMargin = space;
		if (needBottomMargin)
			params.bottomMargin = space;
		addView(group, params);
	}

    public void addNormalView(View view) {
        // Uses scaledDensity, which includes the user's font scale, rather than Utils.dip2pix as
        // addGroup does, so these margins can differ from group margins. All four sides get the
        // result.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        int space = DisplayUtil.dip2px(8, scale);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.leftMargin = space;
        params.rightMargin = space;
        params.topMargin = space;
        params.bottomMargin = space;
        addView(view, params);
    }
}
