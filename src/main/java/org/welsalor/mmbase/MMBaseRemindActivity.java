/*
 * Full-screen reminder screen for one memo. The activity only drops the title bar; the nested
 * wrapper inflates the remind layout, fills it from the content and id extras, and handles taps on
 * close, delay, delete and the content pane. Every tap first stops the playing ringtone and then
 * cancels the memo's notification and persistent notification, so the alert ends whichever choice
 * is made. Subclasses decide what a delay date means and may supply delete and after-delete
 * behaviour.
 */
package org.welsalor.mmbase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.Calendar;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.viewbuilder.VB;

public class MMBaseRemindActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, because Android rejects window features once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
	
	public static abstract class MMBaseRemindActivityWrapper extends ActivityWrapper  implements View.OnClickListener {
		/**
		 * Memo id from the DATA_KEY_ID extra, or 0 when absent. It is used for the details intent,
		 * the delete and the notification tags.
		 */
		protected long mId;
		
		public MMBaseRemindActivityWrapper(Activity activity) {
			super(activity);
		}

		@Override
		public View createContentView() {
			return getLayoutInflater().inflate(R.layout.remind, null);
		}

		abstract protected void onSetDelayDate(Calendar cal);

		@Override
		protected void onToBackground() {
			super.onToBackground();
			// Sending the screen to the background silences the reminder sound.
			ActivityHelper.me().cancelMediaPlay();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
            // The content pane is wired only when a details class exists, because its onClick
            // branch builds an Intent for that class.
            if (getDetailsActivityClass() != null) {
			    VB.view(getActivity(), R.id.content_pane).clickListener(this);
            }
			VB.view(getActivity(), R.id.close).clickListener(this);
			VB.view(getActivity(), R.id.delay).clickListener(this);
            VB.view(getActivity(), R.id.delete).clickListener(this);
            String content = bundle().getString(MMBaseConst.DATA_KEY_CONTENT);
            VB.textView(getActivity(), R.id.content).text(content);

			mId = bundle().getLong(MMBaseConst.DATA_KEY_ID);
		}

        protected Class getDetailsActivityClass() {
            return ActivityHelper.me().getDetailsActivityClass();
        }

        @Override
		public void onClick(View v) {
			ActivityHelper.me().cancelMediaPlay();

			if (v.getId() == R.id.close) {
                ActivityHelper.me().logEvent("close_remind");
				finish();
            } else if (v.getId() == R.id.content_pane) {
                ActivityHelper.me().logEvent("view_details", "from",
                            "remind");
                Intent intent = new Intent(getActivity(), getDetailsActivityClass());
                intent.putExtra(MMBaseConst.DATA_KEY_ID, mId);
                startActivity(intent);
                finish();
			} else if (v.getId() == R.id.delay) {
				requireDelay(Calendar.getInstance());
            } else if (v.getId() == R.id.delete) {
                onClickDelete();
            }

            // This tag matches the one MMBaseReminder posts under, so the reminder notification is
            // removed. It runs after every branch, including delete, before the confirmation
            // dialog is answered.
            ActivityHelper.me().cancelNotification(getActivity(),
                    ActivityHelper.me().getModuleTag() + "_NOTIFY_" + mId);
            ActivityHelper.me().cancelPersistNotification(getApplicationContext(), mId);
		}

        protected void onClickDelete() {
            // On confirmation, the subclass deletes the row and an ACTION_COUNT_UPDATE broadcast
            // lets listeners refresh their counts; then afterDelete runs and the screen closes.
            showYesNoDialog(getString(R.string.msg_delete_no_name),
                    true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityHelper.me().logEvent("delete_remind_memo");
                            requestDelete(mId);
                            Intent i = new Intent("org.welsalor.base.ACTION_COUNT_UPDATE");
                            sendBroadcast(i);
                            afterDelete();
                            finish();
                        }
                    });
        }

        protected void requireDelay(final Calendar cal) {
			// The picker starts at the calendar passed in, which onClick sets to the current time.
			showDateTimePicker(cal, R.string.delay, new ActivityHelper.onDateSelectedListener() {
				@Override
				public void onDateSelected(Calendar date, boolean cancle) {
					onSetDelayDate(date);
				}
			}, false);
		}

        protected void afterDelete() {
        }

        /**
         * The default does nothing, so a confirmed delete only broadcasts and closes the screen
         * unless a subclass overrides this.
         */
        protected void requestDelete(long id) {
        }

        @Override
        protected boolean enableBK() {
            return true;
        }

        @Override
        protected void onBack() {
        }

        /**
         * Empty overrides make the back key do nothing; the user must pick close, delay, delete or
         * the content pane.
         */
        @Override
        public void onBackPressed() {
        }
    }
}
