/*
 * Password login screen. The password field logs in as soon as its text matches the stored
 * password, without pressing submit. The keyboard action runs the same validate-and-save path as
 * the submit button. Bundle flags shape it: `_is_admin_` skips the password match in validation,
 * `_force_` keeps the screen open when already logged in, and `_for_change_` leaves out the
 * forget-password button and the weak-privacy checkbox. Success sets the logged-in flag, stores
 * the weak-privacy choice when that checkbox exists, and returns RESULT_OK. Backing out sets
 * Config's finish-on-resume flag.
 */
package org.welsalor.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.input.CheckboxInput;
import org.welsalor.base.input.EditInput;

public class LoginActivityWrapper extends EditableActivityWrapper
{
    protected boolean isAdmin;
    protected boolean isForce;
    /**
     * When true, the forget-password button and the weak-privacy checkbox are never created, so
     * mWeakPrivacyCheckbox stays null.
     */
    protected boolean isForChange;
    private EditInput mPasswordInput;
    private CheckboxInput mWeakPrivacyCheckbox;
    private CheckboxInput mShowPasswordInput;

    public LoginActivityWrapper( Activity a )
    {
        super( a );
    }

    @Override
    protected void initData() {
        super.initData();
        isAdmin = bundle().getBoolean( "_is_admin_" );
        isForce = bundle().getBoolean( "_force_" );
        isForChange = bundle().getBoolean( "_for_change_" );
    }

    @Override
    protected void initAllInput() {
        super.initAllInput();
        // Null when opened with `_for_change_`, because the checkbox is only created otherwise.
        if ( mWeakPrivacyCheckbox != null )
            mWeakPrivacyCheckbox.setInputValue( Config.me().isWeakPrivacy() );
        mShowPasswordInput.setInputValue( false );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        onPasswordCheckedChanged( false );
        mPasswordInput.showIME();
    }

    @Override
    protected void createAllInput()
    {
        super.createAllInput();
        mPasswordInput = new EditInput( getActivity(), R.string.password, true )
        {
            // Logs in as soon as the typed text matches the stored password
            @Override
            protected void onTextChanged( CharSequence text )
            {
                super.onTextChanged( text );
                // Runs on every keystroke, so with a stored four-character password the match
                // succeeds on the fourth character. A null stored password never matches.
                if ( Config.me().getPassword() != null && Config.me().getPassword().equalsIgnoreCase( String.valueOf( text ) ) )
                {
                    Config.me().setLogin( true );
                    if ( mWeakPrivacyCheckbox != null )
                        Config.me().setWeakPrivacy( mWeakPrivacyCheckbox.getValue() );
                    LoginActivityWrapper.this.setResult( Activity.RESULT_OK );
                    LoginActivityWrapper.this.finish();
                }
            }

            @Override
            protected boolean onAction( int actionId )
            {
                // Validates and, only if that passes, calls handleSave. Returning true marks the
                // action as handled even when validation fails.
                if ( LoginActivityWrapper.this.validate( false, false ) )
                    LoginActivityWrapper.this.handleSave();
                return true;
            }
        };
        onInputCreate( mPasswordInput );
        mShowPasswordInput = createCheckboxInput( R.string.show_password );
        if ( !isForChange )
            createButtonInput( R.string.forget_password, new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    logEvent( "forget_password" );
                    // With no saved answer, the question-based recovery screen is not used. A
                    // reset screen is opened if ActivityHelper supplies one; otherwise a toast
                    // says no security question exists.
                    if ( TextUtils.isEmpty( Config.me().getSecurityAnswer() ) )
                    {
                        if ( ActivityHelper.me().getResetPasswordActivityClass() != null )
                            startActivity( ActivityHelper.me().getResetPasswordActivityClass() );
                        else
                            ActivityWrapper.toastShort( R.string.no_security_question );
                    }
                    else
                        startActivity( new Intent( getActivity(), ActivityHelper.me().getForgetPasswordActivityClass() ) );
                }
            } );
        if ( !isForChange )
            mWeakPrivacyCheckbox = createCheckboxInput( R.string.weak_privacy_summary );
        mShowPasswordInput.setListener( new CheckboxInput.OnCheckChangedListener()
        {
            @Override
            public void onCheckChanged( boolean checked )
            {
                onPasswordCheckedChanged( checked );
            }
        } );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Skips the base implementation and adds no menu items.
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Closes itself when already logged in, unless opened with `_force_` or `_for_change_`.
        if ( !isForce && !isForChange && Config.me().isLogin() )
            finish();
    }

    protected void onPasswordCheckedChanged( boolean checked )
    {
        mPasswordInput.setInputType( checked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                               : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );

    }

    @Override
    protected boolean ignoreModified()
    {
        return true;
    }

    @Override
    protected boolean ignoreRestart()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Back does not go through the save path; it sets the finish-on-resume flag and closes.
        Config.me().setFinishOnResume( true );
        finish();
    }

    @Override
    protected void onBackNotSaved()
    {
        Config.me().setFinishOnResume( true );
        super.onBackNotSaved();
    }

    @Override
    public int getSubmitText()
    {
        return R.string.login;
    }

    @Override
    protected int validateInput()
    {
        if ( mPasswordInput.isInvalid() )
            return R.string.please_input_password;
        else if ( !isAdmin &&
                  ( Config.me().getPassword() == null || !Config.me().getPassword().equalsIgnoreCase( mPasswordInput.getValue() ) ) )
            return R.string.wrong_password;
        return super.validateInput();
    }

    @Override
    protected void onSave()
    {
        // Reached after validateInput passed. Unlike the auto-login path in onTextChanged, this
        // method sets the result but does not call finish itself.
        Config.me().setLogin( true );

        if ( mWeakPrivacyCheckbox != null )
            Config.me().setWeakPrivacy( mWeakPrivacyCheckbox.getValue() );
        setResult( Activity.RESULT_OK );
    }
}
