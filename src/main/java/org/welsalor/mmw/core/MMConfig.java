/*
 * Typed settings for memos on top of MMBaseConfig's getInt, putInt and getBoolean, each read with
 * a default from MMWConst. born() creates the single instance and also stores it in the inherited
 * instanceSuper, so the base class's accessor and me() return the same object. me() returns null
 * until born() has run. The expanded state is not a preference: it is read from and written to
 * each memo's row through MemoDao.
 */
package org.welsalor.mmw.core;


import org.welsalor.mmbase.MMBaseConfig;
import org.welsalor.mmw.dao.MemoDao;

public class MMConfig extends MMBaseConfig {
	/**
	 * Holds the one instance, replaced on every born() call.
	 */
	private static MMConfig instance;

	public static void born() {
		instance = new MMConfig();
		// instanceSuper is the inherited static, so after born() code that only knows MMBaseConfig
		// reads and writes through this object.
		instanceSuper = instance;
	}

	public static MMConfig me() {
		return instance;
	}

	public int getHomeMode() {
		return getInt(MMWConst.SETTING_HOME_MODE, MMWConst.HOME_MODE_NEW);
	}

	public void setHomeMode(int mode) {
		putInt(MMWConst.SETTING_HOME_MODE, mode);
	}

	/**
	 * isNewHomeMode and isOldHomeMode compare against the stored mode, so a value that is neither
	 * makes both false.
	 */
	public boolean isNewHomeMode() {
		return getHomeMode() == MMWConst.HOME_MODE_NEW;
	}

	public boolean isOldHomeMode() {
		return getHomeMode() == MMWConst.HOME_MODE_OLD;
	}

	/**
	 * Kept per category; -1 is the key of the lists that span all categories.
	 */
	public int getSortType(long categoryId) {
		// For example, category 5 uses the key SETTING_SORT_TYPE followed by "_5"; a category
		// whose sort type was never saved sorts by SORT_TYPE_DEADLINE.
		return getInt(MMWConst.SETTING_SORT_TYPE + "_" + categoryId, MMWConst.SORT_TYPE_DEADLINE);
	}

	public void setSortType(long categoryId, int sortType) {
		putInt(MMWConst.SETTING_SORT_TYPE + "_" + categoryId, sortType);
	}

	public boolean isShowAllMemoTab() {
		return getBoolean(MMWConst.SETTING_SHOW_ALL_MEMO_TAB, MMWConst.DEFAULT_SHOW_ALL_MEMO);
	}

	public boolean isShowMemoCount() {
		return getBoolean(MMWConst.SETTING_SHOW_MEMO_COUNT, MMWConst.DEFAULT_SHOW_COUNT);
	}

	public boolean isDeleteExpired() {
		return getBoolean(MMWConst.SETTING_DELETE_EXPIRED, MMWConst.DEFAULT_DEL_EXPIRED);
	}

	public boolean isAutoDelayExpired() {
		return getBoolean(MMWConst.SETTING_AUTO_DELAY_EXPIRED, MMWConst.DEFAULT_AUTO_DELAY_EXPIRED);
	}

	public boolean isFinalDel() {
		return getBoolean(MMWConst.SETTING_FINAL_DELETE, MMWConst.DEFAULT_FINAL_DELETE);
	}

	public boolean isShowDeadLine() {
		return getBoolean(MMWConst.SETTING_SHOW_DEADLINE, MMWConst.DEFAULT_SHOW_DEADLINE);
	}

	public boolean isShowAdd() {
		return getBoolean(MMWConst.SETTING_SHOW_ADD, MMWConst.DEFAULT_SHOW_ADD);
	}

	public boolean isShowRemind() {
		return getBoolean(MMWConst.SETTING_SHOW_REMIND, MMWConst.DEFAULT_SHOW_REMIND);
	}

	public boolean isShowDelete() {
		return getBoolean(MMWConst.SETTING_SHOW_DELETE, MMWConst.DEFAULT_SHOW_DELETE);
	}

	public boolean isSingleLineCollapse() {
		// Unlike the settings around it, the default here is a literal false rather than an
		// MMWConst default.
		return getBoolean(MMWConst.SETTING_SINGLE_LINE_COLLAPSE, false);
	}

	/**
	 * Read from the memo's own row through MemoDao, so the expanded state is stored per memo id
	 * and not in the preferences.
	 */
	public boolean isMemoExpand(long id) {
		return MemoDao.me().isExpanded(id);
	}

	/**
	 * Writes the given expanded value for the memo id to its row; despite the name, it stores the
	 * value passed in rather than flipping the current one.
	 */
	public void toggleMemoState(long id, boolean expanded) {
		MemoDao.me().updateExpandedFlag(id, expanded);
	}

	public int getDefaultInitFontColor() {
		// A missing setting falls back to the current getFontColor() from the base config.
		return getInt(MMWConst.SETTING_DEFAULT_INIT_FONT_COLOR, getFontColor());
	}
}
