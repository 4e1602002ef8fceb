/*
 * Checks Home's tabs and their counts, and adding a memo from Home. The helpers save memos through
 * MemoDao and read each tab's texts in order. The test seeds an expired memo and one whose
 * category id matches none, sets which extra tabs show, and compares the whole tab list. It then
 * adds from a category tab in the default mode and from the action bar in mode 1, where the same
 * tabs appear without the inline editor. The memo and tabs helpers are reused by the other tests.
 */
package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welsalor.base.Config;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.mm.Host;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mm.activity.MemoEditActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

/** Job 3: Home's tabs with their counts, and adding a memo from Home in both home modes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	/**
	 * Builds a new MemoInfo with id -1 and returns what MemoDao.save returns, which the other
	 * tests use as the memo's id. A deadline of 0 is passed for memos without one.
	 */
	static long memo(String content, long categoryId, long deadline) {
		MemoInfo m = new MemoInfo();
		m.id = -1;
		m.content = content;
		m.categoryId = categoryId;
		m.deadLine = deadline;
		return MemoDao.me().save(m);
	}

	static String string(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	/**
	 * Each tab gives its texts in order: the title, then a count when one is shown. Study has no
	 * count, so its list holds the title alone.
	 */
	static List<List<String>> tabs(HomeActivity home) {
		TabWidget widget = home.getTabWidget();
		List<List<String>> ret = new ArrayList<>();
		for (int i = 0; i < widget.getTabCount(); i++) {
			ret.add(MemoScreens.texts(widget.getChildTabViewAt(i)));
		}
		return ret;
	}

	@Test
	public void tabsWithCountsAndAddInBothModes() throws Exception {
		Host.device();
		long work = BaseCategoryDao.me().getIdByName(string(R.string.work));
		// A deadline one hour in the past puts the memo under the expired tab.
		memo("Pay the rent", work, System.currentTimeMillis() - 3600000L);
		// No category has id 9999, so this memo is counted under uncategory.
		memo("Old note", 9999L, 0);
		Config.me().putBoolean("setting_show_today_memo_tab", false);
		Config.me().putBoolean("setting_show_all_memo_tab", true);

		HomeActivity home = MemoScreens.home();
		List<List<String>> tabs = tabs(home);
		// The counts trace as follows: expired 1 is the rent memo, uncategory 1 is the old note,
		// life 2 holds the first run's two sample memos, and work 1 is the rent memo. All 4 is
		// those two samples plus the two added memos.
		assertEquals(List.of(List.of(string(R.string.expired), "1"), List.of(string(R.string.uncategory), "1"),
				List.of(string(R.string.life), "2"), List.of(string(R.string.work), "1"), List.of(string(R.string.study)),
				List.of(string(R.string.all), "4")), tabs);
		assertEquals(0, home.getTabHost().getCurrentTab());

		// Index 3 is work in the order asserted above; adding from that tab must carry work's id.
		home.getTabWidget().getChildTabViewAt(3).performClick();
		EditText editor = home.findViewById(R.id.editor);
		assertEquals(string(R.string.click_to_add_new_memo), editor.getHint().toString());
		editor.performClick();
		Intent add = shadowOf(home).getNextStartedActivity();
		assertEquals(MemoEditActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(work, add.getLongExtra("_category_id_", 0));

		// The mode is read when Home starts, so a new Home is started to see mode 1.
		MMConfig.me().setHomeMode(1);
		HomeActivity old = MemoScreens.home();
		assertEquals(View.VISIBLE, old.getGDActionBar().getVisibility());
		assertNull(old.findViewById(R.id.editor));
		assertEquals(tabs, tabs(old));
		old.getGDActionBar().getItem(0).getItemView().performClick();
		add = shadowOf(old).getNextStartedActivity();
		assertEquals(MemoEditActivity.class.getName(), add.getComponent().getClassName());
		// The default of -5 proves the extra is present and explicitly -1 when adding from the
		// action bar.
		assertEquals(-1L, add.getLongExtra("_category_id_", -5));
	}
}
