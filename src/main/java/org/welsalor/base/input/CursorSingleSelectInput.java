/*
 * Shows a single-choice dialog built from a cursor and keeps the chosen row's id and name.
 * showInput hands ActivityHelper the cursor, its id and name column indexes, the current id as the
 * default and an optional custom button. The dialog calls back onSelected, which stores the id and
 * name and updates the text. The value persists as 'id,name'.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.util.Utils;
import org.welsalor.base.widget.dialog.CursorSelectDialogParam;

public class CursorSingleSelectInput extends
        BaseSelectInput implements ActivityHelper.OnSingleChoiceSelectedListener {

    /**
     * Set by the five-argument constructor or by updateCursor; showInput needs it non-null.
     */
    private Cursor mCursor;
    private int mIndexId;
    private int mIndexName;
    private String mContent;
    private DialogInterface.OnClickListener mCustomButtonClickListener;
    private String mCustomButtonLabel;

    public CursorSingleSelectInput(Context context, int labelId) {
        super(context, labelId);
    }

    public CursorSingleSelectInput(Context context, int labelId, Cursor cursor, int indexId, int indexName) {
        super(context, labelId);
        mCursor = cursor;
        mIndexId = indexId;
        mIndexName = indexName;
    }

    public CursorSingleSelectInput setCustomButtonInfo(String buttonLabel,
            DialogInterface.OnClickListener listener) {
        mCustomButtonLabel = buttonLabel;
        mCustomButtonClickListener = listener;
        return this;
    }

    @Override
    protected void showInput() {
        // Together these leave the cursor before its first row, whatever position earlier use left
        // it at.
        mCursor.moveToFirst();
        mCursor.moveToPrevious();
        CursorSelectDialogParam param = new CursorSelectDialogParam();
        param.context = getContext();
        param.title = makeDialogTitle();
        param.selected = -1;
        param.selectedListener = this;
        param.canClear = false;
        param.cursor = mCursor;
        param.indexId = mIndexId;
        param.defaultId = mNewValueLong;
        param.indexName = mIndexName;
        param.customButtonLabel = mCustomButtonLabel;
        param.customButtonClickListener = mCustomButtonClickListener;
        ActivityHelper.me().showSingleChoiceDialog(param);
    }

    @Override
    public void onSelected(int which, long id, String name) {
        // The id becomes the value, and the name is kept separately so that onValueSet and
        // getValueString can reuse it.
        mNewValueLong = id;
        mContent = name;
        notifyValueChange();
        setText(Utils.combineWithId(name, id));
    }

    public void updateCursor(Cursor cursor) {
        mCursor = cursor;
    }

    @Override
    public void onValueSet() {
        if (mContent != null) {
            setText(mContent);
        }
    }

    @Override
    public String getValueString() {
        return mNewValueLong + "," + mContent;
    }

    @Override
    public void setValueString(String value) {
        // Only the first two comma fields are used, so a name containing commas keeps just its
        // first part: '42,Food,Drink' gives id 42 and name 'Food'. A non-numeric first field makes
        // Long.valueOf throw.
        String[] ss = value.split(",");
        if (ss.length > 0) {
            mNewValueLong = Long.valueOf(ss[0]);
            mOldValueLong = mNewValueLong;
        }
        if (ss.length > 1) {
            mContent = ss[1];
        }
    }

    public long getValue() {
        return mNewValueLong;
    }

    @Override
    protected int getValueType() {
        return 4;
    }
}
