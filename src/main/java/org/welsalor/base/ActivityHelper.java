/*
 * Gives activities one shared helper, reached through the static me(): their lifecycle hooks call
 * onCreate, onResume, onRestart, onStop and onDestroy here. Those hooks track the current
 * activity, detect the app leaving the foreground, run login checks and syncs, and forward to
 * optional bridges for ads, push, the static bridge, sharing, privacy, repeats, feedback,
 * location, toasts and backup. Delayed work goes through the MyHandler that init creates, as
 * message codes. These cover the data-change debounce, refresh events, the app-loaded and
 * main-activity-loaded steps and the background check. Shared state sits partly in fields here and
 * partly in Config, such as the login, background, finish-on-resume and one-shot execution flags.
 * init(Context) must run first on the main thread, and setWrapper must run before the many class
 * lookups, which the wrapper helper answers.
 */
package org.welsalor.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.biometrics.BiometricManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.codersun.fingerprintcompat.FingerManager;
import com.hjq.base.BaseDialog;
import com.hjq.common.ui.dialog.MenuDialog;
import com.hjq.common.ui.dialog.MessageDialog;
import com.hjq.common.ui.dialog.SelectDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.RegexEditText;
import com.okry.ppw.PointerPopupWindow;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.wenming.library.BackgroundUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welsalor.base.activity.BaseSettingsActivity;
import org.welsalor.base.activity.ShowHTMLActivity;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.debug.ConfigOthersActivityWrapper;
import org.welsalor.base.activity.others.DoctorActivityWrapper;
import org.welsalor.base.adapter.DatetimeSegmentAdapter;
import org.welsalor.base.bridge.AdsBridge;
import org.welsalor.base.bridge.BackupBridge;
import org.welsalor.base.bridge.FeedbackBridge;
import org.welsalor.base.bridge.LocationBridge;
import org.welsalor.base.bridge.PrivacyBridge;
import org.welsalor.base.bridge.PushBridge;
import org.welsalor.base.bridge.RepeatBridge;
import org.welsalor.base.bridge.ShareBridge;
import org.welsalor.base.bridge.StaticBridge;
import org.welsalor.base.bridge.ToastBridge;
import org.welsalor.base.bridge.ToastCanceler;
import org.welsalor.base.dao.ActionInfo;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.dao.JobDataAPI;
import org.welsalor.base.event.BaseEvent;
import org.welsalor.base.event.DataModifiedEvent;
import org.welsalor.base.event.HideProgressEvent;
import org.welsalor.base.event.RefreshEvent;
import org.welsalor.base.event.ScreenOffEvent;
import org.welsalor.base.event.ScreenOnEvent;
import org.welsalor.base.event.ShowProgressEvent;
import org.welsalor.base.event.ToBackgroundEvent;
import org.welsalor.base.help.AlarmHelpListActivityWrapper;
import org.welsalor.base.http.AdminHttpManager;
import org.welsalor.base.http.core.AbstractHttpListener;
import org.welsalor.base.http.sync.SyncManager;
import org.welsalor.base.offer.NeedFreeManager;
import org.welsalor.base.offer.NeedOffersManager;
import org.welsalor.base.offer.NeedVipManager;
import org.welsalor.base.other.AppIntro;
import org.welsalor.base.other.AppManager;
import org.welsalor.base.other.BaseWidgetUpdater;
import org.welsalor.base.other.NotificationParams;
import org.welsalor.base.other.PermissionInterceptor;
import org.welsalor.base.receiver.ScreenReceiver;
import org.welsalor.base.util.FileUtil;
import org.welsalor.base.util.JSONHelper;
import org.welsalor.base.util.Memorizer;
import org.welsalor.base.util.OnFetchDataListener;
import org.welsalor.base.util.Utils;
import org.welsalor.base.util.Validator;
import org.welsalor.base.view.FixedSizeMenuItem;
import org.welsalor.base.view.HaloToast;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.viewbuilder.VC;
import org.welsalor.base.widget.dialog.ArraySelectDialogParam;
import org.welsalor.base.widget.dialog.CursorSelectDialogParam;
import org.welsalor.base.widget.dialog.CustomViewDialog;
import org.welsalor.base.widget.dialog.DateDialog;
import org.welsalor.base.widget.dialog.TextInputDialogParam;

import ru.truba.touchgallery.TouchView.FileTouchImageView;

public abstract class ActivityHelper {
    /**
     * One receiver instance is reused so that onDestroy unregisters the same object that onCreate
     * registered. It is registered only for the main helper's entry activity, with the screen-off
     * and screen-on actions.
     */
    protected ScreenReceiver mScreenReceiver = new ScreenReceiver();
    /**
     * These are the what codes that MyHandler handles. Senders of MSG_DATA_MODIFIED, MSG_REFRESH
     * and MSG_CHECK_TO_BACKGROUND remove any pending copy before posting, so a burst of requests
     * collapses into one delayed delivery.
     */
    protected static final int MSG_DATA_MODIFIED = 300;
    protected static final int MSG_APPP_LOADED = 301;
    protected static final int MSG_CHECK_TO_BACKGROUND = 303;
    protected static final int MSG_MAIN_ACTIVITY_LOADED = 304;
    protected static final int MSG_REFRESH = 305;
    /**
     * init creates this with the no-argument Handler constructor, so it is bound to the looper of
     * the thread that calls init. toast relies on it to reach the main thread, so init has to run
     * there. It is null until init runs, and methods that post to it throw a NullPointerException
     * before then.
     */
    protected MyHandler mHandler;
    /**
     * Optional feature bridges, each injected through its setter. The methods that use them test
     * for null and then do nothing or return a fixed default such as false, 0, null or an empty
     * string.
     */
    private PushBridge mPushBridge;
    private StaticBridge mStaticBridge;
    private AdsBridge mAdsBridge;
    private ShareBridge mShareBridge;
    private PrivacyBridge mPrivacyBridge;
    private RepeatBridge mRepeatBridge;
    private FeedbackBridge mFeedbackBridge;
    private LocationBridge mLocationBridge;
    private ToastBridge mToastBridge;
    private BackupBridge mBackupBridge;
    /**
     * Checked state of the checkbox message dialog. It is a single field, so it tracks only the
     * most recently built dialog; building another resets it to that dialog's starting value.
     */
    private boolean checkboxMsgDlgChecked;
    /**
     * The feedback bridge fills this asynchronously when the main entry activity is created.
     * onResume of an entry activity shows a notice while it is above zero, and tapping that
     * notice's action sets it back to 0.
     */
    private int mUnreadFeedbackCount;
    /**
     * Cached FOR_SALE flag, where -1 means not read yet. forSale() stores the parsed meta-data
     * value the first time it is present and answers true only when that value is 1.
     */
    private int forSale = -1;
    private long mDownloadId;
    /**
     * Most recent manager from createNeedOffersManager. onActivityResult hands one result to it
     * and then drops it, so later results are ignored until another manager is created.
     */
    private NeedOffersManager mNeedOffersManager;

    /**
     * Clearing the login flag means the next checkLogin with privacy enabled sends the user to the
     * login screen.
     */
    public void onExit() {
        Config.me().setLogin(false);
    }

    public int getGILDrawable() {
        return R.drawable.bg_black;
    }

    /**
     * A help entry is one of three kinds, told apart by which field is non-null. The add*HelpItem
     * methods set the title and exactly one of helpClass, helpUrl or helpContent.
     */
    public class HelpItem {
        public String helpTitle;
        public Class helpClass;
        public String helpUrl;
        public String helpContent;
    }

    /**
     * getHelpList builds this lazily on the first call that finds it empty.
     */
    private List<HelpItem> mHelpList = new ArrayList();

    protected List<BkImage> mBkImageList = new ArrayList();

    /**
     * Rows for the free and VIP account screens, filled on first request by the init*AccountItems
     * methods.
     */
    protected List<AccountSpecItem> mAccountFreeItems = new ArrayList<>();
    protected List<AccountSpecItem> mAccountVipItems = new ArrayList<>();

    protected boolean mIsEmbedMode;
    /**
     * Set once the main entry activity has gone through onCreate; nothing in this class resets it.
     */
    protected boolean mIsEntryActivityLaunched;
    /**
     * Guards onAgreeLicense so that its setup runs at most once per helper instance.
     */
    protected boolean mIsLicenseAgreeHandled;

    /**
     * postEvent stamps the module id stored here onto each BaseEvent, and scheduleNotification
     * puts it into the alarm action.
     */
    public void setCurrentModule(int module) {
        mCurrentModule = module;
    }

    public int getCurrentModule() {
        return mCurrentModule;
    }

    protected int mCurrentModule;

    /**
     * Held weakly so this long-lived helper does not keep a destroyed activity in memory. onResume
     * on the main helper sets it, and so does onRestart after a return from background. It is
     * cleared when the delayed background check finds the app no longer in front.
     */
    private WeakReference<Activity> mCurrentActivity;

    /**
     * Returns null both before any activity has been recorded and after the recorded activity has
     * been garbage-collected.
     */
    public Activity getCurrentActivity() {
        if (mCurrentActivity == null) {
            return null;
        }
        return mCurrentActivity.get();
    }

    /**
     * Defaults to true. onCreate, onResume, onDestroy, onAppCreate and onAgreeLicense act only on
     * the main helper, so a secondary helper does not repeat those app-wide side effects.
     */
    protected boolean mIsMainHelper = true;

    /**
     * Returns this so the configuration setters can be chained.
     */
    public ActivityHelper setIsMainHelper(boolean flag) {
        mIsMainHelper = flag;
        return this;
    }

    public ActivityHelper setIsEmbedMode(boolean embedMode) {
        mIsEmbedMode = embedMode;
        return this;
    }

    /**
     * Falls back to the application context held by Config when init has not run yet, so string
     * lookups such as getAppName work early. Methods that read mAppContext directly have no such
     * fallback.
     */
    protected Context ctx() {
        if (mAppContext != null) {
            return mAppContext;
        }
        return Config.me().getAppContext();
    }

