/*
 * Generic reply wrapper that code builds fluently or a parser fills through setters. success() and
 * failure() set resultCode to 1 or 0, and data, message and hasMore each return this, so a reply
 * reads as Result.<List<User>>success().data(list).hasMore(true). The no-argument constructor
 * leaves resultCode at 0, so an unfilled result reads as a failure.
 */
package org.welsalor.base.http.core;

/**
 * The reply envelope of the app and admin servers: resultCode 1 means success, and data holds the
 * parsed payload. hasMore is set while a paged pull has rows left.
 */
public class Result<T> {
	private int resultCode;
	private String message;
	private T data;
	private boolean hasMore;

	public Result() {
	}

	public Result(int resultCode, String message) {
		this.resultCode = resultCode;
		this.message = message;
	}

	public static <T> Result<T> success() {
		return new Result<T>(1, null);
	}

	public static <T> Result<T> failure() {
		return new Result<T>(0, null);
	}

	@SuppressWarnings("unchecked")
	public Result<T> data(Object data) {
		// The cast is unchecked and erased, so a payload of the wrong type fails only where
		// getData's result is used as T.
		this.data = (T) data;
		return this;
	}

	public Result<T> message(String message) {
		this.message = message;
		return this;
	}

	public Result<T> hasMore(boolean hasMore) {
		this.hasMore = hasMore;
		return this;
	}

	public boolean isSuccess() {
		// Only 1 is success; 0, 2 or any other code makes isFailure true.
		return resultCode == 1;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
