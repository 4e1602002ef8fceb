/*
 * A tab wrapper whose tabs and actions are keyed by a category id. Each tab intent opens the list
 * activity for one category. The action bar opens the edit activity for the current category, and
 * a sliding-menu entry opens category management. ActivityHelper supplies the activity classes.
 * Subclasses provide getCurrentCategoryId, which both the edit and the list intents carry under
 * the same "_category_id_" extra.
 */
package org.welsalor.base.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;

public abstract class BaseCategoryActivityWrapper extends TabActivityWrapper {

	public BaseCategoryActivityWrapper(Activity activity) {
		super(activity);
	}
	
	protected abstract long getCurrentCategoryId();
	
	protected boolean enableTabSwitch(){
		return true;
	}
	
	@Override
	protected boolean enableCategory(){
		return true;
	}

	@Override
	public void onActionBarItemClicked(int id) {
		super.onActionBarItemClicked(id);
		
		requestAdd();
	}
	
	protected void requestAdd(){
		Intent intent = new Intent(getActivity(), getEditActivityClass());
		// Same extra key as createTabIntent, so edit and list screens read the category id the
		// same way.
		intent.putExtra("_category_id_", getCurrentCategoryId());
		startActivity(intent);
	}
	
	protected Class getEditActivityClass(){
		return ActivityHelper.me().getEditActivityClass();
	}
	
	@Override
	protected void initVerticalSlidingMenuItems(LinearLayout bottom){
		super.initVerticalSlidingMenuItems(bottom);
		
		addVerticalSlidingMenuItem(bottom, R.drawable.category, R.string.category_management, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActivityHelper.me().getCategoryListActivityClass());
				startActivity(intent);
			}
		});
	}
	
	@Override
	public boolean enableSlidingMenu() {
		return true;
	}
	
	@Override
    public void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);

		// Outside personal mode the title becomes the home string; in personal mode whatever title
		// the parent set is kept.
		if (!ActivityHelper.me().isPersonalMode()) {
			setTitle(R.string.home);
		}
    }

	protected Intent createTabIntent(long categoryId) {
		Intent intent = new Intent(getActivity(), getListActivityClass());
		intent.putExtra("_category_id_", categoryId);
		return intent;
	}
	
	protected Class getListActivityClass(){
		return ActivityHelper.me().getListActivityClass();
	}
}
