/*
 * Shows one memo's text on a colored card and opens the editor when the text is tapped. onCreate
 * reads the memo id and an optional search keyword from the bundle. refresh loads the row by id,
 * colors the card from the stored color, pads and sizes the text from the configured font size,
 * and highlights in yellow every literal match of the keyword. Cursor columns 1, 3 and 18 are read
 * by position, so they must line up with what getMemoById returns.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.core.MMWConst;
import org.welsalor.mmw.dao.MemoDao;

public class MemoContentActivityWrapper extends ActivityWrapper
{

	public MemoContentActivityWrapper( Activity activity )
	{
		super( activity );
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// getLong returns 0 when "_id_" is absent, and refresh then loads nothing.
		mId = bundle( ).getLong( "_id_" );
		mHighlightText = bundle( ).getString( "_keyword_" );
	}

	@Override
	protected boolean enableBK( )
	{
		return true;
	}

	@Override
	public void onPostCreate( Bundle savedInstanceState )
	{
		super.onPostCreate( savedInstanceState );
		view( R.id.content ).clickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View v )
			{
				Intent intent = new Intent( getActivity( ),
						ActivityHelper.me( ).getMemoEditActivityClass( ) );
				intent.putExtra( "_id_", mId );
				startActivity( intent );
			}
		} );
	}

	@Override
	public void refresh( )
	{
		super.refresh( );
		// Ids of 0 or less skip loading entirely.
		if ( mId > 0 )
		{
			Cursor cursor = MemoDao.me( ).getMemoById( mId );
			if ( cursor != null && cursor.moveToNext( ) )
			{
				int color = cursor.getInt( 3 );
				// values 0-4 are palette indexes, anything else is a raw color
				if ( color >= 0 && color <= 4 )
				{
					// An index past the palette falls back to entry 3. If the palette had 4
					// entries, a stored 4 would use COLOR_VALUES[3].
					color = MMWConst.COLOR_VALUES[color <= MMWConst.COLOR_VALUES.length - 1 ? color : 3];
				}

				// The container's background must be a GradientDrawable for this cast to succeed.
				final GradientDrawable background = ( GradientDrawable ) findViewById( R.id.content_container )
						.getBackground( );
				background.setColor( color );
				// Padding is a quarter of the font size, e.g. font size 20 gives 5.
				view( R.id.content_container ).padding(
						MMConfig.me( ).getFontSize( ) / 4 );
				String content = cursor.getString( 1 );
				if ( TextUtils.isEmpty( mHighlightText ) )
				{
					textView( R.id.content ).text( content );
				} else
				{
					SpannableString str = new SpannableString( content );
					// Pattern.quote makes the keyword literal, so characters such as "." or "("
					// match only themselves. Matching is case-sensitive.
					Pattern p = Pattern.compile( Pattern.quote( mHighlightText ) );
					Matcher m = p.matcher( str );
					while ( m.find( ) )
					{
						int start = m.start( );
						int end = m.end( );
						// Exclusive span flags keep text typed at either edge from taking the
						// highlight.
						str.setSpan( new ForegroundColorSpan( Color.YELLOW ),
								start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					}
					textView( R.id.content ).text( str );
				}

				// Column 18 holds the text color, which is used as a raw color with no palette
				// mapping.
				color = cursor.getInt( 18 );
				textView( R.id.content ).textSize( MMConfig.me( ).getFontSize( ) )
						.colorValue( color );

			}
			// The cursor is closed even when no row matched the id.
			if ( cursor != null )
			{
				cursor.close( );
			}
		}
	}
	
	@Override
	protected int getNavigationBarColor()
	{
	    return getResources().getColor( R.color.action_bar_backgroud_color );
	}

	private long mId;
	private String mHighlightText;

}
