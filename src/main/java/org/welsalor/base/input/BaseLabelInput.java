/*
 * Base for inputs that show a label, given either as a plain string or as a string resource id,
 * with an optional icon code kept for subclasses.
 */
package org.welsalor.base.input;

import android.content.Context;

public abstract class BaseLabelInput extends BaseInput
{
	protected int mLabelRes;
	protected String mIconCode;
    protected String mLabel;
	public BaseLabelInput(Context context, int attrId, String iconCode)
	{
		super(context);
		mIconCode = iconCode;
		mLabelRes = attrId;
		// An id of 0 or below leaves mLabel null.
		if (mLabelRes > 0)
			mLabel = context.getString(mLabelRes);
	}

	public BaseLabelInput(Context context, int attrId)
	{
		this(context, attrId, null);
	}
	
	public BaseLabelInput( Context context, String label)
	{
	    super( context );
	    mLabel = label;
	}

	protected String getLabel()
	{
		return mLabel;
	}
}
