/*
 * Fills in the ActivityHelper hooks for this module. Each getter names the activity class or
 * drawable the base code should use, so that code can open screens by asking the helper rather
 * than naming classes directly. Nothing is stored: every method returns a constant. The five
 * enable flags all return false and getModuleTag returns null, so the helper's choices are fixed
 * when this class is picked.
 */
package org.welsalor.gdbase.core;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.common.UserPayActivity;
import org.welsalor.gdbase.R;
import org.welsalor.gdbase.activity.AboutActivity;
import org.welsalor.gdbase.activity.AccountActivity;
import org.welsalor.gdbase.activity.AccountPayActivity;
import org.welsalor.gdbase.activity.AlarmEditActivity;
import org.welsalor.gdbase.activity.AlarmHelpContentActivity;
import org.welsalor.gdbase.activity.AlarmHelpListActivity;
import org.welsalor.gdbase.activity.AppIntroActivity;
import org.welsalor.gdbase.activity.CategoryList;
import org.welsalor.gdbase.activity.ChangePasswordActivity;
import org.welsalor.gdbase.activity.ChangeSecurityQuestion;
import org.welsalor.gdbase.activity.ConfigHomeActivity;
import org.welsalor.gdbase.activity.DatetimeListActivity;
import org.welsalor.gdbase.activity.DoctorActivity;
import org.welsalor.gdbase.activity.DonateActivity;
import org.welsalor.gdbase.activity.FeedbackActivity;
import org.welsalor.gdbase.activity.FileSelector;
import org.welsalor.gdbase.activity.FingerPasswordActivity;
import org.welsalor.gdbase.activity.ForgetPasswordActivity;
import org.welsalor.gdbase.activity.HelpContentActivity;
import org.welsalor.gdbase.activity.HelpListActivity;
import org.welsalor.gdbase.activity.LocalPreferenceListActivity;
import org.welsalor.gdbase.activity.LogActivity;
import org.welsalor.gdbase.activity.LoginActivity;
import org.welsalor.gdbase.activity.OffersTestActivity;
import org.welsalor.gdbase.activity.PeriodEditActivity;
import org.welsalor.gdbase.activity.PreferenceEditActivity;
import org.welsalor.gdbase.activity.PreferenceListActivity;
import org.welsalor.gdbase.activity.PreferenceNameValueEditActivity;
import org.welsalor.gdbase.activity.PrivacySettingsActivity;
import org.welsalor.gdbase.activity.SelectAppActivity;
import org.welsalor.gdbase.activity.SelectBkImageActivity;
import org.welsalor.gdbase.activity.SelectContactsActivity;
import org.welsalor.gdbase.activity.SelectRingtoneActivity;
import org.welsalor.gdbase.activity.SettingsActivity;
import org.welsalor.gdbase.activity.SoundRecorder;
import org.welsalor.gdbase.activity.SyncSettingsActivity;
import org.welsalor.gdbase.activity.TagListActivity;
import org.welsalor.gdbase.activity.TextViewerActivity;
import org.welsalor.gdbase.activity.UpgradeAccountActivity;
import org.welsalor.gdbase.activity.UserChangePasswordActivity;
import org.welsalor.gdbase.activity.UserLoginActivity;
import org.welsalor.gdbase.activity.UserRegisterActivity;
import org.welsalor.gdbase.activity.ViewPdfActivity;
import org.welsalor.gdbase.activity.WebActivity;

public class GDBaseActivityHelper extends ActivityHelper {
	/**
	 * The first two hooks give drawable ids rather than classes, for the list and back icons of
	 * the action bar.
	 */
	@Override
	public int getListActionBarImgRes() {
		return R.drawable.gd_action_bar_list;
	}

	@Override
	public int getBackActionBarImgRes() {
		return R.drawable.gd_action_bar_home;
	}

	/**
	 * The alarm help pair: a list screen and a screen for one entry's content.
	 */
	@Override
	public Class getAlarmHelpContentActivityClass() {
		return AlarmHelpContentActivity.class;
	}

	@Override
	public Class getAlarmHelpListActivityClass() {
		return AlarmHelpListActivity.class;
	}

	/**
	 * LoginActivity is this module's class and is separate from UserLoginActivity, which
	 * getUserLoginActivityClass returns further down, so the two hooks open different screens.
	 */
	@Override
	public Class getLoginActivityClass() {
		return LoginActivity.class;
	}

	@Override
	public Class getConfigActivityClass() {
		return ConfigHomeActivity.class;
	}

	@Override
	public Class getDoctorActivityClass() {
		return DoctorActivity.class;
	}

	/**
	 * Four preference hooks follow: a list, a local list, an editor and a name-value editor, each
	 * mapped to its own class.
	 */
	@Override
	public Class getPreferenceListActivityClass() {
		return PreferenceListActivity.class;
	}

	@Override
	public Class getLocalPreferenceListActivityClass() {
		return LocalPreferenceListActivity.class;
	}

	@Override
	public Class getPreferenceEditActivityClass() {
		return PreferenceEditActivity.class;
	}

	@Override
	public Class getPreferenceNameValueEditActivityClass() {
		return PreferenceNameValueEditActivity.class;
	}

	@Override
	public Class getSelectRingtoneActivityClass() {
		return SelectRingtoneActivity.class;
	}

