// Stand-in for drag-sort-listview's DragSortCursorAdapter (com.mobeta.android.dslv), built on the project's CursorAdapter: keeps the dragged order over an unchanged cursor.
package com.mobeta.android.dslv;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.welsalor.baselib.CursorAdapter;

public abstract class DragSortCursorAdapter extends CursorAdapter implements DragSortListView.DragSortListener {

	/**
	 * List position to cursor position; back to cursor order whenever the cursor is swapped or
	 * requeried.
	 */
	private ArrayList<Integer> mOrder;
	private Cursor mObserved;
	// Made on first use: the base constructor already swaps the first cursor in, before this
	// class's fields are set.
	private DataSetObserver mCursorObserver;

	public DragSortCursorAdapter(Context context, Cursor c) {
		super(context, c, true);
	}

	private void resetOrder(Cursor c) {
		if (mCursorObserver == null) {
			mCursorObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					resetOrder(mObserved);
				}
			};
		}
		if (mObserved != c) {
			if (mObserved != null) {
				mObserved.unregisterDataSetObserver(mCursorObserver);
			}
			if (c != null) {
				c.registerDataSetObserver(mCursorObserver);
			}
			mObserved = c;
		}
		mOrder = new ArrayList<>();
		for (int i = 0; c != null && i < c.getCount(); i++) {
			mOrder.add(i);
		}
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		Cursor old = super.swapCursor(newCursor);
		resetOrder(newCursor);
		return old;
	}

	@Override
	public int getCount() {
		return super.getCount() == 0 ? 0 : mOrder.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(mOrder.get(position));
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(mOrder.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(mOrder.get(position), convertView, parent);
	}

	@Override
	public void drop(int from, int to) {
		if (from != to) {
			mOrder.add(to, mOrder.remove(from));
			notifyDataSetChanged();
		}
	}

	@Override
	public void drag(int from, int to) {
	}

	@Override
	public void remove(int which) {
		mOrder.remove(which);
		notifyDataSetChanged();
	}
}
