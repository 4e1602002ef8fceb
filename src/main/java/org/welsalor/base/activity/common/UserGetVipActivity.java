/*
 * Gates VIP features. If the local vip_need_login setting is on and nobody is signed in, it opens
 * the login screen and waits. A user who is already VIP gets RESULT_OK at once, and anyone else
 * sees the get-VIP layout. That layout offers paying through UserPayActivity or checking an
 * account that was paid before. The submit button works in two steps: it first sends an account
 * check request, and after onCheckFinished sets mCheckFinished, the next press returns RESULT_OK.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.http.HttpManager;
import org.welsalor.base.http.HttpManager.AbstractHttpListener;

public class UserGetVipActivity extends BaseActivity {

	/**
	 * Declared on the outer class while REQUEST_PAY sits on the wrapper; the two codes differ so
	 * onActivityResult can tell the results apart.
	 */
	private static final int REQUEST_LOGIN = 700;

	@Override
	protected ActivityWrapper createWrapper() {
		return new UserGetVipActivityWrapper(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	class UserGetVipActivityWrapper extends ActivityWrapper
	{
		private static final int REQUEST_PAY = 303;
		private boolean mCheckFinished;

		public UserGetVipActivityWrapper(Activity a) {
			super(a);
		}
		
		@Override
		public void onPostCreate( Bundle savedInstanceState )
		{
			super.onPostCreate( savedInstanceState );
			// Runs in onPostCreate, after onCreate has requested the no-title feature, so the
			// layout set later in onUserLogin follows that request.
			if ( vipNeedLogin() && !Config.me().isUserLogin() )
			{
				Intent i = new Intent(getActivity(), ActivityHelper.me().getUserLoginActivityClass());
				getActivity().startActivityForResult(i, REQUEST_LOGIN);
				ActivityHelper.me().toastLong(R.string.please_login_vip);
			}
			else
				onUserLogin();
		}

		private boolean vipNeedLogin() {
			// Only the string "1", in any letter case, turns the requirement on; a missing value
			// defaults to "0", so no login is needed.
			return "1".equalsIgnoreCase(Config.me().getLocalString("vip_need_login", "0"));
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must be called before setContentView; the content view is set
			// only later, in onUserLogin.
			UserGetVipActivity.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		private void onUserLogin() {
			if ( Config.me().isVipUser() )
			{
				setResult(Activity.RESULT_OK);
				finish();
				return;
			}
			UserGetVipActivity.this.setContentView(R.layout.user_get_vip);
			view(R.id.cancel).clickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logEvent("cancel_pay");
					finish();
				}
			});
			
			view(R.id.payed).clickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					view(R.id.account).visible().getEditText().requestFocus();
					// The keyboard is requested through mHandler 400 ms after the account field is
					// made visible and focused, rather than right away.
					mHandler.postDelayed( new Runnable() {
						@Override
						public void run() {
							((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view(R.id.account).visible().getEditText(), 0);
						}
					}, 400 );
					view(R.id.submit).visible();
					view(R.id.cancel_check).visible();
					view(R.id.payed).gone();
					view(R.id.not_payed).gone();
				}
			});
			
			view(R.id.not_payed).clickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logEvent("cancel_pay");
					finish();
				}
			});
			
			view(R.id.submit).clickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logEvent("check_pay_account");
					// A second press after a successful check ends the screen with RESULT_OK
					// instead of checking again.
					if ( mCheckFinished )
					{
						setResult(Activity.RESULT_OK);
						finish();
					}
					else
					{
						final String account = textView(R.id.account).getText();
						if ( TextUtils.isEmpty( account ) )
						{
							ActivityWrapper.toastLong( R.string.account_check );
						}
						else
						{
	                        hideSoftInput();
							// A signed-in user's id is sent with the account check; without a
							// user, the device-based request is used. Only onSuccess is
							// overridden, so after a failure mCheckFinished stays false and the
							// user can submit again.
							if ( Config.me().getUser() != null )
								HttpManager.me().sendUserCheckAccountRequest( Config.me().getUser().getId(), account, new AbstractHttpListener() {
									@Override
									public void onSuccess(Object o) {
										onCheckFinished();
									}
								});
							else
								HttpManager.me().sendDeviceCheckAccountRequest( account, new AbstractHttpListener() {
									@Override
									public void onSuccess(Object o) {
										onCheckFinished();
									}
								});
						}
					}
				}
			});
			
			view(R.id.cancel_check).clickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			view(R.id.pay_at_once).clickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logEvent("pay_at_once");
					final Intent i = new Intent(getActivity(), UserPayActivity.class);
					i.putExtra( "_donate_get_vip_", true );
					getActivity().startActivityForResult(i, REQUEST_PAY);
				}
			});
			
			// The button is hidden only when both setting_pay_to_background and
			// setting_pay_clicked are false; if either one is true, it is shown.
			view(R.id.payed_before).visibility( !Config.me().getLocalBoolean("setting_pay_to_background") && !Config.me().getLocalBoolean( "setting_pay_clicked" ) ? View.GONE : View.VISIBLE ).clickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logEvent("payed_before");
					view(R.id.check_container).visible();
					view(R.id.tips_container).gone();
				}
			});
		}
		
		private void onCheckFinished()
		{
			view(R.id.account).gone();
			view(R.id.check_account_result).visible();
			mCheckFinished = true;
			textView(R.id.submit).text(R.string.pl_continue);
			// Records that an account was checked and stores the current time in milliseconds as
			// setting_free_start_time.
			Config.me().putLocalBoolean("setting_check_account", true);
			Config.me().putLocalLong("setting_free_start_time", System.currentTimeMillis());
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The pay result code is not checked, so any return from UserPayActivity switches to
			// the account check view.
			if ( requestCode == REQUEST_PAY )
			{
				view(R.id.check_container).visible();
				view(R.id.tips_container).gone();
			}
			else if ( requestCode == REQUEST_LOGIN )
			{
				if ( resultCode == Activity.RESULT_OK )
				{
					onUserLogin();
				}
				else
					finish();
			}
			else
				super.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		protected boolean ignoreBack() {
			return true;
		}
	}
}
