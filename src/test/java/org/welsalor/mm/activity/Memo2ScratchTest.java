package org.welsalor.mm.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;

@RunWith(RobolectricTestRunner.class)
public class Memo2ScratchTest {
	@Test
	public void scratch() throws Exception {
		Host.device();
		Class clz = ActivityHelper.me().getSelectBackgroundActivityClass();
		Activity act = (Activity) Robolectric.buildActivity(clz, new Intent(RuntimeEnvironment.getApplication(), clz)).setup().get();
		ShadowLooper.idleMainLooper();
		Dumper.dump(act.getWindow().getDecorView());
		greendroid.app.GDActivity gd = (greendroid.app.GDActivity) act;
		System.out.println("DBG items " + gd.getGDActionBar().getItem(0) + " " + gd.getGDActionBar().getItem(1));
		gd.getGDActionBar().getItem(0).getItemView().performClick();
		ShadowLooper.idleMainLooper();
		System.out.println("DBG bk " + Config.me().getBkImage() + " color " + Config.me().getBkColor() + " next " + shadowOf(act).getNextStartedActivity());
		act.findViewById(org.welsalor.base.R.id.colorBtn).performClick();
		ShadowLooper.idleMainLooper();
		Dumper.dump(Ui.root(act));
	}
}
