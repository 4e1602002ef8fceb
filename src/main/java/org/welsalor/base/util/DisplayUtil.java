/*
 * Converts between dp, sp and pixels by plain arithmetic, adding 0.5 before truncating to round to
 * the nearest pixel; for example, 3 dp at scale 1.5 gives 4.5 + 0.5 = 5.
 */
package org.welsalor.base.util;

/**
 * Unit conversions with the density or font scale passed in.
 */
public class DisplayUtil {

	public static int dip2px(float dp, float scale) {
		return (int) (dp * scale + 0.5f);
	}

	public static int sp2px(float sp, float fontScale) {
		return (int) (sp * fontScale + 0.5f);
	}

	public static int px2sp(float px, float fontScale) {
		return (int) (px / fontScale + 0.5f);
	}
}
