/*
 * Picks a display name for a user: the phone number when it is not empty, otherwise the email
 * exactly as stored.
 */
package org.welsalor.base.util;

import android.text.TextUtils;

import org.welsalor.base.http.result.User;

public class UserUtil {
	/**
	 * The phone number, else the email address; "" without a user.
	 */
	public static String getUserDisplayName(User user) {
		if (user == null) {
			return "";
		}
		return !TextUtils.isEmpty(user.getTel()) ? user.getTel() : user.getEmail();
	}
}
