/*
 * Array adapter that splits row handling into newView and bindView. getView builds a new row only
 * when the recycled view wasn't made for the same view type, and it records the type on the row as
 * a tag. getView is final, so subclasses change rows only through the two hooks.
 */
package org.welsalor.base.filterlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.welsalor.base.R;

public abstract class BaseSimpleAdapter<T> extends BaseArrayAdapter<T> {

    public BaseSimpleAdapter(Context context, List<T> copy) {
        super(context, copy);
    }

    public BaseSimpleAdapter(Context context, T[] objects, boolean copyList) {
        super(context, objects, copyList);
    }

    public BaseSimpleAdapter(Context context, T[] objects) {
        super(context, objects);
    }

    public BaseSimpleAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, android.view.ViewGroup parent) {
        // A view that has no tag is always rebuilt; the tag stores the view type plus one, so a
        // recycled row of a different type fails the equality check.
        if (convertView == null || convertView.getTag(R.id.view_type) == null
                || !convertView.getTag(R.id.view_type).equals(getItemViewType(position) + 1)) {
            convertView = newView(mContext, parent);
            convertView.setTag(R.id.view_type, getItemViewType(position) + 1);
        }
        // Positions beyond the stored objects are bound with a null item.
        if (position < mObjects.size()) {
            bindView(convertView, mContext, getItem(position), position);
        } else {
            bindView(convertView, mContext, null, position);
        }
        return convertView;
    }

    protected abstract void bindView(View view, Context context, T item, int position);

    protected abstract View newView(Context context, ViewGroup parent);

}
