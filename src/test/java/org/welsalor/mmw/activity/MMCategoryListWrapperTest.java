/*
 * Exercises the category list screen that ActivityHelper names: adding, renaming, a rejected empty
 * rename, deleting and drag reordering, with each row read as "name count". Rows are built from
 * the adapter, and the context menu is reached by laying the list out and long-pressing a child
 * view. Home is started first and is checked at the end, so that its tabs reflect the new names
 * and order after the main looper runs.
 */
package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mm.Windows;

@RunWith(RobolectricTestRunner.class)
public class MMCategoryListWrapperTest {
	/** Each row as "name count". */
	static List<String> rows(ListView list) {
		// Each row is read as its visible texts joined by spaces and trimmed, for example "Life
		// 2".
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(texts(row).trim());
		}
		return rows;
	}

	/**
	 * Depth-first: a hidden view adds nothing, not even its children; a TextView adds its text
	 * plus one space; any other leaf adds an empty string.
	 */
	static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		String s = "";
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
			s += texts(((android.view.ViewGroup) view).getChildAt(i));
		return s;
	}

	/** Long-presses a row and picks an item of the context menu. */
	static void menu(ListView list, int row, int item) {
		// The list has no child views until it is measured and laid out, so getChildAt(row) would
		// return null. The row is a child index, which matches the adapter position only while the
		// list is at its top.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.showContextMenuForChild(list.getChildAt(row));
		// Runs pending main-looper work so the context menu is showing before its item is tapped.
		ShadowLooper.idleMainLooper();
		Windows.tap(list.getContext().getString(item));
		// the dialog focuses its field after 150 ms
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	@Test
	public void addRenameDeleteAndDragCategoriesWithTheirCounts() throws Exception {
		HomeActivity home = MemoScreens.home();
		Class<? extends Activity> clz = ActivityHelper.me().getCategoryListActivityClass();
		Activity screen = Robolectric.buildActivity(clz, new Intent(RuntimeEnvironment.getApplication(), clz)).setup().get();
		ListView list = screen.findViewById(android.R.id.list);
		// the first run's categories; the two sample memos are in the first
		assertEquals(List.of("Life 2", "Work 0", "Study 0"), rows(list));

		((GDActivity) screen).getGDActionBar().getItem(0).getItemView().performClick();
		Windows.type(screen.getString(R.string.new_category), "Travel");
		Windows.tap(screen.getString(R.string.ok));
		menu(list, 1, R.string.rename);
		Windows.type(screen.getString(R.string.rename), "Office");
		Windows.tap(screen.getString(R.string.ok));
		assertEquals(List.of("Life 2", "Office 0", "Study 0", "Travel 0"), rows(list));

		menu(list, 1, R.string.rename);
		// An empty name is refused with the rename_failed toast, and the rows stay as they were.
		Windows.type(screen.getString(R.string.rename), "");
		Windows.tap(screen.getString(R.string.ok));
		assertEquals(screen.getString(R.string.rename_failed),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
		// Row 2 is Study; confirming with yes removes it.
		menu(list, 2, R.string.delete);
		Windows.tap(screen.getString(R.string.yes));
		assertEquals(List.of("Life 2", "Office 0", "Travel 0"), rows(list));

		// The drop listener is read by reflection and called directly instead of simulating a
		// drag. drop(0, 2) moves Life from the first to the last place and shifts the others up;
		// drop(2, 0) moves it back.
		DragSortListView.DropListener drop = ReflectionHelpers.getField(list, "mDropListener");
		drop.drop(0, 2);
		assertEquals(List.of("Office 0", "Travel 0", "Life 2"), rows(list));
		drop.drop(2, 0);
		assertEquals(List.of("Life 2", "Office 0", "Travel 0"), rows(list));

		// Home's tabs follow
		ShadowLooper.idleMainLooper();
		List<String> tabs = new ArrayList<>();
		for (int i = 0; i < home.getTabWidget().getTabCount(); i++)
			tabs.add(MemoScreens.texts(home.getTabWidget().getChildTabViewAt(i)).get(0));
		// Home's tabs are the today tab followed by the categories in their new order.
		assertEquals(List.of(home.getString(org.welsalor.mmw.R.string.today), "Life", "Office", "Travel"), tabs);
	}
}
