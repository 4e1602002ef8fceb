/*
 * Text viewer screen whose logic is in TextViewerActivityWrapper. onCreate sets the text_viewer
 * layout after the base class's onCreate has run.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.utils.TextViewerActivityWrapper;
import org.welsalor.gdbase.R;

public class TextViewerActivity extends BaseGDActivity {
    @Override
    protected ActivityWrapper createWrapper() {
        return new TextViewerActivityWrapper(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarContentView(R.layout.text_viewer);

    }
}
