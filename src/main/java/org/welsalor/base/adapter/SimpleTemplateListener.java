/*
 * Gives TemplateListener no-op defaults: nothing is reported as selected, and select and delete
 * calls do nothing.
 */
package org.welsalor.base.adapter;

public abstract class SimpleTemplateListener implements TemplateListener
{

	@Override
	public boolean isItemSelected(Object data)
	{
		return false;
	}

	@Override
	public void selectItem(Object data, boolean isSelect)
	{

	}

	@Override
	public void requestDelete(long id, String tag)
	{

	}

}
