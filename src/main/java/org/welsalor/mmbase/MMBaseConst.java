/*
 * Shared constants for the memo modules: Intent and Bundle extra keys, logging switches, the
 * SQLite database name, version and memo table, its column names, and the integer codes stored for
 * when and how a reminder fires.
 */
package org.welsalor.mmbase;

public class MMBaseConst {
    public static final String  DATA_KEY_VALUE = "_value_";
    public static final String  DATA_KEY_BACK_TO_HOME = "_back_to_home_";
    public static final String  DATA_KEY_HIDE_CATEGORY = "_category_hide_";
    /**
     * Carries the memo id. MMBaseRemindReciver reads it with a default of -1 and drops negative
     * ids, while the remind screen reads it with Bundle's default of 0.
     */
    public static final String  DATA_KEY_ID = "_id_";
    public static final String  DATA_KEY_TYPE = "_type_";
    public static final String  DATA_KEY_TITLE = "_title_";
    public static final String  DATA_KEY_CONTENT = "_content_";
    public static final String  DATA_KEY_URI = "_uri_";
    public static final String  DATA_KEY_NAME = "_name_";
    public static final String  DATA_KEY_PACKAGE = "_pkg_";

    public final static String  DEBUG_TAG = "MM";

    public final static boolean DEBUG = true;

    public final static boolean DEBUG_DB = false;

    public final static String  DB_NAME = "memo.db";

    public final static int     DB_VERSION = 1;

    public final static String  DB_TABLE_MEMO = "t_memo";

    public final static String  DB_COLUMN_CONTENT = "content";
    public final static String  DB_COLUMN_NAME = "name";
    public final static String  DB_COLUMN_COLOR = "color";
    public final static String  DB_COLUMN_ADD_TIME = "addTime";
    public final static String  DB_COLUMN_CATEGORY_ID = "categoryId";
    public final static String  DB_COLUMN_MOD_TIME = "modTime";
    public final static String  DB_COLUMN_LOG_CONTENT = "logContent";
    public final static String  DB_COLUMN_LOG_CLASS = "logClass";
    public final static String  DB_COLUMN_LOG_TIME = "logTime";
    public final static String  DB_COLUMN_DEAD_LINE = "deadLine";
    public final static String  DB_COLUMN_DEAD_LINE_DATE = "deadLineDate";
    public final static String  DB_COLUMN_REMIND = "remind";
    public final static String  DB_COLUMN_REMIND_TIME = "remindTime";
    public final static String  DB_COLUMN_REMIND_TIME_DATE = "remindTimeDate";
    /**
     * remindCount minus remindCountRemain gives the repeat index; with a count of 3 and 1
     * remaining, the index is 2.
     */
    public final static String  DB_COLUMN_REMIND_COUNT = "remindCount";
    public final static String  DB_COLUMN_REMIND_COUNT_REMAIN = "remindCountRemain";

    public final static String  DB_COLUMN_REMIND_TYPE = "remindType";
    public final static String  DB_COLUMN_VIBRATE_COUNT = "vibrateCount";
    public final static String  DB_COLUMN_RINGTONE_LOOP = "ringtoneLoop";
    public final static String  DB_COLUMN_RINGTONE_COUNT = "ringtoneCount";
    public final static String  DB_COLUMN_REMIND_RINGTONE = "remindRingtone";
    public final static String  DB_COLUMN_FINISHED = "finished";
    public final static String  DB_COLUMN_FINISHED_TIME = "finishedTime";
    public final static String  DB_COLUMN_FINISHED_TIME_DATE = "finishedTimeDate";

    /**
     * Stored in the remindAt column. For REMIND_AT_USERDEFINE, the reminder schedules each repeat
     * five minutes after firing instead of reusing the stored remind time. Alarm-style reminders
     * are always rescheduled with this code.
     */
    public final static int REMIND_AT_DUE = 0;
    public final static int REMIND_AT_BEFORE10 = 1;
    public final static int REMIND_AT_BEFORE30 = 2;
    public final static int REMIND_AT_USERDEFINE = 3;

    /**
     * Stored in remindType. MMBaseReminder vibrates for codes 0 and 2, or for any code when the
     * notification volume is 0. It plays a ringtone for codes 0 and 1 only when that volume is
     * above 0.
     */
    public final static int REMIND_TYPE_VIBRATE_AND_RINGTONE = 0;
    public final static int REMIND_TYPE_RINGTONE = 1;
    public final static int REMIND_TYPE_VIBRATE = 2;
}
