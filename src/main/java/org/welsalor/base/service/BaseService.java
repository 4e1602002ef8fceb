/*
 * Base service that runs Utils.privateInit with the application context on creation and returns
 * null from onBind.
 */
package org.welsalor.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.welsalor.base.util.Utils;

public class BaseService extends Service
{

    @Override
    public void onCreate()
    {
        super.onCreate();
        Utils.privateInit(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Null means clients cannot bind to this service.
        return null;
    }

}
