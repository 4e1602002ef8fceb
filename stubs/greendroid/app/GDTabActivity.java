// Stand-in for GreenDroid's GDTabActivity (on android.app.TabActivity): the action bar above the tab host of createLayout().
package greendroid.app;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

public class GDTabActivity extends TabActivity {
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
	 * The layout holding the TabHost @android:id/tabhost, shown under the action bar.
	 */
	public int createLayout() {
		// Returns 0 here, so the frame holds no TabHost until a subclass overrides this;
		// GreenDroid's GDTabActivity returns its own layout that holds one.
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

	@Override
	public TabHost getTabHost() {
		ensureLayout();
		return super.getTabHost();
	}

	public void addTab(String tag, int labelResId, Intent intent) {
		addTab(tag, getText(labelResId), intent);
	}

	public void addTab(String tag, CharSequence label, Intent intent) {
		TabHost host = getTabHost();
		host.addTab(host.newTabSpec(tag).setIndicator(label).setContent(intent));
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
