/*
 * Holds the state and behaviour of one screen for any activity that implements ActivityHandler.
 * The constructor captures the launch extras and sets up a main-looper Handler and a fling
 * detector. onCreate swaps in any saved state and registers for events. onPostCreate then adds the
 * sliding menu, the long-press popup, the banner and the license check, once the views exist. Data
 * loading hangs on mRefreshPending: the first onResume calls refresh, and a RefreshEvent that
 * arrives while paused waits for the next resume. Subclasses override the many empty hooks instead
 * of the activity.
 */
package org.welsalor.base.activity.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.melnykov.fab.FloatingActionButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;

import java.util.Calendar;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.others.PrivacyLicenseActivity;
import org.welsalor.base.event.BaseEvent;
import org.welsalor.base.event.CloseSlidingMenuEvent;
import org.welsalor.base.event.HideProgressEvent;
import org.welsalor.base.event.NewFeedbackReplyEvent;
import org.welsalor.base.event.RefreshBackgroundEvent;
import org.welsalor.base.event.RefreshEvent;
import org.welsalor.base.event.RerfreshVerticalSlidingMenuEvent;
import org.welsalor.base.event.ShowProgressEvent;
import org.welsalor.base.event.ToBackgroundEvent;
import org.welsalor.base.event.ToastEvent;
import org.welsalor.base.event.ToggleSlidingMenuEvent;
import org.welsalor.base.other.LaunchActivityClickListener;
import org.welsalor.base.util.Utils;
import org.welsalor.base.view.FixedSizeMenuItem;
import org.welsalor.base.viewbuilder.VB;

/**
 * The behaviour of one screen, kept apart from the activity class that hosts it. The activity
 * forwards its lifecycle, menu, key and touch callbacks here; the wrapper reaches the framework
 * behaviour through the ActivityHandler the activity implements.
 */
public class ActivityWrapper extends ActivityCommons implements SlidingMenu.OnOpenedListener, SlidingMenu.OnClosedListener {
	// 8007: the user login screen, whose result carries the caller's "_from_" code.
	private static final int REQUEST_USER_LOGIN = 8007;
	/**
	 * Request code for the privacy license screen. On OK, onActivityResult stores the agreement;
	 * any other result finishes this screen.
	 */
	private static final int REQUEST_LICENSE = 8010;

	/**
	 * Replaced in onCreate by the saved state when there is one. onSaveInstanceState copies it
	 * back, so the extras survive re-creation.
	 */
	protected Bundle myBundle;
	/**
	 * Bound to the main looper, so runnables posted from worker threads run on the UI thread. Its
	 * messages go to handleMsg and on to the activity.
	 */
	protected Handler mHandler;
	protected SlidingMenu mSlidingmenu;
	protected FloatingActionButton mFloatingActionButton;
	/**
	 * Id of the row the last long-press menu opened for, -1 before any. Subclasses set it in
	 * onCreateContextMenu, and the portal entry reads it.
	 */
	protected long mCurrentSelectId = -1;
	protected String mCurrentSelectName;
	/**
	 * Set on every long press. restoreLastVisiblePos does nothing while it is negative.
	 */
	protected int mCurrentSelectPos = -1;

	/**
	 * Cleared through setCanFlip to stop fling detection on this screen. Touches still reach the
	 * views.
	 */
	private boolean mCanFlip = true;
	/**
	 * mResumed follows onResume/onPause and mVisible follows onStart/onStop. checkEvent and the
	 * RefreshEvent handler read them.
	 */
	private boolean mResumed;
	private boolean mVisible;
	// Set until the first refresh, and again by a RefreshEvent that arrives while paused.
	private boolean mRefreshPending = true;
	/**
	 * Saved by saveLastVisiblePos: the first visible adapter position and that row's top offset in
	 * pixels.
	 */
	private int mLastVisiblePos;
	private int mLastVisibleTop;
	private GestureDetector mGestureDetector;
	private LinearLayout mSlidingMenuItems;
	private LinearLayout mBottomInputRow;

