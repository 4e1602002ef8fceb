/*
 * Log viewer whose list is backed by a cursor of log rows that LogDao returns through the enabled
 * class filter. Action bar flag 0 refreshes, flag 1 clears all logs after a yes/no prompt, and
 * flag 2 opens a filter dialog. The options menu switches a timer that refreshes every 5 seconds
 * through MyHandler messages. mTimer tracks whether the timer is on, and onDestroy cancels any
 * pending refresh.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import com.hjq.base.BaseDialog;
import com.hjq.common.ui.dialog.SelectDialog;

import java.util.HashMap;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.adapter.LogAdapter;
import org.welsalor.base.dao.LogDao;
import org.welsalor.base.dao.LogFilterDao;

public class LogActivityWrapper extends ListActivityWrapper {
	/**
	 * Serves both as the item id and, in onPrepareOptionsMenu, as the item index, which match only
	 * while this is the first menu item.
	 */
	private static final int MENU_TIMER = 0;
	private LogAdapter mAdapter;
	private boolean mTimer;
	private MyHandler handler = new MyHandler();
	public LogActivityWrapper(Activity activity) {
		super(activity);
		// The database makes the log tables only when logging was on at its creation.
		LogDao.me().createLogTables();
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new LogAdapter(getActivity(), getManagedDataCursor());
	}

	@Override
	protected Cursor getDataCursor() {
		return LogDao.me().getAllByFilter();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_TIMER, 0, "开启定时刷新");
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.getItem(MENU_TIMER).setTitle(mTimer ? "关闭定时刷新" : "开启定时刷新");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case MENU_TIMER:
			if(mTimer) {
				handler.stop();
			} else {
				// The first automatic refresh comes 5000 ms after switching the timer on, not
				// straight away.
				handler.sleep(5000);
			}
			mTimer = !mTimer;
			break;
		}
		return false;
	}
	@Override
	public void onActionBarItemClicked(int flag) {
		switch(flag) {
		case 2:
			Cursor filterCursor = LogFilterDao.me().getAll();
			startManagingCursor(filterCursor);
			ActivityHelper.me().showMultiChoiceDialog(getActivity(), "Filter", filterCursor, 2, 1, new SelectDialog.OnListener<String>() {

				@Override
				public void onSelected(BaseDialog dialog, HashMap<Integer, String> result) {
					// Every class is disabled first and only the chosen ones are enabled again, so
					// choosing nothing hides every class.
					LogFilterDao.me().disableAllClass();
					for(String clazz : result.values()) {
						LogFilterDao.me().enableClass(clazz, true);
					}
					refresh();
				}
			});
			break;
		case 0:
			refresh();
			break;
		case 1:
			ActivityHelper.me().showYesNoDialog(getActivity(), "清空吗？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					LogDao.me().deleteAll();
					refresh();
				}
			});
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending message stops the refresh loop from calling refresh after the
		// screen is gone.
		handler.stop();
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message b) {
			// Each handled message reschedules the next one, so refreshes keep repeating every 5 s
			// until stop removes the pending message.
			refresh();
			sleep(5000);
		}

		public void sleep(int mill) {
			// Clearing earlier what-0 messages first keeps at most one refresh pending, even if
			// sleep is called twice.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), mill);
		}
		public void stop() {
			removeMessages(0);
		}
	}
}
