/*
 * Tries to clear a swipe-only keyguard from an activity and reports the result to a subclass
 * through onDismissed. onCreate registers the activity for events. It then either reports false
 * and finishes when the device has a secure lock, or briefly wakes the screen and asks
 * KeyguardManager to dismiss the keyguard. The dismiss callback, a ScreenOnEvent and a handler
 * message all lead to dismissingKeyguard, and its isFinishing check lets only the first one
 * report. The registration made in onCreate is undone in onDestroy.
 */
package org.welsalor.base.activity.utils;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.event.ScreenOnEvent;
import org.welsalor.base.util.Utils;

/**
 *
 * @Description: Starting this activity when the keyguard is activated so
 * 1. An event (ScreenOnEvent) will be called after this activity started and user unlocked the phone
 * OR
 * 2. onDismissed method will be called when the keyguard dismiss request reports back, or right away
 * (with false) when the device is secured by a lock
 * 
 */
public abstract class KeyGuardDismissActivity extends BaseActivity {
	/**
	 * Set to true each time an instance is created, and static so that code outside the activity
	 * can read it.
	 */
	public static boolean sStartMe;
	public KeyGuardDismissActivity() {
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sStartMe = true;
		
		ActivityHelper.me().registerEvent(this);
		Utils.debug(this, "Start keyguard dismisser!" + Build.VERSION.SDK_INT);
        
        // The dismiss request is skipped when a secure lock exists, so no wake lock is taken on
        // this path.
        if (isDeviceScreenLocked()) {
            Utils.debug(this, "Screen is locked, just let it go");
            onDismissed(false);
            finish();
            return;
        } 
        
		PowerManager tmpMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock mWakeLock = tmpMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
		        | PowerManager.ACQUIRE_CAUSES_WAKEUP
		        | PowerManager.ON_AFTER_RELEASE, "TaskTimer:KeyGuardDismiss");
		// The 3000 ms timeout limits how long the lock can be held. ACQUIRE_CAUSES_WAKEUP turns
		// the screen on for the dismiss request.
		mWakeLock.acquire(3000);

		Utils.debug(this, "Try unlock screen use KeyguardManager");
		// All three outcomes, including error and cancel, report true, so a subclass cannot tell
		// them apart by fromEvent.
		KeyguardManager.KeyguardDismissCallback callback = new KeyguardManager.KeyguardDismissCallback() {
			@Override
			public void onDismissError() {
				super.onDismissError();
				Utils.debug(this, " onDismissError ");
				dismissingKeyguard(true);
			}

			@Override
			public void onDismissCancelled() {
				super.onDismissCancelled();
				Utils.debug(this, " onDismissCancelled ");
				dismissingKeyguard(true);
			}

			@Override
			public void onDismissSucceeded() {
				super.onDismissSucceeded();
				Utils.debug(this, " onDismissSucceeded ");
				dismissingKeyguard(true);
			}
		};
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		km.requestDismissKeyguard(this, callback);

		// Released as soon as the request is posted. ON_AFTER_RELEASE keeps the screen lit a
		// little longer while the callback comes back.
		mWakeLock.release();
	}

	/**
	 * A message here reports false. onEventMainThread removes any pending what=0 message once the
	 * screen-on event has been handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissingKeyguard(false);
		}
	};
	/**
	 * Both the ScreenOnEvent and the dismiss callback lead here; only the first, before the
	 * activity finishes, calls onDismissed.
	 */
	private void dismissingKeyguard(boolean fromEvent) {
		if (isFinishing()) {
			return;
		}
		Utils.debug(this, "Dismissing keyguard!");
		onDismissed(fromEvent);
		finish();
	}

	protected abstract void onDismissed(boolean fromEvent);

	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.me().unRegisterEvent(this);
	}
	
	public void onEventMainThread(ScreenOnEvent event) {
		Utils.debug(this, "Screen on, yay!");
		dismissingKeyguard(true);
		mHandler.removeMessages(0);
	}
	
	/**
	 * Delegates to isDeviceSecure, so a swipe-only keyguard does not count as locked here.
	 */
	public boolean isDeviceScreenLocked() {
        return isDeviceLocked();
    }

    private boolean isPatternSet() {
        ContentResolver cr = getContentResolver();
        try {
            int lockPatternEnable = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
            return lockPatternEnable == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    private boolean isPassOrPinSet() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    private boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isDeviceSecure();
    }
}
