/*
 * Login form with an optional license checkbox, a submit button and a link to registration.
 * onSubmit checks the license, then the user name, then the password, and sends the name with a
 * Utils.md5 hash of the password. On success it saves the returned user, sets up the sync uid on a
 * background thread, posts a UserLoginEvent and runs an optional sync. It then finishes with
 * RESULT_OK and returns the caller's original extras. A successful registration started from here
 * ends this screen the same way.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.edit.InputableActivityWrapper;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.event.UserLoginEvent;
import org.welsalor.base.http.AppHttpManager;
import org.welsalor.base.http.core.HttpListener;
import org.welsalor.base.http.core.Result;
import org.welsalor.base.http.result.User;
import org.welsalor.base.input.EditInput;
import org.welsalor.base.input.PasswordInput;
import org.welsalor.base.util.Utils;
import org.welsalor.base.view.AgreeLicenseView;

public class UserLoginActivityWrapper extends InputableActivityWrapper {
    /**
     * Request code for the registration screen, and onActivityResult matches on it.
     */
    private static final int REQUEST_REGISTER = 88;
    private EditInput mUserNameInput;
    private PasswordInput mPasswordInput;
    /**
     * Set by the license view's listener. It starts false, so when the license view is shown the
     * box must be ticked before submitting works.
     */
    private boolean mAgreeLicenseChecked;
    
    public UserLoginActivityWrapper(Activity wrapped) {
        super(wrapped);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        mUserNameInput = createEditInput(R.string.user_name);
        mPasswordInput = createPasswordInput(R.string.password);
        
        newGroup();
        // The license view is added only when forGooglePlay is false, and onSubmit skips the
        // license check under the same condition. Both places have to change together.
        if (!ActivityHelper.me().forGooglePlay()) {
            AgreeLicenseView licenseView = new AgreeLicenseView(getApplicationContext());
            licenseView.setListener(new AgreeLicenseView.OnLicenseCheckedChangedListener() {
                @Override
                public void onLicenseChecked(boolean isChecked) {
                    mAgreeLicenseChecked = isChecked;
                }
            });
            mContainer.addNormalView(licenseView);
        }
        
        createSubmitButton(getString(R.string.user_login_btn), new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        }, mContainer);
        
        newLastGroup();

        createButtonInput(R.string.user_register, false, new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ActivityHelper.me().getUserRegisterActivityClass(), REQUEST_REGISTER);
            }
        });
    }
    
    @Override
    protected void initAllInput() {
        super.initAllInput();
        // Called on every form initialisation, after the base inputs are set up.
        ActivityHelper.me().enableDebug();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            // Returns the extras this screen was started with, so the caller sees the same values
            // as after a direct login.
            intent.putExtras(bundle());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
 
    protected void onSubmit() {
        // Each check stops at the first failure and shows a toast. Failures on the name and
        // password fields also mark that field invalid.
        if (!ActivityHelper.me().forGooglePlay() && !mAgreeLicenseChecked) {
            toastShort(R.string.need_aggree_license);
            return;
        }
        if (mUserNameInput.isInvalid()) {
            mUserNameInput.setInvalidState();
            toastShort(R.string.please_input_user_name);
            return;
        }
        if (mPasswordInput.isInvalid()) {
            mPasswordInput.setInvalidState();
            toastShort(R.string.please_input_password);
            return;
        }

        String passwordHash = Utils.md5(mPasswordInput.getValue());
        AppHttpManager.me().sendUserLoginRequest(mUserNameInput.getValue(), passwordHash, new HttpListener<User>() {
            @Override
            public void onSuccess(Result<User> result) {
                hideProgress();
                final User user = result.getData();
                Config.me().saveUser(user);
                // initSyncUid runs on its own thread, so the toast, event, sync and finish below
                // do not wait for it and may run before it ends.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseDao.me().initSyncUid(user.getId());
                    }
                }).start();

                toastShort(R.string.user_login_success);
                
                ActivityHelper.me().postEvent(new UserLoginEvent());

                // The sync is forced with true, and it runs only when ActivityHelper reports
                // syncAfterLogin.
                if (ActivityHelper.me().syncAfterLogin()) {
                    ActivityHelper.me().sync(true);
                }

                Intent intent = new Intent();
                intent.putExtras(bundle());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            
            @Override
            public void onFailed(Result<User> result) {
                Utils.error(this, result.getMessage());
            }
        });
    }
}
