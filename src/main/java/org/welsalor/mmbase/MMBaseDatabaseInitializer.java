/*
 * Abstract hook that prepares the memo database, given a context and an open SQLiteDatabase.
 */
package org.welsalor.mmbase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class MMBaseDatabaseInitializer {
	public abstract void init(Context context, SQLiteDatabase db);
}
