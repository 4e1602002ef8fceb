// Stand-in for AndroidProject's com.hjq.base.BaseAdapter: a RecyclerView adapter whose holders inflate a layout id.
package com.hjq.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {

	private final Context mContext;
	private RecyclerView mRecyclerView;

	public BaseAdapter(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		mRecyclerView = recyclerView;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		mRecyclerView = null;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.onBindView(position);
	}

	public abstract class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(int layoutId) {
			this(LayoutInflater.from(mContext).inflate(layoutId, mRecyclerView, false));
		}

		public ViewHolder(View itemView) {
			super(itemView);
		}

		public <V extends View> V findViewById(int id) {
			return itemView.findViewById(id);
		}

		public abstract void onBindView(int position);
	}
}
