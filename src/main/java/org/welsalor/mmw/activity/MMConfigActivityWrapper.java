/*
 * Adds a debug button that fills the database with large mock memos for testing paged sync, then
 * adds the base configuration buttons. The button's AsyncTask runs mockLargeMemos off the main
 * thread and toasts the number of memos created. mockLargeMemos builds two filler strings once,
 * collects category ids and saves MOCK_MEMO_PER_CATEGORY memos for each category, with every tenth
 * one carrying the larger text.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.activity.debug.ConfigOthersActivityWrapper;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.mmw.core.MMWConst;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

public class MMConfigActivityWrapper extends ConfigOthersActivityWrapper {

	/**
	 * With i running from 0 to 79, indexes 0, 10, …, 70 give 8 huge memos and 72 normal ones per
	 * category.
	 */
	private static final int MOCK_MEMO_PER_CATEGORY = 80;
	private static final int MOCK_CONTENT_CHARS = 16384;
	private static final int MOCK_HUGE_CONTENT_CHARS = 80 * 1024;

	public MMConfigActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	protected void initButtons() {
		addButton("Mock Large Memos", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AsyncTask<Void, Void, Integer>() {
					@Override
					protected Integer doInBackground(Void... params) {
						return mockLargeMemos();
					}

					@Override
					protected void onPostExecute(Integer size) {
						toastLong("已生成 " + size + " 条大文本备忘录，可同步验证分页");
					}
				}.execute();
			}
		});
		super.initButtons();
	}

	private int mockLargeMemos() {
		final String normalContent = buildFiller(MOCK_CONTENT_CHARS);
		final String hugeContent = buildFiller(MOCK_HUGE_CONTENT_CHARS);
		final List<Long> categoryIds = new ArrayList<Long>();
		final Cursor categories = BaseCategoryDao.me().getAll(1);
		// Column 0 of each category row is read as its id. A null cursor simply yields no ids.
		while (categories != null && categories.moveToNext()) {
			categoryIds.add(categories.getLong(0));
		}
		if (categories != null) {
			categories.close();
		}
		// With no categories, one pass still runs with category id 0, so 80 memos are created.
		if (categoryIds.isEmpty()) {
			categoryIds.add(0L);
		}
		int count = 0;
		for (Long categoryId : categoryIds) {
			for (int i = 0; i < MOCK_MEMO_PER_CATEGORY; i++) {
				final MemoInfo memo = new MemoInfo();
				memo.categoryId = categoryId;
				// The palette index cycles with i, so colors repeat every COLOR_VALUES.length
				// memos.
				memo.color = MMWConst.COLOR_VALUES[i % MMWConst.COLOR_VALUES.length];
				memo.fontColor = Color.WHITE;
				// every tenth memo gets the huge content
				final boolean huge = i % 10 == 0;
				final String content = huge ? hugeContent : normalContent;
				// count is incremented before use, so labels start at Mock#1 and the returned
				// total equals memos saved, e.g. 3 categories give 240. The stored content is the
				// header line plus the filler, so it is longer than the filler.
				memo.content = "Mock#" + (++count) + (huge ? " huge" : "")
						+ " cat=" + categoryId + " chars=" + content.length()
						+ "\n" + content;
				MemoDao.me().save(memo);
			}
		}
		return count;
	}

	/**
	 * Appends the pattern until the builder reaches at least chars, then setLength trims it to
	 * exactly chars. A request for 16384 yields 16384 chars wherever the last repeat is cut.
	 */
	private static String buildFiller(int chars) {
		final StringBuilder sb = new StringBuilder(chars);
		final String pattern = "分页同步压测ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789备忘录正文。";
		while (sb.length() < chars) {
			sb.append(pattern);
		}
		sb.setLength(chars);
		return sb.toString();
	}

}
