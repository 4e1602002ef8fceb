/*
 * Turns the field's image into a menu button that opens a list dialog of IdNameInfo names. Picking
 * a name writes it into the field, records its id and reports a value change. The caller's list is
 * kept by reference and is read both when the dialog is built and when an item is chosen.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.other.IdNameInfo;

public class EditWithOptionsInput extends EditWithImageInput {
	private final List<IdNameInfo> mList;
	private final int mTitle;
	/**
	 * Set only when an option is picked in the dialog, so it stays 0 until then.
	 */
	private long mSelectedId;

	public EditWithOptionsInput(Context context, String label, int title,
			List<IdNameInfo> list) {
		super(context, label);
		mTitle = title;
		mList = list;
	}

    @Override
	protected int getImageResource() {
		return R.drawable.ic_ab_menu_normal;
	}

	@Override
	protected final void onImageClicked() {
		notifyStartInput();
		showOptions();
	}

	@Override
	protected int getImageHeight() {
		return dip2pix(52);
	}

	@Override
	protected int getImageWidth() {
		return dip2pix(42);
	}

	protected void showOptions() {
		final String[] items = new String[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			items[i] = mList.get(i).name;
		}
		ActivityHelper.me().showItemsDialog(getContext(), mTitle, items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes both items and mList, so the list must not change size
						// while the dialog is open.
						setText(items[which]);
						mSelectedId = mList.get(which).id;
						notifyValueChange();
					}
				});
	}

	public long getSelectedOptionId() {
		return mSelectedId;
	}
}
