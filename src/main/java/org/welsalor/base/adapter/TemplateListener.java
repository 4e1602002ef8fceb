/*
 * Callbacks for querying and changing an item's selection and for requesting deletion by id and
 * tag.
 */
package org.welsalor.base.adapter;

public interface TemplateListener
{
	boolean isItemSelected(Object data);

	void requestDelete(long id, String tag);

	void selectItem(Object data, boolean isSelect);
}
