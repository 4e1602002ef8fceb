/*
 * Builder for EditText views; a null argument is replaced by a new EditText, and setIsNumber
 * limits input to decimal numbers.
 */
package org.welsalor.base.viewbuilder;

import android.text.InputType;
import android.widget.EditText;

public class EditTextViewBuilder extends TextViewBuilder {
	public EditTextViewBuilder(EditText editText) {
		super(editText);
	}
	
	@Override
	protected Class getViewClass() {
		return EditText.class;
	}

	public EditTextViewBuilder setIsNumber() {
		getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		return this;
	}
}
