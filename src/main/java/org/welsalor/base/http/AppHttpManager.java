/*
 * Builds requests for the application server. Each method puts its arguments into an ordered
 * string map, joins the configured app server URL with an endpoint path, and passes both to the
 * inherited sendRequest with a JSON handler bound to the listener and the result class to parse.
 * The sync calls insert a segment from wrapModulePrefix, so their path depends on the current
 * module tag. Methods that pass no flags get the asynchronous, non-silent default, so account
 * actions such as login show progress, while the system, order and sync calls are silent. The
 * single instance comes from me().
 */
package org.welsalor.base.http;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.http.core.DefaultJsonHttpResponseHandler;
import org.welsalor.base.http.core.HttpListener;
import org.welsalor.base.http.core.Result;
import org.welsalor.base.http.result.Device;
import org.welsalor.base.http.result.Order;
import org.welsalor.base.http.result.ServerInfo;
import org.welsalor.base.http.result.SyncVersion;
import org.welsalor.base.http.result.TableData;
import org.welsalor.base.http.result.User;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.JSONHelper;

public class AppHttpManager extends BaseHttpManager {
	private static AppHttpManager instance = null;

	/**
	 * Creates the shared instance on the first call and returns the same object afterwards.
	 */
	public static AppHttpManager me() {
		if (instance == null)
			instance = new AppHttpManager();
		return instance;
	}

	/**
	 * Edits the caller's map in place. A _server_url_ entry, if present, replaces the configured
	 * server as the target and is removed so it is not sent. Then timeout 10 is added, which the
	 * base class strips and uses as seconds. The post is synchronous and silent, so this call
	 * blocks until the request completes. The 10 seconds take effect only if this is the first
	 * synchronous request, because the client's timeout is set when it is created.
	 */
	public void sendPingRequest(Map<String, String> params, HttpListener listener) {
		String server = Config.me().getAppServerUrl();
		if (params.containsKey("_server_url_")) {
			server = params.get("_server_url_");
			params.remove("_server_url_");
		}
		params.put("timeout", "10");
		sendRequest(server + "/system/ping", params, new DefaultJsonHttpResponseHandler(listener, Result.class), false, true);
	}
	
	public void sendGetSystemInfoRequest(HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		sendRequest(Config.me().getAppServerUrl() + "/system/info", params, new DefaultJsonHttpResponseHandler(listener, ServerInfo.class), true, true);
	}

	/**
	 * begin and end are sent unchanged as startDate and endDate; the call is asynchronous and
	 * silent.
	 */
	public void sendGetPeriodOrderRequest(String begin, String end, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("startDate", begin);
		params.put("endDate", end);
		sendRequest(Config.me().getAppServerUrl() + "/order/period", params, new DefaultJsonHttpResponseHandler(listener, Order.class), true, true);
	}

	public void sendGetUserOrderRequest(long uid, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		sendRequest(Config.me().getAppServerUrl() + "/order/user", params, new DefaultJsonHttpResponseHandler(listener, Order.class), true, true);
	}
	
	public void sendUserChangePasswordRequest(String oldPassword, String newPassword, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		sendRequest(Config.me().getAppServerUrl() + "/user/changePassword", params, new DefaultJsonHttpResponseHandler(listener, Result.class));
	}

	public void sendSyncVersionGetRequest(HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		sendRequest(Config.me().getAppServerUrl() + "/version/latest", params, new DefaultJsonHttpResponseHandler(listener, SyncVersion.class), true, true);
	}

	/**
	 * Pulls changed rows page by page. DateUtil turns version into a time string. The cursor
	 * fields go out only when table, time and id are all non-null, so passing any null asks for a
	 * page with no cursor. With module tag Shop, the URL ends in /shop/pull.
	 */
	public void sendSyncDataGetRequest(long version, String table, String time, Long id, int limit, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("time", DateUtil.dateTimeStringDao(version));
		params.put("limit", String.valueOf(limit));
		if (table != null && time != null && id != null) {
			params.put("cursorTable", table);
			params.put("cursorTime", time);
			params.put("cursorId", String.valueOf(id));
		}

		sendRequest(Config.me().getAppServerUrl() + wrapModulePrefix()+"/pull", params, new DefaultJsonHttpResponseHandler(
				listener, TableData.class), true, true);
	}

	/**
	 * The whole change list travels as one JSON string under data. add is sent as the text true or
	 * false under upgradeVersion, and the reply is parsed as a SyncVersion.
	 */
	public void sendSyncDataUpdateRequest(List<TableData> changes, String time, boolean add, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("data", JSONHelper.toJSON(changes));
		params.put("upgradeVersion", add ? "true" : "false");
		sendRequest(Config.me().getAppServerUrl() + wrapModulePrefix()+"/push", params,
				new DefaultJsonHttpResponseHandler(listener, SyncVersion.class), true, true);
	}

