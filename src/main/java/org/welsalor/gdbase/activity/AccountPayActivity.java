/*
 * A screen driven wholly by AccountPayActivityWrapper, which also supplies its content view
 * through createContentView when it returns one.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.common.AccountPayActivityWrapper;

public class AccountPayActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new AccountPayActivityWrapper(this);
	}
}
