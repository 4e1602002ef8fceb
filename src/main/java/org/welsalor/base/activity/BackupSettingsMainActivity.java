/*
 * Builds the backup settings screen from the backup_preference XML, and when the app language is
 * English it removes the network backup and restore entries from it.
 */
package org.welsalor.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.others.PreferenceActivityWrapper;

public class BackupSettingsMainActivity extends BaseSettingsActivity {

	class BackupSettingsMainActivityWrapper extends PreferenceActivityWrapper {

		public BackupSettingsMainActivityWrapper(Activity a) {
			super(a);
		}
		
		@Override
		protected void initPreference()
		{
			getPreferenceActivity().addPreferencesFromResource(R.xml.backup_preference);
		}
		
		@Override
		public void onCreate( Bundle savedInstanceState ) {
			super.onCreate( savedInstanceState );

			// findPreference returns null when no preference has that key, so each removal is
			// guarded; entries are removed from the root PreferenceScreen.
			if ( Config.me().isEnLanguage() )
			{
				Preference p = getPreferenceActivity().findPreference( "backup_network" );
				if ( p != null )
					getPreferenceActivity().getPreferenceScreen().removePreference( p );
				p = getPreferenceActivity().findPreference( "restore_network" );
				if ( p != null )
					getPreferenceActivity().getPreferenceScreen().removePreference( p );
			}
		}
	}
	
	@Override
	protected PreferenceActivityWrapper createWrapper() {
		return new BackupSettingsMainActivityWrapper( this );
	}
}
