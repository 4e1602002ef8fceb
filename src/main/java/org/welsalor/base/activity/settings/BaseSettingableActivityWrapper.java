/*
 * Base for settings screens, offering add helpers that each build one input through inherited
 * factory methods. Toggle, select and font-size inputs are bound to a preference key with a
 * default. Change listeners on them post events or ask ActivityHelper to refresh, update tabs or
 * recount. Button entries either launch an activity through LaunchActivityClickListener or call a
 * helper action, and subclasses choose which helpers to call. The static listener classes are
 * ready-made change handlers; LogEventListener records the new value as a logged event and can
 * forward to another listener.
 */
package org.welsalor.base.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.event.ShowLunarDayChangedEvent;
import org.welsalor.base.event.UpdateCalendarEvent;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.BaseInput.OnValueChangedListener;
import org.welsalor.base.input.ButtonInput;
import org.welsalor.base.input.FontSizeInput;
import org.welsalor.base.input.ToggleCheckboxInput;
import org.welsalor.base.other.LaunchActivityClickListener;

public class BaseSettingableActivityWrapper extends SettingableActivityWrapper {
    /**
     * Assigned only by addAccountInput; null until that helper runs.
     */
    private ButtonInput mAccountButtonInput;
    /**
     * Assigned only by addLoginInput; null until that helper runs.
     */
    private ButtonInput mLoginButtonInput;
    private ArraySingleSelectInput mTimeAccTypeInput;
    public BaseSettingableActivityWrapper(Activity activity) {
        super(activity);
    }

    /**
     * Launches the activity with no extras bundle.
     */
    protected LaunchActivityClickListener newLaunchActivityClickListener(Class cls){
        return newLaunchActivityClickListener(cls, null);
    }

    protected LaunchActivityClickListener newLaunchActivityClickListener(Class cls, Bundle bundle){
       return new LaunchActivityClickListener(getActivity(), cls, bundle);
    }

    /**
     * Defaults to true, so the new button stays on the right until the user turns the toggle off.
     */
    protected void addNewButtonPosInput() {
        ToggleCheckboxInput newButtonPosInput = createToggleCheckboxInput(R.string.new_btn_on_right);
        newButtonPosInput.setPreferValueKey("setting_new_button_on_right");
        newButtonPosInput.setDefaultValue(true);
    }

    /**
     * No default is set here, so the input's own default applies.
     */
    protected void addEditAutoSaveInput(){
        ToggleCheckboxInput autoSaveInput = createToggleCheckboxInput(R.string.edit_auto_save);
        autoSaveInput.setPreferValueKey("auto_save");
    }

    /**
     * Not added at all when the app language is English; each change posts
     * ShowLunarDayChangedEvent.
     */
    protected void addLunarInput() {
        if (!Config.me().isEnLanguage()) {
            ToggleCheckboxInput input = createToggleCheckboxInput(R.string.show_lunar);
            input.setPreferValueKey("setting_show_lunar");
            input.setDefaultValue(true);
            input.addValueChangedListener(new BaseInput.OnValueChangedListener() {
                @Override
                public void onChanged(BaseInput input, Object oldValue, Object newValue) {
                    ActivityHelper.me().postEvent(new ShowLunarDayChangedEvent());
                }
            });
        }
    }

    /**
     * Off by default; each change asks for the tabs to be rebuilt through UpdateTabListener.
     */
    protected void addCategoryScrollInput() {
        ToggleCheckboxInput input = createToggleCheckboxInput(R.string.settings_category_scrollable);
        input.setPreferValueKey("setting_category_scroll");
        input.setDefaultValue(false);
        input.addValueChangedListener(new UpdateTabListener());
        input.setTips(R.string.settings_category_scrollable_tips);
    }

    protected void addChangeBackgroundInput() {
        createButtonInput(R.string.change_background, true, newLaunchActivityClickListener(ActivityHelper.me().getSelectBackgroundActivityClass()));
    }

