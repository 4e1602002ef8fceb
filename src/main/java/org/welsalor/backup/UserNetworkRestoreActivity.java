/*
 * Restores the user's network backup, asking for login first unless the user is signed in or is an
 * admin. A login result of RESULT_OK starts the restore, and any other login result finishes the
 * activity. startRestore first sends a backup file info request. Only when that request succeeds
 * does it show progress and run BackupManager's restore with mHandler on a worker thread. A failed
 * request finishes the activity after the listener's default failure handling. handleMsg ends both
 * outcomes: what 0 shows restore_special and what 1 shows restore_failed, each after hiding
 * progress and finishing.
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
import org.welsalor.base.http.HttpManager;
import org.welsalor.base.http.HttpManager.AbstractHttpListener;
import org.welsalor.base.http.core.BaseHttpResult;

public class UserNetworkRestoreActivity extends BaseActivity {

    class UserNetworkRestoreActivityWrapper extends ActivityWrapper
    {
        private static final int REQUEST_LOGIN = 90;
        public UserNetworkRestoreActivityWrapper(Activity a)
        {
            super( a );
        }

        @Override
        public void onCreate( Bundle savedInstanceState )
        {
            super.onCreate( savedInstanceState );
            // Admins skip the login screen even when not signed in; the restore then depends only
            // on the user id found in bundle().
            if ( Config.me().isAdmin() || Config.me().isUserLogin() )
            {
                startRestore();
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
                    startRestore();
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
            if ( msg.what == 0 )
            {
                hideProgress();
                finish();
                toastShort( R.string.restore_special );
                return true;
            }
            else if ( msg.what == 1 )
            {
                hideProgress();
                finish();
                toastShort( R.string.restore_failed );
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

        private void startRestore()
        {
            // The user id is read from bundle() under the key _user_id_ here and again on the
            // worker thread, so both calls use the same extra; no progress is shown while this
            // first request is pending.
            HttpManager.me().sendBackupFileInfoRequest( bundle().getLong( "_user_id_" ), new AbstractHttpListener()
            {
                @Override
                public void onSuccess( Object o )
                {
                    showProgress( getString( R.string.restore_waiting ) );
                    new Thread( new Runnable()
                    {
                        public void run()
                        {
                            // loopj makes its reply handler on this thread, which needs a looper
                            android.os.Looper.prepare();
                            BackupManager.me().userNetworkRestore( bundle().getLong( "_user_id_" ), getApplicationContext(), mHandler );
                        }
                    } ).start();
                }

                @Override
                public void onFailed( BaseHttpResult result )
                {
                    // super.onFailed runs before finish(), so the listener's default failure
                    // handling still takes place.
                    super.onFailed( result );
                    finish();
                }
            } );
        }
    }

    @Override
    protected ActivityWrapper createWrapper()
    {
        return new UserNetworkRestoreActivityWrapper( this );
    }
}
