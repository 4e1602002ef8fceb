/*
 * Category list wrapper for this app, whose delete request simply passes through to
 * CategoryListWrapper's own handling.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;

import org.welsalor.base.activity.others.CategoryListWrapper;

public class MMCategoryListWrapper extends CategoryListWrapper
{
	public MMCategoryListWrapper( Activity activity )
	{
		super( activity );
	}
	@Override
	protected void requestDelete( )
	{
		super.requestDelete( );
	}
	
}
