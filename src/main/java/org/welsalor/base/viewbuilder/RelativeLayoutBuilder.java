/*
 * Wraps any View through the base one-argument constructor and reports RelativeLayout as the
 * builder's view class.
 */
package org.welsalor.base.viewbuilder;

import android.view.View;
import android.widget.RelativeLayout;

public class RelativeLayoutBuilder extends BaseViewBuilder {
    public RelativeLayoutBuilder(View view) {
        super(view);
    }

    @Override
    protected Class getViewClass() {
        return RelativeLayout.class;
    }
}
