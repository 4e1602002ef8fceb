/*
 * List activity hosted as the single tab page of SearchMemoActivity. It uses the same memo_list
 * layout and MemoListActivityWrapper as MemoListActivity.
 */
package org.welsalor.mm.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.BaseListActivity;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.mm.R;
import org.welsalor.mmw.activity.MemoListActivityWrapper;

public class SearchMemoMainActivity extends BaseListActivity {

    @Override
    protected ListActivityWrapper createWrapper() {
        // Anonymous subclass, as in MemoListActivity.
        return new MemoListActivityWrapper(this) {};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_list);
    }
}
