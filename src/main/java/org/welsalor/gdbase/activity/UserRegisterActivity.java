/*
 * Registration screen on InputableActivity. createWrapper returns UserRegisterActivityWrapper,
 * which holds its behaviour.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.common.UserRegisterActivityWrapper;

public class UserRegisterActivity extends InputableActivity {
    @Override
    protected ActivityWrapper createWrapper() {
        return new UserRegisterActivityWrapper(this);
    }
}
