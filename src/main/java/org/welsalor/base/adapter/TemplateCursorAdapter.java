/*
 * Cursor-backed adapter for template rows. newView inflates template_list_item, and bindView
 * attaches a ViewHolder of the row's child views on the first bind. bindView then lets
 * TemplateItemInflater fill those views from the cursor's current row, driven by the
 * TemplateHandler. The handler decides what each slot shows and whether the row sits in a list
 * view.
 */
package org.welsalor.base.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.welsalor.base.R;
import org.welsalor.base.other.TemplateItemInflater;
import org.welsalor.base.other.TemplateItemInflater.ViewHolder;

public class TemplateCursorAdapter extends BaseCursorAdapter
{
	private TemplateHandler mTemplateHandler;

	public TemplateCursorAdapter(Context context, Cursor c, TemplateHandler templateHandler)
	{
		super(context, c);
		mTemplateHandler = templateHandler;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		// A freshly inflated view has no tag, so the holder is built on the first bind and reused
		// from the tag after that.
		ViewHolder holder = (ViewHolder)view.getTag();
		if(holder == null)
		{
			holder = new ViewHolder();
			holder.topLeft = (TextView)view.findViewById(R.id.topLeft);
			holder.topRight = (TextView)view.findViewById(R.id.topRight);
			holder.topRoot = (LinearLayout)view.findViewById(R.id.topRoot);
			holder.centerLeft = (TextView)view.findViewById(R.id.centerLeft);
			holder.centerRight = (TextView)view.findViewById(R.id.centerRight);
			holder.centerRoot = (LinearLayout)view.findViewById(R.id.centerRoot);
			holder.bottomLeft = (TextView)view.findViewById(R.id.bottomLeft);
			holder.bottomRight = (TextView)view.findViewById(R.id.bottomRight);
			holder.bottomRoot = (LinearLayout)view.findViewById(R.id.bottomRoot);
			holder.grabber = (ImageView)view.findViewById(R.id.grabber);
			holder.intoIcon = (ImageView)view.findViewById(R.id.into_icon);
			holder.icon = (ImageView)view.findViewById(R.id.icon);
			holder.delete = (ImageView)view.findViewById(R.id.delete);
			holder.checker = (CheckBox)view.findViewById(R.id.checker);
			holder.leftColor = view.findViewById(R.id.leftColor);
			holder.rightColor = view.findViewById(R.id.rightColor);
			view.setTag(holder);
		}
		// The cursor is already positioned on this row, so it is passed whole as the data object
		// the handler reads.
		TemplateItemInflater.inflate(holder, cursor, mTemplateHandler);
		if(!mTemplateHandler.isInListView())
		{
			// The view was inflated without a parent and so has no layout params; outside a list
			// view it is given full width and content height explicitly.
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		View v = mInflater.inflate(R.layout.template_list_item, null);
		return v;
	}

}
