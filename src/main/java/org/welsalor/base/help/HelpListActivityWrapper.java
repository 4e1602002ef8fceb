/*
 * Shows the help topics from ActivityHelper.getHelpList in a ListView and opens the chosen topic
 * on tap. A HelpItem can carry a URL, a class and text content, and each one that is set is acted
 * on in turn. An item with several of them set therefore opens an HTML dialog and one or two
 * activities together. onCreate sets flag_enter_help in Config, and onResume logs a "help" event
 * every time the screen comes back.
 */
package org.welsalor.base.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.ActivityHelper.HelpItem;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.adapter.BaseListAdapter;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.viewbuilder.VC;

public class HelpListActivityWrapper extends ActivityWrapper {
	public HelpListActivityWrapper(Activity a) {
		super(a);
	}
	@Override
	protected String getAdsPosition() {
		return "setting";
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		final ListView view = (ListView) findViewById(android.R.id.list);

		HelpListAdpter adapter = new HelpListAdpter(getApplicationContext(), ActivityHelper.me().getHelpList(getActivity()));
		view.setAdapter(adapter);

		setTitle(R.string.help);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HelpItem item = (HelpItem) adapter.getItem(position);
				if(!TextUtils.isEmpty(item.helpUrl)) {
					ActivityHelper.me().showHtmlDialog(getActivity(), item.helpUrl);
				}
				if(item.helpClass != null) {
					// A custom help screen gets only the title under "_title_".
					Intent intent = new Intent(getApplicationContext(), item.helpClass);
					intent.putExtra("_title_", item.helpTitle);
					startActivity(intent);
				}
				if(item.helpContent != null) {
					// The "_content_" key matches what HelpContentActivityWrapper reads, which
					// applies when ActivityHelper returns that screen's class.
					Intent intent = new Intent(getApplicationContext(), ActivityHelper.me().getHelpContentActivityClass());
					intent.putExtra("_content_", item.helpContent);
					intent.putExtra("_title_", item.helpTitle);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		ActivityHelper.me().logEvent("help");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Config.me().putBoolean("flag_enter_help", true);
	}

	class HelpListAdpter extends BaseListAdapter {
		public HelpListAdpter(Context context, List<?> data) {
			super(context, data);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built on every call and convertView is never reused. Each row is a
			// rounded background holding the title, which takes the remaining width, followed by
			// the view from VC.intoView.
			HelpItem item = (HelpItem) getItem(position);
			
			LinearLayout item_container = VB.linearLayout(mContext).bkResource(R.drawable.round_body_bg).paddingVertical(10).getLinearLayout();
			LinearLayout container = VB.linearLayout(mContext).addTo(item_container).fullWidth(item_container).gravityCenterVertical().applyListViewItemPadding().getLinearLayout();
			VC.listViewTitleTextView(mContext).text(item.helpTitle).addTo(container).remainWidth();
			VC.intoView(mContext, container);
			return item_container;
		}
		
	}
}
