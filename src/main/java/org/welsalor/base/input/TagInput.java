/*
 * Lets the user attach shown tags to an item and stores those links through TagItemsDao. The
 * constructor loads the shown tags twice. One list takes the user's edits, and the other stays as
 * the loaded state that isModified compares against. onValueSet treats mNewValueLong as the item
 * id and marks its current tags in both lists. save writes the edited selection back for a given
 * item id.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.dao.TagDao;
import org.welsalor.base.dao.TagInfo;
import org.welsalor.base.dao.TagItemsDao;
import org.welsalor.base.view.TagCloudView;
import org.welsalor.base.viewbuilder.VB;

public class TagInput extends BaseLabelInput implements TagCloudView.OnTagClickListener {
	private TagCloudView mTagView;
	private List<TagInfo> mTagInfoList;
	private List<TagInfo> mOldTagInfoList;
	private LinearLayout mContainer;

	public TagInput(Context context, int labelId) {
		super(context, labelId);
		getTagInfo();
	}

	public void getTagInfo() {
		mTagInfoList = TagDao.me().getShowed();
		mOldTagInfoList = TagDao.me().getShowed();
	}

	@Override
	public void onValueSet() {
		// Both lists come from the same getShowed call, and the code relies on them having the
		// same order, so index i refers to the same tag in each. This method draws into mTagView,
		// so it needs initView to have run first.
		List<Long> tagIds = TagItemsDao.me().getItemTags(mNewValueLong);
		for (int i = 0 ; i < mTagInfoList.size(); i ++) {
			TagInfo tag = mTagInfoList.get(i);
			if (tagIds.indexOf(tag.id) >= 0) {
				tag.selected = true;
				mOldTagInfoList.get(i).selected = true;
			}
		}
		mTagView.setTags(mTagInfoList);
	}

	@Override
	protected boolean isModified() {
		// Pairs tags by id instead of by position. A tag with no match in the baseline list, such
		// as one added by updateTags, never counts as modified.
		for (TagInfo ti : mTagInfoList) {
			for (TagInfo oti : mOldTagInfoList) {
				if (ti.id == oti.id) {
					if (ti.selected != oti.selected) {
						return true;
					}
					break;
				}
			}
		}
		return false;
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
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		// right | center_vertical
		lp.gravity = 21;
		mMainView.addView(mTagView, lp);
		addMainView(8, 8);
		if (mReadOnly) {
			hideLabel();
		}
		mTagView.setTags(mTagInfoList);
	}

	public void updateTags() {
		// Only the edited list is reloaded, so selections made so far are replaced by whatever
		// flags the DAO returns, and the baseline stays as it was.
		mTagInfoList = TagDao.me().getShowed();
		mTagView.setTags(mTagInfoList);
	}

	@Override
	public void onTagClick(long id, boolean selected) {
		// Only the first tag with a matching id is changed. The change notice goes out only when a
		// tag matches.
		notifyStartInput();
		for (TagInfo tag : mTagInfoList) {
			if (tag.id == id) {
				tag.selected = selected;
				notifyValueChange();
				break;
			}
		}
	}

	public String getSelectedTagIdsStr() {
		// Joins the selected ids with single spaces, so ids 3 and 7 give "3 7". It returns null,
		// not an empty string, when nothing is selected.
		String tagIds = null;
		for (long tid : getSelectedTagIds()) {
			if (tagIds == null) {
				tagIds = String.valueOf(tid);
			} else {
				tagIds = tagIds + " " + tid;
			}
		}
		return tagIds;
	}

	public List<Long> getSelectedTagIds() {
		List<Long> tagIds = new ArrayList<Long>();
		for (TagInfo tag : mTagInfoList) {
			if (tag.selected) {
				tagIds.add(tag.id);
			}
		}
		return tagIds;
	}

	public void setSelectedTagIds(List<Long> tagIds) {
		// Only sets flags to true and never clears them, so any tags already selected stay
		// selected.
		for (int i = 0 ; i < mTagInfoList.size(); i++) {
			TagInfo tag = mTagInfoList.get(i);
			if (tagIds.indexOf(tag.id) >= 0) {
				tag.selected = true;
			}
		}
		mTagView.setTags(mTagInfoList);
	}

	public void setSelectedTagIds(String tagIds) {
		List<Long> ids = new ArrayList<Long>();
		// An empty string, null or the literal text "null" selects nothing. Any token that is not
		// a number, including the empty token from a double space, makes Long.valueOf throw
		// NumberFormatException.
		if (!TextUtils.isEmpty(tagIds) && !"null".equalsIgnoreCase(tagIds)) {
			String[] tagIdStr = tagIds.split(" ");
			for (int i = 0 ; i < tagIdStr.length ; i ++) {
				ids.add(Long.valueOf(tagIdStr[i]));
			}
		}
		setSelectedTagIds(ids);
	}

	public void save(long itemId) {
		// Links are added only when missing and are tagged with the current module. Every tag that
		// is not selected has its link deleted, whether or not one existed.
		for (TagInfo tag : mTagInfoList) {
			if (tag.selected) {
				if (!TagItemsDao.me().isExisted(tag.id, itemId)) {
					TagItemsDao.me().add(tag.id, itemId, ActivityHelper.me().getCurrentModule());
				}
			} else {
				TagItemsDao.me().delete(tag.id, itemId);
			}
		}
	}

	@Override
	protected int getValueType() {
		return 4;
	}
}
