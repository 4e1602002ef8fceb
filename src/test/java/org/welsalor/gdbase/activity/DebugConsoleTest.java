package org.welsalor.gdbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.welsalor.gdbase.activity.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.dao.LogDao;
import org.welsalor.base.dao.LogFilterDao;
import org.welsalor.mm.Host;

@RunWith(RobolectricTestRunner.class)
public class DebugConsoleTest {
	@Before
	public void device() throws Exception {
		Host.device();
	}

	/** About's hidden entry: more than nine taps on the app name, then a long press. */
	private static ConfigHomeActivity console() throws Exception {
		Activity about = start(intent(ActivityHelper.me().getAboutActivityClass()));
		for (int i = 0; i < 10; i++)
			about.findViewById(R.id.appname).performClick();
		about.findViewById(R.id.appname).performLongClick();
		return start(next());
	}

	private static Activity tab(ConfigHomeActivity console, String tag) {
		console.getTabHost().setCurrentTabByTag(tag);
		next();
		return console.getCurrentActivity();
	}

	@Test
	public void consoleTabsShowTheirButtonsAndFakeVipOnlyOnceAllIsShown() throws Exception {
		ConfigHomeActivity console = console();
		assertEquals(5, console.getTabWidget().getTabCount());
		assertTrue(texts(tab(console, "DB")).contains("执行SQL|"));
		assertTrue(texts(tab(console, "OFFERS")).contains("广告平台：" ));
		// Release builds keep the VIP and preference tools hidden.
		Activity vip = tab(console, "VIP");
		assertTrue(texts(vip).contains("清除管理员资格|"));
		assertFalse(texts(vip).contains("模拟VIP|"));
		assertFalse(texts(tab(console, "PREFERENCE")).contains("维护设置信息|"));
		// A long press on "update data time" shows them all.
		Activity other = tab(console, "OTHER");
		find(root(other), "更新数据时间").performLongClick();
		assertTrue(Config.me().isShowAllDebugConfig());
		vip = tab(console, "VIP");
		tap(vip, "模拟VIP");
		assertEquals(2, (int) Config.me().getUser().getGrade());
		tap(vip, "清除VIP");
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
}
