/*
 * Base click listener that holds an id, a key, or an id with a type for the clicked item. Its
 * onClick does nothing, so subclasses override it and read the protected fields.
 */
package org.welsalor.base.util;

import android.view.View;

public class DataClickListener implements
		View.OnClickListener
{

	protected long mDataId;
	protected String mDataText;
	protected String mDataKey;
	protected int mDataType;
	
	public DataClickListener(long dataId)
	{
		mDataId = dataId;
	}
	
	public DataClickListener(String dataKey)
	{
		mDataKey = dataKey;
	}

	public DataClickListener(long dataId, int dataType)
	{
		mDataId = dataId;
		mDataType = dataType;
	}

	@Override
	public void onClick(View v)
	{
	}

}
