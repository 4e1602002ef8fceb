/*
 * Builds requests for the admin server. Each method packs its arguments into an ordered string
 * map, joins an endpoint path to the admin URL from Config, and passes both to the inherited
 * sendRequest with a JSON handler bound to the listener and the result class to parse. The single
 * instance comes from me(). Calls that give no async or silent flags get the base default: an
 * asynchronous post that shows progress. The list and stat calls pass true for async together with
 * their own silent choice.
 */
package org.welsalor.base.http;

import java.util.LinkedHashMap;

import org.welsalor.base.Config;
import org.welsalor.base.http.core.DefaultJsonHttpResponseHandler;
import org.welsalor.base.http.core.EmptyData;
import org.welsalor.base.http.core.HttpListener;
import org.welsalor.base.http.result.App;
import org.welsalor.base.http.result.AppParam;
import org.welsalor.base.http.result.Feedback;

public class AdminHttpManager extends BaseHttpManager {
	private static AdminHttpManager instance = null;
	private AdminHttpManager() {}

	/**
	 * Creates the instance on the first call and returns that same object afterwards; the private
	 * constructor leaves me() as the only way to obtain it.
	 */
	public static AdminHttpManager me() {
		if (instance == null)
			instance = new AdminHttpManager();
		return instance;
	}

	public void sendFeedbackGetReplysRequest(long deviceId, boolean silent, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", String.valueOf(deviceId));
		sendRequest(Config.me().getAdminServerUrl() + "/admin/feedback/list_device", params, new DefaultJsonHttpResponseHandler(listener, Feedback.class), true, silent);
	}
	
	public void sendFeedbackListRequest(long deviceId, boolean reverse, boolean silent, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", String.valueOf(deviceId));
		// The request always posts asynchronously; the reverse argument is not sent.
		sendRequest(Config.me().getAdminServerUrl() + "/admin/feedback/list_all", params, new DefaultJsonHttpResponseHandler(listener, Feedback.class), true, silent);
	}

	/**
	 * Arguments go under different keys: deviceId is sent as appId, uid is sent as deviceId, and a
	 * null uid becomes an empty string. reply is sent as 1 or 0, and the call uses the
	 * asynchronous, non-silent default.
	 */
	public void sendFeedbackAddRequest(long deviceId, String uid, String message, boolean reply, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("message", message);
		params.put("isReply", String.valueOf(reply ? 1 : 0));
		params.put("appId", String.valueOf(deviceId));
		params.put("deviceId", uid != null ? uid : "");
		sendRequest(Config.me().getAdminServerUrl() + "/admin/feedback/add", params, new DefaultJsonHttpResponseHandler(listener, Feedback.class));
	}

	/**
	 * version is sent under the module key, which stops the base class from filling module with
	 * the module tag. platform is supplied here, so the base default of 0 is not added.
	 */
	public void sendAppSaveRequest(long id, int platform, String name, String version, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", String.valueOf(id));
		params.put("name", name);
		params.put("module", version);
		params.put("platform", String.valueOf(platform));
		sendRequest(Config.me().getAdminServerUrl() + "/admin/app/save", params, new DefaultJsonHttpResponseHandler(listener, EmptyData.class));
	}

	/**
	 * Sends no arguments of its own; only the common fields added by the base class go out.
	 */
	public void sendAppListRequest(HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		sendRequest(Config.me().getAdminServerUrl() + "/admin/app/list", params, new DefaultJsonHttpResponseHandler(listener, App.class));
	}

	public void sendAppParamSaveRequest(long id, long appId, String name, String content, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", String.valueOf(id));
		params.put("appId", String.valueOf(appId));
		params.put("name", name);
		params.put("value", content);
		sendRequest(Config.me().getAdminServerUrl() + "/admin/param/save", params, new DefaultJsonHttpResponseHandler(listener, EmptyData.class));
	}

	public void sendAppParamDeleteRequest(long id, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", String.valueOf(id));
		sendRequest(Config.me().getAdminServerUrl() + "/admin/param/delete", params, new DefaultJsonHttpResponseHandler(listener, EmptyData.class));
	}
	
	/**
	 * Shorthand that lists with silent set to false, so a progress event is posted while the
	 * request runs.
	 */
	public void sendAppParamListRequest(long deviceId, HttpListener listener) {
		sendAppParamListRequest(deviceId, false, listener);
	}

	public void sendAppParamListRequest(long deviceId, boolean silent, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("appId", String.valueOf(deviceId));
		sendRequest(Config.me().getAdminServerUrl() + "/admin/param/list", params, new DefaultJsonHttpResponseHandler(listener, AppParam.class), true, silent);
	}

	/**
	 * Targets list_device with no appId argument; the base class still adds appId when a positive
	 * one is stored locally under _app_id_.
	 */
	public void sendAppParamListRequest(boolean silent, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		sendRequest(Config.me().getAdminServerUrl() + "/admin/param/list_device", params, new DefaultJsonHttpResponseHandler(listener, AppParam.class), true, silent);
	}
	
	/**
	 * Always asynchronous and silent, so recording a stat never shows progress.
	 */
	public void sendStatAddRequest(String act, HttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("name", act);
		sendRequest(Config.me().getAdminServerUrl() + "/admin/stat/add", params, new DefaultJsonHttpResponseHandler(listener, EmptyData.class), true, true);
	}

	@Override
	protected String getServerUrl() {
		return Config.me().getAdminServerUrl();
	}
}
