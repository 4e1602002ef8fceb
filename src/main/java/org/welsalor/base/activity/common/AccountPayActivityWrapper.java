/*
 * Lets the user pick a membership length, pay for it, and then have the account upgraded on the
 * server. The length select drives the shown total through getPayMonth and getTotalFee. On submit,
 * the same choice becomes an Order priced in cents and a month count; both the count and a
 * pending-check flag are stored in Config, and then WXPayTask starts. When payment succeeds, the
 * upgrade request and the user info request run in turn, and the activity finishes with RESULT_OK.
 * When payment fails or is cancelled, the code only clears the flag and shows a toast.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jpay.wxpay.JPay;

import java.util.Calendar;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.settings.BaseSettingableActivityWrapper;
import org.welsalor.base.http.AppHttpManager;
import org.welsalor.base.http.core.HttpListener;
import org.welsalor.base.http.core.Result;
import org.welsalor.base.http.result.User;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.LabelValueInput;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.Utils;
import org.welsalor.base.util.pay.Order;
import org.welsalor.base.util.pay.WXPayTask;

public class AccountPayActivityWrapper extends BaseSettingableActivityWrapper {

    /**
     * Holds an index into R.array.vip_fee_month. getPayMonth maps indices 0 to 5 to 1, 3, 6, 12,
     * 24 and 36 months. Index 6 is the forever option, which is priced separately.
     */
    private ArraySingleSelectInput mPayTimeInput;
    private ArraySingleSelectInput mPayTypeInput;
    private LabelValueInput mPayTotalInput;

    public AccountPayActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        mPayTimeInput = createArraySingleSelectInput(R.string.vip_fee_time, R.array.vip_fee_month);
        mPayTimeInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput input, Object lastValue, Object newValue) {
                updatePayTotal();
                // Logs the array label of the new choice, not the month count.
                ActivityHelper.me().logEvent("select_pay_time", "time", mPayTimeInput.getArrayList()[mPayTimeInput.getValue()]);
            }
        });
        mPayTypeInput = createArraySingleSelectInput(R.string.vip_fee_pay_type, R.array.vip_fee_pay_type);
        newGroup();
        mPayTotalInput = createLabelValueInput(R.string.vip_fee_pay_total);
        newLastGroup();
        createSubmitButton(getString(R.string.vip_fee_pay_submit), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHelper.me().logEvent("submit_vip_pay");
                Order order = new Order();
                order.setBody(getString(R.string.app_name) + "-" + getString(R.string.upgrade_account));
                // The fee is in cents: the float total is multiplied by 100 and cast to int. For
                // example, 3 months at the default 1.9 per month gives 5.7, which becomes 5.7 ×
                // 100 before the cast.
                order.setTotalFee((int) (getTotalFee() * 100));
                // The attach field carries the user id, so Config.me().getUser() must be non-null
                // here.
                order.setAttach(String.valueOf(Config.me().getUser().getId()));
                // The flag is set before paying and cleared in each of the three listener
                // outcomes. It therefore stays true only while a result is still pending.
                Config.me().putLocalBoolean("setting_check_upgrade_result", true);
                int payMonth;
                // For the forever option, the month count runs from the current expire date, or
                // from now if there is none, to 30 December 9999. DateUtil.getMonthsBetweenDates
                // computes it.
                if (mPayTimeInput.getValue() == 6) {
                    Calendar forever = Calendar.getInstance();
                    forever.set(Calendar.YEAR, 9999);
                    forever.set(Calendar.MONTH, 11);
                    forever.set(Calendar.DAY_OF_MONTH, 30);
                    Calendar current = Calendar.getInstance();
                    if (Config.me().getUser() != null && Config.me().getUser().getExpireDate() != null) {
                        current.setTime(Config.me().getUser().getExpireDate());
                    }
                    payMonth = DateUtil.getMonthsBetweenDates(current, forever);
                } else {
                    payMonth = getPayMonth();
                }
                Config.me().putLocalInt("setting_check_upgrade_month", payMonth);
                // The count is copied into a final local so the anonymous listener can capture it.
                final int finalPayMonth = payMonth;
                startWxPay(order, new JPay.WxPayListener() {
                    @Override
                    public void onPaySuccess() {
                        Config.me().putLocalBoolean("setting_check_upgrade_result", false);
                        ActivityHelper.me().enableDebug();
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        // The server upgrade and the user refresh run in sequence. The new user is
                        // saved and RESULT_OK is returned only after both succeed. A failure in
                        // either request only reports the message, and the screen stays open.
                        AppHttpManager.me().sendUpgradeAccountRequest(finalPayMonth, new HttpListener<Result>() {
                            @Override
                            public void onFailed(Result result) {
                                Utils.error(this, result.getMessage());
                            }

                            @Override
                            public void onSuccess(Result result) {
                                AppHttpManager.me().sendUserInfoRequest(new HttpListener<User>() {
                                    @Override
                                    public void onFailed(Result<User> result) {
                                        Utils.error(this, result.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(Result<User> result) {
                                        hideProgress();
                                        Config.me().saveUser(result.getData());
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onPayError(int errorCode, String errorInfo) {
                        ActivityHelper.me().logEvent("submit_vip_pay_failed");
                        Config.me().putLocalBoolean("setting_check_upgrade_result", false);
                        Toast.makeText(getActivity(), "支付失败>" + errorCode + " " + errorInfo, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPayCancel() {
                        ActivityHelper.me().logEvent("cancel_submit_vip_pay");
                        Config.me().putLocalBoolean("setting_check_upgrade_result", false);
                        Toast.makeText(getActivity(), "取消了支付", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, mContainer);
        // The layout is inflated without a parent, so its layout params are set by hand before it
        // is added below the submit button.
        LinearLayout license = (LinearLayout) getLayoutInflater().inflate(R.layout.member_license, null);
        license.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContainer.addView(license);
    }

    @Override
    protected void onAllInputInitFinished() {
        super.onAllInputInitFinished();
        updatePayTotal();
        view(R.id.member_license).clickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHelper.me().openMember();
            }
        });
    }

    private void startWxPay(Order order, JPay.WxPayListener listener) {
        ActivityHelper.me().enableDebug();
        WXPayTask task = new WXPayTask(getActivity(), listener);
        task.execute(order);
    }

    private void updatePayTotal() {
        mPayTotalInput.setInputValue("￥" + Utils.roundFloatString(getTotalFee()));
    }

    /**
     * The forever option costs the flat vip_forever_fee param (default 168). Other options cost
     * months × vip_fee (default 1.9); for example, index 3 gives 12 × 1.9 = 22.8.
     */
    private float getTotalFee() {
        if (mPayTimeInput.getValue() == 6) {
            return Config.me().getConfigParamsFloat("vip_forever_fee", 168);
        }
        return getPayMonth() * Config.me().getConfigParamsFloat("vip_fee", 1.9f);
    }

    private int getPayMonth() {
        int payMonth;
        // Any index outside 0 to 5, including 6, falls back to 1 month. Both callers handle index
        // 6 before calling this method.
        switch (mPayTimeInput.getValue()) {
            case 0:
                payMonth = 1;
                break;
            case 1:
                payMonth = 3;
                break;
            case 2:
                payMonth = 6;
                break;
            case 3:
                payMonth = 12;
                break;
            case 4:
                payMonth = 24;
                break;
            case 5:
                payMonth = 36;
                break;
            default:
                payMonth = 1;
                break;
        }
        return payMonth;
    }

    @Override
    protected void initAllInput() {
        super.initAllInput();
        // The initial selection is the vip_fee_month config param, used as an index into the
        // select. Its default of 1 selects the 3-month option. The pay type always starts at index
        // 0.
        int vipFeeMonth = Config.me().getConfigParamsInt("vip_fee_month", 1);
        mPayTimeInput.setInputValue(vipFeeMonth);
        mPayTypeInput.setInputValue(0);
    }
}
