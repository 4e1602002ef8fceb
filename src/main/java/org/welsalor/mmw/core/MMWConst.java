/*
 * Central constants for the memo app: intent extra keys, list mode codes, setting keys with their
 * default values, sort and remind type codes, the database name, table and column names, the memo
 * projection with positional indexes into it, and five background colors with their matching view
 * ids and alternate colors. The INDEX_MEMO_* values are positions within PROJECTION_MEMO, so a
 * cursor queried with that projection can be read by number, as MMWReminder does with
 * INDEX_MEMO_DELETED, INDEX_MEMO_ID and others. COLOR_RES, COLOR_VALUES and COLOR_VALUES_T are
 * parallel arrays that share one index, so the three must stay the same length and in the same
 * order.
 */
package org.welsalor.mmw.core;

import android.graphics.Color;

import org.welsalor.mmw.R;

public class MMWConst {
	public static final String ACTION_TEST = "org.welsalor.mm.ACTION_TEST"; //$NON-NLS-1$

	public static final String UPDATE_KEY_MEMO = "mm_u_k_memo"; //$NON-NLS-1$

	/**
	 * Keys for intent extras. MMWReminder stores DATA_KEY_ID and DATA_KEY_DEAD_LINE as longs,
	 * DATA_KEY_CONTENT as a String, and DATA_KEY_FONT_COLOR and DATA_KEY_BK_COLOR as ints, so
	 * whoever reads them must use the getter of the matching type.
	 */
	public static final String DATA_KEY_URI = "_uri_"; //$NON-NLS-1$
	public static final String DATA_KEY_TYPE = "_type_"; //$NON-NLS-1$
	public static final String DATA_KEY_VALUE = "_value_"; //$NON-NLS-1$
	public static final String DATA_KEY_MODE = "_mode_"; //$NON-NLS-1$
	public static final String DATA_KEY_ID = "_id_"; //$NON-NLS-1$
	public static final String DATA_KEY_NAME = "_name_"; //$NON-NLS-1$
	public static final String DATA_KEY_PACKAGE = "_pkg_"; //$NON-NLS-1$
	public static final String DATA_KEY_CATEGORY_ID = "_category_id_"; //$NON-NLS-1$
	public static final String DATA_KEY_TITLE = "_title_"; //$NON-NLS-1$
	public static final String DATA_KEY_CONTENT = "_content_"; //$NON-NLS-1$
	public static final String DATA_KEY_BK_COLOR = "_mm_bk_color_"; //$NON-NLS-1$
	public static final String DATA_KEY_FONT_COLOR = "_mm_font_color_"; //$NON-NLS-1$
	public static final String DATA_KEY_DEAD_LINE = "_mm_deadline_"; //$NON-NLS-1$
	public static final String DATA_KEY_BACK_TO_HOME = "_back_to_home_"; //$NON-NLS-1$
	public static final String DATA_KEY_FROM_WIDGET = "_from_widget_"; //$NON-NLS-1$
	public static final String DATA_KEY_SEARCH_WORD = "_search_word_"; //$NON-NLS-1$

	/**
	 * Mode codes 0 through 7, each distinct; a switch over them needs one branch per value, and
	 * any new mode must take a number not already used here.
	 */
	public static final int MODE_NORMAL = 0;
	public static final int MODE_DELETE = 1;
	public static final int MODE_EXPIRED = 2;
	public static final int MODE_SEARCH = 3;
	public static final int MODE_UNCATEGORY = 4;
	public static final int MODE_ALL = 5;
	public static final int MODE_DATE = 6;
	public static final int MODE_FINISHED = 7;