    /**
     * The intent targets the home activity from mWrapper and gets FLAG_ACTIVITY_NEW_TASK so it can
     * be started from a non-activity context. tryKeepAlive only tests the result for null.
     */
    protected PendingIntent needAlive(Context context) {
        Intent intent = new Intent(context, me().getHomeActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Utils.getActivityPendingIntent(context, intent);
    }

    /**
     * Adds the five VIP rows in display order, each with icon -1 and a title and description
     * string resource. A subclass can override this to supply other rows.
     */
    protected void initVipAccountItems() {
        addAccountItem(mAccountVipItems, -1, R.string.account_vip_device_count_title, R.string.account_vip_device_count_desc);
        addAccountItem(mAccountVipItems, -1, R.string.account_vip_function_title, R.string.account_vip_function_desc);
        addAccountItem(mAccountVipItems, -1, R.string.account_vip_ads_title, R.string.account_vip_ads_desc);
        addAccountItem(mAccountVipItems, -1, R.string.account_vip_space_title, R.string.account_vip_space_desc);
        addAccountItem(mAccountVipItems, -1, R.string.account_vip_auto_sync_title, R.string.account_vip_auto_sync_desc);
    }

    protected void initFreeAccountItems() {
        addAccountItem(mAccountFreeItems, -1, R.string.account_free_device_count_title, R.string.account_free_device_count_desc);
        addAccountItem(mAccountFreeItems, -1, R.string.account_free_function_title, R.string.account_free_function_desc);
        addAccountItem(mAccountFreeItems, -1, R.string.account_free_ads_title, R.string.account_free_ads_desc);
        addAccountItem(mAccountFreeItems, -1, R.string.account_free_space_title, R.string.account_free_space_desc);
        addAccountItem(mAccountFreeItems, -1, R.string.account_free_auto_sync_title, R.string.account_free_auto_sync_desc);
    }

    /**
     * Fills the list on the first call that finds it empty and returns the same live list
     * afterwards, so a caller that modifies it changes what later callers see.
     */
    public List<AccountSpecItem> getFreeAccountSpecItems() {
        if (mAccountFreeItems.size() == 0) {
            initFreeAccountItems();
        }
        return mAccountFreeItems;
    }

    public List<AccountSpecItem> getVipAccountSpecItems() {
        if (mAccountVipItems.size() == 0) {
            initVipAccountItems();
        }
        return mAccountVipItems;
    }

    /**
     * Each row holds resource ids, not resolved text; the caller resolves them against its own
     * context.
     */
    protected void addAccountItem(List<AccountSpecItem> items, int icon, int title, int desc) {
        AccountSpecItem item = new AccountSpecItem();
        item.icon = icon;
        item.title = title;
        item.desc = desc;
        items.add(item);
    }

    /**
     * Holds resource ids for one row; icon is -1 for every row added in this class.
     */
    public static class AccountSpecItem {
        public int icon;
        public int title;
        public int desc;
    }

    public boolean isMainHelper() {
        return mIsMainHelper;
    }

    public void setPushBridge(PushBridge pushBridge) {
        mPushBridge = pushBridge;
    }

    public void setStaticBridge(StaticBridge staticBridge) {
        mStaticBridge = staticBridge;
    }

    public void setShareBridge(ShareBridge shareBridge) {
        mShareBridge = shareBridge;
    }

    public void setPrivacyBridge(PrivacyBridge privacyBridge) {
        mPrivacyBridge = privacyBridge;
    }

    public void setRepeatBridge(RepeatBridge repeatBridge) {
        mRepeatBridge = repeatBridge;
    }

    public void setAdsBridge(AdsBridge adsBridge) {
        mAdsBridge = adsBridge;
    }

    public void setToastBridge(ToastBridge toastBridge) {
        mToastBridge = toastBridge;
    }

    public void setFeedbackBridge(FeedbackBridge feedbackBridge) {
        mFeedbackBridge = feedbackBridge;
    }

    public void setLocationBridge(LocationBridge locationBridge) {
        mLocationBridge = locationBridge;
    }

    public void setBackupBridge(BackupBridge backupBridge) {
        mBackupBridge = backupBridge;
    }

    /**
     * Marks a splash activity: onAgreeLicense does not schedule MSG_MAIN_ACTIVITY_LOADED for a
     * context that implements it.
     */
    public interface SplashAware {
        void next();
    }

    /**
     * Marker type: checkLogin returns at once for a context that implements it, so such activities
     * are never redirected to the login screen.
     */
    public interface LoginAware {
    }

    public interface BannerAlwaysShowAware {
    }

    public interface FullScreenAlwaysShowAware {
    }

    /**
     * Gate for execUnderCondition. key names a boolean flag that becomes true once the executor
     * has run. The flag is read from the local store when checkLocalKey is set, and through
     * Config.getBoolean otherwise. launchCount is a minimum launch number, firstLaunch limits the
     * run to the first launch, and cond is a custom predicate.
     */
    public static class Condition {
        public int launchCount;
        public String key;
        public boolean checkLocalKey;
        public boolean firstLaunch;
        public ICondition cond;

        public Condition(String key) {
            this.key = key;
        }

        public Condition(String key, boolean checkLocalKey) {
            this.key = key;
            this.checkLocalKey = checkLocalKey;
        }

        public Condition(int launchCount, String key) {
            this.launchCount = launchCount;
            this.key = key;
        }

        /**
         * Returns this so it can be chained onto a constructor.
         */
        public Condition setFirstLaunch(boolean first) {
            firstLaunch = first;
            return this;
        }

        public Condition(int launchCount, String key, ICondition cond) {
            this.launchCount = launchCount;
            this.key = key;
            this.cond = cond;
        }
    }

    /**
     * Debug-only record of the context an executor runs under. executeUnderContext sets it before
     * the call and clears it afterwards, and does so only when enableDebug() is true.
     */
    private Object mExecutorContext;

    public Object getExecutorContext() {
        return mExecutorContext;
    }

    public void setExecutorContext(Object mExecutorContext) {
        this.mExecutorContext = mExecutorContext;
    }

    /**
     * Restore and save both go to the toast bridge; without one, no state is saved or restored.
     */
    public void onActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (mToastBridge != null) {
            mToastBridge.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (mToastBridge != null) {
            mToastBridge.onSaveInstanceState(activity, outState);
        }
    }

    /**
     * Without a toast bridge the message is not shown and the listener is never called.
     */
    public void showMessage(Activity activity, String msg, String actionTitle, View.OnClickListener listener) {
        if (mToastBridge != null) {
            mToastBridge.showMessage(activity, msg, actionTitle, listener);
        }
    }

    /**
     * Without a toast bridge this returns a canceler whose dismiss does nothing, so callers can
     * call dismiss without a null check.
     */
    public ToastCanceler showPersistMessage(Activity activity, String msg, String actionTitle, View.OnClickListener listener) {
        if (mToastBridge != null) {
            return mToastBridge.showPersistMessage(activity, msg, actionTitle, listener);
        }
        return new ToastCanceler() {
            @Override
            public void dismiss() {
            }
        };
    }

    public void showUndoMessage(Activity activity, String msg, String actionTitle, Map<String, String> extras, View.OnClickListener listener) {
        if (mToastBridge != null) {
            mToastBridge.showUndoMessage(activity, msg, actionTitle, extras, listener);
        }
    }

    /**
     * The listener is not called at all when no feedback bridge is set, so callers get no default
     * count.
     */
    public void getUnreadFeedBackCount(OnFetchDataListener listener) {
        if (mFeedbackBridge != null) {
            mFeedbackBridge.getUnreadCount(listener);
        }
    }

    /**
     * Runs on the main helper about 3 seconds after onAppCreate, through MSG_APPP_LOADED. In debug
     * builds it logs an error when the business-mode or channel meta-data is empty or still holds
     * its template text, compared without regard to case.
     */
    public void onAppLoaded() {
        if (isMainHelper()) {
            if (enableDebug()) {
                String value = getBusinessMode();
                if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("BusinessMode")) {
                    Utils.error(this, "BUSINESS_MODE not set!!!");
                }
                value = Config.me().getMeta("UMENG_CHANNEL");
                if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("MarketName")) {
                    Utils.error(this, "CHANNEL not set!!!");
                }
            }
        }
    }

    /**
     * Posted 3 seconds after the main entry activity is created, or after the license is agreed.
     * Nothing happens for a secondary helper or in personal mode.
     */
    public void onMainActivityLoaded() {
        if (isMainHelper() && !isPersonalMode()) {
            AppManager.me().onMainActivityLoaded();
        }
    }

    /**
     * Adds a help row that opens an activity class.
     */
    protected void addClzHelpItem(String title, Class clz) {
        HelpItem item = new HelpItem();
        item.helpTitle = title;
        item.helpClass = clz;
        mHelpList.add(item);
    }

    protected void addUrlHelpItem(String title, String url) {
        HelpItem item = new HelpItem();
        item.helpTitle = title;
        item.helpUrl = url;
        mHelpList.add(item);
    }

    protected void addTextHelpItem(String title, String content) {
        HelpItem item = new HelpItem();
        item.helpTitle = title;
        item.helpContent = content;
        mHelpList.add(item);
    }

    /**
     * Type 0 launches a package by name, 1 opens a web page, 2 opens a file and 3 views a URI.
     * Unknown types, and type 0 for a package with no launch intent, do nothing.
     */
    public void doAction(ActionInfo action) {
        switch (action.type) {
            case 0: {
                // mAppContext is an application context, so each activity start in this switch
                // adds FLAG_ACTIVITY_NEW_TASK. A null launch intent means the package manager
                // found no launch entry for that package name.
                Intent ia = mAppContext.getPackageManager().getLaunchIntentForPackage(action.param);
                if (ia == null) {
                    break;
                }
                // setFlags replaces any flags the launch intent already carried rather than adding
                // to them.
                ia.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mAppContext.startActivity(ia);
                break;
            }
            case 1: {
                openWeb(action.param);
                break;
            }
            case 2: {
                openFile(action.param);
                break;
            }
            case 3: {
                // The parameter is parsed as a URI and handed to whatever activity views it.
                Intent ia = new Intent(Intent.ACTION_VIEW, Uri.parse(action.param));
                ia.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mAppContext.startActivity(ia);
                break;
            }
        }
    }

    public String getSortConfigName() {
        return "setting_sort_type";
    }

    /**
     * Uses the generic browser string as the page title.
     */
    public void openWeb(String uri) {
        openWeb(mAppContext.getString(R.string.browser), uri);
    }

    /**
     * The page address is fixed except for its query value, which is the module tag in lower case:
     * tag "Memo" gives "memo". openService and openMember do the same with their own query names.
     */
    public void openLicense() {
        openWeb(mAppContext.getString(R.string.privacy_license_title), "http://www.app-home.example/?lm=" + getModuleTag().toLowerCase());
    }

    public void openService() {
        openWeb(mAppContext.getString(R.string.service_license_title), "http://www.app-home.example/?sm=" + getModuleTag().toLowerCase());
    }

    public void openMember() {
        openWeb(mAppContext.getString(R.string.member_license_name), "http://www.app-home.example/?mm=" + getModuleTag().toLowerCase());
    }

    /**
     * The address goes under "_uri_" and the title under "_title_" for the web activity class from
     * mWrapper. FLAG_ACTIVITY_NEW_TASK is added because the start goes through the application
     * context.
     */
    public void openWeb(String title, String uri) {
        Intent intent = new Intent(mAppContext, getWebActivityClass());
        intent.putExtra("_uri_", uri);
        intent.putExtra("_title_", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAppContext.startActivity(intent);
    }

    public void openFile(String uri) {
    }

    /**
     * Started from the given activity, so no new-task flag is needed here.
     */
    public void openFeedback(Activity activity) {
        activity.startActivity(new Intent(activity, getFeedbackActivityClass()));
    }

    public void getLocation(OnFetchDataListener listener) {
        if (mLocationBridge != null) {
            mLocationBridge.getLocation(listener);
        }
    }

    public void shareToFriends(Activity activity) {
        if (mShareBridge != null) {
            mShareBridge.shareToFriends(activity);
        }
    }

    public void share(Activity activity, String title, String desc, String url) {
        if (mShareBridge != null) {
            mShareBridge.share(activity, title, desc, url);
        }
    }

    public void showRewardlessOffers(Activity activity) {
        if (mAdsBridge != null) {
            mAdsBridge.showRewardlessOffers(activity);
        }
    }

    public void onSlidingMenuOpened(Activity activity, boolean firstOpenActivity) {
        if (mAdsBridge != null) {
            mAdsBridge.onSlidingMenuOpened(activity, firstOpenActivity);
        }
    }

    public void onSlidingMenuClosed(Activity activity, boolean firstOpenActivity) {
        if (mAdsBridge != null) {
            mAdsBridge.onSlidingMenuClosed(activity, firstOpenActivity);
        }
    }

    public void initAds(Context context) {
        if (mAdsBridge != null) {
            mAdsBridge.init(context);
        }
    }

    /**
     * With no ads bridge, the banner counts as hidden.
     */
    public boolean isHideBanner() {
        if (mAdsBridge != null) {
            return mAdsBridge.isHideBanner();
        }
        return true;
    }

    public void setHideBanner(boolean hideBanner) {
        if (mAdsBridge != null) {
            mAdsBridge.setHideBanner(hideBanner);
        }
    }

    public void logAdsMessage(String message) {
        if (mAdsBridge != null) {
            mAdsBridge.log(message);
        }
    }

    /**
     * Null when no ads bridge is set, so callers must check before building an intent with it.
     */
    public Class getNeedOffersActivityClass() {
        if (mAdsBridge == null) {
            return null;
        }
        return mAdsBridge.getNeedOffersActivityClass();
    }

    public void awardOffers(Context context, int offers) {
        if (mAdsBridge != null) {
            mAdsBridge.awardOffers(context, offers);
        }
    }

    public void spendOffers(Context context, int offers) {
        if (mAdsBridge != null) {
            mAdsBridge.spendOffers(context, offers);
        }
    }

    public boolean isNeedOffersModeEnabled(Context context) {
        if (mAdsBridge == null) {
            return false;
        }
        return mAdsBridge.isNeedOffersModeEnabled(context);
    }

    /**
     * This and the other ads queries answer false when no ads bridge is set, which keeps ad paths
     * switched off.
     */
    public boolean isIntersReady(Activity activity) {
        if (mAdsBridge == null) {
            return false;
        }
        return mAdsBridge.isIntersReady(activity);
    }

    public boolean isIntersNeedShowInPlace(Activity activity) {
        if (mAdsBridge == null) {
            return false;
        }
        return mAdsBridge.isIntersNeedShowInPlace(activity);
    }

    public void loadInters(Activity activity) {
        if (mAdsBridge != null) {
            mAdsBridge.loadInters(activity);
        }
    }

    /**
     * Helper that answers the many get*Class lookups below. setWrapper must be called before any
     * of them, or they fail on a null mWrapper.
     */
    protected ActivityHelper mWrapper;

    public ActivityHelper setWrapper(ActivityHelper wrapper) {
        mWrapper = wrapper;
        return this;
    }

    /**
     * False without an ads bridge, which also keeps the ads help entry out of getHelpList.
     */
    public boolean canHandleBanner(Activity activity) {
        if (mAdsBridge == null) {
            return false;
        }
        return mAdsBridge.canHandleBanner(activity);
    }

    public void handleBanner(Activity activity, String position) {
        if (mAdsBridge == null) {
            return;
        }
        mAdsBridge.handleBanner(activity, position);
    }

    public boolean isBannerShowSuccess(Activity activity) {
        if (mAdsBridge == null) {
            return false;
        }
        return mAdsBridge.isBannerShowSuccess(activity);
    }

    public void handleFullScreenAd(Activity activity) {
        if (mAdsBridge == null) {
            return;
        }
        mAdsBridge.handleFullScreen(activity);
    }

    public boolean isFullScreenNeedPreLoad(Context context) {
        if (mAdsBridge == null) {
            return false;
        }
        return mAdsBridge.isFullScreenNeedPreLoad(context);
    }

    /**
     * Reports 0 offers when no ads bridge is set.
     */
    public int getOffers(Context context) {
        if (mAdsBridge == null) {
            return 0;
        }
        return mAdsBridge.getOffers(context);
    }

    public boolean isShowOffers(Activity activity) {
        if (mAdsBridge == null) {
            return false;
        }
        return mAdsBridge.isShowOffers(activity);
    }

    public boolean isShowFullScreen(Activity activity) {
        if (mAdsBridge == null) {
            return false;
        }
        return mAdsBridge.isShowFullScreen(activity);
    }

    /**
     * Built at most once per non-empty result. While the list is empty, a call runs initHelpList,
     * then appends the ads help if the banner can be handled and the offers help if offers are
     * shown. It also appends the doctor center when mWrapper names a doctor activity. If none of
     * that adds anything, the list stays empty and the next call tries again, possibly with
     * another activity.
     */
    public List<HelpItem> getHelpList(Activity activity) {
        if (mHelpList.size() == 0) {
            initHelpList();
            if (canHandleBanner(activity)) {
                addTextHelpItem(mAppContext.getString(R.string.ads_help_title),
                        mAppContext.getString(R.string.ads_help_content, getAppName()));
            }
            if (isShowOffers(activity)) {
                addTextHelpItem(mAppContext.getString(R.string.offers_help_title),
                        mAppContext.getString(R.string.offers_help_content, getAppName()));
            }
            if (getDoctorActivityClass() != null) {
                addClzHelpItem(mAppContext.getString(R.string.doctor_center), getDoctorActivityClass());
            }
        }
        return mHelpList;
    }

    protected void initHelpList() {
        // override this to add help items
    }

    /**
     * Resolved through ctx(), so it works before init.
     */
    public String getAppName() {
        return ctx().getString(R.string.app_name);
    }

    public String getAppObjectName() {
        return ctx().getString(R.string.app_object_name);
    }

    public String getUserGroup() {
        return "USER_GROUP_ID";
    }

    /**
     * Matches table names without regard to case, so "T_CONFIG" gives "name". Any other table,
     * including null, gives null.
     */
    public String getSyncTableUniqueColumn(String tableName) {
        if ("t_config".equalsIgnoreCase(tableName)) {
            return "name";
        }
        if ("t_datetime".equalsIgnoreCase(tableName)) {
            return "dtName";
        }
        if ("t_ringtone".equalsIgnoreCase(tableName)) {
            return "title";
        }
        return null;
    }

    public String getSyncTableDataGetExtraQuery(String tableName) {
        return "";
    }

    /**
     * Hook for subclasses to fill mBkImageList before the fallback in getBkImageList applies.
     */
    protected void initBkImageList() {

    }

    /**
     * After the lazy init, an empty list gets one white background costing 0 offers. The list
     * therefore always has at least one entry for getBkImageByIndex.
     */
    public List<BkImage> getBkImageList() {
        if (mBkImageList.size() == 0) {
            initBkImageList();
        }
        if (mBkImageList == null || mBkImageList.size() == 0) {
            mBkImageList.add(new ActivityHelper.BkImage(R.drawable.wl_white_bg, 0));
        }
        return mBkImageList;
    }

    /**
     * LinkedHashMap keeps tables in registration order, which is the order getSyncTableNames
     * returns. Keys are sync names and values are real table names.
     */
    protected Map<String, String> mTableNameMap = new LinkedHashMap<>();

    /**
     * Runs initSyncTables while the map is empty and returns the map's live key view, not a copy.
     */
    public Set<String> getSyncTableNames() {
        if (mTableNameMap.isEmpty()) {
            initSyncTables();
        }
        return mTableNameMap.keySet();
    }

    /**
     * Null for a sync name that was never registered.
     */
    public String getSyncTableRealName(String syncTableName) {
        if (mTableNameMap.isEmpty()) {
            initSyncTables();
        }
        return mTableNameMap.get(syncTableName);
    }

    public boolean isSyncTableAllowConflict(String tableName) {
        return false;
    }

    /**
     * Hook for subclasses to call registerSyncTable. onResume also calls it on every entry resume,
     * so an override built on registerSyncTable adds nothing new on repeat calls.
     */
    protected void initSyncTables() {

    }

    /**
     * An empty or null sync name throws IllegalArgumentException. A duplicate name is ignored, so
     * the first registration wins: registering ("notes", "t_a") and then ("notes", "t_b") keeps
     * t_a.
     */
    public void registerSyncTable(String syncTableName, String tableName) {
        if (TextUtils.isEmpty(syncTableName)) {
            throw new IllegalArgumentException("Table " + tableName + " not set sync name");
        }
        if (!mTableNameMap.containsKey(syncTableName)) {
            mTableNameMap.put(syncTableName, tableName);
        }
    }

    /**
     * Out-of-range positions fall back to the last image; with three images, position 7 and
     * position -1 both give index 2. getBkImageList runs first so the list is initialised and
     * non-empty.
     */
    public BkImage getBkImageByIndex(int position) {
        getBkImageList();
        if (position >= 0 && position <= mBkImageList.size() - 1) {
            return mBkImageList.get(position);
        } else {
            return mBkImageList.get(mBkImageList.size() - 1);
        }
    }

    /**
     * needOffers is the offer count this background needs, as passed to the constructor.
     */
    public class BkImage {
        public int needOffers;
        public int resId;

        public BkImage(int rId, int needPoints) {
            resId = rId;
            needOffers = needPoints;
        }
    }

    public boolean forGooglePlay() {
        return Config.me().isPlayStoreChannel();
    }

    /**
     * Reads the FOR_SALE application meta-data only while the cache is -1 and a context exists. An
     * absent value leaves -1, so the lookup repeats on later calls. "1" gives true and any other
     * number gives false. Before init it answers false without caching.
     */
    public boolean forSale() {
        if (forSale < 0 && mAppContext != null) {
            try {
                PackageManager pm = mAppContext.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(mAppContext.getPackageName(), PackageManager.GET_META_DATA);
                String val = appInfo.metaData.getString("FOR_SALE");
                if (val != null) {
                    forSale = Integer.valueOf(val);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return forSale == 1;
    }

    /**
     * Passes half the parent's width as x and 0 as y, used directly as window coordinates without
     * the parent's position. A parent 400 px wide gives x 200 at the top edge.
     */
    public void showBubbleTips(final Activity activity, final int textId,
                               final View parent) {
        showBubbleTips(activity, textId, parent.getWidth() / 2, 0);
    }

    /**
     * The server address comes from Config, not from getDefaultAppServer.
     */
    public final String getAppServer() {
        String appServer = Config.me().getAppServerUrl();
        return appServer;
    }

    public String getDefaultAppServer() {
        return "http://203.0.113.10:9093";
    }

    /**
     * Keys of one-shot flags registered through requireUpdate or updateIfRequired;
     * requireUpdateAll resets each of them.
     */
    private List<String> mNeedUpdateKeys = new ArrayList<String>();

    /**
     * Writing false to the local flag lets the next updateIfRequired with this key run its
     * executor again. The key is also remembered so that requireUpdateAll can reset it later.
     */
    public void requireUpdate(String key) {
        Utils.funcLog("CExe", "require to update " + key);
        Config.me().putLocalBoolean(key, false);
        if (!mNeedUpdateKeys.contains(key)) {
            mNeedUpdateKeys.add(key);
        }
    }

    /**
     * The context is recorded only while debugging; otherwise the executor just runs.
     */
    public void executeUnderContext(Executor executor, Object context) {
        if (enableDebug()) {
            setExecutorContext(context);
        }
        executor.execute();
        if (enableDebug()) {
            setExecutorContext(null);
        }
    }

    /**
     * Per-tag call timing for checkExecute. Entries are created on first use and never removed.
     */
    private Map<String, ExecutorStatInfo> mExecuteStatMap = new LinkedHashMap<>();

    /**
     * Timing runs only while debugging and outside personal mode. Per tag, the first and second
     * calls store their start times. The third call compares them and resets both to 0, showing a
     * "ReEntry" toast if they were under 1000 ms apart. With calls at 0, 400 and 5000 ms, the
     * third call toasts (gap 400) and the fourth starts over as a first call. Any single run over
     * 100 ms shows a "Long time" toast.
     */
    public void checkExecute(ExecutorEx executor) {
        if (enableDebug() && !isPersonalMode()) {
            ExecutorStatInfo statInfo = mExecuteStatMap.get(executor.getTag());
            if (statInfo == null) {
                statInfo = new ExecutorStatInfo();
                mExecuteStatMap.put(executor.getTag(), statInfo);
            }
            long now = System.currentTimeMillis();
            boolean needToast = false;
            if (statInfo.firstTime == 0) {
                statInfo.firstTime = now;
            } else if (statInfo.secondTime == 0) {
                statInfo.secondTime = now;
            } else {
                if (statInfo.secondTime - statInfo.firstTime < 1000L) {
                    statInfo.firstTime = 0;
                    statInfo.secondTime = 0;
                    // clear and toast
                    needToast = true;
                } else {
                    statInfo.firstTime = 0;
                    statInfo.secondTime = 0;
                }
            }
            executor.execute();
            long neededTime = System.currentTimeMillis() - now;
            if (needToast) {
                toastShort("ReEntry for " + executor.getTag());
            }
            if (neededTime > 100L) {
                toastLong("Long time for " + executor.getTag());
            }
        } else {
            executor.execute();
        }
    }

    /**
     * Plain callback used by the conditional and debug execution helpers.
     */
    public interface Executor {
        void execute();
    }

    /**
     * An executor that also names itself; the tag keys checkExecute's timing map and appears in
     * its toasts.
     */
    public interface ExecutorEx {
        void execute();

        String getTag();
    }

    /**
     * Zero in either field means that slot has not been filled since the last reset.
     */
    public class ExecutorStatInfo {
        public long firstTime;
        public long secondTime;
    }

    /**
     * An inner class, so each message reaches the overridable methods of the helper that created
     * it. handleMsg runs first and can consume a message by returning true.
     */
    protected class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (handleMsg(msg)) {
                return;
            }
            super.handleMessage(msg);
            // Handles the what codes defined in this class; any other code passes through after
            // the empty base-class call.
            switch (msg.what) {
                case MSG_DATA_MODIFIED:
                    onAfterDataModified();
                    break;
                case MSG_MAIN_ACTIVITY_LOADED:
                    onMainActivityLoaded();
                    break;
                case MSG_APPP_LOADED:
                    onAppLoaded();
                    break;
                case MSG_REFRESH:
                    // The object is the RefreshEvent stored by requireRefresh, delivered 200 ms
                    // after the last request.
                    EventBus.getDefault().post(msg.obj);
                    break;
                case MSG_CHECK_TO_BACKGROUND:
                    // This runs 300 ms after an activity stop, so a switch to another of the app's
                    // own activities normally finds the app in front again and does nothing.
                    if (mAppContext != null && !currentIsMe(mAppContext)) {
                        toBackground();
                        mCurrentActivity = null;
                    }
                    break;
            }
        }
    }

    /**
     * Hook for subclasses; returning true stops MyHandler from handling the message itself.
     */
    protected boolean handleMsg(Message msg) {
        return false;
    }

    /**
     * Non-forced refresh; requireForceRefresh also resets every registered update key.
     */
    public void requireRefresh() {
        requireRefresh(new RefreshEvent(false));
    }

    public void requireForceRefresh() {
        requireRefresh(new RefreshEvent(true));
    }

    /**
     * Debounced: any pending refresh is removed before the new one is posted 200 ms out, so only
     * the last of a burst is delivered. Calls at 0, 100 and 250 ms deliver one event, the third,
     * at 450 ms. For a forced event the key reset happens at once, even if a later non-forced call
     * replaces the posted event.
     */
    private void requireRefresh(RefreshEvent event) {
        mHandler.removeMessages(MSG_REFRESH);
        Message msg = Message.obtain();
        msg.what = MSG_REFRESH;
        msg.obj = event;
        mHandler.sendMessageDelayed(msg, 200);

        if (event.force) {
            requireUpdateAll();
        }
    }

    /**
     * The cast restores the RefreshEvent type that setSubject's return value does not carry; the
     * category travels with the event.
     */
    public void requireRefreshSubject(int category) {
        requireRefresh((RefreshEvent) new RefreshEvent(false).setSubject(category));
    }

    /**
     * The "_count_update_flag_" extra of 1 is added only for a forced update.
     */
    public void requireUpdateCount(boolean force) {
        Intent intent = new Intent("org.welsalor.base.ACTION_COUNT_UPDATE");
        if (force) {
            intent.putExtra("_count_update_flag_", 1);
        }
        mAppContext.sendBroadcast(intent);
    }

    /**
     * Always sends "_force_" as true, unlike the tab update broadcast from onRestart, which has no
     * extra.
     */
    public void requireUpdateTab() {
        Intent intent = new Intent("org.welsalor.base.ACTION_CATEGORY_UPDATE");
        intent.putExtra("_force_", true);
        mAppContext.sendBroadcast(intent);
    }

    /**
     * Sets each registered key's local flag to false, so the next updateIfRequired for any of them
     * runs its executor again.
     */
    public void requireUpdateAll() {
        for (String key : mNeedUpdateKeys) {
            Config.me().putLocalBoolean(key, false);
        }
    }

    /**
     * Registers the key if it is new, then runs the executor only while its local flag is not
     * true. A run sets the flag, so repeated calls do nothing until requireUpdate or
     * requireUpdateAll clear it.
     */
    public void updateIfRequired(final Executor executor, String key) {
        Utils.funcLog("CExe", "update if required " + key);
        if (!mNeedUpdateKeys.contains(key)) {
            Utils.funcLog("CExe", "key not exist, add it");
            mNeedUpdateKeys.add(key);
        }
        execUnderCondition(executor, new Condition(key, true));
    }

    /**
     * Checks run in a fixed order, and any failure returns without running the executor or setting
     * the flag. The order is the key flag, first launch, minimum launch count, then the custom
     * predicate. For Condition(3, "tip") at launch 2, nothing happens. At launch 3 the executor
     * runs and "tip" is set, so it does not run again while the flag stays true.
     */
    public void execUnderCondition(final Executor executor, Condition condition) {
        boolean quitForKey = false;
        // A true flag means the executor already ran under this key; the log text calls that "not
        // matched".
        if (condition.key != null) {
            Utils.funcLog("CExe", "start to check key " + condition.key);
            if (condition.checkLocalKey) {
                Utils.funcLog("CExe", "check local");
                if (Config.me().getLocalBoolean(condition.key)) {
                    Utils.funcLog("CExe", "local key not matched, quit");
                    quitForKey = true;
                }
            } else {
                Utils.funcLog("CExe", "check remote");
                if (Config.me().getBoolean(condition.key)) {
                    Utils.funcLog("CExe", "remote key not matched, quit");
                    quitForKey = true;
                }
            }
        }
        if (quitForKey) {
            return;
        }
        // firstLaunch lets only launch counts of 0 or 1 through.
        if (condition.firstLaunch && Config.me().getLaunchCount() > 1) {
            Utils.funcLog("CExe", "check first launch, but count big then 1, quit");
            return;
        }
        // A launchCount of 0 or below turns this check off.
        if (condition.launchCount > 0) {
            int launchCount = Config.me().getLaunchCount();
            if (launchCount < condition.launchCount) {
                Utils.funcLog("CExe", "check launch count, but count not match, quit");
                return;
            }
        }

        if (condition.cond != null) {
            if (!condition.cond.runCon()) {
                Utils.funcLog("CExe", "check custom condition, but condition not match, quit");
                return;
            }
        }
        Utils.funcLog("CExe", "start to execute");
        executor.execute();
        // The flag is written to the same store that was checked, and only after execute returns
        // normally, so an executor that throws will be tried again next time.
        if (condition.checkLocalKey) {
            Config.me().putLocalBoolean(condition.key, true);
        } else {
            Config.me().putBoolean(condition.key, true);
        }
        Utils.funcLog("CExe", "execute finished, update key result to finished");
    }

    /**
     * Custom predicate for Condition; returning false skips the executor without setting the flag.
     */
    public interface ICondition {
        boolean runCon();
    }

    public interface NumberListener {
        void onNumberSelected(int number);
    }

    public interface OnDatetimeAdaterCreateListener {
        void onCreateDatetimeAdapter(DatetimeSegmentAdapter adapter);
    }

    public interface onDateSelectedListener {
        void onDateSelected(Calendar cale, boolean resetTime);
    }

    public interface onTimeSelectedListener {
        void onTimeSelected(int hour, int minute);
    }

    public interface onMultiChoiceSelectedListener {
        void onSelected(List<StringBooleanPair> choices);
    }

    public interface OnSingleChoiceSelectedListener {
        void onSelected(int position, long id, String name);
    }

    public interface OnSingleTextInputListener {
        void onFinishInput(String text);
    }

    /**
     * "_uri_" and "_size_" go to ShowHTMLActivity; the two-argument overload passes 60 as the
     * size.
     */
    public void showHtmlDialog(Activity activity, String uri, int size) {
        Intent intent = new Intent(activity, ShowHTMLActivity.class);
        intent.putExtra("_uri_", uri);
        intent.putExtra("_size_", size);
        activity.startActivity(intent);
    }

    public void showHtmlDialog(Activity activity, String uri) {
        showHtmlDialog(activity, uri, 60);
    }

    /**
     * The parent's screen position is read 50 ms later through the view's message queue, and then
     * the offsets are added. A parent at (100, 300) with offsets (10, -20) puts the bubble at
     * (110, 280).
     */
    public void showBubbleTips(final Activity activity, final int textId, final View parent, final int xoff, final int yoff) {
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                int xy[] = new int[2];
                parent.getLocationOnScreen(xy);
                showBubbleTips(activity, textId, xy[0] + xoff, xy[1] + yoff);
            }
        }, 50);
    }

    /**
     * The bubble is three fifths of the screen width, with integer division done first: 1080 px
     * gives 648, and 1079 px gives 215 * 3 = 645. Top-left gravity makes x and y absolute window
     * positions.
     */
    public void showBubbleTips(final Activity activity, final int textId, final int x, final int y) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        final int maxWidth = displayMetrics.widthPixels / 5 * 3;
        final Dialog bubbleAlert = new Dialog(activity, R.style.bubble_dialog);
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.overlay_pop, null);
        TextView textView = layout.findViewById(R.id.bubble_btn);
        // The dismiss button shows the i_know_it string underlined through HTML markup.
        textView.setText(Html.fromHtml("<u>" + activity.getString(R.string.i_know_it) + "</u>"));
        textView = layout.findViewById(R.id.bubble_text);
        ((TextView) layout.findViewById(R.id.bubble_btn)).setMinWidth(maxWidth);
        textView.setMaxWidth(maxWidth);
        textView.setText(textId);

        // The same button gets the click handler that cancels the bubble; a touch outside or back
        // also closes it.
        textView = layout.findViewById(R.id.bubble_btn);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleAlert.cancel();
            }
        });

        Window bubbleWindow = bubbleAlert.getWindow();
        WindowManager.LayoutParams editParams = bubbleWindow.getAttributes();
        editParams.gravity = Gravity.LEFT | Gravity.TOP;
        editParams.x = x;
        editParams.y = y;
        editParams.width = maxWidth;
        bubbleWindow.setAttributes(editParams);
        bubbleAlert.setCanceledOnTouchOutside(true);
        bubbleAlert.setCancelable(true);
        bubbleAlert.setContentView(layout);
        bubbleAlert.show();
    }

    /**
     * first is a display name and second its checked state, as filled from a cursor in
     * showMultiChoiceDialog.
     */
    public class StringBooleanPair {
        public String first;
        public boolean second;
    }

    public void showNumberPicker(Context context, final int titleId, final int count, final NumberListener listener) {
        showNumberPicker(context, context.getString(titleId), count, listener);
    }

    /**
     * The choices are the strings "1" to count, and the listener gets the tapped index plus one,
     * so count 5 offers 1 to 5. Count 0 gives an empty list, and a negative count throws
     * NegativeArraySizeException. Nothing is preselected and no clear button is shown.
     */
    public void showNumberPicker(Context context, String title, final int count, final NumberListener listener) {
        String choices[] = new String[count];
        for (int i = 1; i <= count; i++) {
            choices[i - 1] = "" + i;
        }
        showSingleChoiceDialog(context, title, choices, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNumberSelected(which + 1);
            }
        }, false);
    }

    /**
     * The upper end is excluded and the count is truncated: (0, 5, 20) gives 0, 5, 10, 15, and
     * (10, 3, 20) gives 10, 13, 16. A step of 0 throws ArithmeticException. The tapped label is
     * parsed back to an int for the listener.
     */
    public void showNumberPicker(Context context, String title, final int start, final int step, final int end, final NumberListener listener) {
        final int count = (end - start) / step;
        final String choices[] = new String[count];
        for (int i = 0; i < count; i++) {
            choices[i] = "" + (i * step + start);
        }
        showSingleChoiceDialog(context, title, choices, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNumberSelected(Integer.valueOf(choices[which]));
            }
        }, false);
    }


    /**
     * Shown as a pointer popup anchored on the parent view.
     */
    public void showPopupTips(Activity activity, String content, final View parent) {
        PointerPopupWindow popupWindow = createPopupTips(activity, content);
        popupWindow.showAsPointer(parent);
    }

    public PointerPopupWindow createPopupTips(Activity context, String content) {
        // The width grows by 13 dp per character plus 20 dp, capped at 300 dp. 10 characters give
        // 150 dp; 30 characters would give 410 dp and are capped to 300.
        int width = Math.min(Utils.dip2pix(context, 13) * content.length() + Utils.dip2pix(context, 20), Utils.dip2pix(context, 300));
        PointerPopupWindow popupWindow = new PointerPopupWindow(context, width);
        popupWindow.setPointerImageRes(R.drawable.popup_pointer);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb3111213));
        popupWindow.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
        popupWindow.setContentView(VB.textView(context)
                .multiline()
                .textSize(13)
                .whiteTextColor()
                .leftText()
                .text(content)
                .paddingVertical(7)
                .paddingHorizontal(5)
                .getTextView());
        return popupWindow;
    }

    /**
     * A cancel label of -1 leaves out the cancel button, so the dialog has one acknowledge button
     * whose listener does nothing.
     */
    public void showHelpAlertDialog(Activity activity, String content) {
        showAlertDialog(activity,
                activity.getString(R.string.help),
                content,
                R.string.i_know_it, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, null);
    }

    /**
     * Help sheet at the top of the screen; the bottom and center variants differ only in gravity,
     * and the center one passes no title.
     */
    public void showHelpDialog(Activity activity, String title, String content) {
        showHelpDialog(activity, title, content, null, Gravity.TOP);
    }

    public void showHelpDialogBottom(Activity activity, String title, String content) {
        showHelpDialog(activity, title, content, null, Gravity.BOTTOM);
    }

    public void showHelpDialog(Activity activity, String content) {
        showHelpDialog(activity, null, content, null, Gravity.CENTER);
    }

    /**
     * setCancelable(false) stops back and outside touches from closing the sheet, so it closes
     * through the click listener, which dismisses it on a click in its content. The width is the
     * full window width from Config.
     */
    public void showHelpDialog(Activity activity, String title, String content, OnDismissListener dismissListener, int gravity) {
        View view = activity.getLayoutInflater().inflate(R.layout.help_dialog, null);
        VB.textView(view, R.id.title).textAndVisibility(title);
        VB.textView(view, R.id.content).text(content);
        DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(view))
                .setCancelable(false)
                .setOnDismissListener(dismissListener)
                .setGravity(gravity)
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setContentWidth(Config.me().getWindowWidth())
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .show();
    }

    /**
     * Ignored until init has supplied a context. The no-argument overload passes subject 0.
     */
    public void onDataModified(int subject) {
        if (mAppContext == null) {
            return;
        }
        onDataModified(mAppContext, subject);
    }

    public void onDataModified() {
        onDataModified(0);
    }

    /**
     * Skipped entirely while executeUnModified runs. The event is posted at once, but
     * onAfterDataModified waits 600 ms behind a debounce and then asks for a refresh 200 ms later.
     * A burst of edits therefore ends in one refresh about 800 ms after the last edit.
     */
    private void onDataModified(Context context, int subject) {
        if (Config.me().isIgnoreDataModify()) {
            return;
        }
        requireUpdateWidget();
        postEvent(new DataModifiedEvent().setSubject(subject));
        toastLogUnderTag("Data Modify", "modify");
        mHandler.removeMessages(MSG_DATA_MODIFIED);
        mHandler.sendEmptyMessageDelayed(MSG_DATA_MODIFIED, 600);
    }

    /**
     * Marks the widget for update only when the app has recorded a widget; toBackground consumes
     * the mark.
     */
    public void requireUpdateWidget() {
        if (Config.me().getLocalBoolean("setting_has_widget", false)) {
            Config.me().setUpdateWidget(true);
        }
    }

    /**
     * The flag set here makes toBackground run a sync.
     */
    protected void onAfterDataModified() {
        requireRefresh();
        Config.me().setDataModifiedAfterSync(true);
    }

    /**
     * Data-modify handling is suppressed only for the duration of the executor.
     */
    public void executeUnModified(Executor executor) {
        Config.me().setIgnoreDataModify(true);
        executor.execute();
        Config.me().setIgnoreDataModify(false);
    }

    /**
     * The debug key holds tag names as plain text and the check is a substring test, so a key of
     * "modify,sync" shows the toast for tag "modify".
     */
    public void toastLogUnderTag(String tip, String tag) {
        if (Config.me().getLocalString("DEBUG_TOAST_KEY", "").contains(tag)) {
            toastShort(tip);
        }
    }

    /**
     * Returned by me(); it is null until something assigns it, so me() cannot be relied on before
     * then.
     */
    protected static ActivityHelper instanceSuper;

    /**
     * Protected, so only subclasses create helpers.
     */
    protected ActivityHelper() {

    }

    private String buildTransaction(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    public static ActivityHelper me() {
        return instanceSuper;
    }

    /**
     * True once init has stored a context.
     */
    public boolean isInit() {
        return mAppContext != null;
    }

    protected Context mAppContext;

    protected int getListDividerColor() {
        return Color.parseColor("#DDDDDD");
    }

    public boolean enablePersistNotification() {
        return !Config.me().isHuaweiChannel();
    }

    /**
     * Counts activities that match the intent under MATCH_DEFAULT_ONLY. Callers test this before
     * starting an activity, because starting one with no handler throws ActivityNotFoundException.
     */
    public boolean canHandleIntent(Intent intent) {
        return mAppContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Phone numbers go to the dialer, and when no dialer exists the number is copied to the
     * clipboard with a toast. Email addresses open a chooser, which gets its own new-task flag
     * because the chooser is also started from the application context. Anything else is viewed as
     * a URI when some app handles it, and is otherwise ignored.
     */
    public void handleClickLink(String link) {
        if (Validator.isMobile(link)) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (canHandleIntent(intent)) {
                mAppContext.startActivity(intent);
            } else {
                ClipboardManager clipboard = (ClipboardManager) mAppContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(link);
                toastShort(R.string.copy_number_success);
            }
        } else if (Validator.isEmail(link)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mAppContext.startActivity(Intent.createChooser(intent, mAppContext.getString(R.string.send_email))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (canHandleIntent(intent)) {
                mAppContext.startActivity(intent);
            }
        }
    }

    /**
     * Nothing is logged while the stats switch returns false. Channel and version are put first,
     * then params are read as key-value pairs. An odd last element is dropped and a single param
     * is ignored, so ("a", "1", "b") adds only a=1. A param named "channel" or "version" replaces
     * the built-in value.
     */
    public void logEvent(String event, String... params) {
        if (!enableUMeng()) {
            return;
        }
        Map<String, String> args = new LinkedHashMap<String, String>();
        args.put("channel", Config.me().getChannel());
        args.put("version", String.valueOf(Config.me().getVersion()));
        if (params.length > 1) {
            for (int i = 0; i < params.length; i += 2) {
                String key = params[i];
                int nextIndex = i + 1;
                if (nextIndex >= params.length) {
                    break;
                }
                args.put(key, params[nextIndex]);
            }
        }
        if (mStaticBridge != null) {
            mStaticBridge.onEvent(mAppContext, event, args);
        }
        // The server request is sent when the local stat list contains the event name as a
        // substring, so event "open" also matches a list that holds "reopen".
        String stat_list = Config.me().getLocalString("stat_list", null);
        if (stat_list != null && stat_list.contains(event)) {
            AdminHttpManager.me().sendStatAddRequest(event, new AbstractHttpListener() {
            });
        }
    }

    /**
     * EventBus is asked first, so registering the same object twice does nothing.
     */
    public void registerEvent(Object obj) {
        if (EventBus.getDefault().isRegistered(obj)) {
            return;
        }
        EventBus.getDefault().register(obj);
    }

    public void unRegisterEvent(Object obj) {
        EventBus.getDefault().unregister(obj);
    }

    /**
     * BaseEvents get the current module before posting. EventBus delivers on the posting thread
     * unless a subscriber's method asks for another thread.
     */
    public void postEvent(Object event) {
        if (event instanceof BaseEvent) {
            ((BaseEvent) event).setModule(getCurrentModule());
        }
        EventBus.getDefault().post(event);
    }

    /**
     * The stats pause is skipped for TabActivity hosts and when stats are disabled.
     */
    public void onPause(Activity activity, boolean isEntry) {
        if (enableUMeng() && !(activity instanceof TabActivity)) {
            if (mStaticBridge != null) {
                mStaticBridge.onActivityPause(activity, isEntry);
            }
        }
    }

    /**
     * A full-screen popup sized to the display; tapping the back text or the image dismisses it.
     * The image URL is set only after the popup is shown.
     */
    public void displayImage(Activity activity, String fileName) {
        PopupWindow photoWindow = new PopupWindow(activity, null, R.style.FulWindowTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.photo, null);
        photoWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        photoWindow.setHeight(activity.getWindowManager().getDefaultDisplay().getHeight());
        photoWindow.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoWindow.dismiss();
            }
        });
        FileTouchImageView show = view.findViewById(R.id.photo);
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoWindow.dismiss();
            }
        });
        photoWindow.setContentView(view);
        photoWindow.setFocusable(true);
        photoWindow.setAnimationStyle(R.style.AnimationPopup);
        photoWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.LEFT | Gravity.TOP, 0, 0);
        show.setUrl(fileName);
    }

    /**
     * onOk receives the checkbox state, and onNotSave is wired to the neutral callback of the
     * builder below.
     */
    public interface CheckboxMsgDlgListener {
        void onOk(boolean checked);

        void onCancel();

        void onNotSave();
    }

    public static class FloatingActionMenuItem {
        public int id;
        public String label;

        public FloatingActionMenuItem(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    public interface OnClickFloatingActionMenuListener {
        void onActionMenuClicked(int id);
    }

    /**
     * name is the row title and label an optional second line in showItemsDialog; tag is carried
     * unchanged for the caller.
     */
    public static class ItemOption {
        public int id;
        public String name;
        public String label;
        public Object tag;

        public ItemOption(int id, String name, String label, Object tag) {
            this.id = id;
            this.name = name;
            this.label = label;
            this.tag = tag;
        }

        public interface OnClickListener {
            void onClickItemOption(ItemOption option);
        }
    }

    /**
     * When the app is coming back from background, marked activities refresh and tabs are told to
     * update. The activity becomes current and, after a finish, a full-screen ad may show. The
     * background flag is cleared only after these checks have read it.
     */
    public void onRestart(Activity activity, boolean fromFinish) {
        if (Config.me().isToBackground()) {
            if (activity instanceof RefreshWhenToForeground) {
                requireRefresh();
            }
            if (activity instanceof UpdateTabsWhenToForeground) {
                activity.sendBroadcast(new Intent("org.welsalor.base.ACTION_CATEGORY_UPDATE"));
            }
            mCurrentActivity = new WeakReference<>(activity);
            if (fromFinish && isFullScreenNeedPreLoad(activity)) {
                if (isShowFullScreen(activity)) {
                    handleFullScreenAd(activity);
                }
            }
        }
        Config.me().setToBackground(false);
        // While finish-on-resume is set, each restarted activity finishes itself. The flag is
        // cleared when the restart follows a finish or when the app is no longer in front.
        // Otherwise it stays set, and the next activity restarted from the back stack finishes
        // too.
        if (Config.me().isFinishOnResume()) {
            if (fromFinish) {
                Config.me().setFinishOnResume(false);
            }
            activity.finish();
            if (!currentIsMe(activity)) {
                Config.me().setFinishOnResume(false);
                return;
            }
        } else {
            if (mAdsBridge != null) {
                mAdsBridge.onActivityRestart(activity, fromFinish);
            }
            // Login is checked again after a restart when virtual quit is on or privacy is not
            // weak.
            if (Config.me().isVirtualQuit() || !Config.me().isWeakPrivacy()) {
                checkLogin(activity);
            }
        }
    }

    /**
     * Marker types that onRestart reads after a return from background.
     */
    public interface RefreshWhenToForeground {
    }

    public interface UpdateTabsWhenToForeground {
    }

    /**
     * Returns an empty string when no push bridge is set.
     */
    public String getPushDeviceToken(Context context) {
        if (mPushBridge != null) {
            return mPushBridge.getDeviceToken(context);
        }
        return "";
    }

    /**
     * Syncs only when sync is enabled and a user is logged in, and not for a mock VIP. doSync is
     * passed through to SyncManager.
     */
    public void sync(boolean doSync) {
        if (enableSync() && Config.me().isUserLogin()) {
            if (!Config.me().isMockVip()) {
                SyncManager.me().sync(doSync);
            }
        }
    }

    /**
     * Called once the app has left the foreground. It updates the widget if a change was pending,
     * starts the auto backup when it is on, then syncs if data changed since the last sync. In the
     * end it clears the login state unless weak privacy is set or the login check was waived for
     * this one time. A waiver is used up here.
     */
    protected void toBackground() {
        // Unselects every entry of the "memo_decode_items" selector and posts ToBackgroundEvent
        // before the background flag is set.
        Memorizer.me().selector("memo_decode_items").unselectAll();
        postEvent(new ToBackgroundEvent());
        Config.me().setToBackground(true);
        // The widget update requested through requireUpdateWidget happens here and is then
        // cleared.
        boolean needUpdate = Config.me().isUpdateWidget();
        if (needUpdate) {
            updateWidget();
            Config.me().setUpdateWidget(false);
        }
        // The backup service starts only when auto backup is on and a backup bridge is present.
        if (Config.me().isAutoBackup() && mBackupBridge != null) {
            mAppContext.startService(new Intent(mAppContext, mBackupBridge.getBackupServiceClass()));
        }
        // Entered when data changed since the last sync, as set by onAfterDataModified. sync()
        // then applies its own enable, login and mock-VIP checks.
        if (Config.me().isDataModifiedAfterSync()) {
            if (!isPersonalMode()) {
                if (Config.me().isValidVipUser()) {
                    if (Config.me().getBoolean("setting_auto_sync")) {
                        boolean syncOnWifi = Config.me().getBoolean("setting_auto_sync_wifi");
                        if (syncOnWifi && Config.me().isWiFiActive()) {
                        } else {
                        }
                    }
                } else {
                    long syncTime = System.currentTimeMillis() - Config.me().getLocalLong("setting_sync_time", 0);
                    if (syncTime < 86400000L) {
                    }
                }
            }
            sync(true);
        }

        // Weak privacy keeps the user logged in across a trip to the background.
        if (Config.me().isWeakPrivacy()) {
            return;
        }
        // The waiver is used up here, so only this one trip to background skips the logout.
        if (Config.me().isIgnoreLoginCheckThisTime()) {
            Config.me().setIgnoreLoginCheckThisTime(false);
            return;
        }
        Config.me().setLogin(false);
    }

    /**
     * Does nothing while getWidgetUpdater returns null, which is its default.
     */
    public void updateWidget() {
        BaseWidgetUpdater widgetUpdater = getWidgetUpdater();
        if (widgetUpdater != null) {
            widgetUpdater.update(mAppContext);
        }
    }

    /**
     * Replacing any pending check means a quick series of stops triggers one check, 300 ms after
     * the last.
     */
    public void onStop(Activity activity, boolean isEntry) {
        if (mAdsBridge != null) {
            mAdsBridge.onActivityStop(activity, isMainHelper() && isEntry);
        }
        mHandler.removeMessages(MSG_CHECK_TO_BACKGROUND);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_TO_BACKGROUND, 300);
    }

    /**
     * Tests whether the app's own package is in front, through BackgroundUtil with mode 2 as
     * passed. It does not test one particular activity.
     */
    public boolean currentIsMe(Context mContext) {
        return BackgroundUtil.isForeground(mContext, 2, mContext.getPackageName());
    }

    /**
     * Only the main helper acts here. The activity becomes current, the static and ads bridges
     * hear of the resume, and an entry activity also runs the checks below.
     */
    public void onResume(Activity activity, boolean isEntry) {
        if (isMainHelper()) {
            mCurrentActivity = new WeakReference<>(activity);
            if (enableUMeng() && !(activity instanceof TabActivity)) {
                if (mStaticBridge != null) {
                    mStaticBridge.onActivityResume(activity, isEntry);
                }
            }
            if (mAdsBridge != null) {
                mAdsBridge.onActivityResume(activity, isMainHelper() && isEntry);
            }
            if (isEntry) {
                // finish() does not return from this method, so the remaining steps still run for
                // that activity.
                if (Config.me().isTrialModePassed()) {
                    me().toastLong(R.string.left_days_passed);
                    activity.finish();
                }
                // Only one notice appears per resume, and unread feedback takes priority over the
                // VIP-expired notice.
                if (mUnreadFeedbackCount > 0) {
                    showMessage(activity, activity.getString(R.string.new_feedback), activity.getString(R.string.view),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mFeedbackBridge != null) {
                                        mFeedbackBridge.open();
                                    }
                                    mUnreadFeedbackCount = 0;
                                }
                            });
                } else {
                    // Shown to a logged-in VIP whose VIP time has expired, until the user taps the
                    // action that writes the local flag stopping it.
                    boolean VipExpired = Config.me().isUserLogin() && Config.me().isVipUser() && !Config.me().isVipNotExpired();
                    if (VipExpired && !Config.me().getLocalBoolean("setting_show_vip_expired_tips")) {
                        me().showMessage(activity, activity.getString(R.string.vip_expired_tips), activity.getString(R.string.i_know_it),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Config.me().putLocalBoolean("setting_show_vip_expired_tips", true);
                                    }
                                });
                    }
                }
                // If any sync tables are registered, a one-time setup runs under the
                // "settings_init_for_sync" flag. It clears the stored user login, shows progress
                // and does the DAO work on a worker thread. From that thread, requireRefresh posts
                // through mHandler and requireUpdateTab sends a broadcast.
                initSyncTables();
                if (mTableNameMap.size() > 0) {
                    execUnderCondition(new Executor() {
                        @Override
                        public void execute() {
                            Config.me().putLocalString("setting_user_login", null);
                            postEvent(new ShowProgressEvent());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseDao.me().initSyncId();
                                    BaseDao.me().initSyncLastUpdateDate();
                                    postEvent(new HideProgressEvent());
                                    requireRefresh();
                                    requireUpdateTab();
                                }
                            }).start();
                        }
                    }, new Condition("settings_init_for_sync"));
                }
            }
            // A notify id of 0 or below, such as the default -1, skips the cancel.
            if (getNotifyId() > 0) {
                ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(getNotifyId());
            }
            // Playback held by Config stops on resume unless the activity opts out with
            // DoNotCancelMediaPlayAware.
            if (cancelMediaPlayWhenResumed() && !(activity instanceof DoNotCancelMediaPlayAware)) {
                cancelMediaPlay();
            }
        }
    }

    /**
     * Config holds the player weakly. If it is still alive, it is stopped and released and the
     * reference is cleared, so a second call finds nothing to release.
     */
    public void cancelMediaPlay() {
        WeakReference<MediaPlayer> player = Config.me().getMediaPlayer();
        if (player != null && player.get() != null) {
            player.get().stop();
            player.get().release();
            Config.me().setMediaPlayer(null);
        }
    }

    public interface DoNotCancelMediaPlayAware {

    }

    /**
     * Only the entry activity quits the app state and unregisters the screen receiver that
     * onCreate registered.
     */
    public void onDestroy(Activity activity, boolean isEntry) {
        if (isMainHelper()) {
            if (isEntry && isMainHelper()) {
                Config.me().onAppQuit(false);
                activity.unregisterReceiver(mScreenReceiver);
            }
            if (mAdsBridge != null) {
                mAdsBridge.onActivityDestroy(activity, isEntry && isMainHelper());
            }
        }
    }

    public boolean isEntryActivityLaunched() {
        return mIsEntryActivityLaunched;
    }

    public boolean isLicenseAgreeHandled() {
        return mIsLicenseAgreeHandled;
    }

    /**
     * For the main entry activity, Config.launch() runs first, then feedback and the static setup.
     * The update check, first-run dev flags, login check, screen receiver, sync and the delayed
     * main-loaded message follow in that order. The ads and push bridges then hear of every
     * activity's creation, with isMainEntry telling them whether it was the entry.
     */
    public void onCreate(Activity activity, boolean isEntry, String position) {
        if (isMainHelper()) {
            boolean isMainEntry = isEntry && isMainHelper();
            if (isMainEntry) {
                Utils.debug(this, "Entry activity is " + activity.getClass().getSimpleName());
                mIsEntryActivityLaunched = true;
                Config.me().launch();
                if (mFeedbackBridge != null) {
                    mFeedbackBridge.init(activity.getApplication());
                    // The unread count arrives asynchronously and is read only in a later
                    // onResume.
                    mFeedbackBridge.getUnreadCount(new OnFetchDataListener() {
                        @Override
                        public void onDataFetched(Object data) {
                            mUnreadFeedbackCount = (Integer) data;
                        }
                    });
                }
                initStatic(activity);
                // Automatic update prompts start from the second launch and only when
                // enableAutoUpdate is true.
                if (Config.me().getLaunchCount() >= 2 && me().enableAutoUpdate()) {
                    checkForUpdate(activity, false);
                }
                if (Config.me().isAppFirstTimeStart()) {
                    initDev();
                }
                Utils.debug(this, "check login when createIt");
                checkLogin(activity);
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                activity.registerReceiver(mScreenReceiver, filter, Context.RECEIVER_EXPORTED);
                sync(true);
                // When the license has not been agreed and the app is not on the Play Store
                // channel, the main-loaded message waits for onAgreeLicense to send it.
                if (me().forGooglePlay() || Config.me().isAgreeLicense()) {
                    mHandler.sendEmptyMessageDelayed(MSG_MAIN_ACTIVITY_LOADED, 3000);
                }
            }
            if (mAdsBridge != null) {
                mAdsBridge.onActivityCreate(activity, isMainEntry, position);
            }
            if (mPushBridge != null) {
                mPushBridge.onActivityCreate(activity, isMainEntry);
            }
        }
    }

    /**
     * Called on the first start. Logging and always-fetch follow the debug switch; the other two
     * dev flags start off.
     */
    protected void initDev() {
        Config.me().putLocalBoolean("dev_enable_log", enableDebug());
        Config.me().putLocalBoolean("dev_disable_fetch_server", false);
        Config.me().putLocalBoolean("dev_show_item_id", false);
        Config.me().putLocalBoolean("dev_always_fetch_server", enableDebug());
    }

    protected boolean cancelMediaPlayWhenResumed() {
        return true;
    }

    public boolean isEmbedMode() {
        return false;
    }

    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * A 1 px divider whose gradient runs from transparent to the divider color and back, so it
     * fades at both ends. A cache color hint of 0 stops scrolling from painting a solid
     * background.
     */
    public void setListViewDivider(ListView listView) {
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(getBackgroundColor());
        int colors[] = {0, getListDividerColor(), 0};
        listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
        listView.setDividerHeight(1);
    }

    /**
     * Cards are separated by 15 dp gaps painted in the list color, which is also the list
     * background.
     */
    public void setListViewDividerCard(ListView listView) {
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(listView.getContext().getResources().getColor(R.color.color_list)));
        listView.setDividerHeight(Utils.dip2pix(listView.getContext(), 15));
        listView.setBackgroundDrawable(new ColorDrawable(listView.getContext().getResources().getColor(R.color.color_list)));
    }

    /**
     * Group and child dividers are 1 px solid lines in the divider color.
     */
    public void setExpandableListViewDivider(ExpandableListView listView) {
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(getBackgroundColor());
        listView.setDivider(new ColorDrawable(getListDividerColor()));
        listView.setChildDivider(new ColorDrawable(getListDividerColor()));
        listView.setDividerHeight(1);
    }

    public abstract boolean enableDebug();

    public boolean enableSync() {
        return true;
    }

    public abstract boolean enableTest();

    protected void onScreenOff(Context context) {

    }

    protected void onScreenOn(Context context) {

    }

    /**
     * Runs the subclass hook first, then posts ScreenOnEvent.
     */
    public final void handleScreenOn(Context context) {
        onScreenOn(context);
        postEvent(new ScreenOnEvent());
    }

    public void saveWorkTime(Context context, String shortDate, long workHours, long ct) {
    }

    /**
     * When the app is in front as the screen goes off, the user is logged out unless privacy is
     * weak. checkLogin may then start the login screen before the hook and ScreenOffEvent run.
     */
    public final void handleScreenOff(Context context) {
        if (currentIsMe(context)) {
            if (Config.me().isWeakPrivacy()) {
            } else {
                Config.me().setLogin(false);
            }
        }
        if (currentIsMe(context)) {
            checkLogin(context);
            onScreenOff(context);
            postEvent(new ScreenOffEvent());
        }
    }

    /**
     * Password type 1 opens the pattern confirmation and type 0 the login screen; any other type
     * starts nothing. SINGLE_TOP stops a second copy of a login screen that is already on top.
     */
    public void startLogin(final Context context) {
        Intent intent = null;
        if (Config.me().getPasswordType() == 1) {
            intent = new Intent(context, getConfirmPatternActivityClass());
        } else if (Config.me().getPasswordType() == 0) {
            intent = new Intent(context, getLoginActivityClass());
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Privacy screens come from the privacy bridge; without one, these lookups return null.
     */
    public Class getConfirmPatternActivityClass() {
        return mPrivacyBridge == null ? null : mPrivacyBridge.getConfirmPatternActivityClass();
    }

    public Class getConfirmPatternDialogClass() {
        return mPrivacyBridge == null ? null : mPrivacyBridge.getConfirmPatternDialogClass();
    }

    public Class getSetPatternActivityClass() {
        return mPrivacyBridge == null ? null : mPrivacyBridge.getSetPatternActivityClass();
    }

    public ActivityWrapper getFingerPasswordActivityWrapper(Activity activity) {
        return mPrivacyBridge == null ? null : mPrivacyBridge.getFingerPasswordActivityWrapper(activity);
    }

    public ActivityWrapper getChangePasswordActivityWrapper(Activity activity) {
        return mPrivacyBridge == null ? null : mPrivacyBridge.getChangePasswordActivityWrapper(activity);
    }

    public ActivityWrapper getChangeSecurityQuestionWrapper(Activity activity) {
        return mPrivacyBridge == null ? null : mPrivacyBridge.getChangeSecurityQuestionWrapper(activity);
    }

    public ActivityWrapper getForgetPasswordActivityWrapper(Activity activity) {
        return mPrivacyBridge == null ? null : mPrivacyBridge.getForgetPasswordActivityWrapper(activity);
    }

    public ActivityWrapper getLoginActivityWrapper(Activity activity) {
        return mPrivacyBridge == null ? null : mPrivacyBridge.getLoginActivityWrapper(activity);
    }

    /**
     * Each call builds a new wrapper around the given activity.
     */
    public ActivityWrapper getDoctorActivityWrapper(Activity activity) {
        return new DoctorActivityWrapper(activity);
    }

    public ActivityWrapper getConfigOthersActivityWrapper(Activity activity) {
        return new ConfigOthersActivityWrapper(activity);
    }

    public ActivityWrapper getAlarmEditActivityWrapper(Activity activity) {
        return mRepeatBridge == null ? null : mRepeatBridge.getAlarmEditActivityWrapper(activity);
    }

    public Class getBackupListActivityClass() {
        return mBackupBridge == null ? null : mBackupBridge.getBackupListActivityClass();
    }

    public Class getAppBackupListActivityClass() {
        return mBackupBridge == null ? null : mBackupBridge.getAppBackupListActivityClass();
    }

    public Class getUserNetworkRestoreActivityClass(Activity activity) {
        return mBackupBridge == null ? null : mBackupBridge.getUserNetworkRestoreActivityClass(activity);
    }

    public Class getUserNetworkBackupActivityClass(Activity activity) {
        return mBackupBridge == null ? null : mBackupBridge.getUserNetworkBackupActivityClass(activity);
    }

    public ListActivityWrapper getBackupListActivityWrapper(Activity activity) {
        return mBackupBridge == null ? null : mBackupBridge.getBackupListActivityWrapper(activity);
    }

    public ActivityWrapper getBackupEditActivityWrapper(Activity activity) {
        return mBackupBridge == null ? null : mBackupBridge.getBackupEditActivityWrapper(activity);
    }

    public boolean isEnableNetworkBackup() {
        return mBackupBridge != null && mBackupBridge.isEnableNetworkBackup();
    }

    public boolean isEnablePhotoBackup() {
        return mBackupBridge != null && mBackupBridge.isEnablePhotoBackup();
    }

    public void clearSharedPreferences(Context context) {
        if (mBackupBridge != null) {
            mBackupBridge.clearSharedPreferences(context);
        }
    }


    /**
     * Repeat calculations need the repeat bridge and return null without it; this overload passes
     * true for add1.
     */
    public Date calcNextAlarmTime(long firstTime, long repeat) {
        return mRepeatBridge == null ? null : mRepeatBridge.calcNextAlarmTime(firstTime, repeat, true);
    }

    public Date calcNextAlarmTime(long firstTime, long repeat, boolean add1) {
        return mRepeatBridge == null ? null : mRepeatBridge.calcNextAlarmTime(firstTime, repeat, add1);
    }

    /**
     * Starts login only when the user is not admin, privacy is on, nobody is logged in and there
     * is no one-time waiver. The waiver is read here but not used up.
     */
    public void checkLogin(Context contexts) {
        if (contexts instanceof LoginAware) {
            return;
        }
        boolean isAdmin = Config.me().isAdmin();
        boolean enablePrivacy = Config.me().enablePrivacy();
        boolean isUserLogin = Config.me().isLogin();
        boolean isIgnoreLoginCheck = Config.me().isIgnoreLoginCheckThisTime();

        if (isAdmin) {
        } else {
            if (!enablePrivacy) {
            } else {
                if (isUserLogin) {

                } else {
                    if (!isIgnoreLoginCheck) {
                        startLogin(contexts);
                    }
                }
            }
        }
    }

    /**
     * Labels come in the order text, pattern, fingerprint, so indexes 0 and 1 match the password
     * types that startLogin reads. The fingerprint label is added only when fingerprint is
     * supported.
     */
    public String[] getSupportPasswordTypes(Context context) {
        if (isFingerprintSupported(context)) {
            return new String[]{context.getString(R.string.password_type_text),
                    context.getString(R.string.password_type_pattern),
                    context.getString(R.string.password_type_finger)};
        } else {
            return new String[]{context.getString(R.string.password_type_text),
                    context.getString(R.string.password_type_pattern)};
        }
    }

    /**
     * The library's answer is returned whenever it does not throw. Only when it throws does the
     * platform BiometricManager decide: strong biometrics on API 30 and later, any biometric on
     * API 29, and false below 29.
     */
    private boolean isFingerprintSupported(Context context) {
        try {
            FingerManager.SupportResult res = FingerManager.checkSupport(context);
            return res == FingerManager.SupportResult.SUPPORT;
        } catch (Throwable ignored) {
            // fall back to the system biometric manager when the library fails
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BiometricManager biometricManager = context.getSystemService(BiometricManager.class);
            if (biometricManager == null) {
                return false;
            }
            int canAuth;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                canAuth = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
            } else {
                canAuth = biometricManager.canAuthenticate();
            }
            if (BiometricManager.BIOMETRIC_SUCCESS != canAuth) return false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The text goes under "_content_" to the viewer activity from mWrapper.
     */
    public void viewText(Activity context, String content) {
        Intent intent = new Intent(context, getTextViewerActivityClass());
        intent.putExtra("_content_", content);
        context.startActivity(intent);
    }

    public Class getTextViewerActivityClass() {
        return mWrapper.getTextViewerActivityClass();
    }

    /**
     * Read from meta-data through Config; the is*Mode checks compare it without regard to case.
     */
    protected String getBusinessMode() {
        return Config.me().getMeta("BUSINESS_MODE");
    }

    public boolean isAdsMode() {
        return "ADS".equalsIgnoreCase(getBusinessMode());
    }

    public boolean isFreeMode() {
        return "FREE".equalsIgnoreCase(getBusinessMode());
    }

    public boolean isVipMode() {
        return "VIP".equalsIgnoreCase(getBusinessMode());
    }

    /**
     * Membership is off on the Play Store channel whatever enableMember returns.
     */
    public boolean isMemberEnabled() {
        return !me().forGooglePlay() && enableMember();
    }

    protected boolean enableMember() {
        return true;
    }

    /**
     * Update info comes from onGetPushMessage. A prompt needs a known current version below
     * update_ver and a stored URL. A manual check prompts at once; an automatic one also needs the
     * alert flag and no reminder recorded for that version. For current 5, update 7, automatic,
     * alert on and no reminder, the dialog shows, remindKey is written and the alert flag is
     * cleared.
     */
    public void checkForUpdate(final Activity activity, boolean manual) {
        int updateVer = Config.me().getLocalInt("update_ver", 0);
        String updateUrl = Config.me().getLocalString("update_url", null);
        if (Config.me().getVersion() > 0 && updateVer > 0 && Config.me().getVersion() < updateVer && updateUrl != null) {
            String remindKey = "REMIND_VERSION_" + updateVer;
            // && binds tighter than ||, so a manual check alone is enough.
            if (manual || Config.me().getLocalBoolean("setting_alert_update") && !Config.me().getLocalBoolean(remindKey)) {
                if (me().forGooglePlay()) {
                    if (mToastBridge != null) {
                        mToastBridge.showMessage(activity, activity.getString(R.string.has_new_version),
                                activity.getString(R.string.update_at_once), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    }
                } else {
                    String updateDesc = Config.me().getLocalString("update_desc", null);
                    showAlertDialog(activity, activity.getString(R.string.has_new_version), updateDesc,
                            R.string.update_at_once, R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                }
                Config.me().putBoolean(remindKey, true);
            }
        } else if (manual) {
            // A manual check with no newer version toasts that the current one is the latest.
            toastShort(R.string.current_is_latest);
        }
        // Automatic checks clear the alert flag whether or not a prompt was shown, so one pushed
        // update triggers at most one automatic attempt.
        if (!manual) {
            Config.me().putLocalBoolean("setting_alert_update", false);
        }
    }

    /**
     * Returns the local string for the key, or null when none is stored.
     */
    public String getConfigParams(Context context, String key) {
        String value = null;
        if (Config.me().containsLocalKey(key)) {
            value = Config.me().getLocalString(key, null);
        }
        return value == null ? Config.me().getLocalString(key, null) : value;
    }

    /**
     * Duration 0 is short and 1 is long in all of these toast helpers.
     */
    public void toastShort(int resId) {
        toast(resId, 0);
    }

    private void toast(int resId, int duration) {
        toast(mAppContext.getString(resId), duration);
    }

    private void toast(final String text, final int duration) {
        // Toasts asked for from a worker thread are shown from the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    toast(text, duration);
                }
            });
            return;
        }
        // Failures from HaloToast are dropped, so a toast does not break its caller.
        try {
            HaloToast.show(mAppContext, text, duration);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the calling thread with no hop to the main thread, and drops any exception.
     */
    private void toastCenter(String text, int duration) {
        try {
            HaloToast.showCenter(mAppContext, text, duration);
        } catch (Exception e) {
        }
    }

    public void toastShort(String text) {
        toast(text, 0);
    }

    public void toastShortCenter(String text) {
        toastCenter(text, 0);
    }

    public void toastLongCenter(String text) {
        toastCenter(text, 1);
    }

    public boolean toastWhenLogError() {
        return enableDebug();
    }

    /**
     * Only logs the exception's localized message through Utils.debug under the class; nothing is
     * rethrown.
     */
    public void handleError(Class clz, Exception e) {
        Utils.debug(clz, e.getLocalizedMessage());
    }

    /**
     * Uses the object's runtime class as the log source.
     */
    public void handleError(Object obj, Exception e) {
        handleError(obj.getClass(), e);
    }

    public void toastLong(int resId) {
        toast(resId, 1);
    }

    public void toastLong(String text) {
        toast(text, 1);
    }

    /**
     * Must run before most methods here, and on the main thread, because the handler binds to the
     * looper of the calling thread. Calling it again replaces the handler; messages already queued
     * on the old one are still delivered there.
     */
    public void init(Context appContext) {
        mAppContext = appContext;
        mHandler = new MyHandler();
    }

    /**
     * The cancel callback defaults to one that does nothing.
     */
    public void showYesNoDialog(Activity activity, String msg, DialogInterface.OnClickListener okListener) {
        showYesNoDialog(activity, msg, okListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Same as above, but danger can mark the confirm button as dangerous.
     */
    public void showYesNoDialog(Activity activity, String msg, boolean danger, DialogInterface.OnClickListener okListener) {
        showYesNoDialog(activity, msg, danger, okListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    public void showYesNoDialog(Activity activity, String msg, DialogInterface.OnClickListener okListener,
                                DialogInterface.OnClickListener cancelListener) {
        showYesNoDialog(activity, msg, false, okListener, cancelListener);
    }

    /**
     * Confirm calls okListener with which 0 and cancel calls cancelListener with which 1; a null
     * listener is skipped. The dialog object is passed as the DialogInterface.
     */
    public void showYesNoDialog(Activity activity, String msg, boolean danger, final DialogInterface.OnClickListener okListener,
                                final DialogInterface.OnClickListener cancelListener) {
        new MessageDialog.Builder(activity)
                .setTitle(R.string.tips)
                .setMessage(msg)
                .setConfirm(R.string.yes)
                .setCancel(R.string.cancel)
                .setConfirmDanger(danger)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        if (okListener != null) {
                            okListener.onClick(dialog, 0);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        if (cancelListener != null) {
                            cancelListener.onClick(dialog, 1);
                        }
                    }
                })
                .show();
    }

    /**
     * Wraps the arguments in an ArraySelectDialogParam; the five-argument overload passes canClear
     * as false.
     */
    public void showSingleChoiceDialog(Context context, String title, String[] items, int selected,
                                       DialogInterface.OnClickListener clickListener, boolean canClear) {
        ArraySelectDialogParam param = new ArraySelectDialogParam();
        param.context = context;
        param.title = title;
        param.items = items;
        param.selected = selected;
        param.clickListener = clickListener;
        param.canClear = canClear;
        showSingleChoiceDialog(param);
    }

    public void showSingleChoiceDialog(Context context, String title, String[] items, int selected,
                                       DialogInterface.OnClickListener clickListener) {
        showSingleChoiceDialog(context, title, items, selected, clickListener, false);
    }

    /**
     * Uses the platform AlertDialog. checkListener sees each toggle, and the cancel button only
     * closes the dialog.
     */
    public void showMultiChoiceDialog(Activity activity, String title, String[] items, boolean[] selected,
                                      DialogInterface.OnClickListener okListener,
                                      DialogInterface.OnMultiChoiceClickListener checkListener) {
        new AlertDialog.Builder(activity).setTitle(title).setMultiChoiceItems(items, selected, checkListener)
                .setPositiveButton(R.string.ok, okListener).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Single-select dialog in which a tap reports the chosen index as which. The clear button,
     * added when canClear is set, reports which -1 through clickListener, which must then be
     * non-null. A selected value of -1 means nothing is preselected.
     */
    public void showSingleChoiceDialog(final ArraySelectDialogParam params) {
        SelectDialog.Builder builder = new SelectDialog.Builder(params.context)
                .setTitle(params.title)
                .setList(params.items)
                .setSingleSelect()
                .setCustomButton(params.customButtonLabel)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        if (params.clickListener != null) {
                            // In single-select mode the selection map holds one entry, whose key
                            // is the chosen index.
                            params.clickListener.onClick(dialog, (Integer) data.keySet().iterator().next());
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        if (params.selectListener != null) {
                            params.selectListener.onCancel(dialog);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog, HashMap<Integer, String> data) {
                        if (params.selectListener != null) {
                            params.selectListener.onCancel(dialog, data);
                        }
                    }

                    @Override
                    public void onNeutral(BaseDialog dialog) {
                        params.clickListener.onClick(dialog, -1);
                        if (params.selectListener != null) {
                            params.selectListener.onNeutral(dialog);
                        }
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        if (params.selectListener != null) {
                            params.selectListener.onConfirm(dialog);
                        }
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, HashMap<Integer, String> data) {
                        if (params.selectListener != null) {
                            params.selectListener.onConfirm(dialog, data);
                        }
                    }

                    @Override
                    public void onClickCustomButton(BaseDialog dialog) {
                        SelectDialog.OnListener.super.onClickCustomButton(dialog);
                        if (params.customButtonClickListener != null) {
                            params.customButtonClickListener.onClick(dialog, -1);
                        }
                    }
                });
        if (params.canClear) {
            builder.setNeutral(R.string.clear);
        }
        if (params.selected != -1) {
            builder.setSelect(params.selected);
        }
        if (params.okBtnLabel != null) {
            builder.setConfirm(params.okBtnLabel);
        }
        if (params.cancelBtnLabel != null) {
            builder.setCancel(params.cancelBtnLabel);
        }
        if (params.customButtonLabel != null) {
            builder.setCustomButton(params.customButtonLabel);
        }
        builder.show();
    }

    /**
     * Multi-select dialog with OK and cancel buttons. Results go straight to selectListener, and
     * selectedItems preselects indexes when it is non-empty.
     */
    public void showMultiChoiceDialog(ArraySelectDialogParam param) {
        SelectDialog.Builder builder = new SelectDialog.Builder(param.context)
                .setTitle(param.title)
                .setList(param.items)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.ok)
                .setListener(param.selectListener);
        if (param.canClear) {
            builder.setNeutral(R.string.clear);
        }
        if (param.selectedItems != null && param.selectedItems.length > 0) {
            builder.setSelect(param.selectedItems);
        }
        builder.show();
    }

    /**
     * Copies the array into a list and shows it without a cancel button.
     */
    public void showItemsDialog(Context context, int titleId, String[] items, DialogInterface.OnClickListener listener) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(items));
        showItemsDialog(context, context.getString(titleId), list, listener, null);
    }

    public void showItemsDialog(Context context, String title, int arrayId, DialogInterface.OnClickListener listener) {
        String[] items = context.getResources().getStringArray(arrayId);
        showItemsDialog(context, title, new ArrayList<String>(Arrays.asList(items)), listener, null);
    }

    /**
     * Without cancelListener, the dialog auto-dismisses, has no cancel button and is also
     * dismissed after each selection. With one, a selection does not close the dialog, so
     * okListener has to close it. Cancel calls cancelListener with -1 and then dismisses.
     */
    public void showItemsDialog(Context context, String title, ArrayList<String> items,
                                final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {
        new MenuDialog.Builder(context)
                .setTitle(title)
                .setGravity(Gravity.CENTER)
                .setList(items)
                .setAutoDismiss(cancelListener == null)
                .setCancel(cancelListener != null ? context.getString(R.string.cancel) : null)
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String item) {
                        okListener.onClick(dialog, position);
                        if (cancelListener == null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        if (cancelListener != null) {
                            cancelListener.onClick(dialog, -1);
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * Fixed at 280 dp wide, with one row per option in list order, each followed by a separator.
     * Tapping a row reports that option and closes the dialog. The label line appears only when
     * the label is non-empty.
     */
    public void showItemsDialog(Context context, List<ItemOption> options, final ItemOption.OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout container = (LinearLayout) inflater.inflate(R.layout.items_dialog_main, null)
                .findViewById(R.id.data_container);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(container))
                .setGravity(Gravity.CENTER)
                .setContentWidth(Utils.dip2pix(mAppContext, 280))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        for (final ItemOption option : options) {
            LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.items_dialog_item, null);
            VB.view(itemView).clickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickItemOption(option);
                    dialog.dismiss();
                }
            }).addTo(container);
            VC.seperatorViewNoMargin(context, container);
            VB.textView(itemView, R.id.title).text(option.name);
            if (!TextUtils.isEmpty(option.label)) {
                VB.textView(itemView, R.id.desc).text(option.label).visible();
            }
        }
        dialog.show();
    }

    /**
     * Wraps the cursor arguments in a CursorSelectDialogParam.
     */
    public void showSingleChoiceDialog(Context context, String title, int selected, Cursor cursor, int indexId,
                                       long defaultId, int indexName, OnSingleChoiceSelectedListener selectedListener, boolean canClear) {
        CursorSelectDialogParam param = new CursorSelectDialogParam();
        param.context = context;
        param.title = title;
        param.cursor = cursor;
        param.indexId = indexId;
        param.defaultId = defaultId;
        param.indexName = indexName;
        param.selected = selected;
        param.selectedListener = selectedListener;
        param.canClear = canClear;
        showSingleChoiceDialog(param);
    }

    /**
     * Reads rows from the cursor's current position onward, so the cursor should start before the
     * first row; the name array is sized by getCount. A row whose id equals defaultId becomes the
     * selection, and the last match wins. With rows (7, "A") and (9, "B") and defaultId 9, "B" is
     * preselected, and tapping "A" reports (0, 7, "A"). The cursor is left open for the caller.
     */
    public void showSingleChoiceDialog(final CursorSelectDialogParam param) {
        final List<Pair<Long, String>> choiceList = new ArrayList<>();
        String[] choiceNames = new String[param.cursor.getCount()];
        int selected = param.selected;
        int index = 0;
        while (param.cursor != null && param.cursor.moveToNext()) {
            long id = param.cursor.getLong(param.indexId);
            String name = param.cursor.getString(param.indexName);
            choiceList.add(Pair.create(id, name));
            if (param.defaultId == id) {
                selected = index;
            }
            choiceNames[index] = name;
            index++;
        }
        ArraySelectDialogParam arrayParam = new ArraySelectDialogParam();
        arrayParam.context = param.context;
        arrayParam.title = param.title;
        arrayParam.items = choiceNames;
        arrayParam.selected = selected;
        arrayParam.customButtonLabel = param.customButtonLabel;
        arrayParam.customButtonClickListener = param.customButtonClickListener;
        arrayParam.clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which -1 comes from the clear button and is reported as (-1, -1, null).
                if (which >= 0) {
                    Pair<Long, String> pair = choiceList.get(which);
                    param.selectedListener.onSelected(which, pair.first, pair.second);
                    return;
                }
                param.selectedListener.onSelected(-1, -1L, null);
            }
        };
        arrayParam.canClear = param.canClear;
        showSingleChoiceDialog(arrayParam);
    }

    /**
     * The menu anchors on a 1 px point near the bottom right. left is the window width minus 160
     * dp; top is the height minus 48 dp per item minus 220 dp. At one pixel per dp, a 360 x 640
     * window with 3 items gives (200, 276).
     */
    public void showFloatingActionMenu(Activity activity, List<FloatingActionMenuItem> items,
                                       final OnClickFloatingActionMenuListener listener) {
        int left = Config.me().getWindowWidth() - Utils.dip2pix(activity, 160);
        int top = Config.me().getWindowHeight() - items.size() * Utils.dip2pix(activity, 48)
                - Utils.dip2pix(activity, 220);
        RectF anchor = new RectF(left, top, left + 1, top + 1);
        DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(activity, anchor);
        for (FloatingActionMenuItem item : items) {
            builder.addMenuItem(new FixedSizeMenuItem(item.id, item.label, 0));
        }
        builder.triggerOnAnchorClick(false).setOnClick(new DroppyClickCallbackInterface() {
            @Override
            public void call(View v, int id) {
                listener.onActionMenuClicked(id);
            }
        }).build().show();
    }

    /**
     * One OK button that dismisses the dialog; a cancel label of -1 leaves out the cancel button.
     */
    public void showAlertDialog(Activity activity, String msg) {
        showAlertDialog(activity, activity.getString(R.string.alert), msg, R.string.ok, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null);
    }

    /**
     * OK and cancel buttons, where the cancel listener does nothing.
     */
    public void showAlertDialog(Activity activity, String msg, DialogInterface.OnClickListener okListener) {
        showAlertDialog(activity, activity.getString(R.string.alert), msg, R.string.ok, R.string.cancel, okListener,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * Same as the full form, with the title fixed to the alert string.
     */
    public void showAlertDialog(Activity activity, String msg, int okLabel, int cancelLabel,
                                DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        showAlertDialog(activity, activity.getString(R.string.alert), msg, okLabel, cancelLabel, okListener, cancelListener);
    }

    public void requestPermission(Context context, OnPermissionCallback callback, String... permissions) {
        requestPermission(context, null, callback, permissions);
    }

    /**
     * The description is handed to PermissionInterceptor; the short overload passes null.
     */
    public void requestPermission(Context context, String description, OnPermissionCallback callback, String... permissions) {
        XXPermissions.with(context).permission(permissions).interceptor(new PermissionInterceptor(description)).request(callback);
    }

    /**
     * The cancel button is added only when cancelLabel is not -1 and cancelListener is non-null.
     * Confirm reports which 0 and cancel reports which 1.
     */
    public void showAlertDialog(Activity activity, String title, String msg, int okLabel, int cancelLabel,
                                final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setTitle(title).setMessage(msg).setConfirm(okLabel).setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                if (okListener != null) {
                    okListener.onClick(dialog, 0);
                }
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, 1);
                }
            }
        });
        if (cancelLabel != -1 && cancelListener != null) {
            builder.setCancel(cancelLabel);
        }
        builder.create().show();
    }

    /**
     * A checked box turns off future quit confirmation. Confirming slides the activity out to the
     * right and finishes it; cancel leaves the activity alone.
     */
    public void showQuitDialog(final Activity activity) {
        showCheckBoxMessageDialog(activity, null,
                String.format(activity.getString(R.string.quit_msg), activity.getString(R.string.app_name)),
                activity.getString(R.string.disable_quit_confirm), false, new CheckboxMsgDlgListener() {
                    @Override
                    public void onOk(boolean checked) {
                        if (checked) {
                            Config.me().setDiableQuitConfirm(true);
                        }
                        activity.overridePendingTransition(0, R.anim.slide_out_right);
                        activity.finish();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onNotSave() {
                    }
                });
    }

    /**
     * The checkbox is drawn with two images and toggles on a tap anywhere in its container. Its
     * state lives in checkboxMsgDlgChecked and is read when confirm is pressed. The builder is
     * returned so callers can adjust it before show().
     */
    public CustomViewDialog.Builder showCheckBoxMessageDialogBuilder(Activity activity, String title, String msg, String checkboxText,
                                                                     boolean checked, final CheckboxMsgDlgListener listener) {
        View view = activity.getLayoutInflater().inflate(R.layout.checkbox_msg_dlg, null);
        checkboxMsgDlgChecked = checked;
        ((TextView) view.findViewById(R.id.msg)).setText(msg);
        ((TextView) view.findViewById(R.id.checkbox_text)).setText(checkboxText);
        final ImageView checkboxImg = view.findViewById(R.id.checkbox_image);
        checkboxImg.setImageResource(checkboxMsgDlgChecked ? R.drawable.cb_checked : R.drawable.cb_checked_disable);
        VB.view(view, R.id.check_container).clickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxMsgDlgChecked = !checkboxMsgDlgChecked;
                checkboxImg.setImageResource(checkboxMsgDlgChecked ? R.drawable.cb_checked : R.drawable.cb_checked_disable);
            }
        });
        return new CustomViewDialog.Builder(activity)
                .setTitle(title)
                .setCustomView(view)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.yes)
                .setListener(new CustomViewDialog.OnClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        listener.onOk(checkboxMsgDlgChecked);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        listener.onCancel();
                    }

                    @Override
                    public void onNeutral(BaseDialog dialog) {
                        listener.onNotSave();
                    }
                });
    }

    /**
     * Builds the dialog through the builder above and shows it at once.
     */
    public void showCheckBoxMessageDialog(Activity activity, String title, String msg, String checkboxText, boolean checked,
                                          CheckboxMsgDlgListener listener) {
        showCheckBoxMessageDialogBuilder(activity, title, msg, checkboxText, checked, listener).show();
    }

    /**
     * Wraps the arguments in a TextInputDialogParam with no history key.
     */
    public void showSingleTextInputDialog(Activity context, String title, String text, String hint, boolean isNumber,
                                          OnSingleTextInputListener textInputListener) {
        TextInputDialogParam param = new TextInputDialogParam();
        param.context = context;
        param.title = title;
        param.text = text;
        param.hint = hint;
        param.isNumber = isNumber;
        param.textInputListener = textInputListener;
        showSingleTextInputDialog(param);
    }

    public void showSingleTextInputDialog(TextInputDialogParam param) {
        createSingleTextInputDialog(param).show();
    }

    /**
     * Builds the dialog without showing it. The text is pre-filled along with the hint, and
     * isNumber sets input type 8194 as passed.
     */
    public Dialog createSingleTextInputDialog(final TextInputDialogParam params) {
        final View view = ((LayoutInflater) params.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.single_text_input, null);
        final RegexEditText input = view.findViewById(R.id.textInput);
        input.setText(params.text);
        input.setHint(params.hint);
        if (params.isNumber) {
            input.setInputType(8194);
        }
        // For a non-empty starting text that has a base name, only the part before the extension
        // is selected, so "report.pdf" selects "report". A text ending in "unknown", or one with
        // no base name, is selected in full.
        if (!TextUtils.isEmpty(params.text)) {
            String nameWithoutExt = FileUtil.getFileNameWithoutExt(params.text);
            if (!TextUtils.isEmpty(nameWithoutExt)) {
                if (params.text.endsWith("unknown")) {
                    input.selectAll();
                } else {
                    input.setSelection(0, nameWithoutExt.length());
                }
            } else {
                input.selectAll();
            }
        }
        // With a history key and stored keywords, each keyword becomes a tappable chip that
        // delivers it as the result. Clear history empties the storage and hides the section.
        if (params.historyKey != null) {
            List<String> keywordList = Utils.getKeywordList(params.context, params.historyKey);
            if (keywordList.size() > 0) {
                VB.view(view, R.id.clearHistory).clickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.clearKeywordList(params.context, params.historyKey);
                        VB.view(view, R.id.historyHeader).gone();
                        VB.view(view, R.id.historyContainer).clear().gone();
                    }
                });
                VB.view(view, R.id.historyHeader).visible();
                VB.view(view, R.id.historyContainer).visible();
                for (final String keyword : keywordList) {
                    View keywordContainer = VB.frameLayout(params.context)
                            .addTo(VB.view(view, R.id.historyContainer).getView())
                            .marginRight(8)
                            .marginBottom(4)
                            .getView();
                    VB.textView(params.context)
                            .text(keyword)
                            .bkResource(R.drawable.round_gray_shape)
                            .clickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    params.textInputListener.onFinishInput(keyword);
                                }
                            })
                            .paddingVertical(4)
                            .paddingHorizontal(6)
                            .addTo(keywordContainer);
                }
            }
        }
        // Confirm reads the text, delivers it and adds it to the keyword history under historyKey.
        BaseDialog dialog = ((CustomViewDialog.Builder) new CustomViewDialog.Builder(params.context)
                .setTitle(params.title)
                .setCustomView(view)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.ok))
                .setListener(new CustomViewDialog.OnClickListener() {
                    @Override
                    public void onConfirm(BaseDialog baseDialog) {
                        Editable text = input.getText();
                        String result = text != null ? text.toString() : null;
                        params.textInputListener.onFinishInput(result);
                        Utils.addKeyword(params.context, params.historyKey, result);
                    }
                })
                .create();
        // Editor action 6 from the keyboard delivers and records the text the same way confirm
        // does, without dismissing the dialog.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 6) {
                    Editable text = input.getText();
                    String result = text != null ? text.toString() : null;
                    params.textInputListener.onFinishInput(result);
                    Utils.addKeyword(params.context, params.historyKey, result);
                    return true;
                }
                return false;
            }
        });
        // After 150 ms the field takes focus, and the cursor moves to the end of a non-empty
        // starting text. The soft keyboard is then asked to show with flag 2 as passed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                input.requestFocus();
                if (!TextUtils.isEmpty(params.text)) {
                    input.setSelection(params.text.length());
                }
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 2);
            }
        }, 150);
        return dialog;
    }

    /**
     * Text input without number mode; the shorter overload below also passes no hint.
     */
    public void showSingleTextInputDialog(Activity activity, String title, String text, String hint,
                                          OnSingleTextInputListener listener) {
        showSingleTextInputDialog(activity, title, text, hint, false, listener);
    }

    public void showSingleTextInputDialog(Activity activity, String title, String text, OnSingleTextInputListener listener) {
        showSingleTextInputDialog(activity, title, text, null, false, listener);
    }

    /**
     * The date variants pass mode 1 for a date, 3 for a month, 4 for a year and 2 for date and
     * time, and the time variant passes mode 0, to DateDialog.
     */
    public void showDatePicker(Activity activity, int titleId, Calendar calendar, onDateSelectedListener listener, boolean canClear) {
        showDateTimePicker(activity, titleId, calendar, 1, listener, null, canClear);
    }

    public void showMonthPicker(Activity activity, int titleId, onDateSelectedListener listener, boolean canClear) {
        showDateTimePicker(activity, titleId, Calendar.getInstance(), 3, listener, null, canClear);
    }

    public void showYearPicker(Activity activity, int titleId, onDateSelectedListener listener, boolean canClear) {
        showDateTimePicker(activity, titleId, Calendar.getInstance(), 4, listener, null, canClear);
    }

    public void showDatePicker(Activity activity, int titleId, onDateSelectedListener listener, boolean canClear) {
        showDateTimePicker(activity, titleId, Calendar.getInstance(), 1, listener, null, canClear);
    }

    public void showDateTimePicker(Activity activity, int titleId, Calendar calendar, onDateSelectedListener listener,
                                   boolean canClear) {
        showDateTimePicker(activity, titleId, calendar, 2, listener, null, canClear);
    }

    /**
     * Starts from the current hour and minute.
     */
    public void showTimePicker(Activity activity, int titleId, onTimeSelectedListener listener, boolean canClear) {
        Calendar calendar = Calendar.getInstance();
        showTimePicker(activity, titleId, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), listener, canClear);
    }

    /**
     * A negative hour or minute leaves the current time in place, so (-1, 30) opens at the current
     * time, not at half past.
     */
    public void showTimePicker(Activity activity, int titleId, int hour, int minute, onTimeSelectedListener listener, boolean canClear) {
        Calendar calendar = Calendar.getInstance();
        if (hour >= 0 && minute >= 0) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
        }
        showDateTimePicker(activity, titleId, calendar, 0, null, listener, canClear);
    }

    /**
     * Multiplies by the display density and rounds half up, so 10 at density 2.75 gives 27.5 +
     * 0.5, which truncates to 28.
     */
    public static int pixelsToDip(Resources resources, int pixels) {
        return (int) (pixels * resources.getDisplayMetrics().density + 0.5F);
    }

    public void showDateTimePicker(Context context, int titleId, Calendar calendar, int mode, onDateSelectedListener dateListener,
                                   onTimeSelectedListener timeListener, boolean canClear) {
        showDateTimePicker(context, context.getString(titleId), calendar, mode, dateListener, timeListener, canClear, false, null);
    }

    /**
     * The timing logs bracket the dialog's creation and display.
     */
    public void showDateTimePicker(Context context, String title, Calendar calendar, int mode, onDateSelectedListener dateListener,
                                   onTimeSelectedListener timeListener, boolean canClear, boolean segment,
                                   OnDatetimeAdaterCreateListener adapterCreateListener) {
        Utils.createTimingLogger("DatePicker", "Call start");
        new DateDialog.Builder(context, mode, calendar, segment, adapterCreateListener, canClear)
                .setDateListener(dateListener)
                .setTimeListener(timeListener)
                .show();
        Utils.timingLog("DatePicker", "Show dialog");
    }

    /**
     * A checked column of 1 marks a row as selected, so rows (A, 1), (B, 0), (C, 1) give selected
     * indexes [0, 2]. Rows are read from the cursor's current position, the array is sized by
     * getCount, and the cursor stays open.
     */
    public void showMultiChoiceDialog(Activity context, String title, Cursor cursor, int checkedIndex, int nameIndex,
                                      SelectDialog.OnListener selectListener) {
        List<StringBooleanPair> choices = new ArrayList<>();
        String[] names = new String[cursor.getCount()];
        List<Integer> checkedPositions = new ArrayList<>();
        int position = 0;
        while (cursor != null && cursor.moveToNext()) {
            boolean checked = cursor.getInt(checkedIndex) == 1;
            String name = cursor.getString(nameIndex);
            StringBooleanPair pair = new StringBooleanPair();
            pair.first = name;
            pair.second = checked;
            choices.add(pair);
            names[position] = name;
            if (checked) {
                checkedPositions.add(position);
            }
            position++;
        }
        int[] selectedItems = new int[checkedPositions.size()];
        int index = 0;
        Iterator<Integer> iterator = checkedPositions.iterator();
        while (iterator.hasNext()) {
            selectedItems[index] = iterator.next();
            index++;
        }
        ArraySelectDialogParam param = new ArraySelectDialogParam();
        param.context = context;
        param.title = title;
        param.items = names;
        param.selectedItems = selectedItems;
        param.selectListener = selectListener;
        showMultiChoiceDialog(param);
    }

    /**
     * A missing view is skipped rather than failing.
     */
    public void setClickListener(Activity activity, int viewId, View.OnClickListener listener) {
        View view = activity.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Uses getPersistNotifyId, which is -1 by default; the long-id overload narrows the id with
     * Utils.longToInt.
     */
    public void cancelPersistNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(getPersistNotifyId());
    }

    public void cancelPersistNotification(Context context, long id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(Utils.longToInt(id));
    }

    public void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /**
     * Cancels the notification posted under this tag with id 0.
     */
    public void cancelNotification(Context context, String tag) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(tag, 0);
    }

    /**
     * The action string includes the module tag and id, which keeps PendingIntents for different
     * ids distinct, because intent matching ignores extras. The notification is made silent and
     * ongoing, which sends it to the persist channel in buildNotification.
     */
    public Notification buildPersistNotification(Context context, NotificationParams params) {
        if (params.activityClz != null) {
            Intent intent = new Intent(context, params.activityClz);
            if (params.id > 0L) {
                intent.putExtra("_id_", params.id);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("PERSIST_NOTIFY_" + getModuleTag() + "_" + params.id);
            params.setPendingIntent(Utils.getActivityPendingIntent(context, intent));
        }
        params.setSilent(true);
        params.setOngoing(true);
        return me().buildNotification(context, params);
    }

    /**
     * notifyId falls back to the record id when it is 0 or below. An id still 0 or below is logged
     * as an error, but the notification is posted anyway.
     */
    public void updatePersistNotification(Context context, NotificationParams params) {
        Notification notification = buildPersistNotification(context, params);
        int notifyId = params.notifyId;
        if (notifyId <= 0) {
            notifyId = Utils.longToInt(params.id);
        }
        if (notifyId <= 0) {
            Utils.error(this, "Invalid persist notify id");
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, notification);
    }

    /**
     * The PendingIntent is built from params.intent, replacing any set before. Lights and
     * auto-cancel are added, so tapping the notification clears it.
     */
    public void updateNotification(Context context, NotificationParams params) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        params.pendingIntent = Utils.getActivityPendingIntent(context, params.intent);
        Notification notification = me().buildNotification(context, params);
        notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        nm.notify(Utils.longToInt(params.id), notification);
    }

    public int getIconNotify() {
        return R.drawable.icon_notify;
    }

    /**
     * The Excel and image variants differ only in the MIME type passed on.
     */
    public void handleExportExcelSuccess(Activity activity, File file) {
        handleExportSuccess(activity, file, "application/msexcel");
    }

    public void handleExportImageSuccess(Activity activity, File file) {
        handleExportSuccess(activity, file, "image/*");
    }

    /**
     * View and Send are offered only when some app handles each. The file URI comes from FileUtil,
     * and read permission is granted to the app that receives it. When neither action is
     * available, a toast reports success instead.
     */
    public void handleExportSuccess(final Activity activity, File file, String mimeType) {
        final List<Pair<String, Intent>> actions = new ArrayList<>();
        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);
        viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        viewIntent.setDataAndType(FileUtil.getUri(activity, file), mimeType);
        if (me().canHandleIntent(viewIntent)) {
            actions.add(new Pair<>(activity.getString(R.string.view), viewIntent));
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sendIntent.setType(mimeType);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileUtil.getUri(activity, file));
        if (me().canHandleIntent(sendIntent)) {
            actions.add(new Pair<>(activity.getString(R.string.send), sendIntent));
        }
        if (actions.size() > 0) {
            String[] labels = new String[actions.size()];
            int index = 0;
            for (Pair<String, Intent> action : actions) {
                labels[index] = action.first;
                index++;
            }
            // The tapped index maps back into actions, whose order matches the labels.
            showItemsDialog(activity, R.string.export_success, labels, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Pair<String, Intent> action = actions.get(which);
                    activity.startActivity(action.second);
                    dialog.dismiss();
                }
            });
            return;
        }
        toastShort(R.string.export_success);
    }

    /**
     * A custom content view replaces the title and text. Without both channel fields, ongoing
     * notifications use "<package>_PERSIST" and others the package name. Silent ones get low
     * importance and the rest high. Silent or ringtone ones have channel sound and vibration
     * turned off.
     */
    public Notification buildNotification(Context context, NotificationParams params) {
        Notification.Builder builder = new Notification.Builder(context);
        if (params.contentView != null) {
            builder.setContent(params.contentView);
        } else {
            if (!TextUtils.isEmpty(params.title)) {
                builder.setContentTitle(params.title);
            }
            if (!TextUtils.isEmpty(params.content)) {
                builder.setContentText(params.content);
                builder.setTicker(params.content);
            }
        }
        if (params.pendingIntent != null) {
            builder.setContentIntent(params.pendingIntent);
        }
        if (params.time > 0L) {
            builder.setWhen(params.time);
        }
        if (params.defaults != 0) {
            builder.setDefaults(params.defaults);
        }
        builder.setOngoing(params.ongoing);
        if (params.icon != 0) {
            builder.setSmallIcon(params.icon);
        }
        String channelId = params.channelId;
        String channelName = params.channelName;
        if (channelId == null || channelName == null) {
            if (params.ongoing) {
                channelId = mAppContext.getPackageName() + "_PERSIST";
                channelName = mAppContext.getString(R.string.notification_persist);
            } else {
                channelId = mAppContext.getPackageName();
                channelName = mAppContext.getString(R.string.remind);
            }
        }
        // The channel is created on every build. The platform keeps an existing channel's
        // importance and sound as first created, so changes here affect only new channel ids.
        builder.setChannelId(channelId);
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                params.silent ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH);
        if (params.silent || params.ringtone) {
            channel.setSound(null, null);
            channel.enableVibration(false);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        return builder.build();
    }

    /**
     * Schedules with an empty tag.
     */
    public void scheduleNotification(Context context, long time, NotificationParams params) {
        scheduleNotification(context, "", time, params);
    }

    /**
     * The action combines module, tag and id so each alarm has its own PendingIntent, and any
     * earlier alarm for it is cancelled first. While debugging, the time is replaced by ten
     * seconds from now. A time of 0 or in the past only cancels.
     */
    public void scheduleNotification(Context context, String tag, long time, NotificationParams params) {
        Intent intent = new Intent(context, params.receiverClz);
        intent.setAction("NOTIFY_" + getCurrentModule() + "_" + tag + "_" + params.id);
        intent.putExtra("_id_", params.id);
        intent.putExtra("_title_", params.title);
        intent.putExtra("_content_", params.content);
        intent.putExtra("_ringtone_", params.ringtone);
        intent.putExtra("_vibrate_", params.vibrate);
        intent.putExtra("_ringtone_id_", params.ringtoneId);
        intent.putExtra("_module_", params.moduleId);
        intent.putExtra("_tag_", tag);
        PendingIntent pi = Utils.getBroadcastPendingIntent(context, intent);
        cancelAlarm(context, pi);
        if (me().enableDebug()) {
            time = System.currentTimeMillis() + 10000L;
        }
        if (time > 0L && time > System.currentTimeMillis()) {
            setAlarm(context, time, pi);
        }
    }

    /**
     * This and the lookups below return whatever mWrapper returns. They need setWrapper to have
     * run, or they throw a NullPointerException.
     */
    public Class getFeedbackActivityClass() {
        return mWrapper.getFeedbackActivityClass();
    }

    public Class getWebActivityClass() {
        return mWrapper.getWebActivityClass();
    }

    public Class getCategoryEditActivityClass() {
        return mWrapper.getCategoryEditActivityClass();
    }

    public Class getWidgetUpdateServiceClass() {
        return mWrapper.getWidgetUpdateServiceClass();
    }

    public Class getAlarmHelpListActivityClass() {
        return mWrapper.getAlarmHelpListActivityClass();
    }

    public Class getAlarmHelpContentActivityClass() {
        return mWrapper.getAlarmHelpContentActivityClass();
    }

    public Class getFileSelectorClass() {
        return mWrapper.getFileSelectorClass();
    }

    public Class getPrivacySettingsActivityClass() {
        return mWrapper.getPrivacySettingsActivityClass();
    }

    public Class getSyncSettingsActivityClass() {
        return mWrapper.getSyncSettingsActivityClass();
    }

    /**
     * startLogin and getLoginActivityClassByPassword use this lookup for the login screen.
     */
    public Class getLoginActivityClass() {
        return mWrapper.getLoginActivityClass();
    }

    public Class getUserLoginActivityClass() {
        return mWrapper.getUserLoginActivityClass();
    }

    public Class getUserRegisterActivityClass() {
        return mWrapper.getUserRegisterActivityClass();
    }

    public Class getUserChangePasswordActivity() {
        return mWrapper.getUserChangePasswordActivity();
    }

    public Class getDonateActivityClass() {
        return mWrapper.getDonateActivityClass();
    }

    public Class getUserPayActivityClass() {
        return mWrapper.getUserPayActivityClass();
    }

    public Class getSelectRingtoneActivityClass() {
        return mWrapper.getSelectRingtoneActivityClass();
    }

    public Class getOffersTestActivityClass() {
        return mWrapper.getOffersTestActivityClass();
    }

    public Class getDatetimeListActivityClass() {
        return mWrapper.getDatetimeListActivityClass();
    }

    public Class getChangePasswordActivityClass() {
        return mWrapper.getChangePasswordActivityClass();
    }

    public Class getChangeSecurityQuestionActivityClass() {
        return mWrapper.getChangeSecurityQuestionActivityClass();
    }

    public Class getAboutActivityClass() {
        return mWrapper.getAboutActivityClass();
    }

    public Class getHelpListActivityClass() {
        return mWrapper.getHelpListActivityClass();
    }

    public Class getHelpContentActivityClass() {
        return mWrapper.getHelpContentActivityClass();
    }

    public Class getSettingActivityClass() {
        return mWrapper.getSettingActivityClass();
    }

    /**
     * Returns BaseSettingsActivity directly instead of asking mWrapper.
     */
    public Class getPreferenceActvityClass() {
        return BaseSettingsActivity.class;
    }

    public Class getLogActivityClass() {
        return mWrapper.getLogActivityClass();
    }

    public Class getConfigActivityClass() {
        return mWrapper.getConfigActivityClass();
    }

    public Class getDoctorActivityClass() {
        return mWrapper.getDoctorActivityClass();
    }

    public Class getPreferenceListActivityClass() {
        return mWrapper.getPreferenceListActivityClass();
    }

    public Class getLocalPreferenceListActivityClass() {
        return mWrapper.getLocalPreferenceListActivityClass();
    }

    public Class getPreferenceEditActivityClass() {
        return mWrapper.getPreferenceEditActivityClass();
    }

    public Class getPreferenceNameValueEditActivityClass() {
        return mWrapper.getPreferenceNameValueEditActivityClass();
    }

    /**
     * needAlive builds its PendingIntent from the class returned here.
     */
    public Class getHomeActivityClass() {
        return mWrapper.getHomeActivityClass();
    }

    public Class getVideoPlayActivityClass() {
        return mWrapper.getVideoPlayActivityClass();
    }

    public Class getImageViewActivityClass() {
        return mWrapper.getImageViewActivityClass();
    }

    public Class getPdfViewActivityClass() {
        return mWrapper.getPdfViewActivityClass();
    }

    public Class getGifViewActivityClass() {
        return mWrapper.getGifViewActivityClass();
    }

    public Class getSelectContactsActivityClass() {
        return mWrapper.getSelectContactsActivityClass();
    }

    public Class getSelectApplicationActivityClass() {
        return mWrapper.getSelectApplicationActivityClass();
    }

    public Class getSoundRecorderActivityClass() {
        return mWrapper.getSoundRecorderActivityClass();
    }

    public Class getAlarmEditActivityClass() {
        return mWrapper.getAlarmEditActivityClass();
    }

    public Class getDetailsActivityClass() {
        return mWrapper.getDetailsActivityClass();
    }

    public Class getEditActivityClass() {
        return mWrapper.getEditActivityClass();
    }

    public Class getWidgetSettingsActivityClass() {
        return mWrapper.getWidgetSettingsActivityClass();
    }

    public Class getListActivityClass() {
        return mWrapper.getListActivityClass();
    }

    public Class getForgetPasswordActivityClass() {
        return mWrapper.getForgetPasswordActivityClass();
    }

    /**
     * Returns null in this class and does not ask mWrapper.
     */
    public Class getResetPasswordActivityClass() {
        return null;
    }

    public Class getSelectBackgroundActivityClass() {
        return mWrapper.getSelectBackgroundActivityClass();
    }

    public Class getAppIntroActivityClass() {
        return mWrapper.getAppIntroActivityClass();
    }

    public Class getCategoryListActivityClass() {
        return mWrapper.getCategoryListActivityClass();
    }

    public Class getAccountActivityClass() {
        return mWrapper.getAccountActivityClass();
    }

    public Class getAccountPayActivityClass() {
        return mWrapper.getAccountPayActivityClass();
    }

    public Class getUpgradeAccountActivityClass() {
        return mWrapper.getUpgradeAccountActivityClass();
    }

    public Class getTagListActivityClass() {
        return mWrapper.getTagListActivityClass();
    }

    public Class getAllDataActivityClass() {
        return mWrapper.getAllDataActivityClass();
    }

    public Class getKeyGuardDismissActivityClass() {
        return mWrapper.getKeyGuardDismissActivityClass();
    }

    public Class getKeyGuardDismissReceiverClass() {
        return mWrapper.getKeyGuardDismissReceiverClass();
    }

    public Class getPeriodEditActivityClass() {
        return mWrapper.getPeriodEditActivityClass();
    }

    public Class getFingerPasswordActivityClass() {
        return mWrapper.getFingerPasswordActivityClass();
    }

    public Class getAppParamListActivityClass() {
        return mWrapper.getAppParamListActivityClass();
    }

    public Class getFeedbackTemplateActivityClass() {
        return mWrapper.getFeedbackTemplateActivityClass();
    }

    public Class getAppListActivityClass() {
        return mWrapper.getAppListActivityClass();
    }

    public Class getUserDetailActivityClass() {
        return mWrapper.getUserDetailActivityClass();
    }

    public Class getOrderListActivityClass() {
        return mWrapper.getOrderListActivityClass();
    }

    public Class getUserOrderListActivityClass() {
        return mWrapper.getUserOrderListActivityClass();
    }

    public Class getDeviceListActivityClass() {
        return mWrapper.getDeviceListActivityClass();
    }

    public Class getAppEditActivityClass() {
        return mWrapper.getAppEditActivityClass();
    }

    public Class getAppParamEditActivityClass() {
        return mWrapper.getAppParamEditActivityClass();
    }

    public Class getFeedbackListActivityClass() {
        return mWrapper.getFeedbackListActivityClass();
    }

    public Class getAppManagementHomeActivityClass() {
        return mWrapper.getAppManagementHomeActivityClass();
    }

    public Class getUserResetPasswordActivityClass() {
        return mWrapper.getUserResetPasswordActivityClass();
    }

    public Class getUserListActivityClass() {
        return mWrapper.getUserListActivityClass();
    }


    /**
     * Memo screens, looked up through mWrapper like the rest.
     */
    public Class getMemoImportActivityClass() {
        return mWrapper.getMemoImportActivityClass();
    }

    public Class getMemoExportActivityClass() {
        return mWrapper.getMemoExportActivityClass();
    }

    public Class getMemoListActivityClass() {
        return mWrapper.getMemoListActivityClass();
    }

    public Class getMemoEditActivityClass() {
        return mWrapper.getMemoEditActivityClass();
    }

    public Class getMemoHomeActivityClass() {
        return mWrapper.getMemoHomeActivityClass();
    }

    public Class getMemoRemindActivityClass() {
        return mWrapper.getMemoRemindActivityClass();
    }

    public Class getMemoDetailsActivityClass() {
        return mWrapper.getMemoDetailsActivityClass();
    }

    public Class getDeleteMemoListActivityClass() {
        return mWrapper.getDeleteMemoListActivityClass();
    }

    public Class getFinishedMemoListActivityClass() {
        return mWrapper.getFinishedMemoListActivityClass();
    }

    public Class getSearchMemoActivityClass() {
        return mWrapper.getSearchMemoActivityClass();
    }

    public Class getDateMemoListActivityClass() {
        return mWrapper.getDateMemoListActivityClass();
    }

    public Class getMemoSettingsActivityClass() {
        return mWrapper.getMemoSettingsActivityClass();
    }

    public Class getMemoShowSettingsActivityClass() {
        return mWrapper.getMemoShowSettingsActivityClass();
    }

    public Class getMemoRemindSettingsActivityClass() {
        return mWrapper.getMemoRemindSettingsActivityClass();
    }

    public Class getMemoContentActivityClass() {
        return mWrapper.getMemoContentActivityClass();
    }

    public Class getMemoCalendarActivityClass() {
        return mWrapper.getMemoCalendarActivityClass();
    }

    /**
     * Job and attendance screens; each lookup forwards to mWrapper unchanged.
     */
    public Class getAAJobListActivityClass() {
        return mWrapper.getAAJobListActivityClass();
    }

    public Class getJobEditActivityClass() {
        return mWrapper.getJobEditActivityClass();
    }

    public Class getAttendanceHomeActivityClass() {
        return mWrapper.getAttendanceHomeActivityClass();
    }

    public Class getDakaRecordListActivityClass() {
        return mWrapper.getDakaRecordListActivityClass();
    }

    public Class getKaoQinListActivityClass() {
        return mWrapper.getKaoQinListActivityClass();
    }

    public Class getVocationListActivityClass() {
        return mWrapper.getVocationListActivityClass();
    }

    public Class getVocationEditActivityClass() {
        return mWrapper.getVocationEditActivityClass();
    }

    public Class getHomeKaoQinActivityClass() {
        return mWrapper.getHomeKaoQinActivityClass();
    }

    public Class getHomeStatActivityClass() {
        return mWrapper.getHomeStatActivityClass();
    }

    public Class getHomeOthersActivityClass() {
        return mWrapper.getHomeOthersActivityClass();
    }

    public Class getKaoQinEditActivityClass() {
        return mWrapper.getKaoQinEditActivityClass();
    }

    public Class getExportRecordActivityClass() {
        return mWrapper.getExportRecordActivityClass();
    }

    public Class getExportBorrowActivityClass() {
        return mWrapper.getExportBorrowActivityClass();
    }

    public Class getSelectWorkTimeActivityClass() {
        return mWrapper.getSelectWorkTimeActivityClass();
    }

    public Class getRecordListActivityClass() {
        return mWrapper.getRecordListActivityClass();
    }

    public Class getRecordRemindActivityClass() {
        return mWrapper.getRecordRemindActivityClass();
    }

    public Class getMonthSalaryStatActivityClass() {
        return mWrapper.getMonthSalaryStatActivityClass();
    }

    public Class getDayHourMonthSalaryStatActivityClass() {
        return mWrapper.getDayHourMonthSalaryStatActivityClass();
    }

    public Class getKaoQinStatActivityClass() {
        return mWrapper.getKaoQinStatActivityClass();
    }

    public Class getMonthWorkHoursStatActivityClass() {
        return mWrapper.getMonthWorkHoursStatActivityClass();
    }

    public Class getWorktimeRemindEditActivityClass() {
        return mWrapper.getWorktimeRemindEditActivityClass();
    }

    public Class getWorktimeEditActivityClass() {
        return mWrapper.getWorktimeEditActivityClass();
    }

    public Class getBreaktimeEditActivityClass() {
        return mWrapper.getBreaktimeEditActivityClass();
    }

    public Class getKaoQinStatResultActivityClass() {
        return mWrapper.getKaoQinStatResultActivityClass();
    }

    public Class getBuTieEditActivityClass() {
        return mWrapper.getBuTieEditActivityClass();
    }

    public Class getBorrowEditActivityClass() {
        return mWrapper.getBorrowEditActivityClass();
    }

    public Class getBorrowListActivityClass() {
        return mWrapper.getBorrowListActivityClass();
    }

    public Class getKouChuEditActivityClass() {
        return mWrapper.getKouChuEditActivityClass();
    }

    public Class getMonthSalaryStatResultActivityClass() {
        return mWrapper.getMonthSalaryStatResultActivityClass();
    }

    public Class getMonthWorkHoursStatResultActivityClass() {
        return mWrapper.getMonthWorkHoursStatResultActivityClass();
    }

    public Class getKaoQinTypeListActivityClass() {
        return mWrapper.getKaoQinTypeListActivityClass();
    }

    public Class getTeamDataEditActivityClass() {
        return mWrapper.getTeamDataEditActivityClass();
    }

    /**
     * Battle, lottery and count screens, forwarded to mWrapper.
     */
    public Class getBattleRecordListActivityClass() {
        return mWrapper.getBattleRecordListActivityClass();
    }

    public Class getBattleRecordEditActivityClass() {
        return mWrapper.getBattleRecordEditActivityClass();
    }

    public Class getBattleTeamsDataActivityClass() {
        return mWrapper.getBattleTeamsDataActivityClass();
    }

    public Class getLotteryRecordEditActivityClass() {
        return mWrapper.getLotteryRecordEditActivityClass();
    }

    public Class getLotteryRecordListActivityClass() {
        return mWrapper.getLotteryRecordListActivityClass();
    }

    public Class getSpecItemListActivityClass() {
        return mWrapper.getSpecItemListActivityClass();
    }

    public Class getSelectTeamActivityClass() {
        return mWrapper.getSelectTeamActivityClass();
    }

    public Class getCountGroupEditActivityClass() {
        return mWrapper.getCountGroupEditActivityClass();
    }

    public Class getCountGroupListActivityClass() {
        return mWrapper.getCountGroupListActivityClass();
    }

    public Class getCountItemEditActivityClass() {
        return mWrapper.getCountItemEditActivityClass();
    }

    public Class getCountItemListActivityClass() {
        return mWrapper.getCountItemListActivityClass();
    }

    public Class getCountHomeActivityClass() {
        return mWrapper.getCountHomeActivityClass();
    }

    public Class getCountTargetEditActivityClass() {
        return mWrapper.getCountTargetEditActivityClass();
    }

    public Class getArticleHomeActivityClass() {
        return mWrapper.getArticleHomeActivityClass();
    }

    public Class getArticleEditActivityClass() {
        return mWrapper.getArticleEditActivityClass();
    }

    public Class getArticleDetailsActivityClass() {
        return mWrapper.getArticleDetailsActivityClass();
    }

    public Class getArticleVisitListActivityClass() {
        return mWrapper.getArticleVisitListActivityClass();
    }

    public Class getPlayCenterHomeActivityClass() {
        return mWrapper.getPlayCenterHomeActivityClass();
    }

    public Class getPlayGroupEditActivityClass() {
        return mWrapper.getPlayGroupEditActivityClass();
    }

    public Class getPlayGroupItemListActivityClass() {
        return mWrapper.getPlayGroupItemListActivityClass();
    }

    public Class getPlayGroupItemSourceActivityClass() {
        return mWrapper.getPlayGroupItemSourceActivityClass();
    }

    public Class getPlayGroupItemSelectActivityClass() {
        return mWrapper.getPlayGroupItemSelectActivityClass();
    }

    public Class getPlayCenterVideoPlayActivityClass() {
        return mWrapper.getPlayCenterVideoPlayActivityClass();
    }

    /**
     * Returns null here instead of asking mWrapper.
     */
    public Class getBookReaderActivityClass() {
        return null;
    }

    /**
     * Task screens, forwarded to mWrapper.
     */
    public Class getTaskEditActivityClass() {
        return mWrapper.getTaskEditActivityClass();
    }

    public Class getTaskHomeActivityClass() {
        return mWrapper.getTaskHomeActivityClass();
    }

    public Class getTaskRemindActivityClass() {
        return mWrapper.getTaskRemindActivityClass();
    }

    public Class getTaskSearchActivityClass() {
        return mWrapper.getTaskSearchActivityClass();
    }

    public Class getFinishedTaskListActivityClass() {
        return mWrapper.getFinishedTaskListActivityClass();
    }

    public Class getChildTaskListActivityClass() {
        return mWrapper.getChildTaskListActivityClass();
    }

    public Class getExpiredNotFinishedTaskListActivityClass() {
        return mWrapper.getExpiredNotFinishedTaskListActivityClass();
    }

    public Class getTaskRemindSettingsActivityClass() {
        return mWrapper.getTaskRemindSettingsActivityClass();
    }

    public Class getTaskDetailsActivityClass() {
        return mWrapper.getTaskDetailsActivityClass();
    }

    public Class getTaskListActivityClass() {
        return mWrapper.getTaskListActivityClass();
    }

    public Class getAllTaskListActivityClass() {
        return mWrapper.getAllTaskListActivityClass();
    }

    public Class getTaskCalendarActivityClass() {
        return mWrapper.getTaskCalendarActivityClass();
    }

    public Class getTaskModuleShowSettingsActivityClass() {
        return mWrapper.getTaskModuleShowSettingsActivityClass();
    }

    public Class getSameTitleTaskListActivityClass() {
        return mWrapper.getSameTitleTaskListActivityClass();
    }

    public Class getSearchTriggerActivityClass() {
        return mWrapper.getSearchTriggerActivityClass();
    }

    public Class getSchemaEditActivityClass() {
        return mWrapper.getSchemaEditActivityClass();
    }

    public Class getStopWaitingReceiverClass() {
        return mWrapper.getStopWaitingReceiverClass();
    }

    public Class getLatestJobListActivityClass() {
        return mWrapper.getLatestJobListActivityClass();
    }

    /**
     * Trigger and job-type screens, forwarded to mWrapper.
     */
    public Class getTriggerHomeActivityClass() {
        return mWrapper.getTriggerHomeActivityClass();
    }

    public Class getTriggerListActivityClass() {
        return mWrapper.getTriggerListActivityClass();
    }

    public Class getTriggerEditActivityClass() {
        return mWrapper.getTriggerEditActivityClass();
    }

    public Class getJobTypeListActivityClass() {
        return mWrapper.getJobTypeListActivityClass();
    }

    public Class getJobListActivityClass() {
        return mWrapper.getJobListActivityClass();
    }

    public Class getRingtoneEditActivityClass() {
        return mWrapper.getRingtoneEditActivityClass();
    }

    public Class getNotificationEditActivityClass() {
        return mWrapper.getNotificationEditActivityClass();
    }

    public Class getVibrateEditActivityClass() {
        return mWrapper.getVibrateEditActivityClass();
    }

    public Class getRecorderEditActivityClass() {
        return mWrapper.getRecorderEditActivityClass();
    }

    public Class getWifiEditActivityClass() {
        return mWrapper.getWifiEditActivityClass();
    }

    public Class getDataNetworkEditActivityClass() {
        return mWrapper.getDataNetworkEditActivityClass();
    }

    public Class getAirplaneEditActivityClass() {
        return mWrapper.getAirplaneEditActivityClass();
    }

    public Class getAlertDialogEditActivityClass() {
        return mWrapper.getAlertDialogEditActivityClass();
    }

    public Class getSceneModeEditActivityClass() {
        return mWrapper.getSceneModeEditActivityClass();
    }

    public Class getMessageEditActivityClass() {
        return mWrapper.getMessageEditActivityClass();
    }

    public Class getBrightnessEditActivityClass() {
        return mWrapper.getBrightnessEditActivityClass();
    }

    public Class getBluetoothEditActivityClass() {
        return mWrapper.getBluetoothEditActivityClass();
    }

    public Class getGPSEditActivityClass() {
        return mWrapper.getGPSEditActivityClass();
    }

    public Class getPlaySoundRecordEditActivityClass() {
        return mWrapper.getPlaySoundRecordEditActivityClass();
    }

    public Class getApplicationEditActivityClass() {
        return mWrapper.getApplicationEditActivityClass();
    }

    public Class getWallpaperEditActivityClass() {
        return mWrapper.getWallpaperEditActivityClass();
    }

    public Class getStopMusicEditActivityClass() {
        return mWrapper.getStopMusicEditActivityClass();
    }

    public Class getFlashLightEditActivityClass() {
        return mWrapper.getFlashLightEditActivityClass();
    }

    public Class getScreenOffEditActivityClass() {
        return mWrapper.getScreenOffEditActivityClass();
    }

    /**
     * Subject, exam and schedule screens, forwarded to mWrapper.
     */
    public Class getSubjectEditActivityClass() {
        return mWrapper.getSubjectEditActivityClass();
    }

    public Class getSubjectListActivityClass() {
        return mWrapper.getSubjectListActivityClass();
    }

    public Class getExamEditActivityClass() {
        return mWrapper.getExamEditActivityClass();
    }

    public Class getExamListActivityClass() {
        return mWrapper.getExamListActivityClass();
    }

    public Class getExamSubjectListActivityClass() {
        return mWrapper.getExamSubjectListActivityClass();
    }

    public Class getScheduleDetailsActivityClass() {
        return mWrapper.getScheduleDetailsActivityClass();
    }

    public Class getDayScheduleEditActivityClass() {
        return mWrapper.getDayScheduleEditActivityClass();
    }

    public Class getExportScheduleActivityClass() {
        return mWrapper.getExportScheduleActivityClass();
    }

    public Class getHideHoursSettingActivityClass() {
        return mWrapper.getHideHoursSettingActivityClass();
    }

    public Class getDayScheduleHomeActivityClass() {
        return mWrapper.getDayScheduleHomeActivityClass();
    }

    public Class getWeekViewActivityClass() {
        return mWrapper.getWeekViewActivityClass();
    }

    public Class getListViewActivityClass() {
        return mWrapper.getListViewActivityClass();
    }

    public Class getStateViewActivityClass() {
        return mWrapper.getStateViewActivityClass();
    }

    public Class getTagViewActivityClass() {
        return mWrapper.getTagViewActivityClass();
    }

    public Class getDayViewActivityClass() {
        return mWrapper.getDayViewActivityClass();
    }

    public Class getScheduleCalendarActivityClass() {
        return mWrapper.getScheduleCalendarActivityClass();
    }

    public Class getScheduleMoreActivityClass() {
        return mWrapper.getScheduleMoreActivityClass();
    }

    public Class getSearchViewActivityClass() {
        return mWrapper.getSearchViewActivityClass();
    }

    public Class getWidgetActionDispatchActivityClass() {
        return mWrapper.getWidgetActionDispatchActivityClass();
    }

    public Class getCountBarChartActivityClass() {
        return mWrapper.getCountBarChartActivityClass();
    }

    public Class getFinishPieChartActivityClass() {
        return mWrapper.getFinishPieChartActivityClass();
    }

    public Class getDeletedViewActivityClass() {
        return mWrapper.getDeletedViewActivityClass();
    }

    /**
     * Hobit, event and form screens, forwarded to mWrapper.
     */
    public Class getHobitListActivityClass() {
        return mWrapper.getHobitListActivityClass();
    }

    public Class getHobitEditActivityClass() {
        return mWrapper.getHobitEditActivityClass();
    }

    public Class getHobitHomeActivityClass() {
        return mWrapper.getHobitHomeActivityClass();
    }

    public Class getHobitTargetEditActivityClass() {
        return mWrapper.getHobitTargetEditActivityClass();
    }

    public Class getHobitRemindTimeEditActivityClass() {
        return mWrapper.getHobitRemindTimeEditActivityClass();
    }

    public Class getHobitHistoryEditActivityClass() {
        return mWrapper.getHobitHistoryEditActivityClass();
    }

    public Class getHobitHistoryListActivityClass() {
        return mWrapper.getHobitHistoryListActivityClass();
    }

    public Class getEventHisEditActivityClass() {
        return mWrapper.getEventHisEditActivityClass();
    }

    public Class getEventHisListActivityClass() {
        return mWrapper.getEventHisListActivityClass();
    }

    public Class getEventHomeActivityClass() {
        return mWrapper.getEventHomeActivityClass();
    }

    public Class getSmartFormsHomeActivityClass() {
        return mWrapper.getSmartFormsHomeActivityClass();
    }

    public Class getFormsColEditActivityClass() {
        return mWrapper.getFormsColEditActivityClass();
    }

    public Class getFormsColListActivityClass() {
        return mWrapper.getFormsColListActivityClass();
    }

    public Class getFormsInputListActivityClass() {
        return mWrapper.getFormsInputListActivityClass();
    }

    public Class getFormsInputEditActivityClass() {
        return mWrapper.getFormsInputEditActivityClass();
    }

    public Class getFormsEditActivityClass() {
        return mWrapper.getFormsEditActivityClass();
    }

    public Class getFormsDataListActivityClass() {
        return mWrapper.getFormsDataListActivityClass();
    }

    public Class getFormsDataEditActivityClass() {
        return mWrapper.getFormsDataEditActivityClass();
    }

    public Class getFormsRowListActivityClass() {
        return mWrapper.getFormsRowListActivityClass();
    }

    public Class getScoreListActivityClass() {
        return mWrapper.getScoreListActivityClass();
    }

    public Class getScoreDayListActivityClass() {
        return mWrapper.getScoreDayListActivityClass();
    }

    public Class getScoreHomeActivityClass() {
        return mWrapper.getScoreHomeActivityClass();
    }

    public Class getScoreEditActivityClass() {
        return mWrapper.getScoreEditActivityClass();
    }


    public Class getScoreMonthChartActivityClass() {
        return mWrapper.getScoreMonthChartActivityClass();
    }

    public Class getCommonItemListActivityClass() {
        return mWrapper.getCommonItemListActivityClass();
    }

    /**
     * Password-note, idea and project screens, forwarded to mWrapper.
     */
    public Class getPasswordDataEditActivityClass() {
        return mWrapper.getPasswordDataEditActivityClass();
    }

    public Class getPasswordTemplateListActivityClass() {
        return mWrapper.getPasswordTemplateListActivityClass();
    }

    public Class getPasswordTemplateItemListActivityClass() {
        return mWrapper.getPasswordTemplateItemListActivityClass();
    }

    public Class getPasswordTemplateItemEditActivityClass() {
        return mWrapper.getPasswordTemplateItemEditActivityClass();
    }

    public Class getPasswordNoteHomeActivityClass() {
        return mWrapper.getPasswordNoteHomeActivityClass();
    }

    public Class getIdeaNoteEditActivityClass() {
        return mWrapper.getIdeaNoteEditActivityClass();
    }

    public Class getIdeaNoteHomeActivityClass() {
        return mWrapper.getIdeaNoteHomeActivityClass();
    }

    public Class getNodeListActivityClass() {
        return mWrapper.getNodeListActivityClass();
    }

    public Class getProjectManagementHomeActivityClass() {
        return mWrapper.getProjectManagementHomeActivityClass();
    }

    public Class getVersionCheckListActivityClass() {
        return mWrapper.getVersionCheckListActivityClass();
    }

    public Class getNodeEditActivityClass() {
        return mWrapper.getNodeEditActivityClass();
    }

    public Class getCheckListActivityClass() {
        return mWrapper.getCheckListActivityClass();
    }

    public Class getCheckEditActivityClass() {
        return mWrapper.getCheckEditActivityClass();
    }

    public Class getFlowEditActivityClass() {
        return mWrapper.getFlowEditActivityClass();
    }

    public Class getProductEditActivityClass() {
        return mWrapper.getProductEditActivityClass();
    }

    public Class getVersionEditActivityClass() {
        return mWrapper.getVersionEditActivityClass();
    }

    public Class getFlowListActivityClass() {
        return mWrapper.getFlowListActivityClass();
    }

    public Class getFunctionEditActivityClass() {
        return mWrapper.getFunctionEditActivityClass();
    }

    public Class getPlatformEditActivityClass() {
        return mWrapper.getPlatformEditActivityClass();
    }

    public Class getVersionListActivityClass() {
        return mWrapper.getVersionListActivityClass();
    }

    public Class getFunctionListActivityClass() {
        return mWrapper.getFunctionListActivityClass();
    }

    public Class getPlatformListActivityClass() {
        return mWrapper.getPlatformListActivityClass();
    }

    public Class getVersionFunctionListActivityClass() {
        return mWrapper.getVersionFunctionListActivityClass();
    }

    /**
     * A fixed table name that subclasses can override.
     */
    public String getFileCategoryTableName() {
        return "t_category";
    }

    /**
     * Private file and calculator screens, forwarded to mWrapper.
     */
    public Class getPrivateBrowserHomeActivityClass() {
        return mWrapper.getPrivateBrowserHomeActivityClass();
    }

    public Class getPrivateFileGridActivityClass() {
        return mWrapper.getPrivateFileGridActivityClass();
    }

    public Class getPrivateFileHomeActivityClass() {
        return mWrapper.getPrivateFileHomeActivityClass();
    }

    public Class getFakeGroupListActivityClass() {
        return mWrapper.getFakeGroupListActivityClass();
    }

    public Class getPrivateFileHomeTabActivityClass() {
        return mWrapper.getPrivateFileHomeTabActivityClass();
    }

    public Class getPhoneFileBrowserActivityClass() {
        return mWrapper.getPhoneFileBrowserActivityClass();
    }

    public Class getFindLostFilesActivityClass() {
        return mWrapper.getFindLostFilesActivityClass();
    }

    public Class getCalculatorActivityClass() {
        return mWrapper.getCalculatorActivityClass();
    }

    public Class getCalculatorTipsActivityClass() {
        return mWrapper.getCalculatorTipsActivityClass();
    }

    /**
     * Feature switches from here on default to off or to fixed values; subclasses override the
     * ones they use.
     */
    public boolean enableShareApp() {
        return false;
    }

    public boolean importDB() {
        return false;
    }

    public boolean enableAttachFile() {
        return false;
    }

    /**
     * Action bar images also come from mWrapper.
     */
    public int getListActionBarImgRes() {
        return mWrapper.getListActionBarImgRes();
    }

    public int getBackActionBarImgRes() {
        return mWrapper.getBackActionBarImgRes();
    }

    /**
     * Returns FileUtil.getName of the given path.
     */
    public String translateFileName(String fileName) {
        return FileUtil.getName(fileName);
    }

    /**
     * The module tag feeds the license page queries, the persist notification actions and the
     * offers config keys, in lower case where it forms a key.
     */
    public abstract String getModuleTag();

    public boolean disableLunar() {
        return true;
    }

    public boolean isFullScreenMode() {
        return true;
    }

    public String getCsjAppKey() {
        return null;
    }

    public String getCsjBannerKey() {
        return null;
    }

    public String getGdtAppKey() {
        return null;
    }

    public String getGdtBannerKey() {
        return null;
    }

    public String getGdtFullScreenKey() {
        return null;
    }

    public String getGdtRewardVideoKey() {
        return null;
    }

    public String getAdmobAdUnit() {
        return null;
    }

    public String getAdmobBannerAdUnit() {
        return null;
    }

    public String getAdmobFullScreenAdUnit() {
        return null;
    }

    /**
     * Stats switch read by logEvent, onPause and onResume.
     */
    public abstract boolean enableUMeng();

    public int getQuitType() {
        return 2;
    }

    public AppIntro getAppIntro() {
        return null;
    }

    public boolean enableStrictMode() {
        return false;
    }

    public String getIcpNo() {
        return null;
    }

    public boolean canFlip() {
        return true;
    }

    public boolean forChinaMobile() {
        return false;
    }

    /**
     * The default -1 means onResume cancels no notification.
     */
    public int getNotifyId() {
        return -1;
    }

    public int getPersistNotifyId() {
        return -1;
    }

    /**
     * The default id mapping answers -1 in both directions.
     */
    public long getRealId(String tableName, String syncId, int type, long id) {
        return -1L;
    }

    public long getSyncId(String tableName, String realId, int type, long id) {
        return -1L;
    }

    public int getToAlarmCount() {
        return 0;
    }

    /**
     * A null updater turns updateWidget into a no-op.
     */
    public BaseWidgetUpdater getWidgetUpdater() {
        return null;
    }

    public boolean isEnableBookmark() {
        return false;
    }

    /**
     * Personal mode skips onMainActivityLoaded's work and checkExecute's timing.
     */
    public boolean isPersonalMode() {
        return false;
    }

    public boolean isToPortal(long id) {
        return false;
    }

    public boolean noSlidingMenu() {
        return false;
    }

    public boolean showRemindItem(long id) {
        return false;
    }

    public boolean syncAfterLogin() {
        return true;
    }

    /**
     * The help texts format the app name into their string resources.
     */
    public String getAlarmHelpTitle(Context context) {
        return context.getString(R.string.stable_run_title, context.getString(R.string.app_name));
    }

    public String getAlarmHelpContent(Context context) {
        return context.getString(R.string.stable_run_content, context.getString(R.string.app_name));
    }

    public String getAlarmHelpHowto(Context context) {
        return context.getString(R.string.stable_run_howto, context.getString(R.string.app_name));
    }

    /**
     * Builds four help groups from string and image resources, with each item title formatted with
     * the app name. The last number of each item is passed as its image height.
     */
    public AlarmHelpListActivityWrapper.AlarmHelpInfo getAlarmHelpInfo(Context context) {
        AlarmHelpListActivityWrapper.AlarmHelpInfo info = new AlarmHelpListActivityWrapper.AlarmHelpInfo();
        info.title = getAlarmHelpTitle(context);
        info.content = getAlarmHelpContent(context);
        info.howTo = getAlarmHelpHowto(context);
        info.groups = new ArrayList<>();

        AlarmHelpListActivityWrapper.AlarmHelpGroup group360 = new AlarmHelpListActivityWrapper.AlarmHelpGroup();
        group360.name = context.getString(R.string.stable_run_360_entry);
        group360.title = context.getString(R.string.stable_run_360_title);
        group360.items = new ArrayList<>();
        group360.items.add(createAlarmHelpItem(context.getString(R.string.stable_run_360_1_title,
                context.getString(R.string.app_name)), context.getString(R.string.stable_run_360_1_desc),
                R.drawable.stable_run_360_1, null, 227));
        group360.items.add(createAlarmHelpItem(context.getString(R.string.stable_run_360_2_title,
                context.getString(R.string.app_name)), context.getString(R.string.stable_run_360_2_desc),
                R.drawable.stable_run_360_2, null, 212));
        info.groups.add(group360);

        AlarmHelpListActivityWrapper.AlarmHelpGroup groupTencent = new AlarmHelpListActivityWrapper.AlarmHelpGroup();
        groupTencent.name = context.getString(R.string.stable_run_tencent_entry);
        groupTencent.title = context.getString(R.string.stable_run_tencent_title);
        groupTencent.items = new ArrayList<>();
        groupTencent.items.add(createAlarmHelpItem(context.getString(R.string.stable_run_tencent_1_title,
                context.getString(R.string.app_name)), context.getString(R.string.stable_run_tencent_1_desc),
                R.drawable.stable_run_tencent, null, 147));
        info.groups.add(groupTencent);

        AlarmHelpListActivityWrapper.AlarmHelpGroup groupLbe = new AlarmHelpListActivityWrapper.AlarmHelpGroup();
        groupLbe.name = context.getString(R.string.stable_run_lbe_entry);
        groupLbe.title = context.getString(R.string.stable_run_lbe_title);
        groupLbe.items = new ArrayList<>();
        groupLbe.items.add(createAlarmHelpItem(context.getString(R.string.stable_run_lbe_1_title,
                context.getString(R.string.app_name)), context.getString(R.string.stable_run_lbe_1_desc),
                R.drawable.stable_run_lbe_1, null, 255));
        groupLbe.items.add(createAlarmHelpItem(context.getString(R.string.stable_run_lbe_2_title,
                context.getString(R.string.app_name)), context.getString(R.string.stable_run_lbe_2_desc),
                R.drawable.stable_run_lbe_2, null, 176));
        info.groups.add(groupLbe);

        AlarmHelpListActivityWrapper.AlarmHelpGroup groupBaidu = new AlarmHelpListActivityWrapper.AlarmHelpGroup();
        groupBaidu.name = context.getString(R.string.stable_run_baidu_entry);
        groupBaidu.title = context.getString(R.string.stable_run_baidu_title);
        groupBaidu.items = new ArrayList<>();
        groupBaidu.items.add(createAlarmHelpItem(context.getString(R.string.stable_run_baidu_1_title,
                context.getString(R.string.app_name)), context.getString(R.string.stable_run_baidu_1_desc),
                R.drawable.stable_run_baidu_1, null, 219));
        groupBaidu.items.add(createAlarmHelpItem(context.getString(R.string.stable_run_baidu_2_title,
                context.getString(R.string.app_name)), context.getString(R.string.stable_run_baidu_2_desc),
                R.drawable.stable_run_baidu_2, null, 179));
        info.groups.add(groupBaidu);
        return info;
    }

    /**
     * Assembles one item; note is null for all the items built in this class.
     */
    private AlarmHelpListActivityWrapper.AlarmHelpItem createAlarmHelpItem(String title, String subtitle, int image,
                                                                          String note, int imgHeight) {
        AlarmHelpListActivityWrapper.AlarmHelpItem item = new AlarmHelpListActivityWrapper.AlarmHelpItem();
        item.image = image;
        item.title = title;
        item.subtitle = subtitle;
        item.note = note;
        item.imgHeight = imgHeight;
        return item;
    }

    /**
     * Feed screens are mWrapper lookups with Class<?> return types.
     */
    public Class<?> getFeedItemViewerClass() {
        return mWrapper.getFeedItemViewerClass();
    }

    public Class<?> getFavoriteFeedListClass() {
        return mWrapper.getFavoriteFeedListClass();
    }

    public Class<?> getLaterReadFeedListClass() {
        return mWrapper.getLaterReadFeedListClass();
    }

    public Class<?> getFocusListClass() {
        return mWrapper.getFocusListClass();
    }

    public Class<?> getSearchFeedListClass() {
        return mWrapper.getSearchFeedListClass();
    }

    public Class<?> getFocusKeyListClass() {
        return mWrapper.getFocusKeyListClass();
    }

    public Class<?> getRecentViewFeedListClass() {
        return mWrapper.getRecentViewFeedListClass();
    }

    public Class<?> getFeedDetailsClass() {
        return mWrapper.getFeedDetailsClass();
    }

    public Class getCategoryFeedListClass() {
        return mWrapper.getCategoryFeedListClass();
    }

    public Class getNoCategoryAndSubscribeActivityClass() {
        return mWrapper.getNoCategoryAndSubscribeActivityClass();
    }

    public Class<?> getFeedMgntActivityClass() {
        return mWrapper.getFeedMgntActivityClass();
    }

    public Class<?> getInitActivityClass() {
        return mWrapper.getInitActivityClass();
    }

    public Class<?> getFeedAddressListClass() {
        return mWrapper.getFeedAddressListClass();
    }

    public Class<?> getLastestFeedListClass() {
        return mWrapper.getLastestFeedListClass();
    }

    public Class<?> getFeedListClass() {
        return mWrapper.getFeedListClass();
    }

    public Class<?> getHelpActivityClass() {
        return mWrapper.getHelpActivityClass();
    }

    public Class<?> getRSSHomeActivityClass() {
        return mWrapper.getRSSHomeActivityClass();
    }

    /**
     * Tomato, portal, target and plan screens, forwarded to mWrapper.
     */
    public Class getTomatoTaskEditActivityClass() {
        return mWrapper.getTomatoTaskEditActivityClass();
    }

    public Class getTomatoTaskHistoryEditActivityClass() {
        return mWrapper.getTomatoTaskHistoryEditActivityClass();
    }

    public Class getTomatoTaskListActivityClass() {
        return mWrapper.getTomatoTaskListActivityClass();
    }

    public Class getTomatoHistoryListActivityClass() {
        return mWrapper.getTomatoHistoryListActivityClass();
    }

    public Class getTomatoSettingActivityClass() {
        return mWrapper.getTomatoSettingActivityClass();
    }

    public Class getPortalItemsListActivityClass() {
        return mWrapper.getPortalItemsListActivityClass();
    }

    public Class getPortalDayItemsListActivityClass() {
        return mWrapper.getPortalDayItemsListActivityClass();
    }

    public void updateToPortal(long id, boolean toPortal) {
    }

    public Class getTargetEditActivityClass() {
        return mWrapper.getTargetEditActivityClass();
    }

    public Class getPlanEditActivityClass() {
        return mWrapper.getPlanEditActivityClass();
    }

    public Class getTargetListActivityClass() {
        return mWrapper.getTargetListActivityClass();
    }

    public Class getPlanListActivityClass() {
        return mWrapper.getPlanListActivityClass();
    }

    public void addScore(int type, String name, int score, long dataId) {
    }

    public Class getAttachAppToProductActivityClass() {
        return mWrapper.getAttachAppToProductActivityClass();
    }

    public Class getPortalSchemaListActivityClass() {
        return mWrapper.getPortalSchemaListActivityClass();
    }

    public Class getPortalSchemaEditActivityClass() {
        return mWrapper.getPortalSchemaEditActivityClass();
    }

    /**
     * A stored pattern password selects the pattern confirmation screen; otherwise the login
     * screen is used.
     */
    public Class getLoginActivityClassByPassword() {
        if (!TextUtils.isEmpty(Config.me().getPatternPassword())) {
            return getConfirmPatternActivityClass();
        }
        return getLoginActivityClass();
    }

    public static class Contact {
        public String name;
        public String phone;
    }

    /**
     * Returns null if either input is null. Entries are split on ";" and paired by index, looping
     * over the phone entries, so "A;B" with "1;2" gives A-1 and B-2. split drops trailing empty
     * strings, so "1;2;" also gives two entries.
     */
    public List<Contact> parseContacts(String names, String phones) {
        if (names == null || phones == null) {
            return null;
        }
        List<Contact> contacts = new ArrayList<ActivityHelper.Contact>();
        String nameArray[] = names.split(";");
        String phoneArray[] = phones.split(";");
        for (int i = 0; i < phoneArray.length; i++) {
            ActivityHelper.Contact contact = new ActivityHelper.Contact();
            contact.name = nameArray[i];
            contact.phone = phoneArray[i];
            contacts.add(contact);
        }
        return contacts;
    }

    /**
     * From API 31 the AlarmManager reports whether exact alarms are allowed; earlier versions
     * allow them.
     */
    public boolean canSetAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 31) {
            return am.canScheduleExactAlarms();
        }
        return true;
    }

    /**
     * Sets an exact alarm that fires even while idle when exact alarms are allowed, and an inexact
     * idle one otherwise. If scheduling throws, a window of length 0 at the same time is tried. A
     * missing AlarmManager skips scheduling.
     */
    public void setAlarm(Context context, long timestamp, PendingIntent pi) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        try {
            if (canSetAlarm(context)) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timestamp, pi);
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timestamp, pi);
            }
        } catch (Exception e) {
            e.printStackTrace();
            am.setWindow(AlarmManager.RTC_WAKEUP, timestamp, 0, pi);
        }
    }

    /**
     * Cancels any alarm whose PendingIntent matches pi.
     */
    public void cancelAlarm(Context context, PendingIntent pi) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * Acts only for the main helper: the bridges hear of app creation in this order, then
     * onAppLoaded is scheduled 3 seconds later.
     */
    public void onAppCreate(Context context) {
        if (!isMainHelper()) {
            return;
        }
        if (mAdsBridge != null) {
            mAdsBridge.onAppCreate(context);
            Utils.timingLog("InitTime", "Ads handle app create");
        }
        if (mPushBridge != null) {
            mPushBridge.onApplicationCreate(context);
        }
        if (mStaticBridge != null) {
            mStaticBridge.onAppCreate(context);
            Utils.timingLog("InitTime", "Static handle app create");
        }
        if (mLocationBridge != null) {
            mLocationBridge.onAppCreate(context);
        }
        mHandler.sendEmptyMessageDelayed(MSG_APPP_LOADED, 3000);
    }

    public void initStatic(Activity activity) {

    }

    /**
     * Runs its setup once per helper. It initialises ads, tells the static and ads bridges, and
     * for an activity schedules the main-loaded message 3 seconds later unless it is a splash,
     * then calls tryKeepAlive.
     */
    public void onAgreeLicense(Context context) {
        if (!isMainHelper()) {
            return;
        }
        Utils.debug(this, "onAgreeLicense " + mIsLicenseAgreeHandled);
        if (!mIsLicenseAgreeHandled) {
            mIsLicenseAgreeHandled = true;
            initAds(context);
            if (mStaticBridge != null) {
                mStaticBridge.onAgreeLicense(context);
            }
            if (mAdsBridge != null) {
                mAdsBridge.onAgreeLicense(context);
            }
            if (context instanceof Activity) {
                if (!(context instanceof SplashAware)) {
                    mHandler.sendEmptyMessageDelayed(MSG_MAIN_ACTIVITY_LOADED, 3000);
                }
                tryKeepAlive(context);
            }
        }
    }

    public boolean enableMzTrialMode() {
        return false;
    }

    /**
     * keepMeAlive is called only when needAlive returns a PendingIntent.
     */
    public void tryKeepAlive(Context context) {
        if (needAlive(context) != null) {
            keepMeAlive(context);
        }
    }

    public final void keepMeAlive(Context context) {
    }

    /**
     * The widget is refreshed only when the app has recorded a widget.
     */
    protected void onAlive() {
        if (Config.me().getLocalBoolean("setting_has_widget", false)) {
            updateWidget();
        }
    }

    public boolean enableAutoUpdate() {
        return false;
    }

    public boolean enableAppX() {
        return false;
    }

    /**
     * The payload is a JSON object with an integer "action". Action 1 copies every other key into
     * Config. Action 2 stores update_ver, update_desc and update_url and raises the alert flag
     * that checkForUpdate reads. Any error, such as a missing action, is caught and logged. For
     * example, {"action":2,"update_ver":7,...} makes the next automatic check compare against 7.
     */
    public void onGetPushMessage(String content) {
        Utils.debug(this, "Push Message " + content);
        try {
            Map map = JSONHelper.parseObject(content, Map.class);
            int action = (Integer) map.get("action");
            switch (action) {
                case 1:
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        if (key.equalsIgnoreCase("action")) {
                            continue;
                        }
                        Config.me().putObject(key, map.get(key));
                    }
                    break;
                case 2:
                    Config.me().putLocalInt("update_ver", (Integer) map.get("update_ver"));
                    Config.me().putLocalString("update_desc", (String) map.get("update_desc"));
                    Config.me().putLocalString("update_url", (String) map.get("update_url"));
                    Config.me().putLocalBoolean("setting_alert_update", true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.error(this, "Failed to handle push message " + e.getLocalizedMessage());
        }
    }

    public JobDataAPI getJobDataAPI() {
        return null;
    }

    public int getDefaultAwardOffers() {
        return 8;
    }

    /**
     * Free mode returns a NeedFreeManager at once. Otherwise the config map is read from the
     * module key when it is stored locally, and from the global key when it is not. For key
     * "export" in module "Memo", it tries "offsers_config_for_memo_export". The map can override
     * VIP mode, single-need mode and the need value.
     */
    public NeedOffersManager createNeedOffersManager(NeedOffersManager.Params params) {
        if (isFreeMode()) {
            Log.d("ADS", "Free Mode");
            return mNeedOffersManager = new NeedFreeManager(params);
        } else {
            String globalKey = "offsers_config_for_global_" + params.key;
            String currKey = "offsers_config_for_" + getModuleTag().toLowerCase() + "_" + params.key;
            String key = Config.me().containsLocalKey(currKey) ? currKey : globalKey;
            Config.ConfigMapParser parser = Config.me().getConfigParamsMap(key);
            boolean vipMode = parser.getBoolean("offsers_config_vip_mode", params.vipMode);
            boolean singleNeedMode = parser.getBoolean("offsers_config_single_need", params.singleNeedMode);
            int needOffers = params.value;
            // The override is written back into params before the manager is built, so the manager
            // sees the configured value; needOffers keeps the original only for the log.
            int realNeedOffers = params.value = parser.getInt("offsers_config_need_value", needOffers);
            // A VIP manager is chosen in VIP business mode, or when the config asks for VIP mode
            // and membership is enabled.
            if (isVipMode() || (vipMode && isMemberEnabled())) {
                mNeedOffersManager = new NeedVipManager(params);
            } else {
                mNeedOffersManager = new NeedOffersManager(params);
            }
            int defFreeCount = 0;
            int realFreeCount = 0;
            // A negative freeCount means the config decides, with a default of 10 for key "stat"
            // and 3 otherwise. Free uses are seeded only for a positive count, a non-empty key and
            // outside single-need mode.
            if (params.freeCount < 0) {
                if (params.key.equalsIgnoreCase("stat")) {
                    defFreeCount = 10;
                } else {
                    defFreeCount = 3;
                }
                realFreeCount = parser.getInt("offsers_config_free_count", defFreeCount);
            } else {
                realFreeCount = params.freeCount;
            }
            if (realFreeCount > 0 && !TextUtils.isEmpty(params.key) && !singleNeedMode) {
                Config.me().initFreeCount(params.key, realFreeCount);
            }
            Log.d("ADS", "createNeedOffersManager key:" + params.key
                    + ",vipMode:(" + params.vipMode + "," + vipMode + ")"
                    + ",singleNeedMode:(" + params.singleNeedMode + "," + singleNeedMode + ")"
                    + ",freeCount:(" + defFreeCount + "," + realFreeCount + ")"
                    + ",needValue:(" + needOffers + "," + realNeedOffers + ")");
        }
        return mNeedOffersManager;
    }

    /**
     * The manager receives one result and is then dropped.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mNeedOffersManager != null) {
            mNeedOffersManager.onActivityResult(activity, requestCode, resultCode, data);
            mNeedOffersManager = null;
        }
    }

    /**
     * The player releases itself when playback completes. Any failure, including a null player
     * from MediaPlayer.create, is caught and logged.
     */
    public void playMedia(int rawResId) {
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(mAppContext, rawResId);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("CFJ", "ActivityHelper playMedia " + e.toString());
        }
    }

    /**
     * Scans from the cursor's position for the row whose first column equals id, and closes the
     * cursor whatever the outcome. A found position is selected on the UI thread; no match changes
     * nothing.
     */
    public void selectListViewPosition(Activity activity, final ListView listView, Cursor cursor, long id) {
        int position = -1;
        int index = 0;
        while (cursor != null && cursor.moveToNext()) {
            if (id == cursor.getLong(0)) {
                position = index;
                break;
            }
            index++;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (position >= 0) {
            final int finalPosition = position;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(finalPosition);
                }
            });
        }
    }

    /**
     * Returns -1 as the default count.
     */
    public int getCategoryCount(long id) {
        return -1;
    }
}
