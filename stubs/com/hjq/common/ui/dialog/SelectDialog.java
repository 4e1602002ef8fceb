// Stand-in for AndroidProject's SelectDialog (com.hjq.common.ui.dialog): a CommonDialog with a single- or multi-choice list.
package com.hjq.common.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

import java.util.HashMap;
import java.util.TreeSet;

import org.welsalor.base.R;

public final class SelectDialog {

	@SuppressWarnings({"rawtypes", "unchecked"})
	public static final class Builder extends CommonDialog.Builder<Builder> implements AdapterView.OnItemClickListener {

		private final ListView mListView;
		private final TextView mCustomButton;
		private final TreeSet<Integer> mSelected = new TreeSet<>();
		private String[] mItems = new String[0];
		private boolean mSingle;
		private OnListener mListener;

		public Builder(Context context) {
			super(context);
			mListView = new ListView(context);
			mListView.setOnItemClickListener(this);
			setCustomView(mListView);
			mCustomButton = createButton(View.NO_ID);
			setOnClickListener(mCustomButton);
		}

		public Builder setList(String... items) {
			mItems = items;
			return this;
		}

		public Builder setSingleSelect() {
			mSingle = true;
			return this;
		}

		public Builder setSelect(int... positions) {
			for (int position : positions) {
				if (mSingle) {
					mSelected.clear();
				}
				mSelected.add(position);
			}
			return this;
		}

		public Builder setCustomButton(String text) {
			return setButton(mCustomButton, text);
		}

		public Builder setListener(OnListener<?> listener) {
			mListener = listener;
			return this;
		}

		@Override
		public BaseDialog create() {
			mListView.setAdapter(new ArrayAdapter<String>(getContext(), mSingle ? android.R.layout.simple_list_item_single_choice
					: android.R.layout.simple_list_item_multiple_choice, mItems) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
					view.setChecked(mSelected.contains(position));
					view.jumpDrawablesToCurrentState();
					return view;
				}
			});
			return super.create();
		}

		private HashMap<Integer, Object> getSelection() {
			HashMap<Integer, Object> data = new HashMap<>();
			for (Integer position : mSelected) {
				data.put(position, mItems[position]);
			}
			return data;
		}

		/**
		 * Without a confirm button a single-choice tap is the answer at once; otherwise taps only
		 * tick items until confirm.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mSingle) {
				mSelected.clear();
				mSelected.add(position);
			} else if (!mSelected.remove(position)) {
				mSelected.add(position);
			}
			((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
			if (mSingle && getConfirmView().getVisibility() != View.VISIBLE) {
				confirm();
			}
		}

		private void confirm() {
			// A single choice needs a ticked item; a multi choice may report an empty selection.
			if (mSingle && mSelected.isEmpty()) {
				return;
			}
			autoDismiss();
			if (mListener != null) {
				HashMap<Integer, Object> data = getSelection();
				mListener.onSelected(getDialog(), data);
				mListener.onConfirm(getDialog(), data);
			}
		}

		@Override
		public void onClick(View v) {
			if (v == mCustomButton) {
				autoDismiss();
				if (mListener != null) {
					mListener.onClickCustomButton(getDialog());
				}
			} else if (v.getId() == R.id.tv_ui_confirm) {
				confirm();
			} else if (v.getId() == R.id.tv_ui_cancel) {
				autoDismiss();
				if (mListener != null) {
					mListener.onCancel(getDialog(), getSelection());
				}
			} else if (v.getId() == R.id.tv_ui_neutral) {
				autoDismiss();
				if (mListener != null) {
					mListener.onNeutral(getDialog());
				}
			}
		}
	}

	/**
	 * The dialog calls only the two-argument onConfirm/onCancel; by default they hand on to the
	 * one-argument forms.
	 */
	public interface OnListener<T> {

		void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

		default void onConfirm(BaseDialog dialog) {
		}

		default void onConfirm(BaseDialog dialog, HashMap<Integer, T> data) {
			onConfirm(dialog);
		}

		default void onCancel(BaseDialog dialog) {
		}

		default void onCancel(BaseDialog dialog, HashMap<Integer, T> data) {
			onCancel(dialog);
		}

		default void onNeutral(BaseDialog dialog) {
		}

		default void onClickCustomButton(BaseDialog dialog) {
		}
	}
}
