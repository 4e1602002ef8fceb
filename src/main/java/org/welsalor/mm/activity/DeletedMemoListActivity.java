/*
 * Hosts DeletedMemoListMainActivity in mode 1 in one hidden tab. Only when MemoDao reports at
 * least one deleted memo does it add a trash can action, and it forwards clicks on that action to
 * the hosted list.
 */
package org.welsalor.mm.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import greendroid.widget.ActionBarItem;
import greendroid.widget.ActionBarItem.Type;

import org.welsalor.gdbase.activity.BaseGDTabActivity;
import org.welsalor.mmw.dao.MemoDao;

public class DeletedMemoListActivity extends BaseGDTabActivity {


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent mainIntent = new Intent(this, DeletedMemoListMainActivity.class);
        mainIntent.putExtra("_mode_", 1);
        addTab("Main", org.welsalor.mm.R.string.recycle, mainIntent);
        getTabWidget().setVisibility(View.GONE);

        // The deleted memos are counted once, here; the cursor is used only for its size and is
        // closed right after.
        Cursor cursor = MemoDao.me().getDeleteMemos();
        if (cursor != null && cursor.getCount() > 0)
            addActionBarItem(Type.Trashcan);
        if (cursor != null)
            cursor.close();
    }

    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        // Position 0 is the trash can item when it was added; the cast assumes the current tab is
        // the hosted DeletedMemoListMainActivity.
        if (position == 0) {
            // Forward the click to the hosted list activity
            ((DeletedMemoListMainActivity) getCurrentActivity()).onActionBarItemClicked(position);
            return true;
        } else
            return super.onHandleActionBarItemClick(item, position);
    }
}
