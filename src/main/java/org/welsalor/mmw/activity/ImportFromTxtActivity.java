/*
 * Imports memos from a comma-separated text file that the user picks. On creation the wrapper
 * opens the shared file selector, limited to the "txt" suffix, and the pick comes back through
 * onActivityResult. If the pick succeeds, a background task parses the file and saves one memo per
 * line. A main-thread step then reports success or failure, requests a refresh, finishes the
 * screen and broadcasts a count update. The failure flag is the only state the two task steps
 * share.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.FileReader;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityCommons;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

public class ImportFromTxtActivity extends BaseActivity
{

	@Override
	protected ActivityWrapper createWrapper()
	{
		return new ImportFromTxtActivityWrapper( this );
	}
	
	private class ImportFromTxtActivityWrapper extends ActivityWrapper
	{
		public ImportFromTxtActivityWrapper( Activity activity )
		{
			super( activity );
		}
		@Override
		public void onCreate( Bundle savedInstanceState )
		{
			super.onCreate( savedInstanceState );
			Bundle bundle = new Bundle( );
			bundle.putString( "title", getString( R.string.select_file_to_import ) );
			bundle.putString( "suffix", "txt" );
			// The bundle gives the selector its title and file suffix, and REQUEST_FILE ties the
			// pick to the check in onActivityResult.
			startActivityForResult( ActivityHelper.me( ).getFileSelectorClass( ), bundle, REQUEST_FILE );
		}
		@Override
		public void onActivityResult( final int requestCode, int resultCode,
				final Intent data )
		{
			super.onActivityResult( requestCode, resultCode, data );
			// Both codes must match. A cancelled pick or any other result takes the else branch
			// and closes the screen without importing.
			if( resultCode == Activity.RESULT_OK && requestCode == REQUEST_FILE )
			{
				startAsyncTask( new ActivityCommons.AsyncTaskHandler( ){
					
					// The flag is written on the background thread and read in runInMainThread, so
					// it is volatile.
					private volatile boolean mImportFailed = false;
					
					@Override
					protected void runInMainThread( )
					{
						super.runInMainThread( );
						toastShort( mImportFailed ? R.string.import_failed : R.string.import_success );
						requireRefresh( );
						finish( );
						sendBroadcast( new Intent( "org.welsalor.base.ACTION_COUNT_UPDATE" ) );
					}
					
					@Override
					protected void runInBackground( )
					{
						ActivityHelper.me( ).logEvent( "import_txt" );
						// The selector returns the chosen file's path in the "RESULT_PATH" extra.
						String path = data.getStringExtra( "RESULT_PATH" );
						try
						{
							FileReader reader = new FileReader( path );
							BufferedReader bufferReader = new BufferedReader( reader );
							String lineString = "";
							// Each line: id,addTime,deadLine,categoryId,color,alarmId,remind,remindAt,remindCount,remindTime,remindType,remindUri,ringtoneId,content
							while( ( lineString = bufferReader.readLine( ) ) != null )
							{
								// Fields are read by position. A line with fewer than 14 pieces
								// throws an index exception, and a non-numeric field throws
								// NumberFormatException; both end the loop in the catch below.
								String[] datas = lineString.split( "," );
								MemoInfo memoInfo = new MemoInfo( );
								memoInfo.id = Long.valueOf( datas[0] );
								memoInfo.addTime = Long.valueOf( datas[1] );
								memoInfo.deadLine = Long.valueOf( datas[2] );
								memoInfo.categoryId = Long.valueOf( datas[3] );
								memoInfo.color = Integer.valueOf( datas[4] );
								memoInfo.alarmId = Long.valueOf( datas[5] );
								memoInfo.remind = Boolean.valueOf( datas[6] );
								memoInfo.remindAt = Integer.valueOf( datas[7] );
								memoInfo.remindCount = Integer.valueOf( datas[8] );
								memoInfo.remindTime = Long.valueOf( datas[9] );
								memoInfo.remindType = Integer.valueOf( datas[10] );
								memoInfo.remindUri = datas[11];
								memoInfo.ringtoneId = Long.valueOf( datas[12] );
								memoInfo.content = datas[13];
								// The line format has no font color, so every imported memo gets
								// dark gray.
								memoInfo.fontColor = Color.DKGRAY;
								// Each memo is saved as soon as its line is parsed, not in one
								// batch at the end.
								MemoDao.me( ).save( memoInfo );
								
							}
							reader.close( );
							bufferReader.close( );
							
						}
						catch( Exception e )
						{
							// Any parse or IO failure stops at that line; memos saved before it
							// stay, and the main-thread step reports the failure.
							mImportFailed = true;
							// The exception is only printed; the user sees just the failure toast.
							e.printStackTrace( );
						}
					}
				} );
			}
			else
			{
				finish( );
			}
		}
	}
	
	/**
	 * Request code that links the file-selector launch to its result.
	 */
	private final static int REQUEST_FILE = 1;
	
}
