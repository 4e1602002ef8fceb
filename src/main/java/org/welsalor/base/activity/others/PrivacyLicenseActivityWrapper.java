/*
 * Shows a non-cancelable welcome dialog with the privacy license text, an agreement checkbox
 * footer and Cancel/Agree buttons. Cancel finishes with RESULT_CANCELED. Agree finishes with
 * RESULT_OK only after the checkbox has been checked, and otherwise shows a toast. The checkbox
 * state is kept in mAgreeLicenseChecked, which also sets the Agree button's text colour.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.BaseDetailsActivityWrapper;
import org.welsalor.base.view.AgreeLicenseView;
import org.welsalor.base.viewbuilder.VB;

public class PrivacyLicenseActivityWrapper extends BaseDetailsActivityWrapper {
    private TextView mAgreeView;
    private boolean mAgreeLicenseChecked;
    public PrivacyLicenseActivityWrapper(Activity activity) {
        super(activity);
        mCancelable = false;
    }

    @Override
    protected int getWindowWidth() {
        // 95% of the configured window width, truncated to int. For example, 720 becomes 684.
        return (int) (Config.me().getWindowWidth() * 0.95);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        newBigTitleData(getString(R.string.welcome, getString(R.string.app_name)));
        String userLicense = getString(R.string.privacy_license_content);
        newContentData(userLicense, false);
        AgreeLicenseView footer = new AgreeLicenseView(getApplicationContext());
        footer.setListener(new AgreeLicenseView.OnLicenseCheckedChangedListener() {
            @Override
            public void onLicenseChecked(boolean checked) {
                // The listener runs on user clicks, after mAgreeView has been assigned below, so
                // the colour change has a view to act on.
                mAgreeLicenseChecked = checked;
                if (mAgreeLicenseChecked) {
                    VB.textView(mAgreeView).blueTextColor();
                } else {
                    VB.textView(mAgreeView).disabledBlueTextColor();
                }
            }
        });
        newFooterView(footer);
        newButton(R.string.cancel, Color.DKGRAY, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        mAgreeView = newButton(R.string.agree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAgreeLicenseChecked) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    toastShort(R.string.need_aggree_license);
                }
            }
        });
        // Starts in the disabled colour to match mAgreeLicenseChecked's initial false.
        VB.textView(mAgreeView).disabledBlueTextColor();

        // Called last, after the title, content, footer and both buttons have been added.
        show();
    }
}
