/*
 * List-backed adapter for template rows. getView inflates template_list_item once per recycled
 * view and caches its child views, including the action separator and container, in a ViewHolder
 * kept as the view tag. On every call it hands the list item at that position and the
 * TemplateHandler to TemplateItemInflater, which fills the row. It then applies the handler's
 * minimum height. When the handler says the row is not in a list view, it also sets explicit
 * layout params.
 */
package org.welsalor.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.welsalor.base.R;
import org.welsalor.base.other.TemplateItemInflater;
import org.welsalor.base.other.TemplateItemInflater.ViewHolder;
import org.welsalor.base.util.Utils;

public class TemplateListAdapter extends BaseListAdapter
{
	private TemplateHandler mTemplateHandler;

	/**
	 * The raw List lets any element type through; each element is passed unchanged to the
	 * handler's data hooks.
	 */
	public TemplateListAdapter(List list, TemplateHandler handler, Context context)
	{
		super(context, list);
		mTemplateHandler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A new view gets its holder here; a recycled view reuses the holder stored in its tag.
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.template_list_item, null);
			holder = new ViewHolder();
			holder.topLeft = (TextView)convertView.findViewById(R.id.topLeft);
			holder.topRight = (TextView)convertView.findViewById(R.id.topRight);
			holder.topRoot = (LinearLayout)convertView.findViewById(R.id.topRoot);
			holder.centerLeft = (TextView)convertView.findViewById(R.id.centerLeft);
			holder.centerRight = (TextView)convertView.findViewById(R.id.centerRight);
			holder.centerRoot = (LinearLayout)convertView.findViewById(R.id.centerRoot);
			holder.bottomLeft = (TextView)convertView.findViewById(R.id.bottomLeft);
			holder.bottomRight = (TextView)convertView.findViewById(R.id.bottomRight);
			holder.bottomRoot = (LinearLayout)convertView.findViewById(R.id.bottomRoot);
			holder.grabber = (ImageView)convertView.findViewById(R.id.grabber);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.intoIcon = (ImageView)convertView.findViewById(R.id.into_icon);
			holder.delete = (ImageView)convertView.findViewById(R.id.delete);
			holder.checker = (CheckBox)convertView.findViewById(R.id.checker);
			holder.leftColor = convertView.findViewById(R.id.leftColor);
			holder.rightColor = convertView.findViewById(R.id.rightColor);
			holder.actionSep = convertView.findViewById(R.id.action_sep);
			holder.actionContainer = (LinearLayout)convertView.findViewById(R.id.action_container);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// The position's element, not a cursor, is the data object the handler reads.
		TemplateItemInflater.inflate(holder, getItem(position), mTemplateHandler);
		// Applied on every bind so the row always reflects the handler's current getMinHeight,
		// converted from dp to pixels.
		convertView.setMinimumHeight(Utils.dip2pix(mContext, mTemplateHandler.getMinHeight()));
		if(!mTemplateHandler.isInListView())
		{
			// The view was inflated without a parent, so it has no layout params until they are
			// set here.
			convertView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		return convertView;
	}

}
