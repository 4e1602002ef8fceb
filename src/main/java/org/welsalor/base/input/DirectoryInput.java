/*
 * Picks a file-system path by starting a separate file-selector activity and showing the returned
 * path as formatted text. A tap calls onClick, which sends the selection mode, title and current
 * path as the start location, using request code 997. needReceiveActivityResult returns true so
 * the host passes results to onReceiveActivityResult. That method stores the path and notifies
 * listeners.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.util.FileUtil;

public class DirectoryInput extends BaseLabelInput {

	private int mMode;
	private Activity mActivity;
	private String mTitle;

	public DirectoryInput(Activity activity, int labelRes, String hint) {
		super(activity, labelRes);
		mActivity = activity;
		// Selection mode defaults to 1 unless setMode changes it before the tap.
		mMode = 1;
		mHint = hint;
	}
	
	public DirectoryInput(Activity activity, int labelRes) {
		this(activity, labelRes, null);
	}
	
	public void setMode(int mode){
		mMode = mode;
	}

	@Override
	protected void onReadOnlyChanged(boolean readOnly) {
		super.onReadOnlyChanged(readOnly);
        // Read-only hides the trailing indicator view and stops taps, so the selector cannot open.
        if (readOnly) {
            if(mIntoView != null){
                mIntoView.setVisibility(View.GONE);
            }
            setClickable(false);
        } else {
            if(mIntoView != null){
                mIntoView.setVisibility(View.VISIBLE);
            }
            setClickable(true);
        }

	}
	
	public void setTitle(String title){
		mTitle = title;
	}

	@Override
	protected void onClick() {
		super.onClick();

        notifyStartInput();

		Intent intent = new Intent(mActivity, ActivityHelper.me().getFileSelectorClass());
		intent.putExtra("SELECTION_MODE", mMode);
		intent.putExtra("title", mTitle);
		intent.putExtra("START_PATH", mNewValueString);
		mActivity.startActivityForResult(intent, 997);
	}

	@Override
	public void onReceiveActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code other than canceled is accepted, and data is read without a null check.
		if (requestCode == 997 && resultCode != Activity.RESULT_CANCELED) {
			setInputValue(data.getStringExtra("RESULT_PATH"));
            notifyValueChange();
		}
	}

	@Override
	public void onValueSet() {
		mTextView.setText(FileUtil.formatFilePath(getContext(), mNewValueString));
        toggleHint();
	}

    @Override
    public void initView() {
        setClickable(true);
        setBackgroundResource(R.drawable.list_item_background);
        createMainView();
        createLabelView(getLabel());
        addLabelView();
        createTextView();
        addTextViewRemainRight();
        createHintView(mHint);
        addHintViewRemainRight();
        createIntoView();
        addIntoView();
        addMainView();
        toggleHint();
    }

	public String getValue() {
		return mNewValueString;
	}

	@Override
	public boolean needReceiveActivityResult() {
		return true;
	}

	@Override
	protected int getValueType() {
		return 3;
	}

}
