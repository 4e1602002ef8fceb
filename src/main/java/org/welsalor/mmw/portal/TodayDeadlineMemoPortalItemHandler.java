/*
 * Builds the portal entry for a memo whose deadline is today, labelled with
 * R.string.today_expired. It always shows the deadline time in green at the bottom right and
 * returns priority 2.
 */
package org.welsalor.mmw.portal;

import android.app.Activity;

import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.portal.PortalHandler;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mmw.R;

public class TodayDeadlineMemoPortalItemHandler extends MemoPortalItemHandler {
	public TodayDeadlineMemoPortalItemHandler(Activity activity, PortalHandler handler, long id, String content, long deadline) {
		super(activity, handler, id, content);
		// MemoPortalHandler passes only deadlines read from today's deadline query.
		mDate = deadline;
	}
	
	@Override
	protected PortalTemplateHandler createTemplateHandler() {
		return new MemoTemplateHandler() {
			@Override
			protected int getPortalName() {
				return R.string.today_expired;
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
