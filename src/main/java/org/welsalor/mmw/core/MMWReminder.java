/*
 * Fills in the hooks of the shared reminder logic for memos. It uses MemoDao to fetch the memo row
 * by id, decrement the remaining remind count, store the next remind time and read the alarm id. A
 * reminder fires only for rows not marked deleted. The dialog path starts the remind activity with
 * the memo's id, content, colors and deadline as extras. Rows are read through INDEX_MEMO_*
 * positions, so the cursor from getMemoById must have its columns in PROJECTION_MEMO order.
 */
package org.welsalor.mmw.core;

import static org.welsalor.mmw.core.MMWConst.*;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.welsalor.base.ActivityHelper;
import org.welsalor.mmbase.MMBaseReminder;
import org.welsalor.mmw.dao.MemoDao;

public class MMWReminder extends MMBaseReminder {
    public MMWReminder(Context context, long mId) {
        super(context, mId);
    }

    @Override
    protected Cursor getById(long mId) {
        return MemoDao.me().getMemoById(mId);
    }

    @Override
    protected void descreaseRemindCountRemain(long mId) {
        MemoDao.me().decreaseRemindCountRemain(mId);
    }

    @Override
    protected void updateNextRemindTime(long mId, long time) {
        MemoDao.me().updateRemindTime(mId, time);
    }

    @Override
    protected Class getRemindReceiverClass() {
        return MMWRemindReceiver.class;
    }

    @Override
    protected boolean enableAlarmRemind() {
        // Alarm reminders are on only when the memo has a stored alarm id above zero; an id of
        // zero or less turns them off.
        return MemoDao.me().getAlarmId(mId) > 0;
    }

    @Override
    protected boolean checkIfRemind(Cursor cursor) {
        // A deleted value of 0 means the memo is live; any other value stops the reminder.
        return cursor.getInt(INDEX_MEMO_DELETED) == 0;
    }

    @Override
    protected void remindInDialog(Context context, Cursor cursor) {
        // This uses mContext, not the context parameter, both for the intent and for
        // startActivity.
        Intent intent = new Intent(mContext, ActivityHelper.me().getMemoRemindActivityClass());
        // NEW_TASK is needed because mContext may not be an activity, and starting an activity
        // from such a context requires it. MULTIPLE_TASK lets each reminder open in its own task
        // instead of reusing an existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra(DATA_KEY_ID, cursor.getLong(INDEX_MEMO_ID));
        intent.putExtra(DATA_KEY_CONTENT, cursor.getString(INDEX_MEMO_CONTENT));
        intent.putExtra(DATA_KEY_FONT_COLOR, cursor.getInt(INDEX_MEMO_FONT_COLOR));
        intent.putExtra(DATA_KEY_BK_COLOR, cursor.getInt(INDEX_MEMO_COLOR));
        intent.putExtra(DATA_KEY_DEAD_LINE, cursor.getLong(INDEX_MEMO_DEADLINE));
        // A literal key with no matching entry in MMWConst; the remind activity has to read it by
        // this exact string.
        intent.putExtra("_from_remind_", true);
        mContext.startActivity(intent);
    }

    @Override
    protected Class getDetailsActivityClass() {
        return ActivityHelper.me().getMemoDetailsActivityClass();
    }
}