	/**
	 * Each string is the key a setting is stored and looked up under, so changing one makes values
	 * already saved under the old string unreachable.
	 */
	public static final String SETTING_INITIALIZED = "setting_init"; //$NON-NLS-1$
	public static final String SETTING_DEFAULT_REMIND = "setting_mm_default_remind"; //$NON-NLS-1$
	public static final String SETTING_DEFAULT_COLOR = "setting_mm_default_color"; //$NON-NLS-1$
	public static final String SETTING_DEFAULT_FONT_COLOR = "setting_mm_default_font_color"; //$NON-NLS-1$
	public static final String SETTING_DEFAULT_INIT_FONT_COLOR = "setting_mm_default_init_font_color"; //$NON-NLS-1$
	public static final String SETTING_SHOW_REMIND = "setting_mm_show_remind"; //$NON-NLS-1$
	public static final String SETTING_SHOW_DEADLINE = "setting_mm_show_deadline"; //$NON-NLS-1$
	public static final String SETTING_CONTENT_MAX_LINES = "setting_content_max_lines"; //$NON-NLS-1$
	public static final String SETTING_SINGLE_LINE_COLLAPSE = "setting_single_line_collapse"; //$NON-NLS-1$
	public static final String SETTING_SORT_TYPE = "setting_sort_type"; //$NON-NLS-1$
	public static final String SETTING_WIDGET_DAY_ID = "setting_widget_day_id"; //$NON-NLS-1$
	public static final String SETTING_WIDGET_CATEGORY_ID = "setting_widget_category_id"; //$NON-NLS-1$
	public static final String SETTING_WIDGET_CATEGORY_INDEX = "setting_widget_category_index"; //$NON-NLS-1$
	public static final String SETTING_EXPIRED_TAB = "setting_expired_tab"; //$NON-NLS-1$
	public static final String SETTING_CATEGORY_SORT = "setting_category_sort"; //$NON-NLS-1$
	public static final String SETTING_AUTO_DETECT_LINKS = "setting_auto_detect_links"; //$NON-NLS-1$
	public static final String SETTING_AUTO_DELAY_EXPIRED = "setting_auto_delay_expired"; //$NON-NLS-1$
	public static final String SETTING_DELETE_EXPIRED = "setting_delete_expired"; //$NON-NLS-1$
	public static final String SETTING_FINAL_DELETE = "setting_final_delete"; //$NON-NLS-1$
	public static final String SETTING_DEFAULT_REMIND_TYPE = "setting_mm_default_remind_type"; //$NON-NLS-1$
	public static final String SETTING_DEFAULT_REMIND_COUNT = "setting_mm_default_remind_count"; //$NON-NLS-1$
	public static final String SETTING_DEFAULT_REMIND_AT = "setting_mm_default_remind_at"; //$NON-NLS-1$
	public static final String SETTING_DEFAULT_REMIND_RID = "setting_mm_default_remind_rid"; //$NON-NLS-1$
	public static final String SETTING_HOME_MODE = "setting_mm_home_mode"; //$NON-NLS-1$
	public static final String SETTING_SHOW_ADD = "setting_mm_show_add"; //$NON-NLS-1$
	public static final String SETTING_SHOW_DELETE = "setting_mm_show_delete"; //$NON-NLS-1$
	public static final String SETTING_FIRST_LAUNCH_PENDING = "setting_first_launch_pending"; //$NON-NLS-1$
	public static final String SETTING_APP_FIRST_TIME_START = "setting_app_first_time_start"; //$NON-NLS-1$
	public static final String SETTING_QUICK_NEW_MEMO = "setting_quick_new_memo"; //$NON-NLS-1$
	public static final String SETTING_DISABLE_QUIT_CONFIRM = "setting_disable_quit_confirm"; //$NON-NLS-1$
	public static final String SETTING_SHOW_MEMO_COUNT = "setting_show_memo_count"; //$NON-NLS-1$
	public static final String SETTING_SHOW_TODAY_MEMO_TAB = "setting_show_today_memo_tab"; //$NON-NLS-1$
	public static final String SETTING_SHOW_ALL_MEMO_TAB = "setting_show_all_memo_tab"; //$NON-NLS-1$

	public static final int HOME_MODE_NEW = 0;
	public static final int HOME_MODE_OLD = 1;

