/*
 * Adds the reminder inputs to a settings screen; each input is created, then bound to its own
 * preference key, then given a default, so the values are read and saved by key rather than held
 * in this class.
 */
package org.welsalor.base.activity.settings;

import android.app.Activity;

import org.welsalor.base.R;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.NumberInput;
import org.welsalor.base.input.RingtoneInput;
import org.welsalor.base.input.ToggleCheckboxInput;

/**
 * The default reminder settings: how to remind (0 vibrate and ringtone, 1 ringtone, 2 vibrate),
 * the ringtone, how many times to ring and to vibrate, and whether the ringtone loops.
 */
public class RemindSettingableActvitiyWrapper extends SettingableActivityWrapper {
	protected ArraySingleSelectInput mRemindTypeInput;
	protected RingtoneInput mRemindRingtoneInput;
	protected NumberInput mRingtoneCountInput;
	protected NumberInput mVibrateCountInput;
	protected ToggleCheckboxInput mRingtoneLoopInput;

	public RemindSettingableActvitiyWrapper(Activity activity) {
		super(activity);
	}

	@Override
	protected void createAllInput() {
		// The parent's inputs are created first, so these reminder inputs come after them.
		super.createAllInput();
		String vibrate = getString(R.string.vibrate), ringtone = getString(R.string.ringtone);
		// The array position is the stored value, so reordering these labels changes what saved
		// preferences mean; default 0 picks the combined vibrate and ringtone label.
		mRemindTypeInput = createArraySingleSelectInput(R.string.remind, new String[] { vibrate + " + " + ringtone, ringtone, vibrate });
		mRemindTypeInput.setPreferValueKey("setting_remind_type");
		mRemindTypeInput.setDefaultValue(0);
		mRemindRingtoneInput = createRingtoneInput(R.string.ringtone);
		mRemindRingtoneInput.setPreferValueKey("setting_remind_ringtone");
		mRemindRingtoneInput.setDefaultValue(-1L);
		// Shown as "<n> times" under the ringtone and vibrate labels.
		mRingtoneCountInput = new NumberInput(getActivity(), 10, R.string.ringtone, -1);
		// These number inputs are built with new rather than a create helper, so onInputCreate is
		// called here by hand, before the key and default are set.
		onInputCreate(mRingtoneCountInput);
		mRingtoneCountInput.setPreferValueKey("setting_remind_ringtone_count");
		mRingtoneCountInput.setDefaultValue(1);
		mVibrateCountInput = new NumberInput(getActivity(), 10, R.string.vibrate, -1);
		onInputCreate(mVibrateCountInput);
		mVibrateCountInput.setPreferValueKey("setting_remind_vibrate_count");
		mVibrateCountInput.setDefaultValue(1);
		mRingtoneLoopInput = createToggleCheckboxInput(R.string.repeat);
		mRingtoneLoopInput.setPreferValueKey("setting_remind_ringtone_loop");
		mRingtoneLoopInput.setDefaultValue(false);
	}
}
