/*
 * Form for changing the current user's password. createAllInput adds an old-password field for
 * non-admin users only, plus two fields for the new password. validateInput checks the fields, and
 * onSubmit sends the Utils.md5 values of the old and new passwords, closing the screen after a
 * toast on success. For admins the old password is sent as an empty string.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.http.AppHttpManager;
import org.welsalor.base.http.core.HttpListener;
import org.welsalor.base.http.core.Result;
import org.welsalor.base.input.EditInput;
import org.welsalor.base.util.Utils;

public class UserChangePasswordActivityWrapper extends EditableActivityWrapper {
    private EditInput mOldPasswordInput;
    private EditInput mPassword1Input;
    private EditInput mPassword2Input;
    
    public UserChangePasswordActivityWrapper(Activity wrapped) {
        super(wrapped);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        // For admins mOldPasswordInput stays null, so every later use has to check isAdmin first,
        // as validateInput and onSubmit do.
        if (!Config.me().isAdmin()) {
            mOldPasswordInput = createPasswordInput(R.string.password_old);
        }
        mPassword1Input = createPasswordInput(R.string.password_first);
        mPassword2Input = createPasswordInput(R.string.password_second);
    }

    @Override
    protected boolean ignoreModified() {
        return true;
    }
    
    @Override
    public int getSubmitText() {
        return R.string.change;
    }
 
    @Override
    protected int validateInput() {
        // Returns the string resource for the first problem found, or -1 when every field passes.
        // The isAdmin test short-circuits before the possibly null old-password field is touched.
        if ((!Config.me().isAdmin() && mOldPasswordInput.isInvalid())
                || mPassword1Input.isInvalid()
                || mPassword2Input.isInvalid()) {
            return R.string.please_input_password;
        }
        // Compares the raw values exactly, so two entries that differ only in case or spacing are
        // rejected.
        if (!mPassword1Input.getValue().equals(mPassword2Input.getValue())) {
            return R.string.wrong_new_password;
        }
        return -1;
    }
    
    @Override
    protected void onSubmit() {
        // Only the hashed values leave this method, and admins send "" in place of an old hash.
        String oldPassword = Config.me().isAdmin() ? "" : Utils.md5(mOldPasswordInput.getValue());
        String newPassword = Utils.md5(mPassword1Input.getValue());
        AppHttpManager.me().sendUserChangePasswordRequest(oldPassword, newPassword, new HttpListener() {
            @Override
            public void onSuccess(Result result) {
                toastShort(R.string.change_password_success);
                finish();
            }
            
            @Override
            public void onFailed(Result result) {
                Utils.error(this, result.getMessage());
            }
        });
    }

    @Override
    protected int getTitleForNew() {
        return 0;
    }

    @Override
    protected int getTitleForEdit() {
        return 0;
    }
}