	public static final boolean DEFAULT_CATEGORY_SORT = false;
	public static final boolean DEFAULT_AUTO_DETECT_LINKS = false;
	public static final boolean DEFAULT_AUTO_DELAY_EXPIRED = false;
	public static final boolean DEFAULT_DEL_EXPIRED = false;
	public static final boolean DEFAULT_FINAL_DELETE = false;
	public static final boolean DEFAULT_SHOW_TODAY_MEMO = true;
	public static final boolean DEFAULT_SHOW_ALL_MEMO = false;

	/**
	 * Sort codes 0 through 8. SORT_TYPE_COLOR_DESC is 6, not next to SORT_TYPE_COLOR at 1, so the
	 * descending variant cannot be found by adding one to the ascending code.
	 */
	public static final int SORT_TYPE_DEADLINE = 0;
	public static final int SORT_TYPE_COLOR = 1;
	public static final int SORT_TYPE_ADDTIME_ASC = 2;
	public static final int SORT_TYPE_ADDTIME_DESC = 3;
	public static final int SORT_TYPE_REMIND = 4;
	public static final int SORT_TYPE_MOD = 5;
	public static final int SORT_TYPE_COLOR_DESC = 6;
	public static final int SORT_TYPE_DRAG = 7;
	public static final int SORT_TYPE_CONTENT = 8;

	/**
	 * Remind type codes; 0 means both vibration and ringtone, and 1 and 2 each mean one of them
	 * alone.
	 */
	public static final int REMIND_TYPE_VIBRATE_AND_RINGTONE = 0;
	public static final int REMIND_TYPE_RINGTONE = 1;
	public static final int REMIND_TYPE_VIBRATE = 2;

	/**
	 * Delay choices start at 1, so 0 matches neither of them.
	 */
	public static final int DELAY_TOMORROW = 1;
	public static final int DELAY_CUSTOMIZE = 2;

	public static final boolean DEFAULT_SHOW_REMIND = true;
	public static final boolean DEFAULT_SHOW_DEADLINE = true;
	public static final boolean DEFAULT_SHOW_ADD = false;
	public static final boolean DEFAULT_SHOW_DELETE = false;
	public static final boolean DEFAULT_EXPIRED_TAB = true;
	public static final boolean DEFAULT_QUICK_NEW_MEMO = false;
	public static final boolean DEFAULT_BACK_AUTO_SAVE = false;
	public static final boolean DEFAULT_SHOW_COUNT = true;
	/**
	 * The number of content lines shown when the user has not set one.
	 */
	public static final int DEFAULT_CONTENT_MAX_LINES = 2;

	/**
	 * DAY_TYPE_TODAY is 1 and DAY_TYPE_ALL is 0; code that tests the day type must compare against
	 * these values, not against the order they are declared in.
	 */
	public static final int DAY_TYPE_TODAY = 1;
	public static final int DAY_TYPE_ALL = 0;

	public static final String HTTP_SERVER = "http://203.0.113.10:9091"; //$NON-NLS-1$

	/**
	 * Name of the database file and of the table that holds the memos.
	 */
	public static final String DB_NAME = "memo.db"; //$NON-NLS-1$
	public static final String DB_TABLE_MEMO = "t_memo"; //$NON-NLS-1$

