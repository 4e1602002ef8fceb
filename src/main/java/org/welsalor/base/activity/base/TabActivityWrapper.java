/*
 * Builds and manages a strip of tabs on the TabHost that the activity handler supplies, making one
 * indicator view per tab through TabIndicatorBuilder and recoloring the indicators whenever the
 * selection changes. initTab tears down and rebuilds every tab, with one tab per category row when
 * categories are enabled, restores the saved selection for the tab group, installs a tab-change
 * listener and sizes the tab widths. Broadcast receivers registered in onCreate either rebuild the
 * tabs or refresh badge counts, and fling gestures step through the tabs with wrap-around.
 * Subclasses steer appearance through the getTI* hooks keyed on getTIType, and switch features on
 * or off through the enable* hooks.
 */
package org.welsalor.base.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.event.CloseSlidingMenuEvent;
import org.welsalor.base.event.HideTabEvent;
import org.welsalor.base.event.ShowTabEvent;
import org.welsalor.base.event.TabUpdatedEvent;
import org.welsalor.base.other.AnimatedTabHostListener;
import org.welsalor.base.util.Utils;
import org.welsalor.base.view.BadgeView;
import org.welsalor.base.viewbuilder.VB;

/**
 * Subclasses must supply getTabGroup. mTabIndicatorBuilderList is kept parallel to the TabWidget
 * children, so a tab position doubles as a builder index.
 */
abstract public class TabActivityWrapper extends ActivityWrapper implements TabHost.OnTabChangeListener {
	private CategoryUpdateReciver mCategoryUpdateReciver;
	public TabHost mTabHost;
	public int currentTabIndex;
	private CountUpdateReciver mCountUpdateReciver;
	protected AnimatedTabHostListener mTabChangedListener;
	/**
	 * Counts the category tabs added so far and serves as the key for mTabIndexToIdMap; initTab
	 * resets it to 0 before rebuilding.
	 */
	protected int mCurrentTabIndexFeed;
	/**
	 * Set when a category broadcast asks for a deferred rebuild; onResume performs the rebuild and
	 * clears the flag.
	 */
	public boolean mUpdateTab;
	/**
	 * Only tabs created from category rows in createAllTabs get an entry, keyed by their position
	 * in the order they were added.
	 */
	protected Map<Integer, Long> mTabIndexToIdMap = new LinkedHashMap<Integer, Long>(); // tab->category id

	/**
	 * getTIType returns one of these values, and addTab uses it to choose the indicator styling:
	 * background colors, background drawables, separators, icon images or icon-font codes. Value 5
	 * combines background colors with a single separator.
	 */
	public final static int TI_BK_COLOR = 1;
	public final static int TI_BK_RESOURCE = 2;
	public final static int TI_SEPERATOR = 3;
	public final static int TI_ICON = 4;
	public final static int TI_BK_COLOR_SEPERATOR = 5;
	public final static int TI_ICON_CODE = 6;

	public TabActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	protected int getNavigationBarColor() {
		return getTIType() == TI_ICON_CODE ? Color.WHITE : getResources().getColor(R.color.action_bar_backgroud_color);
	}

	/**
	 * Plain holder passed to addTab(TabParams). icon and selectedIcon are only read for TI_ICON,
	 * and iconCode only for TI_ICON_CODE.
	 */
	public static class TabParams {
		public String tag;
		public Intent intent;
		public String title, subTitle;
		public Integer icon;
		public Integer selectedIcon;
		public String iconCode;
	}

