/*
 * Text input field whose side image opens a list of preset security questions; picking one fills
 * the field, and typing stays possible.
 */
package org.welsalor.base.other;

import android.content.Context;
import android.content.DialogInterface;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.input.EditWithImageInput;

/**
 * Security question field: typed freely, or picked from the preset questions behind its image.
 */
public class QuestionInput extends EditWithImageInput {
	/**
	 * Resolved to text only when the picker opens, so the questions follow the current locale.
	 */
	private static final int[] QUESTIONS = { R.string.question_1, R.string.question_2, R.string.question_3,
			R.string.question_4, R.string.question_5 };
	/**
	 * Kept so the picker dialog can use the field's own label as its title.
	 */
	private final int mLabelRes;

	public QuestionInput(Context context, int labelRes, boolean mustFill) {
		super(context, labelRes);
		mLabelRes = labelRes;
		setMustFill(mustFill);
	}

	@Override
	protected int getImageResource() {
		return R.drawable.ic_ab_menu_normal;
	}

	@Override
	protected void onImageClicked() {
		// Called before the dialog opens, so listeners hear that input has started.
		notifyStartInput();
		final String[] items = new String[QUESTIONS.length];
		for (int i = 0; i < QUESTIONS.length; i++) {
			items[i] = getContext().getString(QUESTIONS[i]);
		}
		ActivityHelper.me().showItemsDialog(getContext(), mLabelRes, items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes items in QUESTIONS order. The picked text replaces anything typed,
				// and notifyValueChange reports it.
				setText(items[which]);
				notifyValueChange();
			}
		});
	}
}