	/**
	 * Column names used by PROJECTION_MEMO. The projection writes "id", "content",
	 * "ringtoneCount", "vibrateCount", "ringtoneLoop", "finished" and "finishedTime" as literal
	 * strings, so renaming one of those columns means editing the projection directly.
	 */
	public static final String DB_COLUMN_ADD_TIME = "addTime"; //$NON-NLS-1$
	public static final String DB_COLUMN_MOD_TIME = "modTime"; //$NON-NLS-1$
	public static final String DB_COLUMN_REMIND_TIME = "remindTime"; //$NON-NLS-1$
	public static final String DB_COLUMN_REMIND_RINGTONE = "remindRingtone"; //$NON-NLS-1$
	public static final String DB_COLUMN_REMIND_RINGTONE_ID = "remindRingtoneId"; //$NON-NLS-1$
	public static final String DB_COLUMN_REMIND_TYPE = "remindType"; //$NON-NLS-1$
	public static final String DB_COLUMN_REMIND_COUNT = "remindCount"; //$NON-NLS-1$
	public static final String DB_COLUMN_REMIND_COUNT_REMAIN = "remindCountRemain"; //$NON-NLS-1$
	public static final String DB_COLUMN_COLOR = "color"; //$NON-NLS-1$
	public static final String DB_COLUMN_FONT_COLOR = "fontColor"; //$NON-NLS-1$
	public static final String DB_COLUMN_ALARM_ID = "alarmId"; //$NON-NLS-1$
	public static final String DB_COLUMN_REMIND = "remind"; //$NON-NLS-1$
	public static final String DB_COLUMN_DEAD_LINE = "deadLine"; //$NON-NLS-1$
	public static final String DB_COLUMN_TOP = "onTop"; //$NON-NLS-1$
	public static final String DB_COLUMN_DEAD_LINE_DATE = "deadLineDate"; //$NON-NLS-1$
	public static final String DB_COLUMN_CATEGORY_ID = "categoryId"; //$NON-NLS-1$
	public static final String DB_COLUMN_NAME = "name"; //$NON-NLS-1$
	public static final String DB_COLUMN_POSITION = "position"; //$NON-NLS-1$
	public static final String DB_COLUMN_REMIND_AT = "remindAt"; //$NON-NLS-1$
	public static final String DB_COLUMN_SORT_TAG = "sortTag"; //$NON-NLS-1$
	public static final String DB_COLUMN_DELETED = "deleted"; //$NON-NLS-1$
	public static final String DB_COLUMN_ENCODE = "encoded"; //$NON-NLS-1$
	public static final String DB_COLUMN_PERSIST_NOTIFICATION = "persistNotification"; //$NON-NLS-1$
	public static final String DB_COLUMN_EXPANDED = "expanded"; //$NON-NLS-1$
	public static final String DB_COLUMN_IS_LUNAR_REMIND = "isLunarRemind"; //$NON-NLS-1$
	public static final String DB_COLUMN_IS_LUNAR_DEADLINE = "isLunarDeadline"; //$NON-NLS-1$

	/**
	 * Each index must equal the column's position in PROJECTION_MEMO. For example,
	 * INDEX_MEMO_DELETED is 17, and the entry at position 17 is DB_COLUMN_DELETED, counting "id"
	 * as 0. Inserting a column in the middle of the projection shifts every later column, so each
	 * index after it must change too.
	 */
	public static final int INDEX_MEMO_ID = 0;
	public static final int INDEX_MEMO_CONTENT = 1;
	public static final int INDEX_MEMO_ADD_TIME = 2;
	public static final int INDEX_MEMO_COLOR = 3;
	public static final int INDEX_MEMO_MOD_TIME = 4;
	public static final int INDEX_MEMO_REMIND = 5;
	public static final int INDEX_MEMO_REMIND_TIME = 6;
	public static final int INDEX_MEMO_REMIND_RINGTONE = 7;
	public static final int INDEX_MEMO_REMIND_TYPE = 8;
	public static final int INDEX_MEMO_REMIND_COUNT = 9;
	public static final int INDEX_MEMO_REMIND_COUNT_REMAIN = 10;
	public static final int INDEX_MEMO_DEADLINE = 11;
	public static final int INDEX_MEMO_DEADLINE_DATE = 12;
	public static final int INDEX_MEMO_CATEGORY_ID = 13;
	public static final int INDEX_MEMO_REMIND_AT = 14;
	public static final int INDEX_MEMO_REMIND_RINGTONE_ID = 15;
	public static final int INDEX_MEMO_REMIND_ALARM_ID = 16;
	public static final int INDEX_MEMO_DELETED = 17;
	public static final int INDEX_MEMO_FONT_COLOR = 18;
    public static final int INDEX_MEMO_RINGTONE_COUNT = 19;
    public static final int INDEX_MEMO_VIBRATE_COUNT = 20;
    public static final int INDEX_MEMO_RINGTONE_LOOP = 21;
    public static final int INDEX_MEMO_ENCODE = 22;
    public static final int INDEX_MEMO_PERSIST_NOTIFICATION = 23;
    public static final int INDEX_MEMO_TOP = 24;
    public static final int INDEX_MEMO_EXPANDED = 25;
	public static final int INDEX_MEMO_LUNAR_REMIND = 26;
	public static final int INDEX_MEMO_LUNAR_DEADLINE = 27;
    /**
     * The two finished columns are the last entries, at 28 and 29, which gives the projection
     * thirty columns in all.
     */
    public static final int INDEX_MEMO_FINISHED = 28;
    public static final int INDEX_MEMO_FINISHED_TIME = 29;

