package org.welsalor.base.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.dao.BaseDao;

public final class Utils {
	private static final String KEYWORD_SEPARATOR = ",";
	// Start and last split time per timing tag.
	private static final Map<String, long[]> sTimings = new HashMap<String, long[]>();

	private Utils() {
	}

	/**
	 * Sets up the singletons for a process started by a receiver or a service: the helper, the
	 * config and the database. Once the helper is initialised later calls do nothing.
	 */
	public static void privateInit(Context context) {
		ActivityHelper helper = ActivityHelper.me();
		if (helper.isInit()) {
			return;
		}
		Context appContext = context.getApplicationContext();
		helper.init(appContext);
		// Config keeps its values in the database, so the DAO layer comes first.
		BaseDao.me().init(appContext, false);
		Config.me().init(appContext);
	}

	private static boolean isLogEnabled() {
		ActivityHelper helper = ActivityHelper.me();
		if (helper == null) {
			return false;
		}
		if (helper.enableDebug()) {
			return true;
		}
		try {
			return Config.me().isLogEnabled();
		} catch (RuntimeException e) {
			// Config is not there yet.
			return false;
		}
	}

	private static String tagOf(Object tag) {
		if (tag instanceof String) {
			return (String) tag;
		}
		if (tag instanceof Class) {
			return ((Class) tag).getSimpleName();
		}
		return tag == null ? "Utils" : tag.getClass().getSimpleName();
	}

	public static void debug(Object tag, String msg) {
		if (isLogEnabled()) {
			Log.d(tagOf(tag), String.valueOf(msg));
		}
	}

	public static void error(Object tag, String msg) {
		Log.e(tagOf(tag), String.valueOf(msg));
	}

	/**
	 * For code that runs before the helper and the config exist.
	 */
	public static void debugUninit(String msg, Exception e) {
		Log.d("Utils", msg, e);
	}

	public static void funcLog(String tag, String msg) {
		debug(tag, msg);
	}

	public static void createTimingLogger(String tag, String label) {
		long now = System.currentTimeMillis();
		sTimings.put(tag, new long[] { now, now });
		debug(tag, label + ": begin");
	}

	/**
	 * Logs the time since the last split and since createTimingLogger for the tag.
	 */
	public static void timingLog(String tag, String split) {
		long[] times = sTimings.get(tag);
		if (times == null) {
			return;
		}
		long now = System.currentTimeMillis();
		debug(tag, split + ": " + (now - times[1]) + " ms, total " + (now - times[0]) + " ms");
		times[1] = now;
	}

	/**
	 * Accepts a Number or its text; anything else gives -1.
	 */
	public static int parseInt(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public static long parseLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	public static boolean parseBoolean(String value) {
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	/**
	 * Folds a long id into a positive int, for notification ids; -1 stays -1.
	 */
	public static int longToInt(long id) {
		return (int) (id % Integer.MAX_VALUE);
	}

	public static float roundFloat(float value) {
		return Math.round(value * 100) / 100f;
	}

	public static String roundFloatString(float value) {
		return String.format("%.2f", value);
	}

	/**
	 * The name, followed by the id when showing item ids is on.
	 */
	public static String combineWithId(String name, long id) {
		return Config.me().isShowItemId() ? name + "(" + id + ")" : name;
	}

	public static int getTextCount(String text) {
		return text == null ? 0 : text.length();
	}

	/**
	 * The first maxLen characters followed by "..." when the text is longer; null gives "".
	 */
	public static CharSequence extratText(String text, int maxLen) {
		if (text == null) {
			return "";
		}
		return getTextCount(text) <= maxLen ? text : text.substring(0, maxLen) + "...";
	}

	public static boolean isTextEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * 32 lowercase hex digits of the MD5 of the UTF-8 bytes.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static int dip2pix(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static Button createSubmitButton(Context context, String text) {
		Button button = createButton(context, text);
		button.setBackgroundResource(R.drawable.button_blue_bg_selector);
		return button;
	}

	public static Button createDangerButton(Context context, String text) {
		Button button = createButton(context, text);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.rgb(0xe5, 0x39, 0x35));
		bg.setCornerRadius(dip2pix(context, 4));
		button.setBackground(bg);
		return button;
	}

	private static Button createButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return button;
	}

	/**
	 * Loads an image URI (http, file://, assets://, drawable://) into the view.
	 */
	public static void displayImage(Context context, String uri, ImageView imageView) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		loader.displayImage(uri, imageView);
	}

