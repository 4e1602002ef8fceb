/*
 * Reports whether any memo matches the typed text: true only when MemoDao returns a non-null
 * cursor with at least one row, and the cursor is closed before returning.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.database.Cursor;

import org.welsalor.base.activity.common.ResetPasswordActivityWrapper;
import org.welsalor.mmw.dao.MemoDao;

public class MemoResetPasswordActivityWrapper extends ResetPasswordActivityWrapper {
    public MemoResetPasswordActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isTextIncluded(String typedPassword) {
        Cursor c = MemoDao.me().getMemos(typedPassword);
        boolean included = c != null && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        return included;
    }
}
