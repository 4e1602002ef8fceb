/*
 * A screen driven wholly by AccountActivityWrapper; its content, if any, comes from that wrapper's
 * createContentView.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.common.AccountActivityWrapper;

public class AccountActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new AccountActivityWrapper(this);
	}
}
