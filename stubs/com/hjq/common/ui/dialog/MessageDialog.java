// Stand-in for AndroidProject's MessageDialog (com.hjq.common.ui.dialog): a CommonDialog showing one message.
package com.hjq.common.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

import org.welsalor.base.R;

public final class MessageDialog {

	public static final class Builder extends CommonDialog.Builder<Builder> {

		private final TextView mMessageView;
		private OnListener mListener;

		public Builder(Context context) {
			super(context);
			mMessageView = new TextView(context);
			mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mMessageView.setTextColor(0xff333333);
			mMessageView.setPadding(dp(20), dp(8), dp(20), dp(12));
			setCustomView(mMessageView);
		}

		public Builder setMessage(CharSequence text) {
			mMessageView.setText(text);
			return this;
		}

		/**
		 * A dangerous action gets a red confirm button.
		 */
		public Builder setConfirmDanger(boolean danger) {
			getConfirmView().setTextColor(danger ? 0xffe53935 : 0xff1e88e5);
			return this;
		}

		public Builder setListener(OnListener listener) {
			mListener = listener;
			return this;
		}

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.tv_ui_confirm) {
				autoDismiss();
				if (mListener != null) {
					mListener.onConfirm(getDialog());
				}
			} else if (viewId == R.id.tv_ui_cancel) {
				autoDismiss();
				if (mListener != null) {
					mListener.onCancel(getDialog());
				}
			}
		}
	}

	public interface OnListener {

		void onConfirm(BaseDialog dialog);

		default void onCancel(BaseDialog dialog) {
		}
	}
}
