package org.welsalor.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.welsalor.base.dao.ConfigDao;
import org.welsalor.base.http.result.User;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.DeviceIdUtils;
import org.welsalor.base.util.JSONHelper;
import org.welsalor.base.util.Memorizer;
import org.welsalor.base.util.Utils;

/**
 * Abstract so that a subclass supplies the app-specific hooks (internalInit, readFromGlobalConfig,
 * writeToGlobalConfig, onConfigChanged) and registers itself in instanceSuper; all callers reach
 * the instance through me().
 */
public abstract class Config {
    /**
     * Assigned only by subclasses; me() throws until it is non-null, so it must be set before any
     * code calls me().
     */
    protected static Config instanceSuper = null;
    /**
     * Created lazily by addListener and null until the first listener arrives; removeListener and
     * notifyListener both treat null as having no listeners.
     */
    private ArrayList<onConfigChangedListener> listeners;
    private boolean setAppFirstTimeStartFlag = true;
    protected boolean notify = true;
    protected Context context;
    /**
     * Static, so every caller shares one SharedPreferences handle; it stays null until initConfig
     * runs, and every getLocal/putLocal method dereferences it.
     */
    protected static SharedPreferences preferences;
    /**
     * Static and consulted by every getLocal* getter before it reads; init installs
     * BaseConfigDefaultValueProvider only when this is still null, so a provider passed to
     * setDefValueProvider before init is kept.
     */
    protected static ConfigDefaultValueProvider mDefaultValueProvider;
    /**
     * Makes init run only once; later calls return at once, even with a different Context.
     */
    private boolean finishInit;
    private String channel;
    private User user;
    /**
     * Filled by getCacheDir on the first successful lookup and never reset afterwards.
     */
    private String mCacheDir;

    /**
     * Held weakly, so keeping it here does not keep the player alive; callers must check get() for
     * null.
     */
    private WeakReference<MediaPlayer> mMediaPlayer;
    private boolean finishOnResume;

    public boolean isDataModifiedAfterSync() {
        return dataModifiedAfterSync;
    }

    public void setDataModifiedAfterSync(boolean dataModifiedAfterSync) {
        this.dataModifiedAfterSync = dataModifiedAfterSync;
    }

    private boolean dataModifiedAfterSync;

    public boolean isToBackground() {
        return toBackground;
    }

    public void setToBackground(boolean toBackground) {
        this.toBackground = toBackground;
    }

    private boolean toBackground;
    private String versionName;

    /**
     * Refreshes wifiActive and networkAvailable from ConnectivityManager on every call instead of
     * using the values last stored by the receiver.
     */
    public boolean isWiFiActive() {
        checkConnectivity();
        return wifiActive;
    }

    /**
     * Uses the ConnectivityManager scan first and asks Utils.isNetworkConnected only when that
     * scan finds no usable network.
     */
    public boolean isNetworkAvailable() {
        checkConnectivity();
        if (networkAvailable) {
            return true;
        }
        return Utils.isNetworkConnected(context);
    }

    /**
     * Checks SharedPreferences only; a key written through put* into ConfigDao is not seen here,
     * and containsKey is the counterpart for the table.
     */
    public boolean containsLocalKey(String key) {
        return preferences.contains(key);
    }

    /**
     * Asks ConfigDao whether a row exists; the copyValue* helpers and getFreeCountLeft rely on
     * this to tell an unset key from a stored zero.
     */
    public boolean containsKey(String key) {
        return ConfigDao.me().isExist(key);
    }

    public boolean isAdmin() {
        return admin;
    }

    /**
     * True only when the default locale language is zh (see isEnLanguage) and the setting, which
     * defaults to true, has not been turned off.
     */
    public boolean isShowLunar() {
        return !me().isEnLanguage() && getBoolean("setting_show_lunar", true);
    }

    /**
     * Keeps the in-memory flag and the global file in step: true stores the marker value 84 under
     * cfg_i_a, false removes that key, and the file is rewritten at once. initGlobalConfig
     * restores admin only when the stored value parses to exactly 84.
     */
    public void setAdmin(boolean admin) {
        this.admin = admin;
        if (admin) {
            globalConfig.put("cfg_i_a", 84);
        } else {
            globalConfig.remove("cfg_i_a");
        }
        saveGlobalConfig();
    }

    public void setDiableQuitConfirm(boolean disable) {
        putBoolean("setting_disable_quit_confirm", disable);
    }

    public void setPrivateMode(boolean privateMode) {
        this.privateMode = privateMode;
    }

    public boolean isPrivateMode() {
        return privateMode;
    }

    public void setUpdateWidget(boolean updateWidget) {
        this.updateWidget = updateWidget;
    }

    private boolean updateWidget;

    private boolean ignoreDataModify;

    public boolean isIgnoreDataModify() {
        return ignoreDataModify;
    }

    public void setIgnoreDataModify(boolean ignoreDataModify) {
        this.ignoreDataModify = ignoreDataModify;
    }

    public boolean isUpdateWidget() {
        return updateWidget;
    }

    private boolean privateMode;

    /**
     * Every language other than zh, including an empty language code, counts as English here.
     */
    public boolean isEnLanguage() {
        return !Locale.getDefault().getLanguage().equalsIgnoreCase("zh");
    }

    public Context getAppContext() {
        return context;
    }

    /**
     * Fails fast with a RuntimeException instead of returning null, so code running before a
     * subclass has set instanceSuper fails at the call site.
     */
    public static Config me() {
        if (instanceSuper == null) {
            throw new RuntimeException("Config instance not set!!!");
        }
        return instanceSuper;
    }

    /**
     * The stored offset is server time minus local time in milliseconds; it reads 0 until
     * updateServerTime has run.
     */
    public long getServerTimeDiff() {
        return getLocalLong("setting_server_time_diff", 0);
    }

    /**
     * Example: a serverTime of 1,000,500 received while the local clock reads 1,000,000 stores an
     * offset of 500.
     */
    public void updateServerTime(long serverTime) {
        putLocalLong("setting_server_time_diff", serverTime - System.currentTimeMillis());
    }

    /**
     * Adds the stored offset; with the offset of 500 from the example above, a local time of
     * 2,000,000 becomes 2,000,500.
     */
    public long adjustLocalTimeToServer(long localTime) {
        return localTime + getServerTimeDiff();
    }

    public long getLocalNowTimeToServer() {
        return adjustLocalTimeToServer(System.currentTimeMillis());
    }

    /**
     * True when no check time has been stored (0) or when DateUtil.dayDiff2 from the stored time
     * to now is at least 1; it only reads the timestamp and never updates it.
     */
    public boolean checkServer() {
        long l = getLocalLong("setting_last_check_date", 0);
        if (l > 0) {
            return DateUtil.dayDiff2(l, System.currentTimeMillis()) >= 1;
        } else {
            return true;
        }
    }

