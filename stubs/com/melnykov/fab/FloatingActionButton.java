// Stand-in for melnykov's FloatingActionButton: a round button that hides while an attached list scrolls down and shows when it scrolls up.
package com.melnykov.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.AbsListView;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
	private int mLastFirstVisible;

	public FloatingActionButton(Context context) {
		super(context);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(0xFF3C3C3C);
		setBackground(circle);
	}

	public void attachToListView(AbsListView listView) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem > mLastFirstVisible) {
					hide();
				} else if (firstVisibleItem < mLastFirstVisible) {
					show();
				}
				mLastFirstVisible = firstVisibleItem;
			}
		});
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	/**
	 * Hides at once with GONE, so the layout around it shifts, while melnykov's button slides
	 * off-screen instead.
	 */
	public void hide() {
		setVisibility(GONE);
	}
}
