/*
 * Defines the tab group for the settings screens and adds five tabs after any tabs the parent
 * class creates: database, VIP, points, preferences and other. Each tab pairs a key and a label
 * with an Intent for its activity.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.content.Intent;

import org.welsalor.base.activity.base.TabActivityWrapper;

public class ConfigHomeActivityWrapper extends TabActivityWrapper
{
	public ConfigHomeActivityWrapper(Activity activity)
	{
		super(activity);
	}

	public String getTabGroup()
    {
        // Returned as the group name that tab handling in the parent class reads.
        return "SETTING_TAB";
    }

    protected void createAllTabs()
    {
	    super.createAllTabs();
		addTab("DB", "数据库", new Intent(getActivity(), ConfigDatabaseActivity.class));
		addTab("VIP", "VIP", new Intent(getActivity(), ConfigVipActivity.class));
		addTab("OFFERS", "积分", new Intent(getActivity(), ConfigOffersActivity.class));
	    addTab("PREFERENCE", "设置", new Intent(getActivity(), ConfigPreferenceActivity.class));
		addTab("OTHER", "其他", new Intent(getActivity(), ConfigOthersActivity.class));
    }
}
