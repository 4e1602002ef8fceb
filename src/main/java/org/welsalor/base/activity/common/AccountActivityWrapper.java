/*
 * Builds the account settings screen as a list of inputs. It always shows the account name, change
 * password and logout. When membership is enabled it adds the type and deadline rows and an extend
 * button, and outside Google Play builds it adds unregister. The base class calls createAllInput,
 * initAllInput and onAllInputInitFinished in that order, and each later step fills the fields the
 * first step created. User data is read from Config. onPostCreate refreshes it from the server,
 * and updateAccountInfo redraws the type and deadline rows after each refresh and after each
 * successful upgrade or extension.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.settings.BaseSettingableActivityWrapper;
import org.welsalor.base.event.UserLogoutEvent;
import org.welsalor.base.http.AppHttpManager;
import org.welsalor.base.http.core.HttpListener;
import org.welsalor.base.http.core.Result;
import org.welsalor.base.http.result.User;
import org.welsalor.base.http.sync.SyncManager;
import org.welsalor.base.input.ButtonInput;
import org.welsalor.base.input.LabelValueInput;
import org.welsalor.base.input.LabelValueIntoInput;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.UserUtil;
import org.welsalor.base.util.Utils;

public class AccountActivityWrapper extends BaseSettingableActivityWrapper {
    private LabelValueInput mAccountNameInput;
    /**
     * The type, deadline and extend fields stay null when membership is disabled, and the extend
     * field also stays null for forever VIP users. For this reason every use of them checks for
     * null.
     */
    private LabelValueIntoInput mAccountTypeInput;
    private ButtonInput mExtendVipInput;
    private Button mLogoutInput;
    private LabelValueInput mAccountDeadlineInput;

    public AccountActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        mAccountNameInput = createLabelValueInput(R.string.account_name);
        // Inputs appear in the order they are created, so the membership rows sit between the name
        // row and the change password row.
        if (ActivityHelper.me().isMemberEnabled()) {
            mAccountTypeInput =
                    createLabelValueIntoInput(R.string.account_type, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 8006 is matched in onActivityResult. On RESULT_OK that
                            // method redraws the account info and shows the upgrade toast.
                            startActivityForResult(ActivityHelper.me().getUpgradeAccountActivityClass(),
                                    8006);
                        }
                    });
            mAccountDeadlineInput = createLabelValueInput(R.string.account_deadline);
            // A forever VIP has nothing to extend, so no extend button is created.
            if (!Config.me().isForeverVipUser()) {
                mExtendVipInput = createButtonInput(R.string.extend_vip, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(ActivityHelper.me().getAccountPayActivityClass(),
                                8008);
                    }
                });
            }
        }
        createButtonInput(R.string.change_password, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ActivityHelper.me().getUserChangePasswordActivity());
            }
        });
        mLogoutInput =
                createSubmitButton(getString(R.string.user_logout), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logging out takes two steps: the yes/no dialog, then the server request.
                        // Local state changes only after the server reports success.
                        ActivityHelper.me().showYesNoDialog(getActivity(), getString(R.string.user_logout_tips),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppHttpManager.me().sendUserLogoutRequest(new HttpListener<User>() {
                                            @Override
                                            public void onFailed(Result<User> result) {
                                                Utils.error(this, result.getMessage());
                                            }

                                            @Override
                                            public void onSuccess(Result<User> result) {
                                                // The logout event is posted first. Then the stored
                                                // user is cleared, the sync time is set to -1 and
                                                // the synced-before flag is cleared, so the next
                                                // login starts with no prior sync. Finally the
                                                // screen closes.
                                                ActivityHelper.me().postEvent(new UserLogoutEvent());
                                                Config.me().saveUser(null);
                                                Config.me().putLocalLong("setting_sync_time", -1);
                                                Config.me().putBoolean("setting_synced_before", false);
                                                finish();
                                                toastShort(R.string.logout_success);
                                            }
                                        });
                                    }
                                });
                    }
                }, mContainer);
        // Unregister is offered only outside Google Play builds.
        if (!ActivityHelper.me().forGooglePlay()) {
            createDangerButton(getString(R.string.unregister), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.me().showYesNoDialog(getActivity(), getString(R.string.unregister_tips),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppHttpManager.me().sendUserUnregisterRequest(new HttpListener<User>() {
                                        @Override
                                        public void onFailed(Result<User> result) {
                                            Utils.error(this, result.getMessage());
                                        }

                                        @Override
                                        public void onSuccess(Result<User> result) {
                                            // The requests are chained. User data is deleted only
                                            // after unregistration succeeds, and local state is
                                            // cleared only after both requests succeed. A failure
                                            // at either step only reports the message and leaves
                                            // local state as it was.
                                            AppHttpManager.me().sendDeleteUserDataRequest(new HttpListener<Result>() {
                                                        @Override
                                                        public void onFailed(Result<Result> result) {
                                                            Utils.error(this, result.getMessage());
                                                        }

                                                        @Override
                                                        public void onSuccess(Result<Result> result) {
                                                            ActivityHelper.me().postEvent(new UserLogoutEvent());
                                                            Config.me().saveUser(null);
                                                            Config.me().putLocalLong("setting_sync_time", -1);
                                                            Config.me().putBoolean("setting_synced_before", false);
                                                            // This reset matches the logout path, and
                                                            // unregistering also clears the local sync data.
                                                            SyncManager.me().clearSyncData();
                                                            finish();
                                                            toastShort(R.string.unregister_success);
                                                        }
                                                    });
                                        }
                                    });
                                }
                            });
                }
            }, mContainer);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 8006 and 8008 come from the type and extend inputs. A result other than RESULT_OK
        // for either code does nothing. Only other request codes reach the superclass.
        if (requestCode == 8006) {
            if (resultCode == Activity.RESULT_OK) {
                updateAccountInfo();
                toastShort(R.string.upgrade_account_success);
            }
        } else if (requestCode == 8008) {
            if (resultCode == Activity.RESULT_OK) {
                updateAccountInfo();
                toastShort(R.string.extend_account_success);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initAllInput() {
        super.initAllInput();
        User user = Config.me().getUser();
        // Only the name is set at this point. The type and deadline rows wait for
        // onAllInputInitFinished, which calls updateAccountInfo.
        mAccountNameInput.setInputValue(UserUtil.getUserDisplayName(user));
    }

    @Override
    protected void onAllInputInitFinished() {
        super.onAllInputInitFinished();
        // VIP users get a read-only type row. The null check covers the case where membership is
        // disabled.
        if (Config.me().isVipUser()) {
            if (mAccountTypeInput != null)
                mAccountTypeInput.setReadOnly(true);
        }
        updateAccountInfo();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The stored user is refreshed only when the user is logged in. On success the saved copy
        // is replaced before the rows are redrawn. On failure the rows keep the cached values.
        if (Config.me().isUserLogin()) {
            AppHttpManager.me().sendUserInfoRequest(new HttpListener<User>() {
                @Override
                public void onFailed(Result<User> result) {
                    Utils.error(this, result.getMessage());
                }

                @Override
                public void onSuccess(Result<User> result) {
                    Config.me().saveUser(result.getData());
                    updateAccountInfo();
                }
            });
        }
    }

    private void updateAccountInfo() {
        User user = Config.me().getUser();
        // The type row is shown with the VIP or free text when the user is logged in, and hidden
        // otherwise.
        if (Config.me().isUserLogin()) {
            if (mAccountTypeInput != null) {
                mAccountTypeInput.show();
                mAccountTypeInput.setInputValue(
                        getString(Config.me().isVipUser() ? R.string.account_vip : R.string.account_free));
            }
        } else {
            if (mAccountTypeInput != null)
                mAccountTypeInput.hide();
        }
        // The deadline row is shown only for VIP users who have an expire date. Forever VIPs see
        // the forever label, and other VIPs see DateUtil.dateString of the expire time in
        // milliseconds. A VIP with no expire date leaves the row as it was.
        if (Config.me().isVipUser()) {
            if (user.getExpireDate() != null) {
                long expire = user.getExpireDate().getTime();
                if (mAccountDeadlineInput != null) {
                    if (Config.me().isForeverVipUser()) {
                        mAccountDeadlineInput.setInputValue(getString(R.string.vip_fee_month_forever));
                    } else {
                        mAccountDeadlineInput.setInputValue(DateUtil.dateString(expire));
                    }
                    mAccountDeadlineInput.show();
                }
            }
        } else {
            if (mAccountDeadlineInput != null)
                mAccountDeadlineInput.hide();
        }
    }
}
