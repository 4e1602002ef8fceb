// Stand-in for AndroidProject's com.hjq.widget.view.RegexEditText: callers use it as a plain EditText.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * No typed text is filtered here, unlike the library's RegexEditText, which rejects input that
 * fails its set regex.
 */
public class RegexEditText extends EditText {

	public RegexEditText(Context context) {
		super(context);
	}

	public RegexEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
