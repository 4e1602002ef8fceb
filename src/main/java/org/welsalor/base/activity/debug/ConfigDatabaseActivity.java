/*
 * Debug screen for the app database, shown with the shared config layout and filled by an inner
 * wrapper. Its buttons open a table viewer on a copy of the database in external storage, run
 * typed SQL in the background, copy a MySQL create script to the clipboard, copy the database out,
 * and clear it when debug mode is on. Opening the viewer takes two steps: the button records its
 * purpose in mStorageFor and asks for the manage-storage permission, and the permission callback
 * then does the work.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.darcye.sqlitelookup.app.DbTablesActivity;

import java.io.File;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityCommons;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.dao.BaseDao;

public class ConfigDatabaseActivity extends BaseActivity
{
	@Override
	protected ActivityWrapper createWrapper()
	{
		return new ConfigDatabaseActivityWrapper(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);
	}

	class ConfigDatabaseActivityWrapper extends ConfigBaseActivityWrapper
	{
		/**
		 * Purpose code for the permission request; mStorageFor keeps the last code set, so the
		 * callback knows which button asked.
		 */
		public static final int STORAGE_FOR_OPEN_DB = 1;
		protected int mStorageFor;

		public ConfigDatabaseActivityWrapper(Activity activity)
		{
			super(activity);
		}

		/**
		 * The copy and the viewer launch depend only on mStorageFor, which the "open database"
		 * button sets just before requesting the permission.
		 */
		@Override
		protected void onGetManageStoragePermissionResult(boolean granted)
		{
			super.onGetManageStoragePermissionResult(granted);
			if (mStorageFor == STORAGE_FOR_OPEN_DB)
			{
				// The target is a file named after the database at the external storage root. Any
				// earlier copy there is deleted before copyToSDCard runs.
				File f = new File(Environment.getExternalStorageDirectory(),
				                  BaseDao.me().getDbName());
				if (f.exists())
				{
					f.delete();
				}
				BaseDao.me().copyToSDCard();

				Intent it = new Intent(getActivity(), DbTablesActivity.class);
				// The viewer reads the database path from the "db-path" extra.
				it.putExtra("db-path", f.getAbsolutePath());
				startActivity(it);
			}
		}

		@Override
		protected void initButtons()
		{
			addButton("打开数据库",
			          new View.OnClickListener()
			          {
				          @Override
				          public void onClick(View v)
				          {
					          // This must be set before the request, because the result arrives
					          // later in onGetManageStoragePermissionResult.
					          mStorageFor = STORAGE_FOR_OPEN_DB;
					          requestManageStoragePermission();
				          }
			          });
			addButton("执行SQL",
			          new View.OnClickListener()
			          {
				          @Override
				          public void onClick(View v)
				          {
					          ActivityHelper.me().
							          showSingleTextInputDialog(getActivity(), getString(R.string.please_input_content), null, null,
							                                    new ActivityHelper.OnSingleTextInputListener()
							                                    {
								                                    public void onFinishInput(final String text)
								                                    {
									                                    // The SQL text runs on a background task, so a long
									                                    // statement does not block the UI thread.
									                                    startAsyncTask(new ActivityCommons.AsyncTaskHandler()
									                                    {
										                                    protected void runInBackground()
										                                    {
											                                    BaseDao.me().sqlExecute(text);
										                                    }
									                                    });
								                                    }
							                                    });
				          }
			          });
			addButton("生成MySQL",
			          new View.OnClickListener()
			          {
				          @Override
				          public void onClick(View v)
				          {
					          // The generated statement goes to the clipboard and is confirmed
					          // with a short toast.
					          ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					          cmb.setText(BaseDao.me().generateMySQLCreateStatement());
					          toastShort(R.string.copy_success);
				          }
			          });
			// The button that clears the database is added only in debug mode, and it asks for a
			// yes/no confirmation first.
			if (ActivityHelper.me().enableDebug())
			{
				addButton("清空数据库",
				          new View.OnClickListener()
				          {
					          @Override
					          public void onClick(View v)
					          {
						          ActivityHelper.me().showYesNoDialog(getActivity(), "clear?", new DialogInterface.OnClickListener()
						          {
							          @Override
							          public void onClick(DialogInterface dialog, int which)
							          {
								          BaseDao.me().clearDatabase();
							          }
						          });
					          }
				          });
			}
			// Copies the database out without opening the viewer.
			addButton("拷贝数据库",
			          new View.OnClickListener()
			          {
				          @Override
				          public void onClick(View v)
				          {
					          BaseDao.me().copyToSDCard();
				          }
			          });
		}
	}
}
