/*
 * Sets the window brightness from the int extra "_value_", scaled from 0..255 to 0..1, then closes
 * itself; the change runs one second after creation through a handler message.
 */
package org.welsalor.base.activity.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import org.welsalor.base.activity.base.BaseActivity;

public class SetBrightnessActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			int value = getIntent().getIntExtra("_value_", 0);
			// For example, 128 gives about 0.502, and a missing extra gives 0.
			lp.screenBrightness = (float) value / 255f;
			getWindow().setAttributes(lp);
			finish();
		}
	};
}
