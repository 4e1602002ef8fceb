/*
 * Keeps a TextView's text on one width by shrinking its size. init records the largest size in sp,
 * taken from the view's text size (or 22 if that is 14 sp or less), and a floor of 14 sp. Whenever
 * the text or the width changes, refitText estimates the text width, counting each Chinese
 * character as one em and any other character as half an em. It then lowers the size 1 sp at a
 * time until the text fits or the floor is reached, and applies the result with setTextSize.
 */
package org.welsalor.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import org.welsalor.base.util.DisplayUtil;
import org.welsalor.base.util.HzToPy;

public class CustomTextView extends TextView {

	/**
	 * Floor and fallback ceiling in sp, shared by every instance.
	 */
	private static float DEFAULT_MIN_TEXT_SIZE = 14;
	private static float DEFAULT_MAX_TEXT_SIZE = 22;
	/**
	 * Cached once from the first instance's resources and then shared by every instance.
	 */
	private static DisplayMetrics sDisplayMetrics; 
	
	private Paint mTestPaint;
	private float mMinTextSize;
	private float mMaxTextSize;
	private boolean mResized;
	
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
        mTestPaint = new Paint();
        mTestPaint.set(this.getPaint());

        if (sDisplayMetrics == null) {
        	sDisplayMetrics = getContext().getResources().getDisplayMetrics();
        }
        // The text size set from XML arrives in pixels and is converted to sp so it can be
        // compared with the sp limits.
        mMaxTextSize = DisplayUtil.px2sp(this.getTextSize(), sDisplayMetrics.scaledDensity);
        // A starting size at or below the floor would leave no room to shrink, so the 22 sp
        // fallback is used instead.
        if (mMaxTextSize <= DEFAULT_MIN_TEXT_SIZE) {
        	mMaxTextSize = DEFAULT_MAX_TEXT_SIZE;
        }
        mMinTextSize = DEFAULT_MIN_TEXT_SIZE;
	}
	
	/**
	 * Estimate in sp without measuring glyphs: for "ab中" at size 20 it gives 10 + 10 + 20 = 40.
	 */
	private float calcTextWidth(String text, float size) {
		float width = 0;
		for (int i = 0; i < text.length(); i ++) {
			char c = text.charAt(i);
			if (HzToPy.isHzChar(c)) {
				width += size;
			} else {
				width += size / 2;
			}
		}
		return width;
	}
	
	private void refitText(String text, int textWidth) {
		// Width is 0 before layout, including when text is set during construction before init has
		// run, so nothing is fitted until onSizeChanged supplies a real width.
		if (textWidth <= 0 || mResized) {
			return;
		}
		int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
		float trySize = mMaxTextSize;
		mTestPaint.setTextSize(trySize);
		int tw = DisplayUtil.sp2px(calcTextWidth(text, trySize), sDisplayMetrics.scaledDensity);
        // For a 22 sp start, the sizes tried are 21, 20 and so on, and the loop stops at the first
        // one whose estimate fits.
        while ((trySize > mMinTextSize) && (tw > availableWidth)) {
        	trySize -= 1;
        	// On reaching the floor the loop stops without measuring again, so 14 sp is applied
        	// even if the text is still too wide.
        	if (trySize <= mMinTextSize) {
        		trySize = mMinTextSize;
        		break;
        	}
            mTestPaint.setTextSize(trySize);
            tw = DisplayUtil.sp2px(calcTextWidth(text, trySize), sDisplayMetrics.scaledDensity);
        }
        // TextView.setTextSize(float) takes sp, matching the units of trySize.
        setTextSize(trySize);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
	    super.onTextChanged(text, start, before, after);
	    refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    // Height-only changes cannot affect the fit, so only a new width triggers a refit.
	    if (w != oldw) {
	        refitText(this.getText().toString(), w);
	    }
	}
}
