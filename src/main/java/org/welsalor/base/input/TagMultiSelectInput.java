/*
 * Multi-select tag picker over a list of tags supplied by the caller, with the value kept as a
 * comma-joined id string. onValueSet parses that string into selection flags on the tags. A click
 * changes the flags and buildTagsValue rebuilds the string, so the flags and mNewValueString stay
 * in step.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.R;
import org.welsalor.base.dao.TagInfo;
import org.welsalor.base.view.TagCloudView;
import org.welsalor.base.viewbuilder.VB;

public class TagMultiSelectInput extends BaseLabelInput implements TagCloudView.OnTagClickListener {
	private TagCloudView mTagView;
	private List<TagInfo> mTagInfoList;

	public TagMultiSelectInput(Context context, int labelId, List<TagInfo> tags) {
		super(context, labelId);
		mTagInfoList = tags;
	}

	@Override
	public void onValueSet() {
		String[] tagIds;
		// A null or empty value gives no ids. The loop below only sets flags to true, so tags
		// already selected stay selected. For "2,5", the tags with ids 2 and 5 become selected,
		// and a token that is not a number throws NumberFormatException.
		if (TextUtils.isEmpty(mNewValueString)) {
			tagIds = new String[0];
		} else {
			tagIds = mNewValueString.split(",");
		}
		for (int i = 0 ; i < mTagInfoList.size(); i ++) {
			TagInfo tag = mTagInfoList.get(i);
			for (String str : tagIds) {
				if (Long.valueOf(str) == tag.id) {
					tag.selected = true;
					break;
				}
			}
		}
		mTagView.setTags(mTagInfoList);
	}

	public List<TagInfo> getSelectedTags() {
		// Returns the list's own TagInfo objects, not copies, so changing them changes this
		// input's state.
		List<TagInfo> ret = new ArrayList<>();
		for (int i = 0 ; i < mTagInfoList.size(); i ++) {
			TagInfo tag = mTagInfoList.get(i);
			if (tag.selected) {
				ret.add(tag);
			}
		}
		return ret;
	}

	@Override
	public void initView() {
		setBackgroundResource(R.drawable.list_item_background);
		createMainView();

		createLabelView(getLabel());
		addLabelView();
		VB.view(mLabelView).paddingRight(10);

		mTagView = new TagCloudView(getContext());
		mTagView.setOnTagClickListener(this);
		mMainView.addView(mTagView, new LinearLayout.LayoutParams(-1, -2));
		addMainView(8, 8);
		if (mReadOnly) {
			hideLabel();
		}
		mTagView.setTags(mTagInfoList);
	}

	@Override
	public void onTagClick(long id, boolean selected) {
		notifyStartInput();
		// There is no break here, so every tag with this id is updated. The string is rebuilt and
		// the cloud redrawn before the change notice goes out.
		for (TagInfo tag : mTagInfoList) {
			if (tag.id == id) {
				tag.selected = selected;
			}
		}
		buildTagsValue();
		mTagView.setTags(mTagInfoList);
		notifyValueChange();
	}

	protected void buildTagsValue() {
		// Selected ids are joined with commas in list order, so ids 2 and 5 give "2,5". With
		// nothing selected the value is null, which onValueSet reads back as empty.
		String tagIds = null;
		for (TagInfo tag : mTagInfoList) {
			if (tag.selected) {
				if (tagIds == null) {
					tagIds = String.valueOf(tag.id);
				} else {
					tagIds = tagIds + "," + String.valueOf(tag.id);
				}
			}
		}
		mNewValueString = tagIds;
	}

	public String getValue() {
		return mNewValueString;
	}

	@Override
	protected int getValueType() {
		return 3;
	}
}
