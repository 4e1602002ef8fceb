/*
 * Tab host that embeds SearchMemoMainActivity as its only tab, hides the tab strip and adds a
 * search action-bar button. Pressing the button opens a text input dialog, and each entered word
 * is sent in a new intent to the search activity class that ActivityHelper names.
 */
package org.welsalor.mm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import greendroid.widget.ActionBarItem;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.widget.dialog.TextInputDialogParam;
import org.welsalor.gdbase.activity.BaseGDTabActivity;
import org.welsalor.mm.R;

public class SearchMemoActivity extends BaseGDTabActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final Intent intent = new Intent(this, SearchMemoMainActivity.class);
        // Extras from this activity's own intent are forwarded to the embedded list activity.
        intent.putExtras(this.getIntent().getExtras());
        addTab("Main", R.string.search, intent);
        // With a single tab, the strip is hidden so the embedded page fills the screen.
        getTabWidget().setVisibility(View.GONE);
        addActionBarItem(ActionBarItem.Type.Search);
    }

    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        TextInputDialogParam param = new TextInputDialogParam();
        param.context = this;
        param.title = getString(R.string.search_memos);
        param.hint = getString(R.string.search_memos_hint);
        // Key under which the dialog keeps earlier search entries.
        param.historyKey = "memo_search_history";
        param.textInputListener = new ActivityHelper.OnSingleTextInputListener() {
            @Override
            public void onFinishInput(String text) {
                Intent intent = new Intent(SearchMemoActivity.this, ActivityHelper.me().getSearchMemoActivityClass());
                // CLEAR_TOP removes activities above an existing instance of the target in the
                // task, so repeated searches do not pile up.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("_search_word_", text);
                intent.putExtra("_mode_", 3);
                startActivity(intent);
            }
        };
        ActivityHelper.me().showSingleTextInputDialog(param);
        return true;
    }
}
