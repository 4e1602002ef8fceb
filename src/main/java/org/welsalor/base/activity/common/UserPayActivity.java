/*
 * Payment screen that shows a scan code and a payee account for one of two payment apps, and helps
 * the user pay from that app. Two extras set the flavour, "_donate_get_offers_" and
 * "_donate_get_vip_"; with neither set it is a plain donation. On post-create it stores the code
 * image, copies the account when either extra is set, and fills the UI. The local "donate_type"
 * setting (default "normal") and the VIP flag decide whether leaving the app or pressing the open
 * or paid button ends the screen with RESULT_OK.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.util.Utils;

public class UserPayActivity extends BaseActivity {
    @Override
    protected ActivityWrapper createWrapper() {
        return new UserPayActivityWrapper(this);
    }

    /**
     * Holds all of the screen's state and behaviour. The outer activity only creates it and sets
     * the layout.
     */
    class UserPayActivityWrapper extends ActivityWrapper {
        private boolean mIsDonateGetVip;
        private boolean mIsDonateGetOffers;
        /**
         * Read once in onCreate and compared case-insensitively with "quick" and "normal".
         */
        private String mDonateMode;
        /**
         * 0 selects the first payment option (isAliPay) and any other value selects the second. It
         * starts at 1, so the second option is shown first.
         */
        private int mMode = 1;

        public UserPayActivityWrapper(Activity wrapped) {
            super(wrapped);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mIsDonateGetOffers = bundle().getBoolean("_donate_get_offers_");
            mIsDonateGetVip = bundle().getBoolean("_donate_get_vip_");
            mDonateMode = Config.me().getLocalString("donate_type", "normal");
        }

        @Override
        protected void onToBackground() {
            super.onToBackground();
            // Recorded so that a later updateUI can show the payed_before button in quick mode.
            Config.me().putLocalBoolean("setting_pay_to_background", true);
            // For VIP payments or in quick mode, moving to the background counts as paid: the
            // screen returns RESULT_OK and closes.
            if (mIsDonateGetVip || mDonateMode.equalsIgnoreCase("quick")) {
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            // The code image is stored in every mode, plain donations included. The clipboard copy
            // happens only when an extra is set.
            onSaveCode();
            if (mIsDonateGetOffers || mIsDonateGetVip) {
                onCopyAccount();
            }

            updateUI();
            view(R.id.open_app).clickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Config.me().putLocalBoolean("setting_pay_clicked", true);
                    // This only requests finish, so the payment app is still launched on the next
                    // line in every case.
                    if (mIsDonateGetVip || mDonateMode.equalsIgnoreCase("quick")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    onLauchApp();
                }
            });
            view(R.id.payed_before).clickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsDonateGetVip || mDonateMode.equalsIgnoreCase("quick")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
            // The switch button starts hidden but keeps its listener. A click flips the payment
            // option and reruns the save, copy and UI steps for it.
            view(R.id.switch_pay_mode).gone().clickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, mMode 1 is not isAliPay, so it becomes 0, and a second click
                    // sets it back to 1.
                    mMode = isAliPay() ? 1 : 0;
                    onSaveCode();
                    onCopyAccount();
                    updateUI();
                }
            });
        }

        private void onLauchApp() {
            String pay = getString(isAliPay() ? R.string.alipay : R.string.wexin);
            // getLaunchIntentForPackage returns null when the package is not installed, and that
            // case leads to a toast naming the app.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(isAliPay() ? "com.eg.android.AlipayGphone" : "com.tencent.mm");
            if (intent != null) {
                // NEW_TASK opens the payment app in its own task, not on top of this screen's
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            } else {
                toastShort(getString(R.string.no_ali_pay_client, pay));
            }
        }

        private boolean isAliPay() {
            return mMode == 0;
        }

        private void onSaveCode() {
            String pay = getString(isAliPay() ? R.string.alipay : R.string.wexin);

            Utils.storeImage(getApplicationContext(), getString(R.string.alipay_code, pay),
                    Utils.drawableToBitmap(getResources(), getPayCodeImg()));
        }

        private void onCopyAccount() {
            ClipboardManager clip = (ClipboardManager) getSystemService(
                    Context.CLIPBOARD_SERVICE);
            // The copy itself is unconditional, and the callers decide when it happens.
            clip.setText(isAliPay() ? "payee@example.com" : "payee_wechat");
        }

        private boolean isDonateOnly() {
            return !mIsDonateGetOffers && !mIsDonateGetVip;
        }

        /**
         * Chooses one of four drawables: donation-only or offers/VIP, crossed with the two payment
         * options.
         */
        private int getPayCodeImg() {
            if (isDonateOnly()) {
                if (isAliPay()) {
                    return R.drawable.alipay_code_donate;
                } else {
                    return R.drawable.wxpay_code_donate;
                }
            } else {
                if (isAliPay()) {
                    return R.drawable.alipay_code;
                } else {
                    return R.drawable.wxpay_code;
                }
            }

        }

        private void updateUI() {
            String pay = getString(isAliPay() ? R.string.alipay : R.string.wexin);
            imageView(R.id.scan_code).image(getPayCodeImg());
            textView(R.id.account).text(getString(R.string.donate_desc_2, pay, isAliPay() ? "payee@example.com" : "payee_wechat"));
            textView(R.id.copy_account_success).text(getString(R.string.copy_account_success_msg, pay));
            // Any donate_type other than "normal" gets the quick tips text.
            String getApp = mDonateMode.equalsIgnoreCase("normal")
                    ? getString(R.string.donate_get_app, pay)
                    : getString(R.string.quick_donate_tips, pay);
            textView(R.id.get_app).text(getApp);

            view(R.id.get_app_container).visibility(mIsDonateGetOffers ? View.VISIBLE : View.GONE);
            view(R.id.account).visibility(
                    mIsDonateGetOffers || mIsDonateGetVip ? View.VISIBLE
                            : View.GONE);
            view(R.id.thanks_for_pay).visibility(
                    mIsDonateGetOffers || mIsDonateGetVip ? View.GONE
                            : View.VISIBLE);
            // Shown only for offers in quick mode, and only after open_app was pressed or the
            // screen went to the background at least once. Those two flags come from local
            // settings written by the handlers above.
            view(R.id.payed_before).visibility(
                    mIsDonateGetOffers && mDonateMode.equalsIgnoreCase("quick") && (
                    Config.me().getLocalBoolean("setting_pay_clicked") ||
                    Config.me().getLocalBoolean("setting_pay_to_background"))
                            ? View.VISIBLE : View.GONE);
            view(R.id.copy_account_success_container).visibility(
                    mIsDonateGetOffers || mIsDonateGetVip ? View.VISIBLE
                            : View.GONE);
            textView(R.id.pay_step).text(getString(R.string.pay_step, pay));
            textView(R.id.switch_pay_mode).text(
                    getString(R.string.switch_pay_to, getString(!isAliPay() ? R.string.alipay : R.string.wexin)));
            textView(R.id.open_app).text(getString(R.string.open_pay_app, pay));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_pay);
    }
}
