/*
 * Builds a date or time picker dialog whose pages come from a DatetimeSegmentAdapter shown in a
 * SegmentedHost. The constructor sizes the dialog from the screen height. It then lets an optional
 * callback adjust the adapter and opens the page index last saved in Config. Confirm reads the
 * Calendar of the selected page, saves that index and reports the result to the listeners. Clear
 * reports an empty value instead. Picker mode 0 routes through the time listener as well as the
 * date listener.
 */
package org.welsalor.base.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.common.aop.SingleClick;

import java.util.Calendar;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.adapter.DatetimeSegmentAdapter;
import org.welsalor.base.widget.segmentbar.SegmentedHost;

public final class DateDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements Runnable,
            BaseDialog.OnShowListener,
            BaseDialog.OnDismissListener {

        private final SegmentedHost mHost;
        private final int mPickerMode;
        private final DatetimeSegmentAdapter mAdapter;
        private TextView mCloseView;
        private TextView mConfirmView;
        private TextView mClearView;

        private ActivityHelper.onDateSelectedListener mDateListener;
        private ActivityHelper.onTimeSelectedListener mTimeListener;

        public Builder(Context context, int pickerMode, Calendar initDtValue, boolean isLunar,ActivityHelper.OnDatetimeAdaterCreateListener listener, boolean canClear) {
            super(context);
            setContentView(R.layout.date_dialog);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The ternary promotes 2 to 2.0, so mode 1 gets heightPixels/1.7 and other modes get
            // half the height. For example, 1920 px gives 1129 for mode 1 and 960 for other modes.
            double height = dm.heightPixels / (pickerMode == 1 ? 1.7 : 2);
            setHeight((int) height);
            mCloseView = findViewById(R.id.close);
            mConfirmView = findViewById(R.id.ok);
            mClearView = findViewById(R.id.clear);
            // The clear button is made visible only when canClear is true; otherwise it keeps the
            // visibility set by the layout.
            if (canClear) {
                mClearView.setVisibility(View.VISIBLE);
            }
            mHost = findViewById(R.id.segmented_host);
            mPickerMode = pickerMode;
            mAdapter = new DatetimeSegmentAdapter(mPickerMode, initDtValue, context);
            mAdapter.setLunar(isLunar);
            // The callback runs before the count is read and the host is bound, so it can
            // configure the adapter first.
            if (listener != null) {
                listener.onCreateDatetimeAdapter(mAdapter);
            }
            // With a single page the tab bar is set to INVISIBLE, which keeps its space in the
            // layout.
            mHost.getSegmentedControl().setVisibility(mAdapter.getCount() == 1 ? View.INVISIBLE : View.VISIBLE);
            // The saved index from Config is used only when there are several pages; a single page
            // always opens at index 0.
            mHost.setAdapter(mAdapter, mAdapter.getCount() > 1 ? Config.me().getSelectedDtIndex() : 0);
            addOnShowListener(this);
            addOnDismissListener(this);
            setOnClickListener(mCloseView, mConfirmView, mClearView);
        }

        public Builder setDateListener(ActivityHelper.onDateSelectedListener dateListener) {
            mDateListener = dateListener;
            return this;
        }

        public Builder setTimeListener(ActivityHelper.onTimeSelectedListener timeListener) {
            mTimeListener = timeListener;
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {

        }

        @Override
        public void onDismiss(BaseDialog dialog) {

        }

        /**
         * Dismisses only while the dialog is still showing, so running it after the dialog has
         * closed does nothing.
         */
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            if (v == mCloseView) {
                dismiss();
            } else if (v == mConfirmView) {
                // The result is the Calendar of whichever page is selected when confirm is
                // pressed.
                Calendar date = mAdapter.getDatetime(mHost.getSelectedSegment());
                if (mAdapter.getCount() > 1) {
                    // The index is saved only for multi-page adapters, which matches the restore
                    // rule in the constructor.
                    Config.me().setSelectedDtIndex(mHost.getSelectedSegment());
                }

                // In mode 0 the time listener gets the hour and minute, and then the date listener
                // is still called. Both listeners must therefore be set in that mode, while other
                // modes need only the date listener.
                if (mPickerMode == 0) {
                    mTimeListener.onTimeSelected(date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
                }
                mDateListener.onDateSelected(date,mAdapter.isLunar());
                dismiss();
            } else if (v == mClearView) {
                // Clearing sends -1, -1 to the time listener in mode 0 and a null date to the date
                // listener in every other mode.
                if (mPickerMode == 0) {
                    mTimeListener.onTimeSelected(-1,-1);
                }else {
                    mDateListener.onDateSelected(null,false);
                }
                dismiss();
            }
        }
    }
}
