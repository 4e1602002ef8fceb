/*
 * Lazily created singleton that keeps a registry of named in-app scheme URLs, sends scheme intents
 * limited to this app's package, and runs the startup sync after the main activity loads.
 * onMainActivityLoaded, once the license is agreed, pulls app parameters into local config, syncs
 * server time, optionally fetches feedback replies, and either confirms a pending account upgrade
 * or refreshes the logged-in user. Network results arrive in listener callbacks, so local state
 * changes after the call returns.
 */
package org.welsalor.base.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.dao.FeedbackDao;
import org.welsalor.base.event.NewFeedbackReplyEvent;
import org.welsalor.base.http.AdminHttpManager;
import org.welsalor.base.http.AppHttpManager;
import org.welsalor.base.http.core.AbstractHttpListener;
import org.welsalor.base.http.core.HttpListener;
import org.welsalor.base.http.core.Result;
import org.welsalor.base.http.result.AppParam;
import org.welsalor.base.http.result.Feedback;
import org.welsalor.base.http.result.ServerInfo;
import org.welsalor.base.http.result.User;
import org.welsalor.base.util.Utils;

public class AppManager {
	private static AppManager instance;
	/**
	 * Created on first registerSchema, so getSchemaNames and getSchemaByName need at least one
	 * registration first; LinkedHashMap keeps names in first-registration order.
	 */
	private Map<String, String> mSchemaMap;
	
	private AppManager() {
		
	}
	
	public static AppManager me() {
		if(instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void registerSchema(String path, String name) {
		if(mSchemaMap == null) {
			mSchemaMap = new LinkedHashMap<String, String>();
		}
		mSchemaMap.put(name, buildSchema(path));			
	}

	public String[] getSchemaNames() {
		Collection<String> nameSet = mSchemaMap.keySet();
		String[] names = new String[nameSet.size()];
		int i = 0;
		for(String n : nameSet) {
			names[i++] = n;
		}
		return names;
	}
	
	public String getSchemaByName(String name) {
		// Unregistered names give null.
		return mSchemaMap.get(name);
	}
	
	public String buildSchema(String path) {
		return "mcaphone://mcapp/" + path;
	}
	
	public static void sendScheme(final Context context, String schemeUrl) {
		sendScheme(context, schemeUrl, null, false, 0);
	}
		
	/**
	 * setPackage confines resolution to this app, and the intent is delivered with startService.
	 */
	public static void sendScheme(final Context context, String schemeUrl, Bundle bundle, boolean result, int resultCode) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}

	public void onMainActivityLoaded() {
		// Skips the whole sync in test mode, or in debug mode when dev_disable_fetch_server is
		// set.
		if (ActivityHelper.me().enableTest()
				|| (ActivityHelper.me().enableDebug() && Config.me().getLocalBoolean("dev_disable_fetch_server")))
			return;

		if (Config.me().isAgreeLicense()) {
			// The dev flag forces a fetch; otherwise checkServer decides.
			if (Config.me().getLocalBoolean("dev_always_fetch_server") || Config.me().checkServer()) {
				AdminHttpManager.me().sendAppParamListRequest(true,
						new AbstractHttpListener<List<AppParam>>() {
							@Override
							public void onSuccess(Result<List<AppParam>> response) {
								super.onSuccess(response);
								List<AppParam> apitems = response.getData();
								if (apitems != null) {
									for (AppParam api : apitems) {
										// Each parameter is stored as a local string under its own
										// name, overwriting earlier values.
										Config.me().putLocalString(api.getName(), api.getValue());
									}
								}
							}
						});

				AppHttpManager.me().sendGetSystemInfoRequest(new HttpListener<ServerInfo>() {
					@Override
					public void onSuccess(Result<ServerInfo> response) {
						if (response != null && response.getData() != null) {
							Config.me().updateServerTime(response.getData().getTime());
						}
					}

					@Override
					public void onFailed(Result<ServerInfo> response) {
						Utils.error(this, response.getMessage());
					}
				});

				// Written as soon as the requests are sent, before any response arrives.
				Config.me().putLocalLong("setting_last_check_date", System.currentTimeMillis());
			}

			if(!ActivityHelper.me().enableTest()) {
				if(Config.me().getLocalBoolean("setting_check_feedback")) {
					getFeedbackReplys(true);
				}
			}

			if (Config.me().getLocalBoolean("setting_check_upgrade_result")) {// 检测上次更新帐户是否成功
				int month = Config.me().getLocalInt("setting_check_upgrade_month", -1);
				// The default -1 or any value up to 0 skips both the upgrade check and the user
				// refresh below.
				if (month > 0) {
					AppHttpManager.me().sendUpgradeAccountRequest(month, new HttpListener<Result>() {

						@Override
						public void onFailed(Result response) {
						}

						@Override
						public void onSuccess(Result response) {
							AppHttpManager.me().sendUserInfoRequest(new HttpListener<User>() {

								@Override
								public void onFailed(Result<User> response) {
									Utils.error(this, response.getMessage());
								}

								@Override
								public void onSuccess(Result<User> response) {
									Config.me().saveUser(response.getData());
									// The flag is cleared only after the user info is saved, so a
									// failed request leaves it set for the next launch.
									Config.me().putLocalBoolean("setting_check_upgrade_result", false);
								}

							});
						}
					});
					return;
				}
			} else if (Config.me().isUserLogin()) {
				AppHttpManager.me().sendUserInfoRequest(new HttpListener<User>() {

					@Override
					public void onFailed(Result<User> response) {
						Utils.error(this, response.getMessage());
					}

					@Override
					public void onSuccess(Result<User> response) {
						Config.me().saveUser(response.getData());
					}

				});
			}
		}
	}

	/**
	 * Sends the highest stored server id with the request, saves every returned feedback item, and
	 * if at least one is a reply clears setting_check_feedback and posts one
	 * NewFeedbackReplyEvent. Example: items with isReply 0, 1, 1 are all saved and one event is
	 * posted.
	 */
	public void getFeedbackReplys(boolean all) {
		AdminHttpManager.me().sendFeedbackGetReplysRequest(FeedbackDao.me().getMaxServerId(),
				all, new AbstractHttpListener<List<Feedback>>() {
			@Override
			public void onSuccess(Result<List<Feedback>> response) {
				super.onSuccess(response);

				if(response.getData() != null) {
					boolean newFeedback = false;
					for (Feedback feedback : response.getData()) {
						// The flag only latches true; the loop keeps going so every item is still
						// saved.
						if (feedback.getIsReply() == 1 && !newFeedback) {
							newFeedback = true;
						}
						FeedbackDao.me().save(feedback);
					}
					if(newFeedback) {
						Config.me().putLocalBoolean("setting_check_feedback", false);
						ActivityHelper.me().postEvent(new NewFeedbackReplyEvent());
					}
				}
			}
		});
	}
}
