/*
 * Runs a background thread that clears logcat and then reads error-level lines from a logcat
 * process. A line containing this process id followed by ')' is stored through LogDao when Config
 * is initialized, and it is posted to a handler that may show it as a short toast. onDestroy sets
 * mStop and destroys the logcat process, which ends the reader's stream so the loop exits.
 */
package org.welsalor.base.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.dao.LogDao;
import org.welsalor.base.util.Utils;

public class LogService extends BaseService
{
    class LoggingThread extends Thread
    {
        @Override
        public void run()
        {
            try
            {
                // Clears the existing log buffer first, so only errors logged after the start are
                // read.
                Runtime.getRuntime().exec(new String[] { "logcat", "-c" });
                // The filter *:E keeps only error-level messages and above, from every tag.
                Process process = Runtime.getRuntime().exec(new String[] { "logcat", "*:E" });
                // Stored in the volatile field so that onDestroy, on another thread, can destroy
                // it.
                mProcess = process;
                BufferedReader mReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String rawLine = null;
                // The stop flag is seen only after readLine returns; onDestroy ends the logcat
                // process so that a blocked readLine returns.
                while (!mStop)
                {
                    if ((rawLine = mReader.readLine()) != null)
                    {
                        // If the log is mine, then log it.
                        if (rawLine.indexOf(mPid + ")") > 0)
                        {
                            if (Config.me().isInitialized())
                            {
                                // Passes level 5 and the tag "Error" as given, with the time of
                                // reading rather than the log entry's own time.
                                LogDao.me().add(5, "Error", rawLine,
                                        System.currentTimeMillis());
                            }
                            Message msg = Message.obtain();
                            msg.obj = rawLine;
                            // The toast decision runs on the handler's thread, not on this reader
                            // thread.
                            mHanlder.sendMessage(msg);
                        }
                    }
                    else
                    {
                        // A null line means the stream ended, for example after the logcat process
                        // was destroyed.
                        break;
                    }
                }
                mReader.close();
                process.destroy();
            }
            catch (Exception e)
            {
                // Any failure ends the thread, and the service keeps running without logging.
                e.printStackTrace();
                Utils.debug(this, "Logging error:" + e.getLocalizedMessage());
            }
        }
    }

    private LoggingThread mLoggingThread;
    private volatile Process mProcess;

    public boolean mStop;
    public int mPid;

    @Override
    public IBinder onBind(Intent aIntent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        // The pid is set before the thread starts, so the thread's filter sees it.
        mPid = android.os.Process.myPid();
        mLoggingThread = new LoggingThread();
        mLoggingThread.start();
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mStop = true;
        if (mProcess != null)
        {
            mProcess.destroy();
        }
        mLoggingThread = null;
    }

    /**
     * Created with the service instance, which Android builds on the main thread, so handleMessage
     * runs there and can show a toast.
     */
    private Handler mHanlder = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            // Shows a toast only when ActivityHelper enables it; by then the line has already been
            // stored.
            if (ActivityHelper.me().toastWhenLogError())
            {
                ActivityHelper.me().toastShort((String)msg.obj);
            }
        }
    };
}
