/*
 * Wraps a TextView in a fluent builder: each setter changes the wrapped view through getTextView()
 * and returns the same builder, so calls chain. The reset path in the two-argument constructor
 * applies single-line, black and end-ellipsis defaults. Two setters tie visibility to content and
 * hide the view when there is nothing to show. Size presets pass fixed numbers to setViewTextSize,
 * and color presets go through colorValue or colorResource.
 */
package org.welsalor.base.viewbuilder;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.welsalor.base.R;
import org.welsalor.base.util.Utils;

public class TextViewBuilder extends BaseViewBuilder {
	public TextViewBuilder(TextView textView) {
		// Passes false, so a builder made this way leaves the view's current line, color and
		// ellipsis settings alone; VB.textView(Context) also takes this path.
		this(textView, false);
	}
	
	public TextViewBuilder(TextView textView, boolean isResetOld) {
		super(textView, isResetOld);
		if (isResetOld) {
			singleline().blackTextColor().ellipsizeEnd();
		}
	}
	
	@Override
	protected Class getViewClass() {
		return TextView.class;
	}
	
	public TextViewBuilder text(int text) {
		getTextView().setText(text);
		return this;
	}
	
	public TextViewBuilder ellipsizeEnd() {
		getTextView().setEllipsize(TruncateAt.END);
		return this;
	}
	
	public TextViewBuilder noEllipsize() {
		// A null ellipsize mode removes any truncation set earlier, such as the END mode from the
		// reset defaults.
		getTextView().setEllipsize(null);
		return this;
	}
	
	public TextViewBuilder singleline() {
		getTextView().setSingleLine();
		return this;
	}
	
	public TextViewBuilder multiline() {
		getTextView().setSingleLine(false);
		return this;
	}

	public TextViewBuilder maxLines(int max) {
		getTextView().setMaxLines(max);
		return this;
	}
	
	public TextViewBuilder centerText() {
		getTextView().setGravity(Gravity.CENTER);
		return this;
	}
	
	
	public String getText() {
		// Returns an empty string rather than null when the view holds no text.
		return getTextView().getText() != null ? getTextView().getText().toString() : "";
	}
	
	public TextViewBuilder leftText() {
		getTextView().setGravity(Gravity.LEFT | Gravity.TOP);
		return this;
	}
	
	public TextViewBuilder rightCenterText() {
		getTextView().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		return this;
	}
	
	public TextViewBuilder leftCenterText() {
		getTextView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return this;
	}
	
	public TextViewBuilder bold() {
		getTextView().setTypeface(Typeface.DEFAULT_BOLD);
		return this;
	}
	public TextViewBuilder hint(int hint) {
        getTextView().setHint(hint);
        return this;
    }
    public TextViewBuilder hint(String hint) {
        getTextView().setHint(hint);
        return this;
    }

	public TextViewBuilder text(CharSequence text) {
		getTextView().setText(text);
		return this;
	}
	
	/**
	 * Leaves the existing text in place when text is null or when Utils.isTextEmpty reports its
	 * string empty, so a missing value does not overwrite what is already shown.
	 */
	public TextViewBuilder textIsNotEmpty(CharSequence text) {
		if (text != null && !Utils.isTextEmpty(text.toString()))
			getTextView().setText(text);
		return this;
	}

	public TextViewBuilder text(String text) {
		getTextView().setText(text);
		return this;
	}

	public TextViewBuilder icon(String textIcon) {
		// Creates the Typeface from the iconfont.ttf asset on every call, then sets textIcon as
		// the text drawn in that font.
		Typeface font = Typeface.createFromAsset(getTextView().getContext().getAssets(), "iconfont.ttf");
		getTextView().setTypeface(font);
		getTextView().setText(textIcon);
		return this;
	}

	/**
	 * Adds strike-through to the existing paint flags, so other flags set earlier are kept.
	 */
	public TextViewBuilder deleteLine() {
		getTextView().getPaint().setFlags(getTextView().getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return this;
	}

    public TextViewBuilder textAndVisibility(String text) {
        getTextView().setText(text);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the view with GONE and
        // frees its layout space; any other text makes it VISIBLE.
        getTextView().setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public TextViewBuilder textNumberAndVisibility(int count) {
        getTextView().setText(String.valueOf(count));
        // Only zero hides the view: a count of 0 gives GONE, while 3 or -1 stays visible and shows
        // "3" or "-1".
        getTextView().setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

	public TextViewBuilder textSize(int size) {
		// Passes the size unchanged to setViewTextSize with the view's own Context; the presets
		// below call it the same way.
		setViewTextSize(getTextView().getContext(), getTextView(), size);
		return this;
	}
	public TextViewBuilder buttonTextSize() {
        // buttonTextSize and titleTextSize both pass 15, and normalTextSize and subTitleTextSize
        // both pass 14, so changing one preset does not change its twin.
        setViewTextSize(getTextView().getContext(), getTextView(), 15);
        return this;
    }
	
	public TextViewBuilder listViewTitleTextSize() {
        setViewTextSize(getTextView().getContext(), getTextView(), 16);
        return this;
    }
	public TextViewBuilder titleTextSize() {
		setViewTextSize(getTextView().getContext(), getTextView(), 15);
		return this;
	}
	
	public TextViewBuilder normalTextSize() {
		setViewTextSize(getTextView().getContext(), getTextView(), 14);
		return this;
	}
	
	public TextViewBuilder smallTextSize() {
		setViewTextSize(getTextView().getContext(), getTextView(), 12);
		return this;
	}
	
	public TextViewBuilder subTitleTextSize() {
		setViewTextSize(getTextView().getContext(), getTextView(), 14);
		return this;
	}
	
	public TextViewBuilder colorValue(int color) {
		// Takes a packed ARGB int such as Color.WHITE, not a resource id; ids go through
		// colorResource.
		getTextView().setTextColor(color);
		return this;
	}
	public TextViewBuilder whiteTextColor() {
	    return colorValue(Color.WHITE);
	}
	public TextViewBuilder blackTextColor() {
		return colorValue(Color.BLACK);
	}

	public TextViewBuilder blueTextColor() {
	    return colorResource(R.color.blue_deep);
	}
	public TextViewBuilder disabledBlueTextColor() {
	    return colorResource(R.color.tab_indicator_pressed);
	}
	public TextViewBuilder darkGrayTextColor() {
	    return colorValue(Color.DKGRAY);
	}
	
	public TextViewBuilder colorResource(int color) {
		// Resolves the resource id to an ARGB value through the view's Resources before setting
		// it, which is how R.color.blue_deep and similar ids are applied.
		getTextView().setTextColor(getTextView().getResources().getColor(color));
		return this;
	}

}
