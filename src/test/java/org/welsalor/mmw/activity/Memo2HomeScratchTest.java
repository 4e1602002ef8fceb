package org.welsalor.mmw.activity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mmw.R;

@RunWith(RobolectricTestRunner.class)
public class Memo2HomeScratchTest {
	@Test
	public void scratch() throws Exception {
		HomeActivity home = MemoScreens.home();
		System.out.println("DBG windows " + MemoScreens.windows().size());
		for (android.view.View w : MemoScreens.windows()) System.out.println("DBG win " + MemoScreens.texts(w));
		((com.jeremyfeinstein.slidingmenu.lib.SlidingMenu) org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(home, "mWrapper"), "mSlidingmenu")).showMenu();
		for (android.view.View w : MemoScreens.windows()) System.out.println("DBG win1 " + MemoScreens.texts(w));
		MemoScreens.tap(home.getWindow().getDecorView(), home.getString(R.string.sort));
		for (android.view.View w : MemoScreens.windows()) System.out.println("DBG win2 " + MemoScreens.texts(w));
		MemoScreens.tap(MemoScreens.dialog(), home.getResources().getStringArray(R.array.mm_sort_type_labels)[3]);
		for (android.view.View w : MemoScreens.windows()) System.out.println("DBG win3 " + MemoScreens.texts(w));
		System.out.println("DBG sort " + org.welsalor.mmw.core.MMConfig.me().getSortType(-1L) + " tab " + home.getTabHost().getCurrentTab());
	}
}
