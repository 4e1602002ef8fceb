/*
 * Builds and drives the reminder section of an edit screen: a remind checkbox, a remind-at choice,
 * an explicit date-time and a repeat alarm input. createRemindBasicInput must run before
 * initRemindInput, hideAllInput or either enableRemindInput, because they call methods on the
 * fields it fills. Every input change passes through onChanged, which recomputes visibility.
 * Remind-at is visible only while the checkbox is ticked, and the time input only when remind-at
 * is also 3. validateInput checks the reminder fields before handing over to the parent's checks.
 */
package org.welsalor.base.activity.edit;

import android.app.Activity;

import java.util.Date;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.input.AlarmInput;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.CheckboxInput;
import org.welsalor.base.input.DateTimeInput;

public class RemindEditableActivityWrapper extends ActionEditActivityWrapper {
	public RemindEditableActivityWrapper(Activity activity) {
		super(activity);
	}
	protected CheckboxInput mRemindCheckBoxInput;
	protected ArraySingleSelectInput mRemindAtInput;

	protected DateTimeInput mRemindTimeInput;
	protected  AlarmInput mAlarmInput;

	@Override
	protected void createAllInput() {
		super.createAllInput();
	}

	/**
	 * Starts a new group and creates the inputs in display order. The alarm input is created last
	 * through the afterCreateRemindBasicInput hook.
	 */
	protected void createRemindBasicInput(){
		newGroup();
		mRemindCheckBoxInput = createCheckboxInput(R.string.remind);
		mRemindCheckBoxInput.setListener(new CheckboxInput.OnCheckChangedListener() {
			@Override
			public void onCheckChanged(boolean isChecked) {
				// Ticking the box only shows help here; showing and hiding the related inputs
				// happens in onChanged.
				if(isChecked) {
					showRemindHelp();
				}
			}
		});
		mRemindAtInput = createArraySingleSelectInput(R.string.remind_at, R.array.remind_at_labels);
		// 3 is the remind-at choice that uses the explicit remind time
		mRemindAtInput.setDefaultValue(3);
		mRemindTimeInput = createDateTimeInput(R.string.remind_time, 2);
		afterCreateRemindBasicInput();
	}
	/**
	 * hideAllInput and the five-argument enableRemindInput call methods on mAlarmInput, so an
	 * override of this hook still has to assign it.
	 */
	protected void afterCreateRemindBasicInput(){
		mAlarmInput = createAlarmInput(R.string.repeat);
	}

	protected void initRemindInput(){
		// Both preference keys end with the current module, so each module value gets its own pair
		// of keys.
		mRemindAtInput.setPreferValueKey("setting_default_remind_at_" + ActivityHelper.me().getCurrentModule());
		mRemindCheckBoxInput.setPreferValueKey("setting_default_remind_" + ActivityHelper.me().getCurrentModule());
	}

	@Override
	protected void initAllInput() {
		super.initAllInput();
		initRemindInput();
	}

	@Override
	protected void hideAllInput() {
		mRemindCheckBoxInput.hide();
		mRemindAtInput.hide();
		mRemindTimeInput.hide();
		mAlarmInput.hide();
	}

	/**
	 * Leaves only the checkbox visible. Stored values are copied in only when mId > 0. For mId 0
	 * or below, the inputs keep their defaults, such as remind-at 3.
	 */
	protected void enableRemindInput(boolean remind, int remindAt, long remindTime, boolean lunar, long alarm){
		hideAllInput();
		mRemindCheckBoxInput.show();
		if(mId > 0){
			mRemindCheckBoxInput.setInputValue(remind);
			mRemindAtInput.setInputValue(remindAt);
			mRemindTimeInput.setInputValue(remindTime);
			mRemindTimeInput.setLunar(lunar);
			mAlarmInput.setInputValue(alarm);
		}
	}

	/**
	 * Returns at once until the remind-at input exists. After that, remind-at follows the
	 * checkbox, and the time input is shown only for a ticked box with remind-at 3.
	 */
	protected void onRemindCheckChanged(){
		if(mRemindAtInput == null) return ;
		if(mRemindAtInput != null){
			mRemindAtInput.setVisible(mRemindCheckBoxInput.getValue());
		}

		if(mRemindTimeInput != null) {
			boolean bShowRemindTime = mRemindCheckBoxInput.getValue() && mRemindAtInput != null
					&& mRemindAtInput.getValue() == 3;
			mRemindTimeInput.setVisible(bShowRemindTime);
		}
	}

	/**
	 * Sets only remind-at; the checkbox and time values are left untouched.
	 */
	protected void enableRemindInput(int remindAt){
		hideAllInput();
		mRemindCheckBoxInput.show();
		if(mId > 0){
			mRemindAtInput.setInputValue(remindAt);
		}
	}

	/**
	 * Applies the same rule to the time input as onRemindCheckChanged, using show/hide instead of
	 * setVisible.
	 */
	protected void onRemindAtChanged(){
		if(mRemindAtInput == null)
			return ;
		if(mRemindAtInput.getValue() == 3
		   && mRemindCheckBoxInput != null
				&& mRemindCheckBoxInput.getValue()){
			if(mRemindTimeInput != null){
				mRemindTimeInput.show();
			}
		} else {
			if(mRemindTimeInput != null){
				mRemindTimeInput.hide();
			}
		}
	}

	@Override
	protected int validateInput(){
		if(mRemindCheckBoxInput != null
			&& mRemindAtInput != null) {
			// A time the input already reports as invalid is not compared with the current date.
			if(mRemindCheckBoxInput.getValue() && !mRemindTimeInput.isInvalid()){
				if(new Date().after(new Date(mRemindTimeInput.getValue()))
						&& mRemindAtInput.getValue() == 3){
					mRemindTimeInput.setInvalidState();
					return R.string.wrong_remind_time;
				}
			}
		}
		// Only while reminding is enabled does an invalid remind-at choice block saving, with
		// require_remind_at.
		if(mRemindCheckBoxInput != null && mRemindCheckBoxInput.getValue())
		if(mRemindAtInput != null) {
			if(mRemindAtInput.isInvalid()){
				mRemindAtInput.setInvalidState();
				return R.string.require_remind_at;
			}
		}
		return super.validateInput();
	}

	@Override
	public void onChanged(BaseInput input, Object old, Object newValue) {
		// Visibility is recomputed after every change, not only after changes to reminder inputs.
		super.onChanged(input, old, newValue);
		onRemindAtChanged();
		onRemindCheckChanged();

		if(input == mRemindCheckBoxInput) {
			// mInitFinished keeps the loading of stored values from triggering the click. Only a
			// user tick with remind-at 3 and no valid time calls performClick on the time input.
			if(mInitFinished && mRemindCheckBoxInput.getValue()
				   && mRemindTimeInput.isInvalid()
				   && mRemindAtInput.getValue() == 3)
				mRemindTimeInput.performClick();
		}
	}
}
