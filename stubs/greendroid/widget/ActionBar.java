// Stand-in for GreenDroid's ActionBar: a horizontal bar with the title on the left and the item buttons on the right.
package greendroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionBar extends LinearLayout {
	public interface OnActionBarListener {
		/**
		 * Positions index only the added items; GreenDroid's listener also reports its home button
		 * as OnActionBarListener.HOME_ITEM (-1), and this bar has no home button.
		 */
		void onActionBarItemClicked(int position);
	}

	private final TextView mTitleView;
	private final LinearLayout mItemsView;
	private final List<ActionBarItem> mItems = new ArrayList<>();
	private OnActionBarListener mListener;

	public ActionBar(Context context) {
		super(context);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFF3C3C3C);
		setMinimumHeight(pad * 6);
		mTitleView = new TextView(context);
		mTitleView.setTextColor(Color.WHITE);
		mTitleView.setTextSize(18);
		mTitleView.setSingleLine();
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.setPadding(pad * 2, pad, pad, pad);
		addView(mTitleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mItemsView = new LinearLayout(context);
		mItemsView.setGravity(Gravity.CENTER_VERTICAL);
		addView(mItemsView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	/**
	 * Puts a view (e.g. a segment selector) where the title was.
	 */
	public void setTitleView(View view) {
		mTitleView.setVisibility(GONE);
		addView(view, indexOfChild(mTitleView), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	public void setOnActionBarListener(OnActionBarListener listener) {
		mListener = listener;
	}

	public ActionBarItem newActionBarItem(Class<? extends ActionBarItem> cls) {
		try {
			ActionBarItem item = cls.newInstance();
			item.setActionBar(this);
			return item;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot create " + cls.getName(), e);
		}
	}

	public ActionBarItem newActionBarItem(ActionBarItem.Type type) {
		return ActionBarItem.createWithType(this, type);
	}

	public void addItem(final ActionBarItem item) {
		mItems.add(item);
		View view = item.getItemView();
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onActionBarItemClicked(mItems.indexOf(item));
				}
			}
		});
		mItemsView.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ActionBarItem getItem(int position) {
		return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
	}

	public void removeItem(int position) {
		if (position >= 0 && position < mItems.size()) {
			mItemsView.removeView(mItems.remove(position).getItemView());
		}
	}
}
