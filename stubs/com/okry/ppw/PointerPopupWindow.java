// Stand-in for okry PointerPopupWindow (com.okry.ppw): a PopupWindow whose content hangs under a pointer image aimed at the anchor.
package com.okry.ppw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class PointerPopupWindow extends PopupWindow {

	/**
	 * Only CENTER_FIX exists in this stub, whereas the okry library's AlignMode also offers
	 * DEFAULT and AUTO_OFFSET.
	 */
	public enum AlignMode {
		/** Centred under the anchor, moved back inside the screen when it would stick out. */
		CENTER_FIX
	}

	private final int mWidth;
	private final LinearLayout mContainer;
	private final ImageView mPointerView;
	private final FrameLayout mContentHolder;
	private AlignMode mAlignMode = AlignMode.CENTER_FIX;

	public PointerPopupWindow(Context context, int width) {
		super(context);
		mWidth = width;
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		mPointerView = new ImageView(context);
		mContainer.addView(mPointerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mContentHolder = new FrameLayout(context);
		mContainer.addView(mContentHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		super.setContentView(mContainer);
		super.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void setPointerImageRes(int resId) {
		mPointerView.setImageResource(resId);
	}

	public void setAlignMode(AlignMode mode) {
		mAlignMode = mode;
	}

	/**
	 * The content goes under the pointer; the window itself stays see-through.
	 */
	@Override
	public void setContentView(View view) {
		if (mContentHolder == null) {
			super.setContentView(view);
			return;
		}
		mContentHolder.removeAllViews();
		mContentHolder.addView(view);
	}

	/**
	 * The background is the content's, so the pointer keeps its own shape.
	 */
	@Override
	public void setBackgroundDrawable(Drawable background) {
		if (mContentHolder == null) {
			super.setBackgroundDrawable(background);
			return;
		}
		mContentHolder.setBackground(background);
	}

	public void showAsPointer(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
		int anchorCenter = location[0] + anchor.getWidth() / 2;
		int left = anchorCenter - mWidth / 2;
		if (mAlignMode == AlignMode.CENTER_FIX) {
			left = Math.max(0, Math.min(left, screenWidth - mWidth));
		}
		Drawable pointer = mPointerView.getDrawable();
		int pointerWidth = pointer == null ? 0 : pointer.getIntrinsicWidth();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPointerView.getLayoutParams();
		lp.leftMargin = Math.max(0, Math.min(anchorCenter - left - pointerWidth / 2, mWidth - pointerWidth));
		mPointerView.setLayoutParams(lp);
		showAsDropDown(anchor, left - location[0], 0);
	}
}
