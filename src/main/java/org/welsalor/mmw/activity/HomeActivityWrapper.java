/*
 * Drives the memo home screen on top of a tab-and-category base class: it adds pseudo-tabs for
 * all, expired, today's and uncategorized memos next to the category tabs, fills the sliding menu
 * with memo actions, and wires up a bottom input bar and event handlers. Each pseudo-tab is
 * registered in mTabIndexToIdMap under a sentinel id (-1 all, 0 expired, -3 today, -2
 * uncategorized) at the index held by mCurrentTabIndexFeed, and getCountForTab later turns that id
 * back into a count query. mExpiredTabShowed, set while tabs are built, decides the default tab
 * and a forced broadcast on resume. Subclasses supply the edit and list activities, the current
 * category and the list refresh.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.base.TabActivityWrapper;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.event.HideBottomInputEvent;
import org.welsalor.base.event.RestoreListCurrentPositionEvent;
import org.welsalor.base.event.ShowBottomInputEvent;
import org.welsalor.base.event.ToggleFlipEvent;
import org.welsalor.base.event.ToggleSlidingMenuEvent;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.widget.dialog.TextInputDialogParam;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.other.FinishDragSortEvent;

public abstract class HomeActivityWrapper extends TabActivityWrapper {
	/**
	 * Tab tags passed to addTab; TAG_EXPIRED is also used by selectDefaultTab to select the
	 * expired tab by tag.
	 */
	private static final String TAG_ALL = "MEMO_ALL";
	private static final String TAG_EXPIRED = "MEMO_EXPIRED";
	private static final String TAG_UNCATEGORY = "MEMO_UNCATEGORY";
	private static final String TAG_TODAY = "MEMO_TODAY";

	public HomeActivityWrapper(Activity context) {
		super(context);
	}

	@Override
	protected boolean isTabOnTop() {
		return !MMConfig.me().isOldHomeMode();
	}

	@Override
	protected int getNavigationBarColor() {
		return getResources().getColor(R.color.action_bar_backgroud_color);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records module 1 as the current module in ActivityHelper each time this screen is
		// created.
		ActivityHelper.me().setCurrentModule(1);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The bottom input bar is set up only in the new home mode; tapping it logs the source as
		// menu and opens the editor for the current category.
		if(MMConfig.me().isNewHomeMode()){
			initBottomInput(getString(R.string.click_to_add_new_memo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					ActivityHelper.me().logEvent("add_memo", "from", "menu");
                    addNewMemo();
                }
            });
			// Whether any memo has a reminder or deadline is checked only here, so the calendar
			// button appears or stays hidden until onPostCreate runs again.
			if(MemoDao.me().hasRemindOrDeadlineMemos()){
				initBottomInputRight("\ue66c", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityHelper.me().logEvent("show_calendar");
						startActivity(ActivityHelper.me().getMemoCalendarActivityClass());
					}
				});
			}
		}
	}


	public void onEventMainThread(HideBottomInputEvent event) {
		// Hiding and showing the bottom input container applies only when the home mode is 0; in
		// any other mode these events are ignored.
		if(MMConfig.me().getHomeMode() == 0){
			VB.view(getActivity(), R.id.bottom_input_container).visibility(View.GONE);
		}
	}

	public void onEventMainThread(ShowBottomInputEvent event) {
		if(MMConfig.me().getHomeMode() == 0){
			VB.view(getActivity(), R.id.bottom_input_container).visibility(View.VISIBLE);
		}
	}

	@Override
	public void onEventMainThread(ToggleSlidingMenuEvent event) {
		// Each event flips the sliding menu between enabled and disabled, so two events in a row
		// restore the earlier state.
		mSlidingmenu.setSlidingEnabled(!mSlidingmenu.isSlidingEnabled());
	}

	@Override
	protected void initVerticalSlidingMenuItems(LinearLayout layer) {
		super.initVerticalSlidingMenuItems(layer);
		// Search opens a text input dialog whose history is kept under memo_search_history; the
		// entered word goes to the search list activity in _search_word_ together with _mode_ 3.
		addVerticalSlidingMenuItem(layer, R.drawable.search, R.string.search, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityHelper.me().logEvent("search_memo");
						TextInputDialogParam param = new TextInputDialogParam();
						param.context = getActivity();
						param.title = getString(R.string.search_memos);
						param.hint = getString(R.string.search_memos_hint);
						param.historyKey ="memo_search_history";
						param.textInputListener = new ActivityHelper.OnSingleTextInputListener() {
							@Override
							public void onFinishInput(String word) {
								Intent i = new Intent(getActivity(), ActivityHelper.me()
										.getSearchMemoActivityClass());
								i.putExtra("_search_word_", word);
								i.putExtra("_mode_", 3);
								startActivity(i);
							}
						};
						ActivityHelper.me().showSingleTextInputDialog(param);
					}
				}, 0L);
		addVerticalSlidingMenuItem(layer, R.drawable.recycle_bin, R.string.recycle,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), ActivityHelper.me()
								.getDeleteMemoListActivityClass());
						startActivity(i);
					}
				});

		addVerticalSlidingMenuItem(layer, R.drawable.correct_small, R.string.finished,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), ActivityHelper.me()
								.getFinishedMemoListActivityClass());
						startActivity(i);
					}
				});

		addVerticalSlidingMenuItem(layer, R.drawable.sort, R.string.sort, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog preselects the sort type stored for the current category,
						// because sort types are kept per category id.
						ActivityHelper.me().showSingleChoiceDialog(getActivity(),
								getString(R.string.select_sort_type),
								getActivity().getResources().getStringArray(R.array.mm_sort_type_labels),
								MMConfig.me().getSortType(getCurrentCategoryId()),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, final int which) {
										dialog.dismiss();
										ActivityHelper.me().postEvent(new RestoreListCurrentPositionEvent());

										MMConfig.me().setSortType(getCurrentCategoryId(), which);
										refreshCurrentMemoList();
										// which indexes the same mm_sort_type_labels array shown
										// in the dialog, so the logged label matches the chosen
										// entry.
										ActivityHelper.me().logEvent("select_sort_type", "type", getResources().getStringArray(R.array.mm_sort_type_labels)[which]);

										// For choice 7 a bottom sheet with the drag-sort tips is
										// shown through execUnderCondition with the key
										// mm_drag_sort_tip; the sheet is not cancelable, so it
										// closes only through its click listener.
										if(which == 7) {
											ActivityHelper.me().execUnderCondition(new ActivityHelper.Executor() {
												@Override
												public void execute() {
													View sortTip =
															getLayoutInflater().inflate(R.layout.memo_drag_sort_tips, null);
													DialogPlus.newDialog(getActivity())
															.setContentHolder(new ViewHolder(sortTip))
															.setGravity(Gravity.BOTTOM)
															.setCancelable(false)
															.setOnClickListener(new OnClickListener() {
																@Override
																public void onClick(DialogPlus dialog, View view) {
																	dialog.dismiss();
																}
															})
															.setContentWidth(Config.me().getWindowWidth())
															.setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
															.create()
															.show();
												}
											}, new ActivityHelper.Condition("mm_drag_sort_tip"));
										}
									}
								}, false);
					}
				}, 0L);

		addVerticalSlidingMenuItem(layer, R.drawable.category, R.string.home_mode,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Choosing a home mode stores it and calls backToHome, since the mode is
						// read by isTabOnTop, onPostCreate, onActionBarItemClicked and the
						// bottom-input handlers.
						ActivityHelper.me().showSingleChoiceDialog(getActivity(),
								getString(R.string.select_home_mode),
								getActivity().getResources().getStringArray(R.array.home_mode_labels),
								MMConfig.me().getHomeMode(), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										MMConfig.me().setHomeMode(which);
										ActivityHelper.me().logEvent("select_show_mode", "mode", getResources().getStringArray(R.array.home_mode_labels)[which]);
										backToHome();
									}
								}, false);
					}
				}, 0L);
		addVerticalSlidingMenuItem(layer, R.drawable.background, R.string.change_background,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(ActivityHelper.me().getSelectBackgroundActivityClass());
					}
				}, 0L);
		addVerticalSlidingMenuItem(layer, R.drawable.list, R.string.category_management,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(ActivityHelper.me().getCategoryListActivityClass());
					}
				}, 0L);
	}

	@Override
	public void onActionBarItemClicked(int itemId) {
		// In the old home mode action bar item 0 creates a memo directly; every other item, and
		// item 0 in the other modes, goes to the base handler.
		if(itemId == 0 && MMConfig.me().isOldHomeMode()) {
			addNewMemo();
		}else{
			super.onActionBarItemClicked(itemId);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// If the expired tab was built but no expired memos remain, a category-delete broadcast
		// carrying _force_ true is sent.
		if(mExpiredTabShowed && MemoDao.me().getExpiredMemosCount() == 0) {
			Intent intent = new Intent("org.welsalor.base.ACTION_CATEGORY_DELETE");
			intent.putExtra("_force_", true);
			sendBroadcast(intent);
		}
	}

	/**
	 * Touch listener for one tab: releasing a touch on the tab that is already current opens a new
	 * memo, and returning false lets the tab widget still handle the touch normally.
	 */
	class TabTouchListener implements View.OnTouchListener{
		private int mTabIndex;
		public TabTouchListener(int tabIndex) {
			mTabIndex = tabIndex;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_UP) {
				if(mTabHost.getCurrentTab() == mTabIndex){
					ActivityHelper.me().logEvent("add_memo", "from", "tab");
					addNewMemo();
					// Called right after startActivity so the slide transition applies to the
					// editor launch.
					getActivity().overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_top_to_bottom);
				}
			}
			return false;
		}
	}

	@Override
	protected void afterInitTab() {
		// The All tab, id -1, is added when configured or whenever there are no categories at all.
		if(MMConfig.me().isShowAllMemoTab() || BaseCategoryDao.me().getCount() == 0){
			Intent i = new Intent(getActivity(), getMemoListActivityClass());
			i.putExtra("_category_id_", -1L);
			addTab(TAG_ALL, getString(R.string.all), i);
			// Maps the new tab's index to its id and advances the shared counter; without the
			// increment the next tab would be mapped onto the same index.
			mTabIndexToIdMap.put(mCurrentTabIndexFeed, -1L);
			mCurrentTabIndexFeed ++;
		}
		// With quick new memo on, every tab view present at this point, including the All tab just
		// added, gets a TabTouchListener for its own index.
		if(Config.me().getBoolean("setting_quick_new_memo", false)) {
			for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
				mTabHost.getTabWidget().getChildTabViewAt(i)
						.setOnTouchListener(new TabTouchListener(i));
			}
		}
		super.afterInitTab();
	}

	private void addNewMemo() {
		Bundle params = new Bundle();
		// New memos default to the category of the tab being viewed.
		params.putLong("_category_id_", getCurrentCategoryId());
		startActivity(getMemoEditActivityClass(), params);
	}

	@Override
	protected int getTITabHeight() {
		return 42;
	}

	@Override
	protected int getTIType() {
		return 5;
	}

	/**
	 * The tab bar is made visible again once drag sorting finishes.
	 */
	public void onEventMainThread(FinishDragSortEvent event) {
		mTabHost.getTabWidget().setVisibility(View.VISIBLE);
	}

	public void onEventMainThread(ToggleFlipEvent event) {
		setCanFlip(!isCanFlip());
	}

	@Override
	protected boolean enableCategory() {
		return true;
	}

	@Override
	protected boolean enableCount() {
		return true;
	}

	private boolean mExpiredTabShowed;
	@Override
	protected void createAllTabs() {
		// Reset on each rebuild so selectDefaultTab and onResume never act on an expired tab from
		// an earlier build.
		mExpiredTabShowed = false;
		// The expired tab, id 0, appears only when expired memos are neither deleted nor
		// auto-delayed and at least one exists.
		if(!MMConfig.me().isDeleteExpired() &&
				!MMConfig.me().isAutoDelayExpired() &&
				MemoDao.me().getExpiredMemosCount() > 0){
			Intent i = new Intent(getActivity(), getMemoListActivityClass());
			i.putExtra("_mode_", 2);
			addTab(TAG_EXPIRED, getString(R.string.expired), i);
			mTabIndexToIdMap.put(mCurrentTabIndexFeed, 0L);
			mCurrentTabIndexFeed ++;
			mExpiredTabShowed = true;
		}
		// The today tab, id -3, needs the setting (default on) and at least one memo on the
		// current day; the day goes in _date_ as formatted by DateUtil.dateStringDao.
		if(MMConfig.me().getBoolean("setting_show_today_memo_tab", true) &&
				MemoDao.me().getByDay(System.currentTimeMillis()).size() > 0){
			Intent i = new Intent(getActivity(), getMemoListActivityClass());
			i.putExtra("_mode_", 6);
			i.putExtra("_date_", DateUtil.dateStringDao(System.currentTimeMillis()));
			addTab(TAG_TODAY, getString(R.string.today), i);
			mTabIndexToIdMap.put(mCurrentTabIndexFeed, -3L);
			mCurrentTabIndexFeed ++;
		}
		// The uncategorized cursor is used only for its count and is closed whether or not the tab
		// was added; a null cursor adds no tab.
		Cursor unCategoryMemos = MemoDao.me().getUnCategoryMemos();
		if(unCategoryMemos != null && unCategoryMemos.getCount() > 0){
			Intent i = new Intent(getActivity(), getMemoListActivityClass());
			i.putExtra("_mode_", 4);
			addTab(TAG_UNCATEGORY, getString(R.string.uncategory), i);
			mTabIndexToIdMap.put(mCurrentTabIndexFeed, -2L);
			mCurrentTabIndexFeed ++;
		}
		if(unCategoryMemos != null){
			unCategoryMemos.close();
		}
		super.createAllTabs();
	}

	@Override
	protected void selectDefaultTab() {
		// The expired tab opens by default when it was built and setting_expired_tab is on
		// (default true); otherwise the base class chooses.
		if(mExpiredTabShowed && MMConfig.me().getBoolean("setting_expired_tab", true)){
			mTabHost.setCurrentTabByTag(TAG_EXPIRED);
		}else{
			super.selectDefaultTab();
		}
	}

	@Override
	protected Intent createTabIntent(long categoryId) {
		Intent i = new Intent(getActivity(), getMemoListActivityClass());
		// Category tabs open the memo list with their own id in _category_id_.
		i.putExtra("_category_id_", categoryId);
		return i;
	}

	@Override
	protected int getCountForTab(int tabIndex) {
		// Maps the tab's id back to a count: 0 expired, positive a category, -1 all, -2
		// uncategorized (counted by opening and closing a cursor), -3 today; any other id, or
		// counts turned off, gives 0. Example: a tab mapped to -3 on a day with two memos returns
		// 2.
		long categoryId = getCategoryIdByIndex(tabIndex);
		if(!MMConfig.me().isShowMemoCount()){
			return 0;
		}
		if(categoryId == 0) {
			return MemoDao.me().getExpiredMemosCount();
		}
		if(categoryId > 0) {
			return MemoDao.me().getMemoCountByCategory(categoryId);
		}
		if(categoryId == -1){
			return MemoDao.me().getAllMemosCount();
		}
		if(categoryId == -2) {
			Cursor cursor = MemoDao.me().getUnCategoryMemos();
			int count = cursor != null? cursor.getCount() : 0;
			if(cursor != null){
				cursor.close();
			}
			return count;
		}
		if(categoryId == -3) {
			return MemoDao.me().getByDay(System.currentTimeMillis()).size();
		}
		return 0;
	}

	@Override
	public boolean enableSlidingMenu() {
		return true;
	}

	/**
	 * Refreshes the visible list after a sort type change.
	 */
	protected abstract void refreshCurrentMemoList();
	protected abstract Class getMemoEditActivityClass();
	/**
	 * Category of the current tab, used for new memos and for the per-category sort type.
	 */
	protected abstract long getCurrentCategoryId();
	protected abstract Class getMemoListActivityClass();
}
