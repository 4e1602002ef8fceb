/*
 * Multi-choice input over a fixed list of item labels, whose value is a comma-separated string of
 * selected indices such as "0,2". mStatus maps each selected index to true. It is rebuilt from the
 * value by onValueSet or from the dialog by onSelected. updateText joins the matching labels for
 * display, and showInput turns mStatus into the preselected index list for the dialog, with this
 * input as its listener.
 */
package org.welsalor.base.input;

import android.content.Context;

import com.hjq.base.BaseDialog;
import com.hjq.common.ui.dialog.SelectDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.util.Utils;
import org.welsalor.base.widget.dialog.ArraySelectDialogParam;

public class ArrayMultibleSelectInput extends BaseSelectInput implements SelectDialog.OnListener<String>
{
	private String[] mItems;
	/**
	 * Maps an index to its selected flag; a missing key counts as not selected.
	 */
	private Map<Integer, Boolean> mStatus;
	private boolean[] mSelected;
	public ArrayMultibleSelectInput(Context context, String[] items, int attrId)
	{
		super(context, attrId);
		mStatus = new LinkedHashMap<Integer, Boolean>(32);
		mItems = items;
	}
	
	public ArrayMultibleSelectInput(Context context, int itemsRes, int attrId)
	{
		this(context, context.getResources().getStringArray(itemsRes), attrId);
	}

	public void updateText()
	{
		StringBuilder sb = new StringBuilder();
		int count = 0;
		for( int i = 0; i < mItems.length; i++ )
		{
			if( mStatus.get(i) != null && mStatus.get(i) )
			{
				if( count > 0 )
				{
					sb.append(getContext().getString(R.string.comma1));
				}
				sb.append(mItems[i]);
				count++;
			}
		}
		// For example, items {"Mon","Tue","Wed"} with indices 0 and 2 set give "Mon", the comma1
		// string, then "Wed", passed through Utils.extratText with a limit of 15. With nothing
		// set, the please-select text is shown.
		CharSequence text = count > 0 ? Utils.extratText(sb.toString(), 15) : null;
		setText(count > 0 ? text.toString() : getContext().getString(R.string.please_select));
	}

	protected void showInput()
	{
		// Two passes: the first counts the selected indices to size selItems, and the second fills
		// it in ascending order.
		mSelected = new boolean[mItems.length];
		int count = 0;
		for( int i = 0; i < mItems.length; i++ )
		{
			mSelected[i] = mStatus.get(i) != null && mStatus.get(i); 
			if( mSelected[i] ) count++;
		}
		
		int[] selItems = new int[count];
		int n = 0;
		for( int i = 0; i < mSelected.length; i++ )
		{
			if( mSelected[i] )
				selItems[n++] = i;
		}
		

		ArraySelectDialogParam param = new ArraySelectDialogParam();
		param.context = getContext();
		param.title = makeDialogTitle();
		param.items = mItems;
		param.selectedItems = selItems;
		param.selectListener = this;
		ActivityHelper.me().showMultiChoiceDialog(param);
	}

	public void onValueSet()
	{
		mStatus.clear();
		if (mNewValueString != null)
		{
			// The previous selection is cleared first. Entries that Integer.valueOf rejects, such as
			// " 1", are skipped. Indices beyond mItems are stored but never shown.
			String[] items = mNewValueString.split(",");
			for (String item : items)
			{
				if (item != null && item.trim().length() > 0)
					try {
						mStatus.put(Integer.valueOf(item), true);
					} catch (Exception ignored) {}
			}
		}
		updateText();
	}
	
	public String getValue()
	{
		return mNewValueString;
	}

	@Override
	protected int getValueType()
	{
		return 3;
	}
	
	public void onSelected(BaseDialog dialog, HashMap<Integer, String> selected) {
		mStatus.clear();
		// The dialog's keys replace the whole previous selection; the label strings in the map are
		// not used.
		for( Integer i : selected.keySet() )
		{
			mStatus.put(i, true);
		}

		StringBuilder sb = new StringBuilder();
		int count = 0;
		// Rebuilds the value in ascending index order and drops indices outside mItems, so keys
		// {2, 0} become "0,2".
		for( int i = 0; i < mItems.length; i++ )
		{
			if( mStatus.get(i) != null && mStatus.get(i) )
			{
				if( count > 0 )
				{
					sb.append(",");
				}
				sb.append(i);
				count++;
			}
		}
		mNewValueString = sb.toString();
		// Listeners are notified before the text is refreshed.
		notifyValueChange();
		updateText();
	}
}
