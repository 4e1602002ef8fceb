/*
 * Entry-point home screen built on a tab host whose behaviour comes from an anonymous
 * HomeActivityWrapper. The wrapper is told which classes to use for memo editing and memo lists.
 * It reaches the hosted MemoListActivity through getCurrentActivity to refresh it or read its
 * category id. The stored home mode picks both the layout and whether the action bar is hidden or
 * gets an Add item.
 */
package org.welsalor.mm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import greendroid.widget.ActionBarItem.Type;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.BaseGDTabActivity;
import org.welsalor.mmw.activity.HomeActivityWrapper;
import org.welsalor.mmw.core.MMConfig;

public class HomeActivity extends BaseGDTabActivity implements ActivityHelper.UpdateTabsWhenToForeground {
    private static final String TAG_EXPIRED = "MEMO_EXPIRED";

    @Override
    protected ActivityWrapper createWrapper() {
        return new HomeActivityWrapper(this) {
            @Override
            protected Class getMemoEditActivityClass() {
                return MemoEditActivity.class;
            }

            @Override
            protected void refreshCurrentMemoList() {
                // Nothing is refreshed while no tab activity is current; the cast assumes that any
                // current tab is a MemoListActivity.
                if (HomeActivity.this.getCurrentActivity() != null)
                    ((MemoListActivity) HomeActivity.this.getCurrentActivity()).refresh();
            }

            @Override
            protected Class getMemoListActivityClass() {
                return MemoListActivity.class;
            }

            @Override
            protected long getCurrentCategoryId() {
                Activity activity = HomeActivity.this.getCurrentActivity();
                // Returns -1 when there is no current tab or the current tab is not a
                // MemoListActivity.
                if (activity != null && activity instanceof MemoListActivity)
                    return ((MemoListActivity) activity).getCategoryId();
                else
                    return -1;
            }

            @Override
            public String getTabGroup() {
                return "HOME_TAB";
            }

            @Override
            public void onPostCreate(Bundle savedInstanceState) {
                super.onPostCreate(savedInstanceState);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // New home mode hides the whole action bar, so no Add item is added in that mode.
        if (MMConfig.me().isNewHomeMode())
            getGDActionBar().setVisibility(View.GONE);
        else
            addActionBarItem(Type.Add);
    }

    @Override
    public int createLayout() {
        // Only old home mode keeps the base tab layout; every other mode uses
        // tab_content_top_bottom_input.
        if (MMConfig.me().isOldHomeMode())
            return super.createLayout();
        else
            return org.welsalor.mm.R.layout.tab_content_top_bottom_input;
    }

    @Override
    public boolean isEntryPoint() {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(org.welsalor.mm.R.string.home);
    }
}
