/*
 * Exposes a Cursor's rows to an AdapterView. swapCursor attaches a cursor, registers observers and
 * reads the row-id column; getView positions the cursor and lets a subclass build and bind each
 * row; changes reported by the cursor set mDataValid and notify the list.
 */
package org.welsalor.baselib;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * android.widget.CursorAdapter with a configurable row-id column, "id" by default: the tables
 * are keyed by their sync id, not by _id. With autoRequery the cursor is requeried on the main
 * thread when its content changes.
 */
public abstract class CursorAdapter extends BaseAdapter {
	protected Context mContext;
	protected Cursor mCursor;
	protected boolean mDataValid;
	protected boolean mAutoRequery;
	/**
	 * Stays -1 when no cursor is set or the cursor has no column with the chosen name; getItemId
	 * then returns 0 for every row.
	 */
	protected int mRowIDColumn = -1;
	private String mIdColumnName;
	/**
	 * Its Handler runs on the main looper, so onContentChanged and the requery always run on the
	 * main thread, whichever thread reported the change.
	 */
	private final ContentObserver mChangeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			onContentChanged();
		}
	};
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A cursor calls onChanged after a successful requery and onInvalidated after a
			// deactivate or close, so getCount drops to 0 until the data is valid again.
			mDataValid = true;
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			mDataValid = false;
			notifyDataSetInvalidated();
		}
	};

	public CursorAdapter(Context context, Cursor c, boolean autoRequery) {
		this(context, c, autoRequery, "id");
	}

	public CursorAdapter(Context context, Cursor c, boolean autoRequery, String idColumnName) {
		mContext = context;
		mAutoRequery = autoRequery;
		mIdColumnName = idColumnName;
		swapCursor(c);
	}

	public abstract View newView(Context context, Cursor cursor, ViewGroup parent);

	public abstract void bindView(View view, Context context, Cursor cursor);

	public Cursor getCursor() {
		return mCursor;
	}

	@Override
	public int getCount() {
		return mDataValid && mCursor != null ? mCursor.getCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (mDataValid && mCursor != null) {
			mCursor.moveToPosition(position);
			// The shared cursor itself is returned, moved to the position, so its row must be read
			// before anything moves it again.
			return mCursor;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (mDataValid && mCursor != null && mRowIDColumn >= 0 && mCursor.moveToPosition(position)) {
			return mCursor.getLong(mRowIDColumn);
		}
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!mDataValid) {
			throw new IllegalStateException("this should only be called when the cursor is valid");
		}
		if (!mCursor.moveToPosition(position)) {
			throw new IllegalStateException("couldn't move cursor to position " + position);
		}
		// A recycled row view is rebound as it is; only a null convertView gets a new view from
		// newView.
		View v = convertView == null ? newView(mContext, mCursor, parent) : convertView;
		bindView(v, mContext, mCursor);
		return v;
	}

	/**
	 * Replaces the cursor and closes the old one.
	 */
	public void changeCursor(Cursor cursor) {
		Cursor old = swapCursor(cursor);
		if (old != null) {
			old.close();
		}
	}

	/**
	 * Replaces the cursor and returns the old one unclosed, or null when the cursor is the same.
	 */
	public Cursor swapCursor(Cursor newCursor) {
		// Passing the current cursor returns null, so changeCursor never closes the cursor it
		// keeps.
		if (newCursor == mCursor) {
			return null;
		}
		Cursor old = mCursor;
		if (old != null) {
			// The content observer is unregistered under the same mAutoRequery test it was
			// registered under, so that flag must not change while a cursor is held.
			if (mAutoRequery) {
				old.unregisterContentObserver(mChangeObserver);
			}
			old.unregisterDataSetObserver(mDataSetObserver);
		}
		mCursor = newCursor;
		if (newCursor != null) {
			if (mAutoRequery) {
				newCursor.registerContentObserver(mChangeObserver);
			}
			newCursor.registerDataSetObserver(mDataSetObserver);
			mRowIDColumn = newCursor.getColumnIndex(mIdColumnName);
			mDataValid = true;
			notifyDataSetChanged();
		} else {
			mRowIDColumn = -1;
			mDataValid = false;
			notifyDataSetInvalidated();
		}
		return old;
	}

	@SuppressWarnings("deprecation")
	protected void onContentChanged() {
		if (mAutoRequery && mCursor != null && !mCursor.isClosed()) {
			// A failed requery clears mDataValid, so getCount returns 0 and getView throws until a
			// valid cursor is set.
			mDataValid = mCursor.requery();
		}
	}
}
