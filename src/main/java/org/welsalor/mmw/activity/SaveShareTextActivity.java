/*
 * Saves text shared from another app as a new memo without showing any screen. It takes the
 * EXTRA_TEXT string, files the memo under the first category returned, applies the stored default
 * colors, then shows a toast and finishes.
 */
package org.welsalor.mmw.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import org.welsalor.base.Config;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.mmw.R;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

public class SaveShareTextActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String content = bundle().getString(Intent.EXTRA_TEXT);
		MemoInfo info = new MemoInfo();
		// Only the first row is used. With no row, categoryId keeps MemoInfo's default value.
		Cursor cursor = BaseCategoryDao.me().getAll(1);
		if(cursor != null && cursor.moveToNext())
			info.categoryId = cursor.getLong(0);
		if(cursor != null)
			cursor.close();
		info.content = content;
		// The literal defaults apply only when these settings have never been stored.
		info.color = Config.me().getInt("setting_mm_default_color", 2043743531);
		info.fontColor = Config.me().getInt("setting_mm_default_font_color", 0xffffffff);
		MemoDao.me().save(info);
		toastShort(R.string.save_success);
		finish();
	}
}
