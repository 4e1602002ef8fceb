/*
 * Edit screen built on CommonEditableActivity; all memo-specific behaviour sits in the
 * MemoEditActivityWrapper returned by createWrapper.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.CommonEditableActivity;
import org.welsalor.mmw.activity.MemoEditActivityWrapper;

public class MemoEditActivity extends CommonEditableActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new MemoEditActivityWrapper(this);
	}
}
