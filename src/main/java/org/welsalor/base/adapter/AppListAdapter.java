/*
 * Backs a list of the publisher's other apps with a fixed set of resource ids and package names,
 * leaving out the app that is running. Each row is built from the app_list_item layout: the icon
 * is set from a drawable id, and the three texts from string ids. The list is filled once in the
 * constructor and never changes after that.
 */
package org.welsalor.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.welsalor.base.R;

public class AppListAdapter extends BaseAdapter {
    private ArrayList<AppInfo> mAppList;
    private Context mContext;

    /**
     * Eight candidates are offered in a fixed order. When the running package is one of them, that
     * one is skipped and seven rows remain.
     */
    public AppListAdapter(Context context) {
        mContext = context;
        mAppList = new ArrayList<AppInfo>();
        addInfo(R.drawable.app_icon_pb, R.string.app_name_pb, R.string.app_short_pb, R.string.app_desc_pb,
                "org.welsalor.pb");
        addInfo(R.drawable.app_icon_mm, R.string.app_name_mm, R.string.app_short_mm, R.string.app_desc_mm,
                "org.welsalor.mm");
        addInfo(R.drawable.app_icon_tt, R.string.app_name_tt, R.string.app_short_tt, R.string.app_desc_tt,
                "org.welsalor.tt");
        addInfo(R.drawable.app_icon_aa, R.string.app_name_aa, R.string.app_short_aa, R.string.app_desc_aa,
                "org.welsalor.aa");
        addInfo(R.drawable.app_icon_fm, R.string.app_name_fm, R.string.app_short_fm, R.string.app_desc_fm,
                "org.welsalor.fm");
        addInfo(R.drawable.app_icon_rss, R.string.app_name_rss, R.string.app_short_rss, R.string.app_desc_rss,
                "org.welsalor.rss");
        addInfo(R.drawable.app_icon_tl, R.string.app_name_tl, R.string.app_short_tl, R.string.app_desc_tl,
                "org.welsalor.tl");
        addInfo(R.drawable.app_icon_fb, R.string.app_name_fb, R.string.app_short_fb, R.string.app_desc_fb,
                "org.welsalor.fb");
    }

    private void addInfo(int icon, int name, int sdesc, int desc, String pkg) {
        // The comparison ignores case, so a package name differing only in letter case is still
        // skipped.
        if (mContext.getPackageName().equalsIgnoreCase(pkg)) {
            return;
        }
        
        AppInfo info = new AppInfo();
        info.icon = icon;
        info.name = name;
        info.shortDesc = sdesc;
        info.desc = desc;
        info.packageName = pkg;
        mAppList.add(info);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, since entries have no other id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used. Because the parent is
        // null, layout parameters declared on the layout's root are not applied.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.app_list_item, null);
        AppInfo info = (AppInfo) getItem(position);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageResource(info.icon);
        ((TextView) view.findViewById(R.id.name)).setText(info.name);
        ((TextView) view.findViewById(R.id.sdesc)).setText(info.shortDesc);
        ((TextView) view.findViewById(R.id.desc)).setText(info.desc);
        return view;
    }
}
