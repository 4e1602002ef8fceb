/*
 * Adds a submit flow on top of an input screen. Action-bar item 0 hides the keyboard and calls
 * handleSubmit, which runs validate and, only when it passes, onSubmit. Subclasses override
 * validate and onSubmit, which by default accept everything and do nothing.
 */
package org.welsalor.base.activity.edit;

import android.app.Activity;
import android.os.Bundle;

import org.welsalor.base.R;

public class SubmitableActivityWrapper extends InputableActivityWrapper {
    public SubmitableActivityWrapper(Activity activity){
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        mSubmitted = false;
    }

    public int getSubmitText(){
        return R.string.save;
    }

    @Override
    public void onActionBarItemClicked(int id){
        // Only item id 0 triggers a submit; any other id is ignored.
        if(id == 0){
            hideSoftInput();
            handleSubmit();
        }
    }

    public boolean checkInvalid(){
        return !validate();
    }

    public void handleSubmit(){
        if(validate()) {
            mInvalid = false;
            // mSubmitted is true only while onSubmit runs, so a handleSubmit call made during
            // onSubmit returns without submitting twice.
            if (mSubmitted) {
                return;
            }
            mSubmitted = true;
            onSubmit();
            mSubmitted = false;
        } else {
            mInvalid = true;
        }
    }

    /**
     * True only while onSubmit is running.
     */
    public boolean isSumbitFinished(){
        return mSubmitted;
    }

    public boolean isInvalid(){
        return mInvalid;
    }

    protected void back(){
        setResult(Activity.RESULT_OK);
        finish();
    }

    protected void onSubmit(){}

    protected boolean validate(){
        return true;
    }

    private boolean mSubmitted;
    private boolean mInvalid;
}
