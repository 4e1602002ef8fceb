/*
 * Single-select tag picker in which mNewValueLong holds the chosen tag id, or -1 once a tag is
 * deselected. onValueSet and onTagClick both keep at most one tag flagged, and both redraw the
 * cloud. setBigger only has an effect when called before initView, because only initView reads
 * mBigger.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import java.util.List;

import org.welsalor.base.R;
import org.welsalor.base.dao.TagInfo;
import org.welsalor.base.view.TagCloudView;
import org.welsalor.base.viewbuilder.VB;

public class TagSingleSelectInput extends BaseLabelInput implements TagCloudView.OnTagClickListener {
	private TagCloudView mTagView;
	private List<TagInfo> mTagInfoList;
	private boolean mBigger;

	public TagSingleSelectInput(Context context, int labelId, List<TagInfo> lst) {
		super(context, labelId);
		mTagInfoList = lst;
	}

	public void setBigger(boolean bigger) {
		mBigger = bigger;
	}

	@Override
	public void onValueSet() {
		// Every other tag's flag is cleared, so only the tag matching the value stays marked.
		for (int i = 0 ; i < mTagInfoList.size(); i ++) {
			TagInfo tag = mTagInfoList.get(i);
			tag.selected = mNewValueLong == tag.id;
		}
		mTagView.setTags(mTagInfoList);
	}

	@Override
	public void initView() {
		setBackgroundResource(R.drawable.list_item_background);
		createMainView();

		// The label view is created only when there is label text, so an input without a label
		// shows just the tag cloud.
		if (!TextUtils.isEmpty(getLabel())) {
			createLabelView(getLabel());
			addLabelView();
		}
		VB.view(mLabelView).paddingRight(10);

		mTagView = new TagCloudView(getContext());
		mTagView.setOnTagClickListener(this);
		mTagView.setSingleSelect(true);
		// Uses a larger tag size and padding than the cloud's defaults when setBigger(true) was
		// called.
		if (mBigger) {
			mTagView.setTagSize(16);
			mTagView.setTagBorderHor(12);
			mTagView.setTagBorderVer(8);
		}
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
		// Clicking the chosen tag again deselects it and sets the value to -1. For example,
		// clicking tag 4 gives 4, and a second click gives -1.
		if (selected) {
			mNewValueLong = id;
		} else {
			mNewValueLong = -1;
		}
		// Every other tag is cleared, so the flags match the single stored id before the cloud is
		// redrawn and the change is reported.
		for (TagInfo tag : mTagInfoList) {
			if (tag.id == id) {
				tag.selected = selected;
			} else {
				tag.selected = false;
			}
		}
		mTagView.setTags(mTagInfoList);
		notifyValueChange();
	}

	public long getValue() {
		return mNewValueLong;
	}

	@Override
	protected int getValueType() {
		return 4;
	}
}
