/*
 * Feeds memo rows to a collection widget through a RemoteViewsFactory. For each row it queries the
 * memos again, using the widget's category, day and sort settings, moves to the requested position
 * and fills a memo_widget_item layout from fixed cursor columns. Each row gets a background color
 * and a text color, the content or an encrypted placeholder, optional deadline and reminder text,
 * and a fill-in intent that opens the memo details activity. The cursor is closed before each
 * return.
 */
package org.welsalor.mmw.other;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.other.BaseWidgetUpdateService;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.Utils;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.core.MMWConst;
import org.welsalor.mmw.dao.MemoDao;

public class MMWidgetUpdateService extends BaseWidgetUpdateService {
	
	@Override
	public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new MMRemoteViewsFactory();
	}

	class MMRemoteViewsFactory extends BaseWidgetUpdateService.BaseCursorRemoteViewsFactory{

		@Override
		protected Cursor getCursor() {
			// Unset settings fall back to category -1 and day 0.
			long categoryId = Config.me().getLong("setting_widget_category_id" , -1);
			int dayId = Config.me().getInt("setting_widget_day_id" , 0);
			return MemoDao.me().getMemos(categoryId, dayId , MMConfig.me().getSortType(-1));
		}

		@Override
		public RemoteViews getViewAt(int position) {
			// A new cursor is opened for each row, so the count reflects the data at call time; a
			// position past the end yields a null row.
			Cursor c = getCursor();
			if(position >= c.getCount()){
				c.close();
				return null;
			}
			
			Context context = getApplicationContext();
			
			RemoteViews row = new RemoteViews(context.getPackageName() ,  R.layout.memo_widget_item);
			c.moveToPosition(position);
			long memoId = c.getLong(0);
			Intent intent = new Intent(context , ActivityHelper.me().getMemoDetailsActivityClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The action carries the memo id, so intents for different memos are not equal under
			// Intent.filterEquals; the id also travels as the "_id_" extra.
			intent.setAction("MEMO_DETAILS_" + memoId);
			intent.putExtra("_id_", memoId);
			
			// Values 0..4 are indexes into the predefined palette; anything else is a custom color
			int color = c.getInt(3);
			if(color >= 0 && color <= 4){
				if(color >=0 && color <= MMWConst.COLOR_VALUES.length -1){
					color = MMWConst.COLOR_VALUES[color];
				}else{
					color = MMWConst.COLOR_VALUES[3];
				}
			}
			
			GradientDrawable gd = (GradientDrawable)context.getResources().getDrawable(R.drawable.rect_bg_transparent);
			gd.setColor(color);
		
			Config config = Config.me();
			// At least 400 px; for example a 1080 px window at density 3 gives 1080 - 120 = 960.
			int width = Math.max(400, config.getWindowWidth() - Utils.dip2pix(context, 40));
			int height = Utils.dip2pix(context, 50);
			Bitmap b = Bitmap.createBitmap(width, height,
					gd.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas c2 = new Canvas(b);
			gd.setBounds(0, 0, width, height);
			gd.draw(c2);
			
			// The row background takes the resolved color directly, either a palette value or a
			// custom one.
			row.setInt(R.id.container, "setBackgroundColor", color);	
			int textColor = c.getInt(18);
			row.setTextColor(R.id.content, textColor);
			String content;
			// An encrypted memo (column 22 equal to 1) shows a fixed tip instead of its text.
			boolean isEncrypted = c.getInt(22) == 1;
			if(isEncrypted){
				content = getString(R.string.encode_memo_tips);
			}else{
				content = c.getString(1);
			}
			row.setTextViewText(R.id.content, content);
			
			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP; reminder and deadline text is set 4 smaller
			// than the content.
			row.setTextViewTextSize(R.id.content, 1 , Config.me().getFontSize());
			row.setTextViewTextSize(R.id.remind, 1, Config.me().getFontSize() - 4);
			row.setTextViewTextSize(R.id.deadline, 1, Config.me().getFontSize() - 4);
			
			row.setOnClickFillInIntent(R.id.container, intent);
			long deadline = c.getLong(11);
			boolean shortDeadlineTime = c.getInt(27) == 1;
			// The deadline shows only when it is positive and the setting allows it; otherwise
			// GONE removes the view from the layout.
			if(deadline > 0 &&MMConfig.me().isShowDeadLine()){
				row.setTextColor(R.id.deadline, textColor);
				row.setTextViewText(R.id.deadline , DateUtil.getShortDateTimeDesc(context, deadline , shortDeadlineTime));
				row.setViewVisibility(R.id.deadline , View.VISIBLE);
			}else{
				row.setViewVisibility(R.id.deadline , View.GONE);
			}
			
			boolean isReminded = c.getInt(5) == 1;
			if(isReminded && MMConfig.me().isShowRemind()){
				
				row.setViewVisibility(R.id.remind , View.VISIBLE);
				row.setTextColor(R.id.remind, textColor);
				int remindAtType = c.getInt(14);
				// Type 3 shows the stored reminder time; any other type indexes remind_at_labels,
				// and an out-of-range type such as 9 falls back to label 0.
				if(remindAtType == 3){
					long remindAt = c.getLong(6);
					boolean shortRemindTime = c.getInt(26) == 1;
					row.setTextViewText(R.id.remind , DateUtil.getShortDateTimeDesc(context, remindAt, shortRemindTime));
				}else{
					String[] remindAtTypes = context.getResources().getStringArray(R.array.remind_at_labels);
					if(remindAtType < 0 || remindAtType > remindAtTypes.length - 1){
						remindAtType = 0;
					}
					row.setTextViewText(R.id.remind, remindAtTypes[remindAtType]);
				}		
			}else{
				row.setViewVisibility(R.id.remind , View.GONE);
			}
			// Closed here because each call opens its own cursor.
			c.close();
			
			return row;
		}
		
	}
}
