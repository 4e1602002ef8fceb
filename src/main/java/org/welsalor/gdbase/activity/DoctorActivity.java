/*
 * Screen whose wrapper comes from the shared ActivityHelper singleton through
 * getDoctorActivityWrapper.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityWrapper;

public class DoctorActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return ActivityHelper.me().getDoctorActivityWrapper(this);
	}
}
