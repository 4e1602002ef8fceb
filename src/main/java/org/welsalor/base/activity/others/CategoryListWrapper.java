/*
 * Lists the categories of the current module from a BaseCategoryDao cursor, with add, rename,
 * delete and drag reordering. Each change goes through the DAO, is logged as an event and is
 * followed by refresh. The handler reads cursor column 0 as the id and column 1 as the name. The
 * same columns are used when renaming.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.ListAdapter;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.TemplateListActivityWrapper;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.other.TemplateItem;

public class CategoryListWrapper extends TemplateListActivityWrapper {
	public CategoryListWrapper(Activity activity) {
		super(activity);
	}

	@Override
	protected boolean supportRename() {
		return true;
	}

	@Override
	protected TemplateHandler createTemplateHandler() {
		return new TemplateHandler() {

			@Override
			public TemplateItem getTopLeft(Object obj) {
				Cursor c = (Cursor) obj;
				return new TemplateItem(c.getString(1));
			}

			@Override
			public long getId(Object obj) {
				Cursor c = (Cursor) obj;
				return c.getLong(0);
			}

			@Override
			public TemplateItem getBottomLeft(Object obj) {
				long categoryId = getId(obj);
				int count = ActivityHelper.me().getCategoryCount(categoryId);
				if(count >= 0)
					return TemplateItem.graySmallText(String.valueOf(count));
				return super.getBottomLeft(obj);
			}

			@Override
			public boolean supportDelete() {
				return true;
			}

			@Override
			public boolean supportDrag() {
				return true;
			}
		};
	}

	@Override
	protected Cursor getDataCursor() {
		return BaseCategoryDao.me().getAll(ActivityHelper.me().getCurrentModule());
	}
	@Override
	protected void updateItemPos(long id, int fromPos, int toPos) {
		ActivityHelper.me().logEvent("sort_category");
		BaseCategoryDao.me().updatePosition(id, fromPos, toPos);
	}

	@Override
	protected int getMenuNewLabel() {
		return R.string.new_category;
	}

	@Override
	protected void requestRename() {
		ListAdapter adapter = getListAdapter();
		if(adapter == null)
			return ;
		
		Cursor c = (Cursor) adapter.getItem(mCurrentPos);
		if(c != null) {
			mCurrentId = c.getLong(0);
			// When useParentActivity() is true, the dialog is attached to the parent activity
			// instead of this one.
			ActivityHelper.me().showSingleTextInputDialog(
				    useParentActivity() ? getActivity().getParent() : getActivity(), 
					getString(R.string.rename),
					c.getString(1),
					getString(R.string.enter_category_name), new ActivityHelper.OnSingleTextInputListener(){
				@Override
				public void onFinishInput(String strInput) {
					ActivityHelper.me().logEvent("mod_category");
					if(strInput == null || strInput.length() == 0){
						toastShort(R.string.rename_failed);
					}
					else{
						BaseCategoryDao.me().updateName(mCurrentId, strInput);
						refresh();
					}
				}
			});
		}
	
	}

	@Override
	protected void deleteItem(long id) {
		ActivityHelper.me().logEvent("del_category");
		BaseCategoryDao.me().delete(id);
	}

	@Override
	protected void requestAddItem() {
		ActivityHelper.me().showSingleTextInputDialog(
		    useParentActivity() ? getActivity().getParent() : getActivity(), 
			getString(R.string.new_category),
			null,
			getString(R.string.enter_category_name), new ActivityHelper.OnSingleTextInputListener(){
				@Override
				public void onFinishInput(String strInput) {
					// An empty or null name is ignored without a message and without logging an
					// event.
					if(!TextUtils.isEmpty(strInput)){
						BaseCategoryDao.me().add(ActivityHelper.me().getCurrentModule(), strInput);
						ActivityHelper.me().logEvent("add_category");
						refresh();
					}
				}
			});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityHelper.me().logEvent("update_category_count", "count", 
				String.valueOf(BaseCategoryDao.me().getCount()));
	}
}
