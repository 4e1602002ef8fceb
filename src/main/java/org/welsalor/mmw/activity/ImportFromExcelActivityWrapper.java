/*
 * Runs a form that imports memos from an Excel file: a tips label, a button that opens a template
 * for viewing, and a file picker. On submit the file is opened on the calling thread and parsed in
 * a background task into MemoExcelInfo rows, whose category and title become memos, with
 * categories created by name as needed. mIsSuccess, set by the background step only after every
 * row is saved, is what the main-thread step checks before showing success, refreshing and
 * finishing.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.welsalor.base.activity.base.ActivityCommons;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.input.DirectoryInput;
import org.welsalor.excel.ExcelManager;
import org.welsalor.mmw.R;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;
import org.welsalor.mmw.other.MemoExcelInfo;

public class ImportFromExcelActivityWrapper extends EditableActivityWrapper {
    private boolean mIsSuccess;
    private DirectoryInput mFileInput;

    public ImportFromExcelActivityWrapper(Activity context) {
        super(context);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        createLabelInput(R.string.excel_file_tips);

        newGroup();
        createButtonInput(R.string.memo_import_template, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a new-task flag hands the fixed template address to whatever
                // app can show it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://storage.360buyimg.com/staticcenter/%E9%AB%98%E6%95%88%E5%A4%87%E5%BF%98%E5%BD%95%E5%AF%BC%E5%85%A5%E6%A8%A1%E6%9D%BF.xls"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        newGroup();
        mFileInput = createFileInput(R.string.excel_file, getString(R.string.click_to_select_file));
    }

    @Override
    protected int validateInput() {
        // Without a chosen file the form fails with excel_file_require before the base checks run.
        if(mFileInput.isInvalid()) {
            return R.string.excel_file_require;
        }
        return super.validateInput();
    }

    @Override
    public int getSubmitText() {
        return R.string.imports;
    }

    @Override
    protected void onSubmit() {
        File file = new File(mFileInput.getValue());
        try {
            // The stream is opened before the task starts, so a missing or unreadable file is
            // caught by the outer handler and no task runs.
            final FileInputStream is = new FileInputStream(file);

            startAsyncTask(new ActivityCommons.AsyncTaskHandler() {
                @Override
                protected void runInBackground() {
                    try {
                        List<MemoExcelInfo> list = new ExcelManager(new ExcelManager.StringTranslater() {
                            @Override
                            public String toString(int index) {
                                // Indexes 0 to 2 map to the deadline, content and category header
                                // labels; the sheet name is set to the app name.
                                switch (index) {
                                    case 0:return getString(R.string.deadline);
                                    case 1:return getString(R.string.content);
                                    case 2:return getString(R.string.category);
                                }                                return super.toString();
                            }
                        }).setSheetName(getString(R.string.app_name)).fromExcel(is, MemoExcelInfo.class);
                        if (list != null) {
                            for (MemoExcelInfo info : list) {
                                // All rows are validated before any is saved: an empty category, a
                                // category of 10 or more characters or an empty title in any row
                                // aborts the whole import with nothing written and mIsSuccess
                                // still false. Example: one row with a 12-character category
                                // rejects the file even if every other row is valid.
                                if(TextUtils.isEmpty(info.category) || info.category.length() >= 10 || TextUtils.isEmpty(info.title)){
                                    ActivityWrapper.toastShort(R.string.excel_file_import_empty);
                                    return;
                                }
                            }
                            for (MemoExcelInfo info : list) {
                                // Categories are matched by name and a lookup of 0 or less adds
                                // one, so a name repeated in later rows reuses the category
                                // created for the first.
                                long categoryId = BaseCategoryDao.me().getIdByName(info.category);
                                if(categoryId <= 0){
                                    categoryId = BaseCategoryDao.me().add(1, info.category);
                                }
                                MemoInfo memo = new MemoInfo();
                                memo.categoryId = categoryId;
                                memo.content = info.title;
                                // Every imported memo gets fontColor -1 and color 2.
                                memo.fontColor = -1;
                                memo.color = 2;
                                MemoDao.me().save(memo);
                            }
                            mIsSuccess = true;
                        } else {
                            ActivityWrapper.toastShort(R.string.excel_file_import_empty);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ActivityWrapper.toastShort(R.string.import_failed);
                    }
                }

                @Override
                protected void runInMainThread() {
                    super.runInMainThread();
                    // Only after a full import does the screen request a refresh, close and
                    // broadcast ACTION_COUNT_UPDATE.
                    if(mIsSuccess){
                        ActivityWrapper.toastShort(R.string.import_success);
                        requireRefresh();
                        finish();
                        sendBroadcast(new Intent("org.welsalor.base.ACTION_COUNT_UPDATE"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            toastShort(R.string.import_failed);
        }
    }
}
