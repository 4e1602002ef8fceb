/*
 * The callback pair through which request results reach the caller.
 */
package org.welsalor.base.http.core;

public interface HttpListener<T> {
    void onSuccess(Result<T> result);
    void onFailed(Result<T> result);
}
