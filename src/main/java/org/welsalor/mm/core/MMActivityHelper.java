/*
 * Module-specific helper that answers the shared framework's questions for this memo app. It
 * supplies the activity class to launch for each screen role, a widget service class, a config
 * wrapper, fixed keys and identifiers, and feature switches. AHBorner installs it in the static
 * instance field that me() reads. Apart from getConfigOthersActivityWrapper, which builds a new
 * object, every method returns a constant, so the helper keeps no per-call state.
 */
package org.welsalor.mm.core;

import android.app.Activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.mm.activity.AllMemoListActivity;
import org.welsalor.mm.activity.DateMemoListActivity;
import org.welsalor.mm.activity.DeletedMemoListActivity;
import org.welsalor.mm.activity.ExportToTxtActivity;
import org.welsalor.mm.activity.FinishedMemoListActivity;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mm.activity.ImportFromExcelActivity;
import org.welsalor.mm.activity.MMCategoryList;
import org.welsalor.mm.activity.MMWidgetSettingsActivity;
import org.welsalor.mm.activity.MemoCalendarActivity;
import org.welsalor.mm.activity.MemoContentActivity;
import org.welsalor.mm.activity.MemoDetailsActivity;
import org.welsalor.mm.activity.MemoEditActivity;
import org.welsalor.mm.activity.MemoRemindActivity;
import org.welsalor.mm.activity.MemoResetPasswordActivity;
import org.welsalor.mm.activity.MemoShowSettingsActivity;
import org.welsalor.mm.activity.RemindSettingsActivity;
import org.welsalor.mm.activity.SearchMemoActivity;
import org.welsalor.mm.activity.SettingsActivity;
import org.welsalor.mmw.activity.MMConfigActivityWrapper;
import org.welsalor.mmw.core.MMWActivityHelper;
import org.welsalor.mmw.other.MMWidgetUpdateService;

/**
 * The getters return raw Class values; this annotation silences the raw-type warnings for the
 * whole class.
 */
@SuppressWarnings("rawtypes")
public class MMActivityHelper extends MMWActivityHelper {
	/**
	 * Set by AHBorner.born. Until then it is null, and me() returns null.
	 */
	protected static MMActivityHelper instance;

	public static MMActivityHelper me() {
		return instance;
	}

	protected void initHelpList() {
		// Only defers to the parent, so the help list is exactly the parent's.
		super.initHelpList();
	}

	public String getDefaultAppServer() {
		return "http://203.0.113.10:9091";
	}

	public Class getSettingActivityClass() {
		return SettingsActivity.class;
	}
	
	public Class getAllDataActivityClass() {
		return AllMemoListActivity.class;
	}
	
	/**
	 * Returns a new wrapper on every call, bound to the given activity.
	 */
	public ActivityWrapper getConfigOthersActivityWrapper(Activity activity) {
		return new MMConfigActivityWrapper(activity);
	}

	@Override
	public String getUserGroup() {
		return "123456789";
	}

	@Override
	public String getModuleTag() {
		return "MM";
	}

	/**
	 * The ad keys and unit ids below are fixed strings returned as they are; nothing reads them
	 * from configuration.
	 */
	@Override
	public String getGdtBannerKey() {
		return "YOUR_GDT_BANNER_KEY";
	}

	@Override
	public String getGdtFullScreenKey() {
		return "YOUR_GDT_FULL_SCREEN_KEY";
	}
	@Override
	public String getGdtRewardVideoKey() {
		return "YOUR_GDT_REWARD_VIDEO_KEY";
	}
	@Override
	public String getGdtAppKey() {
		return "YOUR_GDT_APP_KEY";
	}
	@Override
	public String getAdmobBannerAdUnit() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	}
	@Override
	public String getAdmobFullScreenAdUnit() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	}
	/**
	 * Screen-class getters: each maps a framework role to the concrete activity class in this
	 * module.
	 */
	@Override
	public Class getHomeActivityClass() {
		return HomeActivity.class;
	}
	@Override
	public Class getMemoRemindActivityClass() {
		return MemoRemindActivity.class;
	}
	@Override
	public Class getEditActivityClass() {
		return MemoEditActivity.class;
	}
	/**
	 * This getter and getMemoDetailsActivityClass both return MemoDetailsActivity, so either role
	 * opens the same screen.
	 */
	@Override
	public Class getDetailsActivityClass() {
		return MemoDetailsActivity.class;
	}
	
	@Override
	public Class getDeleteMemoListActivityClass() {
	    return DeletedMemoListActivity.class;
	}
	
    @Override
    public Class getFinishedMemoListActivityClass() {
        return FinishedMemoListActivity.class;
    }

    @Override
    public Class getDateMemoListActivityClass() {
        return DateMemoListActivity.class;
    }

	/**
	 * The class returned here is the tab host that also starts a fresh search intent for each word
	 * entered in its dialog.
	 */
	@Override
	public Class getSearchMemoActivityClass() {
		return SearchMemoActivity.class;
	}
	
	@Override
	public Class getMemoShowSettingsActivityClass() {
		return MemoShowSettingsActivity.class;
	}

	@Override
	public Class getMemoRemindSettingsActivityClass() {
		return RemindSettingsActivity.class;
	}
	
	@Override
	public Class getCategoryListActivityClass() {
		return MMCategoryList.class;
	}

	@Override
	public Class getMemoDetailsActivityClass() {
		return MemoDetailsActivity.class;
	}

	/**
	 * Unlike the getters around it, this returns a service class rather than an activity.
	 */
	@Override
	public Class getWidgetUpdateServiceClass() {
		return MMWidgetUpdateService.class;
	}

	@Override
	public Class getWidgetSettingsActivityClass() {
		return MMWidgetSettingsActivity.class;
	}
	
	/**
	 * Returns the same class as getEditActivityClass.
	 */
	@Override
	public Class getMemoEditActivityClass() {
		return MemoEditActivity.class;
	}
	@Override
	public Class getMemoExportActivityClass() {
		return ExportToTxtActivity.class;
	}
	@Override
	public Class getMemoImportActivityClass() {
		return ImportFromExcelActivity.class;
	}

	@Override
	public Class getResetPasswordActivityClass() {
		return MemoResetPasswordActivity.class;
	}
	@Override
	public Class getMemoContentActivityClass() {
		return MemoContentActivity.class;
	}
	@Override
	public Class getMemoCalendarActivityClass() {
		return MemoCalendarActivity.class;
	}

	@Override
	public int getCurrentModule() {
		return 1;
	}
	@Override
	public String getIcpNo() {
		return "京ICP备00000000号-1";
	}
	/**
	 * The feature switches are constants, so changing behaviour means editing these return values.
	 */
	@Override
	public boolean enableAppX() {
		return false;
	}
	/**
	 * enableDebug, enableTest and enableUMeng return the same literals as MMConst's DEBUG, TEST
	 * and ENABLE_UMENG but do not read them, so changing one does not change the other.
	 */
	@Override
	public boolean enableDebug() {
		return false;
	}
	@Override
	public boolean enableTest() {
		return false;
	}
	@Override
	public boolean enableUMeng() {
		return true;
	}
	@Override
	public boolean enableMzTrialMode() {
		return false;
	}

	@Override
	public boolean forChinaMobile() {
		return false;
	}
}
