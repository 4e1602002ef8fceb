package org.welsalor.base.view.page;

import android.widget.BaseAdapter;

/**
 * Supplies the pages of a PagedView; getView is asked once per page.
 */
public abstract class PagedAdapter extends BaseAdapter {
}
