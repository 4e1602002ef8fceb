/*
 * Lets the user choose the app background from three sources: a built-in image paged in a
 * PagedView, a gallery image picked and cropped, or a plain color. Each choice writes Config so
 * the other two are reset (image index -1, gallery null, or color 123) and then returns home.
 * Built-in images come from ActivityHelper's list, which the adapter and page indicator follow.
 * setActivePage keeps mCurrentPage, bkImg and the need-offers badge in step with the visible page.
 * Submitting a page that needs offers goes through NeedOffersManager before the image is applied.
 */
package org.welsalor.base.activity.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.ActivityHelper.BkImage;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.edit.SubmitableActivityWrapper;
import org.welsalor.base.event.RefreshBackgroundEvent;
import org.welsalor.base.offer.NeedOffersListener;
import org.welsalor.base.offer.NeedOffersManager;
import org.welsalor.base.view.page.PageIndicator;
import org.welsalor.base.view.page.PagedAdapter;
import org.welsalor.base.view.page.PagedView;
import org.welsalor.base.viewbuilder.ImageViewBuilder;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.widget.color.AmbilWarnaDialog;

public class SelectBkImageActivityWrapper extends SubmitableActivityWrapper {
	private static final int REQUEST_GALLERY = 100;
	private PagedView mPagedView;
	private PageIndicator mPageIndicator;
    private BkImage bkImg;
	public SelectBkImageActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	public int getSubmitText() {
		return R.string.ok;
	}
	
    private ImageView mNeedOffersImg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNeedOffersImg = (ImageView) findViewById(R.id.need_offers_img);
		mPageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
		mPageIndicator.setDotSpacing(10);
		mPagedView = (PagedView) findViewById(R.id.pagedView);
		mPagedView.setOnPageChangeListener(mOnPagedViewChangedListener);

		// Opens on the first image whose needOffers is above zero, or on page 0 when there is
		// none.
		int activePage = 0;
		List<BkImage> bkImages = ActivityHelper.me().getBkImageList();
		for (int i = 0; i < bkImages.size(); i++) {
		    BkImage image = bkImages.get(i);
            if (image.needOffers > 0) {
                activePage = i;
                break;
            }
        }

		mAdapter = new BkImageAdapter();
		mPageIndicator.setDotCount(mAdapter.getCount());

		mPagedView.setAdapter(mAdapter, activePage);
		mCurrentPage = activePage;
		// Keeps mCurrentPage within the adapter's range before scrolling to it.
		if (activePage >= mAdapter.getCount()) {
			mCurrentPage = mAdapter.getCount() - 1;
		}
		if (mCurrentPage != mPagedView.getCurrentPage()) {
			mPagedView.scrollToPage(mCurrentPage);
		}
		setActivePage(activePage);
		setCanFlip(false);
		findViewById(R.id.galleyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.me().requestPermission(mActivity, getString(R.string.permission_description_read_image_background),
                        new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // The Config flag is set just before leaving for the picker. The
                                // cropped image is saved under Config's cache dir and comes back
                                // to onActivityResult under REQUEST_GALLERY.
                                Config.me().setIgnoreLoginCheckThisTime(true);
                                ImagePicker.with(mActivity).galleryOnly().crop().saveDir(Config.me().getCacheDir(getActivity())).start(REQUEST_GALLERY);
                            }
                        }, Manifest.permission.READ_MEDIA_IMAGES);
            }
        });
		view(R.id.colorBtn).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored color of 123 opens the picker on green; any other stored color is the
				// starting choice.
				new AmbilWarnaDialog(getActivity(), Config.me().getBkColor() == 123 ? Color.GREEN : Config.me().getBkColor(), true, new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						Config.me().setBkColor(color);
						Config.me().setBkImage(-1);
						Config.me().setBkImageFromGallery(null);
						backToHome();
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}
				}).show();
			}
		});
	}

	/**
	 * Only page changes matter; the start and stop of tracking are ignored.
	 */
	private PagedView.OnPagedViewChangeListener mOnPagedViewChangedListener = new PagedView.OnPagedViewChangeListener() {
		
		@Override
		public void onStopTracking(PagedView pagedView) {
		}
		
		@Override
		public void onStartTracking(PagedView pagedView) {
		}
		
		@Override
		public void onPageChanged(PagedView pagedView, int previousPage, int newPage) {
			setActivePage(newPage);
		}
	};
	
	/**
	 * The badge visibility set here is what onSubmit checks to decide whether offers are needed.
	 */
	private void setActivePage(int newPage) {
		mPageIndicator.setActiveDot(newPage);
		mCurrentPage = newPage;
		bkImg = (BkImage) mAdapter.getItem(newPage);
		mNeedOffersImg.setVisibility(bkImg.needOffers > 0 ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Reads ActivityHelper's list on every call instead of keeping a copy, and uses the position
	 * as the item id.
	 */
	class BkImageAdapter extends PagedAdapter {
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return ActivityHelper.me().getBkImageList().get(position);
		}
		
		@Override
		public int getCount() {
			return ActivityHelper.me().getBkImageList().size();
		}
		
		@Override
		public View getView(int position, View view, ViewGroup group) {
			BkImage img = (BkImage) getItem(position);
			FrameLayout frame = new FrameLayout(getApplicationContext());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			    ViewGroup.LayoutParams.MATCH_PARENT);
			frame.setLayoutParams(params);
			ImageViewBuilder vb = VB.imageView(getActivity());
			ImageView imageView = vb.image(img.resId).scaleType(ImageView.ScaleType.CENTER_CROP).matchParent(frame)
			    .getImageView();
			return imageView;
		}
	}
	
	protected void onSubmit() {
	    // GONE means the page needs no offers, so it is applied at once. Otherwise onImageSelect
	    // runs only from onOffersGet, using mCurrentPage as it is at that moment.
	    if (mNeedOffersImg.getVisibility() == View.GONE) {
	        onImageSelect(mCurrentPage);
        } else {
            NeedOffersManager.Params params = new NeedOffersManager.Params(R.string.bk_img_need_offers_title, "need_offer_background").setFreeCount(0);
            ActivityHelper.me().createNeedOffersManager(params).needOffers(getActivity(), bkImg.needOffers, new NeedOffersListener() {
                @Override
                public void onOffersGet() {
                    onImageSelect(mCurrentPage);
                }
            });
        }
        // Logged on every submit, whether or not the offers are obtained.
        ActivityHelper.me().logEvent("change_backround");
    }

	/**
	 * Stores the page index as the background image. RefreshBackgroundEvent is posted after going
	 * home.
	 */
	protected void onImageSelect(int page) {
		Config.me().setBkImage(page);
		Config.me().setBkImageFromGallery(null);
		Config.me().setBkColor(123);
		backToHome();
        ActivityHelper.me().postEvent(new RefreshBackgroundEvent());
	}
	
	private BkImageAdapter mAdapter;
	/**
	 * Stays -1 until onCreate sets a page.
	 */
	private int mCurrentPage = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick changes nothing. A successful one stores the picked image's
		// URI as a string.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_GALLERY:
				Config.me().setBkImage(-1);
				Config.me().setBkImageFromGallery(data.getData().toString());
				Config.me().setBkColor(123);
				backToHome();
				break;
			default:
				break;
			}
		}
	}
}