	public ActivityWrapper(Activity activity) {
		super(activity);
		// Extras may be absent. Falling back to an empty bundle keeps bundle() non-null for every
		// caller.
		Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
		myBundle = extras != null ? extras : new Bundle();
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				handleMsg(msg);
			}
		};
		mGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 can be null when the detector did not see the down event, and then there is
				// no fling.
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				// A fling counts only if it moves at least 60 dp sideways and the sideways
				// distance is at least twice the vertical one. For example, dx 200 px with dy 90
				// px passes, but dy 110 px fails.
				if (Math.abs(dx) < Utils.dip2pix(getActivity(), 60) || Math.abs(dx) < Math.abs(e2.getY() - e1.getY()) * 2) {
					return false;
				}
				if (dx < 0) {
					// Left flings go to the screen only. Right flings go to the screen first, then
					// may open the sliding menu.
					return onFlingLeft(velocityX);
				}
				return onFlingRight(velocityX) || openSlidingMenuByFling(e1);
			}
		});
	}

	/**
	 * The launch extras, or after a re-creation the saved state (which holds them too).
	 */
	public Bundle bundle() {
		return myBundle;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Saved state replaces the extras, because onSaveInstanceState put the extras into it.
			myBundle = savedInstanceState;
		}
		Window window = getActivity().getWindow();
		// Only a top-level activity colours the system bars. Inside a parent, the parent's window
		// keeps its own bars.
		if (getActivity().getParent() == null) {
			window.setStatusBarColor(getStatusBarColor());
			window.setNavigationBarColor(getNavigationBarColor());
		}
		if (isInputable()) {
			// ADJUST_RESIZE shrinks the layout while the keyboard is up, so inputs at the bottom
			// stay visible.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// Registered here and unregistered in onDestroy, so the onEventMainThread methods receive
		// events only between the two.
		ActivityHelper.me().registerEvent(this);
		ActivityHelper.me().onCreate(getActivity(), isEntryPoint(), getAdsPosition());
	}

	public void onPostCreate(Bundle savedInstanceState) {
		// Runs after the content view exists, because the sliding menu attaches to the activity
		// and the list view has to be found.
		if (enableSlidingMenu() && !ActivityHelper.me().noSlidingMenu()) {
			initSlidingMenu();
		}
		if (getListView() != null) {
			registerListViewContextMenu();
		}
		if (enableBanner()) {
			ActivityHelper.me().handleBanner(getActivity(), getAdsPosition());
		}
		if (isEntryPoint()) {
			checkLicense();
		}
	}

	public void onStart() {
		mVisible = true;
	}

	public void onRestart() {
		if (!ignoreRestart()) {
			// Back from the background the top activity restarts first; an activity below it
			// restarts because the one above finished.
			ActivityHelper.me().onRestart(getActivity(), !Config.me().isToBackground());
		}
	}

	public void onResume() {
		mResumed = true;
		ActivityHelper.me().onResume(getActivity(), isEntryPoint());
		if (enableBK()) {
			showBackground();
		}
		// The first resume after creation loads the data, unless refresh already ran and
		// finishRefreshed cleared the flag.
		if (mRefreshPending) {
			mRefreshPending = false;
			refresh();
		}
	}

	public void onPause() {
		mResumed = false;
		ActivityHelper.me().onPause(getActivity(), isEntryPoint());
	}

	public void onStop() {
		mVisible = false;
		ActivityHelper.me().onStop(getActivity(), isEntryPoint());
	}

	public void onDestroy() {
		// Progress is hidden and pending handler work dropped, so nothing posted later touches a
		// destroyed screen.
		hideProgress();
		mHandler.removeCallbacksAndMessages(null);
		ActivityHelper.me().onDestroy(getActivity(), isEntryPoint());
		ActivityHelper.me().unRegisterEvent(this);
	}

	public void onSaveInstanceState(Bundle outState) {
		// Copies the bundle, which may already be saved state, so the extras come back as
		// savedInstanceState in onCreate.
		outState.putAll(myBundle);
		ActivityHelper.me().onActivitySaveInstanceState(getActivity(), outState);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		ActivityHelper.me().onActivityRestoreInstanceState(getActivity(), savedInstanceState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper sees every result first. Subclasses that override this should call super, so
		// license and login results are still handled.
		ActivityHelper.me().onActivityResult(getActivity(), requestCode, resultCode, data);
		if (requestCode == REQUEST_LICENSE) {
			if (resultCode == Activity.RESULT_OK) {
				// Stores the agreement under setting_license_agree before onAgreeLicense runs.
				Config.me().putLocalBoolean("setting_license_agree", true);
				onAgreeLicense();
			} else {
				// Refusing or backing out of the license screen closes this screen.
				finish();
			}
		} else if (requestCode == REQUEST_USER_LOGIN && resultCode == Activity.RESULT_OK && data != null) {
			// 1: the account entry, 2: the sync settings entry of the settings screen.
			int from = data.getIntExtra("_from_", 0);
			if (from == 1) {
				startActivity(ActivityHelper.me().getAccountActivityClass());
			} else if (from == 2) {
				startActivity(ActivityHelper.me().getSyncSettingsActivityClass());
			}
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	protected void onToBackground() {
	}

	protected void onAgreeLicense() {
		ActivityHelper.me().onAgreeLicense(getActivity());
	}

	/**
	 * Asks for the privacy license once; a refusal closes the screen.
	 */
	protected void checkLicense() {
		// Uses the same rule as BaseApplicationWrapper.onCreate. The license screen's answer comes
		// back as REQUEST_LICENSE.
		if (ActivityHelper.me().forGooglePlay() || Config.me().isAgreeLicense()) {
			onAgreeLicense();
		} else {
			getActivity().startActivityForResult(new Intent(getActivity(), PrivacyLicenseActivity.class), REQUEST_LICENSE);
		}
	}

	/**
	 * Subclasses load their data here and reach finishRefreshed, directly or through
	 * super.refresh, so a pending refresh is not repeated.
	 */
	public void refresh() {
		finishRefreshed();
	}

	/**
	 * Marks the data as loaded, so the first resume does not load it again.
	 */
	protected void finishRefreshed() {
		mRefreshPending = false;
	}

	protected void requireRefresh() {
		ActivityHelper.me().requireRefresh();
	}

	public Intent getIntent() {
		return getActivity().getIntent();
	}

	public void setResult(int resultCode) {
		getActivity().setResult(resultCode);
	}

	public void setResult(int resultCode, Intent data) {
		getActivity().setResult(resultCode, data);
	}

	public void finish() {
		getActivity().finish();
	}

	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	public Resources getResources() {
		return getActivity().getResources();
	}

	public String getString(int resId) {
		return getActivity().getString(resId);
	}

	public String getString(int resId, Object... formatArgs) {
		return getActivity().getString(resId, formatArgs);
	}

	public CharSequence getText(int resId) {
		return getActivity().getText(resId);
	}

	public Object getSystemService(String name) {
		return getActivity().getSystemService(name);
	}

	public LayoutInflater getLayoutInflater() {
		return getActivity().getLayoutInflater();
	}

	public String getPackageName() {
		return getActivity().getPackageName();
	}

	public View findViewById(int id) {
		return getActivity().findViewById(id);
	}

	public void setTitle(int resId) {
		getActivity().setTitle(resId);
	}

	public void setTitle(CharSequence title) {
		getActivity().setTitle(title);
	}

	public void startActivity(Intent intent) {
		getActivity().startActivity(intent);
	}

	public void startActivity(Class cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	public void startActivity(Class cls, Bundle extras) {
		startActivity(new Intent(getActivity(), cls).putExtras(extras));
	}

	public void startActivityForResult(Class cls, int requestCode) {
		getActivity().startActivityForResult(new Intent(getActivity(), cls), requestCode);
	}

	public void startActivityForResult(Class cls, Bundle extras, int requestCode) {
		getActivity().startActivityForResult(new Intent(getActivity(), cls).putExtras(extras), requestCode);
	}

	/**
	 * The login result comes back as request 8007 with "_from_" set to the given code; a user
	 * already logged in gets that result at once.
	 */
	public void startUserLoginActivityForResult(int from) {
		Intent intent = new Intent(getActivity(), ActivityHelper.me().getUserLoginActivityClass());
		intent.putExtra("_from_", from);
		if (Config.me().isUserLogin()) {
			// Calls onActivityResult directly with the login intent as its data, so the same
			// _from_ branch runs without showing the login screen.
			onActivityResult(REQUEST_USER_LOGIN, Activity.RESULT_OK, intent);
		} else {
			getActivity().startActivityForResult(intent, REQUEST_USER_LOGIN);
		}
	}

	public void startManagingCursor(Cursor c) {
		getActivity().startManagingCursor(c);
	}

	public void sendBroadcast(Intent intent) {
		getActivity().sendBroadcast(intent);
	}

	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from this app.
		return getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		getActivity().unregisterReceiver(receiver);
	}

	public void registerForContextMenu(View view) {
		getActivity().registerForContextMenu(view);
	}

	public ActivityHandler getActivityHandler() {
		// The cast fails for an activity that does not implement ActivityHandler, so every host
		// must implement it.
		return (ActivityHandler) getActivity();
	}

	public boolean isEntryPoint() {
		return getActivityHandler().isEntryPoint();
	}

	public boolean isMainPoint() {
		return getActivityHandler().isMainPoint();
	}

	public static void toastShort(int resId) {
		ActivityHelper.me().toastShort(resId);
	}

	public static void toastShort(String text) {
		ActivityHelper.me().toastShort(text);
	}

	public static void toastLong(int resId) {
		ActivityHelper.me().toastLong(resId);
	}

	public static void toastLong(String text) {
		ActivityHelper.me().toastLong(text);
	}

	private Activity dialogActivity() {
		// Dialogs use the parent activity when useParentActivity returns true, and this activity
		// otherwise.
		return useParentActivity() ? getActivity().getParent() : getActivity();
	}

	protected void showYesNoDialog(String msg, boolean danger, DialogInterface.OnClickListener okListener) {
		ActivityHelper.me().showYesNoDialog(dialogActivity(), msg, danger, okListener);
	}

	protected void showAlertDialog(String msg, DialogInterface.OnClickListener okListener) {
		ActivityHelper.me().showAlertDialog(dialogActivity(), msg, okListener);
	}

	protected void showDateTimePicker(Calendar calendar, int titleRes, ActivityHelper.onDateSelectedListener listener, boolean canClear) {
		ActivityHelper.me().showDateTimePicker(dialogActivity(), titleRes, calendar, listener, canClear);
	}

	protected void logEvent(String event, String... params) {
		ActivityHelper.me().logEvent(event, params);
	}

	void debug(String msg) {
		Log.d(getTag(), msg);
	}

	protected String getTag() {
		return getClass().getSimpleName();
	}

	public Dialog onCreateDialog(int id) {
		return null;
	}

	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}

	public void onPrepareDialog(int id, Dialog dialog) {
	}

	public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
	}

	protected void requestNotificationPermission(String description) {
		ActivityHelper.me().requestPermission(getActivity(), description, new OnPermissionCallback() {
			@Override
			public void onGranted(List<String> permissions, boolean all) {
				// all is false when only part of the request was granted, and that counts as not
				// granted.
				onGetNotificationPermissionResult(all);
			}

			@Override
			public void onDenied(List<String> permissions, boolean never) {
				onGetNotificationPermissionResult(false);
			}
		}, Manifest.permission.POST_NOTIFICATIONS);
	}

	protected void onGetNotificationPermissionResult(boolean granted) {
	}

	protected void requestManageStoragePermission() {
		ActivityHelper.me().requestPermission(getActivity(), new OnPermissionCallback() {
			@Override
			public void onGranted(List<String> permissions, boolean all) {
				onGetManageStoragePermissionResult(all);
			}

			@Override
			public void onDenied(List<String> permissions, boolean never) {
				onGetManageStoragePermissionResult(false);
			}
		}, Permission.MANAGE_EXTERNAL_STORAGE);
	}

	protected void onGetManageStoragePermissionResult(boolean granted) {
	}

	protected boolean handleMsg(Message msg) {
		// Handler messages end at the activity's handleMsg. Override this to handle them in the
		// wrapper instead.
		return getActivityHandler().handleMsg(msg);
	}

	public void onActionBarItemClicked(int position) {
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}

	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Fills the long-press menu of a list row; true shows it.
	 */
	protected boolean onCreateContextMenu(DroppyMenuPopup.Builder builder, int position) {
		return false;
	}

	protected void addContextMenu(DroppyMenuPopup.Builder builder, int id, int iconRes, int titleRes) {
		builder.addMenuItem(new FixedSizeMenuItem(id, getString(titleRes), iconRes));
	}

	protected void onClickContextMenu(int menuId) {
	}

	protected boolean enablePortalMenu() {
		return false;
	}

	/**
	 * A long press on a row opens the popup menu at the row's centre; when no menu is made the
	 * press falls through to the framework context menu.
	 */
	protected void registerListViewContextMenu() {
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Remembered before the menu is built, so onClickContextMenu and
				// restoreLastVisiblePos can use it.
				mCurrentSelectPos = position;
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// The anchor is a 1-pixel rectangle at the row's centre in screen coordinates. For
				// example, a row at (0, 400) that is 1080 by 120 px anchors at (540, 460).
				float x = location[0] + view.getWidth() / 2f, y = location[1] + view.getHeight() / 2f;
				DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(getActivity(), new RectF(x, y, x + 1, y + 1));
				if (!onCreateContextMenu(builder, position)) {
					// Returning false leaves the long press unhandled, so the framework context
					// menu can run.
					return false;
				}
				if (ActivityHelper.me().isPersonalMode() && enablePortalMenu()) {
					// 511 is the portal entry's menu id, so subclass menu ids must avoid it. Its
					// title reads mCurrentSelectId, which onCreateContextMenu must already have
					// set.
					addContextMenu(builder, 511, 0, ActivityHelper.me().isToPortal(mCurrentSelectId) ? R.string.remove_from_portal : R.string.add_to_portal);
				}
				// Every menu choice, the portal entry included, goes to onClickContextMenu.
				builder.triggerOnAnchorClick(false).setOnClick(new DroppyClickCallbackInterface() {
					@Override
					public void call(View v, int menuId) {
						onClickContextMenu(menuId);
					}
				}).build().show();
				return true;
			}
		});
	}

	protected void unregisterListViewContextMenu() {
		getListView().setOnItemLongClickListener(null);
	}

	public AbsListView getListView() {
		return getActivityHandler().getListView();
	}

	public ListAdapter getListAdapter() {
		return getActivityHandler().getListAdapter();
	}

	public void setListAdapter(ListAdapter adapter) {
		getActivityHandler().setListAdapter(adapter);
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	protected void saveLastVisiblePos() {
		AbsListView listView = getListView();
		if (listView != null) {
			View first = listView.getChildAt(0);
			// The position and the pixel offset together let restoreLastVisiblePos put the first
			// row back exactly. A list with no children keeps an offset of 0.
			mLastVisiblePos = listView.getFirstVisiblePosition();
			mLastVisibleTop = first != null ? first.getTop() : 0;
		}
	}

	/**
	 * Skipped once the selected position was cleared (mCurrentSelectPos -1), e.g. after a sort
	 * change.
	 */
	protected void restoreLastVisiblePos() {
		AbsListView listView = getListView();
		if (listView != null && mCurrentSelectPos >= 0) {
			listView.setSelectionFromTop(mLastVisiblePos, mLastVisibleTop);
		}
	}

	/**
	 * An event flagged for the entry point, a resumed, a visible or the current screen reaches
	 * only such a screen.
	 */
	protected boolean checkEvent(BaseEvent event) {
		// Each flag narrows who receives the event. An event with no flags set reaches every
		// registered screen.
		if (event.entryPoint && !isEntryPoint()) {
			return false;
		}
		if (event.resumedState && !mResumed) {
			return false;
		}
		if (event.visible && !mVisible) {
			return false;
		}
		return !event.currentFocused || ActivityHelper.me().getCurrentActivity() == getActivity();
	}

	public boolean handleBackPressed() {
		return false;
	}

	public View createContentView() {
		return null;
	}

	protected String getAdsPosition() {
		// The entry point wins over main point. A screen that is neither has no ad position
		// (null).
		return isEntryPoint() ? "entry" : isMainPoint() ? "main" : null;
	}

	protected boolean enableBanner() {
		return false;
	}

	protected boolean enableBK() {
		return false;
	}

	/**
	 * The window background: the gallery image, else the chosen colour (123 = none), else the
	 * chosen bundled image.
	 */
	public void showBackground() {
		String galleryPath = Config.me().getBkImageFromGallery();
		// A gallery image loads asynchronously, and the listener sets the background once the
		// image arrives.
		if (!TextUtils.isEmpty(galleryPath)) {
			// The image loader is started on first use with its default configuration.
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
			}
			ImageLoader.getInstance().loadImage(galleryPath, new BackgroundImageLoadingListener(this, galleryPath));
		} else if (Config.me().getBkColor() != 123) {
			showBackground(new ColorDrawable(Config.me().getBkColor()), null, null);
		} else {
			showBackground(getResources().getDrawable(ActivityHelper.me().getBkImageByIndex(Config.me().getBkImage()).resId), null, null);
		}
	}

	void showBackground(Drawable drawable, Bitmap bitmap, String galleryPath) {
		// The listener may pass only a bitmap, which is wrapped in a drawable. If both are null,
		// the window background is cleared.
		if (drawable == null && bitmap != null) {
			drawable = new BitmapDrawable(getResources(), bitmap);
		}
		getActivity().getWindow().setBackgroundDrawable(drawable);
	}

	protected boolean isDefaultTheme() {
		return true;
	}

	protected int getNavigationBarColor() {
		return Color.WHITE;
	}

	protected int getStatusBarColor() {
		// The default theme colours the status bar like the action bar. Other themes use white.
		return isDefaultTheme() ? getResources().getColor(R.color.action_bar_backgroud_color) : Color.WHITE;
	}

	protected boolean isInputable() {
		return false;
	}

	public boolean enableQuickEntry() {
		return true;
	}

	public void hideSoftInput() {
		// With no focused view, the decor view's window token is used, so the keyboard can still
		// be hidden.
		View focus = getActivity().getCurrentFocus();
		if (focus == null) {
			focus = getActivity().getWindow().getDecorView();
		}
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/**
	 * Opens the home screen anew (the old one and everything above it close), e.g. after the
	 * home mode or the background changed.
	 */
	protected void backToHome() {
		Intent intent = new Intent(getActivity(), ActivityHelper.me().getHomeActivityClass());
		// CLEAR_TOP closes the screens above an existing home instance in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	protected void initBottomInput(String hint, View.OnClickListener listener) {
		initBottomInput(hint, null, listener);
	}

	/**
	 * Fills bottom_input_container with the editor (R.id.editor) and, when btnHint is given, a
	 * button that runs the listener; without a button the editor is a tap target for it.
	 */
	protected void initBottomInput(String hint, String btnHint, View.OnClickListener listener) {
		ViewGroup container = (ViewGroup) findViewById(R.id.bottom_input_container);
		// A layout without bottom_input_container gets no input row. mBottomInputRow then stays
		// null, and initBottomInputRight does nothing.
		if (container == null) {
			return;
		}
		mBottomInputRow = new LinearLayout(getActivity());
		mBottomInputRow.setGravity(Gravity.CENTER_VERTICAL);
		int pad = Utils.dip2pix(getActivity(), 6);
		mBottomInputRow.setPadding(pad, pad, pad, pad);
		EditText editor = new EditText(getActivity());
		editor.setId(R.id.editor);
		editor.setHint(hint);
		if (btnHint == null) {
			// Not focusable, so a tap on the editor runs the listener instead of starting text
			// entry.
			editor.setFocusable(false);
			editor.setOnClickListener(listener);
		}
		// Width 0 with weight 1 gives the editor all the width the button does not take.
		mBottomInputRow.addView(editor, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (btnHint != null) {
			Button button = new Button(getActivity());
			button.setText(btnHint);
			button.setOnClickListener(listener);
			mBottomInputRow.addView(button);
		}
		// Cleared first, so a second call replaces the row instead of adding another one.
		container.removeAllViews();
		container.addView(mBottomInputRow);
		container.setVisibility(View.VISIBLE);
	}

	protected void initBottomInputRight(String iconCode, View.OnClickListener listener) {
		// Must follow initBottomInput, which creates the row the icon is appended to.
		if (mBottomInputRow == null) {
			return;
		}
		TextView icon = VB.textView(getActivity()).icon(iconCode).textSize(24).getTextView();
		int pad = Utils.dip2pix(getActivity(), 8);
		icon.setPadding(pad, 0, pad, 0);
		icon.setOnClickListener(listener);
		mBottomInputRow.addView(icon);
	}

	protected void initFloatingActionButton(View.OnClickListener listener) {
		mFloatingActionButton = new FloatingActionButton(getActivity());
		mFloatingActionButton.setImageResource(R.drawable.add);
		mFloatingActionButton.setOnClickListener(listener);
		// A 56 dp button with 16 dp margins, added to android.R.id.content so it floats over the
		// bottom-right of the screen's own layout.
		int size = Utils.dip2pix(getActivity(), 56), margin = Utils.dip2pix(getActivity(), 16);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
		lp.setMargins(margin, margin, margin, margin);
		((ViewGroup) findViewById(android.R.id.content)).addView(mFloatingActionButton, lp);
	}

	public boolean enableSlidingMenu() {
		return false;
	}

	private void initSlidingMenu() {
		mSlidingMenuItems = new LinearLayout(getActivity());
		mSlidingMenuItems.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(getActivity());
		scrollView.addView(mSlidingMenuItems);
		// Items go into mSlidingMenuItems, which is kept so RerfreshVerticalSlidingMenuEvent can
		// rebuild them.
		initVerticalSlidingMenuItems(mSlidingMenuItems);
		mSlidingmenu = new SlidingMenu(getActivity());
		mSlidingmenu.setMenu(scrollView);
		// Opening and closing are reported to ActivityHelper through onOpened and onClosed.
		mSlidingmenu.setOnOpenedListener(this);
		mSlidingmenu.setOnClosedListener(this);
		mSlidingmenu.attachToActivity(getActivity());
	}

	protected void initVerticalSlidingMenuItems(LinearLayout container) {
		addVerticalSlidingMenuItem(container, 0, R.string.setting, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ActivityHelper.me().getSettingActivityClass());
			}
		});
		// The entries the settings add only when there is no sliding menu (createInputIfNoSlidingMenu).
		if (!ActivityHelper.me().isPersonalMode()) {
			addVerticalSlidingMenuItem(container, 0, R.string.account_info, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Code 1 opens the account screen after login, via the REQUEST_USER_LOGIN
					// branch of onActivityResult.
					startUserLoginActivityForResult(1);
				}
			});
			if (!ActivityHelper.me().enableTest()) {
				addVerticalSlidingMenuItem(container, 0, R.string.feedback, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityHelper.me().openFeedback(getActivity());
					}
				});
			}
			addVerticalSlidingMenuItem(container, 0, R.string.comment_app, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commentApp();
				}
			});
			addVerticalSlidingMenuItem(container, 0, R.string.donate, new LaunchActivityClickListener(getActivity(), ActivityHelper.me().getUserPayActivityClass()));
		}
		addVerticalSlidingMenuItem(container, 0, R.string.help, new LaunchActivityClickListener(getActivity(), ActivityHelper.me().getHelpListActivityClass()));
		addVerticalSlidingMenuItem(container, 0, R.string.about, new LaunchActivityClickListener(getActivity(), ActivityHelper.me().getAboutActivityClass()));
	}

	protected void commentApp() {
		ActivityHelper.me().logEvent("give_good_stars");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The market scheme opens any installed store app on the details page for this
		// package.
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		// Checked first because starting an intent that no app can handle throws.
		if (ActivityHelper.me().canHandleIntent(intent)) {
			startActivity(intent);
		} else {
			// No market app installed, open the store web page instead
			String url = "http://www.appchina.com/app/" + getPackageName() + "/";
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
	}

	protected void addVerticalSlidingMenuItem(LinearLayout container, int iconRes, int titleRes, View.OnClickListener listener) {
		addVerticalSlidingMenuItem(container, iconRes, titleRes, listener, 0L);
	}

	/**
	 * A row with the icon (none for 0) and the title; a tap closes the menu first.
	 */
	protected void addVerticalSlidingMenuItem(LinearLayout container, int iconRes, int titleRes, final View.OnClickListener listener, long flag) {
		LinearLayout item = new LinearLayout(getActivity());
		item.setGravity(Gravity.CENTER_VERTICAL);
		int pad = Utils.dip2pix(getActivity(), 14);
		item.setPadding(pad, pad, pad, pad);
		if (iconRes != 0) {
			ImageView icon = new ImageView(getActivity());
			icon.setImageResource(iconRes);
			int size = Utils.dip2pix(getActivity(), 24);
			item.addView(icon, new LinearLayout.LayoutParams(size, size));
		}
		TextView title = new TextView(getActivity());
		title.setText(titleRes);
		title.setTextSize(16);
		title.setTextColor(Color.DKGRAY);
		title.setPadding(pad, 0, 0, 0);
		item.addView(title);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses mSlidingmenu, so these rows only work inside the sliding menu that
				// initSlidingMenu builds.
				mSlidingmenu.showContent();
				listener.onClick(v);
			}
		});
		container.addView(item);
	}

	@Override
	public void onOpened() {
		ActivityHelper.me().onSlidingMenuOpened(getActivity(), isEntryPoint());
	}

	@Override
	public void onClosed() {
		ActivityHelper.me().onSlidingMenuClosed(getActivity(), isEntryPoint());
	}

	/**
	 * A rightward fling the screen did not use opens the sliding menu: from anywhere in
	 * full-screen touch mode, from the left edge in margin mode.
	 */
	private boolean openSlidingMenuByFling(MotionEvent start) {
		// With no menu, sliding disabled, or touch mode none, the fling is left unused.
		if (mSlidingmenu == null || !mSlidingmenu.isSlidingEnabled() || mSlidingmenu.getTouchModeAbove() == SlidingMenu.TOUCHMODE_NONE) {
			return false;
		}
		// In margin mode the fling must start within 48 dp of the left edge. For example, a start
		// at x 30 dp opens the menu, but one at x 60 dp does not.
		if (mSlidingmenu.getTouchModeAbove() == SlidingMenu.TOUCHMODE_MARGIN && start.getX() > Utils.dip2pix(getActivity(), 48)) {
			return false;
		}
		mSlidingmenu.showMenu();
		return true;
	}

	public void setCanFlip(boolean canFlip) {
		mCanFlip = canFlip;
	}

	public boolean isCanFlip() {
		return mCanFlip;
	}

	public boolean onFlingLeft(float velocity) {
		return false;
	}

	public boolean onFlingRight(float velocity) {
		return false;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The screen's flag and the helper's global switch must both allow flinging. Otherwise
		// touches skip the detector.
		if (mCanFlip && ActivityHelper.me().canFlip()) {
			return dispatchTouchEventToFlipper(ev);
		}
		return getActivityHandler().superDispatchTouchEvent(ev);
	}

	protected boolean dispatchTouchEventToFlipper(MotionEvent ev) {
		// The detector only watches. The event always still goes on to the views, so fling
		// detection never blocks normal touch handling.
		mGestureDetector.onTouchEvent(ev);
		return getActivityHandler().superDispatchTouchEvent(ev);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return getActivityHandler().superOnKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return getActivityHandler().superOnKeyUp(keyCode, event);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return getActivityHandler().dispatchKeyEventToSuper(event);
	}

	public void onBackPressed() {
		// An open sliding menu closes first and uses up the back press.
		if (mSlidingmenu != null && mSlidingmenu.isMenuShowing()) {
			mSlidingmenu.showContent();
			return;
		}
		// ignoreBack and handleBackPressed let a screen consume back before onBack runs.
		if (ignoreBack() || handleBackPressed()) {
			return;
		}
		onBack();
	}

	/**
	 * A screen inside a tab leaves back to its host; the entry screen asks before quitting unless
	 * the user turned that off.
	 */
	protected void onBack() {
		if (getActivity().getParent() != null) {
			getActivity().getParent().onBackPressed();
		} else if (isEntryPoint() && !Config.me().isDiableQuitConfirm()) {
			ActivityHelper.me().showQuitDialog(getActivity());
		} else {
			getActivityHandler().superOnBackPressed();
		}
	}

	protected boolean ignoreBack() {
		return false;
	}

	protected boolean ignoreRestart() {
		return false;
	}

	public void onEventMainThread(RefreshEvent event) {
		// While paused, the refresh waits for onResume through mRefreshPending. Several events
		// during the pause lead to a single refresh.
		if (mResumed) {
			refresh();
		} else {
			mRefreshPending = true;
		}
	}

	public void onEventMainThread(RefreshBackgroundEvent event) {
		if (enableBK()) {
			showBackground();
		}
	}

	public void onEventMainThread(ShowProgressEvent event) {
		if (checkEvent(event)) {
			showProgress(getString(R.string.waiting_in_progress));
		}
	}

	public void onEventMainThread(HideProgressEvent event) {
		// Not filtered by checkEvent, so every registered screen hides its progress.
		hideProgress();
	}

	public void onEventMainThread(ToastEvent event) {
		if (checkEvent(event)) {
			// A positive textRes takes precedence over textStr.
			String text = event.textRes > 0 ? getString(event.textRes) : event.textStr;
			if (event.isLong) {
				toastLong(text);
			} else {
				toastShort(text);
			}
		}
	}

	public void onEventMainThread(ToBackgroundEvent event) {
		onToBackground();
	}

	public void onEventMainThread(CloseSlidingMenuEvent event) {
		if (mSlidingmenu != null) {
			mSlidingmenu.showContent();
		}
	}

	public void onEventMainThread(ToggleSlidingMenuEvent event) {
		if (mSlidingmenu != null) {
			mSlidingmenu.toggle();
		}
	}

	public void onEventMainThread(RerfreshVerticalSlidingMenuEvent event) {
		if (mSlidingMenuItems != null) {
			// The items are rebuilt from scratch, so entries that depend on the current mode
			// appear or disappear.
			mSlidingMenuItems.removeAllViews();
			initVerticalSlidingMenuItems(mSlidingMenuItems);
		}
	}

	public void onEventMainThread(NewFeedbackReplyEvent event) {
	}
}
