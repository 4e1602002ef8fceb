/*
 * Lets the user audition and pick a sound from four segments: notification, alarm and phone sounds
 * listed by RingtoneManager, and local audio files found through the media store. Tapping a row
 * plays it on the one shared MediaPlayer and shows a persistent message with a stop button. The
 * tapped row is remembered as the current choice. Back or submit stores that choice through
 * RingtoneDao and returns its id, title, uri and type; if nothing was tapped, back behaves
 * normally. The player is created in onCreate, reset in onPause and released in onDestroy.
 */
package org.welsalor.base.activity.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.edit.SubmitableActivityWrapper;
import org.welsalor.base.bridge.ToastCanceler;
import org.welsalor.base.dao.RingtoneDao;
import org.welsalor.base.util.Utils;
import org.welsalor.base.widget.segmentbar.SegmentedAdapter;
import org.welsalor.base.widget.segmentbar.SegmentedHost;

public class SelectRingtoneActivityWrapper extends SubmitableActivityWrapper {
	/**
	 * Shared by all segment lists and nulled after release, so later calls check for null.
	 */
	private MediaPlayer mPlayer;
	/**
	 * Dismissed before a new message is shown and when playback completes.
	 */
	private ToastCanceler mCurrentToastCanceler;
	/**
	 * Null means nothing has been tapped yet.
	 */
	private RingtoneInfo mCurrentRingtone;

	/**
	 * ringtoneType holds a RingtoneManager type, or 500 for media store files. uri is a content
	 * uri string, or a file path for type 500.
	 */
	class RingtoneInfo {
		int ringtoneType;
		int streamType;
		String title;
		String uri;
	}

	public SelectRingtoneActivityWrapper(Activity activity) {
		super(activity);
	}

	class RingtoneListAdapter extends BaseAdapter {
		private List<RingtoneInfo> ringtoneList;

		public RingtoneListAdapter(List<RingtoneInfo> ringtoneList) {
			this.ringtoneList = ringtoneList;
		}

		@Override
		public int getCount() {
			return ringtoneList.size();
		}

		@Override
		public Object getItem(int position) {
			return ringtoneList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RingtoneInfo i = (RingtoneInfo) getItem(position);

			// Each call inflates a new row and styles it with black 16dip text.
			CheckedTextView v = (CheckedTextView) getLayoutInflater().inflate(
					R.layout.simple_list_item_single_choice, null);
			v.setTextColor(Color.BLACK);
			v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v.setText(i.title);
			return v;
		}
	}

	class RingtoneSegmentAdapter extends SegmentedAdapter {
		@Override
		public View getView(int index, ViewGroup parent) {
			// Indexes 0 to 2 map to a RingtoneManager type and a matching audio stream. Index 3,
			// and any other index, gets -1, which selects the media store branch below.
			int ringtoneType, streamType;
			switch (index) {
			case 0:
				ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
				streamType = AudioManager.STREAM_NOTIFICATION;
				break;
			case 1:
				ringtoneType = RingtoneManager.TYPE_ALARM;
				streamType = AudioManager.STREAM_ALARM;
				break;
			case 2:
				ringtoneType = RingtoneManager.TYPE_RINGTONE;
				streamType = AudioManager.STREAM_RING;
				break;
			default:
				ringtoneType = -1;
				streamType = -1;
			}
			ListView lv = new ListView(getActivity());
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(
						AdapterView<?> parent, View view,
						int position, long id) {
					RingtoneInfo i = (RingtoneInfo) parent.getAdapter().getItem(position);
					Utils.debug(this, "play "
							+ i.uri);
					try {
						// Returns the player to idle so a new data source can be set even while
						// another sound is playing.
						mPlayer.reset();
						Uri uri;
						// Type 500 entries hold a plain file path, which must be wrapped as a file
						// uri; the others already hold a uri string.
						if (i.ringtoneType == 500) {
							uri = Uri.fromFile(new File(i.uri));
						} else {
							uri = Uri.parse(i.uri);
						}
						mPlayer.setDataSource(getApplicationContext(), uri);
						mPlayer.setAudioStreamType(i.streamType);
						// Prepares synchronously, then replaces any earlier message before
						// playback starts, so only one message is shown at a time.
						mPlayer.prepare();
						if (mCurrentToastCanceler != null) {
							mCurrentToastCanceler.dismiss();
						}
						mCurrentToastCanceler = ActivityHelper.me().showPersistMessage(
								getActivity(),
								getString(R.string.ringtone_is_playing),
								getString(R.string.stop),
								new OnClickListener() {
									@Override
									public void onClick(View view) {
										mPlayer.stop();
									}
								});
						mPlayer.start();
					} catch (Exception e) {
						Utils.error(this, "Failed to play uri " + e);
					}
					// Runs after the try, so an entry still becomes the choice even if playing it
					// failed.
					mCurrentRingtone = i;
				}
			});
			ActivityHelper.me().setListViewDivider(lv);
			lv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			List<RingtoneInfo> ringtoneList = new ArrayList<RingtoneInfo>();
			if (ringtoneType != -1) {
				RingtoneManager manager = new RingtoneManager(getActivity());
				manager.setType(ringtoneType);
				Cursor cursor = manager.getCursor();
				if (cursor != null) {
					int count = cursor.getCount();
					for (int i = 0; i < count; i++) {
						RingtoneInfo info = new RingtoneInfo();
						info.ringtoneType = ringtoneType;
						info.streamType = streamType;
						// getRingtoneUri also moves the cursor to position i
						Uri uri = manager.getRingtoneUri(i);
						if (uri != null) {
							info.uri = uri.toString();
						}
						// Reads column 1 of the row that getRingtoneUri just moved to, so that
						// call must stay before this read.
						String title = cursor.getString(1);
						info.title = title;
						// A title that matches an earlier one, ignoring case, is dropped, so the
						// first entry wins.
						boolean exist = false;
						for (RingtoneInfo r : ringtoneList) {
							if (r.title.equalsIgnoreCase(info.title)) {
								exist = true;
								break;
							}
						}
						if (!exist) {
							ringtoneList.add(info);
						}
					}
				}
			} else {
				// Only the file path column is requested; the shown title comes from that path's
				// file name.
				Uri uri = MediaStore.Audio.Media.getContentUri("external");
				String[] cols = new String[] {MediaStore.Audio.Media.DATA};
				ContentResolver cr = getActivity().getContentResolver();
				Cursor phones = cr.query(uri, cols, null, null, null);
				while (phones != null && phones.moveToNext()) {
					RingtoneInfo info = new RingtoneInfo();
					info.ringtoneType = 500;
					info.streamType = AudioManager.STREAM_MUSIC;
					String data = phones.getString(0);
					String title = getFileNameWithoutExt(data);
					info.title = title;
					info.uri = data;

					boolean exist = false;
					for (RingtoneInfo r : ringtoneList) {
						if (r.title.equalsIgnoreCase(info.title)) {
							exist = true;
							break;
						}
					}
					if (!exist) {
						ringtoneList.add(info);
					}
				}
				if (phones != null)
					phones.close();
			}

