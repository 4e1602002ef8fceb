// Stand-in for SqliteLookup's com.darcye.sqlitelookup.app.DbTablesActivity: lists the tables of the database file named by the "db-path" extra.
package com.darcye.sqlitelookup.app;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DbTablesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("db-path");
		setTitle(new File(path).getName());
		List<String> tables = new ArrayList<>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name", new String[]{"table"})) {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			db.close();
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tables));
		setContentView(list);
	}
}
