/*
 * Screen for setting or changing the app password. It shows two password fields that must match,
 * plus a show-password checkbox that switches both between masked and visible text. Two bundle
 * flags shape it: one forces numeric entry, which also makes the checkbox do nothing, and one
 * marks first-time setup, which changes the title, the submit label and what happens after saving.
 * Saving stores the password and marks the user logged in. During setup the flow then moves on to
 * the security question screen and passes the setup flag along.
 */
package org.welsalor.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.input.CheckboxInput;
import org.welsalor.base.input.EditInput;

public class ChangePasswordActivityWrapper extends EditableActivityWrapper
{
    private EditInput mPassword1Input;
    private EditInput mPassword2Input;
    private CheckboxInput mCheckboxInput;
    /**
     * True when the bundle asks for digits only; it is read once in initData, before the inputs
     * are set up.
     */
    private boolean mMustBeNumber;
    /**
     * Defaults to true, so a caller that sets no flag gets the first-time setup flow.
     */
    private boolean mInit;

    public ChangePasswordActivityWrapper(Activity a)
    {
        super(a);
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Uses inputs made in createAllInput, so that must already have run inside super.onCreate.
        mPassword1Input.showIME();
        // Puts both fields in masked text mode at start, matching the unchecked checkbox set in
        // initAllInput.
        onPasswordCheckedChanged( false );
    }
    protected void initData()
    {
        super.initData();
        mMustBeNumber = bundle().getBoolean( "_must_be_number_", false );
        mInit = bundle().getBoolean( "_init_", true );
    }

    protected void createAllInput()
    {
        super.createAllInput();
        mPassword1Input = createEditInput( R.string.please_input_new_password, true );
        mPassword2Input = createEditInput( R.string.please_input_new_password_again, true );
        mCheckboxInput = createCheckboxInput( R.string.show_password );
        mCheckboxInput.setListener( new CheckboxInput.OnCheckChangedListener()
        {
            @Override
            public void onCheckChanged(boolean checked) {
                ChangePasswordActivityWrapper.this.onPasswordCheckedChanged( checked );
            }
        } );
    }

    @Override
    protected void initAllInput() {
        super.initAllInput();
        mCheckboxInput.setInputValue( false );
        if ( mMustBeNumber )
        {
            mPassword1Input.setIsNumber();
            mPassword2Input.setIsNumber();
        }
    }
    @Override
    public void onPostCreate( Bundle savedInstanceState )
    {
        super.onPostCreate( savedInstanceState );
        setTitle( mInit ? R.string.init_password : R.string.change_password );
    }

    @Override
    public int getSubmitText() {
        if ( mInit )
            return R.string.next_step;
        else
            return R.string.ok;
    }

    protected void onPasswordCheckedChanged( boolean checked )
    {
        // Numeric fields keep the input type set by setIsNumber; setting a text class here would
        // overwrite it.
        if ( mMustBeNumber )
            return;
        mPassword1Input.setInputType( checked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
        mPassword2Input.setInputType( !checked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
    }

    @Override
    protected int validateInput()
    {
        // Returns a string resource id for the first problem found: empty fields first, then a
        // mismatch. It returns -1 only when both fields are filled and equal.
        if ( mPassword1Input.isInvalid() || mPassword2Input.isInvalid() )
            return R.string.please_input_password;
        else if ( !mPassword1Input.getValue().equalsIgnoreCase( mPassword2Input.getValue() ) )
            return R.string.wrong_new_password;
        return -1;
    }

    @Override
    protected void onSave()
    {
        Config.me().setPassword( mPassword1Input.getValue() );
        Config.me().setLogin( true );
        if ( !mInit )
            toastShort( R.string.change_password_success );
        else
        {
            // Only during setup: goes on to the security question screen and forwards the flag, so
            // that screen shows its setup title and submit text.
            Intent intent = new Intent( getActivity(), ActivityHelper.me().getChangeSecurityQuestionActivityClass() );
            intent.putExtra( "_init_", mInit );
            startActivity( intent );
        }
    }
}
