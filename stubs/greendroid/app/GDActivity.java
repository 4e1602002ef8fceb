// Stand-in for GreenDroid's GDActivity (on an androidx FragmentActivity): a screen with the action bar above its content.
package greendroid.app;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

public class GDActivity extends FragmentActivity {
	private ActionBarLayout mLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		ensureLayout();
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * The layout inside the action bar frame; 0 leaves the content empty until
	 * setActionBarContentView.
	 */
	public int createLayout() {
		// GreenDroid's createLayout returns one of its own content layouts, chosen by the action
		// bar type, not 0.
		return 0;
	}

	protected void ensureLayout() {
		if (mLayout != null) {
			return;
		}
		mLayout = new ActionBarLayout(this, new ActionBar.OnActionBarListener() {
			@Override
			public void onActionBarItemClicked(int position) {
				onHandleActionBarItemClick(mLayout.mActionBar.getItem(position), position);
			}
		});
		mLayout.mActionBar.setTitle(getTitle());
		mLayout.setContent(createLayout());
		setContentView(mLayout);
	}

	public void setActionBarContentView(int layoutResId) {
		ensureLayout();
		mLayout.setContent(layoutResId);
		onContentChanged();
	}

	public void setActionBarContentView(View view) {
		ensureLayout();
		mLayout.setContent(view);
		onContentChanged();
	}

	public ActionBar getGDActionBar() {
		ensureLayout();
		return mLayout.mActionBar;
	}

	public ActionBarItem addActionBarItem(ActionBarItem item) {
		getGDActionBar().addItem(item);
		return item;
	}

	public ActionBarItem addActionBarItem(ActionBarItem.Type type) {
		return addActionBarItem(getGDActionBar().newActionBarItem(type));
	}

	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		return false;
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (mLayout != null) {
			mLayout.mActionBar.setTitle(title);
		}
	}
}