			lv.setAdapter(new RingtoneListAdapter(ringtoneList));

			return lv;
		}

		@Override
		public CharSequence getSegmentTitle(int index) {
			switch (index) {
			case 0:
				return getText(R.string.notification_ringtone);
			case 1:
				return getText(R.string.alarm_ringtone);
			case 2:
				return getText(R.string.phone_ringtone);
			case 3:
				return getText(R.string.local_ringtone);
			}
			return "";
		}

		@Override
		public int getCount() {
			return 4;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SegmentedHost sh = (SegmentedHost) findViewById(R.id.segmented_host);
		// The segment at index 0, notifications, is shown first.
		sh.setAdapter(new RingtoneSegmentAdapter(), 0);
		mPlayer = new MediaPlayer();
		mPlayer.setLooping(false);
		mPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mCurrentToastCanceler != null) {
					mCurrentToastCanceler.dismiss();
				}
			}
		});
	}

	/**
	 * Strips the directory and the last extension. For example, "/sdcard/Music/song.mp3" gives
	 * "song" and "a.b.c" gives "a.b". With "/x.mp3" the slash is at index 0 and is kept, giving
	 * "/x". A null path returns null.
	 */
	public static String getFileNameWithoutExt(final String filePath) {
		if (filePath == null) {
			return null;
		}
		String fileName = filePath;
		int i = fileName.lastIndexOf("/");
		if (i > 0) {
			fileName = fileName.substring(i + 1);
		}
		i = fileName.lastIndexOf(".");
		if (i >= 0) {
			return fileName.substring(0, i);
		}
		return fileName;
	}

	@Override
	protected void onSubmit() {
		// Submit goes through onBackPressed, so both save the choice the same way.
		onBackPressed();
	}

	@Override
	public int getSubmitText() {
		return R.string.ok;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mPlayer != null) {
			// Stops any sound when the screen leaves the foreground but keeps the player reusable.
			mPlayer.reset();
		}
	}

	@Override
	public void onBackPressed() {
		if (mCurrentRingtone == null) {
			super.onBackPressed();
		} else {
			// Stores the choice and hands the returned id back together with title, uri and type.
			long id = RingtoneDao.me().add(
					mCurrentRingtone.ringtoneType,
					mCurrentRingtone.streamType,
					mCurrentRingtone.title,
					mCurrentRingtone.uri);
			Intent intent = new Intent();
			intent.putExtra("_id_", id);
			intent.putExtra("_title_", mCurrentRingtone.title);
			intent.putExtra("_uri_", mCurrentRingtone.uri);
			intent.putExtra("_type_", mCurrentRingtone.ringtoneType);
			getActivity().setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
