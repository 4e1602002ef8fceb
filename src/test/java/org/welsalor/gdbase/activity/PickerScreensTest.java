/*
 * Exercises the picker screens the app's inputs open: file and folder selection, application and
 * contact selection, ringtone choice, sound recording, the photo input and the widget colour
 * picker. Each test starts a screen from the class ActivityHelper names and works it through the
 * Screens helpers. It then reads what the screen returned through Robolectric's activity shadow,
 * or what it stored in Config or a DAO. Contacts and audio come from Phone and DottedPhone,
 * registered as content providers under the contacts or media authority before the screen queries
 * them. Setup gives each test an external storage directory holding the app's data folder.
 */
package org.welsalor.gdbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.welsalor.gdbase.activity.Screens.*;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.utils.FileSelectorWrapper;
import org.welsalor.base.dao.RingtoneDao;
import org.welsalor.base.input.PhotoInput;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;

@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest {
	@Before
	public void device() throws Exception {
		Host.device();
		// A phone has shared storage holding the app's data folder; the host has none until named.
		ShadowEnvironment.addExternalDir(Files.createTempDirectory("sdcard").toString());
		// The folder is made under the storage root that Environment now reports, at the path a
		// phone uses for the package's own data.
		new File(Environment.getExternalStorageDirectory(), "Android/data/" + app().getPackageName()).mkdirs();
	}

	/** A phone's contacts and audio files. */
	public static class Phone extends ContentProvider {
		/**
		 * Audio titles in row order: row i of a media query gets id i + 1, so a test can match its
		 * i-th pick to TONES[i].
		 */
		static final String[] TONES = {"Birds", "Rain"};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c;
			// Contact queries get two rows of id and display name.
			if (uri.getPath().startsWith("/contacts")) {
				c = new MatrixCursor(new String[] {"_id", "display_name"});
				c.addRow(new Object[] {1, "Ann"});
				c.addRow(new Object[] {2, "Bob"});
			} else if (uri.getPath().contains("phones")) {
				c = new MatrixCursor(new String[] {"data1"});
				// Phone-number queries get one number, chosen by the end of the selection string:
				// a selection ending in "1" gets the first number, any other gets the second.
				c.addRow(new Object[] {selection.endsWith("1") ? "+86 138-0000-0001" : "13800000002"});
			} else {
				// Any other query is answered as audio, with the columns asked for, or with just
				// _data when none are named.
				String[] cols = projection == null ? new String[] {"_data"} : projection;
				c = new MatrixCursor(cols);
				for (int i = 0; i < 2; i++) {
					Object[] row = new Object[cols.length];
					for (int k = 0; k < cols.length; k++)
						row[k] = cols[k].equals("_id") ? i + 1 : cols[k].equals("_data") ? "/sdcard/Music/" + TONES[i] + ".ogg" : TONES[i];
					c.addRow(row);
				}
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Reports the provider as ready; it has no state to load.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void fileSelectorPicksFilesAndMakesFolders() throws Exception {
		// The host grants all-files access, so the selector opens on the storage root.
		File root = Environment.getExternalStorageDirectory();
		// Lays out one folder holding one file, and one file at the root, for the selector to
		// list.
		new File(root, "Docs").mkdirs();
		new File(root, "Docs/inner.txt").createNewFile();
		new File(root, "memos.xls").createNewFile();
		// The media input's "file" button asks for a file.
		Activity files = start(intent(ActivityHelper.me().getFileSelectorClass()).putExtra("SELECTION_MODE", 0));
		ListView list = files.findViewById(android.R.id.list);
		// Listing happens in the background, so the test waits until the root's rows are shown.
		waitFor(() -> texts(files).contains("memos.xls|"));
		assertTrue(texts(files).contains("Docs|"));
		// Position 1 opens the folder; the wait that follows confirms its file is now listed.
		list.performItemClick(null, 1, 0);
		waitFor(() -> texts(files).contains("inner.txt|"));
		// The folder's file is its last row, and choosing it finishes the selector with the file's
		// full path.
		list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
		assertEquals(new File(root, "Docs/inner.txt").getPath(), shadowOf(files).getResultIntent().getStringExtra(FileSelectorWrapper.RESULT_PATH));
		// A folder input asks for a folder, where a new one can be made; an empty name is refused.
		Activity dirs = start(intent(ActivityHelper.me().getFileSelectorClass()).putExtra("SELECTION_MODE", 1).putExtra("START_PATH", root.getPath()));
		waitFor(() -> texts(dirs).contains("Docs|"));
		// The new-folder button opens a name dialog, and confirming it with no name is refused
		// with a toast.
		dirs.findViewById(R.id.newBtn).performClick();
		tap(dirs, dirs.getString(R.string.ok));
		assertEquals(dirs.getString(R.string.folder_name_not_valid), Ui.toast());
		dirs.findViewById(R.id.newBtn).performClick();
		((EditText) first(Ui.root(dirs), EditText.class)).setText("Backup");
		tap(dirs, dirs.getString(R.string.ok));
		assertTrue(new File(root, "Backup").isDirectory());
		// A folder made here is returned as the result at once, its path joined to the root with a
		// slash.
		assertEquals(root + "/Backup", shadowOf(dirs).getResultIntent().getStringExtra(FileSelectorWrapper.RESULT_PATH));
	}

	@Test
	public void selectAppAndContactsReturnWhatIsPicked() throws Exception {
		// Both entries are registered for the launcher intent, and each is labelled by its
		// nonLocalizedLabel.
		Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
		for (String name : new String[] {"Notes", "Clock"}) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "com.example." + name.toLowerCase();
			info.activityInfo.name = "Main";
			info.activityInfo.applicationInfo = new ApplicationInfo();
			info.nonLocalizedLabel = name;
			shadowOf(app().getPackageManager()).addResolveInfoForIntent(launcher, info);
		}
		// The application input starts the picker for request 991.
		Activity apps = start(intent(ActivityHelper.me().getSelectApplicationActivityClass()));
		waitFor(() -> texts(apps).contains("Clock|"));
		assertTrue(texts(apps).contains("Notes|"));
		((ListView) apps.findViewById(android.R.id.list)).performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(apps).getResultCode());
		assertEquals("com.example.clock", shadowOf(apps).getResultIntent().getStringExtra("_pkg_"));
		assertEquals("Clock", shadowOf(apps).getResultIntent().getStringExtra("_name_"));

		// Contacts are queried from Phone under the contacts authority.
		Robolectric.setupContentProvider(Phone.class, "com.android.contacts");
		Activity contacts = start(intent(ActivityHelper.me().getSelectContactsActivityClass()));
		ListView people = contacts.findViewById(android.R.id.list);
		waitFor(() -> texts(contacts).contains("Bob|"));
		// Clicking both rows ticks both contacts before OK.
		people.performItemClick(null, 0, 0);
		people.performItemClick(null, 1, 0);
		tap(contacts, contacts.getString(R.string.ok));
		Intent picked = shadowOf(contacts).getResultIntent();
		// Numbers and names come back in row order, each followed by ';', and the numbers keep
		// their spaces and dashes.
		assertEquals("+86 138-0000-0001;13800000002;", picked.getStringExtra("_value_"));
		assertEquals("Ann;Bob;", picked.getStringExtra("_name_"));
	}

	@Test
	public void remindSettingsTakeTheRingtonePicked() throws Exception {
		// Ringtone lists are read from Phone under the media authority, with the audio permission
		// granted so that the list can query it.
		Robolectric.setupContentProvider(Phone.class, "media");
		shadowOf(app()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
		Activity settings = start(intent(ActivityHelper.me().getMemoRemindSettingsActivityClass()));
		// Each pass picks a different tone and checks that the settings screen then shows it.
		for (int i = 0; i < 2; i++) {
			tap(settings, settings.getString(R.string.ringtone));
			IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
			// The settings screen asks for a result with request code 992.
			assertEquals(992, request.requestCode);
			Activity picker = start(request.intent);
			// The picker opens on another tab, so local ringtones are reached by tapping that tab.
			tap(picker, picker.getString(R.string.local_ringtone));
			((ListView) first(Ui.root(picker), ListView.class)).performItemClick(null, i, 0);
			tap(picker, picker.getString(R.string.ok));
			Intent result = shadowOf(picker).getResultIntent();
			// The returned id resolves back to the picked title through RingtoneDao.
			assertEquals(Phone.TONES[i], RingtoneDao.me().getTitleById(result.getLongExtra("_id_", 0)));
			// The result is handed to the settings screen as the picker's answer to its request.
			shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, result);
			assertTrue(texts(settings).contains(Phone.TONES[i] + "|"));
		}
	}

	@Test
	public void soundRecorderRecordsIntoTheFileItIsGiven() throws Exception {
		shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Both takes run the same steps, each with the path Config gives at that moment.
		for (int take = 0; take < 2; take++) {
			// The media input names the file to record to.
			String path = Config.me().getPrivateRecordingsPath();
			Activity recorder = start(intent(ActivityHelper.me().getSoundRecorderActivityClass(), "_name_", path));
			tap(recorder, recorder.getString(R.string.record));
			// Advancing the clock three seconds and idling the looper lets the timer tick, so it
			// shows 00:03.
			ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
			ShadowLooper.idleMainLooper();
			assertTrue(texts(recorder).contains("00:03|"));
			// The host's recorder writes nothing; a phone's microphone would have.
			try (FileWriter w = new FileWriter(path)) {
				w.write("take " + take);
			}
			// Stopping and then saving finishes the recorder with the path it was given, returned
			// as _value_.
			tap(recorder, recorder.getString(R.string.stop));
			tap(recorder, recorder.getString(R.string.save));
			assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
			assertEquals(path, shadowOf(recorder).getResultIntent().getStringExtra("_value_"));
		}
	}

	/** No screen of the app makes a photo input (ActivityCommons.createPhotoInput has no caller), so an editable screen hosts one. */
	@Test
	public void photoInputTakesACameraShotAndAnAlbumPictureAndShowsThem() throws Exception {
		// The preference editor's wrapper makes the input, reading mWrapper straight from the
		// activity.
		BaseGDActivity host = start(intent(ActivityHelper.me().getPreferenceNameValueEditActivityClass()));
		PhotoInput input = host.mWrapper.createPhotoInput(R.string.photo_source);
		// What the editable wrapper's onCreate does with each input it made.
		input.initView();
		input.addToGroup();
		// One pass per label in the source list: each tap on choose opens that list, and the label
		// picks the source.
		for (String source : host.getResources().getStringArray(R.array.photo_source_labels)) {
			tap(host, host.getString(R.string.choose_photo));
			tap(host, source);
			IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
			Intent shot = new Intent();
			// The camera source asks with request 995 and its result carries no data; the album
			// asks with 996 and its result carries a content URI.
			if (request.intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
				assertEquals(995, request.requestCode);
			} else {
				assertEquals(996, request.requestCode);
				shot.setData(Uri.parse("content://media/external/images/media/7"));
			}
			shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shot);
			// The input holds a value after either result, equal to the URI when the result
			// carried one; the label names the failing pass.
			assertTrue(source, input.getValue() != null && (shot.getData() == null || input.getValue().equals(shot.getData().toString())));
			// View opens the photo in a popup, and a tap on the photo closes it.
			tap(host, host.getString(R.string.view));
			PopupWindow photo = shadowOf(app()).getLatestPopupWindow();
			assertTrue(photo.isShowing());
			photo.getContentView().findViewById(R.id.photo).performClick();
			assertFalse(photo.isShowing());
		}
	}

	@Test
	public void widgetSettingsTakeTheColoursPicked() throws Exception {
		Activity settings = start(intent(ActivityHelper.me().getWidgetSettingsActivityClass()));
		// Hue from the top of its bar (red) down to its middle (cyan), at full saturation and value.
		int[][] picks = {{0, 0xFF0000}, {1, 0x00FFFF}};
		for (int[] pick : picks) {
			tap(settings, settings.getString(R.string.widget_header_color));
			// The header colour tap opens a colour dialog, taken as the latest one shown.
			Dialog dialog = ShadowDialog.getLatestDialog();
			View window = dialog.getWindow().getDecorView();
			// The dialog is measured at a phone's width so that its views have sizes the touch
			// coordinates can use.
			window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			View square = window.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
			View hue = window.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
			// A touch at the square's top-right corner sets full saturation and value.
			square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getMeasuredWidth(), 0, 0));
			// The hue touch lands at the bar's top for pick 0 and at half its height for pick 1.
			hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, pick[0] * hue.getMeasuredHeight() / 2f, 0));
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling lets the chosen colour reach Config before it is read.
			ShadowLooper.idleMainLooper();
			// The mask drops the alpha byte, so only the RGB part is compared.
			assertEquals(pick[1], Config.me().getInt("setting_widget_header_color") & 0xFFFFFF);
		}
	}

	/** Contacts whose numbers hold brackets and dots. */
	public static class DottedPhone extends Phone {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only phone-number queries change; contacts and audio answer as in Phone.
			if (!uri.getPath().contains("phones"))
				return super.query(uri, projection, selection, args, order);
			MatrixCursor c = new MatrixCursor(new String[] {"data1"});
			// The first contact's number goes to a selection ending in "1", as in Phone.
			c.addRow(new Object[] {selection.endsWith("1") ? "(010) 1111.2222" : "(020) 3333.4444"});
			return c;
		}
	}

	@Test
	public void contactsWithDottedNumbersArePickedOneByOne() throws Exception {
		Robolectric.setupContentProvider(DottedPhone.class, "com.android.contacts");
		Activity contacts = start(intent(ActivityHelper.me().getSelectContactsActivityClass()));
		waitFor(() -> texts(contacts).contains("Bob|"));
		((ListView) contacts.findViewById(android.R.id.list)).performItemClick(null, 1, 0);
		tap(contacts, contacts.getString(R.string.ok));
		// The result carries just that contact's name, followed by ';'.
		assertEquals("Bob;", shadowOf(contacts).getResultIntent().getStringExtra("_name_"));
	}
}
