/*
 * Checks the text export screen, the text import screen and the share-target screen end to end
 * under Robolectric. It drives them through Rows, then reads back the files written or the memos
 * stored through MemoDao. Every test starts with Host.device(), and the counts asserted (two memos
 * in the first test, three in the share category) rest on what that call leaves in the database.
 */
package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.util.Utils;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.activity.ExportToTxtActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.dao.MemoDao;

/** The older text export and import screens, and text shared from another app. */
@RunWith(RobolectricTestRunner.class)
public class TextMemosTest {

	/**
	 * Takes column 1 of every row from getAllValid as the memo text, in cursor order, and closes
	 * the cursor afterwards.
	 */
	private static List<String> contents() {
		List<String> contents = new ArrayList<>();
		Cursor c = MemoDao.me().getAllValid();
		while (c.moveToNext()) {
			contents.add(c.getString(1));
		}
		c.close();
		return contents;
	}

	@Test
	public void exportToTxtWritesOneLinePerMemoOrOneFileEach() throws Exception {
		Host.device();
		List<String> memos = contents();
		// Pins the starting data, so the expected file content below is exactly these two memos.
		assertEquals(2, memos.size());
		Activity screen = Robolectric.buildActivity(ExportToTxtActivity.class).setup().get();
		Rows.tap(screen, R.string.export);
		// The export runs in the background, so waiting until the screen finishes is how the test
		// knows the file is written.
		Rows.waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.string.export_success), Ui.toast());
		File file = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.memo) + ".txt");
		// Writes one file named after R.string.memo. Each memo is one line ending in \n, in
		// getAllValid order, so memos A and B give "A\nB\n".
		assertEquals(String.join("\n", memos) + "\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		screen = Robolectric.buildActivity(ExportToTxtActivity.class).setup().get();
		Rows.tap(screen, R.string.export_memo_sep);
		// Choosing separate files hides the file-name row, because each file is then named from
		// its own memo.
		assertEquals(View.GONE, Rows.input(screen, R.string.file_name).getVisibility());
		Rows.tap(screen, R.string.export);
		Rows.waitFor(screen::isFinishing);
		for (String memo : memos) {
			// Each file is named Utils.extratText(memo, 10) plus ".txt" and holds the memo
			// followed by one newline.
			File one = new File(Environment.getExternalStorageDirectory(), Utils.extratText(memo, 10) + ".txt");
			assertEquals(memo + "\n", new String(Files.readAllBytes(one.toPath()), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void importFromTxtSavesEachLineAsMemo() throws Exception {
		Host.device();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "memos.txt");
		long work = BaseCategoryDao.me().getIdByName(RuntimeEnvironment.getApplication().getString(R.string.work));
		// The fourth comma field carries the work category id and the last field the memo text.
		// The later count on getMemoCountByCategory(work) ties both lines to that category.
		Files.write(file.toPath(), ("-1,0,0," + work + ",2,0,false,0,0,0,0,,0,Buy milk\n"
				+ "-1,0,0," + work + ",1,0,false,0,0,0,0,,0,Call the bank\n").getBytes(StandardCharsets.UTF_8));
		Activity screen = Robolectric.buildActivity(ImportFromTxtActivity.class).setup().get();
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// Opening the import screen starts a file picker for a result with suffix "txt" straight
		// away. The test answers it with RESULT_PATH as the picker would.
		assertEquals("txt", pick.intent.getStringExtra("suffix"));
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", file.getPath()));
		Rows.waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.string.import_success), Ui.toast());
		assertEquals(2, MemoDao.me().getMemoCountByCategory(work));
		assertTrue(contents().containsAll(List.of("Buy milk", "Call the bank")));
	}

	@Test
	public void sharedTextBecomesMemo() throws Exception {
		Host.device();
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/recipe");
		List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(share, 0);
		// Resolving an ACTION_SEND text/plain intent must reach SaveShareTextActivity first, which
		// checks its manifest filter and not only the activity.
		assertEquals(SaveShareTextActivity.class.getName(), targets.get(0).activityInfo.name);
		share.setClassName(RuntimeEnvironment.getApplication(), targets.get(0).activityInfo.name);
		Activity screen = Robolectric.buildActivity(SaveShareTextActivity.class, share).setup().get();
		// The share screen saves the memo and finishes during setup, with no user step.
		assertTrue(screen.isFinishing());
		assertEquals(screen.getString(R.string.save_success), Ui.toast());
		// Shared text lands in the first category of getAllList(1). The count of 3 includes the
		// new memo.
		long life = BaseCategoryDao.me().getAllList(1).get(0).id;
		assertEquals(3, MemoDao.me().getMemoCountByCategory(life));
		assertTrue(contents().contains("https://example.org/recipe"));
	}

	@Test
	public void exportToSeparateFilesKeepsMemosThatStartAlike() throws Exception {
		Host.device();
		Host.memo("Shopping list: milk");
		Host.memo("Shopping list: bread");
		Activity screen = Robolectric.buildActivity(ExportToTxtActivity.class).setup().get();
		Rows.tap(screen, R.string.export_memo_sep);
		Rows.tap(screen, R.string.export);
		Rows.waitFor(screen::isFinishing);
		String base = Environment.getExternalStorageDirectory() + "/" + Utils.extratText("Shopping list", 10);
		Set<String> files = new HashSet<>();
		// Both memos shorten to the same name, so the second file gets the "_2" suffix. Collecting
		// into a Set checks both contents without fixing which memo got which name.
		for (String name : List.of(base, base + "_2")) {
			files.add(new String(Files.readAllBytes(new File(name + ".txt").toPath()), StandardCharsets.UTF_8));
		}
		assertEquals(Set.of("Shopping list: milk\n", "Shopping list: bread\n"), files);
	}
}
