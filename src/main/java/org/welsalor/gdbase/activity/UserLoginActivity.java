/*
 * Login screen on InputableActivity, whose behaviour comes entirely from UserLoginActivityWrapper.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.common.UserLoginActivityWrapper;

public class UserLoginActivity extends InputableActivity {
    @Override
    protected ActivityWrapper createWrapper() {
        return new UserLoginActivityWrapper(this);
    }
}
