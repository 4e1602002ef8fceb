// Stand-in for Droppy's com.shehabic.droppy.DroppyMenuPopup: a PopupWindow listing the items below an anchor rectangle in window coordinates.
package com.shehabic.droppy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DroppyMenuPopup {

	private final Context mContext;
	private final RectF mAnchor;
	private final List<DroppyMenuCustomItem> mItems;
	private final DroppyClickCallbackInterface mCallback;
	private PopupWindow mPopup;

	private DroppyMenuPopup(Builder builder) {
		mContext = builder.mContext;
		mAnchor = builder.mAnchor;
		mItems = builder.mItems;
		mCallback = builder.mCallback;
	}

	/**
	 * Opens below the anchor's left edge; a tap on a clickable item closes the menu and reports
	 * the item's id.
	 */
	public void show() {
		LinearLayout list = new LinearLayout(mContext);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final DroppyMenuCustomItem item : mItems) {
			View view = item.render(mContext);
			if (item.isClickable) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopup.dismiss();
						if (mCallback != null) {
							mCallback.call(v, item.id_2);
						}
					}
				});
			}
			list.addView(view);
		}
		mPopup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopup.setOutsideTouchable(true);
		mPopup.setElevation(8 * mContext.getResources().getDisplayMetrics().density);
		mPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP,
				(int) mAnchor.left, (int) mAnchor.bottom);
	}

	public static class Builder {

		private final Context mContext;
		private final RectF mAnchor;
		private final List<DroppyMenuCustomItem> mItems = new ArrayList<>();
		private DroppyClickCallbackInterface mCallback;

		public Builder(Context context, RectF anchor) {
			mContext = context;
			mAnchor = anchor;
		}

		public Builder addMenuItem(DroppyMenuCustomItem item) {
			mItems.add(item);
			return this;
		}

		/**
		 * An anchor rectangle has no view to click, so the menu only opens through show().
		 */
		public Builder triggerOnAnchorClick(boolean trigger) {
			return this;
		}

		public Builder setOnClick(DroppyClickCallbackInterface callback) {
			mCallback = callback;
			return this;
		}

		public DroppyMenuPopup build() {
			return new DroppyMenuPopup(this);
		}
	}
}
