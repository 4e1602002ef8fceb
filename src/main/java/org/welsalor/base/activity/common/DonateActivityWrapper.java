/*
 * Donation screen that switches between two payment methods. Mode 0 means Alipay and any other
 * value means WeChat. The segment picker changes mMode, and updateUI then rewrites every label,
 * the QR code image and the account shown. Buttons save the current QR code to storage, launch the
 * matching payment app or copy the account to the clipboard. When the "_donate_get_offers_" extra
 * is true the picker is not created, so the mode stays at its default and the get_app view is
 * shown.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.OnSelectSegmentListener;
import org.welsalor.base.util.Utils;

public class DonateActivityWrapper extends ActivityWrapper {
	/**
	 * Segment index: 0 selects Alipay, any other value WeChat; the segment labels are passed in
	 * that order.
	 */
	private int mMode;
	private boolean mIsDonateGetOffers;

	public DonateActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default mode is set here so onPostCreate can pass it as the initially selected segment.
		mMode = 1;
		mIsDonateGetOffers = bundle().getBoolean("_donate_get_offers_");
	}

	private boolean isAliPay() {
		return mMode == 0;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (!mIsDonateGetOffers) {
			getActivityHandler().initSegment(
					new String[]{getString(R.string.alipay), getString(R.string.wexin)}, mMode,
					new OnSelectSegmentListener() {
						@Override
						public void onSelectSegement(int index) {
							mMode = index;
							updateUI();
						}
					});
		}
		// The get_app view is shown only in get-offers mode and removed from the layout otherwise.
		view(R.id.get_app).visibility(mIsDonateGetOffers? View.VISIBLE : View.GONE);
		view(R.id.save_code).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSaveCode();
			}
		});
		view(R.id.open_app_1).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onLauchApp();
			}
		});
		// Both open-app buttons launch the same app for the current mode.
		view(R.id.open_app_2).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onLauchApp();
			}
		});
		view(R.id.copy_account).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCopyAccount();
			}
		});
		// Fills every text for the initial mode once the listeners are attached.
		updateUI();
	}

	/**
	 * Formats each label with the current payment name; all of them must be redone on every mode
	 * change, because the picker only updates mMode.
	 */
	private void updateUI() {
		int payNameResID = isAliPay() ? R.string.alipay : R.string.wexin;
		String payName = getString(payNameResID);
		textView(R.id.get_app).text(getString(R.string.donate_get_app, payName));
		textView(R.id.donate_title_1).text(getString(R.string.donate_title_1, payName));
		imageView(R.id.scan_code).image(isAliPay() ? R.drawable.alipay_code : R.drawable.wxpay_code);
		textView(R.id.donate_save_code_desc_2).text(getString(R.string.donate_save_code_desc_2, payName));
		textView(R.id.open_app_1).text(getString(R.string.donate_open_alipay, payName));
		textView(R.id.open_app_2).text(getString(R.string.donate_open_alipay, payName));
		textView(R.id.donate_title_2).text(getString(R.string.donate_title_2, payName));
		// The account text here must match the one copied in onCopyAccount.
		textView(R.id.donate_desc_2).text(getString(R.string.donate_desc_2, payName,
				isAliPay() ? "donate@mail.example" : "donate_wechat"));
		textView(R.id.donate_desc_3).text(getString(R.string.donate_desc_3,payName));
		textView(R.id.copy_account).text(getString(R.string.donate_copy_account,payName));
	}
	private void onCopyAccount() {
		// Uses android.content.ClipboardManager.setText to put the account for the current mode on
		// the clipboard.
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(isAliPay() ? "donate@mail.example" : "donate_wechat"); //设置内容到剪切板
		toastShort(R.string.copy_account_success);
	}

	private void onSaveCode() {
		// Stores the QR code drawable for the current mode as a bitmap, with a name built from the
		// alipay_code string and the payment name.
		Utils.storeImage(getApplicationContext(), getString(R.string.alipay_code, getString(isAliPay() ? R.string.alipay : R.string.wexin)),
				Utils.drawableToBitmap(getResources(),
						isAliPay() ? R.drawable.alipay_code : R.drawable.wxpay_code));
		toastShort(R.string.save_success);
	}
	
	private void onLauchApp() {
		String payName = getString(isAliPay() ? R.string.alipay : R.string.wexin);
		PackageManager packageManager = getActivity().getPackageManager();
		// getLaunchIntentForPackage returns null when the payment app is not installed or has no
		// launcher entry; that case shows a toast instead.
		Intent intent = packageManager.getLaunchIntentForPackage(
				isAliPay() ? "com.eg.android.AlipayGphone" : "com.tencent.mm");
		if (intent != null) {
			// NEW_TASK with RESET_TASK_IF_NEEDED makes the payment app open in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
		} else {
			toastShort(getString(R.string.no_ali_pay_client, payName));
		}
	}
}
