/*
 * Holds sectioned data as an ordered list of header-and-items pairs and maps flat row positions
 * onto it. Positions run through the sections in order: for section sizes 3 and 2, rows 0–2 belong
 * to section 0 and rows 3–4 to section 1. setData clears the list, lets the subclass's initData
 * add sections through addData, then notifies the list. Pinned headers, section headers and the
 * side index all read their text from getSections, so they follow the same order as the rows.
 */
package org.welsalor.base.filterlist;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.welsalor.base.R;

public abstract class BaseFilterListAdapter<T> extends FilterListAdapter<T> {

    /**
     * Display order of sections; every position lookup below walks this list from the start.
     */
    private final List<Pair<String, List<T>>> data;
    protected final LayoutInflater inflater;
    protected final Context context;

    public BaseFilterListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
    }

    public void setData(Object d) {
        // A null argument leaves the current sections in place and sends no change notification.
        if (d == null) {
            return;
        }
        data.clear();
        initData(d);
        notifyDataSetChanged();
    }

    protected abstract void initData(Object d);

    protected void addData(String header, List<T> data) {
        this.data.add(new Pair<>(header, data));
    }

    protected void addData(List<T> data) {
        // TreeMap sorts keys in natural String order, so headers come out alphabetically whatever
        // the input order, while items inside a group keep their input order.
        TreeMap<String, List<T>> dataMap = new TreeMap<>();
        for (T info : data) {
            String groupBy;
            try {
                groupBy = getHeaderGroupBy(getCategoryText(info));
            } catch (Exception ex) {
                ex.printStackTrace();
                groupBy = "其它";
            }
            List<T> sectionInfos = dataMap.get(groupBy);
            if (sectionInfos == null) {
                sectionInfos = new ArrayList<>();
                dataMap.put(groupBy, sectionInfos);
            }
            sectionInfos.add(info);
        }

        for (Map.Entry<String, List<T>> entry : dataMap.entrySet()) {
            addData(String.valueOf(entry.getKey()), entry.getValue());
        }
    }

    protected abstract String getCategoryText(T info);

    protected String getHeaderGroupBy(String text) {
        // Upper-cases the first character using Locale.US, so "beijing" groups under "B"; an empty
        // string throws here, which addData catches.
        return String.valueOf(text.toUpperCase(Locale.US).charAt(0));
    }

    @Override
    public int getCount() {
        // Sums the sizes of all sections, recomputed on every call.
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            count += data.get(i).second.size();
        }
        return count;
    }

    @Override
    public T getItem(int position) {
        // Walks section ranges: for sizes 3 and 2, position 4 misses range 0–2, startPos becomes
        // 3, and 4 falls in 3–4, returning item 1 of section 1. Positions past the end return
        // null.
        int startPos = 0;
        for (int i = 0; i < data.size(); i++) {
            if (position >= startPos && position < startPos + data.get(i).second.size()) {
                return data.get(i).second.get(position - startPos);
            }
            startPos += data.get(i).second.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void bindSectionHeader(View itemView, int position, boolean displaySectionHeader) {
        // True only for the first row of a section, as decided in FilterListAdapter.getView.
        if (displaySectionHeader) {
            itemView.findViewById(R.id.header_container).setVisibility(View.VISIBLE);
            final TextView header = (TextView) itemView
                    .findViewById(R.id.header);
            header.setText(getHeaderText(position));

        } else {
            itemView.findViewById(R.id.header_container).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.filter_list_item, null);
        ((TextView) view.findViewById(R.id.text)).setText(getShowText(getItem(position)));
        return view;
    }

    protected abstract String getShowText(T info);

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView headerView = (TextView) header.findViewById(R.id.header);
        headerView.setText(getHeaderText(position));
        // Moves the 0–255 alpha into the top byte: alpha 128 gives background 0x80f2f8fb and text
        // 0x80333333.
        int alpha32 = alpha << 24;
        headerView.setBackgroundColor(alpha32 | (0xf2f8fb));
        headerView.setTextColor(alpha32 | (0x333333));
    }

    protected String getHeaderText(int position) {
        return getSections()[getSectionForPosition(position)];
    }

    @Override
    public int getPositionForSection(int section) {
        // Clamps the section: below 0 becomes 0 and past the end becomes the last section, so with
        // 2 sections a request for 5 returns the start of section 1. With no data the loop never
        // runs and 0 is returned.
        if (section < 0) {
            section = 0;
        }
        if (section >= data.size()) {
            section = data.size() - 1;
        }
        int startPos = 0;
        for (int i = 0; i < data.size(); i++) {
            if (section == i) {
                return startPos;
            }
            startPos += data.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns -1 when the position lies beyond every section.
        int startPos = 0;
        for (int i = 0; i < data.size(); i++) {
            if (position >= startPos && position < startPos + data.get(i).second.size()) {
                return i;
            }
            startPos += data.get(i).second.size();
        }
        return -1;
    }

    @Override
    public String[] getSections() {
        // Same order as the data, so index i here is section i everywhere else.
        String[] sections = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            sections[i] = data.get(i).first;
        }
        return sections;
    }

    public abstract String getSideIndexText(String header);

    @Override
    public List<Pair<String, List<T>>> getData() {
        // Returns the internal list itself, so callers read live contents.
        return data;
    }
}
