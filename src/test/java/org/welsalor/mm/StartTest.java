/*
 * Checks the first-run path end to end with Robolectric: the launcher splash hands over to
 * HomeActivity, which asks for the licence for a result before the agreement flag is set. The test
 * drives the licence dialog by its button texts and hands the OK result back to the home screen by
 * hand. It then reads the tab titles and the life list to find the seeded categories and memos.
 */
package org.welsalor.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.welsalor.base.Config;
import org.welsalor.base.activity.others.PrivacyLicenseActivity;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mm.activity.MemoListActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherAsksConsentThenHomeShowsSeededCategoriesAndMemos() throws Exception {
		Host.device();
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = Robolectric.buildActivity(org.welsalor.ads.SplashAdActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		// Home requests the licence screen for a result while Config still reports no agreement.
		IntentForResult consent = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(PrivacyLicenseActivity.class.getName(), consent.intent.getComponent().getClassName());
		assertFalse(Config.me().isAgreeLicense());

		Activity license = Robolectric.buildActivity(PrivacyLicenseActivity.class, consent.intent).setup().get();
		ShadowLooper.idleMainLooper();
		View dialog = license.getWindow().getDecorView();
		// Ui.find matches the exact text whether or not the view is shown.
		Ui.find(dialog, app.getString(org.welsalor.base.R.string.agree)).performClick();
		// Agreeing without first ticking view_and_agree only shows the need_aggree_license toast
		// and leaves the screen open.
		assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(app.getString(org.welsalor.base.R.string.need_aggree_license)));
		assertFalse(license.isFinishing());
		Ui.find(dialog, app.getString(org.welsalor.base.R.string.view_and_agree)).performClick();
		Ui.find(dialog, app.getString(org.welsalor.base.R.string.agree)).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(license).getResultCode());

		// The licence was built as a separate controller, so its OK result is delivered to home by
		// hand; afterwards the flag is set and home stays open.
		shadowOf(home).receiveResult(consent.intent, Activity.RESULT_OK, null);
		assertTrue(Config.me().isAgreeLicense());
		assertFalse(home.isFinishing());
		ShadowLooper.idleMainLooper();
		TabWidget tabs = home.getTabWidget();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			// Each tab indicator holds its title in base R.id.title.
			titles.add(((TextView) tabs.getChildTabViewAt(i).findViewById(org.welsalor.base.R.id.title)).getText().toString());
		}
		String life = app.getString(org.welsalor.mmw.R.string.life);
		assertEquals(List.of(life, app.getString(org.welsalor.mmw.R.string.work), app.getString(org.welsalor.mmw.R.string.study)),
				titles.subList(titles.size() - 3, titles.size()));
		View lifeTab = tabs.getChildTabViewAt(titles.indexOf(life));
		// The life tab's texts include "2", matching the two memos its list holds below.
		assertTrue(texts(lifeTab).contains("2"));

		lifeTab.performClick();
		ShadowLooper.idleMainLooper();
		ListView list = ((MemoListActivity) home.getCurrentActivity()).getListView();
		// A ListView only creates its child rows during layout, so without this texts() would find
		// no rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertEquals(2, list.getCount());
		List<String> shown = texts(list);
		// Passing the shown texts as the message prints them if a check fails.
		assertTrue(shown.toString(), shown.contains(app.getString(org.welsalor.mmw.R.string.default_memo)));
		assertTrue(shown.toString(), shown.contains(app.getString(org.welsalor.mmw.R.string.context_menu_tips)));
	}

	private static List<String> texts(View view) {
		List<String> ret = new ArrayList<>();
		// Unlike Start.texts, empty texts are kept and returned rather than printed; hidden
		// subtrees are still skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return ret;
		}
		if (view instanceof TextView) {
			ret.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ret.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return ret;
	}
}
