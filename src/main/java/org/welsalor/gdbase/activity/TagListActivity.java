/*
 * Tag list screen built on TemplateListActivity, with its list logic supplied by
 * TagListActivityWrapper. The onCreate override only forwards to the superclass.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.others.TagListActivityWrapper;

public class TagListActivity extends TemplateListActivity {
	@Override
	protected ListActivityWrapper createWrapper() {
		return new TagListActivityWrapper(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
