/*
 * Sends JSON POST requests to an app server for ping, system info, orders, versions, module sync
 * and user account actions, and turns each reply into a Result for a caller's NewHttpListener.
 * Each public send method fills a parameter map and passes it, with a path and a typed response
 * handler, to the five-argument sendRequest. That method adds device, user and app fields, a fixed
 * header and the server address. The response handler parses resultCode and data into the class it
 * was built with and forwards to a MyNewHttpListener wrapper, which hides progress, may toast
 * known result codes and calls the caller's onSuccess or onFailed.
 */
package org.welsalor.base.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.event.HideProgressEvent;
import org.welsalor.base.event.ShowProgressEvent;
import org.welsalor.base.event.ToastEvent;
import org.welsalor.base.http.core.NewHttpListener;
import org.welsalor.base.http.core.Result;
import org.welsalor.base.http.result.Order;
import org.welsalor.base.http.result.ServerInfo;
import org.welsalor.base.http.result.SyncVersion;
import org.welsalor.base.http.result.TableData;
import org.welsalor.base.http.result.User;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.EncryptUtil;
import org.welsalor.base.util.JSONHelper;
import org.welsalor.base.util.Utils;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewHttpManager {
	/**
	 * Created on first use by sendRequest and then shared by every request that passes isPost
	 * false.
	 */
	private static SyncHttpClient clientSync;
	/**
	 * Created on first use by sendRequest and then shared by every request that passes isPost
	 * true.
	 */
	private static AsyncHttpClient clientAsync;
	private static NewHttpManager instance;

	/**
	 * Returns the one shared instance, creating it on the first call.
	 */
	public static NewHttpManager me() {
		if (instance == null) {
			instance = new NewHttpManager();
		}
		return instance;
	}

	public void sendPingRequest(final Map<String, String> params, final NewHttpListener listener) {
		// The two trailing true values mean isPost and silent, so no progress indicator or toast
		// is shown for this request.
		sendRequest("/system/ping", params, new MyNewJsonHttpResponseHandler(listener, Result.class), true, true);
	}

	public void sendGetSystemInfoRequest(final NewHttpListener listener) {
		sendRequest("/system/info", new LinkedHashMap<>(),
				new MyNewJsonHttpResponseHandler(listener, ServerInfo.class), true, true);
	}

	public void sendGetPeriodOrderRequest(final String start, final String end, final NewHttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("startDate", start);
		params.put("endDate", end);
		sendRequest("/order/period", params, new MyNewJsonHttpResponseHandler(listener, Order.class), true, true);
	}

	public void sendUserChangePasswordRequest(final String oldPasswd, final String newPasswd, final NewHttpListener
			listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("oldPassword", oldPasswd);
		params.put("newPassword", newPasswd);
		// The three-argument overload makes the request non-silent, so a progress event is posted
		// and mapped error codes are toasted.
		sendRequest("/user/changePassword", params, new MyNewJsonHttpResponseHandler(listener, Result.class));
	}


	public void sendSyncVersionGetRequest(final NewHttpListener listener) {
		sendRequest("/version/latest", new LinkedHashMap<>(),
				new MyNewJsonHttpResponseHandler(listener, SyncVersion.class), true, true);
	}

	/**
	 * Lower-cases the current module tag into a path prefix, so a tag of "ABC" gives "/abc" and
	 * the pull request goes to "/abc/pull".
	 */
	private String wrapModulePrefix() {
		return "/" + ActivityHelper.me().getModuleTag().toLowerCase();
	}

	public void sendSyncDataGetRequest(final long time, final NewHttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("time", DateUtil.dateTimeStringDao(time));
		sendRequest(wrapModulePrefix() + "/pull", params, new MyNewJsonHttpResponseHandler(listener, TableData
				.class), true, true);
	}

	public void sendSyncDataUpdateRequest(final List<TableData> data, final String module, final
	NewHttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		// The whole list is serialized to one JSON string and sent as the single "data" value.
		params.put("data", JSONHelper.toJSON(data));
		sendRequest(wrapModulePrefix() + "/push", params,
				new MyNewJsonHttpResponseHandler(listener, SyncVersion.class), true, true);
	}

	public void sendDeleteUserDataRequest(final NewHttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		sendRequest(wrapModulePrefix() + "/deleteUserData", params,
				new MyNewJsonHttpResponseHandler(listener, Result.class), true, true);
	}

	public void sendUserRegisterRequest(final String phone, final String email,
	                                    final String password, final NewHttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("phone", phone);
		params.put("email", email);
		params.put("password", password);
		sendRequest("/user/register", params, new MyNewJsonHttpResponseHandler(listener, User.class));
	}


	public void sendUserLoginRequest(final String id,
	                                 final String password, final NewHttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		// The login identifier, whether phone or email, is sent under the key "text".
		params.put("text", id);
		params.put("password", password);
		sendRequest("/user/login", params, new MyNewJsonHttpResponseHandler(listener, User.class));
	}

	public void sendUserLogoutRequest(final NewHttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		sendRequest("/user/logout", params, new MyNewJsonHttpResponseHandler(listener, Result.class));
	}

	public void sendUserUnregisterRequest(final NewHttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		sendRequest("/user/unregister", params, new MyNewJsonHttpResponseHandler(listener, Result.class));
	}

	public void sendUpgradeAccountRequest(int month, final NewHttpListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		// Converted to a string because the parameter map holds only strings.
		params.put("month", String.valueOf(month));
		sendRequest("/user/upgradeVip", params, new MyNewJsonHttpResponseHandler(listener, User.class));
	}

	public void sendUserInfoRequest(final NewHttpListener listener) {
		sendRequest("/user/info", new LinkedHashMap<>(),
				new MyNewJsonHttpResponseHandler(listener, User.class));
	}

	/**
	 * Defaults to a POST through the async client that is not silent.
	 */
	private void sendRequest(final String requestPath, final Map<String, String> paramMap,
	                         final ResponseHandlerInterface responseHandler) {
		sendRequest(requestPath, paramMap, responseHandler, true, false);
	}

	/**
	 * Builds a Result with an explicit code; sendRequest uses it for the offline code 1000 and the
	 * exception code 1.
	 */
	private static Result makeResult(int resultCode, String message) {
		return new Result(resultCode, message);
	}

	/**
	 * Builds a failure Result carrying only a message; the handlers use it for transport and parse
	 * failures.
	 */
	private static Result makeFailedResult(String message) {
		return Result.failure().message(message);
	}

	private void sendRequest(final String requestPath, final Map<String,String> paramMap,
	                         final ResponseHandlerInterface responseHandlerInterface, final boolean isPost,
	                         final boolean siLentRequest) {
		// A fresh config per request; its silent flag is read later by MyNewHttpListener to decide
		// whether to show a toast.
		HttpManager.RequestConfig config = new HttpManager.RequestConfig();
		config.silent = siLentRequest;
		responseHandlerInterface.setTag(config);

		// Only the JSON handler yields a listener here; any other handler type leaves it null.
		NewHttpListener listener = responseHandlerInterface instanceof MyNewJsonHttpResponseHandler?((MyNewJsonHttpResponseHandler)responseHandlerInterface).getListener():null;
		listener = responseHandlerInterface instanceof HttpManager.MyFileHttpResponseHandler?((MyNewFileHttpResponseHandler)responseHandlerInterface).getListener():listener;
		// The wrapper was built inside the handler's constructor, before this request's config
		// existed, so the config is handed to it here.
		if (listener instanceof MyNewHttpListener) {
			((MyNewHttpListener) listener).setRequestConfig(config);
		}

		// When offline and a listener exists, the caller gets code 1000 at once and nothing is
		// sent; with a null listener the request goes ahead anyway.
		if (!Config.me().isNetworkAvailable() && listener!=null) {
			if (listener instanceof HttpManager.MyHttpListener) {
				((HttpManager.MyHttpListener) listener).setRequestConfig(config);
			}
			listener.onFailed(makeResult(1000, "No network"));
			return;
		}

		try {
			// Caller entries come first; the fields added below are appended to them.
			RequestParams params = new RequestParams(paramMap);
			Context appContext = Config.me().getAppContext();
			// 推送token
			if (appContext != null) {
				params.put("pushToken", ActivityHelper.me().getPushDeviceToken(appContext));
				params.put("deviceId", Config.me().getDeviceId());
			}
			// A caller-supplied uid is kept; otherwise the logged-in user's id is added, and with
			// no user none is sent.
			if (!params.has("uid") && Config.me().getUser() != null) {
				params.put("uid", Config.me().getUser().getId());
			}
			params.put("version", Config.me().getVersion());
			params.put("module", ActivityHelper.me().getModuleTag());
			params.put("model", Build.MODEL);
			params.put("brand", Build.BRAND);
			params.put("platform", 0);
			// The header value is computed from two constant strings, so it is the same for every
			// request.
			Header[] headers = new Header[] {new BasicHeader("ZYZX_HEADER_TOKEN",
					EncryptUtil
							.md5AndSha1("zyzx", "app"))};
			long appId = Config.me().getLocalLong("_app_id_", -1);
			if (appId > 0 && params.has("appId")) {
				params.put("appId", appId);
			}

			// The configured app server is the default; a "_server_url_" entry in the caller's map
			// replaces it for this request only.
			String server = ActivityHelper.me().getAppServer();
			if (params.has("_server_url_")) {
				server = paramMap.get("_server_url_");
			}
			String url = server + requestPath;
			Utils.debug(this, "Request " + url + "," + params.toString());
			// Sends the parameters as a JSON body, matching the "application/json" content type
			// passed to post.
			params.setUseJsonStreamer(true);
			// Both branches send a POST; isPost only picks the async client over the sync client,
			// which blocks the calling thread until the reply is handled.
			if (isPost) {
				if (clientAsync == null) {
					clientAsync = new AsyncHttpClient();
					// Timeout of 60 seconds, set once when the client is created.
					clientAsync.setTimeout(60 * 1000);
				}
				// Non-silent requests show progress here; MyNewHttpListener posts
				// HideProgressEvent on both success and failure.
				if(!siLentRequest) {
					ActivityHelper.me().postEvent(
							new ShowProgressEvent().setCurrentFocused().setResumedState());
				}

				clientAsync.post(null, url,headers,params,"application/json",responseHandlerInterface);
			} else {
				if (clientSync == null) {
					clientSync = new SyncHttpClient();
					clientSync.setTimeout(60 * 1000);
				}
				clientSync.post(null, url,headers,params,"application/json",responseHandlerInterface);
			}
		} catch (Exception e) {
			// Any exception while building parameters or starting the request is reported to the
			// listener as code 1 "Server Error".
			e.printStackTrace();
			if (listener != null) {
				listener.onFailed(makeResult(1, "Server Error"));
			}
		}
	}

	/**
	 * Parses a JSON reply into objects of clz and passes the Result to a MyNewHttpListener that
	 * wraps the caller's listener.
	 */
	static class MyNewJsonHttpResponseHandler<T> extends JsonHttpResponseHandler {
		private NewHttpListener listener;
		private Class<T> clz;

		MyNewJsonHttpResponseHandler(NewHttpListener listener, Class<T> clazz) {
			this.listener = new MyNewHttpListener(listener, (HttpManager.RequestConfig) getTag());
			this.clz = clazz;
		}

		public NewHttpListener getListener() {
			return listener;
		}

		/**
		 * A successful reply whose top level is an array or a plain string produces no listener
		 * call.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			// The message packs status, body and cause, for example
			// "statusCode=500,resp=null,err=..." for a server error with no JSON body.
			listener.onFailed(NewHttpManager.makeFailedResult("statusCode=" + statusCode
					+ ",resp=" + errorResponse + ",err=" + throwable));
			if(throwable != null) {
				throwable.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
			listener.onFailed(
					NewHttpManager
							.makeFailedResult("statusCode=" + statusCode + ",resp=" + errorResponse + ",err="
									+ throwable));
			if(throwable != null) {
				throwable.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			listener.onFailed(
					NewHttpManager
							.makeFailedResult("statusCode=" + statusCode + ",resp=" + responseString + ",err="
									+ throwable));
			if(throwable != null) {
				throwable.printStackTrace();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				Utils.debug(this, "Response " + response.toString());
				// A missing or non-numeric resultCode throws and is caught below, so the caller
				// gets a failure carrying the exception's message.
				int resultCode = response.getInt("resultCode");
				//当返回结果为1的时候才判断数据是否正确
				if(resultCode == 1) {
					Result result = Result.success();
					String data = response.getString("data");
					if (!TextUtils.isEmpty(data)) {
						//判断字符串是否为数组,当返回是数组的时候把Data赋值为Array
						if (data.startsWith("[") && data.endsWith("]")) {
							// For example, data "[{...},{...}]" becomes a list of clz, while
							// "{...}" becomes a single clz; empty data leaves the Result's data
							// unset.
							result.data(JSON.parseArray(data, clz));
						} else {
							result.data(JSON.parseObject(data, clz));
						}
					}
					listener.onSuccess(result);
				}else {
					// The server's code and message pass through, and codes 3 to 8 are then
					// toasted by the wrapper's handleResult.
					listener.onFailed(new Result(resultCode,response.getString("message")));
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onFailed(NewHttpManager.makeFailedResult(e.getLocalizedMessage()));
			}
		}
	}

	/**
	 * Sits between the response handlers and the caller's listener, hiding progress and turning
	 * known result codes into toasts before forwarding.
	 */
	static class MyNewHttpListener implements NewHttpListener {

		private NewHttpListener listener;
		private  HttpManager.RequestConfig config;

		public MyNewHttpListener(NewHttpListener listener, HttpManager.RequestConfig config) {
			this.listener = listener;
			this.config = config;
		}

		public void setRequestConfig(HttpManager.RequestConfig config) {
			this.config = config;
		}


		@Override
		public void onSuccess(Result result) {
			// Progress is hidden even for silent requests, where no progress was shown.
			ActivityHelper.me().postEvent(new HideProgressEvent());
			// A success Result whose code maps to an error or that reports failure is sent to the
			// caller's onFailed instead, and onSuccess is skipped.
			if(result instanceof Result && handleResult((Result) result,false)) {
				return ;
			}
			listener.onSuccess(result);
		}

		/**
		 * Maps codes 3 to 8 to message resources, and any other code leaves errorIdResult at -1.
		 * It returns true, after calling the caller's onFailed, when a code maps, forError is set
		 * or the Result is a failure. For example, the offline code 1000 maps to nothing, so no
		 * toast appears, but through onFailed it still reaches the caller.
		 */
		private boolean handleResult(Result result, boolean forError) {
			// 将结果码映射为提示文字
			int errorIdResult = -1;
			String message = null;
			switch (result.getResultCode()) {
				case 3:
					errorIdResult = R.string.server_error;
					break;
				case 4:
					errorIdResult = R.string.no_network;
					break;
				case 5:
					errorIdResult = R.string.not_login;
					break;
				case 6:
					errorIdResult = R.string.account_exist;
					break;
				case 7:
					errorIdResult = R.string.user_login_failed;
					break;
				case 8:
					errorIdResult = R.string.login_error_device;
					break;
			}
			boolean handled = false;
			if (errorIdResult != -1 || !TextUtils.isEmpty(message) || forError || result.isFailure()) {
				if (errorIdResult != -1 || !TextUtils.isEmpty(message)) {
					// A null config counts as not silent, so the toast is shown.
					if (config == null || !config.silent) {
						ActivityHelper.me().postEvent(
								new ToastEvent(errorIdResult, message).setIsLong(true)
										.setCurrentFocused().setVisible());
					}
				}
				handled = true;
				listener.onFailed(result);
			}
			return handled;
		}

		@Override
		public void onFailed(Result t) {
			// forError is true here, so every failure reaches the caller's onFailed whether or not
			// its code maps to a toast.
			ActivityHelper.me().postEvent(new HideProgressEvent());
			handleResult(t, true);
		}
	}

	/**
	 * Writes the response body to outFile and reports through the same MyNewHttpListener wrapper
	 * as the JSON handler.
	 */
	static class MyNewFileHttpResponseHandler extends FileAsyncHttpResponseHandler {
		private NewHttpListener listener;

		public NewHttpListener getListener() {
			return listener;
		}

		public MyNewFileHttpResponseHandler(final File outFile, NewHttpListener listener) {
			super(outFile);
			this.listener = new MyNewHttpListener(listener, (HttpManager.RequestConfig) getTag());
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
			// No body is included, because the response was being written to a file.
			listener.onFailed(makeFailedResult("statusCode=" + statusCode + ",err=" + throwable));
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, File response) {
			// On success the Result's data is the downloaded file as an absolute File.
			listener.onSuccess(Result.success().data(response.getAbsoluteFile()));
		}
	}
}
