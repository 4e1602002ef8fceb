/*
 * Shows a row of media attachments (gallery images, picked files, voice recordings and camera
 * photos) with a side menu to add items, enter delete mode and leave it. The add menu launches an
 * outside activity through the host Activity, and the result comes back through
 * onReceiveActivityResult, which builds a MediaInfo, appends it to mMediaInfoList and rebuilds the
 * views. mMediaInfoList holds the data; mMediaViewList and mMediaList hold only views regenerated
 * from it by refreshMediaList. Capture paths are saved in mPhotoPath and mVoicePath before launch
 * because the result handler reads them back.
 */
package org.welsalor.base.input;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.liangfeizc.flowlayout.FlowLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.dao.MediaInfo;
import org.welsalor.base.util.FileUtil;
import org.welsalor.base.util.Utils;
import org.welsalor.base.view.media.MediaView;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.viewbuilder.VC;

public class BaseMediaInput extends BaseInput implements MediaView.MediaListener {
	/**
	 * Source of truth for the attachments; each entry with pid <= 0 makes isModified report true.
	 */
	protected List<MediaInfo> mMediaInfoList;

	/**
	 * Views currently shown, one per MediaInfo; rebuilt from scratch on every refreshMediaList, so
	 * per-view state such as visible delete buttons does not survive a refresh.
	 */
	protected List<MediaView> mMediaViewList;
	
	protected ImageView mAddView;
	protected ImageView mEditView;
	protected ImageView mFinishView;
	
	protected LinearLayout mMenuContainer;

	protected FlowLayout mMediaList;

	/**
	 * The four request codes are consecutive, and onReceiveActivityResult relies on that by
	 * range-checking 20 to 23.
	 */
	public static final int REQUEST_IMAGE = 20;
	public static final int REQUEST_FILE = 21;
	public static final int REQUEST_PICTURE = 22;
	public static final int REQUEST_AUDIO = 23;
	protected Activity mActivity;
	protected String mPhotoPath;
	protected String mVoicePath;

	public BaseMediaInput(Context context) {
		super(context);
	}

	public BaseMediaInput(Activity activity) {
		super(activity);
		mActivity = activity;
		mMediaViewList = new ArrayList<MediaView>();
		mMediaInfoList = new ArrayList<>();
	}

	@Override
	public void onInitFinished() {
		super.onInitFinished();
		initMediaInfoList();
		refreshMediaList();
	}

	protected void initMediaInfoList() {
	}

	public boolean hasMedia() {
		return mMediaInfoList != null && mMediaInfoList.size() > 0;
	}

