/*
 * Tests the home-screen widgets under Robolectric's ShadowAppWidgetManager. It checks what the
 * header buttons launch, which rows the MMWidgetUpdateService factory renders for the category
 * stored in Config, and how MMWidgetSettingsActivity changes category, date filter, header colour,
 * border and header. It also checks that a memo saved while no app screen is in front reaches the
 * widget. Rows are built as a launcher would build them, by applying each RemoteViews to a
 * throwaway FrameLayout, and text is read only from visible views.
 */
package org.welsalor.mmw.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.others.WidgetRefreshActivity;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.input.ColorInput;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mm.activity.MMWidgetSettingsActivity;
import org.welsalor.mm.activity.MemoEditActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.activity.Rows;
import org.welsalor.mmw.activity.SaveShareTextActivity;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

@RunWith(RobolectricTestRunner.class)
public class MemoWidgetTest {
	private final Application mApp = RuntimeEnvironment.getApplication();
	private final AppWidgetManager mManager = AppWidgetManager.getInstance(mApp);

	/**
	 * A negative remindAt means no reminder: remind is set only when remindAt >= 0, and remindAt
	 * is stored as given.
	 */
	private static void saveMemo(long categoryId, String content, long deadline, int remindAt, long remindTime) {
		MemoInfo memo = new MemoInfo();
		memo.categoryId = categoryId;
		memo.content = content;
		memo.deadLine = deadline;
		memo.remind = remindAt >= 0;
		memo.remindAt = remindAt;
		memo.remindTime = remindTime;
		MemoDao.me().save(memo);
	}

