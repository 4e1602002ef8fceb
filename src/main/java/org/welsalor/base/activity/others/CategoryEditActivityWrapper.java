/*
 * Edits the module number of the category with id mId. The value is read from BaseCategoryDao
 * during init and shown in one numeric edit input. It is written back after the parent's save.
 * createAllInput does not call super, so this is the screen's only input.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;

import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.input.EditInput;

public class CategoryEditActivityWrapper extends EditableActivityWrapper {
	public CategoryEditActivityWrapper(Activity activity) {
		super(activity);
	}
	
	private EditInput mModuleInput;
	
	@Override
	protected void createAllInput() {
		mModuleInput = createEditInput("Module");
	}
	
	@Override
	protected void initAllInput() {
		int module = BaseCategoryDao.me().getModuleById(mId);
		mModuleInput.setInputValue(module);
	}
	
	@Override
	protected void onAllInputInitFinished() {
		super.onAllInputInitFinished();
		// The numeric mode is set only after all inputs have finished initializing.
		mModuleInput.setIsNumber();
	}
	
	@Override
	protected void onSave() {
		super.onSave();
		BaseCategoryDao.me().updateModule(mId, mModuleInput.getIntFormat());
	}
}
