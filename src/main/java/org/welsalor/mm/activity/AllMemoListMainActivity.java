/*
 * List screen that uses the memo_list layout and hands its list behaviour to the
 * MemoListActivityWrapper the base class gets from createWrapper.
 */
package org.welsalor.mm.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.BaseListActivity;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.mm.R;
import org.welsalor.mmw.activity.MemoListActivityWrapper;

public class AllMemoListMainActivity extends BaseListActivity {


    @Override
    protected ListActivityWrapper createWrapper() {
        return new MemoListActivityWrapper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_list);
    }
}
