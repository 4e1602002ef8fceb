/*
 * Button list for the "other" debug settings. Its buttons send a scheme, post a test notification,
 * update the sync date, open the log, copy the push token, export pending sync data to a file, set
 * the system time, crash the app, and show the debug toast tags. Long-pressing the sync-date
 * button sets the show-all debug flag and requests a refresh; after the rebuild, the server URL
 * pickers below the gate appear even when debug mode is off.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.BaseConst;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityCommons;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.http.result.TableData;
import org.welsalor.base.http.sync.SyncManager;
import org.welsalor.base.other.AppManager;
import org.welsalor.base.other.NotificationParams;
import org.welsalor.base.util.JSONHelper;
import org.welsalor.base.util.Utils;

public class ConfigOthersActivityWrapper extends ConfigBaseActivityWrapper
{
	/**
	 * The URL buttons are kept in fields so their dialog callbacks can relabel them; they stay
	 * null while the gate returns early.
	 */
	private Button serverUrlBtn;
	private Button newServerUrlBtn;
	private Button toastLogBtn;

	public ConfigOthersActivityWrapper(Activity activity)
	{
		super(activity);
	}

	@Override
	protected void initButtons()
	{
		addButton("执行Schema",
		          new View.OnClickListener()
		          {
			          @Override
			          public void onClick(View v)
			          {
				          // The names array is captured for the dialog callback, which maps the
				          // chosen index back to a name and sends that schema.
				          final String[] schemas = AppManager.me().getSchemaNames();
				          ActivityHelper.me().showItemsDialog(getActivity(), R.string.please_select, schemas,
				                                              new DialogInterface.OnClickListener()
				                                              {
					                                              @Override
					                                              public void onClick(DialogInterface dialog, int which)
					                                              {
						                                              String type = schemas[which];
						                                              AppManager.sendScheme(getActivity(),
						                                                                    AppManager.me().getSchemaByName(type));
					                                              }
				                                              });
			          }
		          });
		addButton("发送通知",
		          new View.OnClickListener()
		          {
			          @Override
			          public void onClick(View v)
			          {
				          // The current time in milliseconds serves as the details id, as the
				          // suffix of the intent action, and, through longToInt, as the
				          // notification id.
				          long id = System.currentTimeMillis();
				          NotificationManager notificationManager = (NotificationManager) getApplicationContext()
						          .getSystemService(Context.NOTIFICATION_SERVICE);
				          Intent it = new Intent(getActivity(), ActivityHelper.me().getDetailsActivityClass());
				          // A distinct action per notification keeps Android from treating the
				          // pending intents of different test notifications as equal.
				          it.setAction("SHOW_DETAILS_FOR_" + id);
				          it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				          it.putExtra("_id_", id);
				          it.putExtra("_from_notification_", true);
				          final PendingIntent details = Utils.getActivityPendingIntent(getActivity(), it);
				          Notification notification = ActivityHelper.me().buildNotification(getApplicationContext(),
				                                                                            new NotificationParams().
						                                                                            setTitle("标题").
						                                                                            setContent("内容").
						                                                                            setIcon(ActivityHelper.me().getIconNotify()).
						                                                                            setTime(System.currentTimeMillis()).
						                                                                            setPendingIntent(details).
						                                                                            setSilent(true));
				          // Lights are requested, and tapping the notification dismisses it.
				          notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
				          notificationManager.notify(Utils.longToInt(id), notification);
			          }
		          });
		addButton("更新数据时间",
		          new View.OnClickListener()
		          {
			          @Override
			          public void onClick(View v)
			          {
				          // After a yes/no confirmation, the sync last-update date is updated on a
				          // background task.
				          ActivityHelper.me().showYesNoDialog(getActivity(), "Update?", new DialogInterface.OnClickListener()
				          {
					          @Override
					          public void onClick(DialogInterface dialog, int which)
					          {
								  startAsyncTask(new ActivityCommons.AsyncTaskHandler()
								  {
									  @Override
									  protected void runInBackground()
									  {
										  BaseDao.me().updateSyncLastUpdateDate();
									  }
					              });
					          }
				          });
			          }
		          }).setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Setting the flag alone changes nothing on screen; requireRefresh is needed so
				// initButtons runs again and passes the debug gate. Returning true consumes the
				// long press.
				Config.me().setShowAllDebugConfig(true);
				requireRefresh();
				return true;
			}
		});
		addButton("日志",
		          new View.OnClickListener()
		          {
			          @Override
			          public void onClick(View v)
			          {
				          startActivity(ActivityHelper.me().getLogActivityClass());
			          }
		          });
		addButton("拷贝DeviceToken",
		          new View.OnClickListener()
		          {
			          @Override
			          public void onClick(View v)
			          {
				          ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				          cmb.setText(ActivityHelper.me().getPushDeviceToken(getApplicationContext()));
				          toastShort(R.string.copy_success);
			          }
		          });
		addButton("获取所有数据的同步格式",
		          new View.OnClickListener()
		          {
			          @Override
			          public void onClick(View v)
			          {
				          // Each sync table is asked for its data to update; only tables whose
				          // result list is non-empty go into the export.
				          Set<String> tables = ActivityHelper.me().getSyncTableNames();
				          List<TableData> datas = new ArrayList<TableData>();
				          for (String name : tables)
				          {
					          TableData data = SyncManager.me().getDataToUpdate(name, 0, null);
					          if (data.getR().size() > 0)
					          {
						          datas.add(data);
					          }
				          }

				          // The file name carries the current time in milliseconds, so each export
				          // creates a new file at the external storage root.
				          File file = new File(Environment.getExternalStorageDirectory(),
				                               "SyncData" + System.currentTimeMillis() + ".txt");
				          try
				          {
					          file.createNewFile();
					          // The JSON is written and closed before the export handler receives
					          // the file as text/plain. Any IOException is only printed, so
					          // nothing is shown on failure.
					          FileWriter fw = new FileWriter(file);
					          BufferedWriter bw = new BufferedWriter(fw);
					          bw.write(JSONHelper.toJSON(datas));
					          bw.flush();
					          bw.close();
					          ActivityHelper.me().handleExportSuccess(ConfigOthersActivityWrapper.this.getActivity(), file, "text/plain");
				          } catch (IOException e)
				          {
					          e.printStackTrace();
				          }
			          }
		          });
		addButton("设置系统时间",
		          new View.OnClickListener()
		          {
			          @Override
			          public void onClick(View v)
			          {
				          ActivityHelper.me().showDateTimePicker(getActivity(), R.string.app_name,
				                                                 Calendar.getInstance(), 2,
				                                                 new ActivityHelper.onDateSelectedListener()
				                                                 {
					                                                 public void onDateSelected(Calendar calendar, boolean confirmed)
					                                                 {
						                                                 // When the picker reports a date, its time in
						                                                 // milliseconds is passed to Utils.updateSystemTime;
						                                                 // the confirmed flag is not checked.
						                                                 Utils.updateSystemTime(calendar.getTimeInMillis());
					                                                 }
				                                                 }, null, false);
			          }
		          });
		addButton("Crash App",
		          new View.OnClickListener()
		          {
			          @Override
			          public void onClick(View v)
			          {
				          // Throws on the UI thread on purpose, to test crash handling.
				          throw new NullPointerException("App Crash!");
			          }
		          });
		// The label shows the stored DEBUG_TOAST_KEY string, or "无" when nothing is stored.
		toastLogBtn = addButton("Toast日志：" + Config.me().getLocalString("DEBUG_TOAST_KEY", "无"),
		                        new View.OnClickListener()
		                        {
			                        @Override
			                        public void onClick(View v)
			                        {
				                        // A tag counts as checked when the stored string contains
				                        // it as a substring, giving one flag per entry in
				                        // DEBUG_TOAST_TAGS.
				                        boolean[] checks = new boolean[BaseConst.DEBUG_TOAST_TAGS.length];
				                        String checked = Config.me().getLocalString("DEBUG_TOAST_KEY", "");
				                        for (int i = 0; i < BaseConst.DEBUG_TOAST_TAGS.length; i++)
				                        {
					                        checks[i] = checked.contains(BaseConst.DEBUG_TOAST_TAGS[i]);
				                        }
			                        }
		                        });
		// The server URL pickers appear only in debug mode or after the long press above sets the
		// show-all flag.
		if (!ActivityHelper.me().enableDebug() && !Config.me().isShowAllDebugConfig())
		{
			return;
		}
		// The stored local index, default 0, selects the label from ADMIN_SERVER_URLS, so it must
		// stay within that array.
		serverUrlBtn =
			addButton(BaseConst.ADMIN_SERVER_URLS[Config.me().getLocalInt("setting_server_url", 0)], new View
				.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ActivityHelper.me().showSingleChoiceDialog(mActivity, "Server Url", BaseConst.ADMIN_SERVER_URLS,
					                                           Config.me().getLocalInt("setting_server_url", 0),
					                                           new DialogInterface.OnClickListener()
					                                           {
						                                           @Override
						                                           public void onClick(DialogInterface dialog, int which)
						                                           {
							                                           dialog.dismiss();
							                                           // The chosen index is saved locally, and the label
							                                           // is re-read from storage so it shows what was
							                                           // saved.
							                                           Config.me().putLocalInt("setting_server_url", which);
							                                           serverUrlBtn.setText(BaseConst.ADMIN_SERVER_URLS[Config.me().
									                                           getLocalInt("setting_server_url", 0)]);
						                                           }
					                                           }, false);
				}
			});
		newServerUrlBtn =
			addButton(BaseConst.APP_SERVER_URLS[Config.me().getLocalInt("setting_new_server_url", 0)],
			          new View.OnClickListener()
			          {
				          @Override
				          public void onClick(View v)
				          {
					          ActivityHelper.me().
							          showSingleChoiceDialog(mActivity, "New Server Url", BaseConst.APP_SERVER_URLS,
							                                 Config.me().getLocalInt("setting_new_server_url", 0),
							                                 new DialogInterface.OnClickListener()
							                                 {
								                                 @Override
								                                 public void onClick(DialogInterface dialog, int which)
								                                 {
									                                 dialog.dismiss();
									                                 // Same flow as the admin URL, but stored under
									                                 // setting_new_server_url and read from
									                                 // APP_SERVER_URLS.
									                                 Config.me().putLocalInt("setting_new_server_url", which);
									                                 newServerUrlBtn.setText(BaseConst.APP_SERVER_URLS[Config.me().getLocalInt("setting_new_server_url", 0)]);
								                                 }
							                                 }, false);
				          }
			          });
	}
}
