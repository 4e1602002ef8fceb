/*
 * Common base for list screens whose wrapper is a TemplateListActivityWrapper. It supplies the
 * drag_main layout and carries out the TemplateList calls that show or hide action-bar items. Each
 * item click goes to the wrapper by its position in the bar.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import greendroid.widget.ActionBarItem;

import org.welsalor.base.activity.base.TemplateListActivityWrapper;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.other.TemplateList;
import org.welsalor.gdbase.R;
import org.welsalor.gdbase.other.GDTextActionBarItem;

public class TemplateListActivity extends BaseGDListActivity implements TemplateList {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Casts mWrapper, so a subclass whose wrapper is not a TemplateListActivityWrapper gets a
	 * ClassCastException here.
	 */
	private TemplateHandler getTemplateHandler() {
		return ((TemplateListActivityWrapper) mWrapper).mTemplateHandler;
	}

	@Override
	public int createLayout() {
		return R.layout.drag_main;
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int itemPosition) {
		this.mWrapper.onActionBarItemClicked(itemPosition);
		return true;
	}

	@Override
	public void showAddMenu() {
		addActionBarItem(ActionBarItem.Type.Add);
	}

	@Override
	public void showEditMenu() {
		addActionBarItem(ActionBarItem.Type.Edit);
	}

	@Override
	public void showFinishMenu() {
		addActionBarItem(getGDActionBar().newActionBarItem(GDTextActionBarItem.class).setContentDescription(R.string.finish_setting));
	}

	/**
	 * Adds nothing, so a showMenu call leaves the bar unchanged.
	 */
	@Override
	public void showMenu() {
	}

	@Override
	public void hideAddMenu() {
		// Each hide method removes the item at index 0, whichever item it was shown as, so the
		// item to be hidden must sit first in the bar.
		getGDActionBar().removeItem(0);
	}

	@Override
	public void hideEditMenu() {
		getGDActionBar().removeItem(0);
	}

	@Override
	public void hideFinishMenu() {
		getGDActionBar().removeItem(0);
	}

	@Override
	public void hideMenu() {
		getGDActionBar().removeItem(0);
	}
}
