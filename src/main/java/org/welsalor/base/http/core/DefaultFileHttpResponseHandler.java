/*
 * Saves a response into a file and reports the outcome through a DefaultHttpListener wrapper
 * around the caller's listener. That wrapper posts progress-hide and toast events before the
 * caller's listener is reached.
 */
package org.welsalor.base.http.core;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class DefaultFileHttpResponseHandler extends FileAsyncHttpResponseHandler {

    private HttpListener listener;

    public HttpListener getListener() {
        return listener;
    }

    public DefaultFileHttpResponseHandler(File file, HttpListener listener) {
        super(file);
        // The caller's listener is wrapped so that result-code handling and event posting run
        // first.
        this.listener = new DefaultHttpListener(listener, (RequestConfig) getTag());
    }

    private static Result makeFailedResult(String message) {
        return Result.failure().message(message);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        // The status code and error are packed into one message string.
        listener.onFailed(makeFailedResult("statusCode=" + statusCode + ",err=" + throwable));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        listener.onSuccess(Result.success().data(file.getAbsoluteFile()));
    }
}
