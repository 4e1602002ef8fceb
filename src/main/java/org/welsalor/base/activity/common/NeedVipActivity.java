/*
 * Screen without a title bar that stands in front of a VIP-only feature. It explains why VIP is
 * needed or that it has expired, shows the fee, and offers upgrade details, upgrade or extend, and
 * login. Request code 8007 returns from login, and the "_from_" extra in the result decides the
 * next step. 8006 (upgrade or pay) and 8008 (pay to extend) finish this screen with RESULT_OK on
 * success, so the caller learns that access was gained.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.util.Utils;

public class NeedVipActivity extends BaseActivity {

	@Override
	protected ActivityWrapper createWrapper() {
		return new NeedVipActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before the wrapper's onCreate calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	class NeedVipActivityWrapper extends ActivityWrapper {
		/**
		 * Tell which button led to login; the login result's "_from_" extra is compared with
		 * these, and a missing extra counts as LOGIN_FROM_VIP_LOGIN.
		 */
		private static final int LOGIN_FROM_VIP_LOGIN = 0;
		private static final int LOGIN_FROM_VIP_EXTEND = 1;
		private static final int LOGIN_FROM_VIP_UPGRADE = 2;

		public NeedVipActivityWrapper(Activity activity) {
			super(activity);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			NeedVipActivity.this.setContentView(R.layout.need_vip);

			// Expired means a VIP whose term has ended, or the "setting_forever_free" flag set
			// while isLongTempFree is false.
			boolean expired = (Config.me().isVipUser() && !Config.me().isVipNotExpired()) ||
					(Config.me().getLocalBoolean("setting_forever_free") && !Config.me().isLongTempFree());
			if (expired) {
				textView(R.id.vip_tips).text(R.string.need_vip_expired);
				textView(R.id.upgrade_at_once).text(R.string.need_vip_extend);
			} else {
				// Tip text order: explicit "_content_", else one built from "_name_", else the
				// layout's own text is left as is.
				String name = bundle().getString("_name_");
				String content = bundle().getString("_content_");
				if (TextUtils.isEmpty(content)) {
					if (!TextUtils.isEmpty(name)) {
						content = getString(R.string.vip_tips_with_name, name);
					}
				}
				if (!TextUtils.isEmpty(content)) {
					textView(R.id.vip_tips).text(content);
				}
			}
			textView(R.id.fee_tips).text(getString(R.string.fee_tips,
					Utils.roundFloat(Config.me().getConfigParamsFloat("vip_fee", 1.9f))));
			view(R.id.vip_details).clickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the upgrade screen at index 1 with request 8006, so success there also
					// finishes this screen.
					Intent intent = new Intent(getActivity(), ActivityHelper.me().getUpgradeAccountActivityClass());
					intent.putExtra("_index_", 1);
					getActivity().startActivityForResult(intent, 8006);
				}
			});
			// A final copy so the click listener sees the state as it was when the screen was
			// built.
			final boolean isVipExpired = expired;
			view(R.id.upgrade_at_once).clickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (isVipExpired) {
						startUserLoginActivityForResult(LOGIN_FROM_VIP_EXTEND);
					} else {
						startUserLoginActivityForResult(LOGIN_FROM_VIP_UPGRADE);
					}
				}
			});
			// The login button is shown and wired only for users who are not logged in.
			if (!Config.me().isUserLogin()) {
				view(R.id.vip_login).visible().clickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startUserLoginActivityForResult(LOGIN_FROM_VIP_LOGIN);
					}
				});
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == 8006) {
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
				}
			} else if (requestCode == 8008) {
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
				}
			} else if (requestCode == 8007) {
				// returned from the user login screen
				if (resultCode == RESULT_OK) {
					// Only read on RESULT_OK.
					int from = data.getIntExtra("_from_", LOGIN_FROM_VIP_LOGIN);
					if (from == LOGIN_FROM_VIP_EXTEND) {
						// Extending goes straight to the payment screen under 8008.
						startActivityForResult(ActivityHelper.me().getAccountPayActivityClass(), 8008);
					} else if (from == LOGIN_FROM_VIP_LOGIN) {
						// After a plain login a valid VIP is let through, an expired VIP is
						// switched to the extend UI with login hidden, and a non-VIP stays on this
						// screen unchanged.
						if (Config.me().isVipUser()) {
							if (Config.me().isVipNotExpired()) {
								setResult(RESULT_OK);
								finish();
							} else {
								textView(R.id.vip_tips).text(R.string.need_vip_expired);
								textView(R.id.upgrade_at_once).text(R.string.need_vip_extend);
								view(R.id.vip_login).gone();
							}
						}
					} else if (from == LOGIN_FROM_VIP_UPGRADE) {
						// Upgrading goes to payment under 8006, handled like the upgrade details
						// result.
						Intent intent = new Intent(getActivity(), ActivityHelper.me().getAccountPayActivityClass());
						getActivity().startActivityForResult(intent, 8006);
					}
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

		@Override
		protected boolean ignoreBack() {
			// Returns true, so the base wrapper's ignore-back behaviour applies to this screen.
			return true;
		}
	}
}
