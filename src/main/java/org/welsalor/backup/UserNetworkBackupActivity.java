/*
 * Runs a network backup for the signed-in user behind a progress dialog, and sends the user to the
 * login screen first when nobody is signed in. The wrapper's onCreate either starts the backup at
 * once or waits for the login result in onActivityResult, which starts it on RESULT_OK and
 * finishes on any other result. startBackup hands mHandler to BackupManager on a worker thread.
 * handleMsg ends the screen for message what 0 (success toast) or 1 (failure toast) by hiding
 * progress and finishing. Cancelling the progress dialog also finishes the activity.
 */
package org.welsalor.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;

public class UserNetworkBackupActivity extends BaseActivity {

    class UserNetworkBackupActivityWrapper extends ActivityWrapper
    {
        /**
         * Request code checked in onActivityResult so the login result is told apart from other
         * results, which go to the superclass.
         */
        private static final int REQUEST_LOGIN = 90;
        public UserNetworkBackupActivityWrapper(Activity a)
        {
            super( a );
        }

        @Override
        public void onCreate( Bundle savedInstanceState )
        {
            super.onCreate( savedInstanceState );
            if ( Config.me().isUserLogin() )
            {
                startBackup();
            }
            else
            {
                getActivity().startActivityForResult( new Intent( getActivity(), ActivityHelper.me().getUserLoginActivityClass() ), REQUEST_LOGIN );
            }
        }

        @Override
        public void onActivityResult( int requestCode, int resultCode, Intent data )
        {
            if ( requestCode == REQUEST_LOGIN )
            {
                if ( resultCode == Activity.RESULT_OK )
                {
                    startBackup();
                }
                else
                    finish();
            }
            else
                super.onActivityResult( requestCode, resultCode, data );
        }

        @Override
        protected boolean handleMsg( Message msg )
        {
            // Only what values 0 and 1 are handled here; any other message falls through to the
            // base handler and leaves the progress shown.
            if ( msg.what == 0 )
            {
                hideProgress();
                toastShort( R.string.backup_success );
                finish();
                return true;
            }
            else if ( msg.what == 1 )
            {
                hideProgress();
                toastShort( R.string.backup_failed );
                finish();
                return true;
            }
            return super.handleMsg( msg );
        }

        @Override
        protected void onCancelProgress()
        {
            super.onCancelProgress();
            finish();
        }

        private void startBackup()
        {
            showProgress( getString( R.string.backup_waiting ) );
            // The backup call runs off the main thread, and its outcome is read from the mHandler
            // messages in handleMsg.
            new Thread( new Runnable()
            {
                public void run()
                {
                    // loopj makes its reply handler on this thread, which needs a looper
                    android.os.Looper.prepare();
                    BackupManager.me().userNetworkBackup( getApplicationContext(), mHandler );
                }
            } ).start();
        }
    }

    @Override
    protected ActivityWrapper createWrapper()
    {
        return new UserNetworkBackupActivityWrapper( this );
    }
}
