/*
 * Wraps an inline EditText in a labeled row, with an optional character counter and an optional
 * numeric mode. A TextWatcher added in initView sends every edit to onTextChanged, which updates
 * mNewValueString and the counter, notifies listeners and refreshes the valid state. Editor
 * methods need initView to have run first, since mEditor is created there. isModified and getValue
 * read the editor's trimmed text, while mNewValueString keeps the untrimmed text.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;

public class EditInput extends BaseLabelInput implements BaseInput.InputListener {

	private TextView mCounterView;
	private EditText mEditor;
	private int mHint = -1;
	private int mCounterLabelRes;
	private boolean mCounter;
	private boolean mIsNumber;
    private boolean mSingleLine;

    public EditInput(Context activity, String label, boolean singleLine) {
        super(activity, label);
        mSingleLine = singleLine;
    }

    public EditInput(Context activity, int labelRes, boolean singleLine) {
		super(activity, labelRes);
        mSingleLine = singleLine;
	}

	/**
	 * This constructor uses the resource as a hint with no label, and single-line mode stays
	 * false.
	 */
	public EditInput(Context activity, int labelRes) {
		super(activity, null);
		mHint = labelRes;
	}

	public void showIME() {
		final String text = mEditor.getText().toString();
		mEditor.setSelection(text.length());
		mEditor.requestFocus();

		// The keyboard is requested 400 ms after focus, not at once.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEditor, 0);
			}
		}, 400);
	}

	public void selectAllText() {
		mEditor.selectAll();
	}

	/**
	 * Parses the trimmed text and returns 0 when it is empty or not a number, for example "12a"
	 * gives 0. The float and long versions below work the same way.
	 */
	public int getIntFormat() {
		if (getEditText() == null) {
			return 0;
		}
		try {
			return Integer.valueOf(getEditText());
		} catch (Exception e) {
			return 0;
		}
	}
	
	public float getFloatFormat(){
		if(getEditText() == null){
			return 0;
		}
		
		try{
			return Float.valueOf(getEditText());
		}catch(Exception e){
			return 0;
		}
	}
	
	public long getLongFormat(){
		if(getEditText() == null){
			return 0;
		}
		
		try{
			return Long.valueOf(getEditText());
		}catch(Exception e){
			return 0;
		}
	}

	/**
	 * Returning false leaves the editor action unhandled, so the default keyboard action still
	 * runs. Subclasses override this to handle it.
	 */
	protected boolean onAction(int actionId) {
		return false;
	}

	@Override
	public boolean isInvalid() {
		if(TextUtils.isEmpty(mNewValueString)){
            return true;
        }
		// In numeric mode, text such as "1.5" is valid and "abc" is invalid.
		if (mIsNumber) {
			try {
				Float.parseFloat(mNewValueString);
			} catch (Exception e) {
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean isModified() {
		// With no loaded value, only non-empty text counts as modified. Otherwise a
		// case-insensitive match with the trimmed text counts as unchanged, so "Abc " against
		// "abc" is not modified.
		if (mOldValueString == null) {
			if (getEditText() == null) {
				return false;
			}
			if (getEditText().length() == 0) {
				return false;
			}
		} else {
			if (getEditText() == null) {
				return true;
			}
			if (mOldValueString.equalsIgnoreCase(getEditText())) {
				return false;
			}
		}
		return true;
	}

	private String getEditText() {
		return mEditor.getText().toString().trim();
	}

	public void setInputType(int type) {
		mEditor.setInputType(type);
	}

	public void enableCounter() {
		mCounter = true;
	}
	
	public void setCounterLabelRes(int res){
		mCounterLabelRes = res;
	}

	public void setIsNumber() {
		mIsNumber = true;
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	@Override
	public void setText(String text) {
		mEditor.setText(text);
	}

	public void setHint(int label) {
		mEditor.setHint(label);
	}

	@Override
	public void setText(int label) {
		mEditor.setText(label);
	}

	public void enable() {
		mEditor.setEnabled(true);
	}

	public void disable() {
		mEditor.setEnabled(false);
	}

	protected void onTextChanged(CharSequence s) {
		mNewValueString = s.toString();
		// The counter shows the untrimmed length, formatted with the label resource when one is
		// set.
		if (mCounter) {
			if(mCounterLabelRes != 0){
				mCounterView.setText(getContext().getString(mCounterLabelRes, String.valueOf(s.length())));
			}else{
				mCounterView.setText(String.valueOf(s.length()));
			}
		}
		notifyValueChange();
	}

    @Override
    public void onInputStart() {
        hideIME();
    }

    public void hideIME() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditor.getWindowToken(), 0);
    }

	@Override
	protected void onReadOnlyChanged(boolean readOnly) {
		super.onReadOnlyChanged(readOnly);
		if(readOnly){
			if(mEditor != null){
				mEditor.setEnabled(false);
			}
		}else{
			if(mEditor != null){
				mEditor.setEnabled(true);
			}
		}
	}

	@Override
	public void onValueSet() {
		// Once initView has attached the watcher, this setText fires onTextChanged, which notifies
		// a value change. The cursor then moves to the end.
		if (mNewValueString != null) {
			mEditor.setText(mNewValueString);
			mEditor.setSelection(mNewValueString.length());
		}
	}

	@Override
	public void initView() {
        createMainView();
        if(!TextUtils.isEmpty(mLabel)){
            createLabelView(getLabel());
            addLabelView();
        }
		mEditor = new EditText(getContext());
        mEditor.setSingleLine(mSingleLine);
        mEditor.setBackgroundDrawable(null);
        mEditor.setTextColor(COLOR_TEXT);
		if (mHint != -1) {
			mEditor.setHint(mHint);
		}
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
		mMainView.addView(mEditor, lp);
		// Subclasses add views after the editor here, before the row is attached.
		beforeFinishAddView(mMainView);
		addMainView();

        VB.view(mMainView).paddingVertical(5);

		// enableCounter must be called before initView, or no counter view is created.
		if (mCounter) {
			mCounterView = VB.textView(getContext()).rightCenterText().colorResource(R.color.light_gray_text).smallTextSize().addTo(this).paddingRight(9).paddingBottom(8).getTextView();
		}
		mEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                mInputStarted = true;
				EditInput.this.onTextChanged(s);
				setValidState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return onAction(actionId);
			}
		});
	}

	@Override
	protected void addMainView() {
		// Without a visible label, the row is added through addMainView(15, 0).
		if(mLabelView != null && mLabelView.getVisibility() == View.VISIBLE){
			super.addMainView();
		}else{
            addMainView(15, 0);
		}
	}

	protected void beforeFinishAddView(LinearLayout mainView) {
	}

	public String getValue() {
		return getEditText();
	}

	@Override
	protected int getValueType() {
		return 3;
	}

}
