// Stand-in for Caldroid's com.roomorama.caldroid.CaldroidListener.
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

	/**
	 * Caldroid's listener also has empty onLongClickDate and onCaldroidViewCreated.
	 */
	public abstract void onSelectDate(Date date, View view);

	/**
	 * Called after the user turns to another month; the month is one based.
	 */
	public void onChangeMonth(int month, int year) {
	}
}
