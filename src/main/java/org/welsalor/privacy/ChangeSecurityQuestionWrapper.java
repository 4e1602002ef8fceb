/*
 * Screen for setting the security question and its answer, which the recovery screen checks later.
 * The question field is filled with the stored question or a built-in default, and the answer
 * field with the stored answer. The `_init_` intent extra marks first-time setup and changes the
 * title and submit text. Saving writes both values to Config.
 */
package org.welsalor.privacy;

import android.app.Activity;
import android.os.Bundle;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.input.EditInput;
import org.welsalor.base.other.QuestionInput;

public class ChangeSecurityQuestionWrapper extends EditableActivityWrapper
{
    private EditInput mQuestionInput;
    private EditInput mAnswerInput;
    private boolean mInit;
    public ChangeSecurityQuestionWrapper(Activity a)
    {
        super(a);
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Read from the intent extras rather than the bundle, defaulting to false. It must be set
        // before onPostCreate and getSubmitText read it.
        mInit = getIntent().getBooleanExtra( "_init_", false );
        mAnswerInput.showIME();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ActivityHelper.me().logEvent( "change_privacy_question" );
    }

    protected void createAllInput()
    {
        super.createAllInput();
        // Built directly instead of through createEditInput, then handed to onInputCreate like the
        // other inputs.
        mQuestionInput = new QuestionInput( getActivity(), R.string.question, true );
        onInputCreate( mQuestionInput );
        mAnswerInput = createEditInput( R.string.answer, true );
    }

    @Override
    protected void initAllInput()
    {
        super.initAllInput();
        // Falls back to the first built-in question when none is stored yet.
        String question = Config.me().getSecurityQuestion() != null ? Config.me().getSecurityQuestion() : getString( R.string.question_1 );
        mQuestionInput.setInputValue( question );
        mAnswerInput.setInputValue( Config.me().getSecurityAnswer() );
    }

    @Override
    public void onPostCreate( Bundle savedInstanceState )
    {
        super.onPostCreate( savedInstanceState );
        setTitle( mInit ? R.string.init_security : R.string.change_security_question );
    }

    @Override
    public int getSubmitText() {
        if ( mInit )
            return R.string.finish_setting;
        else
            return R.string.ok;
    }

    @Override
    protected int validateInput()
    {
        if ( mQuestionInput.isInvalid() )
            return R.string.please_input_question;
        else if ( !mInit && mAnswerInput.isInvalid() )
            return R.string.please_input_answer;
        // -1 means validation passed.
        return -1;
    }

    @Override
    protected void onSave()
    {
        Config.me().setSecurityAnswer( mAnswerInput.getValue() );
        Config.me().setSecurityQuestion( mQuestionInput.getValue() );
    }
}
