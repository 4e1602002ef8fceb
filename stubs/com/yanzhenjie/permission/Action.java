// Stand-in for AndPermission's com.yanzhenjie.permission.Action: the callback a granted request gets.
package com.yanzhenjie.permission;

public interface Action<T> {

	void onAction(T data);
}
