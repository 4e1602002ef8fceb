/*
 * Lists every stored date-time entry from DatetimeDao, showing each row's name and the concrete
 * date-time it works out to today. Renaming is switched off and batch delete is offered, with
 * deletes going through DatetimeDao.delete. Both the new-item action and a row tap open the edit
 * activity class the subclass supplies; a tap also passes the row id under "_id_".
 */
package org.welsalor.base.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;

import org.welsalor.base.R;
import org.welsalor.base.activity.base.TemplateListActivityWrapper;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.dao.DatetimeDao;
import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.util.DateUtil;

public abstract class DatetimeListActivityWrapper extends TemplateListActivityWrapper {
    public DatetimeListActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean supportRename() {
        return false;
    }

    @Override
    protected TemplateHandler createTemplateHandler() {
        return new TemplateHandler() {
            @Override
            public TemplateItem getTopLeft(Object o) {
                Cursor item = (Cursor) o;
                return new TemplateItem(item.getString(1));
            }

            @Override
            public TemplateItem getBottomLeft(Object o) {
                Cursor item = (Cursor) o;
                // columns: 2 day offset, 3 hour, 4 minute
                Calendar now = Calendar.getInstance();
                // The offset is applied to today's date, so the shown date moves with the current
                // day. Example: offset 1, hour 8, minute 30 shows tomorrow at 08:30:00.
                now.add(Calendar.DATE, item.getInt(2));
                now.set(Calendar.HOUR_OF_DAY, item.getInt(3));
                now.set(Calendar.MINUTE, item.getInt(4));
                now.set(Calendar.SECOND, 0);
                return TemplateItem.deepGrayNormalText(DateUtil.dateTimeString(now.getTimeInMillis()));
            }

            @Override
            public long getId(Object o) {
                // Column 0 is the row id; it serves as the list id and as the "_id_" extra.
                return ((Cursor) o).getLong(0);
            }

            @Override
            public boolean supportBatchDelete() {
                return true;
            }
        };
    }

    @Override
    protected Cursor getDataCursor() {
        return DatetimeDao.me().getAll();
    }

    @Override
    protected void deleteItem(long id) {
        DatetimeDao.me().delete(id);
    }

    @Override
    protected int getMenuNewLabel() {
        return R.string.new_datetime;
    }

    @Override
    protected void requestAddItem() {
        Intent intent = new Intent(getActivity(), getDateTimeEditActivityClass());
        startActivity(intent);
    }

    @Override
    protected void handleListItemClick(ListView l, View v, int position, long id) {
        super.handleListItemClick(l, v, position, id);
        Intent intent = new Intent(getActivity(), getDateTimeEditActivityClass());
        // The id is read from the cursor row at the clicked position rather than taken from the id
        // parameter.
        intent.putExtra("_id_", mTemplateHandler.getId(getListAdapter().getItem(position)));
        startActivity(intent);
    }

    /**
     * Subclasses name the concrete activity that hosts the edit screen.
     */
    protected abstract Class getDateTimeEditActivityClass();
}
