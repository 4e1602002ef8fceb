/*
 * Shows a month calendar of memos and opens a day's memo list when a date is tapped. onPostCreate
 * sets the current year and 1-based month and installs a MemoCaldroidFragment. Both refresh and
 * month swipes call updateMonthRecord, which clears the calendar data, loads each day's memos on a
 * worker thread and hands the map back on the UI thread. mLoadGeneration is shared by these loads
 * so that only the most recent one applies its result. mMonth is 1-based while Calendar months are
 * 0-based, so the code converts in both directions.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mmw.R;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

public class MemoCalendarActivityWrapper extends ActivityWrapper
{

	public MemoCalendarActivityWrapper( Activity activity )
	{
		super( activity );
	}
	
	@Override
	public void refresh( )
	{
		updateMonthRecord( );
		super.refresh( );
	}

	private void updateMonthRecord( )
	{
		// The old month's data is cleared and redrawn right away, so no stale markers show while
		// the new month loads.
		mCaldroidFragment.setExtraData( null );
		mCaldroidFragment.refreshView( );
		// Each call takes a new number. If a load finishes after a later call has started, its
		// number no longer matches and its map is dropped.
		final int generation = ++mLoadGeneration;

		new Thread( new Runnable( )
		{

			@Override
			public void run( )
			{
				// The LinkedHashMap keeps days in ascending order. Keys are dateStringDao strings
				// and values are that day's memo lists.
				final HashMap<String, Object> dateMap = new LinkedHashMap<String, Object>( );
				Calendar currenCal = Calendar.getInstance( );
				currenCal.set( Calendar.YEAR, mYear );
				currenCal.set( Calendar.MONTH, mMonth - 1 );
				// The day is set to 1 before reading the month length. Otherwise, on 31 January, a
				// set month of February would resolve into March.
				currenCal.set( Calendar.DAY_OF_MONTH, 1 );
				int month = mMonth - 1;
				int daysInMonth = currenCal.getActualMaximum( Calendar.DAY_OF_MONTH );
				for( int i = 0; i < daysInMonth; ++i )
				{
					currenCal.set( Calendar.DAY_OF_MONTH, i + 1 );
					// Guards that only days inside the target month are loaded.
					if( month != currenCal.get( Calendar.MONTH ) )
					{
						continue;
					}
					List<MemoInfo> memoList = MemoDao.me( ).getByDay( currenCal.getTimeInMillis( ) );
					dateMap.put( DateUtil.dateStringDao( currenCal.getTimeInMillis( ) ), memoList );
				}
				// The view may only be redrawn on the UI thread, so the data is set and the view
				// refreshed there, unless a newer load has started meanwhile.
				getActivity( ).runOnUiThread( new Runnable( )
				{

					@Override
					public void run( )
					{
						// A newer updateMonthRecord call has started since this load began, so
						// this result is stale.
						if( generation != mLoadGeneration )
						{
							return;
						}
						mCaldroidFragment.setExtraData( dateMap );
						mCaldroidFragment.refreshView( );
						
					}
				} );
				

			}
		} ).start( );
	}

	/**
	 * The fragment arguments take the 1-based month, turn on swipe and always use six-week rows.
	 * The fragment replaces whatever is in R.id.monthRecord.
	 */
	private void setupMonthRecord( )
	{
		mCaldroidFragment = new MemoCaldroidFragment( );
		Bundle args = new Bundle( );
		Calendar cal = Calendar.getInstance( );
		args.putInt( CaldroidFragment.MONTH, cal.get( Calendar.MONTH ) + 1 );
		args.putInt( CaldroidFragment.YEAR, cal.get( Calendar.YEAR ) );
		args.putBoolean( CaldroidFragment.ENABLE_SWIPE, true );
		args.putBoolean( CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true );

		mCaldroidFragment.setArguments( args );
		FragmentTransaction t = getSupportFragmentManager( ).beginTransaction( );
		t.replace( R.id.monthRecord, mCaldroidFragment );
		t.commit( );
		mCaldroidFragment.setCaldroidListener( mCaldroidListener );
	}

	@Override
	public void onDestroy( )
	{
		super.onDestroy( );
	}

	private CaldroidListener mCaldroidListener = new CaldroidListener( )
	{

		@Override
		public void onSelectDate( Date selectedDate, View view )
		{
			Intent intent = new Intent( getApplicationContext( ), ActivityHelper.me( )
					.getDateMemoListActivityClass( ) );
			// The date is passed in the same dateStringDao format used for the map keys.
			intent.putExtra( "_date_", DateUtil.dateStringDao( selectedDate.getTime( ) ) );
			intent.putExtra( "_mode_", 6 );
			startActivity( intent );
		}

		@Override
		public void onChangeMonth( int month, int year )
		{
			// The month is stored as given, in the same 1-based form used for the fragment
			// arguments, and then the new month is loaded.
			mMonth = month;
			mYear = year;
			updateMonthRecord( );
		}
	};

	protected int mYear;
	protected int mMonth;

	private int mLoadGeneration;

	private CaldroidFragment mCaldroidFragment;

	@Override
	public void onPostCreate( Bundle savedInstanceState )
	{
		super.onPostCreate( savedInstanceState );
		// Year and month are set before the fragment is installed, so the first load reads the
		// current month.
		Calendar cal = Calendar.getInstance( );
		mYear = cal.get( Calendar.YEAR );
		mMonth = cal.get( Calendar.MONTH ) + 1;
		setupMonthRecord( );
	}

}
