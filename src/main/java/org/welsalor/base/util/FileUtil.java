/*
 * Copies, reads and names files, looks up MIME types, and builds content URIs and intents for
 * opening or capturing files. getUri is the only place a URI is made, so openFile and
 * attachCaptureOutputUri depend on a FileProvider declared with that authority. getName feeds both
 * getFileNameWithoutExt and getMimeTypeOfFile, and the MIME type decides between a thumbnail and
 * the default icon.
 */
package org.welsalor.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;

/**
 * File helpers. Files are shared with other apps through the FileProvider with authority
 * "<package>.fileprovider".
 */
public class FileUtil {

	public static Uri getUri(Context context, File file) {
		// FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
		// the provider's configured paths.
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
	}

	/**
	 * Makes a camera intent write its picture to file.
	 */
	public static void attachCaptureOutputUri(Activity activity, Intent intent, File file) {
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, file));
		// The grant flags let the receiving camera app write through the content URI, which it
		// could not otherwise open.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	}

	public static void copyFile(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			// Opened inside the first try so the input is still closed if the output cannot be
			// created. An existing target is truncated and overwritten.
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static void copyFileToDirectory(File file, File dir) throws IOException {
		// The result of mkdirs is ignored; if the directory cannot be made, the copy fails with
		// the FileOutputStream exception. A file of the same name in dir is replaced.
		dir.mkdirs();
		copyFile(file, new File(dir, file.getName()));
	}

	public static String readFileToString(File file, String charset) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			// The whole file is held in memory. An unknown charset name fails in toString with
			// UnsupportedEncodingException, which is an IOException.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString(charset);
		} finally {
			in.close();
		}
	}

	/**
	 * Shows a path under the external storage root as "sdcard/..."; null gives "".
	 */
	public static String formatFilePath(Context context, String path) {
		if (path == null) {
			return "";
		}
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Plain prefix match on the root: with root "/storage/emulated/0", the path
		// "/storage/emulated/0/Download/a.txt" becomes "sdcard/Download/a.txt". Other paths come
		// back unchanged.
		return path.startsWith(root) ? "sdcard" + path.substring(root.length()) : path;
	}

	/**
	 * A thumbnail for pictures, the file icon otherwise.
	 */
	public static Drawable getDefaultIconForRealFile(Context context, File file) {
		String mime = getMimeTypeOfFile(context, file.getAbsolutePath());
		if (mime.startsWith("image/")) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first decode only fills outWidth and outHeight, so the size is known without
			// allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			// Divides the longer side by 96 to get a small icon: 4000x3000 gives a sample of 41,
			// and anything under 192 pixels on both sides decodes at full size.
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 96);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			// A failed decode, such as a corrupt or unsupported picture, falls through to the
			// default icon.
			if (bitmap != null) {
				return new BitmapDrawable(context.getResources(), bitmap);
			}
		}
		return context.getResources().getDrawable(R.drawable.file_small);
	}

	/**
	 * "a/b/name.txt" gives "name".
	 */
	public static String getFileNameWithoutExt(String path) {
		String name = getName(path);
		int dot = name.lastIndexOf('.');
		// Using dot > 0 keeps a name that starts with a dot whole, so ".nomedia" stays ".nomedia";
		// a name without a dot is returned as is.
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * The part after the last slash.
	 */
	public static String getName(String path) {
		// Without a slash, lastIndexOf gives -1, so the whole path is returned; a trailing slash
		// gives "".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The MIME type from the file extension, or a wildcard type when it is unknown.
	 */
	public static String getMimeTypeOfFile(Context context, String path) {
		String name = getName(path);
		int dot = name.lastIndexOf('.');
		String mime = dot < 0 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		return mime != null ? mime : "*/*";
	}

	public static void openFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(getUri(context, file), getMimeTypeOfFile(context, file.getAbsolutePath()));
		// NEW_TASK allows starting from a context that is not an activity, and the read grant lets
		// the viewer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ActivityHelper.me().toastLong(R.string.open_file_msg_unknown);
		}
	}
}
