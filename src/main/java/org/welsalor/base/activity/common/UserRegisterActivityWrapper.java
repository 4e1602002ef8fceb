/*
 * Registration form with a user name, a password typed twice and, outside the forGooglePlay build,
 * a license checkbox. onSubmit validates the license, the name's format and the passwords. It
 * sends the name as either a mobile number or an email, with a Utils.md5 hash of the password. A
 * successful reply saves the user, sets up the sync uid on a background thread, resets the sync
 * time, notifies listeners and closes with RESULT_OK. The login screen passes that result on to
 * its own caller.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.os.Bundle;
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
import org.welsalor.base.util.Utils;
import org.welsalor.base.util.Validator;
import org.welsalor.base.view.AgreeLicenseView;

public class UserRegisterActivityWrapper extends InputableActivityWrapper {
    private EditInput mUserNameInput;
    private EditInput mPassword1Input;
    private EditInput mPassword2Input;
    private boolean mAgreeLicenseChecked;
    
    public UserRegisterActivityWrapper(Activity wrapped) {
        super(wrapped);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mUserNameInput is assigned only in createAllInput, so this line needs that method to
        // have run before it.
        mUserNameInput.showIME();
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        mUserNameInput = createEditInput(R.string.user_name);
        mPassword1Input = createPasswordInput(R.string.password_first);
        mPassword2Input = createPasswordInput(R.string.password_second);
        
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
        
        createSubmitButton(getString(R.string.register), new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        }, mContainer);
    }

    @Override
    protected void initAllInput() {
        super.initAllInput();
        // Hint and tips are set only outside forGooglePlay, where the name may be an email or a
        // mobile number.
        if (!ActivityHelper.me().forGooglePlay()) {
            mUserNameInput.setHint(R.string.user_name_tips);
            mUserNameInput.setTips(R.string.user_name_invalid);
        }
    }
    
    protected void onSubmit() {
        if (!ActivityHelper.me().forGooglePlay() && !mAgreeLicenseChecked) {
            toastShort(R.string.need_aggree_license);
            return;
        }
        if (mUserNameInput.isInvalid()) {
            mUserNameInput.setInvalidState();
            toastShort(R.string.please_input_user_name);
            return;
        }
        // Under forGooglePlay only an email is accepted. Otherwise either an email or a mobile
        // number passes.
        if (ActivityHelper.me().forGooglePlay()) {
            if (!Validator.isEmail(mUserNameInput.getValue())) {
                mUserNameInput.setInvalidState();
                toastShort(R.string.user_name_invalid);
                return;
            }
        } else {
            if (!Validator.isEmail(mUserNameInput.getValue())
                    && !Validator.isMobile(mUserNameInput.getValue())) {
                mUserNameInput.setInvalidState();
                toastShort(R.string.user_name_invalid);
                return;
            }
        }

        // Unlike the name checks, password failures only show a toast and do not mark a field
        // invalid.
        if (mPassword1Input.isInvalid()
                || mPassword2Input.isInvalid()) {
            toastShort(R.string.please_input_password);
            return;
        }
        if (!mPassword1Input.getValue().equals(mPassword2Input.getValue())) {
            toastShort(R.string.wrong_new_password);
            return;
        }

        String passwordHash = Utils.md5(mPassword1Input.getValue());
        String mobileNumber = null;
        String email = null;
        // Exactly one of mobileNumber and email is non-null. A name that passes isMobile goes as
        // the mobile number, and any other name, which passed the email check above, goes as the
        // email.
        if (Validator.isMobile(mUserNameInput.getValue())) {
            mobileNumber = mUserNameInput.getValue();
        } else {
            email = mUserNameInput.getValue();
        }
        AppHttpManager.me().sendUserRegisterRequest(mobileNumber, email, passwordHash, new HttpListener<User>() {
            @Override
            public void onSuccess(Result<User> result) {
                hideProgress();
                // onSuccess still checks result.isSuccess and a non-null user, and either failure
                // shows an error instead of logging in.
                if (result.isSuccess()) {
                    final User user = result.getData();
                    if (user != null) {
                        toastLong(R.string.user_register_success);
                        Config.me().saveUser(user);
                        new Thread(new Runnable() {
                            
                            @Override
                            public void run() {
                                BaseDao.me().initSyncUid(user.getId());
                            }
                        }).start();
                        // Stores 0 as the sync time before the login event, the forced refresh and
                        // the optional sync below.
                        Config.me().putLocalLong("setting_sync_time", 0);

                        ActivityHelper.me().postEvent(new UserLoginEvent());
                        ActivityHelper.me().requireForceRefresh();

                        if (ActivityHelper.me().syncAfterLogin()) {
                            ActivityHelper.me().sync(true);
                        }
                        
                        // Unlike the login screen, no extras are attached to this result.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        toastLong(R.string.user_register_failed);
                    }
                } else {
                    Utils.error(this, result.getMessage());
                }
            }
            
            @Override
            public void onFailed(Result<User> result) {
                Utils.error(this, result.getMessage());
            }
        });
    }
}