	/**
	 * Decodes the file, scaled down by powers of two to at most 1600 pixels a side.
	 */
	public static Bitmap getImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > 1600) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The highest JPEG quality, in steps of 10 down to 10, that keeps the picture under 300 KB.
	 */
	public static int getImageBestCompressOptions(Bitmap bitmap) {
		int quality = 100;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (quality > 10) {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			if (out.size() <= 300 * 1024) {
				break;
			}
			quality -= 10;
		}
		return quality;
	}

	public static Bitmap drawableToBitmap(Resources resources, int resId) {
		Drawable drawable = resources.getDrawable(resId);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Saves the picture to the gallery.
	 */
	public static String storeImage(Context context, String title, Bitmap bitmap) {
		return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
	}

	public static <T> T readJsonFromFile(File file, Class<T> clz) throws Exception {
		return JSON.parseObject(FileUtil.readFileToString(file, "UTF-8"), clz);
	}

	public static PendingIntent getActivityPendingIntent(Context context, Intent intent) {
		return getActivityPendingIntent(context, intent, PendingIntent.FLAG_UPDATE_CURRENT, true);
	}

	public static PendingIntent getActivityPendingIntent(Context context, Intent intent, boolean immutable) {
		return getActivityPendingIntent(context, intent, PendingIntent.FLAG_UPDATE_CURRENT, immutable);
	}

	/**
	 * Mutable intents are needed where a fill-in intent is merged in, as for widget list templates.
	 */
	public static PendingIntent getActivityPendingIntent(Context context, Intent intent, int flags, boolean immutable) {
		return PendingIntent.getActivity(context, 0, intent, mutability(flags, immutable));
	}

	public static PendingIntent getBroadcastPendingIntent(Context context, Intent intent) {
		return getBroadcastPendingIntent(context, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * With FLAG_NO_CREATE this returns null when no such intent exists.
	 */
	public static PendingIntent getBroadcastPendingIntent(Context context, Intent intent, int flags) {
		return PendingIntent.getBroadcast(context, 0, intent, mutability(flags, true));
	}

	private static int mutability(int flags, boolean immutable) {
		if (immutable) {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? flags | PendingIntent.FLAG_MUTABLE : flags;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Debug only: needs root.
	 */
	public static void updateSystemTime(long millis) {
		ShellUtil.runRootCmd("date -s " + DateUtil.dateToString(millis, "yyyyMMdd.HHmmss"));
	}

	public static void applyReminderAudioPlayback(MediaPlayer player, int streamType) {
		player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
	}

	/**
	 * Keywords are kept newest first in the config string under key, separated by commas.
	 */
	public static List<String> getKeywordList(Context context, String key) {
		List<String> list = new ArrayList<String>();
		String text = Config.me().getString(key, null);
		if (!TextUtils.isEmpty(text)) {
			for (String keyword : text.split(KEYWORD_SEPARATOR)) {
				if (keyword.length() > 0) {
					list.add(keyword);
				}
			}
		}
		return list;
	}

	/**
	 * Moves the keyword to the front. Nothing is kept without a key or for empty text.
	 */
	public static void addKeyword(Context context, String key, String keyword) {
		if (key == null || isTextEmpty(keyword)) {
			return;
		}
		List<String> list = getKeywordList(context, key);
		list.remove(keyword);
		list.add(0, keyword);
		saveKeywordList(key, list);
	}

	public static void delKeyword(Context context, String key, String keyword) {
		List<String> list = getKeywordList(context, key);
		list.removeAll(Arrays.asList(keyword));
		saveKeywordList(key, list);
	}

	public static void clearKeywordList(Context context, String key) {
		Config.me().putString(key, "");
	}

	public static void saveKeywordList(String key, List<String> list) {
		Config.me().putString(key, TextUtils.join(KEYWORD_SEPARATOR, list));
	}
}