    /**
     * Free only when a start time is stored and dayDiff2 from it to now is at most 3; the stored 0
     * that disableFreeMode writes means not free.
     */
    private boolean isTempFree() {
        long l = getLocalLong("setting_free_start_time", 0);
        return l > 0 && DateUtil.dayDiff2(l, System.currentTimeMillis()) <= 3f;
    }

    /**
     * Applies only while setting_forever_free is set. The -1 default marks a start time not yet
     * stored, so the first call after the flag is set stores now, and the window of at most 90 by
     * dayDiff2 counts from that first check, not from when the flag was set.
     */
    public boolean isLongTempFree() {
        if (getLocalBoolean("setting_forever_free")) {
            long l = getLocalLong("setting_forever_free_start_time", -1);
            if (l == -1) {
                l = System.currentTimeMillis();
                putLocalLong("setting_forever_free_start_time", l);
            }
            return l > 0 && DateUtil.dayDiff2(l, System.currentTimeMillis()) <= 90f;
        }
        return false;
    }

    public boolean isInitialized() {
        return getLocalBoolean("setting_init");
    }

    public boolean isDiableQuitConfirm() {
        return getBoolean("setting_disable_quit_confirm");
    }

    public void setInitialized(boolean inited) {
        putLocalBoolean("setting_init", inited);
    }

    public boolean isFirstLaunchPending() {
        return getLocalBoolean("setting_first_launch_pending");
    }

    public void setFirstLaunchPending(boolean pendingLaunch) {
        putLocalBoolean("setting_first_launch_pending", pendingLaunch);
    }

    public void setHomeLaunched(boolean homeLaunched) {
        this.homeLaunched = homeLaunched;
    }

    public boolean isHomeLaunched() {
        return homeLaunched;
    }

    public boolean isAppFirstTimeStart() {
        return getLocalBoolean("setting_app_first_time_start");
    }

    public void setAppFirstTimeStart(boolean start) {
        putLocalBoolean("setting_app_first_time_start", start);
    }

    /**
     * Kept in memory only and defaulting to true; unlike setAppFirstTimeStart, it is not
     * persisted.
     */
    public void setSetAppFirstTimeStartFlag(boolean setAppFirstTimeStartFlag) {
        this.setAppFirstTimeStartFlag = setAppFirstTimeStartFlag;
    }

    public boolean isSetAppFirstTimeStartFlag() {
        return setAppFirstTimeStartFlag;
    }

    public long getAdsHideLastTime() {
        return getLocalLong("setting_ads_last_hide_time", 0);
    }

    public void setAdsHideLastTime(long tm) {
        putLocalLong("setting_ads_last_hide_time", tm);
    }

    /**
     * Returns the key set of the map from getAll(), which SharedPreferences documents as not to be
     * modified by callers.
     */
    public Set<String> getLocalKeys() {
        Map<String, ?> cfg = preferences.getAll();
        return cfg.keySet();
    }

    public boolean getLocalBoolean(String key) {
        return getLocalBoolean(key, false);
    }

