/*
 * Category list screen: the TemplateListActivity base hosts the CategoryListWrapper that
 * createWrapper builds around this activity.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.others.CategoryListWrapper;

public class CategoryList extends TemplateListActivity {
	@Override
	protected ListActivityWrapper createWrapper() {
		return new CategoryListWrapper(this);
	}
}