	protected void initMenuView() {
		VC.seperatorViewVertical(getContext(), mMainView);
		mMenuContainer = VB.linearLayout(getContext()).vertical().gravityCenterVertical().addTo(mMainView).wrapContent(mMainView).getLinearLayout();
		mAddView = VB.imageView(getContext()).image(R.drawable.add).addTo(mMenuContainer).wrapContent(mMenuContainer).size(40).padding(8).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityHelper.me().showItemsDialog(mActivity, mActivity.getString(R.string.attach),
						R.array.media_type_labels, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Dialog index maps to media type: 0 gallery image, 1 file, 2
								// audio recording, 3 camera photo.
								ActivityHelper.me().logEvent("add_attachment", "type", getResources().getStringArray(R.array.media_type_labels)[which]);
								if (which == 0) {
									// Play builds request the image without first asking for
									// READ_MEDIA_IMAGES here; other builds must be granted it
									// before the picker opens.
									if (ActivityHelper.me().forGooglePlay()) {
										requestImage();
									} else {
										ActivityHelper.me().requestPermission(mActivity, mPermissionDescription, new OnPermissionCallback() {
											@Override
											public void onGranted(List<String> permissions, boolean all) {
												requestImage();
											}
										}, Manifest.permission.READ_MEDIA_IMAGES);
									}
								} else if (which == 1) {
									requestFile();
								} else if (which == 3) {
									ActivityHelper.me().requestPermission(mActivity, mPermissionDescription, new OnPermissionCallback() {
										@Override
										public void onGranted(List<String> permissions, boolean all) {
											requestPicture();
										}
									}, Manifest.permission.CAMERA);
								} else if (which == 2) {
									requestAudio();
								}
							}
						});
			}
		}).getImageView();

		mEditView = VB.imageView(getContext()).image(R.drawable.edit).addTo(mMenuContainer).wrapContent(mMenuContainer).size(40).padding(8).gone().clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit mode hides add and edit and shows finish, so the user must press finish (or
				// delete the last item) to get the add button back.
				if(mMediaInfoList.size() > 0) {
					for(MediaView mv : mMediaViewList) {
						mv.showDeleteButton();
					}
					mAddView.setVisibility(View.GONE);
					mEditView.setVisibility(View.GONE);
					mFinishView.setVisibility(View.VISIBLE);
				}
			}
		}).getImageView();

		mFinishView = VB.imageView(getContext()).image(R.drawable.correct).addTo(mMenuContainer).wrapContent(mMenuContainer).size(40).padding(8).gone().clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEditFinished();
			}
		}).getImageView();
	}

	protected void requestAudio() {
		Intent i = new Intent(mActivity, ActivityHelper.me().getSoundRecorderActivityClass());
		// The target path is stored before launch so the REQUEST_AUDIO result can use it; the
		// recorder gets it under the "_name_" extra.
		mVoicePath = Config.me().getPrivateRecordingsPath();
		i.putExtra("_name_", mVoicePath);
		mActivity.startActivityForResult(i, REQUEST_AUDIO);
	}

	protected void requestPicture() {
		// Sets Config's one-time ignore-login-check flag before handing control to an outside
		// activity; requestImage does the same.
		Config.me().setIgnoreLoginCheckThisTime(true);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Kept in mPhotoPath because the camera writes to the file and returns no path; the result
		// handler reads it back.
		mPhotoPath = Config.me().getPrivatePhotoPath(mActivity);
		File f = new File(mPhotoPath);
		FileUtil.attachCaptureOutputUri(mActivity, intent, f);
		mActivity.startActivityForResult(intent, REQUEST_PICTURE);
	}
    
	private void realRequestFile() {
		Intent intent = new Intent(mActivity, ActivityHelper.me().getFileSelectorClass());
		// Passes SELECTION_MODE 0 to the file selector; its chosen path returns under RESULT_PATH.
		intent.putExtra("SELECTION_MODE", 0);
		mActivity.startActivityForResult(intent, REQUEST_FILE);
	}

	protected void requestFile() {
		// Non-Play builds need MANAGE_EXTERNAL_STORAGE before browsing files; if it is denied
		// without "never", nothing opens.
		if(ActivityHelper.me().forGooglePlay()) {
			realRequestFile();
		} else {
			if (XXPermissions.isGranted(getContext(), Permission.MANAGE_EXTERNAL_STORAGE)) {
				realRequestFile();
			} else {
				XXPermissions.with(getContext()).permission(Permission.MANAGE_EXTERNAL_STORAGE).unchecked().request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean all) {
						realRequestFile();
					}
					@Override
					public void onDenied(List<String> permissions, boolean never) {
						if (never) {
							// 如果是被永久拒绝就跳转到应用权限系统设置页面
							XXPermissions.startPermissionActivity(getContext(), permissions);
						}
					}
				});
			}
		}
	}

	protected void requestImage() {
		Config.me().setIgnoreLoginCheckThisTime(true);
		// Play builds on API 33 and above use the system photo picker; everything else goes
		// through ImagePicker, limited to the gallery, with cropping, saving into the cache dir.
		if(ActivityHelper.me().forGooglePlay() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
			intent.setType("image/*");
			mActivity.startActivityForResult(intent, REQUEST_IMAGE);
		} else {
			ImagePicker.with(mActivity)
					.galleryOnly()
					.crop()
					.saveDir(Config.me().getCacheDir(getContext()))
					.start(REQUEST_IMAGE);
		}
	}
	@Override
	public void initView() {
		createMainView();
		mMediaList = new FlowLayout(getContext());
		mMainView.addView(mMediaList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		initMenuView();
		addMainView();
		VB.view(mMainView).paddingVertical(6);
		if(mEditView != null) {
			// Same rule as in refreshMediaList: edit is shown only when there is something to
			// delete.
			mEditView.setVisibility(mMediaInfoList.size() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	protected MediaInfo createMediaInfo() {
		return new MediaInfo();
	}
	
	@Override
	public void onReceiveActivityResult(int requestCode, int resultCode, Intent data) {
		super.onReceiveActivityResult(requestCode, resultCode, data);
		// Ignores cancelled results and request codes outside 20 to 23, which belong to other
		// inputs on the same activity.
		if(resultCode != Activity.RESULT_OK 
				|| requestCode < REQUEST_IMAGE || requestCode > REQUEST_AUDIO) {
			return;
		}

		MediaInfo mi = createMediaInfo();
		if(requestCode == REQUEST_IMAGE) {
			Uri uri = data.getData();
			if(uri != null) {
				mi.path = uri.toString();
				mi.type = 0;
			}
		}else if(requestCode == REQUEST_FILE) {
			// Type codes stored in MediaInfo: 0 image, 1 file, 2 audio, 3 camera photo.
			mi.type = 1;
			mi.path = data.getStringExtra("RESULT_PATH");
		} else if(requestCode == REQUEST_PICTURE) {
			mi.type = 3;
            try {
                Bitmap b = Utils.getImage(mPhotoPath);
                int degree = Utils.readPictureDegree(mPhotoPath);
                // Rotates by the angle Utils.readPictureDegree reports, e.g. 90 for a portrait
                // shot stored sideways; createBitmap with the matrix yields the upright copy, and
                // the original is recycled to free its memory.
                if (degree != 0) {
                    // 旋转图片 动作
                    Matrix m = new Matrix();
                    int width = b.getWidth();
                    int height = b.getHeight();
                    m.setRotate(degree); // 旋转angle度
                    Bitmap newB = Bitmap.createBitmap(b, 0, 0, width, height, m, true);// 从新生成图片
                    b.recycle();
                    b = newB;
                }

                // A stored option of 0 means none has been chosen yet, so the best option is
                // computed from this first photo and saved in Config for later captures.
                int opt = Config.me().getImageCompressOptions();
				if(opt == 0) {
					opt = Utils.getImageBestCompressOptions(b);
					Config.me().setImageCompressOptions(opt);
				}

                String newPath = Config.me().getPrivatePhotoPath(getContext());
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newPath));
                b.compress(Bitmap.CompressFormat.PNG, opt, bos);
                bos.flush();
                bos.close();
                // The re-encoded copy replaces the raw capture, which is then deleted; if any step
                // throws, mPhotoPath still points at the untouched original.
                new File(mPhotoPath).delete();
                mPhotoPath = newPath;
            } catch (Exception ignored) {

            }
			mi.path = mPhotoPath;
		} else if(requestCode == REQUEST_AUDIO) {
			mi.type = 2;
			mi.path = mVoicePath;
		}
		
			mMediaInfoList.add(mi);
		refreshMediaList();
		// Adding counts as user input, so listeners are told only after the new item is visible.
		notifyStartInput();
	}
	
	protected void refreshMediaList() {
		// Every view is discarded and recreated from mMediaInfoList, which keeps the two lists in
		// step at the cost of rebuilding all items.
		mMediaList.removeAllViews();
		mMediaViewList.clear();
		if(mMediaInfoList.size() == 0) {
			// An empty list shows a placeholder message from getEmptyMsg instead, which subclasses
			// can override.
			VB.textView(getContext()).darkGrayTextColor().text(getEmptyMsg()).centerText().addTo(mMediaList).fullWidth().height(48).paddingHorizontal(10).getTextView().setTextSize(SIZE_LABEL);
		} else {
			for(MediaInfo mi : mMediaInfoList) {
				MediaView mv = MediaView.createMediaView(mActivity, mi);
				mv.init();
				mv.setMediaListener(this);
				mMediaViewList.add(mv);
				mMediaList.addView(mv, new ViewGroup.LayoutParams(dip2pix(48), dip2pix(48)));
				VB.view(mv).padding(5);
			}
		}
		if(mEditView != null) {
			mEditView.setVisibility(mMediaInfoList.size() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	protected int getEmptyMsg() {
		return R.string.media_empty_msg;
	}

	@Override
	public void onValueSet() {
		
	}

	@Override
	protected int getValueType() {
		return 0;
	}

	@Override
	public void onDelete(MediaView mv, MediaInfo mi) {
		// Removes the single view in place without a full refresh; when the last item goes,
		// onEditFinished leaves delete mode and refreshes to show the empty message.
		notifyStartInput();
		mMediaViewList.remove(mv);
		mMediaList.removeView(mv);
		mMediaInfoList.remove(mi);
		if(mMediaInfoList.size() == 0) {
			onEditFinished();
		}
	}

	private void onEditFinished() {
		// Restores add, hides finish, and lets refreshMediaList decide whether edit reappears
		// based on the remaining count.
		for(MediaView mv : mMediaViewList) {
			mv.hideDeleteButton();
		}
		mAddView.setVisibility(View.VISIBLE);
		mFinishView.setVisibility(View.GONE);
		refreshMediaList();
	}

	@Override
	public boolean needReceiveActivityResult() {
		return true;
	}

	@Override
	protected boolean isModified() {
		for(MediaInfo mi: mMediaInfoList) {
			if(mi.pid <= 0) {
				return true;
			}
		}
		return false;
	}
}