	/**
	 * Recording maps to SoundRecorder, which sets up the sound_recorder layout through
	 * initContentView.
	 */
	@Override
	public Class getSoundRecorderActivityClass() {
		return SoundRecorder.class;
	}

	@Override
	public Class getForgetPasswordActivityClass() {
		return ForgetPasswordActivity.class;
	}

	@Override
	public Class getLogActivityClass() {
		return LogActivity.class;
	}

	/**
	 * Contact and app picking both map to TemplateListActivity subclasses, so they share the
	 * drag_main layout and its action-bar handling.
	 */
	@Override
	public Class getSelectContactsActivityClass() {
		return SelectContactsActivity.class;
	}

	@Override
	public Class getSelectApplicationActivityClass() {
		return SelectAppActivity.class;
	}

	@Override
	public Class getAlarmEditActivityClass() {
		return AlarmEditActivity.class;
	}

	@Override
	public Class getAboutActivityClass() {
		return AboutActivity.class;
	}

	/**
	 * The same class is returned by PrivacySettingsMainActivity's wrapper from
	 * getChangePasswordActivity, so both routes open one screen.
	 */
	@Override
	public Class getChangePasswordActivityClass() {
		return ChangePasswordActivity.class;
	}

	@Override
	public Class getDatetimeListActivityClass() {
		return DatetimeListActivity.class;
	}

	@Override
	public Class getOffersTestActivityClass() {
		return OffersTestActivity.class;
	}

	@Override
	public Class getFileSelectorClass() {
		return FileSelector.class;
	}

	/**
	 * The privacy hook maps to PrivacySettingsActivity, not to PrivacySettingsMainActivity.
	 */
	@Override
	public Class getPrivacySettingsActivityClass() {
		return PrivacySettingsActivity.class;
	}

	/**
	 * Background selection maps to SelectBkImageActivity, which gains a submit button through
	 * SubmitableActivity.
	 */
	@Override
	public Class getSelectBackgroundActivityClass() {
		return SelectBkImageActivity.class;
	}

	/**
	 * SettingsActivity hosts a single tab with its tab strip hidden.
	 */
	@Override
	public Class getSettingActivityClass() {
		return SettingsActivity.class;
	}

	@Override
	public Class getHelpListActivityClass() {
		return HelpListActivity.class;
	}

	@Override
	public Class getHelpContentActivityClass() {
		return HelpContentActivity.class;
	}

	@Override
	public Class getChangeSecurityQuestionActivityClass() {
		return ChangeSecurityQuestion.class;
	}

	@Override
	public Class getAppIntroActivityClass() {
		return AppIntroActivity.class;
	}

	@Override
	public Class getSyncSettingsActivityClass() {
		return SyncSettingsActivity.class;
	}

	@Override
	public Class getDonateActivityClass() {
		return DonateActivity.class;
	}

	/**
	 * UserPayActivity is imported from the base package, unlike the other classes returned here,
	 * which come from this module's activity package.
	 */
	@Override
	public Class getUserPayActivityClass() {
		return UserPayActivity.class;
	}

	/**
	 * User login and registration both map to InputableActivity subclasses.
	 */
	@Override
	public Class getUserLoginActivityClass() {
		return UserLoginActivity.class;
	}

	@Override
	public Class getUserRegisterActivityClass() {
		return UserRegisterActivity.class;
	}

	@Override
	public Class getCategoryListActivityClass() {
		return CategoryList.class;
	}

	@Override
	public Class getAccountActivityClass() {
		return AccountActivity.class;
	}

	@Override
	public Class getAccountPayActivityClass() {
		return AccountPayActivity.class;
	}

	@Override
	public Class getUpgradeAccountActivityClass() {
		return UpgradeAccountActivity.class;
	}

	@Override
	public Class getFeedbackActivityClass() {
		return FeedbackActivity.class;
	}

	@Override
	public Class getWebActivityClass() {
		return WebActivity.class;
	}

	/**
	 * This override's name lacks the Class suffix the other hooks use, but it still returns a
	 * class, here UserChangePasswordActivity.
	 */
	@Override
	public Class getUserChangePasswordActivity() {
		return UserChangePasswordActivity.class;
	}

	/**
	 * Tag list maps to TagListActivity, a TemplateListActivity subclass.
	 */
	@Override
	public Class getTagListActivityClass() {
		return TagListActivity.class;
	}

	@Override
	public Class getTextViewerActivityClass() {
		return TextViewerActivity.class;
	}

	@Override
	public Class getPeriodEditActivityClass() {
		return PeriodEditActivity.class;
	}

	@Override
	public Class getFingerPasswordActivityClass() {
		return FingerPasswordActivity.class;
	}

	/**
	 * PDF viewing maps to ViewPdfActivity, which needs the file path in the "_path_" intent extra.
	 */
	@Override
	public Class getPdfViewActivityClass() {
		return ViewPdfActivity.class;
	}

	/**
	 * Each of the five enable hooks returns false, so any base code gated on these switches stays
	 * off for this module.
	 */
	@Override
	public boolean enableMzTrialMode() {
		return false;
	}

	@Override
	public boolean enableUMeng() {
		return false;
	}

	@Override
	public boolean enableDebug() {
		return false;
	}

	@Override
	public boolean enableTest() {
		return false;
	}

	@Override
	public boolean enableAppX() {
		return false;
	}

	/**
	 * No module tag is given, so any code that reads it must accept null.
	 */
	@Override
	public String getModuleTag() {
		return null;
	}
}
