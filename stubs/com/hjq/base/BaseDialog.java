// Stand-in for AndroidProject's com.hjq.base.BaseDialog: a plain android.app.Dialog with a chained builder.
package com.hjq.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends Dialog {

	public interface OnShowListener {
		void onShow(BaseDialog dialog);
	}

	public interface OnDismissListener {
		void onDismiss(BaseDialog dialog);
	}

	private final List<OnShowListener> mShowListeners = new ArrayList<>();
	private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

	public BaseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
					listener.onShow(BaseDialog.this);
				}
			}
		});
		super.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
					listener.onDismiss(BaseDialog.this);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public static class Builder<B extends Builder<?>> implements View.OnClickListener {

		private final Context mContext;
		private View mContentView;
		private BaseDialog mDialog;
		private int mGravity = Gravity.CENTER;
		private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		private final List<OnShowListener> mShowListeners = new ArrayList<>();
		private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

		public Builder(Context context) {
			mContext = context;
		}

		public B setContentView(int layoutId) {
			return setContentView(LayoutInflater.from(mContext).inflate(layoutId, null));
		}

		public B setContentView(View view) {
			mContentView = view;
			return (B) this;
		}

		public B setHeight(int height) {
			mHeight = height;
			return (B) this;
		}

		public B setGravity(int gravity) {
			mGravity = gravity;
			return (B) this;
		}

		public B addOnShowListener(OnShowListener listener) {
			mShowListeners.add(listener);
			return (B) this;
		}

		public B addOnDismissListener(OnDismissListener listener) {
			mDismissListeners.add(listener);
			return (B) this;
		}

		public B setOnClickListener(View... views) {
			for (View view : views) {
				view.setOnClickListener(this);
			}
			return (B) this;
		}

		public <V extends View> V findViewById(int id) {
			return mContentView.findViewById(id);
		}

		public Context getContext() {
			return mContext;
		}

		public Resources getResources() {
			return mContext.getResources();
		}

		public BaseDialog create() {
			mDialog = new BaseDialog(mContext);
			mDialog.setContentView(mContentView);
			mDialog.mShowListeners.addAll(mShowListeners);
			mDialog.mDismissListeners.addAll(mDismissListeners);
			Window window = mDialog.getWindow();
			window.setGravity(mGravity);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
			return mDialog;
		}

		public BaseDialog show() {
			if (mDialog == null) {
				create();
			}
			mDialog.show();
			return mDialog;
		}

		public BaseDialog getDialog() {
			return mDialog;
		}

		public boolean isShowing() {
			return mDialog != null && mDialog.isShowing();
		}

		public void dismiss() {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}

		@Override
		public void onClick(View v) {
		}
	}
}