	/** The rows the widget's list service gives, as the launcher asks for them. */
	private List<View> rows() {
		// Each call builds a new service and factory, so the rows reflect the database at that
		// moment. onCreate runs before getCount, as a launcher would call it.
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(MMWidgetUpdateService.class)
				.onGetViewFactory(new Intent(mApp, MMWidgetUpdateService.class));
		factory.onCreate();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < factory.getCount(); i++) {
			rows.add(factory.getViewAt(i).apply(mApp, new FrameLayout(mApp)));
		}
		return rows;
	}

	private static String text(View row, int id) {
		// Returns null for a view that is not VISIBLE, so tests can assert that a label is absent.
		return row.findViewById(id).getVisibility() == View.VISIBLE ? ((TextView) row.findViewById(id)).getText().toString() : null;
	}

	private Intent tap(View widget, int id) {
		widget.findViewById(id).performClick();
		// Reads the launch from the application's queue of started activities. Each call consumes
		// one entry, so taps and checks must alternate.
		return shadowOf(mApp).getNextStartedActivity();
	}

	@Test
	public void widgetListsChosenCategoryWithLabelsAndButtons() throws Exception {
		Host.device();
		long work = BaseCategoryDao.me().getAllList(1).get(1).id;
		long deadline = System.currentTimeMillis() + 86400000L;
		long remind = System.currentTimeMillis() + 3600000L;
		saveMemo(work, "Report", deadline, 3, remind);
		saveMemo(work, "Call back", deadline + 60000L, 1, 0);
		saveMemo(work, "Meeting", 0, -1, 0);
		// The widget's category is set before any widget or factory is built. The rows below
		// contain only the three work memos.
		Config.me().putLong("setting_widget_category_id", work);

		// Three widget providers must answer ACTION_APPWIDGET_UPDATE within this package.
		assertEquals(3, mApp.getPackageManager().queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setPackage(mApp.getPackageName()), PackageManager.GET_META_DATA).size());
		ShadowAppWidgetManager widgets = shadowOf(mManager);
		int id = widgets.createWidget(MemoWidget.class, R.layout.appwidget);
		int id3 = widgets.createWidget(MemoWidget3.class, R.layout.appwidget);
		View widget = widgets.getViewFor(id);
		assertEquals(View.VISIBLE, widgets.getViewFor(id3).findViewById(R.id.settings).getVisibility());

		Intent add = tap(widget, R.id.add);
		assertEquals(MemoEditActivity.class.getName(), add.getComponent().getClassName());
		// The add intent opens MemoEditActivity and must carry _from_widget_ set to true.
		assertTrue(add.getBooleanExtra("_from_widget_", false));
		assertEquals(MMWidgetSettingsActivity.class.getName(), tap(widget, R.id.settings).getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), tap(widget, R.id.title).getComponent().getClassName());
		Intent refresh = tap(widget, R.id.refresh);
		// The refresh intent runs WidgetRefreshActivity, which finishes during setup and shows
		// refresh_success.
		assertTrue(Robolectric.buildActivity(WidgetRefreshActivity.class, refresh).setup().get().isFinishing());
		assertEquals(mApp.getString(R.string.refresh_success), Ui.toast());

		List<View> rows = rows();
		assertEquals(3, rows.size());
		assertEquals("Report", text(rows.get(0), R.id.content));
		// Report has a remind time, so its remind label is that time formatted. Call back has
		// remindAt 1 and remind time 0, so its label is entry 1 of remind_at_labels instead.
		assertEquals(DateUtil.getShortDateTimeDesc(mApp, remind, false), text(rows.get(0), R.id.remind));
		assertEquals(DateUtil.getShortDateTimeDesc(mApp, deadline, false), text(rows.get(0), R.id.deadline));
		assertEquals(mApp.getResources().getStringArray(R.array.remind_at_labels)[1], text(rows.get(1), R.id.remind));
		assertEquals("Meeting", text(rows.get(2), R.id.content));
		// Meeting has no deadline and remindAt -1, so both labels are hidden and text returns
		// null.
		assertNull(text(rows.get(2), R.id.remind));
		assertNull(text(rows.get(2), R.id.deadline));
	}

	@Test
	public void widgetSettingsChooseCategoryColourBorderAndHeader() throws Exception {
		Host.device();
		long study = BaseCategoryDao.me().getAllList(1).get(2).id;
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		saveMemo(study, "Read a book", noon.getTimeInMillis(), -1, 0);
		saveMemo(study, "Exercises", noon.getTimeInMillis() + 86400000L, -1, 0);
		int id = shadowOf(mManager).createWidget(MemoWidget2.class, R.layout.appwidget);
		// Before any configuration the factory lists four rows, which is more than the two study
		// memos saved here.
		assertEquals(4, rows().size());

		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setClass(mApp, MMWidgetSettingsActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		Activity settings = Robolectric.buildActivity(MMWidgetSettingsActivity.class, configure).setup().get();
		Rows.tap(settings, R.string.category);
		// Picks entry 3 of the category dialog. The later check that only the two study memos
		// remain shows that this selects study.
		Rows.pick(3);
		Rows.tap(settings, R.string.widget_header_color);
		((ColorInput) Rows.input(settings, R.string.widget_header_color)).onOk(null, Color.RED);
		Rows.tap(settings, R.string.hide_widget_border);
		Rows.tap(settings, R.string.finish_setting);

		// finish_setting returns RESULT_OK together with the widget id.
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertEquals(id, shadowOf(settings).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		View widget = shadowOf(mManager).getViewFor(id);
		assertEquals(Color.RED, ((ColorDrawable) widget.findViewById(R.id.header).getBackground()).getColor());
		// Hiding the border leaves the list background transparent.
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) widget.findViewById(R.id.list_container).getBackground()).getColor());
		List<View> rows = rows();
		assertEquals(2, rows.size());
		assertEquals(Set.of("Read a book", "Exercises"), Set.of(text(rows.get(0), R.id.content), text(rows.get(1), R.id.content)));

		// Opens a second settings session with the same configure intent. The category picked
		// earlier still applies.
		settings = Robolectric.buildActivity(MMWidgetSettingsActivity.class, configure).setup().get();
		Rows.tap(settings, R.string.date);
		// Date entry 1 keeps Read a book (noon today) and drops Exercises (noon tomorrow). The
		// rows change without finish_setting being tapped.
		Rows.pick(1);
		rows = rows();
		assertEquals(1, rows.size());
		assertEquals("Read a book", text(rows.get(0), R.id.content));
		assertEquals(View.VISIBLE, Rows.input(settings, R.string.widget_header_color).getVisibility());
		Rows.tap(settings, R.string.hide_widget_header);
		// Hiding the header also hides the header colour row.
		assertEquals(View.GONE, Rows.input(settings, R.string.widget_header_color).getVisibility());
		Rows.tap(settings, R.string.finish_setting);
		// Only after finish_setting does the widget view lose its header.
		assertEquals(View.GONE, shadowOf(mManager).getViewFor(id).findViewById(R.id.header).getVisibility());
	}

	@Test
	public void widgetUpdatesWhenAppGoesToBackgroundAfterChange() throws Exception {
		Host.device();
		ShadowAppWidgetManager widgets = shadowOf(mManager);
		// Makes every update build a new view, so assertSame and assertNotSame on getViewFor tell
		// whether an update took place.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		int id = widgets.createWidget(MemoWidget.class, R.layout.appwidget);
		View before = widgets.getViewFor(id);
		int count = rows().size();

		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "From the browser")
				.setClass(mApp, SaveShareTextActivity.class);
		ActivityController<SaveShareTextActivity> shared = Robolectric.buildActivity(SaveShareTextActivity.class, share).setup();
		// Saving the shared memo does not update the widget while the share screen is in front.
		assertSame(before, widgets.getViewFor(id));
		shared.pause().stop();
		// the device: no screen of the app is in front any more
		shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
		// Advances the main looper 400 ms so delayed work posted after stop can run.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertNotSame(before, widgets.getViewFor(id));
		// The widget now also lists the shared memo.
		assertEquals(count + 1, rows().size());
	}
}
