/*
 * Memo-module layer over ActivityHelper that adds a reminder help entry to the help list and makes
 * subclasses name their reminder receiver class. me() returns the static instanceBase field, which
 * stays null until something assigns it.
 */
package org.welsalor.mmbase;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;

public abstract class MMBaseActivityHelper  extends ActivityHelper {
    protected static MMBaseActivityHelper instanceBase;

    public static MMBaseActivityHelper me() {
        return instanceBase;
    }

    @Override
    protected void initHelpList() {
        // Base entries are added first. Non-English builds then link to the alarm help list
        // screen, while English builds show the reminder help as inline text; the title uses
        // app_object_name in one case and app_name in the other.
        super.initHelpList();
        if (!Config.me().isEnLanguage()) {
            addClzHelpItem(ctx().getString(R.string.remind_help_title, ctx().getString(R.string.app_object_name)),
                    ActivityHelper.me().getAlarmHelpListActivityClass());
        } else {
            addTextHelpItem(ctx().getString(R.string.remind_help_title,
                            ctx().getString(R.string.app_name)),
                    ctx().getString(R.string.remind_help_content, ctx().getString(R.string.app_name),
                            ctx().getString(R.string.app_name)));
        }
    }

    public abstract Class getRemindReciver();
}
