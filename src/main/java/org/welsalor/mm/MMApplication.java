/*
 * Application class. createWrapper returns a BaseApplicationWrapper whose default setup is handed
 * to MMBaseBaseDao, and onPostCreate calls Borner.bornAll.
 */
package org.welsalor.mm;

import android.content.Context;

import org.welsalor.base.BaseApplicationWrapper;
import org.welsalor.gdbase.core.GDBaseApplication;
import org.welsalor.mm.core.Borner;
import org.welsalor.mmbase.dao.MMBaseBaseDao;

public class MMApplication extends GDBaseApplication {
	@Override
	protected void onPostCreate() {
		// Runs through the onPostCreate hook that GDBaseApplication provides.
		Borner.bornAll();
	}

	@Override
	protected BaseApplicationWrapper createWrapper() {
		return new BaseApplicationWrapper(this) {
			@Override
			protected void initDefault(Context ctx) {
				// Default data is set up through the MMBaseBaseDao singleton, using the context
				// given to initDefault.
				MMBaseBaseDao.me().initDefault(ctx);
			}
		};
	}
}
