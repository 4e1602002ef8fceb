/*
 * Fingerprint unlock screen built on the fingerprintcompat FingerManager. A button starts a scan,
 * and a scan also starts on its own after creation when the user is not logged in. A match sets
 * the logged-in flag, returns RESULT_OK and closes the screen. Errors and changed enrolled
 * fingerprints only show a toast, so the screen stays open for another try. Back sets Config's
 * finish-on-resume flag. Resuming while already logged in closes the screen unless `_force_` is
 * set.
 */
package org.welsalor.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.codersun.fingerprintcompat.AonFingerChangeCallback;
import com.codersun.fingerprintcompat.FingerManager;
import com.codersun.fingerprintcompat.SimpleFingerCheckCallback;

import org.welsalor.base.Config;
import org.welsalor.base.activity.base.ActivityWrapper;

public class FingerPasswordActivityWrapper extends ActivityWrapper
{
    public FingerPasswordActivityWrapper( Activity activity )
    {
        super( activity );
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        view( R.id.finger ).clickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                startFinger();
            }
        } );
        // Starts on its own only when not logged in; with `_force_` and an existing login, the
        // user has to tap the button.
        if ( !Config.me().isLogin() )
            startFinger();
    }

    @Override
    protected boolean ignoreRestart()
    {
        return true;
    }

    public void onResume()
    {
        super.onResume();
        // A missing `_force_` reads as false, so a plain launch closes itself once the login flag
        // has been set elsewhere.
        if ( !bundle().getBoolean( "_force_" ) && Config.me().isLogin() )
            finish();
    }

    @Override
    public void onBackPressed()
    {
        // Sets Config's finish-on-resume flag before closing, the same as the login screen does on
        // back.
        Config.me().setFinishOnResume( true );
        finish();
    }

    private void startFinger()
    {
        // Builds a new FingerManager on every call, so each tap starts a new listener with the
        // same callbacks.
        FingerManager.build()
                .setApplication( getActivity().getApplication() )
                .setTitle( getString( R.string.finger_identify ) )
                .setDes( getString( R.string.finger_identify_tap ) )
                .setNegativeText( getString( R.string.cancel ) )
                .setFingerCheckCallback( new SimpleFingerCheckCallback() {
                    @Override
                    public void onSucceed() {
                        Config.me().setLogin( true );
                        FingerPasswordActivityWrapper.this.setResult( Activity.RESULT_OK );
                        FingerPasswordActivityWrapper.this.finish();
                    }

                    @Override
                    public void onError( String msg )
                    {
                        ActivityWrapper.toastShort( R.string.finger_result_failed );
                    }

                    @Override
                    public void onCancel() {

                    }
                } )
                .setFingerChangeCallback( new AonFingerChangeCallback() {
                    @Override
                    protected void onFingerDataChange() {
                        ActivityWrapper.toastShort( R.string.finger_result_changed );
                    }
                } )
                .create()
                .startListener( getActivity() );
    }
}
