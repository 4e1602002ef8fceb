/*
 * Sits between the response handlers and the caller's listener. Every callback first posts a
 * HideProgressEvent. Results then go through one shared check that maps known result codes to
 * toast text and decides whether the caller gets onSuccess or onFailed. The optional RequestConfig
 * decides whether toasts are shown.
 */
package org.welsalor.base.http.core;

import android.text.TextUtils;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.event.HideProgressEvent;
import org.welsalor.base.event.ToastEvent;

public class DefaultHttpListener implements HttpListener {
    private HttpListener listener;
    private RequestConfig config;

    public DefaultHttpListener(HttpListener listener, RequestConfig config) {
        this.listener = listener;
        this.config = config;
    }

    public void setRequestConfig(RequestConfig config) {
        this.config = config;
    }

    @Override
    public void onSuccess(Result result) {
        ActivityHelper.me().postEvent(new HideProgressEvent());
        if (result instanceof Result) {
            if (handleResult((Result) result, false)) {
                return;
            }
        }
        listener.onSuccess(result);
    }

    /**
     * Returns true when the result was sent to onFailed, which stops onSuccess from also
     * forwarding it. For example, code 6 picks account_exist, shows that toast unless the config
     * is silent, and calls onFailed.
     */
    private boolean handleResult(Result result, boolean failedMessage) {
        String msg = null;
        int resId = -1;
        // Codes 3 to 8 each pick a string resource. Any other code leaves resId at -1.
        switch (result.getResultCode()) {
            case 3:
                if (TextUtils.isEmpty(msg)) {
                    resId = R.string.server_error;
                }
                break;
            case 4:
                if (TextUtils.isEmpty(msg)) {
                    resId = R.string.no_network;
                }
                break;
            case 5:
                if (TextUtils.isEmpty(msg)) {
                    resId = R.string.not_login;
                }
                break;
            case 6:
                resId = R.string.account_exist;
                break;
            case 7:
                resId = R.string.user_login_failed;
                break;
            case 8:
                resId = R.string.login_error_device;
                break;
        }

        // A result is treated as a failure when a code was mapped, the call came from onFailed, or
        // the result itself reports failure.
        if (resId != -1 || !TextUtils.isEmpty(msg) || failedMessage || result.isFailure()) {
            if (resId != -1 || !TextUtils.isEmpty(msg)) {
                // A null config counts as not silent, so the toast is shown.
                if (config == null || !config.silent) {
                    ActivityHelper.me().postEvent(new ToastEvent(resId, msg).setIsLong(true).setCurrentFocused().setVisible());
                }
            }
            listener.onFailed(result);
            return true;
        }
        return false;
    }

    @Override
    public void onFailed(Result result) {
        ActivityHelper.me().postEvent(new HideProgressEvent());

        // With failedMessage true, the result always reaches the caller's onFailed.
        handleResult(result, true);
    }
}
