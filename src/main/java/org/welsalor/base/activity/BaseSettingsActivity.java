/*
 * Hosts a preference screen whose behaviour lives in an ActivityWrapper. Every lifecycle, dialog,
 * menu, key and touch callback is forwarded to mWrapper. The wrapper reaches the
 * PreferenceActivity defaults back through the ActivityHandler super* methods. Preference reads
 * and writes are sent to Config through a PreferenceDataStore, which is set before the wrapper and
 * content exist so the first preference load already uses it. mWrapper is assigned in onCreate,
 * and every later callback dereferences it.
 */
package org.welsalor.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceActivity;
import android.preference.PreferenceDataStore;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import org.welsalor.base.Config;
import org.welsalor.base.activity.base.ActivityHandler;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.OnSelectSegmentListener;
import org.welsalor.base.activity.others.PreferenceActivityWrapper;

/**
 * A preference screen that hands its behaviour to a PreferenceActivityWrapper the way
 * BaseActivity does; the default wrapper shows R.xml.preference.
 */
public class BaseSettingsActivity extends PreferenceActivity implements ActivityHandler {
	/**
	 * Assigned in onCreate and never null afterwards. If createWrapper returns null, a plain
	 * ActivityWrapper takes its place.
	 */
	protected ActivityWrapper mWrapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Config reads its own store before the shared preferences, so the preferences go through it.
		getPreferenceManager().setPreferenceDataStore(new PreferenceDataStore() {
			@Override
			public void putString(String key, String value) {
				Config.me().putString(key, value);
			}

			@Override
			public void putBoolean(String key, boolean value) {
				Config.me().putBoolean(key, value);
			}

			@Override
			public String getString(String key, String defValue) {
				return Config.me().getString(key, defValue);
			}

			@Override
			public boolean getBoolean(String key, boolean defValue) {
				return Config.me().getBoolean(key, defValue);
			}
		});
		// Created after the data store is set and before the content view, because initContentView
		// asks the wrapper for the view.
		mWrapper = createWrapper();
		if (mWrapper == null) {
			mWrapper = new ActivityWrapper(this);
		}
		// The content view comes first, then the wrapper's onCreate, which sets window flags and
		// registers for events.
		initContentView();
		mWrapper.onCreate(savedInstanceState);
	}

	@Override
	public void addPreferencesFromResource(int preferencesResId) {
		// The XML defaults go where Config looks while its own store has no value.
		PreferenceManager.setDefaultValues(this, preferencesResId, true);
		super.addPreferencesFromResource(preferencesResId);
	}

	protected Bundle bundle() {
		return mWrapper.bundle();
	}

	protected PreferenceActivityWrapper createWrapper() {
		return new PreferenceActivityWrapper(this);
	}

	protected void initContentView() {
		View ret = mWrapper.createContentView();
		// A null view leaves the PreferenceActivity's own list as the content.
		if (ret != null)
			setContentView(ret);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mWrapper.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWrapper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWrapper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mWrapper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWrapper.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mWrapper.onRestart();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mWrapper.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mWrapper.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The wrapper copies its bundle into outState before the framework saves, so the extras
		// come back when the screen is re-created.
		mWrapper.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The wrapper sees the saved state before the framework restores the views.
		mWrapper.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The framework default is not called, so only the wrapper fills this context menu.
		mWrapper.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The wrapper gets the first chance. Returning false falls through to the framework.
		if (mWrapper.onContextItemSelected(item))
			return true;
		return super.onContextItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// If the wrapper returns no dialog, the framework's own dialog is used.
		Dialog ret = mWrapper.onCreateDialog(id, args);
		if (ret != null)
			return ret;
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		mWrapper.onPrepareDialog(id, dialog, args);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog ret = mWrapper.onCreateDialog(id);
		if (ret != null)
			return ret;
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		mWrapper.onPrepareDialog(id, dialog);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu, key and touch callbacks return the wrapper's answer directly. The wrapper
		// reaches the default behaviour through the super* methods at the end of this class.
		return mWrapper.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return mWrapper.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mWrapper.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mWrapper.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mWrapper.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A key event reaches the views only if the wrapper passes it on through
		// dispatchKeyEventToSuper.
		return mWrapper.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return mWrapper.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// Back goes to the wrapper, which may close its sliding menu or ask to quit. It reaches
		// the framework default through superOnBackPressed.
		mWrapper.onBackPressed();
	}

	public void setCanFlip(boolean v) {
		mWrapper.setCanFlip(v);
	}

	protected void showProgress(String desc) {
		mWrapper.showProgress(desc);
	}

	protected void hideProgress() {
		mWrapper.hideProgress();
	}

	protected void toastShort(int resId) {
		ActivityWrapper.toastShort(resId);
	}

	protected void toastLong(int resId) {
		ActivityWrapper.toastLong(resId);
	}

	/**
	 * A preference screen has no segments, tab host or empty-list message, so these hooks do
	 * nothing or return null.
	 */
	@Override
	public void initSegment(String[] segmentTitles, int checkedId, OnSelectSegmentListener listener) {
	}

	@Override
	public TabHost getTabHost() {
		return null;
	}

	@Override
	public CharSequence getListEmptyMessage() {
		return null;
	}

	@Override
	public boolean isMainPoint() {
		// A screen counts as a main point when launched with _main_point_ true, or when it runs
		// inside a parent activity. Main points get the "main" ad position in
		// ActivityWrapper.getAdsPosition.
		return bundle().getBoolean("_main_point_", false) || getParent() != null;
	}

	@Override
	public boolean isEntryPoint() {
		// Never the entry point. So onPostCreate skips the license check, and back never asks
		// before quitting.
		return false;
	}

	@Override
	public boolean handleMsg(Message msg) {
		// Messages posted to the wrapper's handler end here unhandled.
		return false;
	}

	/**
	 * These methods give the wrapper the PreferenceActivity behaviour without looping back into
	 * the forwarding overrides above.
	 */
	@Override
	public void superFinish() {
		super.finish();
	}

	@Override
	public void superFinishFromChild(Activity child) {
		super.finishFromChild(child);
	}

	@Override
	public void superOnBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean superOnKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean superOnKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEventToSuper(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean superDispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}
