/*
 * Abstract form that resets the app password when the user's text passes the subclass check
 * isTextIncluded. onSubmit first checks the input length against getCount, then runs the check in
 * a background task. On success it clears the login flag and both stored password forms. On the
 * main thread it then reports the result, calls requestPassword and finishes. Results from the
 * set-password and verify screens, and an immediate logged-in case, all arrive at the
 * onGetPassword hook.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityCommons;
import org.welsalor.base.activity.edit.SubmitableActivityWrapper;
import org.welsalor.base.input.EditInput;

public abstract class ResetPasswordActivityWrapper extends SubmitableActivityWrapper {
	/**
	 * Request for setting a new password; 8004 is used for verifying an existing one, and both
	 * lead to onGetPassword.
	 */
	private static final int REQUEST_SET_PASSWORD = 199;
	private EditInput mIncludeTextView;
	/**
	 * Written by the background step and read by the main-thread step; nothing sets it back to
	 * false.
	 */
	private boolean mResetPasswordSuccess;

	public ResetPasswordActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	public int getSubmitText() {
		return R.string.reset;
	}

	@Override
	protected void createAllInput() {
		// Description label, a new group, then the single text input.
		createLabelInput(getDesc());
		newGroup();
		mIncludeTextView = createEditInput(R.string.include_text);
	}

	protected String getDesc() {
		return getString(R.string.reset_password_tips, getString(R.string.app_object_name));
	}

	protected abstract boolean isTextIncluded(String text);

	@Override
	protected void onSubmit() {
		if (mIncludeTextView.isInvalid()) {
			toastLong(R.string.please_input_include_text);
			return;
		}
		// Rejects text shorter than getCount, e.g. "ab" has length 2 and fails the default minimum
		// of 3.
		if (mIncludeTextView.getValue().length() < getCount()) {
			toastLong(getString(R.string.include_text_count_tips, getCount()));
			return;
		}
		startAsyncTask(new ActivityCommons.AsyncTaskHandler() {
			@Override
			protected void runInBackground() {
				// The subclass check runs off the main thread.
				if (isTextIncluded(mIncludeTextView.getValue())) {
					// Clears the login flag and both the text and pattern passwords, so afterwards
					// requestPassword sees no login and no stored password.
					Config.me().setLogin(false);
					Config.me().setPassword(null);
					Config.me().setPatternPassword(null);
					mResetPasswordSuccess = true;
				}
			}

			@Override
			protected void runInMainThread() {
				if (mResetPasswordSuccess) {
					toastLong(R.string.reset_password_success);
					// Called before finish so the set-password screen is started from this
					// activity.
					requestPassword();
					finish();
				} else {
					toastLong(R.string.reset_password_failed);
				}
			}
		});
	}

	/**
	 * Subclass hook, empty by default; it gets true when already logged in or when a password
	 * screen returns RESULT_OK.
	 */
	protected void onGetPassword(boolean success) {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SET_PASSWORD || requestCode == 8004) {
			onGetPassword(resultCode == Activity.RESULT_OK);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void requestPassword() {
		Intent intent;
		// If logged in, no screen is needed. Otherwise password type 0 means a text password and
		// any other value a pattern: an empty stored value opens the matching set screen under
		// REQUEST_SET_PASSWORD with a toast, and a stored one opens the verify screen under 8004.
		if (Config.me().isLogin()) {
			onGetPassword(true);
		} else {
			if (Config.me().getPasswordType() == 0) {
				if (TextUtils.isEmpty(Config.me().getPassword())) {
					intent = new Intent(getActivity(), ActivityHelper.me().getChangePasswordActivityClass());
					getActivity().startActivityForResult(intent, REQUEST_SET_PASSWORD);
					toastShort(R.string.please_set_password);
				} else {
					intent = new Intent(getActivity(), ActivityHelper.me().getLoginActivityClass());
					getActivity().startActivityForResult(intent, 8004);
				}
			} else {
				if (TextUtils.isEmpty(Config.me().getPatternPassword())) {
					intent = new Intent(getActivity(), ActivityHelper.me().getSetPatternActivityClass());
					getActivity().startActivityForResult(intent, REQUEST_SET_PASSWORD);
					toastShort(R.string.please_set_password);
				} else {
					intent = new Intent(getActivity(), ActivityHelper.me().getConfirmPatternDialogClass());
					getActivity().startActivityForResult(intent, 8004);
				}
			}
		}
	}

	/**
	 * Minimum length of the entered text; subclasses may override it.
	 */
	protected int getCount() {
		return 3;
	}
}
