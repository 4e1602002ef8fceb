/*
 * Pairs EditableActivity with UserChangePasswordActivityWrapper, which holds all of this screen's
 * behaviour.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.common.UserChangePasswordActivityWrapper;

public class UserChangePasswordActivity extends EditableActivity {
    @Override
    protected ActivityWrapper createWrapper() {
        return new UserChangePasswordActivityWrapper(this);
    }
}