    /**
     * Default size is 16; any change calls onDataModified on the helper.
     */
    protected void addFontSizeInput() {
        FontSizeInput input = createFontSizeInput(R.string.font_size);
        input.setPreferValueKey("setting_font_size");
        input.setDefaultValue(16);
        input.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput input, Object oldValue, Object newValue) {
                ActivityHelper.me().onDataModified();
            }
        });
    }

    protected void addWidgetSettingsInput() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("_show_btn_", false);
        createButtonInput(R.string.widget_settings, true, newLaunchActivityClickListener(ActivityHelper.me().getWidgetSettingsActivityClass()));
    }

    /**
     * Adds two buttons that open the privacy license and the service license through the helper.
     */
    protected void addLicenseAndServiceInput(){
        createButtonInput(R.string.privacy_license_title, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHelper.me().openLicense();
            }
        });
        createButtonInput(R.string.service_license_title, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHelper.me().openService();
            }
        });
    }

    /**
     * The tips text explains the entry under its title.
     */
    protected void addPrivacyInput() {
        ButtonInput input = createButtonInput(R.string.privacy_setting, true, newLaunchActivityClickListener(ActivityHelper.me().getPrivacySettingsActivityClass()));
        input.setTips(R.string.privacy_settings_description);
    }
    /**
     * Left out when enableTest is true. Request code 2 here and 1 in addAccountInput keep the two
     * login launches apart.
     */
    protected void addSyncSettingsInput() {
        if (!ActivityHelper.me().enableTest()) {
            createButtonInput(R.string.sync_settings, true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startUserLoginActivityForResult(2);
                }
            });
        }
    }

    /**
     * Added only outside test mode and when auto update is enabled; a click checks for an update
     * from this activity.
     */
    protected void addCheckUpdateInput(){
        if (!ActivityHelper.me().enableTest() && ActivityHelper.me().enableAutoUpdate()) {
            createButtonInput(R.string.check_update, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.me().checkForUpdate(getActivity(), true);
                }
            });

        }
    }

    protected void addCategoryInput(){
        createButtonInput(R.string.category_management, true, newLaunchActivityClickListener(ActivityHelper.me().getCategoryListActivityClass()));
    }

    /**
     * The title is formatted with the app's object name, so one string serves every app that uses
     * this base.
     */
    protected void addClickItemToEditInput() {
        ToggleCheckboxInput clickItemToEditInput = createToggleCheckboxInput(getString(R.string.click_item_open_edit, getString(R.string.app_object_name)));
        clickItemToEditInput.setPreferValueKey("setting_click_item_to_edit");
        clickItemToEditInput.setDefaultValue(false);
    }

    protected void addAboutInput() {
        createButtonInput(R.string.about, true, newLaunchActivityClickListener(ActivityHelper.me().getAboutActivityClass()));
    }

    /**
     * Default 0 selects the first entry of R.array.weeks; a change posts UpdateCalendarEvent so
     * calendars redraw.
     */
    protected void addWeekFirstDayInput() {
        ArraySingleSelectInput input = createArraySingleSelectInput(R.string.week_first_day, R.array.weeks);
        input.setPreferValueKey("setting_week_first_day");
        input.setDefaultValue(0);
        input.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput input, Object oldValue, Object newValue) {
                ActivityHelper.me().postEvent(new UpdateCalendarEvent());
            }
        });
    }

    /**
     * Skipped when the helper returns no doctor activity class.
     */
    protected void addDoctorInput() {
        if (ActivityHelper.me().getDoctorActivityClass() != null) {
            createButtonInput(R.string.doctor_center, true, newLaunchActivityClickListener(ActivityHelper.me().getDoctorActivityClass()));
        }
    }

    /**
     * The user section currently holds only the account entry.
     */
    protected void addUserInput(){
        addAccountInput();
    }
    protected void addAccountInput() {
        mAccountButtonInput =  createButtonInput(R.string.account_info, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startUserLoginActivityForResult(1);
            }
        });
    }

    /**
     * Unlike the account entry, this launches the login activity directly and not for a result.
     */
    protected void addLoginInput() {
        mLoginButtonInput = createButtonInput(R.string.user_login, true, newLaunchActivityClickListener(ActivityHelper.me().getUserLoginActivityClass()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shorthand used by createInputIfNoSlidingMenu: it builds a button that launches the given
     * activity class.
     */
    protected ButtonInput createButtonInput(int titleRes, Class activityClass) {
        return super.createButtonInput(titleRes, true, newLaunchActivityClickListener(activityClass));
    }


    /**
     * Reusable change handler that only asks the helper for a full refresh.
     */
    public static class RefreshListener implements BaseInput.OnValueChangedListener {
        @Override
        public void onChanged(BaseInput input, Object oldValue, Object newValue) {
            ActivityHelper.me().requireRefresh();
        }
    }

    /**
     * Reusable change handler that only asks the helper to rebuild the tabs.
     */
    public static class UpdateTabListener implements BaseInput.OnValueChangedListener {
        @Override
        public void onChanged(BaseInput input, Object oldValue, Object newValue) {
            ActivityHelper.me().requireUpdateTab();
        }
    }

    /**
     * Logs the change through LogEventListener first, then asks for a tab rebuild.
     */
    public static class LogEventAndUpdateTabListener extends LogEventListener {
        public LogEventAndUpdateTabListener(String eventId) {
            super(eventId);
        }

        @Override
        public void onChanged(BaseInput input, Object oldValue, Object newValue) {
            super.onChanged(input, oldValue, newValue);
            ActivityHelper.me().requireUpdateTab();
        }
    }

    /**
     * Logs the change, then calls requireUpdateCount with true.
     */
    public static class LogEventAndUpdateTabCountListener extends  LogEventListener {
        public LogEventAndUpdateTabCountListener(String eventId) {
            super(eventId);
        }

        @Override
        public void onChanged(BaseInput input, Object oldValue, Object newValue) {
            super.onChanged(input, oldValue, newValue);
            ActivityHelper.me().requireUpdateCount(true);
        }
    }

    /**
     * Logs the change, then asks for a refresh.
     */
    public static class LogEventAndRefreshListener extends LogEventListener {
        public LogEventAndRefreshListener(String eventId){
            super(eventId);
        }

        @Override
        public void onChanged(BaseInput input, Object oldValue, Object newValue) {
            super.onChanged(input,oldValue,newValue);
            ActivityHelper.me().requireRefresh();
        }

    }

    /**
     * Logs a setting change as an event, then calls the optional chained listener. A toggle always
     * logs under the key "result" as "yes" or "no" and ignores mEventKey. A single-select logs
     * under mEventKey (default "type") the label at the selected index. Example: picking index 2
     * of {a, b, c} logs (id, "type", "c"). Other input types log nothing but still forward.
     */
    public static class LogEventListener implements BaseInput.OnValueChangedListener{
        private final String mEventID;
        private final BaseInput.OnValueChangedListener mListener;
        private final String mEventKey;

        public LogEventListener(String eventID){
            this(eventID, "type", null);
        }
        public LogEventListener(String eventID, String eventKey){
            this(eventID, eventKey, null);
        }
        public LogEventListener(String eventID, OnValueChangedListener listener){
            this(eventID, "type", listener);
        }
        public LogEventListener(String eventID, String key, OnValueChangedListener listener){
            mEventID = eventID;
            mListener = listener;
            mEventKey = key;
        }
        @Override
        public void onChanged(BaseInput input, Object oldValue, Object newValue) {

            if(input instanceof  ToggleCheckboxInput){
                ToggleCheckboxInput tInput = (ToggleCheckboxInput)input;
                ActivityHelper.me().logEvent(mEventID, "result", tInput.getValue()?"yes" : "no");

            }else   if(input instanceof  ArraySingleSelectInput){
                ArraySingleSelectInput tInput = (ArraySingleSelectInput)input;
                // The selected value is used as an index into getArrayList, so it must lie inside
                // that array or this line throws.
                ActivityHelper.me().logEvent(mEventID, mEventKey, tInput.getArrayList()[tInput.getValue()]);
            }
            // The chained listener runs after logging, whatever the input type.
            if(mListener != null){
                mListener.onChanged(input, oldValue, newValue);
            }
        }
    }

    /**
     * Builds the "other" section only when the helper reports no sliding menu; otherwise it
     * returns and adds nothing. Account, feedback, rate and donate entries are left out in
     * personal mode, and feedback is also left out in test mode. Help and about are added whenever
     * the section is built.
     */
    protected void createInputIfNoSlidingMenu() {
        if(!ActivityHelper.me().noSlidingMenu()){
            return;
        }
        newHeader(R.string.other);
        if(!ActivityHelper.me().isPersonalMode()) {
            addAccountInput();
            if (!ActivityHelper.me().enableTest()) {
                createButtonInput(
                        R.string.feedback, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityHelper.me().openFeedback(getActivity());
                            }
                        });
            }
            createButtonInput(R.string.comment_app, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentApp();
                }
            });
            createButtonInput(R.string.donate, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(ActivityHelper.me().getUserPayActivityClass());
                }
            });
        }
        createButtonInput(R.string.help, ActivityHelper.me().getHelpListActivityClass());
        createButtonInput(R.string.about, ActivityHelper.me().getAboutActivityClass());
    }
}
