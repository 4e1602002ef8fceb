/*
 * Supplies the memo module's entries to the shared portal: menu entries for the new-memo and home
 * screens, item lists for one calendar day and for the main portal view, and day labels. Each list
 * is built by walking MemoDao cursors in a fixed order and recording each added memo id in a local
 * list. A memo matched by several queries therefore appears once, as the kind from the first query
 * that matched it. Every cursor is closed after its loop, and a null cursor adds no rows.
 */
package org.welsalor.mmw.portal;

import android.app.Activity;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.portal.PortalDayItemDescInfo;
import org.welsalor.base.portal.PortalDayItemInfo;
import org.welsalor.base.portal.PortalHandler;
import org.welsalor.base.portal.PortalListItemHandler;
import org.welsalor.base.portal.PortalMenuItemInfo;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mmw.R;
import org.welsalor.mmw.dao.MemoDao;

public class MemoPortalHandler extends PortalHandler {

    @Override
    public PortalMenuItemInfo createNewMenuItem() {
        return new PortalMenuItemInfo(R.string.memo_new_label, getIcon(), ActivityHelper.me().getMemoEditActivityClass());
    }

    @Override
    public PortalMenuItemInfo createHomeMenuItem() {
        return new PortalMenuItemInfo(getLabel(), getIcon(), ActivityHelper.me().getMemoHomeActivityClass());
    }

    @Override
    public int getIcon() {
        return R.drawable.app_icon_mm;
    }

    @Override
    public int getLabel() {
        return R.string.app_name_mm;
    }

    /**
     * Lists memos for one day: first the deadline memos on that date, in day mode, then remind
     * memos whose remind time falls on the same day and whose id was not already added.
     */
    @Override
    public List<PortalListItemHandler> getDayItems(Activity activity, long day) {
        List<PortalListItemHandler> items = new ArrayList<PortalListItemHandler>();
        List<Long> ids = new ArrayList<Long>();

        Cursor c = MemoDao.me().getDeadlineMemosByDate(DateUtil.dateStringDao(day));
        while (c != null && c.moveToNext()) {
            // Column 11 is read as the deadline, column 0 as the memo id and column 1 as the
            // content.
            long deadline = c.getLong(11);
            long id = c.getLong(0);
            items.add(new MemoPortalItemHandler(activity, this, id, deadline, c.getString(1)).setIcon(getIcon())
                    .setDayMode());
            ids.add(id);
        }
        if (c != null) {
            c.close();
        }

        c = MemoDao.me().getMemoToRemind();
        while (c != null && c.moveToNext()) {
            long remindTime = c.getLong(6);
            long id = c.getLong(0);
            // getMemoToRemind is not limited to a date, so the same-day check filters it. A memo
            // with both a deadline and a remind time on that day is shown only once, as a deadline
            // item.
            if (!ids.contains(id) && DateUtil.isSameDay(day, remindTime)) {
                items.add(new RemindMemoPortalItemHandler(activity, this, c.getLong(0), c.getString(1), c.getLong(6))
                        .setIcon(getIcon()).setDayMode());
                ids.add(id);
            }
        }
        if (c != null) {
            c.close();
        }
        return items;
    }

    /**
     * Builds the main portal list in four passes: expired memos, memos with a deadline today,
     * memos with a remind time today, then color 0 memos, skipping any id an earlier pass added.
     */
    @Override
    public List<PortalListItemHandler> getPortalItems(Activity activity) {
        List<PortalListItemHandler> items = new ArrayList<PortalListItemHandler>();
        List<Long> ids = new ArrayList<Long>();

        Cursor c = MemoDao.me().getExpiredMemos();
        while (c != null && c.moveToNext()) {
            long deadline = c.getLong(11);
            long remindTime = c.getLong(6);
            long id = c.getLong(0);
            items.add(new ExpiredMemoPortalItemHandler(activity, this, id, c.getString(1),
                    (deadline > 0 ? deadline : remindTime)).setIcon(getIcon()));
            ids.add(id);
        }
        if (c != null) {
            c.close();
        }

        c = MemoDao.me().getDeadlineMemosByDate(DateUtil.dateStringDao(System.currentTimeMillis()));
        while (c != null && c.moveToNext()) {
            long deadline = c.getLong(11);
            // Deadlines that ActivityHelper.showRemindItem rejects are skipped before the id is
            // recorded, so a later pass can still add that memo.
            if (!ActivityHelper.me().showRemindItem(deadline)) {
                continue;
            }
            long id = c.getLong(0);
            if (ids.contains(id)) {
                continue;
            }
            items.add(new TodayDeadlineMemoPortalItemHandler(activity, this, c.getLong(0), c.getString(1), deadline)
                    .setIcon(getIcon()));
            ids.add(id);
        }
        if (c != null) {
            c.close();
        }

        c = MemoDao.me().getMemoToRemind();
        while (c != null && c.moveToNext()) {
            long remindTime = c.getLong(6);
            if (!ActivityHelper.me().showRemindItem(remindTime)) {
                continue;
            }
            long id = c.getLong(0);
            // Remind times are compared with the current time, so only memos due on today's date
            // are added.
            if (!ids.contains(id) && DateUtil.isSameDay(System.currentTimeMillis(), remindTime)) {
                items.add(new RemindMemoPortalItemHandler(activity, this, c.getLong(0), c.getString(1), c.getLong(6))
                        .setIcon(getIcon()));
                ids.add(id);
            }
        }
        if (c != null) {
            c.close();
        }

        // Remaining color 0 memos become important items; a memo already listed as expired or due
        // today keeps that earlier form.
        c = MemoDao.me().getMemoByColor(0);
        while (c != null && c.moveToNext()) {
            long id = c.getLong(0);
            if (ids.contains(id)) {
                continue;
            }
            items.add(
                    new ImportantMemoPortalItemHandler(activity, this, c.getLong(0), c.getString(1)).setIcon(getIcon()));
            ids.add(id);
        }
        if (c != null) {
            c.close();
        }

        return items;
    }

    @Override
    public List<PortalDayItemDescInfo> getDayDescInfo() {
        List<PortalDayItemDescInfo> descs = new ArrayList<PortalDayItemDescInfo>();
        descs.add(new PortalDayItemDescInfo(R.string.memo, R.color.cal_color_4));
        return descs;
    }

    @Override
    public List<PortalDayItemInfo> getDayInfo(long day) {
        List<PortalDayItemInfo> items = new ArrayList<PortalDayItemInfo>();
        Cursor c = MemoDao.me().getDeadlineMemosByDate(DateUtil.dateStringDao(day));
        List<Long> ids = new ArrayList<Long>();
        if (c != null && c.moveToNext()) {
            items.add(PortalDayItemInfo.text(c.getString(1), R.color.cal_color_4));
            ids.add(c.getLong(0));
        }
        if (c != null) {
            c.close();
        }

        c = MemoDao.me().getMemoToRemind();
        while (c != null && c.moveToNext()) {
            long remindTime = c.getLong(6);
            long id = c.getLong(0);
            String content = c.getString(1);
            if (!isIdExisted(id, ids)) {
                if (DateUtil.isSameDay(day, remindTime)) {
                    items.add(PortalDayItemInfo.text(content, R.color.cal_color_4));
                    ids.add(id);
                }
            }
        }
        if (c != null) {
            c.close();
        }
        return items;
    }

}
