/*
 * Adds a search box above the sectioned list. Typing swaps the sectioned data list for a flat
 * result list, filled by the subclass's filter, and clearing the text swaps it back. initView and
 * initData each call super first, so the parent's data list and adapter exist before this class
 * wires the delete button, result list and search field. The delete button empties the field,
 * which fires onTextChanged with empty text, and then hides the keyboard. Subclasses supply the
 * hint, the result adapter and the filter.
 */
package org.welsalor.base.filterlist;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import org.welsalor.base.R;

public abstract class BaseFilterListActivityWrapper<T> extends BaseSectionListActivityWrapper implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    protected ImageView delete;
    protected ListView resultList;
    protected EditText searchText;
    private BaseFilterResultAdapter resultListAdapter;

    public BaseFilterListActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();
        delete = (ImageView) findViewById(R.id.delete);
        resultList = (ListView) findViewById(R.id.result_list);
        searchText = (EditText) findViewById(R.id.search);

        delete.setOnClickListener(this);
        resultList.setOnItemClickListener(this);
        // Caps the query at 50 characters.
        searchText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        searchText.addTextChangedListener(this);
        searchText.setHint(getSearhHint());
    }

    @Override
    protected void initData() {
        super.initData();
        // The result adapter is created here rather than in initView, so it exists only after
        // onPostCreate has run both steps in order.
        resultListAdapter = createFilterResultListAdapter();
        resultList.setAdapter(resultListAdapter);
    }

    protected abstract String getSearhHint();

    protected abstract BaseFilterResultAdapter createFilterResultListAdapter();

    @Override
    public void onClick(View v) {
        // Only the delete button is handled; other views that route clicks here are ignored.
        if (v == delete) {
            searchText.setText("");
            hideSoftInput();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text hides the delete button and shows the full list again; the result adapter
        // keeps its previous rows until the next non-empty query.
        if (s.length() == 0) {
            delete.setVisibility(View.GONE);
            showDataList();
        } else {
            delete.setVisibility(View.VISIBLE);
            showFilterResultList();
            // Each keystroke reruns the filter on the whole current text; an empty result makes
            // the adapter show its placeholder item instead.
            resultListAdapter.setData(filter(s.toString()));
        }
    }

    protected abstract List<T> filter(String str);

    @Override
    protected boolean isAStartsWithB(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        // Case-insensitive prefix test: "Beijing" starts with "bei" gives true, and an empty or
        // null argument on either side gives false.
        return a.toLowerCase().startsWith(b.toLowerCase());
    }

    private void showDataList() {
        dataList.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
    }

    private void showFilterResultList() {
        dataList.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

}
