/*
 * Shows feedback messages as a two-sided chat list, placing each row left or right by comparing
 * the message's reply flag with the adapter's own reply mode. getItemViewType picks the side, and
 * getView uses that side to choose one of two layouts, caching the child views in a ViewHolder
 * stored as the view tag. getView then fills in the time, sender name, content and avatar.
 * Non-reply rows get a round text avatar drawn once and shared through mMeAvatarBitmap. Reply rows
 * get a bundled icon, which in reply mode is chosen by matching mAppName.
 */
package org.welsalor.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.dao.FeedbackInfo;
import org.welsalor.base.util.Utils;

public class FeedbackAdapter extends BaseListAdapter
{
	/**
	 * The values double as getItemViewType results, so they must stay 0 and 1: a list view
	 * requires every view type to be below getViewTypeCount.
	 */
	public interface IMsgViewType
	{
		int IMVT_COM_MSG = 0;// 收到对方的消息
		int IMVT_TO_MSG = 1;// 自己发送出去的消息
	}

	static class ViewHolder
	{
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public ImageView ivUserHead;
	}

	/**
	 * Must equal the number of IMsgViewType values returned by getItemViewType.
	 */
	private static final int ITEMCOUNT = 2;
	/**
	 * Built on first use by newMeAvatarDrawable and reused for every later row.
	 */
	private Bitmap mMeAvatarBitmap;
	/**
	 * Flips which side a message lands on and controls whether sender names are shown.
	 */
	private boolean mIsReply;
	private String mAppName;

	public FeedbackAdapter(Context context, List<FeedbackInfo> data, boolean isReply, String appName)
	{
		super(context, data);
		mIsReply = isReply;
		mAppName = appName;
	}

	// 获取不同布局的总数
	@Override
	public int getViewTypeCount()
	{
		return ITEMCOUNT;
	}

	/**
	 * The side is an exclusive-or of entity.isReply and mIsReply: equal flags give IMVT_TO_MSG
	 * (right) and different flags give IMVT_COM_MSG (left). For example, isReply true with
	 * mIsReply false gives left.
	 */
	@Override
	public int getItemViewType(int position)
	{
		FeedbackInfo entity = (FeedbackInfo)mList.get(position);
		if(entity.isReply)
		{
			if(mIsReply)
			{
				return IMsgViewType.IMVT_TO_MSG;
			} else
			{
				return IMsgViewType.IMVT_COM_MSG;
			}
		} else
		{
			if(mIsReply)
			{
				return IMsgViewType.IMVT_COM_MSG;
			} else
			{
				return IMsgViewType.IMVT_TO_MSG;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		final FeedbackInfo feedback = (FeedbackInfo)mList.get(position);
		int type = getItemViewType(position);
		boolean isLeft = (type == IMsgViewType.IMVT_COM_MSG);
		ViewHolder holder;
		// The list only hands back a convertView of the same view type, so a recycled view already
		// has the layout that matches isLeft.
		if(convertView == null)
		{
			if(isLeft)
			{
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
			} else
			{
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
			}
			holder = new ViewHolder();
			holder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
			holder.tvUserName = (TextView)convertView.findViewById(R.id.tv_username);
			holder.tvContent = (TextView)convertView.findViewById(R.id.tv_chatcontent);
			holder.ivUserHead = (ImageView)convertView.findViewById(R.id.iv_userhead);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tvSendTime.setText(feedback.date);
		// The version number becomes the displayed name, with ",L" added for rows that have a user
		// id; version 3 with uid 7 shows "3,L".
		String name = String.valueOf(feedback.version);
		// The listener is set only when uid > 0 and cleared otherwise, so a recycled head view
		// does not keep the previous row's listener.
		if(feedback.uid > 0)
		{
			name += ",L";
			holder.ivUserHead.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Utils.debug(this, "click user head," + feedback.uid);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
					// Activity.
					Intent i = new Intent(mContext, ActivityHelper.me().getUserDetailActivityClass());
					i.putExtra("_user_id_", feedback.uid);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(i);
				}
			});
		} else
		{
			holder.ivUserHead.setOnClickListener(null);
		}
		String me = mContext.getString(R.string.me);
		String developer = mContext.getString(R.string.developer);
		// In reply mode, left rows show the version-based name and right rows show "me". Otherwise
		// left rows show "developer" and right rows show "me", though the name view is then hidden
		// by the next line.
		holder.tvUserName.setText(mIsReply ? ( isLeft ? name : me) : ( isLeft ? developer : me));
		holder.tvUserName.setVisibility(mIsReply ? View.VISIBLE : View.GONE);
		if(feedback.isReply)
		{
			// Outside reply mode every reply shows the default app icon; in reply mode the icon
			// depends on the application name.
			holder.ivUserHead.setImageResource(mIsReply ? getAppIconByName() : R.drawable.icon);
		} else
		{
			holder.ivUserHead.setImageDrawable(newMeAvatarDrawable());
		}
		holder.tvContent.setText(feedback.message);
		return convertView;
	}

	/**
	 * Each call wraps the shared bitmap in a new BitmapDrawable, so rows share the pixels but not
	 * the drawable object.
	 */
	private Drawable newMeAvatarDrawable()
	{
		if(mMeAvatarBitmap == null)
		{
			// A 48dp square holding a circle of radius size/2 centred in it, so the circle touches
			// all four edges.
			int size = Utils.dip2pix(mContext, 48);
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			int bgColor = mContext.getResources().getColor(R.color.common_color_gray);
			paint.setColor(bgColor);
			float r = size / 2f;
			float cx = size / 2f;
			float cy = size / 2f;
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(size * 0.46f);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Ascent is negative, so this centres the text vertically around cy: with cy 48,
			// ascent -40 and descent 10 the baseline is 48 + 15 = 63.
			float y = cy - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(mContext.getString(R.string.me), cx, y, paint);
			mMeAvatarBitmap = bitmap;
		}
		return new BitmapDrawable(mContext.getResources(), mMeAvatarBitmap);
	}

	/**
	 * 根据应用名称获取应用图标，使用本地图标
	 */
	private int getAppIconByName()
	{
		// This fallback is also returned when mAppName is null, since equalsIgnoreCase(null) is
		// false for every candidate.
		int resId = R.drawable.mini_avatar_shadow;
		if(mContext.getString(R.string.app_name_mm).equalsIgnoreCase(mAppName))
		{
			resId = R.drawable.app_icon_mm;
		}
		else if(mContext.getString(R.string.app_name_aa).equalsIgnoreCase(mAppName))
		{
			resId = R.drawable.app_icon_aa;
		}
		else if(mContext.getString(R.string.app_name_tl).equalsIgnoreCase(mAppName))
		{
			resId = R.drawable.app_icon_tl;
		}
		else if(mContext.getString(R.string.app_name_tt).equalsIgnoreCase(mAppName))
		{
			resId = R.drawable.app_icon_tt;
		}
		else if(mContext.getString(R.string.app_name_ds).equalsIgnoreCase(mAppName))
		{
			resId = R.drawable.app_icon_ds;
		}
		else if(mContext.getString(R.string.app_name_rss).equalsIgnoreCase(mAppName))
		{
			resId = R.drawable.app_icon_rss;
		}
		else if(mContext.getString(R.string.app_name_fm).equalsIgnoreCase(mAppName))
		{
			resId = R.drawable.app_icon_fm;
		}
		else if(mContext.getString(R.string.app_name_pb).equalsIgnoreCase(mAppName))
		{
			resId = R.drawable.app_icon_pb;
		}
		return resId;
	}

}