	/**
	 * Column list in the exact order that the INDEX_MEMO_* constants assume; the trailing comma
	 * after the last entry is legal in a Java array initializer.
	 */
	public static final String[] PROJECTION_MEMO = new String[] {
        "id",
        "content",
        DB_COLUMN_ADD_TIME,
        DB_COLUMN_COLOR,
        DB_COLUMN_MOD_TIME,
        DB_COLUMN_REMIND,
        DB_COLUMN_REMIND_TIME,
        DB_COLUMN_REMIND_RINGTONE,
        DB_COLUMN_REMIND_TYPE,
        DB_COLUMN_REMIND_COUNT,
        DB_COLUMN_REMIND_COUNT_REMAIN,
        DB_COLUMN_DEAD_LINE,
        DB_COLUMN_DEAD_LINE_DATE,
        DB_COLUMN_CATEGORY_ID,
		DB_COLUMN_REMIND_AT,
		DB_COLUMN_REMIND_RINGTONE_ID,
		DB_COLUMN_ALARM_ID,
		DB_COLUMN_DELETED,
		DB_COLUMN_FONT_COLOR,
        "ringtoneCount",
        "vibrateCount",
        "ringtoneLoop",
        DB_COLUMN_ENCODE,
        DB_COLUMN_PERSIST_NOTIFICATION,
        DB_COLUMN_TOP,
        DB_COLUMN_EXPANDED,
		DB_COLUMN_IS_LUNAR_REMIND,
		DB_COLUMN_IS_LUNAR_DEADLINE,
        "finished",
        "finishedTime",
    };

	public static final int DB_VERSION = 24;

	/**
	 * Packed ARGB colors written in decimal. A value is negative when the top bit of its alpha
	 * byte is set, because that bit is the sign bit of an int.
	 */
	public static final int COLOR_1 = 2043743531;
	public static final int COLOR_2 = -1528505559;
	public static final int COLOR_3 = -716974373;
	public static final int COLOR_4 = -1772296704;
	public static final int COLOR_5 = -1770552449;

	/**
	 * Color.parseColor turns each six-digit hex string into a fully opaque color. These run when
	 * the class is first loaded, unlike the literal ints above.
	 */
	public static final int COLOR_1_T = Color.parseColor("#7C554B");
	public static final int COLOR_2_T = Color.parseColor("#7F7B3E");
	public static final int COLOR_3_T = Color.parseColor("#2D7A78");
	public static final int COLOR_4_T = Color.parseColor("#437E68");
	public static final int COLOR_5_T = Color.parseColor("#7C7C7C");

	/**
	 * Parallel arrays of five entries that share one index. For example, index 2 gives the view
	 * R.id.color_3, the color COLOR_3 and its alternate COLOR_3_T, so adding a color means
	 * appending to all three arrays at the same position.
	 */
	public static final int[] COLOR_RES = new int[] { R.id.color_1, R.id.color_2, R.id.color_3, R.id.color_4, R.id.color_5 };
	public static final int[] COLOR_VALUES = new int[] { COLOR_1, COLOR_2, COLOR_3, COLOR_4, COLOR_5 };
	public static final int[] COLOR_VALUES_T = new int[] { COLOR_1_T, COLOR_2_T, COLOR_3_T, COLOR_4_T, COLOR_5_T };

    public static final boolean DEBUG_DB = false;

	public static final boolean ENABLE_MZ_TRIAL_MODE = false;
}
