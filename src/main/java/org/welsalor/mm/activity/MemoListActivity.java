/*
 * List activity whose data and actions live in a MemoListActivityWrapper. Both refresh and
 * getCategoryId pass straight through to that wrapper.
 */
package org.welsalor.mm.activity;

import android.os.Bundle;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.BaseListActivity;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.mm.R;
import org.welsalor.mmw.activity.MemoListActivityWrapper;

public class MemoListActivity extends BaseListActivity implements ActivityHelper.RefreshWhenToForeground {
	@Override
	protected ListActivityWrapper createWrapper() {
		// The empty braces create an anonymous subclass of the wrapper rather than a plain
		// instance.
		return new MemoListActivityWrapper(this) {};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.memo_list);
	}

	public void refresh() {
		mWrapper.refresh();
	}

	public long getCategoryId() {
		// The cast relies on mWrapper being the MemoListActivityWrapper that createWrapper
		// returns.
		return ((MemoListActivityWrapper)mWrapper).getCategoryId();
	}

	@Override
	public boolean isMainPoint() {
		return true;
	}
}
