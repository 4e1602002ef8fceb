/*
 * Exercises the log and tag DAOs directly on the test database. The log test shows that filter
 * rows decide which classes' lines the log list returns and that they come newest first. The tag
 * test checks the positions given on save, that a rename keeps its position, and that hidden tags
 * drop out of the shown list but not the full one.
 */
package org.welsalor.base.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogAndTagDaoTest {
	/**
	 * Reads the filtered cursor into "class:text" strings from columns 2 and 1, for example
	 * "Error:e2", and closes the cursor once it has been read.
	 */
	private static List<String> lines() {
		List<String> out = new ArrayList<>();
		Cursor c = LogDao.me().getAllByFilter();
		while (c.moveToNext())
			out.add(c.getString(2) + ":" + c.getString(1));
		c.close();
		return out;
	}

	@Test
	public void logListShowsOnlyTheLinesOfEnabledClassesNewestFirst() {
		// Called twice to show that creating the tables again on an existing database does not
		// fail.
		LogDao.me().createLogTables();
		LogDao.me().createLogTables();
		LogFilterDao.me().add("Error");
		LogFilterDao.me().add("Net");
		// A second filter row for Net still yields n1 only once in the list below.
		LogFilterDao.me().add("Net");
		LogDao.me().add(5, "Error", "e1", 1);
		LogDao.me().add(5, "Net", "n1", 2);
		LogDao.me().add(5, "Ui", "u1", 3);
		LogDao.me().add(5, "Error", "e2", 4);
		// A class without a filter row counts as enabled, yet the list shows registered classes only.
		assertTrue(LogFilterDao.me().isClassEnabled("Ui"));
		// Times 4, 2 and 1 give e2, n1, e1; the Ui line at time 3 is left out because Ui has no
		// filter row.
		assertEquals(List.of("Error:e2", "Net:n1", "Error:e1"), lines());
		// With every class disabled and only Net turned back on, the Error lines disappear from
		// the list.
		LogFilterDao.me().disableAllClass();
		LogFilterDao.me().enableClass("Net", true);
		assertFalse(LogFilterDao.me().isClassEnabled("Error"));
		assertEquals(List.of("Net:n1"), lines());
		LogDao.me().deleteAll();
		assertEquals(List.of(), lines());
	}

	@Test
	public void tagsGoToTheEndKeepTheirPlaceOnRenameAndHideFromTheShownList() {
		BaseDao.createTagTable(BaseDao.me().getDbForUpdate());
		long[] ids = new long[3];
		String[] names = {"Work", "Home", "Trip"};
		for (int i = 0; i < 3; i++) {
			TagInfo tag = new TagInfo();
			tag.name = names[i];
			ids[i] = TagDao.me().save(tag);
			// Each new tag gets the next position in save order: 1, 2, 3.
			assertEquals(i + 1, TagDao.me().getById(ids[i]).position);
		}
		TagInfo home = TagDao.me().getById(ids[1]);
		home.name = "House";
		// Saving a tag that already has an id updates it and returns the same id instead of
		// inserting a row.
		assertEquals(ids[1], TagDao.me().save(home));
		assertEquals(2, TagDao.me().getById(ids[1]).position);
		// Hiding the first tag leaves two shown, House first, while getAll still lists it at the
		// top with hide set.
		TagDao.me().updateVisibility(ids[0], true);
		List<TagInfo> shown = TagDao.me().getShowed();
		assertEquals(2, shown.size());
		assertEquals("House", shown.get(0).name);
		assertTrue(TagDao.me().getAll().get(0).hide);
	}
}
