/*
 * Cursor-backed single-select input that maps the chosen row id to a type through
 * TypeDataProvider. When type 999 is chosen, a linked EditInput is shown and its keyboard raised;
 * any other type hides it. setEditInput hides the linked input straight away, so it stays hidden
 * until that type is chosen.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

public class TypeInput extends CursorSingleSelectInput {
	private TypeDataProvider mTypeProvider;
	private EditInput mEditInput;

	public TypeInput(Context context, int labelId, Cursor cursor, int nameColumn, int displayNameColumn, TypeDataProvider typeProvider) {
		super(context, labelId, cursor, nameColumn, displayNameColumn);
		mTypeProvider = typeProvider;
	}

	@Override
	public void onSelected(int position, long id, String value) {
		super.onSelected(position, id, value);
		// Runs onValueSet again after the selection is stored, so the edit input's visibility
		// follows the new choice.
		onValueSet();
	}

	public void setEditInput(EditInput editInput) {
		mEditInput = editInput;
		mEditInput.hide();
	}

	public int getType() {
		return mTypeProvider.getType(mNewValueLong);
	}

	@Override
	public void onValueSet() {
		super.onValueSet();
		// With no edit input linked, only the base class's update happens.
		if (mEditInput != null) {
			int type = getType();
			// type 999 lets the user type a custom value
			mEditInput.setVisibility(type == 999 ? View.VISIBLE : View.GONE);
			if (type == 999) {
				mEditInput.showIME();
			}
		}
	}

	@Override
	protected int getValueType() {
		return 4;
	}

	public interface TypeDataProvider {
		int getType(long id);
	}
}
