/*
 * Watches the system log for error lines from this process. onCreate records the pid and starts a
 * LoggingThread, which clears logcat and then reads its error-level output line by line. Each line
 * containing the pid followed by ')' is stored through LogDao once Config is initialized and is
 * posted to a handler that may show it as a short toast. onDestroy sets mStop, which the thread
 * checks before each read.
 */
package org.welsalor.base;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.welsalor.base.dao.LogDao;
import org.welsalor.base.util.Utils;

public class LogService extends BaseService{
	private LoggingThread mLoggingThread;
	/**
	 * Built while the service object is constructed, so toasts run on that thread rather than on
	 * the logging thread.
	 */
	private Handler mHanlder = new Handler(){
		public void handleMessage(Message msg) { 
			if(ActivityHelper.me().toastWhenLogError()){
				ActivityHelper.me().toastShort((String)msg.obj);
			}
		}
	};
	
	public int mPid;
	public boolean mStop;
	
	@Override
	public void onCreate() {
		mPid = android.os.Process.myPid();
		mLoggingThread = new LoggingThread();
		mLoggingThread.start();
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mStop = true;
		mLoggingThread = null;
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	class LoggingThread extends Thread {
		@Override
		public void run() {
			try {
				Runtime.getRuntime().exec(
						new String[] { "logcat", "-c" });
				Process process = Runtime.getRuntime().exec(
						new String[] { "logcat", "*:E" });
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));
				// mStop is read only between lines, so a blocked readLine keeps the thread waiting
				// until another line arrives.
				while (!mStop) {
					String line = reader.readLine();
					// A null read means the logcat stream ended, so the thread exits.
					if (line == null) {
						break;
					}
					// Example: with pid 1234, any line containing "1234)" after its first
					// character matches.
					if (line.indexOf(mPid + ")") > 0) {
						if(Config.me().isInitialized()){
							LogDao.me().add(5, "Error", line, System.currentTimeMillis());
						}
						
						Message msg = Message.obtain();
						msg.obj = line;
						mHanlder.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.debug(this, "Logging error:" + e.getLocalizedMessage());
			}
		}
	}
}
