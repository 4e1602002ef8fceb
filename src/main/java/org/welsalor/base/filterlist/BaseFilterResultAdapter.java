/*
 * Adapter for the flat search result list, where each row is a TextView built in code that shows
 * getShowText of its item. setData replaces the rows and, when the result is empty or null, shows
 * a single placeholder item instead. isEnabled compares each row's text with the placeholder's
 * text, so the placeholder row cannot be clicked.
 */
package org.welsalor.base.filterlist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.R;
import org.welsalor.base.util.Utils;

public abstract class BaseFilterResultAdapter<T> extends BaseSimpleAdapter<T> {

    /**
     * Placeholder shown when a search finds nothing; set only by the two-argument constructor.
     */
    private T mNoResultItem;

    public BaseFilterResultAdapter(Context context, T noResultItem) {
        super(context);
        mNoResultItem = noResultItem;
    }
    public BaseFilterResultAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        tv.setBackgroundResource(R.drawable.round_body_bg);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // 12 dip of horizontal and 10 dip of vertical padding, converted to pixels for this
        // device.
        tv.setPadding(Utils.dip2pix(getContext(), 12), Utils.dip2pix(getContext(), 10),
                Utils.dip2pix(getContext(), 12), Utils.dip2pix(getContext(), 10));
        return tv;
    }

    @Override
    protected void bindView(View view, Context context, T item, int position) {
        ((TextView) view).setText(getShowText(item));
    }

    public void setData(List<T> ssh) {
        // Clearing first makes each call a full replacement rather than an append.
        clear();
        if (ssh == null) {
            // Null is treated like an empty result, so it also shows the placeholder.
            ssh = new ArrayList<T>();
        }
        if (ssh.size() == 0) {
            // The placeholder is appended to the list that was passed in, and then that list is
            // added with addAll.
            ssh.add(mNoResultItem);
        }
        addAll(ssh);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        if (mObjects != null) {
            // The comparison uses display text, so a real item whose text matches the
            // placeholder's text is disabled as well.
            return !getShowText(mNoResultItem).equals(getShowText(mObjects.get(position)));
        } else {
            return super.isEnabled(position);
        }
    }

    protected abstract String getShowText(T t);

}
