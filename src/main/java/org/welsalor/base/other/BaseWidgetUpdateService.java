/*
 * Base for a widget list service whose factory counts rows from a cursor; subclasses supply the
 * cursor and build each row's views.
 */
package org.welsalor.base.other;

import android.database.Cursor;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

/**
 * Serves the rows of a widget list from a cursor.
 */
public abstract class BaseWidgetUpdateService extends RemoteViewsService {

	public abstract class BaseCursorRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

		protected abstract Cursor getCursor();

		@Override
		public void onCreate() {
		}

		@Override
		public void onDataSetChanged() {
		}

		@Override
		public void onDestroy() {
		}

		@Override
		public int getCount() {
			// getCursor is called again for every count, and the cursor is closed here, so it must
			// return a fresh cursor this method owns; null counts as no rows.
			Cursor c = getCursor();
			if (c == null) {
				return 0;
			}
			int count = c.getCount();
			c.close();
			return count;
		}

		@Override
		public RemoteViews getLoadingView() {
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions and declared unstable, so a row's id changes whenever rows move.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
	}
}
