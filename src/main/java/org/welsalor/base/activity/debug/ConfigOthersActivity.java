/*
 * Shows the "other" debug screen on the shared config layout, using a wrapper supplied by
 * ActivityHelper so an app can provide its own.
 */
package org.welsalor.base.activity.debug;

import android.os.Bundle;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;

public class ConfigOthersActivity extends BaseActivity
{
	@Override
	protected ActivityWrapper createWrapper()
	{
		return ActivityHelper.me().getConfigOthersActivityWrapper(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);
	}
}
