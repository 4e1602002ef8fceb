/*
 * Category list screen that keeps the base CategoryList and supplies MMCategoryListWrapper as its
 * list behaviour.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.gdbase.activity.CategoryList;
import org.welsalor.mmw.activity.MMCategoryListWrapper;

public class MMCategoryList extends CategoryList {
    @Override
    protected ListActivityWrapper createWrapper() {
        return new MMCategoryListWrapper(this);
    }

}
