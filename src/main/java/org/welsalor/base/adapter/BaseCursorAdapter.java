/*
 * Cursor adapter base that keeps the context and a LayoutInflater for subclasses. Its bindView is
 * empty and its newView returns null, so subclasses must override both.
 */
package org.welsalor.base.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.welsalor.baselib.CursorAdapter;

public class BaseCursorAdapter extends CursorAdapter {

    protected Context mContext;
    /**
     * Obtained from the context in each constructor that calls super, for subclasses to inflate
     * rows with.
     */
    protected LayoutInflater mInflater;

    public BaseCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public BaseCursorAdapter(Context context, Cursor c) {
        // The two-argument form defaults autoRequery to true.
        this(context, c, true);
    }

    /**
     * This constructor also sets mContext and mInflater.
     */
    public BaseCursorAdapter(Context context, Cursor c, String index) {
        // Always requests automatic requery, and also passes the index string to the parent.
        super(context, c, true, index);
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Returns no view, so a subclass that does not override this produces no rows.
        return null;
    }

}
