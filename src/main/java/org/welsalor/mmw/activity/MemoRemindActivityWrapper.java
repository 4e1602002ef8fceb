/*
 * Shows a memo reminder. On creation it makes module 1 current, runs the base reminder setup, then
 * colors the content pane and sets the text color and content from values in the launching bundle.
 * Delete, delay and details lookups go to MMWActivityHelper and ActivityHelper.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.Calendar;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.mmbase.MMBaseRemindActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMWActivityHelper;
import org.welsalor.mmw.core.MMWConst;

public class MemoRemindActivityWrapper extends MMBaseRemindActivity.MMBaseRemindActivityWrapper
        implements View.OnClickListener {
    @Override
    protected void requestDelete(long id) {
        MMWActivityHelper.me().delMemo(id);
    }

    @Override
    protected void onSetDelayDate(Calendar c) {
        // When delayMemo returns false, the chosen time goes back through requireDelay. A
        // successful delay closes the reminder.
        if (!MMWActivityHelper.me().delayMemo(getActivity(), mId, c)) {
            requireDelay(c);
        } else {
            finish();
        }
    }

    @Override
    protected Class getDetailsActivityClass() {
        return ActivityHelper.me().getMemoDetailsActivityClass();
    }

    public MemoRemindActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so module 1 is already current while the base class sets up
        // the screen.
        ActivityHelper.me().setCurrentModule(1);
        super.onCreate(savedInstanceState);
        // With the default of -1, a missing color falls outside 0..4 and is used as a raw color
        // value.
        int color = bundle().getInt("_mm_bk_color_", -1);

        // Small values are palette indexes; anything else is used as a raw color
        if (color >= 0 && color <= 4) {
            if (color < 0 || color > MMWConst.COLOR_VALUES.length - 1) {
                color = 3;
            }
            // For example, a stored 2 becomes COLOR_VALUES[2], while a stored value of 200 passes
            // through unchanged as a raw color.
            color = MMWConst.COLOR_VALUES[color];
        }
        VB.view(getActivity(), R.id.content_pane).bkColor(color);
        int fontColor = bundle().getInt("_mm_font_color_", -12303292);
        String title = bundle().getString("_content_");
        VB.textView(getActivity(), R.id.content).colorValue(fontColor).text(title);
    }
}
