/*
 * Memo list screen on the memo_list layout whose behaviour lives in a MemoListActivityWrapper; the
 * hosting tab activity calls onActionBarItemClicked to pass its trash can clicks down to that
 * wrapper.
 */
package org.welsalor.mm.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.BaseListActivity;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.mm.R;
import org.welsalor.mmw.activity.MemoListActivityWrapper;

public class DeletedMemoListMainActivity extends BaseListActivity {


    @Override
    protected ListActivityWrapper createWrapper() {
        return new MemoListActivityWrapper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_list);
    }

    public void onActionBarItemClicked(int position) {
        mWrapper.onActionBarItemClicked(position);
    }
}
