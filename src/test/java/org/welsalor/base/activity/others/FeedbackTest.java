/*
 * Sends a feedback message and checks that sending sets setting_check_feedback. It then has the
 * local server add a reply for this device and fetches replies as the main screen does. The list
 * ends with the message first and the reply second.
 */
package org.welsalor.base.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.dao.FeedbackInfo;
import org.welsalor.base.other.AppManager;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	@Test
	public void sendAndSeeTheReply() throws Exception {
		org.welsalor.server.LocalServer server = Host.device();
		Class<?> clz = ActivityHelper.me().getFeedbackActivityClass();
		Activity a = Robolectric.buildActivity(clz.asSubclass(Activity.class),
				new Intent(RuntimeEnvironment.getApplication(), clz)).setup().get();
		ListView list = a.findViewById(android.R.id.list);
		Ui.type(a, "The alarm rings twice");
		Ui.tap(a, R.string.send);
		// The sent message shows as the list's only row once sending completes.
		assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		assertTrue(Config.me().getLocalBoolean("setting_check_feedback"));

		// Replies are stored under the device id the app sent the feedback with.
		server.addFeedbackReply(Config.me().getDeviceId(), "Fixed in the next version");
		// what the main screen does once it has loaded while a reply is awaited
		AppManager.me().getFeedbackReplys(true);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 2));
		// The reply comes after the message, at index 1, and is flagged isReply.
		FeedbackInfo reply = (FeedbackInfo) list.getAdapter().getItem(1);
		assertEquals("Fixed in the next version", reply.message);
		assertTrue(reply.isReply);
	}
}