    /**
     * commit() writes synchronously, so this and every other putLocal* call blocks the calling
     * thread until the preferences file is saved.
     */
    public void putLocalBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public void putLocalInt(String key, int val) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public void putLocalFloat(String key, float val) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, val);
        editor.commit();
    }

    public void putLocalLong(String key, long val) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, val);
        editor.commit();
    }

    public void putLocalString(String key, String val) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, val);
        editor.commit();
    }

    /**
     * The provider may replace def for this key before the read. Unlike the numeric getters, a
     * failed read here only returns def and leaves the stored value as it is.
     */
    public String getLocalString(String key, String def) {
        def = mDefaultValueProvider.getDefaultValue(key, def);
        try {
            return preferences.getString(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.error(getClass(), e.getLocalizedMessage());
        }
        return def;
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type; the key is then
     * overwritten with the default so later reads succeed. Example: a key holding the String "1.5"
     * read with def 0 is replaced by the float 0, and 0 is returned.
     */
    public float getLocalFloat(String key, float def) {
        def = mDefaultValueProvider.getDefaultValue(key, def);
        try {
            return preferences.getFloat(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.error(getClass(), e.getLocalizedMessage());
        }
        putLocalFloat(key, def);
        return def;
    }

    /**
     * Same recovery as getLocalFloat: a key stored with another type is replaced by the int
     * default on its first failed read.
     */
    public int getLocalInt(String key, int def) {
        def = mDefaultValueProvider.getDefaultValue(key, def);
        try {
            return preferences.getInt(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.error(getClass(), e.getLocalizedMessage());
        }
        putLocalInt(key, def);
        return def;
    }

    /**
     * Same recovery as the other numeric getters; callers such as isLongTempFree depend on the -1
     * default coming back when the key is absent.
     */
    public long getLocalLong(String key, long def) {
        def = mDefaultValueProvider.getDefaultValue(key, def);
        try {
            return preferences.getLong(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.error(getClass(), e.getLocalizedMessage());
        }
        putLocalLong(key, def);
        return def;
    }

    /**
     * Same recovery again: on a type mismatch the key is rewritten as the boolean default before
     * def is returned.
     */
    public boolean getLocalBoolean(String key, boolean def) {
        def = mDefaultValueProvider.getDefaultValue(key, def);
        try {
            return preferences.getBoolean(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.error(getClass(), e.getLocalizedMessage());
        }
        putLocalBoolean(key, def);
        return def;
    }

    /**
     * Writes go to ConfigDao as a string tagged with a type code, not to SharedPreferences; the
     * onConfigChanged hook then runs, and because it is empty here, listeners hear of the change
     * only if a subclass forwards it to notifyListener.
     */
    public void putBoolean(String key, boolean val) {
        ConfigDao.me().save(key, 6, String.valueOf(val));
        onConfigChanged(key, String.valueOf(val));
    }

    public void putInt(String key, int val) {
        ConfigDao.me().save(key, 1, String.valueOf(val));
        onConfigChanged(key, String.valueOf(val));
    }

    public void putLong(String key, long val) {
        ConfigDao.me().save(key, 5, String.valueOf(val));
        onConfigChanged(key, String.valueOf(val));
    }

    /**
     * val may be null; the hook then receives the string "null" produced by String.valueOf.
     */
    public void putString(String key, String val) {
        ConfigDao.me().save(key, 2, val);
        onConfigChanged(key, String.valueOf(val));
    }

    public void putFloat(String key, float val) {
        ConfigDao.me().save(key, 2, String.valueOf(val));
        onConfigChanged(key, String.valueOf(val));
    }

    /**
     * Lookup order shared by all typed get* methods: a non-empty table value is parsed; an
     * unparseable one is replaced in the table by def; an empty or missing one falls back to the
     * local getter, and that result is copied into the table, so each key moves from
     * SharedPreferences into ConfigDao on its first read.
     */
    public float getFloat(String key, float def) {
        String s = ConfigDao.me().getValue(key);
        if (!TextUtils.isEmpty(s)) {
            try {
                return Float.parseFloat(s);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.error(getClass(), e.getLocalizedMessage());
            }
            ConfigDao.me().save(key, 2, String.valueOf(def));
            return def;
        }
        float v = getLocalFloat(key, def);
        ConfigDao.me().save(key, 2, String.valueOf(v));
        return v;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * An empty string counts as missing, so a stored "" always falls through to SharedPreferences;
     * the fallback result is saved to the table even when it is null.
     */
    public String getString(String key, String def) {
        String s = ConfigDao.me().getValue(key);
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        String v = getLocalString(key, def);
        ConfigDao.me().save(key, 2, v);
        return v;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Example: with no table row and the preference holding 18, getInt("setting_font_size", 16)
     * returns 18 and stores "18" in ConfigDao; a row holding "abc" instead fails parsing, is
     * overwritten with "16", and 16 is returned.
     */
    public int getInt(String key, int def) {
        String s = ConfigDao.me().getValue(key);
        if (!TextUtils.isEmpty(s)) {
            try {
                return Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.error(getClass(), e.getLocalizedMessage());
            }
            ConfigDao.me().save(key, 1, String.valueOf(def));
            return def;
        }
        int v = getLocalInt(key, def);
        ConfigDao.me().save(key, 1, String.valueOf(v));
        return v;
    }

    public long getLong(String key, long def) {
        String s = ConfigDao.me().getValue(key);
        if (!TextUtils.isEmpty(s)) {
            try {
                return Long.parseLong(s);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.error(getClass(), e.getLocalizedMessage());
            }
            ConfigDao.me().save(key, 5, String.valueOf(def));
            return def;
        }
        long v = getLocalLong(key, def);
        ConfigDao.me().save(key, 5, String.valueOf(v));
        return v;
    }

    /**
     * Boolean.parseBoolean yields false for every non-empty value other than a case-insensitive
     * "true", so a stored "yes" reads as false rather than as def.
     */
    public boolean getBoolean(String key, boolean def) {
        String s = ConfigDao.me().getValue(key);
        if (!TextUtils.isEmpty(s)) {
            try {
                return Boolean.parseBoolean(s);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.error(getClass(), e.getLocalizedMessage());
            }
            ConfigDao.me().save(key, 6, String.valueOf(def));
            return def;
        }
        boolean v = getLocalBoolean(key, def);
        ConfigDao.me().save(key, 6, String.valueOf(v));
        return v;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean isAutoSaveEnabled() {
        return getBoolean("auto_save");
    }

    public void setAutoSaveEnabled(boolean autoSave) {
        putBoolean("auto_save", autoSave);
    }

    /**
     * Duplicates are found with equals through contains, so the same listener is never registered
     * twice.
     */
    public void addListener(onConfigChangedListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<onConfigChangedListener>();
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(onConfigChangedListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Hook called after every put*; empty here. A subclass that wants listeners told about setting
     * changes must override it and call notifyListener.
     */
    protected void onConfigChanged(String key, String value) {

    }

    /**
     * Calls listeners synchronously, in registration order, on the caller's thread; the
     * connectivity receiver uses it with the keys setting_wifi and setting_network.
     */
    protected void notifyListener(String key, String value) {
        if (listeners != null) {
            for (onConfigChangedListener l : listeners) {
                l.onChanged(key, value);
            }
        }
    }

    /**
     * Starts true so that ConnectivityUpdateReciver drops the first broadcast it receives without
     * checking connectivity.
     */
    private boolean ignoreFirstNetworkBroadcast = true;
    /**
     * Rewritten by checkConnectivity and compared by the receiver before and after a refresh to
     * detect changes.
     */
    private boolean wifiActive;
    private boolean networkAvailable;

    private boolean homeLaunched;

    /**
     * Protected so that only subclasses create the instance, which they then store in
     * instanceSuper.
     */
    protected Config() {

    }

    public int getFontColor() {
        return getInt("setting_font_color", Color.DKGRAY);
    }

    public int getFontSize() {
        return getInt("setting_font_size", 16);
    }

    public int getTitleFontSize() {
        return getFontSize();
    }

    /**
     * Four points smaller than the base size; with the default of 16 this gives 12.
     */
    public int getInfoFontSize() {
        return getFontSize() - 4;
    }

    public int getRemindType() {
        return getInt("setting_remind_type", 0);
    }

    public int getRemindRingtoneCount() {
        return getInt("setting_remind_ringtone_count", 1);
    }

    public int getRemindVibrateCount() {
        return getInt("setting_remind_vibrate_count", 1);
    }

    public boolean getRemindRingtoneLoop() {
        return getBoolean("setting_remind_ringtone_loop", false);
    }

    public long getRemindRingtoneId() {
        return getLong("setting_remind_ringtone", -1);
    }

    /**
     * Migrates from the older string key: while the int key is unset (-1), the old string value,
     * defaulting to "1", is parsed and stored under setting_password_type_new, so the conversion
     * runs only once. init calls this so it happens at start-up.
     */
    public int getPasswordType() {
        int type = getInt("setting_password_type_new", -1);
        if (type == -1) {
            //兼容之前用户的数据
            type = Integer.valueOf(getString("setting_password_type", String.valueOf(1)));
            putInt("setting_password_type_new", type);
        }
        return type;
    }

    /**
     * Copies only when newKey has no ConfigDao row, so a value already under the new key is never
     * overwritten; reading oldKey through getInt also moves it from SharedPreferences into the
     * table.
     */
    protected void copyValueInt(String oldKey, String newKey, int def) {
        if (!containsKey(newKey)) {
            putInt(newKey, getInt(oldKey, def));
        }
    }

    protected void copyValueLong(String oldKey, String newKey, long def) {
        if (!containsKey(newKey)) {
            putLong(newKey, getLong(oldKey, def));
        }
    }

    protected void copyValueBoolean(String oldKey, String newKey, boolean def) {
        if (!containsKey(newKey)) {
            putBoolean(newKey, getBoolean(oldKey, def));
        }
    }

    protected void copyValueString(String oldKey, String newKey, String def) {
        if (!containsKey(newKey)) {
            putString(newKey, getString(oldKey, def));
        }
    }

    /**
     * Resets both flags, then looks among all networks for a connected one whose type name is
     * WIFI; if none is found, it falls back to the active network and counts it as available when
     * it is connected, connecting or merely reported available. A connected WiFi network always
     * sets networkAvailable as well.
     */
    private void checkConnectivity() {
        wifiActive = false;
        networkAvailable = false;
        ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMan != null) {
            NetworkInfo netInfo[] = connMan.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getTypeName().equals("WIFI") && netInfo[i].isConnected()) {
                        networkAvailable = true;
                        wifiActive = true;
                        break;
                    }
                }
            }
        }
        if (!networkAvailable) {
            NetworkInfo activeNetInfo = connMan.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                if (activeNetInfo.isConnectedOrConnecting() || activeNetInfo.isAvailable()) {
                    networkAvailable = true;
                }
            }
        }
    }

    /**
     * Re-runs checkConnectivity on each broadcast and notifies listeners only for flags whose
     * value changed, so repeated broadcasts with the same state produce no callbacks. Registering
     * it is left to other code.
     */
    class ConnectivityUpdateReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ignoreFirstNetworkBroadcast) {
                ignoreFirstNetworkBroadcast = false;
                return;
            }
            // Captured before checkConnectivity, which overwrites both fields.
            boolean oldWifiActive = wifiActive;
            boolean oldNetAvailable = networkAvailable;

            checkConnectivity();
            if (oldWifiActive != wifiActive) {
                notifyListener("setting_wifi", String.valueOf(wifiActive));
            }
            if (oldNetAvailable != networkAvailable) {
                notifyListener("setting_network", String.valueOf(networkAvailable));
            }
        }
    }

    public boolean isLogEnabled() {
        return getLocalBoolean("dev_enable_log");
    }

    /**
     * Reads the dev_show_item_id preference; when it is off, ActivityHelper.me().enableDebug() is
     * called before false is returned.
     */
    public boolean isShowItemId() {
        if (!getLocalBoolean("dev_show_item_id")) {
            ActivityHelper.me().enableDebug();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears every free path isFree checks except ActivityHelper's free mode: saveUser(null) ends
     * the VIP path, the forever-free flag is cleared in preferences and in the global file
     * (initGlobalConfig reads any value other than 89 as false), and the temporary free start is
     * reset to 0.
     */
    public void disableFreeMode() {
        saveUser(null);
        putLocalBoolean("setting_forever_free", false);
        globalConfig.put("cfg_i_f_e_f", 0);
        putLocalLong("setting_free_start_time", 0);
        saveGlobalConfig();
    }

    /**
     * Order matters: the context is stored first because initConfig reaches getAppInternalPath,
     * which uses getAppContext, and the provider is installed before initConfig so that
     * internalInit and any getters it calls can use it. After the version lookup, the
     * password-type and remind-in migrations run.
     */
    public void init(Context ctx) {
        if (finishInit) {
            return;
        }
        context = ctx;
        if (mDefaultValueProvider == null) {
            mDefaultValueProvider = new BaseConfigDefaultValueProvider();
        }
        initConfig(context);
        finishInit = true;
        // A missing package leaves version at 0 and versionName null; isUnderMarketVerify then
        // compares the verify_version parameter against 0.
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pinfo.versionCode;
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Utils.debug(this, "Error when get appInfo");
            e.printStackTrace();
        }
        enableLog = ActivityHelper.me().enableDebug();
        getPasswordType();
        getRemindIn();
    }

    public String getMeta(String key) {
        return getMeta(context, key);
    }

    /**
     * Reads a string from the application's manifest meta-data; returns null for a null context,
     * when there is no meta-data, or when the key is missing.
     */
    public String getMeta(Context ctx, String key) {
        if (ctx == null) {
            return null;
        }
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Utils.debug(this, "Error when get appInfo");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The channel comes from a manifest meta-data entry, so it is fixed per build; the is*Channel
     * checks compare it against fixed names ignoring case, and a missing entry makes them all
     * false.
     */
    public String getChannel() {
        return getMeta("UMENG_CHANNEL");
    }

    public String getChannel(Context ctx) {
        return getMeta(ctx, "UMENG_CHANNEL");
    }

    public boolean isHuaweiChannel() {
        return "HuaWei".equalsIgnoreCase(getChannel());
    }

    public boolean isXiaoMiChannel() {
        return "XiaoMi".equalsIgnoreCase(getChannel());
    }

    public boolean isPlayStoreChannel() {
        return "PlayStore".equalsIgnoreCase(getChannel());
    }
    public boolean isPlayStoreChannel(Context context) {
        return "PlayStore".equalsIgnoreCase(getChannel(context));
    }

    public boolean isHideApps() {
        return "hideapps".equalsIgnoreCase(getMeta("APPS_HIDE_MODE"));
    }

    /**
     * All four conditions must hold for true: verify_status non-zero, verify_market equal to this
     * build's channel ignoring case, verify_version equal to getVersion(), and a verify_end_time
     * in yyyy-MM-dd that DateUtil.isDayBeforeToday does not report as past. Any empty value yields
     * false.
     */
    public boolean isUnderMarketVerify() { // 上架审核
        /**
         * verify_status: 0 审核已结束 非0 审核中
         * verify_market： 要审核的市场名字
         */
        if (getConfigParamsInt("verify_status", 0) == 0) {
            return false;
        }
        String channelName = getConfigParams("verify_market");
        if (TextUtils.isEmpty(getChannel()) || TextUtils.isEmpty(channelName) || !channelName.equalsIgnoreCase(getChannel())) {
            return false;
        }

        if (getConfigParamsInt("verify_version", 0) != getVersion()) {
            return false;
        }

        String endDate = getConfigParams("verify_end_time");
        if (TextUtils.isEmpty(endDate)) {
            return false;
        }
        Date endTime = DateUtil.stringtoDate(endDate, "yyyy-MM-dd");
        boolean endTimeOut = DateUtil.isDayBeforeToday(endTime.getTime());

        if (!endTimeOut) {
            return true;
        } else {
            return false;
        }
    }

    public void setDefValueProvider(ConfigDefaultValueProvider provider) {
        mDefaultValueProvider = provider;
    }

    private int windowWidth;
    private int windowHeight;
    private Map<String, Object> globalConfig;
    private boolean enableLog;


    private int version;

    /**
     * Preferences open under the package name plus _preferences with MODE_MULTI_PROCESS, then the
     * global file is loaded, and the subclass hook internalInit runs last, once both stores are
     * ready.
     */
    public void initConfig(Context ctx) {
        preferences = ctx.getSharedPreferences(getDefaultSharedPreferencesName(ctx), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        initGlobalConfig();
        internalInit();
    }

    protected void internalInit() {

    }

    /**
     * Loads .global.cfg once per instance, guarded by the null check, and mirrors selected entries
     * into SharedPreferences. The legacy foreverFree boolean wins over cfg_i_f_e_f, which counts
     * as true only when it parses to 89; cfg_d_id restores the id getDeviceId generated; admin
     * comes from cfg_i_a. Exceptions are only logged, and a missing or unreadable file leaves an
     * empty HashMap, so later put and save calls never see null.
     */
    public void initGlobalConfig() {
        try {
            if (globalConfig == null) {
                File file = new File(getAppInternalPath(), ".global.cfg");
                if (file.exists()) {
                    Object cfg = Utils.readJsonFromFile(file, Map.class);
                    if (cfg != null) {
                        globalConfig = (Map<String, Object>) cfg;
                        if (globalConfig.containsKey("foreverFree")) {
                            putLocalBoolean("setting_forever_free", (Boolean) globalConfig.get("foreverFree"));
                        } else if (globalConfig.containsKey("cfg_i_f_e_f")) {
                            putLocalBoolean("setting_forever_free", Utils.parseInt(globalConfig.get("cfg_i_f_e_f")) == 89);
                        }
                        if (globalConfig.containsKey("cfg_d_id")) {
                            putLocalString("setting_device_id", (String) globalConfig.get("cfg_d_id"));
                        }
                        admin = globalConfig.containsKey("cfg_i_a") && Utils.parseInt(globalConfig.get("cfg_i_a")) == 84;
                        // Subclass hook, reached only when the file existed and was read to a
                        // non-null map.
                        readFromGlobalConfig(globalConfig);
                    }
                }
            }
        } catch (Exception e) {
            Utils.debugUninit("Failed to init config ", e);
        }
        if (globalConfig == null) {
            globalConfig = new HashMap<String, Object>();
        }
    }

    protected void readFromGlobalConfig(Map<String, Object> globalConfig) {

    }

    /**
     * Same name that getPreferenceFileName returns, without the .xml suffix of the file
     * SharedPreferences keeps on disk.
     */
    private static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /**
     * Rejects empty ids, the placeholder MAC address 02:00:00:00:00:00 and the literal unknown,
     * all compared ignoring case.
     */
    private boolean isValidDeviceId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (id.equalsIgnoreCase("02:00:00:00:00:00")) {
            return false;
        }
        if (id.equalsIgnoreCase("unknown")) {
            return false;
        }
        return true;
    }

    /**
     * Tries sources in order, moving on whenever a call throws or yields an invalid id: IMEI, MAC
     * address, serial, Android ID, then the id saved under setting_device_id. Only when all fail
     * is a new id made from the MD5 of the current time; it is saved to both preferences and the
     * global file, so later calls return it even after the preferences are cleared. Nothing is
     * cached, so each call repeats the lookups.
     */
    public String getDeviceId() {
        String imei = null;
        try {
            imei = DeviceIdUtils.getIMEI(context);
            Utils.debug(this, "获取设备的IMEI成功：" + imei);
        } catch (Exception e) {
            Utils.debug(this, "获取设备的IMEI失败，尝试其他方案");
        }
        if (!isValidDeviceId(imei)) {
            try {
                imei = DeviceIdUtils.getMacAddress();
                Utils.debug(this, "获取设备的MAC地址成功：" + imei);
            } catch (Exception e) {
                Utils.debug(this, "获取设备的MAC地址失败，尝试其他方案");
            }
            if (!isValidDeviceId(imei)) {
                try {
                    imei = DeviceIdUtils.getSerial();
                    Utils.debug(this, "获取设备的序列号成功：" + imei);
                } catch (Exception e) {
                    Utils.debug(this, "获取设备的序列号地址失败，尝试其他方案");
                }
                if (!isValidDeviceId(imei)) {
                    try {
                        imei = DeviceIdUtils.getAndroidId(context);
                        Utils.debug(this, "获取设备的AndroidId成功：" + imei);
                    } catch (Exception e) {
                        Utils.debug(this, "获取设备的AndroidId失败，尝试其他方案");
                    }
                    if (!isValidDeviceId(imei)) {
                        // Reached only when every hardware source failed; an id already stored
                        // here is returned as it is, without validation.
                        imei = getLocalString("setting_device_id", null);
                        if (TextUtils.isEmpty(imei)) {
                            imei = Utils.md5(String.valueOf(System.currentTimeMillis()));
                            Utils.debug(this, "将当前时间戳作为deviceID：" + imei);
                            putLocalString("setting_device_id", imei);
                            globalConfig.put("cfg_d_id", imei);
                            saveGlobalConfig();
                        }
                    }
                }
            }
        }
        return imei;
    }

    private boolean virutalQuit;
    private int networkSubType = -1;

    /**
     * Final so subclasses cannot change the quit sequence: records whether the quit was virtual
     * (read back by isVirtualQuit), clears the in-memory login and unselects everything in the
     * Memorizer selector memo_decode_items.
     */
    public final void onAppQuit(boolean virutal) {
        virutalQuit = virutal;
        setLogin(false);
        Memorizer.me().selector("memo_decode_items").unselectAll();
    }

    /**
     * The subclass hook writeToGlobalConfig runs first so its entries go into the same JSON; the
     * file is then deleted and recreated rather than overwritten. Errors are only logged, leaving
     * the in-memory map as the newer copy.
     */
    private void saveGlobalConfig() {
        try {
            writeToGlobalConfig(globalConfig);
            String json = JSONHelper.toJSON(globalConfig);
            File file = new File(getAppInternalPath(), ".global.cfg");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(json);
            bw.flush();
            bw.close();
        } catch (Exception e) {
            Utils.debugUninit("Failed to init config ", e);
        }
    }

    protected void writeToGlobalConfig(Map<String, Object> globalConfig) {

    }

    /**
     * Any one path is enough: ActivityHelper's free mode, a VIP user whose expiry date is still
     * ahead, the short temporary window or the long forever-free window.
     */
    public boolean isFree() {
        return ActivityHelper.me().isFreeMode() || (isVipUser() && isVipNotExpired()) || isTempFree() || isLongTempFree();
    }

    // Consumes one free use and returns the count as it was before this use
    public int getFreeCountLeft(String key) {
        // Counts are kept under key + "_cnt", the name initFreeCount writes. Example: a count of 3
        // returns 3 and stores 2, a count of 0 returns 0 and stays 0, and a missing row returns 0
        // without writing anything.
        key += "_cnt";
        if (containsKey(key)) {
            int cnt = getInt(key, 0);
            if (cnt > 0) {
                putInt(key, cnt - 1);
            }
            return cnt;
        } else {
            return 0;
        }
    }

    /**
     * Defers the write to ActivityHelper.execUnderCondition with a Condition named key + "_init";
     * the count goes under key + "_cnt", matching getFreeCountLeft.
     */
    public void initFreeCount(final String key, final int cnt) {
        ActivityHelper.me().execUnderCondition(new ActivityHelper.Executor() {
            @Override
            public void execute() {
                Config.me().putInt(key + "_cnt", cnt);
            }
        }, new ActivityHelper.Condition(key + "_init", false));
    }

    private boolean admin;

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Collects column 1 of every ConfigDao row in cursor order and closes the cursor; a null
     * cursor yields an empty list. Only table keys are listed; getLocalKeys gives the
     * SharedPreferences keys.
     */
    public List<String> keyList() {
        List<String> keys = new ArrayList<String>();
        Cursor c = ConfigDao.me().getAll();
        while (c != null && c.moveToNext()) {
            keys.add(c.getString(1));
        }
        if (c != null) {
            c.close();
        }
        return keys;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    private int statusBarHeight;

    public int getSelectedDtIndex() {
        return getLocalInt("setting_selected_dt_index", 0);
    }

    public void setSelectedDtIndex(int index) {
        putLocalInt("setting_selected_dt_index", index);
    }

    public boolean isAlarmHelpShowed() {
        return getLocalBoolean("setting_alarm_help_showed");
    }

    public void setAlarmHelpShow(boolean show) {
        putLocalBoolean("setting_alarm_help_showed", show);
    }

    public int getLaunchCount() {
        return getInt("setting_launch_count", 0);
    }

    /**
     * Increments the counter in ConfigDao; because getLaunchCount defaults to 0, the first launch
     * stores 1.
     */
    public void launch() {
        putInt("setting_launch_count", getLaunchCount() + 1);
    }

    /**
     * The key is scoped by the current module: module note and key main give
     * setting_base_selected_tab_index_note_main, so each module remembers its own tab.
     */
    public int getSelectedTabIndex(String key) {
        return getLocalInt("setting_base_selected_tab_index_" + ActivityHelper.me().getCurrentModule() + "_" + key, 0);
    }

    public void setSelectedTabIndex(String key, int index) {
        putLocalInt("setting_base_selected_tab_index_" + ActivityHelper.me().getCurrentModule() + "_" + key, index);
    }

    public void setBkImage(int drawableId) {
        putInt("setting_bk_image", drawableId);
    }

    public int getBkImage() {
        return getInt("setting_bk_image", -1);
    }

    public void setBkColor(int color) {
        putInt("setting_bk_color", color);
    }

    public int getBkColor() {
        return getInt("setting_bk_color", 123);
    }

    public void setBkImageFromGallery(String path) {
        putString("setting_bk_image_from_gallery", path);
    }

    public String getBkImageFromGallery() {
        return getString("setting_bk_image_from_gallery", null);
    }

    public boolean isShowAllDebugConfig() {
        return showAllDebugConfig;
    }

    public void setShowAllDebugConfig(boolean showAllDebugConfig) {
        this.showAllDebugConfig = showAllDebugConfig;
    }

    private boolean showAllDebugConfig;

    /**
     * Both trial flags are kept in memory only and count only while ActivityHelper reports the
     * trial mode as enabled.
     */
    public boolean isTrialModePassed() {
        return ActivityHelper.me().enableMzTrialMode() && trialModePassed;
    }

    public void setTrialModePassed(boolean trialModePassed) {
        this.trialModePassed = trialModePassed;
    }

    private boolean trialModePassed;

    public String getPassword() {
        return getString("setting_password", null);
    }

    public void setPassword(String pass) {
        putString("setting_password", pass);
    }

    public void setPatternPassword(String pass) {
        putString("setting_pattern_password", pass);
    }

    public String getPatternPassword() {
        return getString("setting_pattern_password", null);
    }

    public String getSecurityQuestion() {
        return getString("setting_security_question", null);
    }

    public void setSecurityQuestion(String qust) {
        putString("setting_security_question", qust);
    }

    public String getSecurityAnswer() {
        return getString("setting_security_answer", null);
    }

    public void setSecurityAnswer(String answer) {
        putString("setting_security_answer", answer);
    }

    public boolean isLogin() {
        return login;
    }

    public boolean isVirtualQuit() {
        return virutalQuit;
    }

    /**
     * Pattern mode is password type 1, which is also the default the migration in getPasswordType
     * uses.
     */
    public boolean isPatternPasswordMode() {
        return getPasswordType() == 1;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    private boolean login;

    public boolean isFinishOnResume() {
        return finishOnResume;
    }

    public void setFinishOnResume(boolean finishOnResume) {
        this.finishOnResume = finishOnResume;
    }

    /**
     * Receives the key and the value as a string; fed by subclasses that forward setting changes
     * and by the connectivity receiver.
     */
    public interface onConfigChangedListener {
        void onChanged(String key, String value);
    }

    public boolean isTrialMode() {
        return ActivityHelper.me().enableMzTrialMode() && trialMode;
    }

    public void setTrialMode(boolean trialMode) {
        this.trialMode = trialMode;
    }

    public boolean isEnableFingerPassword() {
        return me().getBoolean("setting_enable_finger_password");
    }

    /**
     * Privacy needs both the setting and some password: a text password, a pattern password or the
     * fingerprint setting (see isPasswordSet).
     */
    public boolean enablePrivacy() {
        return getBoolean("setting_enable_privacy") && isPasswordSet();
    }

    private boolean trialMode;

    public boolean isPasswordSet() {
        return !TextUtils.isEmpty(getPassword()) || !TextUtils.isEmpty(getPatternPassword()) || isEnableFingerPassword();
    }

    /**
     * Parameters are read straight from SharedPreferences with a null default, never from
     * ConfigDao, so they must have been stored with putLocalString; the provider may still supply
     * a default.
     */
    public String getConfigParams(String key) {
        return getLocalString(key, null);
    }

    /**
     * An empty, missing or non-numeric value gives def; "12" returns 12, while "12a" is logged and
     * returns def.
     */
    public int getConfigParamsInt(String key, int def) {
        String value = getConfigParams(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.error(getClass(), e.getLocalizedMessage());
            }
        }
        return def;
    }

    public float getConfigParamsFloat(String key, float def) {
        String value = getConfigParams(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Float.parseFloat(value);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.error(getClass(), e.getLocalizedMessage());
            }
        }
        return def;
    }

    /**
     * Parses the parameter as a JSON object with fastjson and wraps its inner map; an empty value
     * or text that fails to parse as an object yields a parser over an empty map, so callers never
     * get null.
     */
    public ConfigMapParser getConfigParamsMap(String key) {
        String value = getConfigParams(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = JSON.parseObject(value);
                if (json != null) {
                    ConfigMapParser parser = new ConfigMapParser();
                    parser.setMap(json.getInnerMap());
                    return parser;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.error(getClass(), e.getLocalizedMessage());
            }
        }
        return ConfigMapParser.empty();
    }

    /**
     * Boolean.parseBoolean returns false for any non-empty value other than a case-insensitive
     * true, so def is used only when the value is empty or missing.
     */
    public boolean getConfigParamsBoolean(String key, boolean def) {
        String v = getConfigParams(key);
        if (!TextUtils.isEmpty(v)) {
            try {
                return Boolean.parseBoolean(v);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.error(getClass(), e.getLocalizedMessage());
            }
        }
        return def;
    }

    /**
     * A plain substring test: the date string from DateUtil.dateStringDao must appear anywhere in
     * the holidays parameter, so the list's separators do not matter; a missing parameter means
     * false. isWorkday and isRestday follow the same rule.
     */
    public boolean isHoliday(long time) {
        String ret = getConfigParams("holidays");
        return ret != null && ret.contains(DateUtil.dateStringDao(time));
    }


    public boolean isWorkday(long time) {
        String ret = getConfigParams("workdays");
        return ret != null && ret.contains(DateUtil.dateStringDao(time));
    }

    public boolean isRestday(long time) {
        String ret = getConfigParams("restdays");
        return ret != null && ret.contains(DateUtil.dateStringDao(time));
    }

    /**
     * Uses the default time zone and calendar, so the same instant can fall on a weekend in one
     * zone and not in another.
     */
    public boolean isWeekend(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
    }

    public boolean isWeakPrivacy() {
        return getBoolean("setting_weak_privacy");
    }

    public void setWeakPrivacy(boolean weak) {
        putBoolean("setting_weak_privacy", weak);
    }

    public boolean isUserLogin() {
        return getUser() != null;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Lets a subclass supply per-key defaults; each getLocal* getter passes the caller's default
     * through it before reading, so it can replace that default.
     */
    public interface ConfigDefaultValueProvider {
        int getDefaultValue(String name, int def);

        boolean getDefaultValue(String key, boolean defaultValue);

        String getDefaultValue(String key, String defaultValue);

        long getDefaultValue(String key, long defaultValue);

        float getDefaultValue(String key, float defaultValue);
    }

    /**
     * Parses the string field Build.VERSION.SDK; returns 0 when it is not numeric.
     */
    public int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    /**
     * Each call names a new file after the current time in milliseconds, so a time of 12345 gives
     * <dir>/12345, and two calls within the same millisecond give the same path.
     */
    public String getPrivateRecordingsPath() {
        return getPrivateRecordingsDir() + "/" + System.currentTimeMillis();
    }

    public String getPrivateRecordingsDir() {
        return getPrivateFilesDir("Recordings");
    }

    public String getPrivateDocumentsDir() {
        return getPrivateFilesDir("Documents");
    }

    /**
     * Uses the app-specific external files directory for the given type and creates it with mkdirs
     * when it is missing.
     */
    private String getPrivateFilesDir(String type) {
        File recordingsDir = getAppContext().getExternalFilesDir(type);
        if (!recordingsDir.exists()) {
            Utils.debug(this, "Private dir " + type + " not exists, try to create it");
            recordingsDir.mkdirs();
        }
        return recordingsDir.getAbsolutePath();
    }

    /**
     * Computed once and cached in mCacheDir, so the Context of the first call decides the path.
     * With external storage mounted (and SDK 8 or later) the external cache dir is used; if that
     * leaves the path null and storage is mounted, the external files dir is tried; only unmounted
     * storage leads to the internal cache dir.
     */
    public String getCacheDir(Context ctx) {
        if (mCacheDir == null) {
            if (getSDKVersionNumber() >= 8 && Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                mCacheDir = ctx.getExternalCacheDir().getAbsolutePath();
            }
            if (mCacheDir == null) {
                if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                    File dir = ctx.getExternalFilesDir(null);
                    if (dir != null) {
                        mCacheDir = dir.getAbsolutePath();
                    }
                } else {
                    mCacheDir = ctx.getCacheDir().getAbsolutePath();
                }
            }
        }
        return mCacheDir;
    }

    public String getPrivatePhotoDir(Context ctx) {
        return getPrivateFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public String getPrivatePhotoPath(Context ctx) {
        return getPrivatePhotoDir(ctx) + "/" + System.currentTimeMillis();
    }

    public String getPhotoDir(Context ctx) {
        return getPrivatePhotoDir(ctx);
    }

    public int getImageCompressOptions() {
        return getInt("setting_img_cmp_options", 0);
    }

    public void setImageCompressOptions(int opt) {
        putInt("setting_img_cmp_options", opt);
    }

    public long getAdsShowLastTime() {
        return getLocalLong("setting_ads_last_show_time", 0);
    }

    public void setBannerShowLastTime(long time) {
        putLocalLong("setting_ads_last_show_time", time);
    }

    public WeakReference<MediaPlayer> getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setMediaPlayer(WeakReference<MediaPlayer> mediaPlayer) {
        this.mMediaPlayer = mediaPlayer;
    }

    public boolean isWakeScreen() {
        return getBoolean("setting_wake_screen", true);
    }

    /**
     * Same one-time migration as getPasswordType: the old string key, defaulting to "2", is parsed
     * and copied to setting_remind_in_new while the new key reads -1.
     */
    public int getRemindIn() {
        int type = getInt("setting_remind_in_new", -1);
        if (type == -1) {
            //兼容之前用户的数据
            type = Integer.valueOf(getString("setting_remind_in", String.valueOf(2)));
            putInt("setting_remind_in_new", type);
        }
        return type;
    }

    private boolean ignoreLoginCheckThisTime;

    public boolean isIgnoreLoginCheckThisTime() {
        return ignoreLoginCheckThisTime;
    }

    public void setIgnoreLoginCheckThisTime(boolean ignoreLoginCheckThisTime) {
        this.ignoreLoginCheckThisTime = ignoreLoginCheckThisTime;
    }

    /**
     * Returns the subtype of the active network and also keeps it in networkSubType; -1 when there
     * is no active network or any exception is thrown.
     */
    public int getNetworkSubtype() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return networkSubType = info.getSubtype(); // 网络类型
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Example: a missing counter reads 0, so the first call stores and returns 1.
     */
    public int counterIncrease(String key) {
        int cnt = getInt(key, 0);
        cnt++;
        putInt(key, cnt);
        return cnt;
    }

    /**
     * Never goes below 0: a counter at 0 is written back as 0 and 0 is returned.
     */
    public int counterDecrease(String key) {
        int cnt = getInt(key, 0);
        if (cnt > 0) {
            cnt--;
        }
        putInt(key, cnt);
        return cnt;
    }

    public int counterGet(String key) {
        return getInt(key, 0);
    }

    /**
     * Each comparison calls getNetworkSubtype again, so one check may query ConnectivityManager
     * several times; the -1 returned with no active network matches none of the sets.
     */
    public boolean is2G() {
        return getNetworkSubtype() == 1 || getNetworkSubtype() == 2 || getNetworkSubtype() == 4;
    }

    public boolean is3G() {
        return getNetworkSubtype() == 13 || getNetworkSubtype() == 3 || getNetworkSubtype() == 8 || getNetworkSubtype() == 5;
    }

    public boolean is5G() {
        return getNetworkSubtype() == 20;
    }

    public boolean isAgreeLicense() {
        return getLocalBoolean("setting_license_agree");
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    /**
     * Measures the activity's display directly, unlike getWindowWidth(), which returns the value
     * last given to setWindowWidth and is 0 until then.
     */
    public int getWindowWidth(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public void setWindowWidth(int width) {
        windowWidth = width;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public int getWindowHeight(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    public boolean isPortraitMode() {
        return portraitMode;
    }

    public void setPortraitMode(boolean portraitMode) {
        this.portraitMode = portraitMode;
    }

    private boolean portraitMode;

    public void setWindowHeight(int height) {
        windowHeight = height;
    }

    /**
     * Matches the name initConfig opens plus the .xml suffix of the preferences file on disk; the
     * backup names below use the same package-name prefix.
     */
    public String getPreferenceFileName(Context context2) {
        return context2.getPackageName() + "_preferences.xml";
    }

    public String getBackZipFileName(Context context) {
        return context.getPackageName() + "_backup.zip";
    }

    public String getBackupDataFileName(Context context) {
        return context.getPackageName() + "_data.json";
    }

    public String getBackupMetaFileName(Context context) {
        return context.getPackageName() + "_meta.json";
    }

    public boolean isAutoBackup() {
        return getBoolean("setting_auto_backup", false);
    }

    public void setAutoBackup(boolean auto) {
        putBoolean("setting_auto_backup", auto);
    }

    public void setLastBackupTime(long time) {
        putLocalLong("setting_last_backup_time", time);
    }

    public String getSinaWeiboAppKey() {
        return null;
    }


    public String getSinaWeiboRedirectUrl() {
        return "https://api.weibo.com/oauth2/default.html";
    }

    public String getSinaWeiboScope() {
        return "";
    }

    public String getVDiskAppKey() {
        return "";
    }


    public String getVDiskAppSecret() {
        return "";
    }

    /**
     * The .global.cfg file lives here, under the app-specific external files directory, which
     * getPrivateFilesDir creates on first use.
     */
    public String getAppInternalPath() {
        return getPrivateFilesDir("McAppInternal");
    }

    /**
     * Returns the package's folder under Android/data on external storage only when it already
     * exists; it never creates it and returns null otherwise.
     */
    public String getAppDataDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName());
        if (dir.exists()) {
            return dir.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Cached in memory after the first successful parse; while the stored JSON is missing or
     * unparseable, user stays null and every call reads preferences again.
     */
    public User getUser() {
        if (user != null) {
            return user;
        }
        String json = getLocalString("setting_user_login_2", null);
        if (json != null) {
            try {
                user = JSON.parseObject(json, User.class);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.debug(this, e.getLocalizedMessage());
            }
        }
        return user;
    }

    /**
     * VIP means a user whose grade is non-null and equal to 2; expiry is checked separately by
     * isVipNotExpired, and isValidVipUser combines both.
     */
    public boolean isVipUser() {
        return getUser() != null && getUser().getGrade() != null && getUser().getGrade().intValue() == 2;
    }

    public boolean isMockVip() {
        return isVipUser() && getUser().getId() == 0;
    }

    public boolean isVipNotExpired() {
        return getUser() != null && getUser().getExpireDate() != null && getUser().getExpireDate().after(new Date());
    }

    /**
     * Treats an expiry year of 2100 or later as permanent.
     */
    public boolean isForeverVipUser() {
        if (!isVipUser()) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(getUser().getExpireDate());
        return c.get(Calendar.YEAR) >= 2100;
    }


    /**
     * Dispatches on the runtime class: Integer, Boolean, Long and String are stored, any other
     * type such as Float or Double is ignored without notice, and a null value throws
     * NullPointerException from getClass().
     */
    public void putObject(String key, Object value) {
        if (Integer.class.isAssignableFrom(value.getClass())) {
            me().putInt(key, (Integer) value);
        } else if (Boolean.class.isAssignableFrom(value.getClass())) {
            me().putBoolean(key, (Boolean) value);
        } else if (Long.class.isAssignableFrom(value.getClass())) {
            me().putLong(key, (Long) value);
        } else if (String.class.isAssignableFrom(value.getClass())) {
            me().putString(key, (String) value);
        }
    }

    public boolean isValidVipUser() {
        return isVipUser() && isVipNotExpired();
    }

    /**
     * Persists the user as fastjson JSON; null writes a null string, which SharedPreferences
     * treats as removing the key, so getUser returns null afterwards. A valid VIP then clears the
     * expired-tips flag.
     */
    public void saveUser(User user) {
        this.user = user;
        if (user != null) {
            putLocalString("setting_user_login_2", JSON.toJSONString(user));
        } else {
            putLocalString("setting_user_login_2", null);
        }

        clearVipExpiredTipsIfValid();
    }

    /**
     * Changes only the in-memory copy; the stored JSON stays as it was, so after a restart getUser
     * returns the last saved user.
     */
    public void updateUser(User user) {
        this.user = user;

        clearVipExpiredTipsIfValid();
    }

    private void clearVipExpiredTipsIfValid() {
        if (isValidVipUser()) {
            putLocalBoolean("setting_show_vip_expired_tips", false);
        }
    }

    /**
     * A value saved under new_server_url takes precedence over the default server from
     * ActivityHelper.
     */
    public String getAppServerUrl() {
        ActivityHelper.me().enableDebug();
        return getLocalString("new_server_url", ActivityHelper.me().getDefaultAppServer());
    }

    public String getAdminServerUrl() {
        ActivityHelper.me().enableDebug();
        return getLocalString("server_url", "http://203.0.113.10");
    }

    /**
     * The old server of the .call requests shares its address with the admin server.
     */
    public String getServerUrl() {
        return getAdminServerUrl();
    }

    public boolean isInNight() {
        return false;
    }

    /**
     * Read-only view over a JSON object's map. Values are cast to String before parsing, so only
     * string-valued entries work: {"n":"5"} gives getInt 5, while {"n":5} fails the cast and
     * returns def.
     */
    public static class ConfigMapParser {
        private Map<String, Object> map;

        public static ConfigMapParser empty() {
            ConfigMapParser parser = new ConfigMapParser();
            parser.setMap(new LinkedHashMap<String, Object>());
            return parser;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }

        public String getString(String key, String def) {
            if (map == null || !map.containsKey(key) || map.get(key) == null) {
                return def;
            } else {
                try {
                    return (String) map.get(key);
                } catch (Exception e) {
                    Utils.error(getClass(), e.getLocalizedMessage());
                }
                return def;
            }
        }

        public int getInt(String key, int def) {
            if (map == null || !map.containsKey(key) || map.get(key) == null) {
                return def;
            } else {
                try {
                    return Integer.parseInt((String) map.get(key));
                } catch (Exception e) {
                    Utils.error(getClass(), e.getLocalizedMessage());
                }
                return def;
            }
        }

        public boolean getBoolean(String key, boolean def) {
            if (map == null || !map.containsKey(key) || map.get(key) == null) {
                return def;
            } else {
                try {
                    return Boolean.parseBoolean((String) map.get(key));
                } catch (Exception e) {
                    Utils.error(getClass(), e.getLocalizedMessage());
                }
                return def;
            }
        }
    }

    /**
     * Passes every default through unchanged; init installs it when no other provider was set
     * beforehand.
     */
    public static class BaseConfigDefaultValueProvider implements ConfigDefaultValueProvider {
        @Override
        public int getDefaultValue(String key, int defaultValue) {
            return defaultValue;
        }

        @Override
        public float getDefaultValue(String key, float defaultValue) {
            return defaultValue;
        }

        @Override
        public boolean getDefaultValue(String key, boolean defaultValue) {
            return defaultValue;
        }

        @Override
        public String getDefaultValue(String key, String defaultValue) {
            return defaultValue;
        }

        @Override
        public long getDefaultValue(String key, long defaultValue) {
            return defaultValue;
        }
    }


}
