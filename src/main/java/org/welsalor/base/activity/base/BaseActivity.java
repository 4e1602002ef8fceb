/*
 * An Android FragmentActivity that hands nearly every lifecycle, menu, dialog, key, touch and back
 * callback to an ActivityWrapper, so screen behaviour lives in the wrapper instead of in activity
 * subclasses. onCreate builds the wrapper first, then installs the wrapper's content view, then
 * runs the wrapper's own onCreate. Every later callback dereferences that wrapper. Because key,
 * touch, back and finish are routed to the wrapper rather than to super, the super-prefixed
 * methods give the wrapper a way back to the framework's default handling. Several ActivityHandler
 * methods return null, false or do nothing, as defaults for subclasses to replace.
 */
package org.welsalor.base.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TabHost;

import androidx.fragment.app.FragmentActivity;

import org.welsalor.base.ActivityHelper;

public class BaseActivity extends FragmentActivity implements ActivityHandler{
	/**
	 * Set in onCreate and dereferenced by every forwarding callback below, so none of them may run
	 * before onCreate.
	 */
	protected ActivityWrapper mWrapper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses may supply their own wrapper here; a null result falls back to the plain
		// ActivityWrapper.
		mWrapper = createWrapper();
        if( mWrapper == null ){
            mWrapper = new ActivityWrapper(this);
        }
		// The content view is set before the wrapper's onCreate, so the wrapper can already look
		// up views there.
		initContentView();
		mWrapper.onCreate(savedInstanceState);
	}
	
	protected Bundle bundle(){
		return mWrapper.bundle();
	}

	protected ActivityWrapper createWrapper(){
		return null;
	}

	protected void initContentView(){
		View ret = mWrapper.createContentView();
		if( ret != null )
			this.setContentView(ret);
	}
	
	protected void onStart(){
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
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// super is not called, so the wrapper alone fills the context menu.
		mWrapper.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The wrapper gets the item first; only items it does not consume reach the framework.
		if( mWrapper.onContextItemSelected(item) )
			return true;
		return super.onContextItemSelected(item);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		mWrapper.onRestart();
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// A dialog built by the wrapper wins; a null result falls back to the framework's dialog.
		Dialog ret = mWrapper.onCreateDialog(id, args);
		if( ret != null )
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
		if( ret != null )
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
		// super is not called, so the wrapper's return value alone decides whether the menu is
		// shown.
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
		// The framework's key handling runs only if the wrapper calls superOnKeyDown.
		return mWrapper.onKeyDown(keyCode, event);
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mWrapper.onKeyUp(keyCode, event);
    }

    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mWrapper.onPostCreate(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The wrapper writes its state into outState before super saves, so both share one Bundle.
		mWrapper.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mWrapper.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// All touch input goes to the wrapper; superDispatchTouchEvent gives it the normal
		// dispatch path.
		return mWrapper.dispatchTouchEvent(ev);
	}
	
	public void setCanFlip(boolean v){
		mWrapper.setCanFlip(v);
	}
	
	protected void showProgress(String desc){
		mWrapper.showProgress(desc);
	}
	
	protected void hideProgress(){
		mWrapper.hideProgress();
	}
	
	protected void toastLong(int resId){
		ActivityHelper.me().toastLong(resId);
	}
	
	protected void toastLong(String test){
		ActivityHelper.me().toastLong(test);
	}
	
	protected void toastShort(int resId){
		ActivityHelper.me().toastShort(resId);
	}
	
	protected void toastShort(String test){
		ActivityHelper.me().toastShort(test);
	}
	
	/**
	 * List hooks default to no list, no adapter and a no-op setter, for activities that show no
	 * list.
	 */
	public AbsListView getListView(){
		return null;
	}

	public ListAdapter getListAdapter(){
		return null;
	}
	
	public void setListAdapter(ListAdapter adapter){
	}
	
	public void initSegment(String[] labels, int defaultIndex, OnSelectSegmentListener listener){
		
	}

	@Override
	public boolean isMainPoint() {
		// Counts as a main point when the "_main_point_" extra is true, or whenever the activity
		// is hosted inside a parent activity.
		return bundle().getBoolean("_main_point_", false) || getParent() != null;
	}

	@Override
	public boolean isEntryPoint(){
		return false;
	}
	
	/**
	 * Skips the onBackPressed override below, which would otherwise send the wrapper back into
	 * itself.
	 */
	public void superOnBackPressed() {
		super.onBackPressed();
	}

	public boolean superOnKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean superOnKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	public void superFinishFromChild (Activity child) {
		super.finishFromChild(child);
	}

	public boolean superDispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public boolean dispatchKeyEventToSuper(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// dispatchKeyEventToSuper is the wrapper's route to the framework's normal key dispatch.
		return mWrapper.dispatchKeyEvent(event);
	}

	@Override
	public boolean handleMsg(Message msg) {
		return false;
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
    public void onBackPressed() {
        mWrapper.onBackPressed();
    }

    @Override
    public void superFinish() {
        super.finish();
    }
}
