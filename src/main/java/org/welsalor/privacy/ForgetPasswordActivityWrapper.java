/*
 * Recovery screen that shows the stored security question read-only and asks for its answer. Once
 * the answer checks out, saving sends the user on to set a new secret. In pattern mode that is the
 * pattern setup screen. Otherwise it is the change-password screen with `_init_` false, so that
 * screen behaves as a change rather than first setup.
 */
package org.welsalor.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import me.zhanghai.patternlock.SetPatternActivity;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.input.EditInput;

public class ForgetPasswordActivityWrapper extends EditableActivityWrapper
{
    private EditInput mQuestionInput;
    private EditInput mAnswerInput;

    public ForgetPasswordActivityWrapper(Activity a)
    {
        super(a);
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        mAnswerInput.showIME();
    }

    protected void createAllInput()
    {
        super.createAllInput();
        mQuestionInput = createEditInput( R.string.question, true );
        mAnswerInput = createEditInput( R.string.answer, true );
    }

    @Override
    protected void initAllInput()
    {
        super.initAllInput();
        mQuestionInput.setInputValue( Config.me().getSecurityQuestion() );
        // Disabled so only the answer can be edited; the question text comes only from Config.
        mQuestionInput.disable();
    }

    @Override
    public int getSubmitText()
    {
        return R.string.ok;
    }

    @Override
    protected int validateInput()
    {
        // Checks run in order: empty answer first, then a mismatch with the stored answer, and
        // only then the base class's validation.
        if ( mAnswerInput.isInvalid() )
            return R.string.please_input_answer;
        else if ( Config.me().getSecurityAnswer() != null && !Config.me().getSecurityAnswer().equalsIgnoreCase( mAnswerInput.getValue() ) )
            return R.string.wrong_answer;
        return super.validateInput();
    }

    @Override
    protected void onSave()
    {
        if ( Config.me().isPatternPasswordMode() )
            startActivity( new Intent( getActivity(), SetPatternActivity.class ) );
        else
        {
            Intent intent = new Intent( getActivity(), ActivityHelper.me().getChangePasswordActivityClass() );
            // False gives the change-password title and OK button, and skips the security-question
            // step after saving.
            intent.putExtra( "_init_", false );
            startActivity( intent );
        }
    }
}
