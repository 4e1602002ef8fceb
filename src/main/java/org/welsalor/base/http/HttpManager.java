/*
 * Sends form-encoded POST requests to the configured server and turns the replies into typed
 * result objects for callers. Each public send method builds its parameters and a response handler
 * bound to a result class, then calls sendRequest. sendRequest adds shared device, user and app
 * fields, checks the network, and posts through one of two lazily created static clients, one
 * asynchronous and one blocking. The handlers parse the JSON reply with JSONHelper and pass it to
 * a MyHttpListener wrapper. That wrapper hides the progress indicator, turns known status codes
 * into toasts, and forwards to the caller's listener; a RequestConfig attached by sendRequest
 * carries the silent flag that decides whether progress and toast events are posted.
 */
package org.welsalor.base.http;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.LinkedHashMap;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.event.HideProgressEvent;
import org.welsalor.base.event.ShowProgressEvent;
import org.welsalor.base.event.ToastEvent;
import org.welsalor.base.http.core.BStatus;
import org.welsalor.base.http.core.BaseHttpResult;
import org.welsalor.base.http.result.AppHttpResult;
import org.welsalor.base.http.result.AppListHttpResult;
import org.welsalor.base.http.result.AppParamListHttpResult;
import org.welsalor.base.http.result.BackupListHttpResult;
import org.welsalor.base.http.result.DeviceHttpResult;
import org.welsalor.base.http.result.DeviceListHttpResult;
import org.welsalor.base.http.result.FeedbackHttpResult;
import org.welsalor.base.http.result.FeedbackListHttpResult;
import org.welsalor.base.http.result.StatListHttpResult;
import org.welsalor.base.http.result.UserHttpResult;
import org.welsalor.base.http.result.UserListHttpResult;
import org.welsalor.base.util.JSONHelper;
import org.welsalor.base.util.Utils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    private HttpManager() {
    }


    /**
     * The shared instance is created on the first call and reused afterwards; the constructor is
     * private, so this is the only way to get one.
     */
    public static HttpManager me() {
        if (instance == null)
            instance = new HttpManager();
        return instance;
    }

    /**
     * Code 1 is the generic failure code; MyHttpListener.handleResult maps it to the server_error
     * string, so every result built here shows that toast unless the request is silent.
     */
    private static BaseHttpResult makeFailedResult(String err) {
        return makeResult(1, err);
    }

    /**
     * Builds a bare result that carries only a status, so error paths can use the same
     * BaseHttpResult type the server's replies are parsed into.
     */
    private static BaseHttpResult makeResult(int code, String err) {
        BaseHttpResult result = new BaseHttpResult();
        result.bstatus = new BStatus();
        result.bstatus.code = code;
        result.bstatus.desc = err;
        return result;
    }

    /**
     * Per-request options, attached to the response handler as its tag; silent suppresses both the
     * progress event in sendRequest and the error toast in MyHttpListener.handleResult.
     */
    static class RequestConfig {
        boolean silent;
    }

    /**
     * Parses a JSON reply into the result class given at construction and reports it through a
     * MyHttpListener that wraps the caller's listener.
     */
    static class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {
        private HttpListener listener;
        private Class clz;
        MyJsonHttpResponseHandler(HttpListener l, Class clz) {
            // The wrapper takes whatever tag the handler holds at construction time; sendRequest
            // replaces it with the real RequestConfig through setRequestConfig before the request
            // is sent.
            listener = new MyHttpListener(l, (RequestConfig) getTag());
            this.clz = clz;
        }

        public HttpListener getListener() {
            return listener;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                // A reply that arrives as plain text rather than a parsed JSON value is parsed
                // here; a parse error is reported as a code 1 failure carrying the exception
                // message.
                listener.onSuccess(JSONHelper.parseObject(responseString, clz));
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFailed(makeFailedResult(e.getLocalizedMessage()));
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            try {
                // Only the first element of an array reply is used, parsed into clz.
                Object[] r = JSONHelper.parseArray(response, clz);
                // A null or empty array sends a code 1 result to onSuccess rather than onFailed;
                // MyHttpListener.onSuccess sees a BaseHttpResult with code 1 and routes it to the
                // caller's onFailed anyway.
                listener.onSuccess(r != null && r.length > 0 ? r[0] : makeFailedResult("Cannot parse array"));
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFailed(makeFailedResult(e.getLocalizedMessage()));
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                listener.onSuccess(JSONHelper.parseObject(response, clz));
            } catch (JSONException e) {
                e.printStackTrace();
                // This passes the failure to onSuccess as well, so it takes the same path as
                // above: handleResult finds code 1 and the caller receives it in onFailed.
                listener.onSuccess(makeFailedResult(e.getLocalizedMessage()));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // HTTP errors and transport failures become code 1 results whose desc joins the
            // status, the raw reply and the exception, e.g. "statusCode=500,resp=null,err=..." for
            // a 500 reply with no JSON body.
            listener.onFailed(makeFailedResult("statusCode=" + statusCode + ",resp=" + errorResponse + ",err=" + throwable));
            if(throwable != null)
                throwable.printStackTrace();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            listener.onFailed(makeFailedResult("statusCode=" + statusCode + ",resp=" + errorResponse + ",err=" + throwable));
            if(throwable != null)
                throwable.printStackTrace();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            listener.onFailed(makeFailedResult("statusCode=" + statusCode + ",resp=" + responseString + ",err=" + throwable));
            if(throwable != null)
                throwable.printStackTrace();
        }
    }

    /**
     * Streams the reply body into the given file and, on success, hands that File to the wrapped
     * listener.
     */
    static class MyFileHttpResponseHandler extends FileAsyncHttpResponseHandler {
        private HttpListener listener;
        public HttpListener getListener() {
            return listener;
        }

        public MyFileHttpResponseHandler(File file, HttpListener l) {
            super(file);
            listener = new MyHttpListener(l, (RequestConfig) getTag());
        }

        @Override
        public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
            listener.onFailed(makeFailedResult("statusCode=" + i + ",err=" + throwable));
        }

        @Override
        public void onSuccess(int i, Header[] headers, File file) {
            // A File is not a BaseHttpResult, so MyHttpListener skips the status-code check and
            // passes it straight to the caller's onSuccess.
            listener.onSuccess(file.getAbsoluteFile());
        }
    }

    /**
     * Default mode: asynchronous, and not silent, so a progress event is posted and error toasts
     * are shown.
     */
    private void sendRequest(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        sendRequest(url, params, responseHandler, true, false);
    }

    /**
     * Every send method ends up here; the handler must be one of the two types above for the
     * no-network check and the exception path to reach a listener.
     */
    private void sendRequest(String url, RequestParams params, ResponseHandlerInterface responseHandler, boolean async, boolean silent) {
        RequestConfig cfg = new RequestConfig();
        cfg.silent = silent;
        // The config is set as the tag before sending, so anything reading the handler's tag
        // during the request sees this request's silent flag.
        responseHandler.setTag(cfg);
        HttpListener listener = null;
        if(responseHandler instanceof MyJsonHttpResponseHandler)
            listener = ((MyJsonHttpResponseHandler)responseHandler).getListener();
        if(responseHandler instanceof MyFileHttpResponseHandler)
            listener = ((MyFileHttpResponseHandler)responseHandler).getListener();
        // The handler's listener is built before the tag is set, so hand it the config here
        if(listener instanceof MyHttpListener)
            ((MyHttpListener)listener).setRequestConfig(cfg);

        // Without a network the request is not sent and the caller gets code 1000, which
        // handleResult maps to the no_network toast; with no listener found the request is
        // attempted anyway.
        if(!Config.me().isNetworkAvailable() && listener != null) {
            listener.onFailed(makeResult(1000, "No network"));
            return;
        }
        try {
            Context context = Config.me().getAppContext();
            // Push token and device id are only added once an app context is known.
            if(context != null) {
                params.put("pushToken", ActivityHelper.me().getPushDeviceToken(context));
                params.put("deviceId", Config.me().getDeviceId());
            }
            // A caller-supplied userId is kept; otherwise the logged-in user's id is added. This
            // is how the backup requests that pass -1 still reach the current user.
            if(!params.has("userId") && Config.me().getUser() != null)
                params.put("userId", Config.me().getUser().getOldId());
            params.put("version", Config.me().getVersion());
            params.put("module", ActivityHelper.me().getModuleTag());
            params.put("model", Build.MODEL);
            // These fields are added to every request after the caller's own parameters, so a
            // caller value under version, module, model or platform is overwritten.
            params.put("platform", 0);
            long appId = Config.me().getLocalLong("_app_id_", -1L);
            // An explicit appId from the caller wins; the stored app id is only added to requests
            // without one.
            if(appId > 0 && !params.has("appId"))
                params.put("appId", appId);
            Utils.debug(this, "Request " + url + "," + params.toString());
            // The async client returns at once and calls the handler later; the sync client blocks
            // the calling thread until the handler has run.
            if(async) {
                if (clientAsync == null) {
                    clientAsync = new AsyncHttpClient();
                    // The timeout is set only when the client is first built and is in
                    // milliseconds: 30 * 3000 = 90000, i.e. 90 seconds. Both clients are static,
                    // so every request shares them.
                    clientAsync.setTimeout(30 * 3000);
                }
                // The sync branch posts no ShowProgressEvent, though MyHttpListener still posts
                // HideProgressEvent when its reply arrives.
                if(!silent)
                    ActivityHelper.me().postEvent(new ShowProgressEvent().setCurrentFocused().setResumedState());
                clientAsync.post(url, params, responseHandler);
            }
            else {
                if (clientSync == null) {
                    clientSync = new SyncHttpClient();
                    clientSync.setTimeout(30 * 3000);
                }
                clientSync.post(url, params, responseHandler);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onFailed(makeResult(1, "Server Error"));
        }
    }

    public void sendUserAddRequest(String name, String password, final HttpListener listener) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("name", name);
        params.put("password", password);
        // A LinkedHashMap keeps the parameters in insertion order when they are copied into
        // RequestParams.
        sendRequest(Config.me().getServerUrl() + "/user/add.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, UserHttpResult.class));
    }
    public void sendUserSearchRequest(String name, final HttpListener listener) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("name", name);
        sendRequest(Config.me().getServerUrl() + "/user/search.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, UserListHttpResult.class));
    }
    public void sendUserChangePasswordRequest(String oldPassword, String newPassword, final HttpListener listener){
        LinkedHashMap params = new LinkedHashMap();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        sendRequest(Config.me().getServerUrl() + "/user/change_password.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, UserHttpResult.class));
    }
    public void sendUserResetPasswordRequest(String name, String newPassword, final HttpListener listener){
        LinkedHashMap params = new LinkedHashMap();
        params.put("name", name);
        params.put("password", newPassword);
        sendRequest(Config.me().getServerUrl() + "/user/reset_password.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, UserHttpResult.class));
    }
    public void sendUserIsAdminRequest(String newPassword, final HttpListener listener){
        LinkedHashMap params = new LinkedHashMap();
        params.put("password", newPassword);
        // The reply is parsed as a plain BaseHttpResult, so the caller learns the outcome only
        // from its status; any code outside handleResult's known set reaches onSuccess.
        sendRequest(Config.me().getServerUrl() + "/user/is_admin.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, BaseHttpResult.class));
    }
    public void sendUserListRequest(final HttpListener listener){
        LinkedHashMap params = new LinkedHashMap();
        sendRequest(Config.me().getServerUrl() + "/user/all.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, UserListHttpResult.class));
    }
    public void sendUserPayListRequest(final HttpListener listener){
        LinkedHashMap params = new LinkedHashMap();
        sendRequest(Config.me().getServerUrl() + "/user/pay_list.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, UserListHttpResult.class));
    }
    /**
     * Callers choose the mode; with async false the call blocks until the listener has been
     * invoked.
     */
    public void sendUserPayNotCheckListRequest(final HttpListener listener, boolean async, boolean silent){
        LinkedHashMap params = new LinkedHashMap();
        sendRequest(Config.me().getServerUrl() + "/user/pay_not_check_list.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, UserListHttpResult.class), async, silent);
    }
    public void sendUserUpdateAppIdRequest(final HttpListener listener){
        LinkedHashMap params = new LinkedHashMap();
        sendRequest(Config.me().getServerUrl() + "/user/update_app_id.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, BaseHttpResult.class));
    }
    public void sendAppUserListRequest(long appId, final HttpListener listener){
        RequestParams params = new RequestParams();
        params.put("appId", appId);
        sendRequest(Config.me().getServerUrl() + "/user/app_users.call", params, new MyJsonHttpResponseHandler(listener, UserListHttpResult.class));
    }
    public void sendUserGetRequest(String name, String password, final HttpListener listener){
        LinkedHashMap params = new LinkedHashMap();
        params.put("name", name);
        params.put("password", password);
        sendRequest(Config.me().getServerUrl() + "/user/get.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, UserHttpResult.class));
    }
    public void sendUserCheckAccountRequest(long userId, String account, final HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", userId);
        params.put("account", account);
        sendRequest(Config.me().getServerUrl() + "/user/request_check_pay_account.call", params, new MyJsonHttpResponseHandler(listener, UserHttpResult.class));
    }
    public void sendUserGetInfoRequest(long userId, final HttpListener listener){
        RequestParams params = new RequestParams();
        params.put("id", userId);
        // Silent: no progress indicator and no error toast, though failures still reach onFailed.
        sendRequest(Config.me().getServerUrl() + "/user/get_info.call", params, new MyJsonHttpResponseHandler(listener, UserHttpResult.class), true, true);
    }
    public void sendUserCheckPayRequest(long userId, int result, final HttpListener listener){
        RequestParams params = new RequestParams();
        params.put("id", userId);
        params.put("amount", result);
        sendRequest(Config.me().getServerUrl() + "/user/check_pay_result.call", params, new MyJsonHttpResponseHandler(listener, UserHttpResult.class));
    }



    public void sendStatNameListRequest(long maxDay, final HttpListener listener){
        RequestParams params = new RequestParams();
        sendRequest(Config.me().getServerUrl() + "/stat/get_names.call", params, new MyJsonHttpResponseHandler(listener, StatListHttpResult.class));
    }

    public void sendStatListRequest(int maxDay, final HttpListener listener){
        RequestParams params = new RequestParams();
        params.put("maxDay", maxDay);
        sendRequest(Config.me().getServerUrl() + "/stat/get_list.call", params, new MyJsonHttpResponseHandler(listener, StatListHttpResult.class));
    }

    public void sendStatSyncRequest(final HttpListener listener){
        RequestParams params = new RequestParams();
        sendRequest(Config.me().getServerUrl() + "/stat/sync.call", params, new MyJsonHttpResponseHandler(listener, StatListHttpResult.class));
    }

    public void sendStatListByNameRequest(String name, final HttpListener listener){
        RequestParams params = new RequestParams();
        params.put("name", name);
        sendRequest(Config.me().getServerUrl() + "/stat/get_by_name.call", params, new MyJsonHttpResponseHandler(listener, StatListHttpResult.class));
    }

    public void sendAppUpdateNameModuleRequest(long id, String name, String moduleTag, final HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("name", name);
        params.put("moduleValue", moduleTag);
        sendRequest(Config.me().getServerUrl() + "/app/update_name_module.call", params, new MyJsonHttpResponseHandler(listener, UserHttpResult.class));
    }

    /**
     * The request is built inside try because RequestParams.put with a File throws
     * FileNotFoundException when the path does not exist.
     */
    public void sendAppUpdateVersionRequest(long id, int version, String versionDesc, String fullPath, final HttpListener listener) {
        try {
            RequestParams params = new RequestParams();
            params.put("appFile", new File(fullPath));
            params.put("id", id);
            params.put("newVersion", version);
            params.put("versionDesc", versionDesc);
            sendRequest(Config.me().getServerUrl() + "/app/update_version.call", params, new MyJsonHttpResponseHandler(listener, BaseHttpResult.class));
        } catch (Exception e) {
            e.printStackTrace();
            Utils.error(this, e.getLocalizedMessage());
            // This failure goes straight to the caller's listener, not through MyHttpListener, so
            // no toast or HideProgressEvent is posted.
            listener.onFailed(makeResult(1, e.getLocalizedMessage()));
        }
    }

    public void sendAppAddRequest(int platform, String name, String moduleTag, final HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("moduleValue", moduleTag);
        params.put("platformValue", platform);
        sendRequest(Config.me().getServerUrl() + "/app/add.call", params, new MyJsonHttpResponseHandler(listener, UserHttpResult.class));
    }
    public void sendAppInfoRequest(final HttpListener listener) {
        RequestParams params = new RequestParams();
        // Silent, like the other info requests, so no progress indicator is shown.
        sendRequest(Config.me().getServerUrl() + "/app/info.call", params, new MyJsonHttpResponseHandler(listener, AppHttpResult.class), true, true);
    }

    public void sendAppListRequest(final HttpListener listener) {
        RequestParams params = new RequestParams();
        sendRequest(Config.me().getServerUrl() + "/app/list.call", params, new MyJsonHttpResponseHandler(listener, AppListHttpResult.class));
    }

    public void sendAppParamAddRequest(long appId, String name, String value, final HttpListener listener) {
        RequestParams params = new RequestParams();
        // Because appId is set here, sendRequest does not replace it with the stored app id.
        params.put("appId", appId);
        params.put("name", name);
        params.put("value", value);
        sendRequest(Config.me().getServerUrl() + "/app_param/add.call", params, new MyJsonHttpResponseHandler(listener, BaseHttpResult.class));
    }
    public void sendAppParamUpdateRequest(long id, long appId, String name, String value, final HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("appId", appId);
        params.put("name", name);
        params.put("value", value);
        sendRequest(Config.me().getServerUrl() + "/app_param/update.call", params, new MyJsonHttpResponseHandler(listener, BaseHttpResult.class));
    }
    public void sendAppParamDeleteRequest(long id, final HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        sendRequest(Config.me().getServerUrl() + "/app_param/delete.call", params, new MyJsonHttpResponseHandler(listener, BaseHttpResult.class));
    }

    /**
     * The overloads that take an appId list that app's parameters from list_app.call; those
     * without one use list_device.call.
     */
    public void sendAppParamListRequest(long appId, final HttpListener listener) {
        sendAppParamListRequest(appId, false, listener);
    }
    public void sendAppParamListRequest(long appId, boolean silent, final HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("appId", appId);
        sendRequest(Config.me().getServerUrl() + "/app_param/list_app.call", params, new MyJsonHttpResponseHandler(listener, AppParamListHttpResult.class), true, silent);
    }
    public void sendAppParamListRequest(final HttpListener listener) {
        sendAppParamListRequest(false, listener);
    }
    public void sendAppParamListRequest(boolean silent, final HttpListener listener) {
        RequestParams params = new RequestParams();
        sendRequest(Config.me().getServerUrl() + "/app_param/list_device.call", params, new MyJsonHttpResponseHandler(listener, AppParamListHttpResult.class), true, silent);
    }

    public void sendStatAddRequest(String name, final HttpListener listener){
        LinkedHashMap params = new LinkedHashMap();
        params.put("name", name);
        // Sent silently and asynchronously, so the request gives no visible feedback.
        sendRequest(Config.me().getServerUrl() + "/stat/add.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, BaseHttpResult.class), true, true);
    }

    public void sendDeviceCheckAccountRequest(String account, final HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        sendRequest(Config.me().getServerUrl() + "/device/request_check_pay_account.call", params, new MyJsonHttpResponseHandler(listener, BaseHttpResult.class));
    }
    public void sendDevicePayNotCheckListRequest(final HttpListener listener, boolean async, boolean silent){
        LinkedHashMap params = new LinkedHashMap();
        sendRequest(Config.me().getServerUrl() + "/device/pay_not_check_list.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, DeviceListHttpResult.class), async, silent);
    }
    public void sendDeviceCheckPayRequest(String devId, int result, final HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("devId", devId);
        params.put("amount", result);
        sendRequest(Config.me().getServerUrl() + "/device/check_pay_result.call", params, new MyJsonHttpResponseHandler(listener, DeviceHttpResult.class));
    }
    public void sendDeviceGetInfoRequest(final HttpListener listener) {
        RequestParams params = new RequestParams();
        sendRequest(Config.me().getServerUrl() + "/device/get_info.call", params, new MyJsonHttpResponseHandler(listener, DeviceHttpResult.class), true, true);
    }
    public void sendDevicePayListRequest(final HttpListener listener){
        LinkedHashMap params = new LinkedHashMap();
        sendRequest(Config.me().getServerUrl() + "/device/pay_list.call", new RequestParams(params), new MyJsonHttpResponseHandler(listener, DeviceListHttpResult.class));
    }

    /**
     * -1 leaves out userId, so sendRequest fills in the logged-in user's id if there is one.
     */
    public void sendBackupFileDownloadRequest(File file, final HttpListener listener) {
        sendBackupFileDownloadRequest(-1, file, listener);
    }
    public void sendBackupFileDownloadRequest(long userId, File file, final HttpListener listener) {
        RequestParams params = new RequestParams();
        // Only a positive id is sent; 0 and negative ids fall back to the same default as -1.
        if(userId > 0)
            params.put("userId", userId);
        // The download runs on the blocking client, so the caller's thread waits until the file is
        // written and the listener has run.
        sendRequest(Config.me().getServerUrl() + "/backup/download.call", params, new MyFileHttpResponseHandler(file, listener), false, false);
    }
    /**
     * The upload also runs on the blocking client, with no progress event.
     */
    public void sendBackupFileUploadRequest(String filePath, final HttpListener listener){
        try {
            RequestParams params = new RequestParams();
            String url = Config.me().getServerUrl() + "/backup/upload.call";
            params.put("backupFile", new File(filePath));
            sendRequest(url, params, new MyJsonHttpResponseHandler(listener, BaseHttpResult.class), false, false);
        } catch(Exception e) {
            e.printStackTrace();
            Utils.error(this, e.getLocalizedMessage());
            // A missing file is reported directly to the caller's listener with the exception
            // message and code 1.
            listener.onFailed(makeResult(1, e.getLocalizedMessage()));
        }
    }

    public void sendBackupAppListRequest(final HttpListener listener) {
        RequestParams params = new RequestParams();
        sendRequest(Config.me().getServerUrl() + "/backup/app_backup_list.call", params, new MyJsonHttpResponseHandler(listener, BackupListHttpResult.class));
    }

    public void sendBackupFileInfoRequest(final HttpListener listener) {
        // Same -1 convention as the download: no userId is sent, so the logged-in user's id is
        // used.
        sendBackupFileInfoRequest(-1, listener);
    }

    public void sendBackupFileInfoRequest(long userId, final HttpListener listener) {
        RequestParams params = new RequestParams();
        if(userId > 0)
            params.put("userId", userId);

        sendRequest(Config.me().getServerUrl() + "/backup/info.call", params, new MyJsonHttpResponseHandler(listener, BaseHttpResult.class));
    }

    public void sendFeedbackAddRequest(long appId, String devIdValue, String message, boolean replyed, final HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("message", message);
        params.put("isReply", replyed);
        params.put("appId", appId);
        params.put("deviceIdValue", devIdValue);
        sendRequest(Config.me().getServerUrl() + "/feedback/add.call", params, new MyJsonHttpResponseHandler(listener, FeedbackHttpResult.class));
    }
    public void sendFeedbackListRequest(long appId, boolean sort, boolean silent, final HttpListener listener) {
        RequestParams params = new RequestParams();
        // The app id is sent under the key id, not appId, so sendRequest may still add the stored
        // appId alongside it.
        params.put("id", appId);
        sendRequest(Config.me().getServerUrl() + "/feedback/list_all.call", params, new MyJsonHttpResponseHandler(listener, FeedbackListHttpResult.class), true, silent);
    }

    public void sendFeedbackGetReplysRequest(long clientId, boolean silent, final HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", clientId);
        sendRequest(Config.me().getServerUrl() + "/feedback/list_device.call", params, new MyJsonHttpResponseHandler(listener, FeedbackListHttpResult.class), true, silent);
    }

    /**
     * The singleton and the two clients are static and created lazily; each client is built on its
     * first use in sendRequest.
     */
    private static HttpManager instance;
    private static SyncHttpClient clientSync;
    private static AsyncHttpClient clientAsync;

    /**
     * The listener form of the old server: onSuccess gets the parsed reply (or the downloaded
     * File), onFailed a BaseHttpResult whose bstatus tells the error.
     */
    public interface HttpListener {
        void onSuccess(Object result);
        void onFailed(BaseHttpResult error);
    }

    /**
     * A listener whose methods do nothing, so callers override only the callback they need.
     */
    public static class AbstractHttpListener implements HttpListener {
        @Override
        public void onSuccess(Object result) {
        }
        @Override
        public void onFailed(BaseHttpResult error) {
        }
    }

    /**
     * Wraps the caller's listener for every request made here, adding progress hiding, response
     * logging and status-code handling before forwarding.
     */
    static class MyHttpListener implements HttpListener {
        public MyHttpListener(HttpListener listener, RequestConfig config) {
            this.listener = listener;
            this.config = config;
        }
        /**
         * Called by sendRequest once the handler's tag holds the real config; until then the
         * config is whatever the handler's tag was at construction.
         */
        public void setRequestConfig(RequestConfig config) {
            this.config = config;
        }
        private HttpListener listener;
        private RequestConfig config;
        @Override
        public void onSuccess(Object result) {
            // The progress indicator is hidden before anything else, whatever the outcome of the
            // request.
            ActivityHelper.me().postEvent(new HideProgressEvent());
            Utils.debug(this, "Response " + JSONHelper.toJSON(result));
            // A parsed reply whose status code is 1, 2, 4 or 1000 goes to onFailed even though the
            // HTTP call succeeded; any other code, e.g. 0, and any non-BaseHttpResult value such
            // as a downloaded File, go to onSuccess.
            if (result instanceof BaseHttpResult && handleResult((BaseHttpResult) result, false))
                return;
            else
                listener.onSuccess(result);
        }

        // Maps known error codes to a message; returns false only for an unknown code on the success path
        private boolean handleResult(BaseHttpResult result, boolean failedCb) {
            int code = result.bstatus.code;
            int desc = -1;
            // Known codes: 4 not logged in, 1 server error, 2 no backup, 1000 no network.
            switch(code) {
                case 4:
                    desc = R.string.not_login;
                    break;
                case 1:
                    desc = R.string.server_error;
                    break;
                case 2:
                    desc = R.string.no_backup;
                    break;
                case 1000:
                    desc = R.string.no_network;
                    break;
            }
            // On the failure path an unknown code such as 500 still reaches onFailed, just without
            // a toast.
            if((desc == -1 && !failedCb))
                return false;
            else if(desc != -1 && config != null && !config.silent)
                ActivityHelper.me().postEvent(new ToastEvent(desc, null).setIsLong(true).setCurrentFocused().setVisible());
            // Both the success and failure paths reach here for known codes, so the caller sees
            // one onFailed per reply.
            listener.onFailed(result);
            return true;
        }

        @Override
        public void onFailed(BaseHttpResult error) {
            ActivityHelper.me().postEvent(new HideProgressEvent());
            // With failedCb true, handleResult calls the caller's onFailed for every error,
            // whether or not it shows a toast.
            handleResult(error, true);
        }
    }
}
