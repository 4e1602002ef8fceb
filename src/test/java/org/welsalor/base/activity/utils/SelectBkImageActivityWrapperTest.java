/*
 * Drives the background-selection screen under Robolectric and checks what Config stores and which
 * screen starts next. One test appends a paid bundled image to the helper's image list and
 * confirms it, then confirms a free one. The other picks a colour from a dialog, then a photo
 * through a content picker, and shows the colour reaching another activity's window. open and ok
 * are shared by both tests, and each drains the main looper after its step so posted work has run
 * before the assertions read the views.
 */
package org.welsalor.base.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import greendroid.app.GDActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.mm.Host;
import org.welsalor.mm.Windows;

@RunWith(RobolectricTestRunner.class)
public class SelectBkImageActivityWrapperTest {
	@Before
	public void setUp() throws Exception {
		Host.device();
	}

	static Activity open() {
		Class<? extends Activity> clz = ActivityHelper.me().getSelectBackgroundActivityClass();
		// setup() takes the activity through create, start and resume; the intent names the class
		// explicitly so the screen gets a concrete component.
		Activity screen = Robolectric.buildActivity(clz, new Intent(RuntimeEnvironment.getApplication(), clz)).setup().get();
		// Runs whatever the screen posted while setting up, such as paging and visibility updates,
		// before callers query its views.
		ShadowLooper.idleMainLooper();
		return screen;
	}

	/**
	 * Item 0 of the action bar is the confirm action; performClick runs its listener at once, and
	 * the idle then runs anything it posted.
	 */
	static void ok(Activity screen) {
		((GDActivity) screen).getGDActionBar().getItem(0).getItemView().performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bundledImagesAndTheOffersCheckOfAPaidOne() {
		// Appends a bundled image costing 20 points; with the 8 points a new user holds, 8 < 20,
		// so confirming it must ask for more points.
		ActivityHelper.me().getBkImageList().add(ActivityHelper.me().new BkImage(R.drawable.bg_black, 20));
		Activity screen = open();
		// opens on the paid image; a new user's 8 points are too few for it
		assertEquals(View.VISIBLE, screen.findViewById(R.id.need_offers_img).getVisibility());
		ok(screen);
		IntentForResult need = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ActivityHelper.me().getNeedOffersActivityClass().getName(), need.intent.getComponent().getClassName());
		// The "_value_" extra carries the points needed: the 20 given to the added image.
		assertEquals(20, need.intent.getIntExtra("_value_", 0));
		// -1 means no bundled image is stored, because confirmation went to the points request
		// instead.
		assertEquals(-1, Config.me().getBkImage());

		// Reopened so the second half starts from a fresh screen, then moved to page 0, the first
		// image, which shows no points mark.
		screen = open();
		((org.welsalor.base.view.page.PagedView) screen.findViewById(R.id.pagedView)).scrollToPage(0);
		assertEquals(View.GONE, screen.findViewById(R.id.need_offers_img).getVisibility());
		ok(screen);
		assertEquals(0, Config.me().getBkImage());
		assertEquals(123, Config.me().getBkColor());
		// After a free pick the screen starts the home activity directly instead of a request for
		// a result.
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityHelper.me().getHomeActivityClass().getName(), home.getComponent().getClassName());
	}

	@Test
	public void aColourOrAPhotoFromTheGallery() {
		Activity screen = open();
		// The colour button opens a dialog; tapping its OK stores green and resets the bundled
		// index to -1.
		screen.findViewById(R.id.colorBtn).performClick();
		Windows.tap(screen.getString(android.R.string.ok));
		assertEquals(Color.GREEN, Config.me().getBkColor());
		assertEquals(-1, Config.me().getBkImage());
		Class<? extends Activity> clz = ActivityHelper.me().getFinishedMemoListActivityClass();
		// The finished-memo list is an ActivityGroup; its current child's decor view carries the
		// stored colour as a ColorDrawable.
		Activity list = Robolectric.buildActivity(clz, new Intent(screen, clz)).setup().get();
		View child = ((android.app.ActivityGroup) list).getCurrentActivity().getWindow().getDecorView();
		assertEquals(Color.GREEN, ((ColorDrawable) child.getBackground()).getColor());

		// The media permission is granted before opening, so the gallery button goes straight to
		// the picker rather than asking for permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		screen = open();
		screen.findViewById(R.id.galleyBtn).performClick();
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// receiveResult returns the URI as if the picker had answered; the screen stores its
		// string, keeps the bundled index at -1 and sets the colour back from green to 123.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("content://media/external/images/media/7", Config.me().getBkImageFromGallery());
		assertEquals(-1, Config.me().getBkImage());
		assertEquals(123, Config.me().getBkColor());
	}
}
