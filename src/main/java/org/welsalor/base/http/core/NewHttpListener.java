/*
 * Callback pair that receives a typed Result when a request fails or when it succeeds.
 */
package org.welsalor.base.http.core;

public interface NewHttpListener<T> {
	public void onFailed(Result<T> result);
	public void onSuccess(Result<T> result);
}
