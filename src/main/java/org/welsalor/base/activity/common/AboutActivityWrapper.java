package org.welsalor.base.activity.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.viewbuilder.VB;

public class AboutActivityWrapper extends ActivityWrapper {
	/**
	 * Counts taps on the app name view and is never reset. A long press there checks it against 9
	 * to decide whether to open the config activity.
	 */
	int clickCount;

	public AboutActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	protected String getAdsPosition() {
		return "setting";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logEvent("enter_about");
		// The icon and app name views may be missing from the layout, so their listeners are
		// attached only after a null check.
		if (findViewById(R.id.icon) != null)
			findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Class doctorActivityClass = ActivityHelper.me().getDoctorActivityClass();
					// When no doctor activity class is configured, a tap on the icon does nothing.
					if (doctorActivityClass != null) {
						startActivity(doctorActivityClass);
					}
				}
			});
		if (findViewById(R.id.appname) != null) {
			findViewById(R.id.appname).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickCount++;
				}
			});
			findViewById(R.id.appname).setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// At least ten taps are needed: after 10 taps clickCount is 10, which is
					// greater than 9. Returning false leaves the long press unconsumed.
					if (clickCount > 9) {
						Intent intent = new Intent(getActivity(), ActivityHelper.me().getConfigActivityClass());
						startActivity(intent);
					}
					return false;
				}
			});
		}

		view(R.id.donate).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logEvent("donate", "from", "about");
				startActivity(ActivityHelper.me().getUserPayActivityClass());
			}
		});
		// Sets the text of the view that already has the tap listeners. For example, an app name
		// "X" with version "1.0" shows as "X V1.0".
		textView(R.id.appname).text(getString(R.string.app_name) + " V" + Config.me().getVersionName());
		view(R.id.privacy_license).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityHelper.me().openLicense();
			}
		}).visibility(!ActivityHelper.me().forGooglePlay());
		view(R.id.service_license).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityHelper.me().openService();
			}
		}).visibility(!ActivityHelper.me().forGooglePlay());

		// Rows are appended in order, so the R.string.wx_label row, when present, comes before the
		// mail row. The mail address also depends on forGooglePlay().
		LinearLayout contact = (LinearLayout) findViewById(R.id.contact_root);
		if (!ActivityHelper.me().forGooglePlay()) {
			addContact(contact, R.string.wx_label, "demo_wechat");
		}
		addContact(contact, R.string.mail_label, ActivityHelper.me().forGooglePlay() ? "support@mail.example" : "contact@mail.example");
		view(R.id.copy_right).visibility(!ActivityHelper.me().forGooglePlay());
		textView(R.id.icp_no).text(ActivityHelper.me().getIcpNo()).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityHelper.me().openWeb("https://beian.miit.gov.cn");
			}
		});
	}

	/**
	 * Appends one horizontal row to parent with three parts: the label, the value filling the
	 * remaining width, and a copy link. Tapping the link puts value on the clipboard, then turns
	 * that same link into the copied text in gray.
	 */
	private void addContact(LinearLayout parent, int labelResId, String value) {
		LinearLayout layout = VB.linearLayout(getApplicationContext()).paddingVertical(10).fullWidth(parent).addTo(parent)
				.getLinearLayout();
		VB.textView(getApplicationContext()).text(labelResId).darkGrayTextColor().normalTextSize().wrapContent(layout).addTo(layout);
		VB.textView(getApplicationContext()).text(value).blackTextColor().centerText().normalTextSize().remainWidth().addTo(layout);
		VB.textView(getApplicationContext()).text(R.string.copy_account).smallTextSize().colorResource(R.color.blue_deep)
				.wrapContent(layout).addTo(layout).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(value); // 复制
				TextView textView = (TextView) view;
				textView.setText(R.string.copyed);
				textView.setTextColor(getResources().getColor(R.color.common_color_gray));
			}
		});
	}

	protected Class getAppListActivity() {
		return null;
	}

}
