/*
 * Media attachment input tied to a module and a parent id. Existing media are loaded when the
 * parent id is positive, new items are tagged with the module, and deletions are only queued.
 * save(id) then stores unsaved items under the given parent and deletes the queued ones.
 */
package org.welsalor.base.input;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.dao.MediaDao;
import org.welsalor.base.dao.MediaInfo;
import org.welsalor.base.view.media.MediaView;

public class MediaInput extends BaseMediaInput {

	private final int mModule;
	private final long mPid;
	private List<MediaInfo> mDeletedMediaInfoList = new ArrayList<MediaInfo>();

	public MediaInput(Activity activity, int module, long id) {
		super(activity);
		mModule = module;
		mPid = id;
	}


	@Override
	protected void initMediaInfoList() {
		super.initMediaInfoList();
		if (mPid > 0) {
			mMediaInfoList = MediaDao.me().getByModuleAndParent(
					mModule, mPid);
		}
	}

	@Override
	protected MediaInfo createMediaInfo() {
		MediaInfo mediaInfo = super.createMediaInfo();
		mediaInfo.module = mModule;
		return mediaInfo;
	}

	@Override
	public void onDelete(MediaView mediaView, MediaInfo mediaInfo) {
		mDeletedMediaInfoList.add(mediaInfo);
		super.onDelete(mediaView, mediaInfo);
	}

	public void save(long id) {
		for (MediaInfo media : mMediaInfoList) {
			// A pid of 0 or less marks media not yet stored, so items loaded from MediaDao are not
			// saved again.
			if (media.pid <= 0) {
				media.pid = id;
				MediaDao.me().save(media);
			}
		}
		for (MediaInfo deleted : mDeletedMediaInfoList) {
			MediaDao.me().delete(deleted.id);
		}
	}
	
	@Override
	protected boolean isModified() {
		// Any queued deletion counts as a change, even when nothing was added.
		if (mDeletedMediaInfoList.size() > 0) {
			return true;
		}
		return super.isModified();
	}
}
