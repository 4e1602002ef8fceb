package org.welsalor.mm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.mm.Host;
import org.welsalor.mmw.core.MMWActivityHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Memo2ShotTest {
	@Test
	public void shots() throws Exception {
		Host.device();
		MMWActivityHelper.me().delMemo(MemoListScreensTest.memo("buy milk and bread", 0));
		MMWActivityHelper.me().delMemo(MemoListScreensTest.memo("call the dentist", 0));
		shot(MemoListScreensTest.start(DeletedMemoListActivity.class, new Intent()), "/tmp/memo2-bin.png");
		MemoListScreensTest.memo("milk tea", 0);
		SearchMemoActivity s = MemoListScreensTest.start(SearchMemoActivity.class, new Intent().putExtra("_search_word_", "milk").putExtra("_mode_", 3));
		org.welsalor.mm.Ui.waitFor(() -> MemoListScreensTest.list(s).getAdapter() != null);
		shot(s, "/tmp/memo2-search.png");
	}

	static void shot(Activity a, String f) throws Exception {
		ShadowLooper.idleMainLooper();
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(b));
		try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
	}
}
