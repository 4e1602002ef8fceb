// Stand-in for AndroidProject's CommonDialog (com.hjq.common.ui.dialog): title, body and cancel/neutral/confirm buttons built in code.
package com.hjq.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

import org.welsalor.base.R;

public final class CommonDialog {

	@SuppressWarnings("unchecked")
	public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

		private boolean mAutoDismiss = true;
		private final TextView mTitleView;
		private final FrameLayout mContainer;
		private final LinearLayout mButtonBar;
		private final TextView mCancelView;
		private final TextView mNeutralView;
		private final TextView mConfirmView;

		public Builder(Context context) {
			super(context);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			mTitleView = new TextView(context);
			mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
			mTitleView.setTextColor(Color.BLACK);
			mTitleView.setPadding(dp(20), dp(16), dp(20), dp(8));
			mTitleView.setVisibility(View.GONE);
			root.addView(mTitleView);
			mContainer = new FrameLayout(context);
			root.addView(mContainer, new LinearLayout.LayoutParams(-1, 0, 1));
			mButtonBar = new LinearLayout(context);
			mButtonBar.setGravity(Gravity.END);
			mButtonBar.setVisibility(View.GONE);
			root.addView(mButtonBar, new LinearLayout.LayoutParams(-1, -2));
			mConfirmView = createButton(R.id.tv_ui_confirm);
			mNeutralView = createButton(R.id.tv_ui_neutral);
			mCancelView = createButton(R.id.tv_ui_cancel);
			root.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
			setContentView(root);
			setOnClickListener(mCancelView, mNeutralView, mConfirmView);
		}

		/**
		 * Each new button goes to the left of those made before it; it stays hidden until it gets a
		 * label.
		 */
		protected TextView createButton(int id) {
			TextView button = new TextView(getContext());
			button.setId(id);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			button.setTextColor(0xff1e88e5);
			button.setPadding(dp(16), dp(14), dp(16), dp(14));
			button.setVisibility(View.GONE);
			mButtonBar.addView(button, 0);
			return button;
		}

		protected int dp(int value) {
			return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
		}

		/**
		 * A button is shown only once it has a label; null or empty text hides it again.
		 */
		protected B setButton(TextView button, CharSequence text) {
			button.setText(text);
			button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
			boolean any = false;
			for (int i = 0; i < mButtonBar.getChildCount(); i++) {
				any |= mButtonBar.getChildAt(i).getVisibility() == View.VISIBLE;
			}
			mButtonBar.setVisibility(any ? View.VISIBLE : View.GONE);
			return (B) this;
		}

		public B setTitle(int id) {
			return setTitle(getContext().getString(id));
		}

		public B setTitle(CharSequence text) {
			mTitleView.setText(text);
			mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
			return (B) this;
		}

		public B setCustomView(View view) {
			mContainer.removeAllViews();
			mContainer.addView(view);
			return (B) this;
		}

		public B setConfirm(int id) {
			return setConfirm(getContext().getString(id));
		}

		public B setConfirm(CharSequence text) {
			return setButton(mConfirmView, text);
		}

		public B setCancel(int id) {
			return setCancel(getContext().getString(id));
		}

		public B setCancel(CharSequence text) {
			return setButton(mCancelView, text);
		}

		public B setNeutral(int id) {
			return setButton(mNeutralView, getContext().getString(id));
		}

		public B setAutoDismiss(boolean dismiss) {
			mAutoDismiss = dismiss;
			return (B) this;
		}

		public void autoDismiss() {
			if (mAutoDismiss) {
				dismiss();
			}
		}

		protected TextView getConfirmView() {
			return mConfirmView;
		}
	}
}
