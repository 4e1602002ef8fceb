// Stand-in for AndPermission's com.yanzhenjie.permission.runtime.Permission: the permission groups the code names.
package com.yanzhenjie.permission.runtime;

public final class Permission {

	public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
	public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

	public static final class Group {

		public static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
	}
}
