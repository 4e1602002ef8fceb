/*
 * Wraps any View through the base one-argument constructor and reports ScrollView as its view
 * class.
 */
package org.welsalor.base.viewbuilder;

import android.view.View;
import android.widget.ScrollView;

public class ScrollViewBuilder extends BaseViewBuilder {
    public ScrollViewBuilder(View view) {
        super(view);
    }

    @Override
    protected Class getViewClass() {
        return ScrollView.class;
    }
}
