/*
 * Builds the portal entry for a memo with a remind time today, labelled as today's reminder. Its
 * bottom-right cell always shows the remind time in green, without the base template's check that
 * the date is above 0.
 */
package org.welsalor.mmw.portal;

import android.app.Activity;

import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.portal.PortalHandler;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mmw.R;

public class RemindMemoPortalItemHandler extends MemoPortalItemHandler {
    public RemindMemoPortalItemHandler(Activity activity, PortalHandler handler, long id, String content,
            long remindTime) {
        super(activity, handler, id, content);
        // Set after super so that mDate holds the remind time, which also enables the delay menu
        // entry when it is above 0.
        mDate = remindTime;
    }

    @Override
    protected PortalTemplateHandler createTemplateHandler() {
        return new MemoTemplateHandler() {
            @Override
            protected int getPortalName() {
                return R.string.today_remind;
            }

            @Override
            public TemplateItem getBottomRight(Object arg) {
                return TemplateItem.greenSmallText(DateUtil.timeString(mDate));
            }
        };
    }

    @Override
    public int getPriority() {
        return 2;
    }
}
