/*
 * Settings screen of data-repair actions. Local repair re-initializes sync ids and last-update
 * dates in the background, then asks the app to refresh and update tabs. While a user is logged
 * in, two remote repair buttons reset sync timestamps and start a sync behind a progress message.
 * The screen registers as a SyncHandler in onPostCreate and unregisters in onDestroy, so
 * afterUploadData can close that progress and report success. An all-data button appears only when
 * an all-data activity class is configured.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityCommons;
import org.welsalor.base.activity.settings.SettingableActivityWrapper;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.http.sync.SyncHandler;
import org.welsalor.base.http.sync.SyncManager;

public class DoctorActivityWrapper extends SettingableActivityWrapper implements SyncHandler {
    public DoctorActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();

        newHeader(R.string.local_data_repair);
        // The button only opens a confirmation dialog; repair starts after the user confirms.
        createButtonInput(R.string.data_repair, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.me().showYesNoDialog(getActivity(), getString(R.string.local_data_repair_alert), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both database calls run off the main thread. The refresh requests and
                        // the success toast follow in runInMainThread, after the background work.
                        startAsyncTask(false, new ActivityCommons.AsyncTaskHandler() {
                            @Override
                            protected void runInBackground() {
                                BaseDao.me().initSyncId();
                                BaseDao.me().initSyncLastUpdateDate();
                            }

                            @Override
                            protected void runInMainThread() {
                                super.runInMainThread();
                                ActivityHelper.me().requireRefresh();
                                ActivityHelper.me().requireUpdateTab();
                                toastLong(R.string.local_data_repair_success);
                            }
                        });

                    }
                });
            }
        });
        // Login is checked once while the inputs are created; the two remote buttons exist only if
        // a user was logged in at that point.
        if (Config.me().isUserLogin()) {
            newHeader(R.string.remote_data_repair);

            createButtonInput(R.string.remote_data_repair_local, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.me().showYesNoDialog(getActivity(), getString(R.string.remote_data_repair_alert), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both timestamps come from the current time, with the DAO date 1000
                            // ms later. For example, now = 1,000,000 stores 1,000,000 and
                            // 1,001,000, so the DAO date is after the stored sync time.
                            Config.me().putLocalLong("setting_sync_time", System.currentTimeMillis());
                            BaseDao.me().updateSyncLastUpdateDate(System.currentTimeMillis() + 1000);
                            showProgress(getString(R.string.waiting_in_progress));
                            SyncManager.me().sync();
                        }
                    });
                }
            }).setTips(R.string.remote_data_repair_local_tips);

            createButtonInput(R.string.remote_data_repair_remote, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.me().showYesNoDialog(getActivity(), getString(R.string.remote_data_repair_alert), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The opposite of the local choice: both timestamps are reset to 0
                            // before the same sync call.
                            Config.me().putLocalLong("setting_sync_time", 0);
                            BaseDao.me().updateSyncLastUpdateDate(0);
                            showProgress(getString(R.string.waiting_in_progress));
                            SyncManager.me().sync();
                        }
                    });
                }
            }).setTips(R.string.remote_data_repair_remote_tips);
        }

        // The section and its button are created only when an all-data activity class is
        // configured.
        if(ActivityHelper.me().getAllDataActivityClass() != null) {
            newHeader(R.string.other);
            createButtonInput(R.string.all_data, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAllDataActivity();
                }
            });
        }
    }

    protected void startAllDataActivity(){
        // The only button that calls this is created when getAllDataActivityClass() is non-null.
        startActivity(new Intent(getActivity(), ActivityHelper.me().getAllDataActivityClass()));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registration makes afterUploadData reach this screen; onDestroy removes it again.
        SyncManager.me().registerSyncHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SyncManager.me().unregisterSyncHandler(this);
    }

    @Override
    public void afterUploadData() {
        hideProgress();
        toastLong(R.string.remote_data_repair_success);
    }

    @Override
    public void afterUpdateData() {

    }
}
