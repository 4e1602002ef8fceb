/*
 * Builds its whole view tree in code: a white vertical layout with a header row on top and a
 * vertical content area below it. The header row holds a gray title that takes the spare width and
 * a row of blue text buttons. Rows are added to the content area one at a time through
 * addContentItem, each inflated from a shared layout and filled by TemplateItemInflater.
 * clearContent empties only that area and leaves the header and its buttons in place.
 */
package org.welsalor.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.welsalor.base.R;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.other.TemplateItemInflater;

/**
 * A titled card: a header line with text buttons on the right, then rows built from a
 * TemplateHandler.
 */
public class HeaderContentView extends LinearLayout {
	private TextView mTitleView;
	private LinearLayout mMenuContainer;
	private LinearLayout mContent;

	public HeaderContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setPadding(dip(12), dip(8), dip(12), dip(8));
		mTitleView = new TextView(context);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mTitleView.setTextColor(Color.GRAY);
		// Width 0 with weight 1 lets the title take all the width the menu buttons leave, which
		// keeps the buttons at the right edge.
		header.addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mMenuContainer = new LinearLayout(context);
		header.addView(mMenuContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContent = new LinearLayout(context);
		mContent.setOrientation(VERTICAL);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	/**
	 * Buttons are appended left to right. Each has 8 dp of left padding only, which spaces it from
	 * the button before it.
	 */
	public void addTextButtonMenu(int textRes, View.OnClickListener listener) {
		TextView tv = new TextView(getContext());
		tv.setText(textRes);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(Color.parseColor("#4a90e2"));
		tv.setPadding(dip(8), 0, 0, 0);
		tv.setOnClickListener(listener);
		mMenuContainer.addView(tv);
	}

	public void addContentSeperator() {
		View sep = new View(getContext());
		sep.setBackgroundColor(0xffc7ced4);
		// The line is 1 px high, not 1 dp, so it stays one pixel thick at any density.
		mContent.addView(sep, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * The row carries the handler's key as its IDENTITY tag, so a context menu can tell which item
	 * it was opened on.
	 */
	public View addContentItem(Object data, TemplateHandler handler, View.OnClickListener listener) {
		View v = createContentItemViewForListView(getContext(), data, handler);
		v.setTag(R.id.IDENTITY, handler.getKey(data));
		v.setOnClickListener(listener);
		mContent.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return v;
	}

	public void clearContent() {
		mContent.removeAllViews();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Static, so it needs only a Context. The layout is inflated without a parent, then filled by
	 * TemplateItemInflater. Its minimum height is the handler's getMinHeight taken as dp,
	 * converted and truncated.
	 */
	public static View createContentItemViewForListView(Context context, Object data, TemplateHandler handler) {
		View v = LayoutInflater.from(context).inflate(R.layout.template_list_item, null);
		TemplateItemInflater.inflate(v, data, handler);
		v.setMinimumHeight((int) (handler.getMinHeight() * context.getResources().getDisplayMetrics().density));
		return v;
	}

	/**
	 * Truncates rather than rounds, unlike ViewUtils.getScaledSize: 5 dp at density 1.5 gives 7
	 * here, not 8.
	 */
	private int dip(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
}
