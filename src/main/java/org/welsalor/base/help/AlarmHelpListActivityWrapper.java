/*
 * Lists the permissions and settings an alarm needs as rows that show whether each is done, plus
 * optional how-to groups that open a detail screen. onPostCreate loads the help info, builds the
 * rows in initView, records in Config that the help was shown, then refreshes every row.
 * Permission rows are refreshed from XXPermissions grant checks. Settings-page rows (auto-run,
 * popup, lock-screen display) get their state from a local Config flag, which the user sets by
 * confirming a dialog in onActivityResult after returning from the page.
 */
package org.welsalor.base.help;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.util.PermissionUtil;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.viewbuilder.VC;

public class AlarmHelpListActivityWrapper extends ActivityWrapper {
	private AlarmHelpInfo mAlarmHelpInfo;
	/**
	 * Request code for a how-to detail screen; a RESULT_OK reply finishes this list too.
	 */
	private static final int REQUEST_VIEW = 200;
	
	/**
	 * Codes 300 to 399 mark settings pages that the user confirms by hand; onActivityResult tests
	 * that range, so any new code of this kind must stay inside it.
	 */
	private static final int REQUEST_AUTO_RUN = 300;
	private static final int REQUEST_POPUP = 301;
	private static final int REQUEST_LOCK_SHOW = 302;

	public AlarmHelpListActivityWrapper(Activity a) {
		super(a);
	}

	/**
	 * Rows returned by addSettingRequest; mAlarmView stays null below Android S because its row is
	 * only added from S on.
	 */
	private View mPowerLimitView;
	private View mAutoRunView;
	private View mPopupView;
	private View mLockShowView;
	private View mOverlayView;
	private View mAlarmView;
	private View mNotificationView;

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Must come before initView, which reads title, content, howTo and groups from this
		// object.
		mAlarmHelpInfo = ActivityHelper.me().getAlarmHelpInfo(getApplicationContext());

		initView();

		Config.me().setAlarmHelpShow(true);

