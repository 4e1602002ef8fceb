/*
 * Base screen wrapper for a sectioned list with a tappable side index. onPostCreate runs
 * handleMyBundle, initView and initData in that order, and subclasses extend these steps by
 * calling super. Data arrives through onGetData, which refreshes the adapter and then rebuilds the
 * side index with one equal-weight label per section. After layout, a touch delegate turns the
 * touch height on the index into a section and scrolls the list to that section's first row.
 */
package org.welsalor.base.filterlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;

public abstract class BaseSectionListActivityWrapper<T> extends ActivityWrapper implements AdapterView.OnItemClickListener {

    protected FilterListView dataList;
    protected LinearLayout sideIndex;
    protected BaseFilterListAdapter dataListAdapter;

    public BaseSectionListActivityWrapper(Activity activity) {
        super(activity);
    }

    /**
     * Needs initData to have run first, because the adapter is only assigned there.
     */
    protected void onGetData(Object d) {
        //更新listAdapter的数据
        dataListAdapter.setData(d);
        //添加右侧索引条
        initSideIndex();
    }

    private void initSideIndex() {
        // Clears the old labels so repeated data loads don't stack them.
        sideIndex.removeAllViews();
        // The index height is only known after layout, so the touch handling is built in a global
        // layout callback.
        sideIndex.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With no sections there are no labels, and skipping this case avoids dividing by
                // a zero child count.
                if (dataListAdapter.getData().size() > 0) {
                    // Each label gets an equal share of the height: 260 px and 26 labels give 10
                    // px per section.
                    final int height = sideIndex.getHeight() / sideIndex.getChildCount();
                    // onTouchEvent is overridden, so every event passed to the delegate is handled
                    // here and the empty bounds rectangle plays no part.
                    TouchDelegate tDlg = new TouchDelegate(new Rect(), sideIndex) {
                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // The index turns white while pressed and back to transparent
                                    // on release or cancel.
                                    sideIndex.setBackgroundColor(Color.WHITE);
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    sideIndex.setBackgroundColor(0x00ffffff);
                                    break;
                            }
                            // Touch y 35 with 10 px labels gives index 3, so the list jumps to the
                            // first row of section 3; indices past the last section are clamped by
                            // getPositionForSection.
                            int index = (int) (event.getY() / height);
                            if (index == 0) {
                                dataList.setSelection(0);
                            } else {
                                int pos = dataListAdapter.getPositionForSection(index);
                                dataList.setSelection(pos);
                            }
                            // Every event, moves included, is consumed, so dragging along the
                            // index keeps scrolling the list.
                            return true;
                        }
                    };
                    sideIndex.setTouchDelegate(tDlg);
                }
            }
        });

        List<Pair<String, List<T>>> data = dataListAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            TextView tv = new TextView(getActivity());
            tv.setText(dataListAdapter.getSideIndexText(data.get(i).first));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xff1ba9ba);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // A weight of 1 with wrap-content height spreads the index height equally across the
            // labels.
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            sideIndex.addView(tv);
        }

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Bundle handling runs first, so initView and initData can use whatever it reads.
        handleMyBundle();
        initView();
        initData();
    }

    /**
     * Empty hook for subclasses that need to read their launch arguments.
     */
    protected void handleMyBundle() {

    }

    protected void initView() {
        dataList = (FilterListView) findViewById(R.id.data_list);
        sideIndex = (LinearLayout) findViewById(R.id.side_index);

        dataList.setOnItemClickListener(this);
        dataList.setDivider(new ColorDrawable(0xffc7ced4));
        dataList.setDividerHeight(1);
        // Passing the list as parent gives the header its layout params without attaching it.
        dataList.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.filter_list_item_header, dataList, false));
    }

    protected void initData() {
        dataListAdapter = createDataListAdapter();
        dataList.setAdapter(dataListAdapter);
    }

    protected abstract BaseFilterListAdapter createDataListAdapter();

    @Override
    public void hideSoftInput() {
        // When nothing has focus, getCurrentFocus returns null; the resulting exception is
        // swallowed and the call does nothing.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Case-insensitive prefix test using the default locale; an empty or null argument on either
     * side gives false.
     */
    protected boolean isAStartsWithB(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        return a.toLowerCase().startsWith(b.toLowerCase());
    }

}
