// Stand-in for AndroidProject's MenuDialog (com.hjq.common.ui.dialog): a CommonDialog listing items to pick one.
package com.hjq.common.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hjq.base.BaseDialog;

import java.util.List;

import org.welsalor.base.R;

public final class MenuDialog {

	@SuppressWarnings({"rawtypes", "unchecked"})
	public static final class Builder extends CommonDialog.Builder<Builder> implements AdapterView.OnItemClickListener {

		private final ListView mListView;
		private OnListener mListener;

		public Builder(Context context) {
			super(context);
			mListView = new ListView(context);
			mListView.setOnItemClickListener(this);
			setCustomView(mListView);
		}

		public Builder setList(List data) {
			mListView.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, data));
			return this;
		}

		public Builder setListener(OnListener<?> listener) {
			mListener = listener;
			return this;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			autoDismiss();
			if (mListener != null) {
				mListener.onSelected(getDialog(), position, parent.getItemAtPosition(position));
			}
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_ui_cancel) {
				autoDismiss();
				if (mListener != null) {
					mListener.onCancel(getDialog());
				}
			}
		}
	}

	public interface OnListener<T> {

		void onSelected(BaseDialog dialog, int position, T data);

		default void onCancel(BaseDialog dialog) {
		}
	}
}