	/**
	 * Registered only for the entry point when enableTabUpdate is true. "_force_" defaults to
	 * true, so a broadcast without that extra rebuilds the tabs at once; false defers the rebuild
	 * to the next onResume. TabUpdatedEvent is posted in both cases.
	 */
	class CategoryUpdateReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context content, Intent intent) {
			if (intent.getBooleanExtra("_force_", true)) {
				initTab();
				updateAllCount();
			} else {
				mUpdateTab = true;
			}
			ActivityHelper.me().postEvent(new TabUpdatedEvent());
		}
	}

	/**
	 * Holds the styling for one tab. The setters chain, and addToTab then inflates the view, fills
	 * it in initView, adds it to the host and attaches the badge in afterTabAdd. makeViewSelected
	 * later switches the view between its normal and selected values.
	 */
	public class TabIndicatorBuilder {
		public Integer icon;
		public Integer bkColor;
		public String title; 
		public String subtitle; 
		public Integer textColor; 
		private Integer height;
				public Integer selectedTextColor; 
				public Integer selectedIcon;
		public int index;
		private boolean selected;
		public boolean showSep;
		public boolean showSep2;
		private BadgeView badgeView; 
		private boolean showCount; 
		private int subtitleTextSize;
		private int titleTextSize;
		public String iconCode;
		public Integer selectedBkColor;
		public Integer bkRes;
		public Integer selectedBkRes;

		public TabIndicatorBuilder() {
		}

		public void addToTab(String tag, Intent intent) {
			// The TabWidget is passed only to supply layout params; attachToRoot is false because
			// the TabHost attaches the view itself as the indicator.
			View tabview = getLayoutInflater().inflate(createLayout(), mTabHost.getTabWidget(), false);
			initView(tabview);
			mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent));

			afterTabAdd(tabview);
		}

		public void showSubtitle(View tabview, String subtitle) {
			// The subtitle is stored so that a later makeViewSelected recolors it, and the color
			// chosen matches the current selection state.
			setSubtitle(subtitle);
			VB.textView(tabview, R.id.subtitle).colorValue((selected ? selectedTextColor : textColor)).text(subtitle).visible();
		}
		
		/**
		 * Does nothing when showCount was false, because no badge exists then. A count of 3 shows
		 * "3", while 0 or a negative count hides the badge.
		 */
		public void updateCount(int count) {
			if (badgeView != null) {
				if (count > 0) {
					badgeView.setText(String.valueOf(count));
					badgeView.show();
				} else {
					badgeView.hide();
				}
			}
		}
		
		/**
		 * Each normal/selected pair is applied only when both values are set, so styles a tab type
		 * never configures leave the view untouched. The main separator is visible only on the
		 * selected tab, and the second separator is shown whenever showSep2 is set.
		 */
		public void makeViewSelected(View tabview, boolean selected) {
			this.selected = selected;
			if (title != null) {
				VB.textView(tabview, R.id.title).colorValue((selected ? selectedTextColor : textColor));
				if (badgeView != null) {
					badgeView.setTextColor(selected ? selectedTextColor : textColor);
				}
			}
			if (subtitle != null) {
				VB.textView(tabview, R.id.subtitle).colorValue((selected ? selectedTextColor : textColor));
			}
			
			if (icon != null && selectedIcon != null) {
				VB.imageView(tabview, R.id.icon).image(selected ? selectedIcon : icon).visible();
			}

			if (selectedBkColor != null && bkColor != null) {
				tabview.setBackgroundColor(selected ? selectedBkColor : bkColor);
			}

			if (selectedBkRes != null && bkRes != null) {
				VB.view(tabview).bkResource(selected ? selectedBkRes : bkRes);
			}
			
			if (showSep) {
				if (showSep2) {
					tabview.findViewById(R.id.seperator2).setVisibility(View.VISIBLE);
				}
				tabview.findViewById(R.id.seperator).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
				tabview.findViewById(R.id.seperator).setBackgroundColor(getSeperatorBkColor());
			}
			
			if (iconCode != null) {
				// The icon-font color comes from the activity's getTI* hooks rather than from this
				// builder's textColor fields.
				VB.textView(tabview, R.id.iconFont).colorValue(selected ? getTISelectedTextColor() : getTINormalTextColor());
			}
		}
		
		protected int createLayout() {
			return R.layout.tab_item;
		}
		
		/**
		 * Runs after the tab is added so that the badge can target a title view that is already in
		 * the hierarchy.
		 */
		protected void afterTabAdd(View tabview) {
			if (showCount) {
				badgeView = new BadgeView(getApplicationContext(), tabview.findViewById(R.id.title), true);
				badgeView.setBadgeBackgroundColor(Color.TRANSPARENT);
				VB.textView(badgeView).textSize(9);
			}
		}

		/**
		 * Text sizes come from the setters, and an int size that was never set stays 0. The height
		 * is applied unconditionally, and addTab always sets it.
		 */
		protected void initView(View tabview) {
			if (title != null) {
				VB.textView(tabview, R.id.title).text(title).textSize(titleTextSize).visible();
			}
			
			if (subtitle != null) {
				VB.textView(tabview, R.id.subtitle).textSize(subtitleTextSize).text(subtitle).visible();
			} else {
				VB.textView(tabview, R.id.title);
			}

			if (iconCode != null) {
				VB.textView(tabview, R.id.iconFont).icon(iconCode).textSize(28).visible();
			}
			VB.view(tabview).height(height);
		}

		public TabIndicatorBuilder setShowCount(boolean showCount) {
			this.showCount = showCount;
			return this;
		}
		
		public TabIndicatorBuilder setIcon(Integer icon) {
			this.icon = icon;
			return this;
		}
		
		public TabIndicatorBuilder setIconCode(String iconCode) {
			this.iconCode = iconCode;
			return this;
		}
		
		public TabIndicatorBuilder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		public TabIndicatorBuilder setShowSeperator(boolean sep) {
			this.showSep = sep;
			return this;
		}
		
		public TabIndicatorBuilder setShowSeperator2(boolean sep) {
			this.showSep2 = sep;
			return this;
		}
		
		public TabIndicatorBuilder setSubtitle(String subtitle) {
			this.subtitle = subtitle;
			return this;
		}

		public TabIndicatorBuilder setSelectedIcon(Integer selectedIcon) {
			this.selectedIcon = selectedIcon;
			return this;
		}

		public TabIndicatorBuilder setTextColor(Integer textColor) {
			this.textColor = textColor;
			return this;
		}

		public TabIndicatorBuilder setSelectedTextColor(Integer selectedTextColor) {
			this.selectedTextColor = selectedTextColor;
			return this;
		}

		
		public TabIndicatorBuilder setBkColor(Integer bkColor) {
			this.bkColor = bkColor;
			return this;
		}
		
		public TabIndicatorBuilder setHeight(Integer height) {
			this.height = height;
			return this;
		}
		
		public TabIndicatorBuilder setSubtabTextSize(int subtitleTextSize) {
			this.subtitleTextSize = subtitleTextSize;
			return this;
		}
		
		public TabIndicatorBuilder setTitleTextSize(int titleTextSize) {
			this.titleTextSize = titleTextSize;
			return this;
		}
		
		public TabIndicatorBuilder setIndex(Integer index) {
			this.index = index;
			return this;
		}
		
		public TabIndicatorBuilder setSelectedBkColor(Integer bkColor) {
			this.selectedBkColor = bkColor;
			return this;
		}
		
		public TabIndicatorBuilder setBkRes(Integer bkRes) {
			this.bkRes = bkRes;
			return this;
		}
		
		public TabIndicatorBuilder setSelectedBkRes(Integer bkRes) {
			this.selectedBkRes = bkRes;
			return this;
		}
	}

	/**
	 * Semi-transparent black given as an ARGB string.
	 */
	protected int getTINormalTextColor() {
		return Color.parseColor("#7f000000");
	}

	/**
	 * The separator and icon-code styles draw on light backgrounds, so they use the action-bar
	 * color for selected text; every other style uses white.
	 */
	protected int getTISelectedTextColor() {
		return getTIType() == TI_SEPERATOR || getTIType() == TI_ICON_CODE ? getResources().getColor(R.color.action_bar_backgroud_color) : getResources().getColor(R.color.common_color_white);
	}

	protected int getTINormalBkColor() {
		// With TI_BK_COLOR_SEPERATOR, unselected tabs take the action-bar color; every other type
		// uses gray.
		return getTIType() == TI_BK_COLOR_SEPERATOR ? getResources().getColor(R.color.action_bar_backgroud_color) : getResources().getColor(R.color.bkgray);
	}
	
	protected int getTITabHeight() {
		// FILL_PARENT is negative, and addTab replaces any height of 0 or less with 42. With
		// TI_ICON_CODE the height is 4 * 15 = 60; every other type ends up at 42.
		return getTIType() == TI_ICON_CODE ? 4 * 15 : ViewGroup.LayoutParams.FILL_PARENT;
	}

	protected int getTITitleTextSize() {
		return getTIType() == TI_ICON_CODE ? 12 : 14;
	}

	protected int getTISelectedBkColor() {
		return getTIType() == TI_ICON_CODE ? getResources().getColor(R.color.action_bar_backgroud_color) : getResources().getColor(R.color.action_bar_backgroud_color);
	}
	
	/**
	 * With tabs at the bottom, which is the default here, the separator is drawn transparent even
	 * when it is marked visible.
	 */
	protected int getSeperatorBkColor() {
		if (!isTabOnTop()) {
			return Color.TRANSPARENT;
		}
		return getTIType() == TI_BK_COLOR_SEPERATOR ? getResources().getColor(R.color.white) : getResources().getColor(R.color.action_bar_backgroud_color);
	}

	protected int getTINormalBkRes() {
		return R.drawable.tab_btn_normal;
	}

	protected int getTISelectedBkRes() {
		return R.drawable.tab_btn_pressed;
	}
	

	protected int getTISubtabTextSize() {
		return 12;
	}
	protected int getTIType() {
		return TI_BK_COLOR_SEPERATOR;
	}

	@Override
	protected String getTag() {
		return "Tab";
	}

	/**
	 * The flag defaults to 1, which refreshes every tab through getCountForTab. A flag of 0 sets
	 * one tab from "_index_" and "_value_", and any other value is ignored. The index must be a
	 * valid builder position.
	 */
	class CountUpdateReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context content, Intent intent) {
			int flag = intent.getIntExtra("_count_update_flag_", 1);
			if (flag == 0) {
				int index = intent.getIntExtra("_index_", 0);
				int count = intent.getIntExtra("_value_", 0);
				updateCount(index, count);
			} else if (flag == 1) {
				updateAllCount();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applies a rebuild that CategoryUpdateReciver deferred while the screen was not in front.
		if (mUpdateTab) {
			initTab();
			updateAllCount();
			mUpdateTab = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver is null unless onCreate registered it, so only registered receivers are
		// unregistered.
		if (mCategoryUpdateReciver != null) {
			unregisterReceiver(mCategoryUpdateReciver);
		}

		if (mCountUpdateReciver != null) {
			unregisterReceiver(mCountUpdateReciver);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fetched first because every later step, including initTab, works on this TabHost.
		mTabHost = getActivityHandler().getTabHost();

		if (isEntryPoint()) {
			if (enableTabUpdate()) {
				mCategoryUpdateReciver = new CategoryUpdateReciver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("org.welsalor.base.ACTION_CATEGORY_ADD");
				filter.addAction("org.welsalor.base.ACTION_CATEGORY_DELETE");
				filter.addAction("org.welsalor.base.ACTION_CATEGORY_UPDATE");
				filter.addAction("org.welsalor.base.ACION_RESTORE");
				registerReceiver(mCategoryUpdateReciver, filter);
			}
		}

		if (enableCategory() || enableTabSwitch()) {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			// The count receiver needs enableCount and, in addition, either category tabs or tab
			// switching.
			if (enableCount()) {
				mCountUpdateReciver = new CountUpdateReciver();
				registerReceiver(mCountUpdateReciver, new IntentFilter("org.welsalor.base.ACTION_COUNT_UPDATE"));
			}
		}
	}

	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// The first build happens here, after creation has completed, and the initial badge counts
		// follow it.
		initTab();
		if (enableCount()) {
			updateAllCount();
		}
		
		if (getTIType() == TI_ICON_CODE) {
			view(R.id.tabs_wrapper).bkColor(Color.WHITE);
			view(R.id.tabs_divider).visible();
		}
	}

	/**
	 * Returns early when no builders exist, and stops at the first tab that has no builder, so
	 * tabs added without addTab are never styled.
	 */
	private void makeTabSelected(int index) {
		if (mTabIndicatorBuilderList.size() == 0) {
			return;
		}
		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
			View view = mTabHost.getTabWidget().getChildTabViewAt(i);
			if (i < mTabIndicatorBuilderList.size()) {
				TabIndicatorBuilder b = mTabIndicatorBuilderList.get(i);
				if (i == index) {
					b.makeViewSelected(view, true);
				} else {
					b.makeViewSelected(view, false);
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Installed directly only when animation is disabled. It saves the index per tab group so that
	 * selectDefaultTab restores it on the next build.
	 */
	public void onTabChanged(String tabId) {
		makeTabSelected(mTabHost.getCurrentTab());

		Config.me().setSelectedTabIndex(getTabGroup(), mTabHost.getCurrentTab());
		checkSlidingMenu();
		
		ActivityHelper.me().postEvent(new CloseSlidingMenuEvent());
	}

	/**
	 * Sliding is enabled only on the first tab, and only when enableSlidingMenuForFirstTab allows
	 * it; with no menu nothing changes.
	 */
	private void checkSlidingMenu() {
		if (mTabHost.getCurrentTab() == 0 && enableSlidingMenuForFirstTab()) {
			if (mSlidingmenu != null) {
				mSlidingmenu.setSlidingEnabled(true);
			}
		} else {
			if (mSlidingmenu != null) {
				mSlidingmenu.setSlidingEnabled(false);
			}
		}
	}

	/**
	 * Key under which Config stores the selected tab index.
	 */
	abstract public String getTabGroup();

	/**
	 * Assumes every tab was added through addTab, because updateCount looks up a builder for each
	 * widget index.
	 */
	protected void updateAllCount() {
		int count = mTabHost.getTabWidget().getTabCount();
		for (int i = 0; i < count; i++) {
			updateCount(i, getCountForTab(i));
		}
	}

	/**
	 * Returns 0 by default, which hides every badge.
	 */
	protected int getCountForTab(int index) {
		return 0;
	}
	
	protected boolean enableCount() {
		return false;
	}
	
	protected boolean enableCategory() {
		return false;
	}

	protected boolean enableTabSwitch() {
		return false;
	}
	
	protected boolean enableTabAnimate() {
		return true;
	}
	
	protected boolean enableTabUpdate() {
		return true;
	}

	protected boolean enableSlidingMenuForFirstTab() {
		return true;
	}

	/**
	 * Moves to the previous tab, wrapping from the first to the last: with 4 tabs and tab 0
	 * current, -1 becomes 3. When a sliding menu exists and tab 0 is current, the method returns
	 * false instead so the gesture can open the menu. Content animation is enabled only around
	 * setCurrentTab.
	 */
	@Override
	public boolean onFlingRight(float velocity) {
		if (mTabHost == null || mTabHost.getTabWidget() == null) {
			return false;
		}
		if (!enableCategory() && !enableTabSwitch()) {
			return false;
		}

		if (mSlidingmenu != null) {
			if (mTabHost.getCurrentTab() == 0) {
				mSlidingmenu.setTouchModeAbove(1);
				return false;
			} else {
				mSlidingmenu.setTouchModeAbove(0);
			}
		}

		currentTabIndex = mTabHost.getCurrentTab() - 1;
		if (currentTabIndex < 0) {
			currentTabIndex = mTabHost.getTabWidget().getTabCount() - 1;
		}
		if (mTabChangedListener != null) {
			mTabChangedListener.disableContentAnim(false);
		}
		mTabHost.setCurrentTab(currentTabIndex);
		if (mTabChangedListener != null) {
			mTabChangedListener.disableContentAnim(true);
		}
		return true;
	}

	@Override
	public void onOpened() {
		super.onOpened();
		// Keeps sliding enabled while the menu is open; onClosed re-evaluates it from the current
		// tab.
		mSlidingmenu.setSlidingEnabled(true);
	}

	@Override
	public void onClosed() {
		super.onClosed();
		checkSlidingMenu();
	}

	/**
	 * Moves to the next tab, wrapping to the first: with 4 tabs and tab 3 current, 4 is not below
	 * 4, so it becomes 0. The gesture is ignored while the menu is showing.
	 */
	@Override
	public boolean onFlingLeft(float velocity) {
		if (mTabHost == null || mTabHost.getTabWidget() == null) {
			return false;
		}
		if (!enableCategory() && !enableTabSwitch()) {
			return false;
		}

		if (mSlidingmenu != null) {
			if (mSlidingmenu.isMenuShowing()) {
				return false;
			}
			mSlidingmenu.setTouchModeAbove(2);
		}
		
		currentTabIndex = mTabHost.getCurrentTab() + 1;
		if (currentTabIndex >= mTabHost.getTabWidget().getTabCount()) {
			currentTabIndex = 0;
		}
		
		if (mTabChangedListener != null) {
			mTabChangedListener.disableContentAnim(false);
		}
		mTabHost.setCurrentTab(currentTabIndex);
		if (mTabChangedListener != null) {
			mTabChangedListener.disableContentAnim(true);
		}
		return true;
	}
	
	public void onEventMainThread(ShowTabEvent event) {
		mTabHost.getTabWidget().setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE keeps the strip's space, while GONE removes it from the layout.
	 */
	public void onEventMainThread(HideTabEvent event) {
		if (event.invisible) {
			mTabHost.getTabWidget().setVisibility(View.INVISIBLE);
		} else {
			mTabHost.getTabWidget().setVisibility(View.GONE);
		}
	}

	/**
	 * Cleared and refilled by each initTab so that it stays in step with the tab order.
	 */
	private List<TabIndicatorBuilder> mTabIndicatorBuilderList = new ArrayList<TabIndicatorBuilder>();

	/**
	 * Subclasses override this to return a builder with a different layout or behavior.
	 */
	protected TabIndicatorBuilder createTabIndicatorBuilder() {
		return new TabIndicatorBuilder();
	}
	
	/**
	 * These overloads wrap their arguments into TabParams; a label resource is resolved through
	 * getString.
	 */
	protected void addTab(String tag, int resLabel, String iconCode, Intent content) {
		TabParams params = new TabParams();
		params.tag = tag;
		params.title = getString(resLabel);
		params.iconCode = iconCode;
		params.intent = content;
		addTab(params);
	}
	
	protected void addTab(String tag, int resLabel, Intent content) {
		TabParams params = new TabParams();
		params.tag = tag;
		params.title = getString(resLabel);
		params.intent = content;
		addTab(params);
	}

	protected void addTab(String tag, String label, Intent content) {
		TabParams params = new TabParams();
		params.tag = tag;
		params.title = label;
		params.intent = content;
		addTab(params);
	}
	
	/**
	 * The builder is configured according to getTIType. setIndex reads the list size before the
	 * builder is appended, so the first tab gets 0.
	 */
	protected void addTab(TabParams params) {
		TabIndicatorBuilder builder = createTabIndicatorBuilder();
		builder.setTitle(params.title).setSubtitle(params.subTitle).setShowCount(enableCount());
		int height = getTITabHeight();
		if (height <= 0) {
			height = 42;
		}
		
		if (getTIType() == TI_BK_COLOR || getTIType() == TI_BK_COLOR_SEPERATOR) {
			builder.setBkColor(getTINormalBkColor()).setSelectedBkColor(getTISelectedBkColor());
		}

		if (getTIType() == TI_BK_RESOURCE) {
			builder.setBkRes(getTINormalBkRes()).setSelectedBkRes(getTISelectedBkRes());
		}
		
		if (getTIType() == TI_SEPERATOR || getTIType() == TI_BK_COLOR_SEPERATOR) {
			builder.setShowSeperator(true);
			if (getTIType() != TI_BK_COLOR_SEPERATOR) {
				builder.setShowSeperator2(true);
			}
		}
		if (getTIType() == TI_ICON) {
			builder.setIcon(params.icon).setSelectedIcon(params.selectedIcon);
		}
		if (getTIType() == TI_ICON_CODE) {
			builder.setIconCode(params.iconCode);
		}
		
		builder.setTextColor(getTINormalTextColor()).setSelectedTextColor(getTISelectedTextColor()).setHeight(height).setSubtabTextSize(getTISubtabTextSize())
			.setTitleTextSize(getTITitleTextSize()).setIndex(mTabIndicatorBuilderList.size()).addToTab(params.tag, params.intent);
		
		mTabIndicatorBuilderList.add(builder);
	}

	protected void selectDefaultTab() {
		// The modulo keeps a stored index inside the current tab count: a stored 7 with 5 tabs
		// selects 2. initTab calls this only when the count is above zero.
		mTabHost.setCurrentTab(Config.me().getSelectedTabIndex(getTabGroup()) % mTabHost.getTabWidget().getTabCount());
	}
	
	/**
	 * The listener is removed first so that clearing and re-adding tabs fire no change callbacks.
	 * The saved tab is selected before the new listener is attached, and that is why
	 * makeTabSelected is called explicitly afterwards.
	 */
	protected void initTab() {
		mTabHost.setOnTabChangedListener(null);
		mTabHost.clearAllTabs();
		mTabIndicatorBuilderList.clear();
		mTabIndexToIdMap.clear();
		mCurrentTabIndexFeed = 0;

		createAllTabs();
		afterInitTab();

		int count = mTabHost.getTabWidget().getTabCount();
		if (count > 0) {
			selectDefaultTab();
			currentTabIndex = mTabHost.getCurrentTab();
			checkSlidingMenu();

			if (enableTabAnimate()) {
				mTabChangedListener = new AnimatedTabHostListener(mTabHost, TabActivityWrapper.this, getTIType());
				mTabHost.setOnTabChangedListener(mTabChangedListener);
			} else {
				mTabHost.setOnTabChangedListener(this);
			}
			makeTabSelected(currentTabIndex);
			setupTabWidth();
		}
		
		if (mTabChangedListener != null) {
			mTabChangedListener.disableAnim(false);
		}
	}
	
	protected boolean isTabOnTop() {
		return false;
	}

	/**
	 * In scroll mode each tab gets at least a fifth of the window, and fewer tabs share the window
	 * evenly; the last tab absorbs any shortfall. With a window of 1000 and 3 tabs: max(200, 333)
	 * = 333, 999 < 1000, so the last tab gets 334. Without scroll mode each tab gets 1000 / 3 =
	 * 333 and the remainder is dropped.
	 */
	private void setupTabWidth() {
		if (Config.me().getLocalBoolean("setting_category_scroll")) {
			int itemWidth = Config.me().getWindowWidth() / 5;
			int count = mTabHost.getTabWidget().getTabCount();
			itemWidth = Math.max(itemWidth, Config.me().getWindowWidth() / count);
			
			TabWidget widget = mTabHost.getTabWidget();
			for(int i=0; i<count; i++){
				if (i == count - 1) {
					if (itemWidth * count < Config.me().getWindowWidth()) {
						itemWidth += Config.me().getWindowWidth() - itemWidth * count;
					}
				}
				widget.getChildAt(i).getLayoutParams().width = itemWidth;
			}
		} else {
			int count = mTabHost.getTabWidget().getTabCount();
			int itemWidth = Config.me().getWindowWidth() / count;
			
			TabWidget widget = mTabHost.getTabWidget();
			for(int i=0; i<count; i++){
				widget.getChildAt(i).getLayoutParams().width = itemWidth;
			}
		}
	}

	/**
	 * Each row supplies an id in column 0 and a name in column 1, giving a tab tagged "CATEGORY_"
	 * plus the id. A null cursor yields no category tabs.
	 */
	protected void createAllTabs() {
		if (enableCategory()) {
			Cursor c = BaseCategoryDao.me().getAll(ActivityHelper.me().getCurrentModule());
			startManagingCursor(c);
			while (c != null && c.moveToNext()) {
				long id = c.getLong(0);
				String name = c.getString(1);
				Intent intent = createTabIntent(id);
				addTab("CATEGORY_" + (id), Utils.combineWithId(name, id), intent);
				mTabIndexToIdMap.put(mCurrentTabIndexFeed, id);
				mCurrentTabIndexFeed++;
			}
		}
	}

	/**
	 * Returns null by default; category subclasses override it to supply each tab's content.
	 */
	protected Intent createTabIntent(long cid) {
		return null;
	}

	/**
	 * Returns 0 for any position that is not a category tab.
	 */
	protected long getCategoryIdByIndex(int index) {
		Long ret = mTabIndexToIdMap.get(index);
		if (ret != null) {
			return ret;
		} else {
			return 0;
		}
	}

	/**
	 * With more than 6 tabs and scrolling off, the dialog runs under the condition
	 * "setting_key_scroll_tips". Answering yes saves the scroll setting and asks ActivityHelper
	 * for a tab update.
	 */
	protected void afterInitTab() {
		
		if (mTabHost.getTabWidget().getTabCount() > 6) {
			if (!Config.me().getLocalBoolean("setting_category_scroll")) {
				ActivityHelper.me().execUnderCondition(new ActivityHelper.Executor() {
					@Override
					public void execute() {
						ActivityHelper.me().showYesNoDialog(getActivity(), getString(R.string.settings_category_scrollable_enable_message), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Config.me().putLocalBoolean("setting_category_scroll", true);
								ActivityHelper.me().requireUpdateTab();
							}
						});
					}
				}, new ActivityHelper.Condition("setting_key_scroll_tips"));
			}
	    }
	}

	/**
	 * The index must be below the builder count, or list.get throws.
	 */
	protected void updateCount(int index, int count) {
		TabIndicatorBuilder builder = mTabIndicatorBuilderList.get(index);
		builder.updateCount(count);
	}

	protected void updateSubtitle(int index, String subtitle) {
		View tabview = mTabHost.getTabWidget().getChildTabViewAt(index);
		if (tabview != null) {
			// Any failure while looking up or updating the builder is swallowed, so a bad index
			// leaves the tab unchanged.
			try {
				TabIndicatorBuilder builder = mTabIndicatorBuilderList.get(index);
				builder.showSubtitle(tabview, subtitle);
			} catch (Throwable e) {
				// Ignore
			}
		}
	}

	@Override
	protected boolean dispatchTouchEventToFlipper(MotionEvent ev) {
		int touchX = (int) ev.getRawX();
		int touchY = (int) ev.getRawY();
		if (isTouchPointInView(mTabHost.getTabWidget(), touchX, touchY)) {
			return getActivityHandler().superDispatchTouchEvent(ev);
		}
		return super.dispatchTouchEventToFlipper(ev);
	}

	/**
	 * Compares raw screen coordinates against the view's on-screen bounds from its measured size,
	 * with the edges counted as inside.
	 */
	private boolean isTouchPointInView(View view, int x, int y) {
		if (view == null) {
			return false;
		}
		
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = left + view.getMeasuredWidth();
		int bottom = top + view.getMeasuredHeight();
		
		if (y >= top && y <= bottom && x >= left && x <= right) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean enableBanner() {
		return true;
	}
}
