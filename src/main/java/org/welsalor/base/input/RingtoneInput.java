/*
 * Lets the user pick a ringtone in a separate activity once the READ_MEDIA_AUDIO permission is
 * granted, keeping the chosen RingtoneDao record id in mNewValueLong. The picker's result, with
 * request code 992, carries both the id and the title, while onValueSet looks the title up by id.
 * setToSystemDefault stores the device's default notification sound as a new RingtoneDao entry and
 * makes its id the saved and default value.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.dao.RingtoneDao;

public class RingtoneInput extends BaseSelectInput {

	private Activity mActivity;
	public RingtoneInput(Activity activity, int labelId) {
		super(activity, labelId);
		mActivity = activity;
	}
	
	@Override
	protected void showInput() {
		ActivityHelper.me().requestPermission(getContext(), new OnPermissionCallback() {
			@Override
			public void onGranted(List<String> permissions, boolean all) {
				Intent intent = new Intent(mActivity, ActivityHelper.me().getSelectRingtoneActivityClass());
				mActivity.startActivityForResult(intent, 992);
			}
		}, "android.permission.READ_MEDIA_AUDIO");
	}

	@Override
	public boolean needReceiveActivityResult() {
		return true;
	}
	
	@Override
	public void onReceiveActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns the id under _id_, read as -1 when absent, and the title under
		// _title_.
		if (requestCode == 992 && resultCode == Activity.RESULT_OK) {
			mNewValueLong = data.getLongExtra("_id_", -1);
			notifyValueChange();
			setText(data.getStringExtra("_title_"));
		}
	}

	@Override
	public void onValueSet() {
		// Only positive ids count as a selection; 0 or -1 shows the not-selected text.
		if (mNewValueLong > 0) {
			setText(RingtoneDao.me().getTitleById(mNewValueLong));
		} else {
			setText(R.string.not_select);
		}
	}

	public long getValue() {
		return mNewValueLong;
	}

	@Override
	protected int getValueType() {
		return 4;
	}

	public void setToSystemDefault() {
		// Any exception ends the method quietly, and steps not yet reached are left undone.
		try {
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(mActivity, RingtoneManager.TYPE_NOTIFICATION);
			if (uri != null) {
				Ringtone r = RingtoneManager.getRingtone(mActivity, uri);
				if (r != null) {
					String title = mActivity.getString(R.string.ringtone);
					// Keeps the generic ringtone label when the title cannot be read.
					try {
						title = r.getTitle(mActivity);
					} catch (Exception e1) {
					}
					long id = RingtoneDao.me().add(RingtoneManager.TYPE_NOTIFICATION, r.getStreamType(), title,
							uri.toString());
					// Saves the id as the preference and as the default, then applies it.
					savePrefertLong(id);
					setDefaultValue(id);
					applyDefaultValue();
				}
			}
		} catch (Exception e) {
		}
	}

}
