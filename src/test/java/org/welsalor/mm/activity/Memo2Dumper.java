package org.welsalor.mm.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class Dumper {
	static void dump(View v) { dump(v, ""); }
	static void dump(View v, String ind) {
		if (v.getVisibility() != View.VISIBLE) return;
		System.out.println("DBG " + ind + v.getClass().getSimpleName() + (v.getId() > 0x7f000000 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				dump(((ViewGroup) v).getChildAt(k), ind + " ");
	}
}
