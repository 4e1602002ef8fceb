/*
 * Builds the widget settings screen: a category filter, a date choice and then the base class's
 * inputs. Each selection index is stored under its own preference key. The category list is "all"
 * followed by each category name in list order. On every change the listener also writes the
 * selected category's id to Config under "setting_widget_category_id", with -1 for "all".
 */
package org.welsalor.mmw.activity;

import android.app.Activity;

import java.util.List;

import org.welsalor.base.Config;
import org.welsalor.base.activity.settings.BaseWidgetSettingableActivityWrapper;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.dao.CategoryInfo;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.BaseInput;
import org.welsalor.mmw.R;

public class MMWidgetSettingableActivityWrapper extends
		BaseWidgetSettingableActivityWrapper {
	public MMWidgetSettingableActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	protected void createAllInput() {
		newHeader(R.string.widget_settings_filter);
		final List<CategoryInfo> categoryList = BaseCategoryDao.me().getAllList(1);
		// One extra slot holds "all" at index 0, so category k sits at index k+1.
		final String[] items = new String[categoryList.size()+1];
		items[0] = getString(R.string.all);
		int index = 1;
		for (CategoryInfo info : categoryList) {
			items[index] = info.name;
			index++;
		}
		mCategoryInput = createArraySingleSelectInput(R.string.category,
				items);
		mCategoryInput.setPreferValueKey("setting_widget_category_index");
		mCategoryInput.setDefaultValue(0);
		mCategoryInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {

			@Override
			public void onChanged(BaseInput input, Object oldValue,
					Object newValue) {
				// index 0 is "all", so category entries are shifted by one
				long categoryId = -1;
				// Example: selecting index 3 stores categoryList.get(2).id, and index 0 leaves -1.
				// The list is the one captured when the screen was built.
				if (mCategoryInput.getValue() > 0) {
					categoryId = categoryList.get(mCategoryInput.getValue()-1).id;
				}
				Config.me().putLong("setting_widget_category_id", categoryId);
			}
		});
		// Date choices come from the day_labels array; the chosen index is stored under
		// "setting_widget_day_id" and defaults to 0.
		mDateInput = createArraySingleSelectInput(R.string.date,
				R.array.day_labels);
		mDateInput.setPreferValueKey("setting_widget_day_id");
		mDateInput.setDefaultValue(0);
		// The base class's inputs are created after this screen's own inputs.
		super.createAllInput();
	}

	private ArraySingleSelectInput mDateInput;
	private ArraySingleSelectInput mCategoryInput;
}
