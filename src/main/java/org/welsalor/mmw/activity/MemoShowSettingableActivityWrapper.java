/*
 * Builds the memo display settings. The base list gets a background link, a line-limit input, a
 * font size input, and toggles for showing add time, deadline, remind time and the delete button.
 * When this is the main helper it also gets category-count, today-tab, all-tab, link-detection and
 * expired-tab toggles, plus a category scroll input. Each input stores its value under a
 * preference key. Most get a listener object built with an event name, while the font size
 * listener calls ActivityHelper.onDataModified directly.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.settings.BaseSettingableActivityWrapper;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.FontSizeInput;
import org.welsalor.base.input.NumberInput;
import org.welsalor.base.input.ToggleCheckboxInput;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMWActivityHelper;

public class MemoShowSettingableActivityWrapper extends BaseSettingableActivityWrapper {
    public MemoShowSettingableActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        createButtonInput(R.string.change_background, true,
                newLaunchActivityClickListener(ActivityHelper.me().getSelectBackgroundActivityClass()));

        FontSizeInput fontSizeInput;
        // The stored line limit defaults to 2 when nothing is saved under
        // setting_content_max_lines.
        NumberInput maxLineInput = createNumberInput(10, R.string.content_max_lines, R.string.line);
        maxLineInput.setTips(R.string.content_max_lines_summary);
        maxLineInput.setPreferValueKey("setting_content_max_lines");
        maxLineInput.setDefaultValue(2);
        // A changed line limit goes to a RefreshListener, as does the link-detection toggle below.
        maxLineInput.addValueChangedListener(new RefreshListener());

        fontSizeInput = createFontSizeInput(R.string.font_size);
        fontSizeInput.setPreferValueKey("setting_font_size");
        // The font size defaults to 16 when no value is stored.
        fontSizeInput.setDefaultValue(16);
        fontSizeInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput input, Object from, Object to) {
                // Font size changes call onDataModified rather than a refresh listener.
                ActivityHelper.me().onDataModified();
            }
        });

        ToggleCheckboxInput showAdd = createToggleCheckboxInput(R.string.memo_show_add);
        showAdd.setPreferValueKey("setting_mm_show_add");
        showAdd.setDefaultValue(false);
        // Each show toggle's listener gets its own event name, here hide_add_time. The next
        // toggles use hide_dealline, hide_remind_time and hide_del_button.
        showAdd.addValueChangedListener(new LogEventAndRefreshListener("hide_add_time"));

        ToggleCheckboxInput showDeadline = createToggleCheckboxInput(R.string.memo_show_deadline);
        showDeadline.setPreferValueKey("setting_mm_show_deadline");
        showDeadline.setDefaultValue(true);
        showDeadline.addValueChangedListener(new LogEventAndRefreshListener("hide_dealline"));

        ToggleCheckboxInput showRemind = createToggleCheckboxInput(R.string.memo_show_remind);
        showRemind.setPreferValueKey("setting_mm_show_remind");
        showRemind.setDefaultValue(true);
        showRemind.addValueChangedListener(new LogEventAndRefreshListener("hide_remind_time"));

        ToggleCheckboxInput showDelete = createToggleCheckboxInput(R.string.memo_show_delete);
        showDelete.setPreferValueKey("setting_mm_show_delete");
        showDelete.setDefaultValue(false);
        showDelete.addValueChangedListener(new LogEventAndRefreshListener("hide_del_button"));

        // The remaining inputs exist only when this is the main helper, so other helpers never
        // store these keys through this screen.
        if (MMWActivityHelper.me().isMainHelper()) {
            ToggleCheckboxInput showMemoCountInput = createToggleCheckboxInput(R.string.show_category_memos_count);
            showMemoCountInput.setPreferValueKey("setting_show_memo_count");
            showMemoCountInput.setDefaultValue(true);
            // The count toggle uses a tab-count listener, while the two tab toggles use a tab
            // listener. Each is given its own event name.
            showMemoCountInput.addValueChangedListener(new LogEventAndUpdateTabCountListener("hide_category_count"));
            ToggleCheckboxInput todayTabInput = createToggleCheckboxInput(R.string.show_today_memo_tab);
            todayTabInput.setPreferValueKey("setting_show_today_memo_tab");
            todayTabInput.setDefaultValue(true);
            todayTabInput.addValueChangedListener(new LogEventAndUpdateTabListener("hide_today_memo_tab"));
            ToggleCheckboxInput allTabInput = createToggleCheckboxInput(R.string.show_all_memo_tab);
            allTabInput.setPreferValueKey("setting_show_all_memo_tab");
            allTabInput.setDefaultValue(false);
            allTabInput.addValueChangedListener(new LogEventAndUpdateTabListener("hide_all_memo_tab"));
            ToggleCheckboxInput autoLinkTip = createToggleCheckboxInput(R.string.auto_detect_link);
            // The tips are attached before the preference key and default are set.
            autoLinkTip.setTips(R.string.auto_detect_link_tips);
            autoLinkTip.setPreferValueKey("setting_auto_detect_links");
            autoLinkTip.setDefaultValue(false);
            autoLinkTip.addValueChangedListener(new RefreshListener());
            ToggleCheckboxInput expiredTab = createToggleCheckboxInput(R.string.expired_tab_setting);
            expiredTab.setPreferValueKey("setting_expired_tab");
            // The expired-tab toggle has no change listener; only its stored value changes.
            expiredTab.setDefaultValue(true);
            addCategoryScrollInput();
        }
    }
}
