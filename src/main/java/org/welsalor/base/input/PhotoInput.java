/*
 * Lets the user attach a photo from the camera or the gallery and view it full screen. The result
 * is kept in mNewValueString as a file path or a content URI string. The choose button starts an
 * external activity with request code 995 for the camera or 996 for the gallery and records that
 * code in mRequestCode. The host passes the result to onReceiveActivityResult, which takes the
 * value from the saved file path or the returned URI. The view button stays hidden until a value
 * exists and opens the popup built by showPhoto.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.io.File;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.util.FileUtil;
import org.welsalor.base.util.Utils;

public class PhotoInput extends BaseLabelInput {
	private Activity mActivity;
	private Button mViewBtn;
	private Button mChooseBtn;
	private PopupWindow mPhotoWindow;
	/**
	 * Code of the last request started here; read back when a result arrives to tell camera from
	 * gallery.
	 */
	private int mRequestCode;
	/**
	 * Path the camera was told to write to; it becomes the value when a camera result comes back.
	 */
	private String mTempValue;
	/**
	 * SOURCE_ALL asks the user each time; the other two go straight to the gallery or the camera.
	 */
	private int mSource = SOURCE_ALL;

	public static final int SOURCE_ALBUM = 0;
	public static final int SOURCE_CAMERA = 1;
	public static final int SOURCE_ALL = 2;

	public PhotoInput(Activity activity, int nameId) {
		super(activity, nameId);
		mActivity = activity;
	}

	public PhotoInput setSource(int source) {
		mSource = source;
		return this;
	}

	private void showPhoto() {
		if (mNewValueString == null)
			return;
		// Values starting with "content" are already URIs; anything else is taken as a file path
		// and turned into a file URI for the image loader.
		String url = mNewValueString.startsWith("content") ? mNewValueString
				: Uri.fromFile(new File(mNewValueString)).toString();
		mPhotoWindow = new PopupWindow(mActivity, null, R.style.FulWindowTheme);
		LayoutInflater flater = mActivity.getLayoutInflater();
		View contentView = flater.inflate(R.layout.photo, null);
		mPhotoWindow.setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// Sized to the full display so the photo covers the activity.
		mPhotoWindow.setHeight(mActivity.getWindowManager().getDefaultDisplay()
				.getHeight());
		mPhotoWindow.setWidth(mActivity.getWindowManager().getDefaultDisplay()
				.getWidth());

		ImageView imageView = (ImageView) contentView.findViewById(R.id.photo);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove the pop window
				mPhotoWindow.dismiss();
				mPhotoWindow = null;
			}
		});
		mPhotoWindow.setContentView(contentView);
		mPhotoWindow.setFocusable(true);
		mPhotoWindow.setAnimationStyle(R.style.AnimationPopup);
		mPhotoWindow.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.LEFT | Gravity.TOP, 0, 0);
		// The image is loaded into the view only after the popup is on screen.
		Utils.displayImage(mActivity, url, imageView);
	}

	@Override
	public void onReceiveActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Results for request codes other than the two this class starts are ignored.
		if (requestCode != 995 && requestCode != 996) {
			return;
		}
		// The branch follows mRequestCode from the last launch. The camera writes to the path
		// chosen in takePicture, so that path becomes the value, while a gallery pick arrives as a
		// URI in data.
		if (mRequestCode == 995) {
			mNewValueString = mTempValue;
		} else {
			mNewValueString = data.getData().toString();
		}
		mViewBtn.setVisibility(mNewValueString != null ? View.VISIBLE
				: View.GONE);
	}
	@Override
	protected void onReadOnlyChanged(boolean readOnly) {
		super.onReadOnlyChanged(readOnly);
		if(readOnly) {
			// The button may not exist yet if read-only mode changes before initView.
			if(mChooseBtn != null) {
				mChooseBtn.setVisibility(View.GONE);
			}
		} else {
			if(mChooseBtn != null) {
				mChooseBtn.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void onValueSet() {
		if (mNewValueString == null) {
			mViewBtn.setVisibility(View.GONE);
		} else {
			mViewBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initView() {
		createMainView();
		createLabelView(getLabel());
		addLabelViewRemain();
		LinearLayout buttonsContainer = createButtonContainer();
		mMainView.addView(buttonsContainer);
		mChooseBtn = createButton(R.string.choose_photo);

		mChooseBtn.setId(nextId());
		mChooseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyStartInput();
				// Each branch sets a one-time Config flag before leaving for the camera or gallery
				// activity.
				if (mSource == SOURCE_ALL) {
					ActivityHelper.me().showItemsDialog(mActivity,
							mActivity.getString(R.string.photo_source),
							R.array.photo_source_labels,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Config.me().setIgnoreLoginCheckThisTime(true);
									// Item 0 of photo_source_labels starts the camera; any other
									// item opens the gallery.
									if (which == 0) {
										takePicture();
									} else {
										selectImage();
									}
								}
							});
				} else if (mSource == SOURCE_ALBUM) {
					Config.me().setIgnoreLoginCheckThisTime(true);
					selectImage();
				} else {
					Config.me().setIgnoreLoginCheckThisTime(true);
					takePicture();
				}
			}
		});
		mViewBtn = createButton(R.string.view);

		// The view button is added before the choose button, so it comes first in the container.
		addButton(mViewBtn, buttonsContainer);
		addButton(mChooseBtn, buttonsContainer);

		mViewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoto();
			}
		});
		mViewBtn.setVisibility(View.GONE);
		addMainView();
	}

	private void takePicture() {
		mRequestCode = 995;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A private path from Config, handed to the camera as its output target through FileUtil.
		mTempValue = Config.me().getPrivatePhotoPath(mActivity);
		File file = new File(mTempValue);
		FileUtil.attachCaptureOutputUri(mActivity, intent, file);
		mActivity.startActivityForResult(intent, mRequestCode);
	}

	private void selectImage() {
		mRequestCode = 996;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// Asks for any image type from external media.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		mActivity.startActivityForResult(intent, mRequestCode);
	}

	public String getValue() {
		return mNewValueString;
	}

	@Override
	protected int getValueType() {
		// 3 is the type returned by the string-valued inputs here, 1 by the int-valued ones and 4
		// by the long-valued one.
		return 3;
	}

	@Override
	public boolean needReceiveActivityResult() {
		return true;
	}
}
