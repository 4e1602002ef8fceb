/*
 * Provides an HttpListener whose two callbacks do nothing, for subclasses to override.
 */
package org.welsalor.base.http.core;

public class AbstractHttpListener<T> implements HttpListener<T> {
    @Override
    public void onSuccess(Result<T> result) {

    }

    @Override
    public void onFailed(Result<T> result) {

    }
}
