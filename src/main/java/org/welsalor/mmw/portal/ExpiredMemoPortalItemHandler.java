/*
 * Builds the portal entry for a memo whose date has passed, labelled as expired. It shows the full
 * date and time in red, and its priority is 1 where the other memo items return 2.
 */
package org.welsalor.mmw.portal;

import android.app.Activity;

import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.portal.PortalHandler;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mmw.R;

public class ExpiredMemoPortalItemHandler extends MemoPortalItemHandler {
	public ExpiredMemoPortalItemHandler(Activity activity, PortalHandler handler, long id, String content, long remindTime) {
		super(activity, handler, id, content);
		// MemoPortalHandler passes the deadline here, or the remind time when the deadline is 0.
		mDate = remindTime;
	}

	@Override
	protected PortalTemplateHandler createTemplateHandler() {
		return new MemoTemplateHandler() {
			@Override
			protected int getPortalName() {
				return R.string.expired;
			}

			@Override
			public TemplateItem getBottomRight(Object arg) {
				return TemplateItem.redSmallText(DateUtil.dateTimeString(mDate));
			}
		};
	}

	@Override
	public int getPriority() {
		return 1;
	}
}
