/*
 * Titled list section: a header row with the handler's title and an Add link, then a separator, a
 * LinearListView filled from the handler's adapter, and an empty message below it. All data work
 * goes through HeaderListHandler: add, edit and delete are requests to it, and the adapter is
 * fetched again on each refresh. An item click goes to the handler first, and if the handler
 * returns false an Edit/Delete menu is shown. The section counts as modified only after
 * notifyUpdate is called.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linearlistview.LinearListView;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.viewbuilder.VC;

public class HeaderListInput extends BaseInput implements
		LinearListView.OnItemClickListener {
	private LinearListView mListView;
	private HeaderListHandler mHeaderListHandler;
	private TextView mAddView;
	private Activity mActivity;
	private LinearLayout mHeaderView;
	/**
	 * Set only by notifyUpdate and never cleared here; a delete from the item menu does not set
	 * it.
	 */
	private boolean mModified;

	public HeaderListInput(Activity activity,
			HeaderListHandler headerListHandler) {
		super(activity);
		mActivity = activity;
		mHeaderListHandler = headerListHandler;
	}
	@Override
	public void onInitFinished() {
		super.onInitFinished();
		// The adapter is first bound after initialisation finishes, not inside initView.
		refresh();
	}
	@Override
	public void initView() {
		createMainView();
		mMainView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView = VB.linearLayout(getContext()).fullWidth(mMainView).addTo(mMainView).gravityCenterVertical().getLinearLayout();
		VC.seperatorViewNoMargin(getContext(), mMainView).bkColorRes(R.color.blue_light);
        // createLabelView builds mLabelView, which the next line styles and moves into the header
        // row.
        createLabelView(mHeaderListHandler.getTitle());
        VB.textView(mLabelView).blackTextColor().padding(6).addTo(mHeaderView).remainWidth();
        mAddView = VB.textView(getContext()).text(R.string.add).colorResource(R.color.blue_deep).smallTextSize().padding(6).wrapContent(mHeaderView).addTo(mHeaderView).clickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mHeaderListHandler.requestAdd();
					}
				}).getTextView();
		mListView = new LinearListView(getContext());
		mListView.setDividerDrawable(new ColorDrawable(Color.LTGRAY));
		mListView.setShowDividers(LinearListView.SHOW_DIVIDER_MIDDLE);
		mListView.setDividerThickness(1);
		mListView.setOnItemClickListener(this);
		mListView.setOrientation(LinearLayout.VERTICAL);
		mMainView.addView(mListView, new LinearLayout.LayoutParams(-1, -2));
		mListView.setPadding(dip2pix(2), 0, dip2pix(2), 0);
		// The empty-message view is added to mMainView after the list, so it sits below it, and is
		// then handed to the list as its empty view.
		TextView emptyView = VB.textView(getContext()).darkGrayTextColor().centerText().smallTextSize().text(mHeaderListHandler.getListEmptyMsg())
				.addTo(mMainView).fullWidth(mMainView).padding(8).getTextView();
		mListView.setEmptyView(emptyView);
		addMainView();
		VB.view(mMainView).paddingHorizontal(0).paddingVertical(6);
	}

	private void refresh() {
		// Calls getAdapter again each time instead of notifying the old adapter; the default
		// handler returns null here.
		mListView.setAdapter(mHeaderListHandler.getAdapter());
	}

	public void notifyUpdate() {
		refresh();
		mModified = true;
	}

	public void onItemClick(final LinearListView parent, final View view,
			final int position, final long id) {
		// A true return means the handler dealt with the click, and no menu is shown.
		if (!mHeaderListHandler.onItemClick(parent, view, position, id)) {
			final String[] menus = new String[] {
					getContext().getString(R.string.edit),
					getContext().getString(R.string.delete) };
			ActivityHelper.me().showItemsDialog(mActivity, R.string.menu, menus,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Index 0 is Edit and 1 is Delete, matching the order of the menus
							// array.
							if (which == 0) {
								mHeaderListHandler.requestEdit(parent,
										position);
							} else {
								mHeaderListHandler.requestDelete(parent,
										position);
								// Only delete refreshes here; after an edit the caller has to call
								// notifyUpdate for the list to be redrawn.
								refresh();
							}
						}
					});
		}
	}

	@Override
	protected boolean isModified() {
		return mModified;
	}

	@Override
	public void onValueSet() {

	}

	@Override
	protected int getValueType() {
		return 0;
	}

    public interface HeaderListHandler {
		void requestAdd();

		void requestEdit(LinearListView parent, int position);

		void requestDelete(LinearListView parent, int position);

		boolean onItemClick(LinearListView parent, View view, int position,
				long id);

		BaseAdapter getAdapter();

		String getListEmptyMsg();

		String getTitle();
	}

	/**
	 * Defaults: add does nothing, item clicks fall through to the Edit/Delete menu, and adapter,
	 * empty message and title are null. requestEdit and requestDelete stay abstract.
	 */
	public static abstract class AbstractHeaderListHandler implements
			HeaderListHandler {

		@Override
		public void requestAdd() {
		}

		@Override
		public boolean onItemClick(LinearListView parent, View view,
				int position, long id) {
			return false;
		}

		@Override
		public BaseAdapter getAdapter() {
			return null;
		}

		@Override
		public String getListEmptyMsg() {
			return null;
		}

		@Override
		public String getTitle() {
			return null;
		}
	}
}
