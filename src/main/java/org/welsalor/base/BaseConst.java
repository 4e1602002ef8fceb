/*
 * Constant arrays shared across the app: debug pickers, a colour palette, patterns for links in
 * text, and the column lists the DAOs query with.
 */
package org.welsalor.base;

/**
 * Shared constants. The PROJECTION_* column orders are read by index in the DAOs and their
 * readers, so they must not be reordered.
 */
public class BaseConst {
	// Debug ad strategy picker; "all" means no forced strategy.
	public static final String[] ADS_KEYS = { "all", "gdt", "admob" };

	// Tags that the debug toast log can be switched on for.
	public static final String[] DEBUG_TOAST_TAGS = { "modify" };

	// Debug server pickers; only the picked index is stored.
	public static final String[] SERVER_URLS = { "http://localhost:9091", "http://10.0.2.2:9091" };
	/**
	 * Each server list has two entries, so a stored picker index must be 0 or 1.
	 */
	public static final String[] NEW_SERVER_URLS = { "http://localhost:9091", "http://10.0.2.2:9091" };
	public static final String[] ADMIN_SERVER_URLS = { "http://localhost", "http://10.0.2.2" };
	public static final String[] APP_SERVER_URLS = { "http://localhost:9091", "http://10.0.2.2:9091" };

	// Default palette of the color input, the same five colors as the memo palette.
	public static final int[] COLOR_DEF = { 2043743531, -1528505559, -716974373, -1772296704, -1770552449 };

	/**
	 * An ARGB literal: the FF alpha byte makes the colour fully opaque.
	 */
	public static final int DEFAULT_WIDGET_HEADER_COLOR = 0xFF2E7BCF;

	// Clickable links in memo text: web addresses, email addresses and mobile numbers.
	public static final String[] LINKS = { "https?://[\\w\\-.~:/?#@!$&'*+,;=%]+", "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+",
			"(?<!\\d)1[3-9]\\d{9}(?!\\d)" };

	/**
	 * Each array gives the column order that readers index into. For example, PROJECTION_RINGTONE
	 * has id at index 0 and uri at index 4. Appending a new column at the end keeps existing
	 * indexes valid. Readers that look columns up by name, as the backup list does, do not depend
	 * on the order.
	 */
	public static final String[] PROJECTION_RINGTONE = { "id", "ringtoneType", "streamType", "title", "uri" };
	public static final String[] PROJECTION_DATETIME = { "id", "dtName", "dtDay", "dtHour", "dtMinute" };
	public static final String[] PROJECTION_CONFIG = { "id", "name", "type", "value" };
	public static final String[] PROJECTION_CATEGORY = { "id", "name", "position", "pid", "module", "type" };
	public static final String[] PROJECTION_LOG = { "id", "logContent", "logClass", "logTime", "logLevel" };
	public static final String[] PROJECTION_MEDIA = { "id", "type", "name", "path", "module", "pid" };
	public static final String[] PROJECTION_SCHEMA = { "id", "name", "uri", "position" };
	public static final String[] PROJECTION_TAG = { "id", "name", "position", "hide" };
	public static final String[] PROJECTION_TAG_ITEMS = { "tagId", "itemId", "module" };
	/**
	 * Column names must match the table columns exactly as spelled here.
	 */
	public static final String[] PROJECTION_FEEDBACK = { "serverId", "mesage", "dateTime", "isReply", "hasRead",
			"deviceId", "appId", "appName", "model", "version", "uid", "platform" };
	// t_backup has no sync columns, so its key is _id.
	public static final String[] PROJECTION_BACKUP = { "_id", "backupPath", "backupDir", "backupDate", "backupAuto",
			"comment" };
}
