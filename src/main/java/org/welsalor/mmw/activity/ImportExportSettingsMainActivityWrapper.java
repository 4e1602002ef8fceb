/*
 * Shows the import and export settings screen by loading its preferences from the
 * import_export_preference XML resource.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;

import org.welsalor.base.activity.others.PreferenceActivityWrapper;
import org.welsalor.mmw.R;

public class ImportExportSettingsMainActivityWrapper extends PreferenceActivityWrapper {
	public ImportExportSettingsMainActivityWrapper(Activity context) {
		super(context);
	}	

	@Override
	protected void initPreference() {
		getPreferenceActivity().addPreferencesFromResource(R.xml.import_export_preference);
	}
}
