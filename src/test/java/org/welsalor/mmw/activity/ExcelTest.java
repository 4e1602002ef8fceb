/*
 * Round-trips memos through Excel with Robolectric. The Settings screen's export row writes a
 * workbook into the private documents directory, and its import row opens ImportFromExcelActivity,
 * whose file picker result is faked with a RESULT_PATH extra. Each check compares memos()
 * snapshots, a sorted list of content and category name, so row order does not matter. Other tests
 * count the free exports before the VIP screen, and write bad workbooks with jxl to see them
 * refused.
 */
package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.welsalor.base.Config;
import org.welsalor.base.activity.common.NeedVipActivity;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.activity.ImportFromExcelActivity;
import org.welsalor.mm.activity.SettingsActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

/** Memos exported to Excel from the settings and imported back (ExcelManager over jxl). */
@RunWith(RobolectricTestRunner.class)
public class ExcelTest {
	/**
	 * The file export writes: app_name plus .xls in the private documents directory.
	 */
	private final File mFile = new File(Config.me().getPrivateDocumentsDir(), RuntimeEnvironment.getApplication().getString(R.string.app_name) + ".xls");

	@Before
	public void setUp() {
		// FileProvider keeps the roots of the first test's files directory for the whole run
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}

	/** Content and category name of every memo not in the recycle bin. */
	private static List<String> memos() {
		List<String> memos = new ArrayList<>();
		Cursor c = MemoDao.me().getAllValid();
		while (c.moveToNext()) {
			// Column 1 holds the content and column 13 the category id, which is turned into its
			// name.
			memos.add(c.getString(1) + " / " + BaseCategoryDao.me().getName(c.getLong(13)));
		}
		c.close();
		// Sorted so two snapshots compare equal regardless of row order.
		memos.sort(null);
		return memos;
	}

	private static Activity export() throws Exception {
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Rows.tap(settings, R.string.export_memo);
		// The export counts as done once its success toast shows.
		Rows.waitFor(() -> settings.getString(R.string.export_success).equals(Ui.toast()));
		return settings;
	}

	/** Imports the file on the screen Settings' import button opens. */
	private static Activity importFile(File file) throws Exception {
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Rows.tap(settings, R.string.import_memo);
		Activity screen = Robolectric.buildActivity(ImportFromExcelActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		Rows.tap(screen, R.string.excel_file);
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// Stands in for the file picker by returning the file path as RESULT_PATH.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", file.getPath()));
		// Clears earlier toasts, so the wait below only sees the import's own message.
		ShadowToast.reset();
		Rows.tap(screen, R.string.imports);
		Rows.waitFor(() -> Ui.toast() != null);
		return screen;
	}

	@Test
	public void exportedMemosImportBack() throws Exception {
		Host.device();
		MemoInfo memo = new MemoInfo();
		memo.categoryId = BaseCategoryDao.me().getIdByName(RuntimeEnvironment.getApplication().getString(R.string.work));
		memo.content = "Quarterly report";
		MemoDao.me().save(memo);
		List<String> memos = memos();
		// The two memos already present plus this one.
		assertEquals(3, memos.size());

		export();
		assertEquals(2, Config.me().getInt("need_offer_export_cnt", -1));
		// Removes the work category and every valid memo, so the import must recreate both for the
		// snapshots to match.
		BaseCategoryDao.me().delete(memo.categoryId);
		Cursor c = MemoDao.me().getAllValid();
		while (c.moveToNext()) {
			MemoDao.me().delete(c.getLong(0));
		}
		c.close();

		Activity screen = importFile(mFile);
		assertEquals(screen.getString(R.string.import_success), Ui.toast());
		// A successful import closes the screen.
		assertTrue(screen.isFinishing());
		assertEquals(memos, memos());
	}

	@Test
	public void exportAsksForVipAfterItsFreeUses() throws Exception {
		Host.device();
		for (int i = 0; i < 3; i++) {
			// The first three exports start no other screen.
			assertEquals(null, shadowOf(export()).getNextStartedActivity());
		}
		// A successful delete() proves the third export wrote the file, and it clears the file for
		// the check that the refused export writes nothing.
		assertTrue(mFile.delete());
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Rows.tap(settings, R.string.export_memo);
		// The VIP screen may be started later, so the test waits for it.
		Rows.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		assertEquals(NeedVipActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertFalse(mFile.exists());
	}

	@Test
	public void emptySheetOrBadRowIsRefusedWithItsMessage() throws Exception {
		Host.device();
		List<String> memos = memos();
		// Four workbooks: one with no rows at all, one with a row that has no category, one with a
		// valid row followed by a row with no content, and one with a row naming the category "A
		// category name".
		String[][][] sheets = {{}, {{"Content", "Category"}, {"No category", ""}}, {{"Content", "Category"}, {"Ok", "Life"}, {"", "Life"}},
				{{"Content", "Category"}, {"Long name", "A category name"}}};
		for (String[][] rows : sheets) {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "import.xls");
			// The same file is rewritten each round, with one sheet named app_name and cells
			// written row by row as Label(column, row, text).
			WritableWorkbook book = Workbook.createWorkbook(file);
			WritableSheet sheet = book.createSheet(RuntimeEnvironment.getApplication().getString(R.string.app_name), 0);
			for (int r = 0; r < rows.length; r++) {
				for (int col = 0; col < rows[r].length; col++) {
					sheet.addCell(new Label(col, r, rows[r][col]));
				}
			}
			book.write();
			book.close();
			Activity screen = importFile(file);
			// Each workbook is refused with the same excel_file_import_empty toast, the screen
			// stays open and no memo is added, not even the valid first row of the third sheet.
			assertEquals(screen.getString(R.string.excel_file_import_empty), Ui.toast());
			assertFalse(screen.isFinishing());
			assertEquals(memos, memos());
		}
	}
}
