/*
 * Extends the CommonDialog builder so that a caller's view is handed to the base builder's
 * setCustomView. Clicks on the confirm, cancel and neutral buttons are routed to one listener.
 * Each of these clicks first calls autoDismiss and then the matching listener method with the
 * dialog. With no listener set, only autoDismiss runs.
 */
package org.welsalor.base.widget.dialog;

import android.content.Context;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.hjq.common.aop.SingleClick;
import com.hjq.common.ui.dialog.CommonDialog;

import org.welsalor.base.R;

public class CustomViewDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private View mCustomView;

        private OnClickListener mListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setView(View view) {
            mCustomView = view;
            setCustomView(view);
            return this;
        }

        public Builder setListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Views are matched by id, so a click on any other view does nothing here.
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // autoDismiss is called before the listener in all three branches, so the callback
                // runs after the dismiss request.
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }

            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }

            } else if (viewId == R.id.tv_ui_neutral) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onNeutral(getDialog());
                }
            }
        }
    }

    /**
     * All three methods have empty default bodies, so an implementer overrides only the buttons it
     * cares about.
     */
    public interface OnClickListener {

        /**
         * 点击确定时回调
         *
         * @param dialog 对话框对象
         */
        default void onConfirm(BaseDialog dialog) {
        }

        /**
         * 点击取消时回调
         *
         * @param dialog 对话框对象
         */
        default void onCancel(BaseDialog dialog) {
        }

        /**
         * Called for the neutral button; like the other two, it does nothing by default.
         */
        default void onNeutral(BaseDialog dialog) {

        }
    }
}
