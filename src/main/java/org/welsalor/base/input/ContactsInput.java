/*
 * Lets the user pick contacts in another activity and shows them as a multi-line list. A click
 * opens the selection activity with request code 993 and passes the current names and phones. The
 * result handler stores the returned ';'-separated names and phones, shows the returned content
 * text and hides the not-selected placeholder. setValueString loads a stored 'names,phones' string
 * into both the new and old fields, and onValueSet rebuilds the display text from them. isModified
 * compares the current values against the loaded ones, and isInvalid stays true until both lists
 * are set.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;

public class ContactsInput extends BaseLabelInput {

    private Activity mActivity;
    private String mOldNames;
    private String mOldPhones;
    private String mNewNames;
    private String mNewPhones;
    /**
     * Placeholder that shows the not-selected text; it is hidden once there is a value to show.
     */
    private TextView mTextViewMock;

    public ContactsInput(Activity activity, int labelId) {
        super(activity, labelId);
        mActivity = activity;
    }

    @Override
    protected void onClick() {
        super.onClick();
        Intent i = new Intent(mActivity, ActivityHelper.me().getSelectContactsActivityClass());
        // The extras carry the current selection under the same keys that onReceiveActivityResult
        // reads back.
        i.putExtra("_name_", mNewNames);
        i.putExtra("_value_", mNewPhones);
        mActivity.startActivityForResult(i, 993);
        notifyStartInput();
    }

    @Override
    public void onReceiveActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, and cancelled picks, leave the value untouched.
        if (requestCode == 993 && resultCode == Activity.RESULT_OK) {
            mNewNames = data.getStringExtra("_name_");
            mNewPhones = data.getStringExtra("_value_");
            mTextView.setText(data.getStringExtra("_content_"));
            mTextViewMock.setVisibility(View.GONE);
            notifyValueChange();
        }
    }

    @Override
    public boolean isInvalid() {
        // Stays true until a pick or a stored value has set both lists.
        return mNewNames == null || mNewPhones == null;
    }

    @Override
    public boolean isModified() {
        return !TextUtils.equals(mNewNames, mOldNames) || !TextUtils.equals(mNewPhones, mOldPhones);
    }

    public String getNames() {
        return mNewNames;
    }

    public String getPhones() {
        return mNewPhones;
    }

    @Override
    public void onValueSet() {
        String names = null;
        String numbers = null;
        if (mNewNames != null && mNewPhones != null) {
            names = mNewNames;
            numbers = mNewPhones;
            // Names and phones are parallel ';'-separated lists. The loop walks the phone entries,
            // so the names need at least as many entries. Example: names 'Ann;Bob' and phones
            // '111;222' display as 'Ann<111>;' and 'Bob<222>;' on two lines.
            String[] phoneNames = names.split(";");
            String[] phoneNumbers = numbers.split(";");
            StringBuilder sbNameArray = new StringBuilder();
            for (int i = 0; i < phoneNumbers.length; i++) {
                sbNameArray.append(phoneNames[i]).append("<").append(
                        phoneNumbers[i]).append(">;\n");
            }
            numbers = sbNameArray.toString();
            mTextView.setText(numbers);
        }
        // numbers stays null when either list is missing, so the placeholder shows.
        mTextViewMock.setVisibility(numbers != null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initView() {
        setClickable(true);
        setBackgroundResource(R.drawable.list_item_background);

        createMainView();

        createLabelView(getLabel());
        addLabelView();

        createTextView();
        // Multi-line so each contact gets its own row, with an ellipsis at the end when the text
        // runs out of room.
        mTextView.setSingleLine(false);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        addTextViewRemainRight();

        mTextViewMock = newTextView();
        mTextViewMock.setText(getContext().getString(R.string.not_select));
        mMainView.addView(mTextViewMock, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        createIntoView();
        addIntoView();

        addMainView();
    }

    @Override
    public String getValueString() {
        // The value is persisted as "names,phones". setValueString splits at the last comma, so
        // names may contain commas.
        return mNewNames + "," + mNewPhones;
    }

    @Override
    protected void setValueString(String value) {
        // This expects at least one comma. Without one, substring throws. Old and new are set to the
        // same objects, so isModified starts out false.
        int sep = value.lastIndexOf(',');
        mNewNames = value.substring(0, sep);
        mOldNames = mNewNames;
        mNewPhones = value.substring(sep + 1);
        mOldPhones = mNewPhones;
    }

    @Override
    protected int getValueType() {
        return 0;
    }

    @Override
    public boolean needReceiveActivityResult() {
        return true;
    }
}
