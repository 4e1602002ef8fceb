/*
 * Runs an intro walkthrough whose pages come from the AppIntro that ActivityHelper holds.
 * ImageAdapter builds one coloured page with an image for each item, and PagedView shows those
 * pages with a CircleIndicator bound to it. Every page change goes through setActivePage, which
 * moves the indicator, records mCurrentPage and fills the title and description for that item.
 * onPostCreate must run before any page is built or changed, because it loads mAppIntro and wires
 * the views. The finish button and the back key both log a "finish_intro" event with a different
 * "type" value.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.other.AppIntro;
import org.welsalor.base.util.Utils;
import org.welsalor.base.view.page.PagedAdapter;
import org.welsalor.base.view.page.PagedView;
import org.welsalor.base.viewbuilder.VB;

import pers.medusa.circleindicator.widget.CircleIndicator;

public class AppIntroActivityWrapper extends ActivityWrapper {
	/**
	 * Page background colours, indexed directly by page position in getView.
	 */
	private static int[] COLORS = {
			Color.parseColor("#5856D6"),
			Color.parseColor("#FF9500"),
			Color.parseColor("#007AFF"),
			Color.parseColor("#FF2D55"),
	};

	private ImageAdapter mAdapter;
	private PagedView mPagedView;
	private CircleIndicator mPageIndicator;
	/**
	 * Last page passed to setActivePage; onPostCreate lowers it to the last valid index when it is
	 * past the end, e.g. with 3 items a stored 5 becomes 2.
	 */
	private int mCurrentPage = -1;
	private AppIntro mAppIntro;
	/**
	 * Sends each page change to setActivePage so the indicator and texts follow swipes; the
	 * tracking callbacks do nothing.
	 */
	private PagedView.OnPagedViewChangeListener mOnPagedViewChangedListener = new PagedView.OnPagedViewChangeListener() {
		@Override
		public void onPageChanged(PagedView pagedView, int from, int to) {
			setActivePage(to);
		}

		@Override
		public void onStartTracking(PagedView pagedView) {
		}

		@Override
		public void onStopTracking(PagedView pagedView) {
		}
	};

	/**
	 * Reads everything from mAppIntro.items, so it is only usable after onPostCreate has assigned
	 * mAppIntro; the item id is simply the position.
	 */
	class ImageAdapter extends PagedAdapter {

		@Override
		public int getCount() {
			return mAppIntro.items.size();
		}

		@Override
		public Object getItem(int position) {
			return mAppIntro.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The page container gets the background colour of its position and 60 of top padding
			// before the image is added.
			RelativeLayout layout = VB.relativeLayout(getApplicationContext())
					.bkColor(COLORS[position])
					.matchParent(new RelativeLayout(getApplicationContext()))
					.paddingTop(60).getRelativeLayout();
			// If the image cannot be loaded the error is logged and the page is still returned,
			// showing only its background colour.
			try {
				final AppIntro.AppIntroItem item = (AppIntro.AppIntroItem) getItem(position);
				// The image is centred horizontally, sized to the item's own width and height,
				// with 40 of horizontal margin.
				VB.imageView(getActivity()).imageAssest(item.image).addTo(layout)
						.wrapContent(layout).parentCenterHorizontal().width(item.width)
						.height(item.height).marginHorizontal(40);
				return layout;
			} catch (Exception e) {
				Utils.error(this, "failed to show image " + e.getLocalizedMessage());
			}
			return layout;
		}
	}

	public AppIntroActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Must come before the adapter is created, since getCount and getItem read mAppIntro.
		mAppIntro = ActivityHelper.me().getAppIntro();

		mPageIndicator = (CircleIndicator) findViewById(R.id.pageIndicator);
		mPagedView = (PagedView) findViewById(R.id.pagedView);
		mPagedView.setOnPageChangeListener(mOnPagedViewChangedListener);
		mAdapter = new ImageAdapter();
		mPagedView.setAdapter(mAdapter);
		// Binds the indicator to the paged view after the adapter is set, so it can see the pages.
		mPageIndicator.setViewPager(mPagedView);
		if (mCurrentPage >= mAdapter.getCount()) {
			mCurrentPage = mAdapter.getCount() - 1;
		}
		if (mCurrentPage != mPagedView.getCurrentPage()) {
			mPagedView.scrollToPage(mCurrentPage);
		}
		// Syncs the indicator and texts with the page the view actually shows after the optional
		// scroll.
		setActivePage(mPagedView.getCurrentPage());
		setCanFlip(false);

		textView(R.id.header).text(mAppIntro.header);
		// Logs the finish event with type "click" and then closes the intro.
		view(R.id.button).clickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityHelper.me().logEvent("finish_intro", "type", "click");
				finish();
			}
		});
	}

	@Override
	protected boolean isDefaultTheme() {
		return false;
	}

	/**
	 * Keeps the indicator, mCurrentPage and the title and description texts together for the given
	 * page index.
	 */
	private void setActivePage(int page) {
		mPageIndicator.setActivePage(page);
		mCurrentPage = page;
		AppIntro.AppIntroItem item = mAppIntro.items.get(page);
		textView(R.id.title).textAndVisibility(item.title);
		textView(R.id.desc).text(item.desc);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Logs only after the base class has handled the back press.
		ActivityHelper.me().logEvent("finish_intro", "type", "back");
	}
}
