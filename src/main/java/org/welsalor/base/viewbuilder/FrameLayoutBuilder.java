/*
 * Builder whose fallback view is a FrameLayout; it always generates a new id for the view.
 */
package org.welsalor.base.viewbuilder;

import android.view.View;
import android.widget.FrameLayout;

public class FrameLayoutBuilder extends BaseViewBuilder {
    public FrameLayoutBuilder(View view) {
        super(view);
    }

    @Override
    protected Class getViewClass() {
        return FrameLayout.class;
    }

}
