/*
 * Single-choice input whose int value is an index into a list of labels, taken either from a
 * string-array resource or from a supplied array. A resource id above 0 wins over the array in
 * every method that reads the list. showInput opens a single-choice dialog with the current index
 * checked. A tap dismisses it, stores the index, notifies listeners and shows the matching label.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.content.DialogInterface;

import org.welsalor.base.ActivityHelper;

public class ArraySingleSelectInput extends BaseSelectInput
{
	private int mStringArrayResource;
	private String[] mStringArray;

	public ArraySingleSelectInput(Context context, int attrId, int stringArrayResource)
	{
		super(context, attrId);
		mStringArrayResource = stringArrayResource;
	}
	
	public ArraySingleSelectInput(Context context, int labelId, String[] stringArray)
	{
	    // Resolves the label id to text and keeps the given array; the resource id stays 0, so the
	    // array is what gets read.
	    this(context, context.getString(labelId), stringArray);
    }

	
	public ArraySingleSelectInput(Context context, String label, String[] stringArray)
	{
	    super(context, label);
	    mStringArray = stringArray;
    }

    public String[] getArrayList()
	{
		if( mStringArrayResource > 0 )
		    return getResources().getStringArray( mStringArrayResource );
		else
		    return mStringArray;
	}

	/**
	 * Indices outside the list, such as -1 or a value equal to the length, leave the current text
	 * unchanged.
	 */
	public void updateText(int value)
	{
		if( mStringArrayResource > 0 )
		{
			String[] array = getResources().getStringArray(mStringArrayResource);
			if (value >= 0 && value < array.length)
				setText(array[value]);
		}
		else if( value >= 0 && value < mStringArray.length )
		    setText( mStringArray[value] );
	}

	public void updateStringArray( String[] stringArray )
	{
	    mStringArray = stringArray;
    }

	/**
	 * Any value above 0 makes the resource take precedence over an array given by
	 * updateStringArray.
	 */
	public void updateStringResource( int resource )
	{
	    mStringArrayResource = resource;
    }

    protected void showInput()
	{
		if( mStringArrayResource > 0 )
		{
			ActivityHelper.me().showSingleChoiceDialog(getContext(),
					makeDialogTitle(), getContext().getResources()
							.getStringArray(mStringArrayResource), mNewValueInt,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							onNewValueSelect(which);
						}
					}, false);
		} else 
		{
			ActivityHelper.me().showSingleChoiceDialog(getContext(),
				makeDialogTitle(), mStringArray, mNewValueInt,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						onNewValueSelect(which);
					}
				}, false);
		}
	}

	/**
	 * Stores the index the dialog passed as which and notifies listeners before updating the text.
	 */
	private void onNewValueSelect(int value)
	{
		mNewValueInt = value;
		notifyValueChange();
		updateText(value);
	}

	public void onValueSet()
	{
		updateText( mNewValueInt );
	}

	public void initView()
	{
		super.initView();
	}

	public int getValue()
	{
		return mNewValueInt;
	}
	
	@Override
	protected int getValueType()
	{
		return 1;
	}
}
