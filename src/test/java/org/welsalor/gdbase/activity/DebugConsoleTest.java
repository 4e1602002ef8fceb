/*
 * Drives the hidden debug console and its tool screens through the statically imported Screens
 * helpers. console reaches the console from About, and tab switches tabs and returns the tab's
 * activity. The checks treat texts as the screen's view texts each followed by "|". The tests
 * cover tab contents and toggles, refreshing and clearing the log list, and editing settings and
 * map values through the preference screens.
 */
package org.welsalor.gdbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.welsalor.gdbase.activity.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.ad.AdsDelegate;
import org.welsalor.base.dao.LogDao;
import org.welsalor.base.dao.LogFilterDao;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;

@RunWith(RobolectricTestRunner.class)
public class DebugConsoleTest {
	@Before
	public void device() throws Exception {
		Host.device();
	}

	/** About's hidden entry: more than nine taps on the app name, then a long press. */
	private static ConfigHomeActivity console() throws Exception {
		// Ten taps is more than nine, so the long press that follows opens the console.
		Activity about = start(intent(ActivityHelper.me().getAboutActivityClass()));
		for (int i = 0; i < 10; i++)
			about.findViewById(R.id.appname).performClick();
		about.findViewById(R.id.appname).performLongClick();
		return start(next());
	}

	private static Activity tab(ConfigHomeActivity console, String tag) {
		// Switching tabs starts the tab's activity; next() takes that start off the queue so later
		// next() calls see only what the test's taps start.
		console.getTabHost().setCurrentTabByTag(tag);
		next();
		return console.getCurrentActivity();
	}

	@Test
	public void consoleTabsShowTheirButtonsAndFakeVipOnlyOnceAllIsShown() throws Exception {
		ConfigHomeActivity console = console();
		assertEquals(5, console.getTabWidget().getTabCount());
		assertTrue(texts(tab(console, "DB")).contains("执行SQL|"));
		// the offers tab's ads mode turns the banners off and on
		Activity offers = tab(console, "OFFERS");
		assertTrue(texts(offers).contains("广告平台：" ));
		// The first label turns the banner hide flag on and the second turns it off again.
		tap(offers, "广告模式：开启");
		assertTrue(AdsDelegate.me().isHideBanner());
		tap(offers, "广告模式：关闭");
		assertFalse(AdsDelegate.me().isHideBanner());
		// Release builds keep the VIP and preference tools hidden.
		Activity vip = tab(console, "VIP");
		assertTrue(texts(vip).contains("清除管理员资格|"));
		assertFalse(texts(vip).contains("模拟VIP|"));
		assertFalse(texts(tab(console, "PREFERENCE")).contains("维护设置信息|"));
		// A long press on "update data time" shows them all.
		Activity other = tab(console, "OTHER");
		// Before the long press, only the normal tools are listed, and the OTHER tab's list begins
		// with "Mock Large Memos".
		assertTrue(texts(other).startsWith("Mock Large Memos|"));
		Ui.shown(Ui.root(other), "更新数据时间").performLongClick();
		assertTrue(Config.me().isShowAllDebugConfig());
		vip = tab(console, "VIP");
		tap(vip, "模拟VIP");
		assertEquals(2, (int) Config.me().getUser().getGrade());
		tap(vip, "清除VIP");
		// After clearing, the state is not a logged-in grade 2 user, whether the user was removed
		// or only downgraded.
		assertFalse(Config.me().isUserLogin() && Config.me().getUser() != null && Config.me().getUser().getGrade() == 2);
		Activity prefs = tab(console, "PREFERENCE");
		tap(prefs, "维护设置信息");
		assertEquals(PreferenceListActivity.class.getName(), next().getComponent().getClassName());
		tap(tab(console, "OTHER"), "日志");
		assertEquals(LogActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void logListShowsTheLoggedLinesAndClearsThem() throws Exception {
		Activity log = start(intent(ActivityHelper.me().getLogActivityClass()));
		ListView lines = log.findViewById(android.R.id.list);
		// What the log service writes for each error line of the app.
		LogFilterDao.me().add("Error");
		LogDao.me().add(5, "Error", "first failure", System.currentTimeMillis());
		LogDao.me().add(5, "Error", "second failure", System.currentTimeMillis());
		((BaseGDListActivity) log).getGDActionBar().getItem(0).getItemView().performClick();
		assertEquals(2, lines.getAdapter().getCount());
		assertTrue(texts(log).contains("second failure"));
		((BaseGDListActivity) log).getGDActionBar().getItem(1).getItemView().performClick();
		tap(log, log.getString(R.string.yes));
		assertEquals(0, lines.getAdapter().getCount());
	}

	@Test
	public void preferenceScreensEditSettingsAndMaps() throws Exception {
		Config.me().putString("memo_note", "hello");
		Config.me().putInt("memo_size", 3);
		Activity list = start(intent(ActivityHelper.me().getPreferenceListActivityClass()));
		assertTrue(texts(list).contains("memo_note|hello|") && texts(list).contains("memo_size|3|"));
		tap(list, "memo_note");
		Intent open = next();
		// The editor's "_type_" extra is chosen from the stored value: "string" here, and "map"
		// for a value holding a JSON object.
		assertEquals("string", open.getStringExtra("_type_"));
		Activity edit = start(open);
		type(edit, "memo_note", "bye");
		save(edit);
		assertEquals("bye", Config.me().getString("memo_note"));
		// A setting holding a map opens in the map editor.
		Config.me().putString("memo_json", "{\"a\":\"b\"}");
		list = start(intent(ActivityHelper.me().getPreferenceListActivityClass()));
		tap(list, "memo_json");
		assertEquals("map", next().getStringExtra("_type_"));

		Activity local = start(intent(ActivityHelper.me().getLocalPreferenceListActivityClass()));
		((BaseGDListActivity) local).getGDActionBar().getItem(0).getItemView().performClick();
		edit = start(next());
		type(edit, "memo_map");
		tap(edit, "类型");
		tap(edit, "Map");
		// The first pair has an empty name, so saving shows a toast and the entry screen stays
		// open; the next two pairs return results.
		for (String[] pair : new String[][] {{"", "x"}, {"k1", "v1"}, {"k2", "v2"}}) {
			tap(edit, edit.getString(R.string.add));
			IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
			Activity entry = start(request.intent);
			type(entry, pair);
			tap(entry, entry.getString(R.string.save));
			if (pair[0].isEmpty()) {
				assertEquals(entry.getString(R.string.please_input_name), Ui.toast());
				assertFalse(entry.isFinishing());
				continue;
			}
			waitFor(entry::isFinishing);
			// Results are copied back by hand because the entry screen was started on its own, not
			// from the editor.
			shadowOf(edit).receiveResult(request.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
		}
		assertTrue(texts(edit).contains("k1|v1|") && texts(edit).contains("k2|v2|"));
		save(edit);
		// The map is saved as JSON with its keys in the order they were added.
		assertEquals("{\"k1\":\"v1\",\"k2\":\"v2\"}", Config.me().getLocalString("memo_map", null));
	}
}
