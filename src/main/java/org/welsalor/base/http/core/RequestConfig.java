/*
 * Holds per-request options; a silent config makes DefaultHttpListener skip its toasts.
 */
package org.welsalor.base.http.core;

public class RequestConfig {
    public boolean silent;
}