		// These refreshes must run after initView because each one writes into a row view; every
		// row starts with the to_setting label and is corrected here.
		updatePowerLimitView();
		updateAlarmView();
		updateOverlayView();
		updateAutoRunView();
		updatePopupView();
		updateLockShowView();
		updateNotificationView();
	}

	private void updatePowerLimitView() {
		updateResultViewByPermissionCheck(mPowerLimitView, Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
	}

	private void updateAlarmView() {
		// Below S no alarm row exists. The other refreshes need no guard because their rows are
		// created on every version.
		if (mAlarmView == null) {
			return;
		}
		updateResultViewByPermissionCheck(mAlarmView, Manifest.permission.SCHEDULE_EXACT_ALARM);
	}

	private void updateOverlayView() {
		updateResultViewByPermissionCheck(mOverlayView, Manifest.permission.SYSTEM_ALERT_WINDOW);
	}

	private void updateAutoRunView() {
		updateResultViewByPermissionKey(mAutoRunView, "setting_permission_auto_run");
	}
	private void updatePopupView() {
		updateResultViewByPermissionKey(mPopupView, "setting_permission_popup");
	}
	private void updateLockShowView() {
		updateResultViewByPermissionKey(mLockShowView, "setting_permission_lock_show");
	}
	private void updateNotificationView() {
		updateResultViewByPermissionCheck(mNotificationView, Manifest.permission.POST_NOTIFICATIONS);
	}
	/**
	 * Rows backed by a runtime permission: when granted, the row shows setting_finished in light
	 * gray and hides its arrow.
	 */
	private void updateResultViewByPermissionCheck(View row, String permission) {
		boolean granted = XXPermissions.isGranted(getActivity(), permission);
		int grantedTitle = R.string.setting_finished;
		updateResultViewByPermissionResult(row, granted, grantedTitle, true);
	}

	/**
	 * Rows backed by a settings page: the state comes only from the Config flag stored after the
	 * user confirms. A confirmed row shows setting_confirm_finished and keeps its arrow, and its
	 * click listener still opens the page.
	 */
	private void updateResultViewByPermissionKey(View row, String key) {
		boolean confirmed = Config.me().getLocalBoolean(key);
		int confirmedTitle = R.string.setting_confirm_finished;
		updateResultViewByPermissionResult(row, confirmed, confirmedTitle, false);
	}

	/**
	 * The not-granted branch always shows to_setting in common gray and passes withThumb as false,
	 * so the arrow is left as it is.
	 */
	private void updateResultViewByPermissionResult(View row, boolean granted, int grantedTitle, boolean withThumb) {
		if (granted) {
			updateResultView(row, getString(grantedTitle), R.color.light_gray_text, withThumb);
		} else {
			updateResultView(row, getString(R.string.to_setting), R.color.common_color_gray, false);
		}
	}

	private void updateResultView(View row, String titleStr, int color, boolean withThumb) {
		VB.textView(row, R.id.result).text(titleStr).colorResource(color);
		if (withThumb) {
			VB.view(row, R.id.arrow).invisible();
		}
	}


	protected void initView() {

		// Each permission row asks through XXPermissions and implements only onGranted, which
		// re-checks the permission and updates just that row; a denial leaves the row unchanged.
		mPowerLimitView = addSettingRequest(R.string.alarm_request_no_power_limit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XXPermissions.with(mActivity)
						.unchecked()
						.permission(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
						.request(new OnPermissionCallback() {
							@Override
							public void onGranted(List<String> permissions, boolean all) {
								updatePowerLimitView();
							}
						});
			}
		});

		// Settings-page rows start the page for a result with a 3xx code, so that onActivityResult
		// can ask whether the change was made.
		mAutoRunView = addSettingRequest(R.string.alarm_request_auto_run, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PermissionUtil.jumpStartInterface(getActivity(), REQUEST_AUTO_RUN);
			}
		});

		// The exact-alarm permission applies only from Android S, so the row and its click handler
		// exist only there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			mAlarmView = addSettingRequest(R.string.alarm_request_alarm, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					XXPermissions.with(mActivity)
							.unchecked()
							.permission(Manifest.permission.SCHEDULE_EXACT_ALARM)
							.request(new OnPermissionCallback() {
								@Override
								public void onGranted(List<String> permissions, boolean all) {
									updateAlarmView();
								}
							});
				}
			});
		}

		mOverlayView = addSettingRequest(R.string.alarm_request_overlay, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XXPermissions.with(mActivity)
						.unchecked()
						.permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
						.request(new OnPermissionCallback() {
							@Override
							public void onGranted(List<String> permissions, boolean all) {
								updateOverlayView();
							}
						});
			}
		});

		
		mPopupView = addSettingRequest(R.string.alarm_request_background_popup, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // When Config's channel check is true, the app details settings page opens in
                // place of PermissionUtil.gotoPermission. Both paths use REQUEST_POPUP, so the
                // result is handled the same way.
                if(Config.me().isHuaweiChannel()) {
                    getActivity().startActivityForResult(PermissionUtil.getAppDetailSettingIntent(getActivity()), REQUEST_POPUP);
                } else {
                    PermissionUtil.gotoPermission(getActivity(), REQUEST_POPUP);
                }
			}
		});
		mLockShowView = addSettingRequest(R.string.alarm_request_lock_show, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(Config.me().isHuaweiChannel()) {
                    getActivity().startActivityForResult(PermissionUtil.getAppDetailSettingIntent(getActivity()), REQUEST_LOCK_SHOW);
                } else {
                    PermissionUtil.gotoPermission(getActivity(), REQUEST_LOCK_SHOW);
                }
			}
		});
		
		mNotificationView = addSettingRequest(R.string.alarm_request_notification, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                XXPermissions.with(mActivity)
						.unchecked()
						.permission(Manifest.permission.POST_NOTIFICATIONS)
						.request(new OnPermissionCallback() {
							@Override
							public void onGranted(List<String> permissions, boolean all) {
								updateNotificationView();
							}
						});
			}
		});

		// The intro texts and how-to groups are filled in only when forGooglePlay is false;
		// otherwise those views are left untouched. Here, groups must be non-null for the loop to
		// run.
		if(!ActivityHelper.me().forGooglePlay()) {
			VB.textView(getActivity(), R.id.title).text(mAlarmHelpInfo.title);
			VB.textView(getActivity(), R.id.content).text(mAlarmHelpInfo.content);

			VB.textView(getActivity(), R.id.how_to).text(mAlarmHelpInfo.howTo);
			for (final AlarmHelpGroup help : mAlarmHelpInfo.groups) {
				addGroup(help);
			}
		}
		
		view(R.id.ok).clickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Appends a tappable row with the group name, then a separator, under how_to_container. A tap
	 * sends the group's items and title under "_content_" and "_title_", the keys the content
	 * screen reads, and starts it with REQUEST_VIEW.
	 */
	protected void addGroup(final AlarmHelpGroup help) {
		ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.alarm_help_list_item, null);
		VB.textView(group, R.id.label).text(help.name);
		VB.view(getActivity(), R.id.how_to_container).addChild(group);
		VB.view(group).clickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ActivityHelper.me().getAlarmHelpContentActivityClass());
				i.putExtra("_content_", help.items);
				i.putExtra("_title_", help.title);
				getActivity().startActivityForResult(i, REQUEST_VIEW);
			}
		});
		VC.seperatorViewNoMargin(getActivity(), VB.view(getActivity(), R.id.how_to_container).getLinearLayout());
	}

	/**
	 * Inflates a request row with its label and initial result text, then appends it and a
	 * separator to request_container. The row is returned so the update methods can later rewrite
	 * its result text and arrow.
	 */
	protected View addSettingRequest(int labelId, int resultId, View.OnClickListener l) {
		ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.alarm_request_list_item, null);
		VB.textView(group, R.id.label).text(labelId);
		VB.textView(group, R.id.result).text(resultId);
		VB.view(getActivity(), R.id.request_container).addChild(group);
		VB.view(group).clickListener(l);
		VC.seperatorViewNoMargin(getActivity(), VB.view(getActivity(), R.id.request_container).getLinearLayout());
		return group;
	}

	/**
	 * The initial result text is to_setting, the same text the not-granted state shows.
	 */
	protected View addSettingRequest(int labelId, View.OnClickListener l) {
		return addSettingRequest(labelId, R.string.to_setting, l);
	}

	/**
	 * Serializable so that its item list can travel as an Intent extra to the content screen.
	 */
	public static class AlarmHelpGroup implements Serializable{
		private static final long serialVersionUID = 1L;
		public String name;
		public String title;
		public ArrayList<AlarmHelpItem> items;
	}

	/**
	 * One help step: the title, subtitle, image resource id and optional note are shown as one row
	 * on the content screen.
	 */
	public static class AlarmHelpItem implements Serializable{
		private static final long serialVersionUID = 1L;
		public String title;
		public String subtitle;
		public int image;
		public int imgHeight;
		public String note;
	}

	/**
	 * The whole help page as returned by ActivityHelper.getAlarmHelpInfo.
	 */
	public static class AlarmHelpInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String title;
		public String content;
		public String howTo;
		public ArrayList<AlarmHelpGroup> groups;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A detail screen closed with its ok button finishes this screen as well.
		if (requestCode == REQUEST_VIEW && resultCode == Activity.RESULT_OK) {
			finish();
			return;
		}
		// A settings row that is already confirmed skips the dialog, so returning from its page
		// again asks nothing.
		if(requestCode == REQUEST_AUTO_RUN && Config.me().getLocalBoolean("setting_permission_auto_run")) {
			return;
		}
		if(requestCode == REQUEST_POPUP && Config.me().getLocalBoolean("setting_permission_popup")) {
			return;
		}
		if(requestCode == REQUEST_LOCK_SHOW && Config.me().getLocalBoolean("setting_permission_lock_show")) {
			return;
		}
		// Settings pages give no result, so ask the user to confirm the change was made
		if (requestCode >= REQUEST_AUTO_RUN && requestCode < 400) {
			// Example: returning from REQUEST_POPUP (301) with the popup flag false falls in the
			// 300 to 399 range. If the listener given to showYesNoDialog fires, it stores
			// setting_permission_popup as true, and the row then shows setting_confirm_finished.
			ActivityHelper.me().showYesNoDialog(getActivity(), getString(R.string.alarm_confirm_message), new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					if (requestCode == REQUEST_AUTO_RUN) {
						Config.me().putLocalBoolean("setting_permission_auto_run", true);
						updateAutoRunView();
						return;
					}
					if (requestCode == REQUEST_POPUP) {
						Config.me().putLocalBoolean("setting_permission_popup", true);
						updatePopupView();
						return;
					}
					if (requestCode == REQUEST_LOCK_SHOW) {
						Config.me().putLocalBoolean("setting_permission_lock_show", true);
						updateLockShowView();
						return;
					}
				}
			});
		}
	}
}
