/*
 * Lists apps through AppListAdapter and opens the chosen app's store page. Each resume logs an
 * "open_author_app" event. Each item click logs the app name, then tries a market: URI and falls
 * back to a web URL when no installed app can handle it.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.adapter.AppInfo;
import org.welsalor.base.adapter.AppListAdapter;

public class AppListActivityWrapper extends ListActivityWrapper {
	private AppListAdapter mAdapter;

	public AppListActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Kept in a field because onListItemClick reads the clicked AppInfo back from it.
		mAdapter = new AppListAdapter(getActivity());
		return mAdapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityHelper.me().logEvent("open_author_app");
	}

	@Override
	public void onActionBarItemClicked(int identify) {
		// Only delegates to the base class.
		super.onActionBarItemClicked(identify);
	}

	@Override
	public void onListItemClick(ListView parent, View view, int position, long id) {
		AppInfo info = (AppInfo)mAdapter.getItem(position);

		ActivityHelper.me().logEvent("click_author_app", "name", getString(info.name));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW);
		goToMarket.setData(Uri.parse("market://details?id=" + info.packageName)); // package name
		// Checks for a handler first so startActivity is not called for a market: intent nothing
		// can open; otherwise a browser URL built from the same package name is used.
		if (ActivityHelper.me().canHandleIntent(goToMarket)) {
			startActivity(goToMarket);
		} else {
			String url = "http://www.appchina.com/app/" + info.packageName + "/";
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