	/**
	 * Posts to the module-prefixed deleteUserData path with no arguments beyond the common fields.
	 */
	public void sendDeleteUserDataRequest(HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		sendRequest(Config.me().getAppServerUrl() + wrapModulePrefix()+"/deleteUserData", params,
				new DefaultJsonHttpResponseHandler(listener, Result.class), true, true);
	}
	
	public void sendUserRegisterRequest(String phone, String email, String password, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("phone", phone);
		params.put("email", email);
		params.put("password", password);
		sendRequest(Config.me().getAppServerUrl() + "/user/register", params,
				new DefaultJsonHttpResponseHandler(listener, User.class));
	}
	
	/**
	 * The account goes under the key text, the same key sendUserSearchRequest uses for its
	 * keywords.
	 */
	public void sendUserLoginRequest(String account, String password, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("text", account);
		params.put("password", password);
		sendRequest(Config.me().getAppServerUrl() + "/user/login", params,
				new DefaultJsonHttpResponseHandler(listener, User.class));
	}

	/**
	 * Logout and unregister send no explicit uid; the base class adds the logged-in user's id when
	 * Config holds a user.
	 */
	public void sendUserLogoutRequest(HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		sendRequest(Config.me().getAppServerUrl() + "/user/logout", params,
				new DefaultJsonHttpResponseHandler(listener, Result.class));
	}

	public void sendUserUnregisterRequest(HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		sendRequest(Config.me().getAppServerUrl() + "/user/unregister", params,
				new DefaultJsonHttpResponseHandler(listener, Result.class));
	}

	/**
	 * An explicit uid is kept by the base class, which adds the current user's id only when uid is
	 * absent, so this resets the password of the given user.
	 */
	public void sendUserResetPasswordRequest(long uid, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		sendRequest(Config.me().getAppServerUrl() + "/user/resetPassword", params,
				new DefaultJsonHttpResponseHandler(listener, Result.class));
	}

	public void sendUserVipDateRequest(long uid, String date, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("date", date);
		sendRequest(Config.me().getAppServerUrl() + "/user/vipDate", params,
				new DefaultJsonHttpResponseHandler(listener, Result.class));
	}
	
	public void sendUserLoginDeviceRequest(long uid, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		sendRequest(Config.me().getAppServerUrl() + "/device/listByUser", params,
				new DefaultJsonHttpResponseHandler(listener, Device.class));
	}

	public void sendClearLoginDeviceRequest(long uid, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		sendRequest(Config.me().getAppServerUrl() + "/device/clearByUser", params,
				new DefaultJsonHttpResponseHandler(listener, Result.class));
	}


	/**
	 * The month count is sent under month, and the reply is parsed as a User.
	 */
	public void sendUpgradeAccountRequest(int mouth, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("month", String.valueOf(mouth));
		sendRequest(Config.me().getAppServerUrl() + "/user/upgradeVip", params,
				new DefaultJsonHttpResponseHandler(listener, User.class));
	}
	
	/**
	 * With no uid argument, the request carries the logged-in user's id when Config holds a user,
	 * so this fetches the current user. With nobody logged in, no uid is sent.
	 */
	public void sendUserInfoRequest(HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		sendRequest(Config.me().getAppServerUrl() + "/user/info", params,
				new DefaultJsonHttpResponseHandler(listener, User.class));
	}
	
	public void sendUserSearchRequest(String keywords, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("text", keywords);
		sendRequest(Config.me().getAppServerUrl() + "/user/search", params,
				new DefaultJsonHttpResponseHandler(listener, User.class));
	}
	
	/**
	 * Unlike sendUserSearchRequest, the search text goes under keywords and the request goes to
	 * infoByOrder.
	 */
	public void sendUserSearchByOrderRequest(String keywords, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("keywords", keywords);
		sendRequest(Config.me().getAppServerUrl() + "/user/infoByOrder", params,
				new DefaultJsonHttpResponseHandler(listener, User.class));
	}
	
	/**
	 * The uid given here is not replaced by the base class, so this can fetch any user by id
	 * rather than only the current one.
	 */
	public void sendUserInfoRequest(long uid, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		sendRequest(Config.me().getAppServerUrl() + "/user/info", params,
				new DefaultJsonHttpResponseHandler(listener, User.class));
	}
	
	@Override
	protected String getServerUrl() {
		return ActivityHelper.me().getAppServer();
	}
}
