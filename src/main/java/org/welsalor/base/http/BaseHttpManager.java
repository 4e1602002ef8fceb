/*
 * Runs the shared request pipeline for the HTTP managers. Subclasses build a URL and a parameter
 * map and call sendRequest. It tags the handler with a RequestConfig, fails fast when there is no
 * network, adds device, user, app and build fields, and then posts the parameters as a JSON body
 * with a digest header. One asynchronous and one synchronous client live in static fields, so
 * every subclass shares them.
 */
package org.welsalor.base.http;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.event.ShowProgressEvent;
import org.welsalor.base.http.core.DefaultFileHttpResponseHandler;
import org.welsalor.base.http.core.DefaultHttpListener;
import org.welsalor.base.http.core.DefaultJsonHttpResponseHandler;
import org.welsalor.base.http.core.HttpListener;
import org.welsalor.base.http.core.RequestConfig;
import org.welsalor.base.http.core.Result;
import org.welsalor.base.util.EncryptUtil;
import org.welsalor.base.util.Utils;

public abstract class BaseHttpManager {
	protected static SyncHttpClient clientSync;
	protected static AsyncHttpClient clientAsync;

	protected void sendRequest(String url, Map<String, String> params, ResponseHandlerInterface handler) {
		this.sendRequest(url, params, handler, true, false);
	}

	/**
	 * Lower-cases the module tag into a path segment, so a tag of Shop gives /shop.
	 */
	protected String wrapModulePrefix() {
		return "/" + ActivityHelper.me().getModuleTag().toLowerCase();
	}

	@SuppressWarnings("deprecation")
	protected void sendRequest(String url, Map<String, String> params, final ResponseHandlerInterface handler, boolean async, boolean isSlient) {
		RequestConfig config = new RequestConfig();
		config.silent = isSlient;
		handler.setTag(config);
		// Only the two default handler types expose a listener. With any other handler the
		// listener stays null, and the failure paths below report nothing.
		HttpListener listener = null;
		if (handler instanceof DefaultJsonHttpResponseHandler)
			listener = ((DefaultJsonHttpResponseHandler) handler).getListener();
		else if (handler instanceof DefaultFileHttpResponseHandler)
			listener = ((DefaultFileHttpResponseHandler) handler).getListener();
		if (handler instanceof DefaultJsonHttpResponseHandler) {
			((DefaultJsonHttpResponseHandler) handler).setRequestUrl(url);
		}

		// With no network and a known listener, the listener gets code 1000 and nothing is sent;
		// with a null listener the request still goes ahead.
		if (!Config.me().isNetworkAvailable() && listener != null) {
			if (listener instanceof DefaultHttpListener)
				((DefaultHttpListener) listener).setRequestConfig(config);
			listener.onFailed(makeResult(1000, "No network"));
			return;
		}

		try {
			// A timeout entry is removed from the caller's own map, so it is never sent and the
			// caller sees the change. The value is in seconds and defaults to 60; a non-numeric
			// value throws and ends in the catch below.
			int timeout = 0;
			if (params.containsKey("timeout")) {
				timeout = Integer.parseInt(params.get("timeout"));
				params.remove("timeout");
			} else
				timeout = 60;
			final RequestParams requestParams = new RequestParams(params);
			Context context = Config.me().getAppContext();
			if (context != null) {
                requestParams.put("pushToken", ActivityHelper.me().getPushDeviceToken(context));
				if (!requestParams.has("deviceId"))
		            requestParams.put("deviceId", Config.me().getDeviceId());
			}
			if (!requestParams.has("uid") && Config.me().getUser() != null)
                requestParams.put("uid", Config.me().getUser().getId());
            requestParams.put("version", Config.me().getVersion());
            // Checks the caller's map rather than requestParams, so a module the caller supplies,
            // as in app saves, is not replaced by the module tag.
            if (!params.containsKey("module"))
            	requestParams.put("module", ActivityHelper.me().getModuleTag());
            requestParams.put("model", Build.MODEL);
            requestParams.put("brand", Build.BRAND);
            requestParams.put("release", Build.VERSION.RELEASE);
            requestParams.put("sdk", Build.VERSION.SDK_INT);
            if (!requestParams.has("platform") && !params.containsKey("platform"))
                requestParams.put("platform", 0);
			Header[] headers = new Header[] { new BasicHeader("ZYZX_HEADER_TOKEN", EncryptUtil.md5AndSha1("YOUR_TOKEN_KEY", "YOUR_TOKEN_SALT")) };
			// An app id stored under _app_id_ is added only when it is positive and not already
			// given; the default of -1 leaves it out.
			long appId = Config.me().getLocalLong("_app_id_", -1);
			if (appId > 0 && !requestParams.has("appId"))
				requestParams.put("appId", appId);
			// parameters are left out of the log since they may carry passwords
			Utils.debug(this, "Request " + url + "," + timeout);
			requestParams.setUseJsonStreamer(true);
			if (async) {
				// The timeout is set only when the shared client is created, so the first request
				// through each client fixes the timeout for all later requests.
				if (clientAsync == null) {
					clientAsync = new AsyncHttpClient();
					clientAsync.setTimeout(timeout * 1000);
				}
				// Progress is shown only for asynchronous, non-silent requests; the synchronous
				// branch never posts it.
				if (!isSlient)
					ActivityHelper.me().postEvent(new ShowProgressEvent().setCurrentFocused().setResumedState());
				clientAsync.post(null, url, headers, requestParams, "application/json", handler);
			} else {
				if (clientSync == null) {
					clientSync = new SyncHttpClient();
					clientSync.setTimeout(timeout * 1000);
				}
				clientSync.post(null, url, headers, requestParams, "application/json", handler);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building or posting the request reaches the listener, if there
			// is one, as code 1.
			if (listener != null)
				listener.onFailed(makeResult(1, "Server Error"));
		}
	}

	private static Result makeResult(int code, String message) {
		return new Result(code, message);
	}

	protected abstract String getServerUrl();
}
