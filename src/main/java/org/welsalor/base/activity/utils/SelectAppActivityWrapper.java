/*
 * Lists the apps that have a launcher entry and returns the one tapped to the caller. getDataList
 * queries PackageManager once and caches AppItem entries, and the template handler shows each
 * entry with its label and icon. A click puts the package and name into the result intent with
 * RESULT_OK and finishes. Adding is turned off and filtering is turned on.
 */
package org.welsalor.base.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.activity.base.TemplateListActivityWrapper;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.other.TemplateItem;

public class SelectAppActivityWrapper extends TemplateListActivityWrapper {
	public SelectAppActivityWrapper(Activity activity) {
		super(activity);
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	protected void handleListItemClick(ListView l, View v, int position,
			long id) {
		super.handleListItemClick(l, v, position, id);

		AppItem item = (AppItem) mCurrentSelectItem;

		Intent data = new Intent();
		// The result extras use the keys _pkg_ and _name_. The name stays null when the app's
		// label was null.
		data.putExtra("_pkg_", item.packageName);
		data.putExtra("_name_", item.name);
		setResult(Activity.RESULT_OK, data);

		finish();
	}

	protected TemplateHandler createTemplateHandler() {
		return new TemplateHandler() {

			@Override
			public TemplateItem getTopLeft(Object item) {
				String name = ((AppItem) item).name;
				return new TemplateItem(name);
			}
			
			@Override
			public TemplateItem getIconLeft(Object item) {
				Drawable icon = ((AppItem)item).icon;
				return new TemplateItem(icon);
			}
			
			@Override
			public long getId(Object item) {
				// Every row reports id 0.
				return 0;
			}
		};
	}

	@Override
	public void refresh() {
		refreshWithProgress();
	}

	private List<AppItem> mAllApps;

	protected List getDataList() {
		// The list is built on the first call; later calls return the same list without querying
		// again.
		if (mAllApps == null) {
			mAllApps = new ArrayList<>();

			final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			final PackageManager packageManager;
			List<ResolveInfo> installedProgramsList;

			try {
				packageManager = getActivity().getPackageManager();
				installedProgramsList = packageManager.queryIntentActivities(
						mainIntent, 0);
				for (ResolveInfo resolveInfo : installedProgramsList) {
					AppItem item = new AppItem();

					CharSequence label = resolveInfo.loadLabel(packageManager);
					if (label != null)
						item.name = label.toString();
					item.packageName = resolveInfo.activityInfo.packageName;
					item.icon = resolveInfo.loadIcon(packageManager);
					mAllApps.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return mAllApps;
	}

	@Override
	public boolean supportAdd() {
		return false;
	}
	
	@Override
	public boolean supportFilter() {
		return true;
	}

	class AppItem {
		public String name;
		public String packageName;
		public Drawable icon;
	}

}
