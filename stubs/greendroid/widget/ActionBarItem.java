// Stand-in for GreenDroid's ActionBarItem: one button of the action bar; its view is made on first use.
package greendroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

public abstract class ActionBarItem {
	public enum Type {
		/**
		 * Only four types; GreenDroid's Type enum has many more, such as GoHome, Share and
		 * Settings.
		 */
		Add, Edit, Search, Trashcan
	}

	protected Context mContext;
	protected ActionBar mActionBar;
	private CharSequence mContentDescription;
	private Drawable mDrawable;
	private View mItemView;

	void setActionBar(ActionBar actionBar) {
		mActionBar = actionBar;
		mContext = actionBar.getContext();
	}

	public ActionBarItem setContentDescription(int resId) {
		return setContentDescription(mContext.getString(resId));
	}

	public ActionBarItem setContentDescription(CharSequence contentDescription) {
		mContentDescription = contentDescription;
		if (mItemView != null) {
			prepareItemView();
		}
		return this;
	}

	public CharSequence getContentDescription() {
		return mContentDescription;
	}

	public ActionBarItem setDrawable(int resId) {
		mDrawable = mContext.getDrawable(resId);
		return this;
	}

	public Drawable getDrawable() {
		return mDrawable;
	}

	public View getItemView() {
		if (mItemView == null) {
			mItemView = createItemView();
			prepareItemView();
		}
		return mItemView;
	}

	protected abstract View createItemView();

	protected void prepareItemView() {
		mItemView.setContentDescription(mContentDescription);
	}

	static ActionBarItem createWithType(ActionBar actionBar, Type type) {
		ActionBarItem item = new NormalActionBarItem();
		item.setActionBar(actionBar);
		int icon;
		switch (type) {
		case Add:
			icon = android.R.drawable.ic_menu_add;
			break;
		case Edit:
			icon = android.R.drawable.ic_menu_edit;
			break;
		case Search:
			icon = android.R.drawable.ic_menu_search;
			break;
		default:
			icon = android.R.drawable.ic_menu_delete;
			break;
		}
		// Uses Android system icons and the constant's name, e.g. "Add", as description, where
		// GreenDroid uses its own drawables and strings.
		return item.setDrawable(icon).setContentDescription(type.name());
	}

	static class NormalActionBarItem extends ActionBarItem {
		@Override
		protected View createItemView() {
			ImageButton button = new ImageButton(mContext);
			button.setImageDrawable(getDrawable());
			button.setBackgroundColor(Color.TRANSPARENT);
			return button;
		}
	}
}
