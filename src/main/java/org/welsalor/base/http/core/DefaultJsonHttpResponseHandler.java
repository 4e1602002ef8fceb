/*
 * Turns JSON responses into Result objects for a DefaultHttpListener wrapper around the caller's
 * listener. Object bodies carry a resultCode. Code 1 is a success, and its data field is parsed
 * into instances of clz. Any other code becomes a failure with the body's message. Transport
 * failures and parse exceptions also become failure results. Plain-text and array bodies are only
 * logged. requestUrl is used only in log lines.
 */
package org.welsalor.base.http.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.welsalor.base.util.Utils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultJsonHttpResponseHandler<T> extends JsonHttpResponseHandler {

    private HttpListener listener;
    private String requestUrl;
    /**
     * This is the type that the data field is parsed into, either as a list or as a single object.
     */
    private Class<T> clz;

    public DefaultJsonHttpResponseHandler(HttpListener listener, Class<T> clz) {
        this.listener = new DefaultHttpListener(listener, (RequestConfig) getTag());
        this.clz = clz;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public HttpListener getListener() {
        return listener;
    }

    /**
     * Only logs the body length; the listener gets no callback here.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Utils.debug(this, "A!!! Response " + requestUrl + ", length=" + (responseString == null ? 0 : responseString.length()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        Utils.debug(this, "B!!! Response " + requestUrl + ", arraySize=" + (response == null ? 0 : response.length()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        try {
            Utils.debug(this, "Response " + requestUrl + ", resultCode=" + json.optInt("resultCode"));

            // getInt throws when resultCode is missing, so the catch below reports it as a
            // failure.
            int resultCode = json.getInt("resultCode");
            // For example, {"resultCode":5,"message":"x"} goes to onFailed as a Result with code 5
            // and message x.
            if (resultCode == 1) {
                Result result = Result.success();
                result.hasMore(json.optBoolean("hasMore", false));

                // A missing or null data field leaves the result's data unset.
                if (!json.isNull("data")) {
                    Object obj = json.opt("data");
                    if (obj instanceof JSONArray) {
                        result.data(JSON.parseArray(obj.toString(), clz));
                    } else if (obj instanceof JSONObject) {
                        result.data(JSON.parseObject(obj.toString(), clz));
                    } else if (obj != null) {
                        // Other values, such as a string holding JSON, are parsed by their text.
                        // Text wrapped in square brackets becomes a list, and other text becomes a
                        // single object.
                        String str = String.valueOf(obj);
                        if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
                            if (str.startsWith("[") && str.endsWith("]")) {
                                result.data(JSON.parseArray(str, clz));
                            } else {
                                result.data(JSON.parseObject(str, clz));
                            }
                        }
                    }
                }
                listener.onSuccess(result);
            } else {
                listener.onFailed(new Result<>(resultCode, json.getString("message")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(makeFailedResult(e.getLocalizedMessage()));
        }
    }

    private static Result makeFailedResult(String message) {
        return Result.failure().message(message);
    }

    /**
     * Each failure overload packs the status code, body and error into one failure message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        listener.onFailed(makeFailedResult("statusCode=" + statusCode + ",resp=" + errorResponse + ",err=" + throwable));
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        listener.onFailed(makeFailedResult("statusCode=" + statusCode + ",resp=" + errorResponse + ",err=" + throwable));
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        listener.onFailed(makeFailedResult("statusCode=" + statusCode + ",resp=" + responseString + ",err=" + throwable));
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
