/*
 * Opens the help, about, licence, viewer and intro screens and checks what each shows and starts.
 * Most tests start a screen with the Screens helpers, act on it, and read the next started intent.
 * The intro test replaces the helper singleton through reflection with a subclass that supplies
 * intro items, then swipes the pager. The last test checks that checkbox builders do not share
 * state.
 */
package org.welsalor.gdbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.welsalor.gdbase.activity.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.others.PrivacyLicenseActivity;
import org.welsalor.base.other.AppIntro;
import org.welsalor.base.viewbuilder.CheckboxBuilder;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.core.MMActivityHelper;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	@Before
	public void device() throws Exception {
		Host.device();
	}

	@Test
	public void helpListOpensTheRemindHelpTextAndTheDoctor() throws Exception {
		Activity list = start(intent(ActivityHelper.me().getHelpListActivityClass()));
		ListView items = list.findViewById(android.R.id.list);
		// The list has two rows: row 0 opens the help text and row 1 opens DoctorActivity.
		assertEquals(2, items.getAdapter().getCount());
		items.performItemClick(null, 0, 0);
		Intent help = next();
		assertEquals(HelpContentActivity.class.getName(), help.getComponent().getClassName());
		String name = list.getString(R.string.app_name);
		// The help text is remind_help_content with the app name filled into both of its
		// placeholders.
		assertTrue(texts(start(help)).contains(list.getString(R.string.remind_help_content, name, name)));
		items.performItemClick(null, 1, 1);
		assertEquals(DoctorActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void aboutOpensBothLicencesAsWebPagesAndHidesTheDebugConsole() throws Exception {
		Activity about = start(intent(ActivityHelper.me().getAboutActivityClass()));
		assertTrue(texts(about).contains("V" + Config.me().getVersionName()));
		// Each row pairs a view id with the title its web page must carry; urls holds the page
		// expected at the same index.
		int[][] licences = {{R.id.privacy_license, R.string.privacy_license_title}, {R.id.service_license, R.string.service_license_title}};
		String[] urls = {"http://www.app-home.example/?lm=mm", "http://www.app-home.example/?sm=mm"};
		for (int i = 0; i < 2; i++) {
			about.findViewById(licences[i][0]).performClick();
			Activity web = start(next());
			assertEquals(about.getString(licences[i][1]), web.getTitle().toString());
			assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		}
		// The console opens on a long press only after more than nine taps on the app name.
		View name = about.findViewById(R.id.appname);
		// Nine taps are not enough, so the long press starts nothing; the tenth tap makes the next
		// long press open the console.
		for (int i = 0; i < 9; i++)
			name.performClick();
		name.performLongClick();
		assertNull(next());
		name.performClick();
		name.performLongClick();
		assertEquals(ConfigHomeActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void privacyLicenceAsksForTheTickThenAgrees() throws Exception {
		Activity licence = start(new Intent(app(), PrivacyLicenseActivity.class));
		// Agreeing before the tick is set shows a toast and keeps the screen open.
		tap(licence, licence.getString(R.string.agree));
		assertEquals(licence.getString(R.string.need_aggree_license), Ui.toast());
		assertFalse(licence.isFinishing());
		tap(licence, licence.getString(R.string.privacy_license_text_link));
		assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
		// view_and_agree sets the tick, so the second agree finishes the screen with RESULT_OK.
		tap(licence, licence.getString(R.string.view_and_agree));
		tap(licence, licence.getString(R.string.agree));
		assertTrue(licence.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(licence).getResultCode());
	}

	@Test
	public void viewersShowTheTextsPdfsAndPagesTheyAreGiven() throws Exception {
		Activity host = start(intent(ActivityHelper.me().getAboutActivityClass()));
		for (String text : new String[] {"First note", "Second\nnote"}) {
			ActivityHelper.me().viewText(host, text);
			assertTrue(texts(start(next())).contains(text));
		}
		for (String file : new String[] {"plan.pdf", "bill.pdf"}) {
			// "_path_" gives a path under the files directory, and the screen's texts include the
			// file's name.
			Activity pdf = start(intent(ActivityHelper.me().getPdfViewActivityClass(), "_path_", app().getFilesDir() + "/" + file));
			assertTrue(texts(pdf).contains(file));
		}
		for (String page : new String[] {"file:///android_asset/a.html", "file:///android_asset/b.html"}) {
			ActivityHelper.me().showHtmlDialog(host, page);
			Activity html = start(next());
			View web = first(html.getWindow().getDecorView(), WebView.class);
			assertEquals(page, shadowOf((WebView) web).getLastLoadedUrl());
			((View) web.getParent()).performClick();
			assertTrue(html.isFinishing());
		}
	}

	/** The app supplies no intro of its own (ActivityHelper.getAppIntro is null), so the test gives one through that hook. */
	@Test
	public void appIntroPagesThroughItsItems() throws Exception {
		IntroHelper helper = new IntroHelper();
		// Copies every instance field of MMActivityHelper and its superclasses from the live
		// helper, so the subclass behaves like it except for getAppIntro; static fields are shared
		// already and are skipped.
		for (Class<?> c = MMActivityHelper.class; c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (!Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(helper, f.get(ActivityHelper.me()));
				}
		helper.mIntro.header = "Welcome";
		helper.mIntro.items = Arrays.asList(new AppIntro.AppIntroItem("Lists", "Memos by category", "a.png", 100, 100),
				new AppIntro.AppIntroItem("Alarms", "Reminders on time", "b.png", 100, 100));
		// Setting the static "instanceSuper" field makes ActivityHelper.me() return this helper
		// for the rest of the test.
		ReflectionHelpers.setStaticField(ActivityHelper.class, "instanceSuper", helper);
		Activity intro = start(intent(ActivityHelper.me().getAppIntroActivityClass()));
		TextView title = intro.findViewById(R.id.title);
		assertEquals("Lists", title.getText().toString());
		View pager = layout(intro.getWindow().getDecorView()).findViewById(R.id.pagedView);
		long t = SystemClock.uptimeMillis();
		// Each event comes 100 ms after the one before, and x moves 400 → 300 → 60 → 50 at y 300,
		// a leftward drag of 350 that turns to the second item.
		for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 50}})
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, (int) e[0], e[1], 300, 0));
		assertEquals("Alarms", title.getText().toString());
		assertEquals("Reminders on time", ((TextView) intro.findViewById(R.id.desc)).getText().toString());
		// The button finishes the intro.
		intro.findViewById(R.id.button).performClick();
		assertTrue(intro.isFinishing());
	}

	static class IntroHelper extends MMActivityHelper {
		AppIntro mIntro = new AppIntro();

		@Override
		public AppIntro getAppIntro() {
			return mIntro;
		}
	}

	@Test
	public void checkboxesKeepTheirOwnState() {
		// Each builder owns its state, so checking a leaves b unchecked, and wrapping a's image
		// view again reads the checked state back from that view.
		CheckboxBuilder a = VB.checkbox(app()), b = VB.checkbox(app());
		assertFalse(b.isChecked());
		a.check();
		assertFalse(b.isChecked());
		assertTrue(VB.checkbox(a.getImageView()).isChecked());
	}
}
