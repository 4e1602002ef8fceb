// Stand-in for AndroidProject's PickerLayoutManager (com.hjq.common.manager): a vertical wheel that snaps the middle row.
package com.hjq.common.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class PickerLayoutManager extends LinearLayoutManager {

	public interface OnPickerListener {
		void onPicked(RecyclerView recyclerView, int position);
	}

	private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
	private final int mMaxItem;
	private RecyclerView mRecyclerView;
	private OnPickerListener mListener;
	private int mPendingPosition;

	private PickerLayoutManager(Context context, int maxItem) {
		// The wheel is always vertical here, and its rows are never scaled or faded. The library's
		// manager can also be horizontal, and it shrinks and fades rows as they move away from the
		// middle.
		super(context, VERTICAL, false);
		mMaxItem = maxItem;
	}

	public void setOnPickerListener(OnPickerListener listener) {
		mListener = listener;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		mRecyclerView = view;
		mRecyclerView.setClipToPadding(false);
		mSnapHelper.attachToRecyclerView(view);
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		mSnapHelper.attachToRecyclerView(null);
		mRecyclerView = null;
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	/**
	 * The wheel is mMaxItem rows high, padded above and below so the first and last rows can sit in
	 * the middle.
	 */
	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int width = View.MeasureSpec.getSize(widthSpec);
		int height = View.MeasureSpec.getSize(heightSpec);
		if (state.getItemCount() > 0) {
			View item = recycler.getViewForPosition(0);
			ViewGroup.LayoutParams lp = item.getLayoutParams();
			int widthMode = View.MeasureSpec.getMode(widthSpec);
			item.measure(getChildMeasureSpec(width, widthMode, 0, lp.width, false),
					getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, 0, lp.height, true));
			int itemHeight = item.getMeasuredHeight();
			width = widthMode == View.MeasureSpec.UNSPECIFIED ? item.getMeasuredWidth() : width;
			recycler.recycleView(item);
			height = itemHeight * mMaxItem;
			int padding = (height - itemHeight) / 2;
			if (mRecyclerView != null && mRecyclerView.getPaddingTop() != padding) {
				mRecyclerView.setPadding(0, padding, 0, padding);
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * The row is put in the middle of the wheel, which makes it the picked one.
	 */
	@Override
	public void scrollToPosition(int position) {
		mPendingPosition = position;
		scrollToPositionWithOffset(position, 0);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null && mRecyclerView != null) {
			mListener.onPicked(mRecyclerView, getPickedPosition());
		}
	}

	/**
	 * Before the first layout there is no row in the middle yet, so the row last scrolled to is
	 * answered.
	 */
	public int getPickedPosition() {
		View view = mSnapHelper.findSnapView(this);
		return view == null ? mPendingPosition : getPosition(view);
	}

	public static final class Builder {

		private final Context mContext;
		private int mMaxItem = 3;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setMaxItem(int maxItem) {
			mMaxItem = maxItem;
			return this;
		}

		public PickerLayoutManager build() {
			return new PickerLayoutManager(mContext, mMaxItem);
		}
	}
}
