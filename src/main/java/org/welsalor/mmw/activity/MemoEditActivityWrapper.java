/*
 * Builds, validates and saves the memo editor form: content, category, background colour, font
 * colour, deadline, reminder settings and attachments. createAllInput creates the inputs and links
 * most of them to the content input. initAllInput fills them from the stored memo when mId is
 * non-negative, or from the "_date_" and "_category_id_" extras for a new memo. onRemindTimeSet,
 * onRemindAtChanged and onRemindCheckChanged keep visibility and required fields consistent with
 * the reminder checkbox and remind-at mode, and validateInput enforces the deadline rules. onSave
 * writes a MemoInfo through MemoDao and saves attachments under the returned id. It then schedules
 * or cancels the memo alarm and refreshes any persistent notification.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.edit.RemindEditableActivityWrapper;
import org.welsalor.base.dao.AlarmDao;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.ColorInput;
import org.welsalor.base.input.CursorSingleSelectInput;
import org.welsalor.base.input.DateTimeInput;
import org.welsalor.base.input.EditInput;
import org.welsalor.base.input.MediaInput;
import org.welsalor.base.input.MoreOptionsInput;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mmbase.MMBaseAlarmInfo;
import org.welsalor.mmbase.util.MMBaseUtils;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.core.MMWActivityHelper;
import org.welsalor.mmw.core.MMWRemindReceiver;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;
import org.welsalor.mmw.other.MemoColorInput;

public class MemoEditActivityWrapper extends RemindEditableActivityWrapper
{
	private EditInput mTitleInput;
	private CursorSingleSelectInput mCategoryInput;
	private MemoColorInput mMemoColorInput;
	private MediaInput mMediaInput;
	private MoreOptionsInput mMoreOptionsInput;
	private DateTimeInput mDeadlineInput;
	private ColorInput mFontColorInput;

	/**
	 * On return from category management, the category cursor is reloaded and the picker reopened,
	 * so added or removed categories show up at once.
	 */
	public static final int REQUEST_CATEGORY_MANAGEMENT = 1000;

	public MemoEditActivityWrapper(Activity activity)
	{
		super(activity);
	}

	@Override
	protected void afterCreateRemindBasicInput()
	{
		super.afterCreateRemindBasicInput();
		mAlarmInput.setDisableTips(getString(R.string.disable_alarm_tips));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CATEGORY_MANAGEMENT)
		{
			Cursor cr = BaseCategoryDao.me().getAll(1);
			startManagingCursor(cr);
			mCategoryInput.updateCursor(cr);
			mCategoryInput.performClick();
		}
	}

	@Override
	protected void createAllInput()
	{
		super.createAllInput();

		mTitleInput = createNoLabelEditInput(R.string.content);
		mTitleInput.enableCounter();
		mTitleInput.setCounterLabelRes(R.string.text_count_label);
		Cursor cr = BaseCategoryDao.me().getAll(1);
		startManagingCursor(cr);
		mCategoryInput = createCursorSingleSelectInput(R.string.category, cr, 0, 1);
		mCategoryInput.setCustomButtonInfo(getString(R.string.category_management), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				startActivityForResult(ActivityHelper.me().getCategoryListActivityClass(), REQUEST_CATEGORY_MANAGEMENT);
			}
		});
		mCategoryInput.addInputListener(mTitleInput);

		mMemoColorInput = new MemoColorInput(getActivity());
		// Default colour is 4; onSave logs any colour outside 0 to 4 as a custom one.
		mMemoColorInput.setDefaultValue(4);
		onInputCreate(mMemoColorInput);
		mMemoColorInput.setPreferValueKey("setting_mm_default_color");
		mMemoColorInput.addInputListener(mTitleInput);

		mFontColorInput = createColorInput(R.string.font_color);
		mFontColorInput.setPreferValueKey("setting_mm_default_font_color");
		mFontColorInput.addInputListener(mTitleInput);

		mDeadlineInput = createDateTimeInput(R.string.deadline, 2);
		mDeadlineInput.setShowClearBtn(true);
		mDeadlineInput.addInputListener(mTitleInput);

		mMoreOptionsInput = createMoreOptionsInput();
		// Category is offered among the optional inputs unless the "_category_hide_" extra is set,
		// in which case initAllInput also hides it.
		if (!bundle().getBoolean("_category_hide_"))
			mMoreOptionsInput.addOptionalInput(mCategoryInput);
		mMoreOptionsInput.addOptionalInput(mDeadlineInput);
		mMoreOptionsInput.addOptionalInput(mFontColorInput);

		// Called before the lines below, which use the reminder checkbox, remind-at, remind-time
		// and alarm inputs.
		createRemindBasicInput();

		mRemindCheckBoxInput.addInputListener(mTitleInput);
		mRemindAtInput.addInputListener(mTitleInput);
		mRemindTimeInput.addValueChangedListener(new BaseInput.OnValueChangedListener()
		{

			@Override
			public void onChanged(BaseInput base, Object oldValue, Object newValue)
			{
				onRemindTimeSet();
			}
		});
		mRemindTimeInput.addInputListener(mTitleInput);
		mAlarmInput.addInputListener(mTitleInput);
		// The alarm input starts hidden; onRemindTimeSet shows it only once a deadline is set.
		mAlarmInput.hide();

		newGroup();

		// Bound to module 1 and the current mId; for a new memo, onSave passes the id returned by
		// MemoDao.save to mMediaInput.save.
		mMediaInput = createMediaInput(1, mId);
		mMediaInput.setPermissionDescription(getString(R.string.permission_description_read_image_video));
		mMoreOptionsInput.addOptionalInput(mMediaInput);
	}

	@Override
	protected void initAllInput()
	{
		super.initAllInput();

		int initFontColor = MMConfig.me().getDefaultInitFontColor();
		long categoryId = bundle().getLong("_category_id_", -1L);
		boolean enableRemind = false;
		String title = null;
		long deadline = -1L;
		int color = 4;
		boolean lunar = false;
		boolean lunarRemind = false;
		long remindTime = -1L;
		int remindAt = -1;
		long alarmId = -1;

		// With no category extra, the first category from getAll(1) is used, and that cursor is
		// closed directly because it is not managed.
		if (categoryId == -1L)
		{
			Cursor cr = BaseCategoryDao.me().getAll(1);
			if (cr != null && cr.moveToNext())
				categoryId = cr.getLong(0);
			if (cr != null)
				cr.close();
		}
		// An existing memo overrides the category extra and every default above. Its column
		// indices match those read by the details screen, for example 5 remind flag, 6 remind
		// time, 11 deadline and 14 remind-at.
		if (mId >= 0)
		{
			Cursor c = MemoDao.me().getMemoById(mId);
			startManagingCursor(c);
			if (c != null && c.moveToNext())
			{
				title = c.getString(1);
				alarmId = c.getLong(16);
				enableRemind = c.getInt(5) == 1;
				lunarRemind = c.getInt(26) == 1;
				lunar = c.getInt(27) == 1;
				categoryId = c.getLong(13);
				color = c.getInt(3);
				remindTime = c.getLong(6);
				deadline = c.getLong(11);
				initFontColor = c.getInt(18);
				// remindAt stays -1 when the reminder is off.
				if (enableRemind)
					remindAt = c.getInt(14);
			}
		}
		else
		{
			long date = bundle().getLong("_date_", -1);
			if (date > 0)
			{
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(date);
				// A date at exactly 00:00 is moved to the next whole hour on that day: with the
				// clock at 14:20, the deadline becomes that day at 15:00.
				if (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0)
				{
					date = nextWholeHourOnDate(date);
				}
				deadline = date;
			}
		}

		mTitleInput.setInputValue(title);
		String category = BaseCategoryDao.me().getName(categoryId);
		if (!TextUtils.isEmpty(category))
			mCategoryInput.setInputValue(categoryId + "," + category);
		mMemoColorInput.setInputValue(color);
		if (bundle().getBoolean("_category_hide_"))
			mCategoryInput.hide();
		mAlarmInput.setInputValue(alarmId);

		mFontColorInput.setInputValue(initFontColor);
		mDeadlineInput.setInputValue(deadline);
		mDeadlineInput.setLunar(lunar);

		enableRemindInput(enableRemind, remindAt, remindTime, lunarRemind, alarmId);

		mMoreOptionsInput.setText(R.string.more_memo_options);
		if (remindTime > 0)
			onRemindTimeSet();
		if (deadline > 0)
			mDeadlineInput.show();
		// A new memo opened with a date shows all optional inputs expanded and hides the
		// more-options toggle.
		if (mId < 0 && bundle().getLong("_date_", -1) > 0)
		{
			mMoreOptionsInput.expand();
			mMoreOptionsInput.setVisibility(View.GONE);
		}

		mTitleInput.setMustFill(true);

		mRemindAtInput.addValueChangedListener(new BaseInput.OnValueChangedListener()
		{
			@Override
			public void onChanged(BaseInput base, Object oldValue, Object newValue)
			{
				// Logs the label of the newly chosen remind-at value, looked up by index in
				// remind_at_labels.
				ActivityHelper.me().logEvent("select_remind_at", "type", getResources().getStringArray(R.array.remind_at_labels)[mRemindAtInput.getValue()]);
			}
		});
	}

	private long nextWholeHourOnDate(long date)
	{
		// Takes the current hour plus one and applies it, with minute 0, to the given day;
		// Calendar.add rolls 23:40 over to hour 0.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR_OF_DAY, 1);
		Calendar calendar = DateUtil.fromHourMinute(date, cal.get(Calendar.HOUR_OF_DAY), 0);
		return calendar.getTimeInMillis();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		ActivityHelper.me().setCurrentModule(1);
		super.onCreate(savedInstanceState);
		mTitleInput.showIME();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		setTitle(mId >= 0 ? R.string.mod_memo : R.string.add_memo);
		if (bundle().getBoolean("validate"))
			validate();
		if (mId > 0)
		{
			if (mMediaInput.hasMedia())
				mMediaInput.show();
			if (!mDeadlineInput.isInvalid())
				mDeadlineInput.show();
		}
		if (mId < 0)
		{
			// A new memo whose reminder starts checked in mode 3 has the reminder unchecked.
			if (mRemindCheckBoxInput.getValue() && mRemindAtInput.getValue() == 3)
				mRemindCheckBoxInput.setInputValue(false);
		}
		// Re-runs both sync handlers so visibility and required fields match the values loaded
		// above.
		onRemindCheckChanged();
		onRemindAtChanged();
	}

	@Override
	protected int validateInput()
	{
		if (mTitleInput.isInvalid())
		{
			mTitleInput.setInvalidState();
			return R.string.require_content;
		}
		else if (mRemindCheckBoxInput.getValue() && mRemindTimeInput.isInvalid() && mRemindAtInput.getValue() == 3)
		{
			mRemindTimeInput.setInvalidState();
			return R.string.require_remind_time;
		}
		else if (mRemindCheckBoxInput.getValue())
		{
			// The checks run in this order and the first failure wins. They apply only when the
			// reminder is enabled.
			if (mRemindCheckBoxInput.getValue() && !mDeadlineInput.isInvalid() && mDeadlineInput.getValue() < System.currentTimeMillis() && (mAlarmInput.isInvalid() || mRemindAtInput.getValue() != 3))
			{
				// A past deadline is rejected unless the mode is 3 with a valid alarm; a deadline
				// an hour ago in mode 1 fails here.
				mDeadlineInput.setInvalidState();
				return R.string.wrong_deadline;
			}
			else if (mRemindCheckBoxInput.getValue() && !mRemindAtInput.isInvalid() && mRemindAtInput.getValue() != 3 && mDeadlineInput.isInvalid())
			{
				mDeadlineInput.setInvalidState();
				return R.string.remind_at_requrei_deadline;
			}
			else if (mRemindCheckBoxInput.getValue() && mRemindAtInput.getValue() == 1 && mDeadlineInput.getValue() - System.currentTimeMillis() < 10 * 60000)
			{
				mRemindAtInput.setInvalidState();
				return R.string.wrong_remind_at_10;
			}
			else if (mRemindCheckBoxInput.getValue() && mRemindAtInput.getValue() == 2 && mDeadlineInput.getValue() - System.currentTimeMillis() < 30 * 60000)
			{
				mRemindAtInput.setInvalidState();
				return R.string.wrong_remind_at_30;
			}
			return super.validateInput();
		}
		return super.validateInput();
	}

	protected void onRemindTimeSet()
	{
		// Without a deadline, the alarm and remind-at inputs are hidden; with one, the alarm start
		// date follows the remind time.
		if (mDeadlineInput.isInvalid())
		{
			mAlarmInput.hide();
			mRemindAtInput.hide();
		}
		else
		{
			mAlarmInput.setStartDate(mRemindTimeInput.getValue());
			mAlarmInput.show();
			mRemindAtInput.show();
		}

		mAlarmInput.setLunar(mRemindTimeInput.isLunar());
	}

	@Override
	protected void onRemindAtChanged()
	{
		super.onRemindAtChanged();
		// The alarm applies only to mode 3 with the reminder on. Other modes then require a
		// deadline, and mode 3 requires a remind time.
		mAlarmInput.setEnable(mRemindCheckBoxInput.getValue() && mRemindAtInput.getValue() == 3);
		if (mRemindCheckBoxInput.getValue() && mRemindAtInput.getValue() != 3)
		{
			mDeadlineInput.show();
			mDeadlineInput.setMustFill(true);
		}
		else
			mDeadlineInput.setMustFill(false);
		if (mRemindCheckBoxInput.getValue() && mRemindAtInput.getValue() == 3)
			mRemindTimeInput.setMustFill(true);
		else
			mRemindTimeInput.setMustFill(false);
	}

	@Override
	protected void onRemindCheckChanged()
	{
		super.onRemindCheckChanged();
		// Remind-at visibility follows the checkbox only when a deadline is set.
		if (mRemindAtInput != null)
			if (!mDeadlineInput.isInvalid())
				mRemindAtInput.setVisible(mRemindCheckBoxInput.getValue());
		mAlarmInput.setVisibility(mRemindCheckBoxInput.getValue() ? View.VISIBLE : View.GONE);
	}

	protected void onSave()
	{
		// Combines the form values with the reminder ringtone, vibration and type settings from
		// Config.
		MemoInfo m = new MemoInfo();
		m.id = mId;

		m.ringtoneId = Config.me().getRemindRingtoneId();

		m.categoryId = mCategoryInput.getValue();
		m.content = mTitleInput.getValue();
		m.remind = mRemindCheckBoxInput.getValue();
		m.color = mMemoColorInput.getValue();
		m.fontColor = mFontColorInput.getValue();
		m.deadLine = mDeadlineInput.getValue();
		m.lunarDeadLine = mDeadlineInput.isLunar();
		m.remindCount = 1;
		m.ringtoneCount = Config.me().getRemindRingtoneCount();
		m.vibrateCount = Config.me().getRemindVibrateCount();
		m.ringtoneLoop = Config.me().getRemindRingtoneLoop();
		m.remindType = Config.me().getRemindType();
		m.alarmId = mAlarmInput.getValue();

		// Keeps the original add time when updating an existing memo.
		if (mId > 0)
			m.addTime = MemoDao.me().getAddTime(mId);

		m.remindAt = mRemindAtInput.getValue();
		// Remind count is 1 for modes 3 and 0, 4 for mode 2, and 3 for any other value including 1
		// and -1; remind time and its lunar flag are copied only in mode 3.
		if (mRemindAtInput.getValue() == 3)
		{
			m.remindCount = 1;
			m.remindTime = mRemindTimeInput.getValue();
			m.lunarRemind = mRemindTimeInput.isLunar();
		}
		else if (mRemindAtInput.getValue() == 0)
			m.remindCount = 1;
		else if (mRemindAtInput.getValue() == 2)
			m.remindCount = 4;
		else
			m.remindCount = 3;
		if (m.deadLine > 0)
		{
			logEvent("update_deadline");
		}
		if (m.color < 0 || m.color > 4)
			logEvent("use_custom_memo_colo");
		// save returns the memo id, so a new memo gets its id here before media, alarm and
		// notification use it.
		mId = MemoDao.me().save(m);
		mMediaInput.save(mId);

		// In mode 3 with a valid alarm, moves the alarm's start to the chosen remind time.
		if (!mAlarmInput.isInvalid() && mRemindAtInput.getValue() == 3)
			AlarmDao.me().updateStartDateTime(mAlarmInput.getValue(), new Date(m.remindTime));

		if (m.remind)
		{
			MMBaseAlarmInfo info = new MMBaseAlarmInfo();
			info.id = mId;
			info.appContext = getApplicationContext();
			info.deadline = mDeadlineInput.getValue();
			info.remindAt = mRemindAtInput.getValue();
			info.remindTime = mRemindTimeInput.getValue();
			info.remindIndex = 0;
			info.receiverClass = MMWRemindReceiver.class;
			// addMemoAlarm returns the scheduled time, which is stored as the memo's remind time.
			long time = MMBaseUtils.addMemoAlarm(info);
			MemoDao.me().updateRemindTime(mId, time);
			logEvent("enable_remind");
		}
		else if (mId > 0)
		{
			MemoDao.me().updateRemindTime(mId, 0);
			MMBaseUtils.cancelMemoAlarm(getApplicationContext(), mId);
		}

		// A persistent notification for this memo is refreshed with the new content text.
		if(MemoDao.me().isPersistNotification(mId))
			MMWActivityHelper.me().updatePersistNotification(getApplicationContext(), mId, mTitleInput.getValue());
	}
	
	@Override
	protected void back()
	{
		// When opened with "from" equal to "shortcut", back goes to the home activity instead of
		// the default behaviour.
		if("shortcut".equalsIgnoreCase(bundle().getString("from")))
		{
			startActivity(ActivityHelper.me().getHomeActivityClass());
		}
		else
			super.back();
	}
}
