/*
 * Thin activity that hands its behaviour to the MemoContentActivityWrapper built in createWrapper
 * and, after base creation, places the memo_content layout under the action bar.
 */
package org.welsalor.mm.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.BaseGDActivity;
import org.welsalor.mm.R;
import org.welsalor.mmw.activity.MemoContentActivityWrapper;

public class MemoContentActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new MemoContentActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.memo_content);
	}
}
