/*
 * Describes one slot of a templated row. It holds either text with its color, size and line mode,
 * or an icon from a Drawable or a resource with its size and margin. It also holds a background,
 * paddings and a bottom margin. Fields are public and set directly or through the static
 * factories, which fix common color and size pairs.
 */
package org.welsalor.base.other;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import org.welsalor.base.R;

/**
 * One text or icon slot of a template list row, as TemplateItemInflater applies it. Zero sizes,
 * colors and paddings keep what the layout has.
 */
public class TemplateItem {
	/**
	 * Opaque ARGB colors used by the text factories.
	 */
	private static final int DEEP_GRAY = 0xFF555555;
	private static final int GRAY = 0xFF999999;
	private static final int GREEN = 0xFF2E9E48;
	private static final int RED = 0xFFE53935;

	public String text;
	public int textColor;
	public float fontSize;
	public boolean singleLine;
	public Drawable icon;
	public int iconRes;
	// Icon size and right margin in dp.
	public int width;
	public int height;
	public int rightMargin;
	public int bkRes;
	public int paddingLeft;
	public int paddingRight;
	public int paddingTop;
	public int paddingBottom;
	public int bottomMargin;

	public TemplateItem(String text) {
		this.text = text;
	}

	public TemplateItem(Drawable icon) {
		// A Drawable icon leaves iconRes at 0 and takes 48 by 48 dp with a 5 dp right margin.
		this(0, 48, 48, 5);
		this.icon = icon;
	}

	public TemplateItem(int iconRes, int width, int height, int rightMargin) {
		this.iconRes = iconRes;
		this.width = width;
		this.height = height;
		this.rightMargin = rightMargin;
	}

	/**
	 * fontSize is stored as given; the factories use 17, 15, 12 and 10 for big, normal, small and
	 * tiny text.
	 */
	private static TemplateItem text(String text, int color, float fontSize) {
		TemplateItem item = new TemplateItem(text);
		item.textColor = color;
		item.fontSize = fontSize;
		return item;
	}

	public static TemplateItem blackBigText(String text) {
		return text(text, Color.BLACK, 17);
	}

	public static TemplateItem blackNormalText(String text) {
		return text(text, Color.BLACK, 15);
	}

	public static TemplateItem deepGrayNormalText(String text) {
		return text(text, DEEP_GRAY, 15);
	}

	public static TemplateItem deepGraySmallText(String text) {
		return text(text, DEEP_GRAY, 12);
	}

	public static TemplateItem graySmallText(String text) {
		return text(text, GRAY, 12);
	}

	public static TemplateItem greenSmallText(String text) {
		return text(text, GREEN, 12);
	}

	public static TemplateItem redSmallText(String text) {
		return text(text, RED, 12);
	}

	/**
	 * White tiny text on a blue box, as a label.
	 */
	public static TemplateItem blueRectTinyText(String text) {
		TemplateItem item = text(text, Color.WHITE, 10);
		// A single line with 4 of padding on each side keeps the label a tight box around its
		// text.
		item.singleLine = true;
		item.bkRes = R.drawable.button_blue_bg_selector;
		item.paddingLeft = 4;
		item.paddingRight = 4;
		return item;
	}
}
