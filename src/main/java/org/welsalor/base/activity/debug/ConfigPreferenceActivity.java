/*
 * Debug screen that fills the shared config layout with tool buttons, but only when debug is
 * enabled or the show-all-debug-config flag is set. Two buttons open the regular and the local
 * preference list screens, whose activity classes ActivityHelper supplies. The third lists fixed
 * manifest meta-data keys in a single-choice dialog and toasts the chosen key with its value.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;

public class ConfigPreferenceActivity extends BaseActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		// The wrapper is bound to this activity, and its initButtons below decides which buttons
		// appear.
		return new ConfigPreferenceActivityWrapper(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ConfigVipActivity uses the same config layout, so the two screens differ only in the
		// buttons their wrappers add.
		setContentView(R.layout.config);
	}

	class ConfigPreferenceActivityWrapper extends ConfigBaseActivityWrapper {
		public ConfigPreferenceActivityWrapper(Activity activity) {
			super(activity);
		}

		@Override
		protected void initButtons() {
			// Both flags must be false to skip; either one alone shows all three buttons.
			if (!ActivityHelper.me().enableDebug() && !Config.me().isShowAllDebugConfig()) {
				return;
			}
			addButton("维护设置信息", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), ActivityHelper.me().getPreferenceListActivityClass()));
				}
			});
			addButton("维护本地设置信息", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), ActivityHelper.me().getLocalPreferenceListActivityClass()));
				}
			});
			addButton("查看元信息", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog index comes back as which and is used to index this array, so the
					// array order is the order shown to the user.
					final String[] metaList = {"APPS_HIDE_MODE", "UMENG_APPKEY", "UMENG_CHANNEL", "VIP_FLAG","BUSINESS_MODE","PB_VERSION"};
					ActivityHelper.me().showSingleChoiceDialog(mActivity, "元数据" ,
							metaList, -1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							try {
								// Without GET_META_DATA the returned ApplicationInfo has no
								// metaData bundle filled in.
								ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
								// Bundle.getString gives null for a key that is absent or not
								// stored as a string, so the toast then reads, for example,
								// "VIP_FLAG,null".
								toastLong(metaList[which] + "," + appInfo.metaData.getString(metaList[which]));
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
						}
					},false);
				}
			});
		}
	}

}
