/*
 * Builds a debug screen at runtime from buttons, each wired to an inline click listener that reads
 * or changes app state through the ActivityHelper, Config, BaseDao and AppManager singletons.
 * onCreate runs the superclass setup and then initButtons, which calls addButton once per action,
 * so buttons appear in call order inside the container layout. Some listeners show a dialog first
 * and act in its callback, and some move work off the UI thread with startAsyncTask. Button fields
 * are kept only where a label mirrors a stored setting and is rewritten after that setting
 * changes.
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.BaseConst;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityCommons;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.http.result.User;
import org.welsalor.base.other.AppManager;
import org.welsalor.base.other.NotificationParams;
import org.welsalor.base.util.FileUtil;
import org.welsalor.base.util.Utils;

public class ConfigActivityWrapper extends ActivityWrapper {
	/**
	 * Filled from addButton's return value in initButtons; the three ads fields are only assigned
	 * when enableDebug() is true, and stay null otherwise.
	 */
	private Button toastLogBtn;
	private Button serverUrlBtn;
	private Button newServerUrlBtn;
	private Button adsKeyBtn;
	private Button adsOffersBtn;
	private Button adsModeBtn;

	public ConfigActivityWrapper( Activity activity ){
		super( activity );
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// initButtons follows super.onCreate because addButton calls findViewById(R.id.container)
		// and adds to it, so that view must already be findable at this point.
		initButtons();
	}

	/**
	 * Two groups, the VIP simulation buttons and the ad and points tools, are added only if
	 * ActivityHelper.me().enableDebug() is true when this runs; the rest are always added.
	 */
	protected void initButtons() {
		addButton( "执行SQL", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				ActivityHelper.me().showSingleTextInputDialog( getActivity(), getString( R.string.please_input_content ), null, null,
						new ActivityHelper.OnSingleTextInputListener() {
							@Override
							public void onFinishInput( final String text ) {
								// The typed text is passed unchanged to sqlExecute inside a
								// background task started by startAsyncTask, not on the UI thread.
								startAsyncTask( new ActivityCommons.AsyncTaskHandler() {
									@Override
									protected void runInBackground() {
										BaseDao.me().sqlExecute( text );
									}
								} );
							}
						} );
			}
		} );
		addButton( "执行Schema", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Held in a final local so the dialog callback can turn the chosen index back into
				// the same name, and then into its schema through getSchemaByName.
				final String[] schemaNames = AppManager.me().getSchemaNames();
				ActivityHelper.me().showItemsDialog( getActivity(), R.string.please_select, schemaNames,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick( DialogInterface dialog, int which ) {
								String name = schemaNames[which];
								AppManager.sendScheme( getActivity(), AppManager.me().getSchemaByName( name ) );
							}
						} );
			}
		} );
		addButton( "发送通知", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// The current time in milliseconds gives the intent action, the _id_ extra and the
				// notification id; the distinct action keeps PendingIntents from separate taps
				// from matching each other, because intent extras take no part in intent equality.
				long time = System.currentTimeMillis();
				NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService( Context.NOTIFICATION_SERVICE );
				Intent intent = new Intent( getActivity(), ActivityHelper.me().getDetailsActivityClass() );
				intent.setAction( "SHOW_DETAILS_FOR_" + time );
				intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				intent.putExtra( "_id_", time );
				intent.putExtra( "_from_notification_", true );
				PendingIntent pi = PendingIntent.getActivity( getActivity(), 0, intent, 0 );
				Notification n = ActivityHelper.me().buildNotification( getApplicationContext(),
						new NotificationParams().setTitle( "标题" ).setContent( "内容" )
								.setIcon( ActivityHelper.me().getIconNotify() ).setTime( System.currentTimeMillis() )
								.setPendingIntent( pi ).setSilent( true ) );
				// The flags are OR-ed onto whatever buildNotification already set;
				// FLAG_AUTO_CANCEL removes the notification when the user taps it.
				n.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
				// The cast keeps only the low 32 bits of the time, so two taps a millisecond apart
				// get ids that differ by one and post two separate notifications.
				nm.notify( (int) time, n );
			}
		} );
		addButton( "生成MySQL", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService( Context.CLIPBOARD_SERVICE );
				// Copies the generated create statement to the clipboard, then confirms with a
				// short toast.
				clipboard.setText( BaseDao.me().generateMySQLCreateStatement() );
				toastShort( R.string.copy_success );
			}
		} );
		addButton( "更新数据时间", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// The yes callback ignores which, and runs the sync-date update as a background
				// task.
				ActivityHelper.me().showYesNoDialog( getActivity(), "Update?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						startAsyncTask( new ActivityCommons.AsyncTaskHandler() {
							@Override
							protected void runInBackground() {
								BaseDao.me().updateSyncLastUpdateDate();
							}
						} );
					}
				} );
			}
		} );
		addButton( "维护设置信息", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				startActivity( new Intent( getActivity(), ActivityHelper.me().getPreferenceListActivityClass() ) );
			}
		} );
		addButton( "维护本地设置信息", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				startActivity( new Intent( getActivity(), ActivityHelper.me().getLocalPreferenceListActivityClass() ) );
			}
		} );
		addButton( "查看元信息", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Keys looked up in the application's manifest meta-data; the chosen key and its
				// value are shown together in a long toast, and a key with no entry prints as
				// null.
				final String[] metaList = new String[] { "APPS_HIDE_MODE", "UMENG_APPKEY", "UMENG_CHANNEL", "VIP_FLAG",
						"BUSINESS_MODE" };
				ActivityHelper.me().showSingleChoiceDialog( mActivity, "元数据", metaList, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick( DialogInterface dialog, int which ) {
								dialog.dismiss();
								try {
									// GET_META_DATA is needed for appInfo.metaData to be filled
									// in; a NameNotFoundException is only printed, so the user
									// then sees no toast.
									ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(
											mActivity.getPackageName(), PackageManager.GET_META_DATA );
									toastLong( metaList[which] + "," + appInfo.metaData.getString( metaList[which] ) );
								} catch( PackageManager.NameNotFoundException e ) {
									e.printStackTrace();
								}
							}
						} );
			}
		} );
		addButton( "清除管理员资格", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				Config.me().setAdmin( false );
			}
		} );
		if( ActivityHelper.me().enableDebug() ) {
			addButton( "模拟VIP", new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// Saves a made-up user with id 0, grade 2 and an expiry three days from now;
					// for example, tapped at noon, the expiry is noon three days later.
					Calendar calendar = Calendar.getInstance();
					calendar.add( Calendar.DAY_OF_YEAR, 3 );
					User user = new User();
					user.setId( 0L );
					user.setGrade( 2 );
					user.setExpireDate( calendar.getTime() );
					user.setTel( "18888888888" );
					Config.me().saveUser( user );
				}
			} );
			addButton( "清除VIP", new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// Saving null is how this screen clears the stored user.
					Config.me().saveUser( null );
				}
			} );
		}
		addButton( "收回免费资格", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				Config.me().disableFreeMode();
			}
		} );
		addButton( "日志", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Here startActivity takes the class from getLogActivityClass rather than an
				// Intent.
				startActivity( ActivityHelper.me().getLogActivityClass() );
			}
		} );
		addButton( "拷贝DeviceToken", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService( Context.CLIPBOARD_SERVICE );
				clipboard.setText( ActivityHelper.me().getPushDeviceToken( getApplicationContext() ) );
				toastShort( R.string.copy_success );
			}
		} );
		addButton( "设置系统时间", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// The picker starts at the current time; whatever the result flag, the chosen
				// calendar's epoch milliseconds are passed to Utils.updateSystemTime.
				ActivityHelper.me().showDateTimePicker( getActivity(), R.string.app_name, Calendar.getInstance(), 2,
						new ActivityHelper.onDateSelectedListener() {
							@Override
							public void onDateSelected( Calendar cal, boolean result ) {
								Utils.updateSystemTime( cal.getTimeInMillis() );
							}
						}, null, false );
			}
		} );
		addButton( "Crash App", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Nothing here catches the exception, so it leaves the click handler the way any
				// uncaught exception on the main thread does.
				throw new NullPointerException( "App Crash!" );
			}
		} );
		addButton( "清空数据库", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				ActivityHelper.me().showYesNoDialog( getActivity(), "clear?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						// clearDatabase runs directly in the dialog callback, unlike the SQL and
						// sync-date actions, which go through startAsyncTask.
						BaseDao.me().clearDatabase();
					}
				} );

			}
		} );
		addButton( "拷贝数据库", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				BaseDao.me().copyToSDCard();
			}
		} );
		addButton( "清空设置文件", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				ActivityHelper.me().clearSharedPreferences( getActivity() );
			}
		} );
		addButton( "拷贝设置文件", new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Restores preferences from a backup file of the same name at the root of external
				// storage; if none exists, only a toast is shown.
				File preFolder = Environment.getExternalStorageDirectory();
				File back = new File( preFolder, Config.me().getPreferenceFileName( getActivity() ) );
				if( back.exists() ) {
					// The target file is the app's preference file under its shared_prefs folder;
					// its content is logged before and after the copy.
					File sourceFolder = new File( "/data/data/" + getActivity().getPackageName() + "/shared_prefs" );
					try {
						File destFile = new File( sourceFolder, Config.me().getPreferenceFileName( getActivity() ) );
						Utils.debug( this, FileUtil.readFileToString( destFile, "UTF-8" ) );
						// Preferences are cleared before the copy, and initConfig runs after it so
						// Config picks up the copied values; an IOException leaves the earlier
						// steps done and shows its message in a toast.
						ActivityHelper.me().clearSharedPreferences( getActivity() );
						FileUtil.copyFile( back, destFile );
						Utils.debug( this, FileUtil.readFileToString( destFile, "UTF-8" ) );
						Config.me().initConfig( getActivity() );
					} catch( IOException e ) {
						e.printStackTrace();
						toastShort( "Error on handle pref file " + e.getLocalizedMessage() );
					}
				} else {
					toastShort( "No backup preference file!" );
				}
			}
		} );
		// The label shows the stored comma-joined tags, or the fallback text when the key is
		// unset.
		toastLogBtn = addButton( "Toast日志：" + Config.me().getLocalString( "DEBUG_TOAST_KEY", "无" ),
				new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						final boolean[] selected = new boolean[BaseConst.DEBUG_TOAST_TAGS.length];
						String selectedStr = Config.me().getLocalString( "DEBUG_TOAST_KEY", "" );
						for( int i = 0; i < BaseConst.DEBUG_TOAST_TAGS.length; i++ ) {
							// A tag counts as checked if its text appears anywhere in the stored
							// string, so a tag that is a substring of another stored tag also
							// shows as checked.
							selected[i] = selectedStr.contains( BaseConst.DEBUG_TOAST_TAGS[i] );
						}
						ActivityHelper.me().showMultiChoiceDialog( getActivity(), "Toast日志开关", BaseConst.DEBUG_TOAST_TAGS,
								selected, new DialogInterface.OnClickListener() {
									@Override
									public void onClick( DialogInterface dialogInterface, int i ) {
										// On confirm, checked tags are joined with commas in
										// DEBUG_TOAST_TAGS order; for example, with tags A, B, C
										// and A and C checked, "A,C" is stored, and with none
										// checked the empty string is stored.
										String result = null;
										for( int j = 0; j < BaseConst.DEBUG_TOAST_TAGS.length; j++ ) {
											if( selected[j] ) {
												if( result == null ) {
													result = BaseConst.DEBUG_TOAST_TAGS[j];
												} else {
													result += "," + BaseConst.DEBUG_TOAST_TAGS[j];
												}
											}
										}
										if( result == null ) {
											result = "";
										}
										Config.me().putLocalString( "DEBUG_TOAST_KEY", result );
										toastLogBtn.setText( "Toast日志："
												+ Config.me().getLocalString( "DEBUG_TOAST_KEY", "无" ) );
									}
								}, new DialogInterface.OnMultiChoiceClickListener() {
									@Override
									public void onClick( DialogInterface dialogInterface, int i, boolean b ) {
										// Each toggle writes into the shared selected array, which
										// the confirm callback reads; the array was seeded from
										// the stored string when the dialog opened.
										selected[i] = b;
									}
								} );
					}
				} );
		// The stored index, default 0, selects the label from SERVER_URLS and must stay within
		// that array's bounds.
		serverUrlBtn = addButton( BaseConst.SERVER_URLS[Config.me().getLocalInt( "setting_server_url", 0 )],
				new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						ActivityHelper.me().showSingleChoiceDialog( mActivity, "Server Url", BaseConst.SERVER_URLS,
								Config.me().getLocalInt( "setting_server_url", 0 ),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick( DialogInterface dialog, int which ) {
										dialog.dismiss();
										// The chosen index is stored, and the label is then read
										// back through Config rather than taken straight from
										// which.
										Config.me().putLocalInt( "setting_server_url", which );
										serverUrlBtn.setText( BaseConst.SERVER_URLS[Config.me().getLocalInt(
												"setting_server_url", 0 )] );
									}
								} );
					}
				} );
		// Same pattern as the server url button, using its own key and the NEW_SERVER_URLS array.
		newServerUrlBtn = addButton( BaseConst.NEW_SERVER_URLS[Config.me().getLocalInt( "setting_new_server_url", 0 )],
				new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						ActivityHelper.me().showSingleChoiceDialog( mActivity, "New Server Url", BaseConst.NEW_SERVER_URLS,
								Config.me().getLocalInt( "setting_new_server_url", 0 ),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick( DialogInterface dialog, int which ) {
										dialog.dismiss();
										Config.me().putLocalInt( "setting_new_server_url", which );
										newServerUrlBtn.setText( BaseConst.NEW_SERVER_URLS[Config.me().getLocalInt(
												"setting_new_server_url", 0 )] );
									}
								} );
					}
				} );
		if( ActivityHelper.me().enableDebug() ) {
			// The label reads the opposite way to the flag: hidden banners show one state, visible
			// banners the other.
			adsModeBtn = addButton( "广告模式：" + ( ActivityHelper.me().isHideBanner() ? "关闭" : "开启" ),
					new View.OnClickListener() {
						@Override
						public void onClick( View v ) {
							// Flips the banner flag, then refreshes the label from the new value.
							if( ActivityHelper.me().isHideBanner() ) {
								ActivityHelper.me().setHideBanner( false );
							} else {
								ActivityHelper.me().setHideBanner( true );
							}
							adsModeBtn.setText( "广告模式：" + ( ActivityHelper.me().isHideBanner() ? "关闭" : "开启" ) );
							// The three offer-related values are reset together with the toggle;
							// adsOffersBtn is assigned further down, but this listener only runs
							// on a click, after initButtons has finished.
							Config.me().putBoolean( "need_offer_remove_ads", false );
							Config.me().putInt( "mock_offer", 0 );
							Config.me().putInt( "my_offers", 0 );
							adsOffersBtn.setText( "我的积分：" + ActivityHelper.me().getOffers(mActivity) );
						}
					} );
			adsOffersBtn = addButton( "我的积分：" + ActivityHelper.me().getOffers( mActivity ), new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					Intent intent = new Intent( mActivity, ActivityHelper.me().getNeedOffersActivityClass() );
					startActivity( intent );
				}
			} );
			// ADS_FORCE_KEY is read and written with getInt and putInt, unlike the server url
			// settings, which use the local variants; its value indexes ADS_KEYS.
			adsKeyBtn = addButton( "广告平台：" + BaseConst.ADS_KEYS[Config.me().getInt( "ADS_FORCE_KEY", 0 )],
					new View.OnClickListener() {
						@Override
						public void onClick( View v ) {
							ActivityHelper.me().showSingleChoiceDialog( mActivity, "广告平台", BaseConst.ADS_KEYS,
									Config.me().getInt( "ADS_FORCE_KEY", 0 ), new DialogInterface.OnClickListener() {
										@Override
										public void onClick( DialogInterface dialog, int which ) {
											dialog.dismiss();
											// Shows banners again and resets the offer values
											// before the new platform index is stored.
											ActivityHelper.me().setHideBanner( false );
											Config.me().putBoolean( "need_offer_remove_ads", false );
											Config.me().putInt( "mock_offer", 0 );
											Config.me().putInt( "my_offers", 0 );
											Config.me().putInt( "ADS_FORCE_KEY", which );
											adsKeyBtn.setText( "广告平台："
													+ BaseConst.ADS_KEYS[Config.me().getInt( "ADS_FORCE_KEY", 0 )] );
											// Ends the process right after the writes and the
											// label update, so the screen closes at this point.
											System.exit( 0 );
										}
									} );
						}
					} );
			addButton( "奖励20积分", new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// Awards 20 points, then reads the total back through getOffers for the label
					// instead of adding to the old value.
					ActivityHelper.me().awardOffers( getActivity(), 20 );
					adsOffersBtn.setText( "我的积分：" + ActivityHelper.me().getOffers( mActivity ) );
				}
			} );
			addButton( "奖励30积分", new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					ActivityHelper.me().awardOffers( getActivity(), 30 );
					adsOffersBtn.setText( "我的积分：" + ActivityHelper.me().getOffers( mActivity ) );
				}
			} );
			addButton( "扣除10积分", new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// Spends 10 points and refreshes the label the same way as the award buttons.
					ActivityHelper.me().spendOffers( getActivity(), 10 );
					adsOffersBtn.setText( "我的积分：" + ActivityHelper.me().getOffers( mActivity ) );
				}
			} );
		}
	}

	/**
	 * Creates a styled button, appends it to the container at full width and wrap-content height
	 * with a 30-pixel bottom margin, and returns it so callers can keep it and change its label
	 * later.
	 */
	protected Button addButton( String text, View.OnClickListener listener ) {
		Button btn = new Button( mActivity );
		btn.setText( text );
		btn.setBackgroundResource( R.drawable.button_blue_bg_selector );
		btn.setGravity( Gravity.CENTER );
		btn.setOnClickListener( listener );
		btn.setTextSize( 16f );
		btn.setTextColor( Color.WHITE );
		// Looked up on each call; if no LinearLayout with this id can be found, the cast or
		// addView throws.
		LinearLayout container = (LinearLayout) findViewById( R.id.container );
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		params.bottomMargin = 30;
		container.addView( btn, params );
		return btn;
	}
}
