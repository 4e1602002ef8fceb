/*
 * Base portal entry for one memo: it shows the content and, when a date is set, its time; it
 * offers delay and delete actions and opens the memo editor on click. Subclasses replace
 * createTemplateHandler with a MemoTemplateHandler subclass to change the label and bottom-right
 * text, and they override getPriority. The date is held in the inherited mDate, which also decides
 * whether the delay action is offered.
 */
package org.welsalor.mmw.portal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.portal.PortalHandler;
import org.welsalor.base.portal.PortalListItemHandler;
import org.welsalor.base.portal.PortalMenuItemInfo;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMWActivityHelper;

public class MemoPortalItemHandler extends PortalListItemHandler {
	protected static final int MENU_DEL = 0;
	protected static final int MENU_DELAY = 1;
	protected String mContent;
	
	public MemoPortalItemHandler(Activity activity, PortalHandler handler, long id, String content) {
		super(activity, handler, id);
		mContent = content;
	}
	
	/**
	 * Used for day-mode deadline items; the deadline goes to the base constructor instead of being
	 * kept here.
	 */
	public MemoPortalItemHandler(Activity activity, PortalHandler handler, long id, long deadline, String content) {
		super(activity, handler, id, deadline);
		mContent = content;
	}
	
	protected class MemoTemplateHandler extends PortalTemplateHandler {
		@Override
		public TemplateItem getTopLeft(Object arg) {
			return TemplateItem.blackNormalText(mContent);
		}
		
		@Override
		public TemplateItem getBottomRight(Object arg) {
			// A date of 0 or less returns null for the bottom-right cell.
			if (mDate > 0) {
				return TemplateItem.greenSmallText(DateUtil.timeString(mDate));
			} else {
				return null;
			}
		}
	};
	
	@Override
	protected PortalTemplateHandler createTemplateHandler() {
		return new MemoTemplateHandler();
	}
	
	@Override
	public void onMenuItemClick(PortalMenuItemInfo info) {
		super.onMenuItemClick(info);
		// Delete runs only after the user confirms the yes/no dialog; delay opens a date-time
		// picker that starts from the current time.
		if (info.id == MENU_DEL) {
			ActivityHelper.me().showYesNoDialog(mActivity, mActivity.getString(R.string.msg_delete_no_name), true, 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MMWActivityHelper.me().delMemo(mId);
				}
			});
		} else if (info.id == MENU_DELAY) {
			delayCustomize(mId, Calendar.getInstance());
		}
	}

	private void delayCustomize(final long id, final Calendar c) {
		ActivityHelper.me().showDateTimePicker(mActivity, R.string.delay, c,
				new ActivityHelper.onDateSelectedListener() {
					@Override
					public void onDateSelected(Calendar c, boolean allTime) {
						// ask again if the memo could not be delayed to the chosen time
						if(!MMWActivityHelper.me().delayMemo(mActivity, id, c))
							delayCustomize(id, c);
					}
				}, false);
	}
	
	@Override
	public void onListItemClick() {
		super.onListItemClick();
		Intent in = new Intent(mActivity, ActivityHelper.me().getMemoEditActivityClass());
		// The editor receives the memo id under the "_id_" extra.
		in.putExtra("_id_", mId);
		mActivity.startActivity(in);
	}

	@Override
	public List<PortalMenuItemInfo> getItemMenuItems() {
		List<PortalMenuItemInfo> items = new ArrayList<PortalMenuItemInfo>();
		// Delay is offered only when the date is above 0, and it is listed before delete.
		if (mDate > 0) {
			items.add(new PortalMenuItemInfo(MENU_DELAY, R.string.delay));
		}
		items.add(new PortalMenuItemInfo(MENU_DEL, R.string.delete));
		return items;
	}

	@Override
	public Class getHomeActivityClass() {
		return ActivityHelper.me().getMemoHomeActivityClass();
	}
}
