/*
 * Shows the steps of one alarm help group. onPostCreate reads the serialized item list under
 * "_content_" from the launch bundle and inflates one alarm_help_content_item row per item into
 * the container. It then sets the title from "_title_". Pressing ok returns RESULT_OK, which the
 * alarm help list takes as a signal to finish as well.
 */
package org.welsalor.base.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.help.AlarmHelpListActivityWrapper.AlarmHelpItem;
import org.welsalor.base.viewbuilder.VB;

public class AlarmHelpContentActivityWrapper extends ActivityWrapper {
	public AlarmHelpContentActivityWrapper(Activity a) {
		super(a);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ArrayList<AlarmHelpItem> contents = (ArrayList<AlarmHelpItem>)bundle().getSerializable("_content_");
		// A missing extra leaves only the ok button and title; the unchecked cast needs the sender
		// to have put an ArrayList of AlarmHelpItem.
		if(contents != null) {
			for(AlarmHelpItem item : contents) {
				View helpItemView = getLayoutInflater().inflate(R.layout.alarm_help_content_item, null);
				VB.textView(helpItemView, R.id.title).text(item.title);
				VB.textView(helpItemView, R.id.subtitle).text(item.subtitle);
				VB.imageView(helpItemView, R.id.image).image(item.image);
				VB.textView(helpItemView, R.id.note).textAndVisibility(item.note);

				VB.view(getActivity(), R.id.container).addChild(helpItemView);
			}
		}
		VB.view(getActivity(), R.id.ok).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});

		setTitle(bundle().getString("_title_"));
	}
}
