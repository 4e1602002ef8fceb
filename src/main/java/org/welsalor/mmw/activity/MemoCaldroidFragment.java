/*
 * Calendar fragment whose month grids use MemoCalendarAdapter, which is given the fragment's
 * extraData, the day-to-memos map set through setExtraData.
 */
package org.welsalor.mmw.activity;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import org.welsalor.mmw.adapter.MemoCalendarAdapter;

public class MemoCaldroidFragment extends CaldroidFragment
{

	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter( int month, int year )
	{
		return new MemoCalendarAdapter( getActivity( ), month, year, getCaldroidData( ), this.extraData );
	}

}
