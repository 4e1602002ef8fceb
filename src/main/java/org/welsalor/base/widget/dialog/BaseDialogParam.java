/*
 * Holds the settings shared by the dialog parameter classes: context, title, a clear flag and one
 * optional extra button.
 */
package org.welsalor.base.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class BaseDialogParam {
	public Context context;
	public boolean canClear;
	public String title;
	public String customButtonLabel;
	public DialogInterface.OnClickListener customButtonClickListener;
}
