/*
 * Checks whole strings against fixed patterns for an email address and a mobile number; both
 * checks return false for null, and a match must cover the entire string, not a part of it.
 */
package org.welsalor.base.util;

import java.util.regex.Pattern;

public class Validator {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	// Mainland China mobile numbers: 11 digits starting with 1 and 3 to 9.
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	public static boolean isMobile(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}
}
