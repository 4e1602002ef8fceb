package org.welsalor.base.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

/**
 * A database helper like the platform's open helper, but it can resolve a bare file name to a
 * database that already exists.
 */
public abstract class DatabaseOpenHelper {
    private static final String TAG = "DatabaseOpenHelper";

    private SQLiteDatabase mDatabase = null;
    private boolean mIsInitializing = false;
    private final String mPath;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mNewVersion;
    private final Context mContext;
    private boolean mIsName;

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, boolean isName) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }

        mIsName = isName;
        mContext = context;
        // A relative name is first looked for under the app's databases folder, then in the app's
        // data folder. If neither file exists the name is kept as given.
        String dbPath = name;
        if (!dbPath.startsWith("/")) {
            dbPath = "/data/data/" + context.getPackageName() + "/databases/" + dbPath;
            if (!(new File(dbPath)).exists()) {
                dbPath = null;
            }
            if (dbPath == null) {
                dbPath = "/data/data/" + context.getPackageName() + "/" + name;
                if (!(new File(dbPath)).exists()) {
                    dbPath = null;
                }
            }
        }
        if (dbPath != null) {
            name = dbPath;
        }

        mPath = name;
        mFactory = factory;
        mNewVersion = version;
    }

    /**
     * Create and/or open a database that will be used for reading and writing.
     * Once opened successfully, the database is cached, so you can call this method every time you need to write to the database. Make sure to call
     * {@link #close()} when you no longer need it.
     * <p>
     * Errors such as bad permissions or a full disk may cause this operation to fail, but future attempts may succeed if the problem is fixed.
     * </p>
     * 
     * @throws SQLiteException
     *             if the database cannot be opened for writing
     * @return a read/write database object valid until {@link #close()} is called
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        // A cached database that is open and read-only is not returned here; the method goes on to
        // try opening a writable copy.
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = null;
            } else if (!mDatabase.isReadOnly()) {
                return mDatabase; // The database is already open for business
            }
        }

        // Guards against onCreate, onUpgrade or onOpen calling back into this method.
        if (mIsInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            // A null path makes an in-memory database, which is lost when it is closed.
            if (mPath == null) {
                db = SQLiteDatabase.create(null);
            } else {
                db = mContext.openOrCreateDatabase(mPath, 0, mFactory);
            }
            int version = db.getVersion();
            // Version 0 means a new file. Creation, upgrade or downgrade and the version stamp
            // share one transaction, so a failure leaves the old version in place.
            if (version != mNewVersion) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        if (version > mNewVersion) {
                            onDowngrade(db, version, mNewVersion);
                        } else {
                            onUpgrade(db, version, mNewVersion);
                        }
                    }
                    db.setVersion(mNewVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            success = true;
            return db;
        } finally {
            mIsInitializing = false;
            // A writable database that opens successfully replaces any cached read-only one, which
            // is then closed. A failed open closes only the new handle.
            if (success) {
                if (mDatabase != null) {
                    try {
                        mDatabase.close();
                    } catch (Exception e) {
                    }
                }
                mDatabase = db;
            } else {
                if (db != null) db.close();
            }
        }
    }

    /**
     * Create and/or open a database. This will be the same object returned by {@link #getWritableDatabase} unless some problem, such as a full disk,
     * requires the database to be opened read-only. In that case, a read-only database object will be returned. If the problem is fixed, a future call
     * to {@link #getWritableDatabase} may succeed, in which case the read-only database object will be closed and the read/write object will be
     * returned in the future.
     * 
     * @throws SQLiteException
     *             if the database cannot be opened
     * @return a database object valid until {@link #getWritableDatabase} or {@link #close()} is called
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (mDatabase != null) {
            if (mDatabase.isOpen()) {
                return mDatabase; // The database is already open for business
            }
            mDatabase = null;
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            // An in-memory database has no file to reopen read-only, so the error is passed on.
            if (mPath == null) {
                throw e; // Can't open a temp database read-only!
            } else {
                Log.e(TAG, "Couldn't open " + mPath + " for writing (will try read-only):", e);
            }
        }

        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            db = SQLiteDatabase.openDatabase(mPath, mFactory, SQLiteDatabase.OPEN_READONLY);
            // A read-only handle cannot be migrated, so any version mismatch is an error.
            if (db.getVersion() != mNewVersion) {
                throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + mNewVersion + ": " + mPath);
            }

            onOpen(db);
            Log.w(TAG, "Opened " + mPath + " in read-only mode");
            mDatabase = db;
            return db;
        } finally {
            mIsInitializing = false;
            // Closes the handle only if it was not cached, meaning the version check or onOpen
            // failed.
            if (db != null && db != mDatabase) db.close();
        }
    }

    /**
     * Close any open database object.
     */
    public synchronized void close() {
        // Closing while a database is being opened would drop the handle being set up.
        if (mIsInitializing) throw new IllegalStateException("Closed during initialization");

        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * Called when the database needs to be downgraded. This is strictly similar to {@link #onUpgrade} method, but is called whenever current version
     * is newer than requested one. However, this method is not abstract, so it is not mandatory for a customer to implement it. If not overridden,
     * default implementation will reject downgrade and throws SQLiteException
     * <p>
     * This method executes within a transaction. If an exception is thrown, all changes will automatically be rolled back.
     * </p>
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    /**
     * Called when the database is created for the first time. This is where the creation of tables and the initial population of the tables should
     * happen.
     * 
     * @param db
     *            The database.
     */
    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Called when the database needs to be upgraded. The implementation should use this method to drop tables, add tables, or do anything else it
     * needs to upgrade to the new schema version.
     * <p>
     * This method executes within a transaction. If an exception is thrown, all changes will automatically be rolled back.
     * </p>
     * 
     * @param db
     *            The database.
     * @param oldVersion
     *            The old database version.
     * @param newVersion
     *            The new database version.
     */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Called when the database has been opened. The implementation should check {@link SQLiteDatabase#isReadOnly} before updating the database.
     * 
     * @param db
     *            The database.
     */
    public void onOpen(SQLiteDatabase db) {
    }

}
