/*
 * Binds rows of a log cursor to log_item views: column 1 is the message, column 2 the class,
 * column 3 a timestamp and column 4 a type code.
 */
package org.welsalor.base.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.welsalor.base.R;
import org.welsalor.base.util.DateUtil;

public class LogAdapter extends BaseCursorAdapter
{
	private LayoutInflater mLayoutInflater;

	public LogAdapter(Context context, Cursor c)
	{
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		TextView tv = (TextView)view.findViewById(R.id.content);
		// Rows with type code 5 are drawn in red. The black branch is needed because recycled
		// views would otherwise keep the red.
		int type = cursor.getInt(4);
		if(type == 5)
		{
			tv.setTextColor(Color.RED);
		} else
		{
			tv.setTextColor(Color.BLACK);
		}
		tv.setText(cursor.getString(1));
		tv = (TextView)view.findViewById(R.id.clz);
		tv.setText(cursor.getString(2));
		tv = (TextView)view.findViewById(R.id.time);
		// Column 3 is read as a long and formatted with DateUtil.dateTimeSecondString.
		tv.setText(DateUtil.dateTimeSecondString(cursor.getLong(3)));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// The inflater is looked up once, on the first newView call, and reused afterwards.
		if(mLayoutInflater == null)
		{
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		View v = mLayoutInflater.inflate(R.layout.log_item, null);
		return v;
	}
}
