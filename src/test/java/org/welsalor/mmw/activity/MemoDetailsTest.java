/*
 * Covers the details sheet of a memo and the screen for a long memo. The first test opens the
 * sheet from the list's long-press menu and checks the link in the content and its colour. It then
 * checks a rejected delay, an edit handoff, a delete into the recycle bin and a restore from the
 * read-only sheet, starting a fresh sheet after each step that closes it. The second test taps a
 * four-line memo in the list and checks its own screen, background colour and the way on to the
 * editor.
 */
package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.mm.Host;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mm.activity.MemoContentActivity;
import org.welsalor.mm.activity.MemoDetailsActivity;
import org.welsalor.mm.activity.MemoEditActivity;
import org.welsalor.mm.activity.MemoListActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMWConst;
import org.welsalor.mmw.dao.MemoDao;

/** Jobs 5 and 6: a memo's details sheet and the screen for a long memo. */
@RunWith(RobolectricTestRunner.class)
public class MemoDetailsTest {
	private final Context mApp = RuntimeEnvironment.getApplication();

	@Test
	public void detailsSheetDelayEditDeleteRestore() throws Exception {
		Host.device();
		long study = BaseCategoryDao.me().getIdByName(mApp.getString(R.string.study));
		// The deadline lies an hour in the past, which the delay check below relies on.
		long late = HomeTabsTest.memo("Read https://example.com/book", study, System.currentTimeMillis() - 3600000L);
		HomeActivity home = MemoScreens.home();
		MemoListActivity list = MemoListTest.tab(home, R.string.study);
		MemoScreens.menu(list, 0, R.string.show_details);
		Activity details = MemoScreens.next(home);
		assertEquals(MemoDetailsActivity.class, details.getClass());
		View sheet = details.getWindow().getDecorView();
		TextView content = (TextView) MemoScreens.find(sheet, "Read https://example.com/book");
		// The web address in the content becomes exactly one clickable span, drawn in blue_deep.
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		TextPaint paint = new TextPaint();
		links[0].updateDrawState(paint);
		assertEquals(1, links.length);
		assertEquals(mApp.getColor(R.color.blue_deep), paint.getColor());
		assertTrue(MemoScreens.texts(sheet).containsAll(List.of(mApp.getString(R.string.add_time), mApp.getString(R.string.deadline))));

		// The deadline is read before the delay dialog opens. Its OK is pressed with nothing
		// changed; because the deadline is already past, the wrong_deadline toast appears and the
		// stored deadline stays the same.
		long deadline = MemoDao.me().getDeadline(late);
		MemoScreens.tap(sheet, mApp.getString(R.string.delay));
		MemoScreens.dialog().findViewById(R.id.ok).performClick();
		assertEquals(mApp.getString(R.string.wrong_deadline), MemoScreens.toast());
		assertEquals(deadline, MemoDao.me().getDeadline(late));

		// Edit hands the memo's id to the editor and closes the details sheet.
		MemoScreens.tap(details.getWindow().getDecorView(), mApp.getString(R.string.edit));
		Intent edit = shadowOf(details).getNextStartedActivity();
		assertEquals(MemoEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(late, edit.getLongExtra("_id_", 0));
		assertTrue(details.isFinishing());

		// The previous sheet has finished, so each later step starts a new one by intent with the
		// memo's id.
		details = MemoScreens.start(new Intent(mApp, MemoDetailsActivity.class).putExtra("_id_", late));
		MemoScreens.tap(details.getWindow().getDecorView(), mApp.getString(R.string.delete));
		MemoScreens.tap(MemoScreens.dialog(), mApp.getString(R.string.yes));
		// Delete marks the memo as temp-deleted rather than removing its row; restore depends on
		// that.
		assertTrue(MemoDao.me().isTempDeleted(late));
		assertTrue(details.isFinishing());

		// The read-only flag gives the sheet a restore action, which clears the temp-deleted mark.
		details = MemoScreens.start(new Intent(mApp, MemoDetailsActivity.class).putExtra("_id_", late).putExtra("_read_only_", true));
		MemoScreens.tap(details.getWindow().getDecorView(), mApp.getString(R.string.restore));
		assertEquals(mApp.getString(R.string.restore_memo_success), MemoScreens.toast());
		assertTrue(!MemoDao.me().isTempDeleted(late));
	}

	@Test
	public void longMemoOpensItsOwnScreen() throws Exception {
		Host.device();
		long study = BaseCategoryDao.me().getIdByName(mApp.getString(R.string.study));
		// Four lines of text. Tapping this memo in the list leads to MemoContentActivity rather
		// than to the editor.
		String text = "Line one\nline two\nline three\nline four";
		long id = HomeTabsTest.memo(text, study, 0);
		HomeActivity home = MemoScreens.home();
		MemoListActivity list = MemoListTest.tab(home, R.string.study);
		// Advancing the main looper 600 ms lets delayed work run before the row is tapped.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		MemoScreens.tapRow(list, 0);
		Intent intent = shadowOf((Activity) home).getNextStartedActivity();
		assertEquals(MemoContentActivity.class.getName(), intent.getComponent().getClassName());
		Activity long_ = MemoScreens.start(intent);
		TextView content = long_.findViewById(R.id.content);
		assertEquals(text, content.getText().toString());
		// The memo was saved without a colour, so the container's background is the first entry of
		// COLOR_VALUES.
		assertEquals(MMWConst.COLOR_VALUES[0], ((GradientDrawable) long_.findViewById(R.id.content_container).getBackground()).getColor().getDefaultColor());
		content.performClick();
		// Tapping the content opens the editor for the same memo id.
		Intent edit = shadowOf(long_).getNextStartedActivity();
		assertEquals(MemoEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getLongExtra("_id_", 0));
	}
}
