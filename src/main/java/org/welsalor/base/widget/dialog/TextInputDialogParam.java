/*
 * Carries the settings for a single text input dialog: starting text, hint, a number flag and a
 * history key.
 */
package org.welsalor.base.widget.dialog;

import org.welsalor.base.ActivityHelper;

public class TextInputDialogParam extends BaseDialogParam {
    public ActivityHelper.OnSingleTextInputListener textInputListener;
    public String text;
    public boolean isNumber;
    public String hint;
    public String historyKey;
}
