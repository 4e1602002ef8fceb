/*
 * Debug screen for membership state. Clearing admin rights and revoking free mode are always
 * offered. Simulating VIP and clearing VIP appear only with the show-all-debug-config flag or
 * debug enabled. Simulated VIP takes the logged-in user, or a new placeholder user when nobody is
 * logged in, sets grade 2 with an expiry three days ahead, and saves it through Config.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.Calendar;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.http.result.User;

public class ConfigVipActivity extends BaseActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new ConfigVipActivityWrapper(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);
	}

	class ConfigVipActivityWrapper extends ConfigBaseActivityWrapper {
		public ConfigVipActivityWrapper(Activity activity) {
			super(activity);
		}

		@Override
		protected void initButtons() {
			addButton("清除管理员资格", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Config.me().setAdmin(false);
				}
			});
			if(Config.me().isShowAllDebugConfig() || ActivityHelper.me().enableDebug()) {
				addButton("模拟VIP", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						User user;
						// A logged-in user is changed in place, so their own id and phone are
						// kept.
						if(Config.me().isUserLogin()) {
							user = Config.me().getUser();
						} else {
							user = new User();
							user.setTel("18888888888");
							user.setId(0l);
						}
						user.setGrade(2);
						Calendar c = Calendar.getInstance();
						// Calendar.add carries across month and year ends, so a Dec 30 start gives
						// Jan 2 of the next year.
						c.add(Calendar.DAY_OF_YEAR, 3);
						user.setExpireDate(c.getTime());
						// The grade and expiry take effect only once the user is saved back into
						// Config.
						Config.me().saveUser(user);
					}
				});
				addButton("清除VIP", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passing null to saveUser is how this screen removes the stored user, and
						// with it the VIP grade.
						Config.me().saveUser(null);
					}
				});
			}
			addButton("收回免费资格", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Config.me().disableFreeMode();
				}
			});
		}
	}

}
