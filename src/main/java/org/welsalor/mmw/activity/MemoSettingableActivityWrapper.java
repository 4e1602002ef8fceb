/*
 * Builds the main memo settings list: links to display and reminder settings, expired-memo
 * toggles, a final-delete toggle, and Excel export and import. When this is the main helper it
 * adds further toggles plus category, backup, privacy, update and about entries. The
 * delete-expired and delay-expired toggles are coupled: onAutoDeleteExpiredChanged hides the delay
 * toggle while delete-expired is on, and it runs after all inputs are initialized and after either
 * toggle changes. Export collects rows before a background task writes the .xls file; success is
 * reported on the main thread.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.base.ActivityCommons;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.settings.BaseSettingableActivityWrapper;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.event.RerfreshVerticalSlidingMenuEvent;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.ToggleCheckboxInput;
import org.welsalor.base.offer.NeedOffersListener;
import org.welsalor.base.offer.NeedOffersManager;
import org.welsalor.base.util.DateUtil;
import org.welsalor.excel.ExcelManager;
import org.welsalor.gdbase.activity.BackupEditActivity;
import org.welsalor.gdbase.activity.BackupSettingsActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMWActivityHelper;
import org.welsalor.mmw.core.MMWConst;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.other.MemoExcelInfo;

public class MemoSettingableActivityWrapper extends BaseSettingableActivityWrapper {
    /**
     * Kept as a field so onAutoDeleteExpiredChanged can show or hide it. It is assigned only in
     * createAllInput, which must therefore run before anything that reaches that method.
     */
    private ToggleCheckboxInput mDelayExpiredInput;

    public MemoSettingableActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        newHeader(R.string.basic);
        createButtonInput(R.string.memo_show_settings, true,
                newLaunchActivityClickListener(ActivityHelper.me().getMemoShowSettingsActivityClass()))
                .setTips(R.string.memo_show_settings_summary);
        createButtonInput(R.string.remind_settings, true,
                newLaunchActivityClickListener(ActivityHelper.me().getMemoRemindSettingsActivityClass()))
                .setTips(R.string.remind_settings_summary);

        // Widget settings appear only when this is the main helper.
        if (MMWActivityHelper.me().isMainHelper()) {
            addWidgetSettingsInput();
        }
        ToggleCheckboxInput deleteExpiredInput = createToggleCheckboxInput(R.string.delete_expired_title);
        deleteExpiredInput.setPreferValueKey("setting_delete_expired");
        deleteExpiredInput.setDefaultValue(false);
        deleteExpiredInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput input, Object from, Object to) {
                // Updates the delay toggle's visibility first, from the stored preference rather
                // than the to argument.
                onAutoDeleteExpiredChanged();
                ActivityHelper.me().logEvent("auto_del_expired_memo");
                // as SettingsMainActivityWrapper does: each memo not expired yet is deleted at its
                // deadline
                Cursor c = Config.me().getBoolean("setting_delete_expired") ? MemoDao.me().getNotExpiredMemos() : null;
                while (c != null && c.moveToNext()) {
                    if (c.getLong(6) < System.currentTimeMillis()) {
                        // The alarm receives the row id from column 0 and the time from column 11,
                        // the same column the export treats as the deadline.
                        MMWActivityHelper.setAlarmToDeleteExpired(getApplicationContext(), c.getLong(0), c.getLong(11));
                    }
                }
                if (c != null) {
                    c.close();
                }
            }
        });
        mDelayExpiredInput = createToggleCheckboxInput(R.string.auto_delay_expired_memos);
        mDelayExpiredInput.setPreferValueKey("setting_auto_delay_expired");
        mDelayExpiredInput.setDefaultValue(false);
        mDelayExpiredInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput input, Object from, Object to) {
                // Runs the tab update request, then the visibility update, then the delay of
                // expired memos, in that order.
                ActivityHelper.me().requireUpdateTab();
                onAutoDeleteExpiredChanged();
                MMWActivityHelper.me().autoDelayExpiredMemos();
                ActivityHelper.me().logEvent("auto_delay_expired_memo");
            }
        });
        ToggleCheckboxInput finalDeleteInput = createToggleCheckboxInput(R.string.final_delete_title);
        finalDeleteInput.setPreferValueKey("setting_final_delete");
        finalDeleteInput.setDefaultValue(false);
        finalDeleteInput.setTips(R.string.final_delete_summary);
        finalDeleteInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput input, Object from, Object to) {
                // Turning final delete on or off only posts an event to refresh the vertical
                // sliding menu.
                ActivityHelper.me().postEvent(new RerfreshVerticalSlidingMenuEvent());
            }
        });
        createButtonInput(R.string.export_memo, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NeedOffersManager.Params p = new NeedOffersManager.Params(R.string.export_memo, "need_offer_export",
                        true);
                // Export is gated by the offers manager with key need_offer_export. doExportMemo
                // runs only when onOffersGet is called.
                ActivityHelper.me().createNeedOffersManager(p).needOffers(getActivity(), 3, new NeedOffersListener() {

                    @Override
                    public void onOffersGet() {
                        doExportMemo();
                    }
                });
            }
        });
        createButtonInput(R.string.import_memo, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ActivityHelper.me().getMemoImportActivityClass());
            }
        });

        if (MMWActivityHelper.me().isMainHelper()) {
            ToggleCheckboxInput categorySortInput = createToggleCheckboxInput(R.string.category_sort_setting);
            categorySortInput.setPreferValueKey("setting_category_sort");
            categorySortInput.setDefaultValue(false);
            ToggleCheckboxInput quickNewMemoInput = createToggleCheckboxInput(R.string.quick_new_memo);
            quickNewMemoInput.setPreferValueKey("setting_quick_new_memo");
            quickNewMemoInput.setDefaultValue(false);
            quickNewMemoInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {
                @Override
                public void onChanged(BaseInput input, Object from, Object to) {
                    ActivityHelper.me().requireUpdateTab();
                }
            });
            // Unlike the other toggles, no default value is set here.
            createToggleCheckboxInput(R.string.back_auto_save).setPreferValueKey("auto_save");
            newHeader(R.string.common);
            addCategoryInput();
            createButtonInput(R.string.backup, true, newLaunchActivityClickListener(BackupEditActivity.class));
            createButtonInput(R.string.restore, true, newLaunchActivityClickListener(BackupSettingsActivity.class));
            // The network backup entry is added only when network backup is enabled.
            if (ActivityHelper.me().isEnableNetworkBackup()) {
                createButtonInput(R.string.backup_network, true, newLaunchActivityClickListener(ActivityHelper.me().getUserNetworkBackupActivityClass(getActivity())));
            }
            addPrivacyInput();
            addCheckUpdateInput();
            addAboutInput();
        }
    }

    /**
     * Reads the stored flag, so the preference must already be written when this is called. For
     * example, with delete-expired stored as true, the delay toggle is hidden.
     */
    private void onAutoDeleteExpiredChanged() {
        if (Config.me().getBoolean("setting_delete_expired")) {
            mDelayExpiredInput.hide();
        } else {
            mDelayExpiredInput.show();
        }
    }

    @Override
    protected void onAllInputInitFinished() {
        super.onAllInputInitFinished();
        // Runs after every input is initialized, so the delay toggle starts hidden when
        // delete-expired is already on.
        onAutoDeleteExpiredChanged();
    }

    private void doExportMemo() {
        // Rows are collected before the background task starts. Columns used: 13 for the category
        // id, 1 for the title, 3 for the color, and 11 for the deadline.
        Cursor c = MemoDao.me().getAllValid();
        final List excelList = new ArrayList();
        while (c != null && c.moveToNext()) {
            MemoExcelInfo i = new MemoExcelInfo();
            i.setCategory(BaseCategoryDao.me().getName(c.getLong(13)));
            i.setTitle(c.getString(1));
            int color = c.getInt(3);
            // Small values are palette indexes; anything else is used as a raw color
            if (color >= 0 && color <= 4) {
                if (color < 0 || color > MMWConst.COLOR_VALUES.length - 1) {
                    color = 3;
                }
                color = MMWConst.COLOR_VALUES[color];
            }
            i.bkColor = color;
            long deadline = c.getLong(11);
            // A deadline of zero or less leaves the row without a deadline string.
            if (deadline > 0) {
                i.setDeadline(DateUtil.dateTimeString(deadline));
            }
            excelList.add(i);
        }
        if (c != null) {
            c.close();
        }
        final String fileName = getString(R.string.app_name) + ".xls";
        // The file is named after the app, for example "<app name>.xls", inside the private
        // documents directory.
        final File file = new File(new File(Config.me().getPrivateDocumentsDir()), fileName);
        startAsyncTask(new ActivityCommons.AsyncTaskHandler() {
            // Volatile because it is set on the background thread and read on the main thread.
            private volatile boolean mExportFailed;

            @Override
            protected void runInBackground() {
                try {
                    // This is a static counter shared by all MemoExcelInfo instances. It is reset
                    // to 0 before each export.
                    MemoExcelInfo.colorIndex = 0;
                    new ExcelManager(new ExcelManager.StringTranslater() {
                        @Override
                        public String toString(int index) {
                            // Maps header indexes 0, 1 and 2 to the deadline, content and category
                            // strings. Any other index yields null.
                            switch (index) {
                                case 0:
                                    return MemoSettingableActivityWrapper.this.getString(R.string.deadline);
                                case 1:
                                    return MemoSettingableActivityWrapper.this.getString(R.string.content);
                                case 2:
                                    return MemoSettingableActivityWrapper.this.getString(R.string.category);
                            }
                            return null;
                        }
                    }).setSheetName(MemoSettingableActivityWrapper.this.getString(R.string.app_name))
                            .toExcelWithFormat(file, excelList);
                } catch (Exception e) {
                    e.printStackTrace();
                    mExportFailed = true;
                    // The failure toast comes from the background thread, and runInMainThread
                    // then skips reporting success.
                    ActivityWrapper.toastShort(R.string.export_failed);
                }
            }

            @Override
            protected void runInMainThread() {
                super.runInMainThread();
                if (mExportFailed) {
                    return;
                }
                // Reached only when the write finished without an exception.
                ActivityHelper.me().handleExportExcelSuccess(MemoSettingableActivityWrapper.this.getActivity(), file);
            }
        });
    }
}
