/*
 * A Droppy menu item that inflates R.layout.menu_item, fills in an icon and a label, and forces
 * every rendered row to 160 by 48 dp so all rows of the menu match.
 */
package org.welsalor.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shehabic.droppy.DroppyMenuCustomItem;

import org.welsalor.base.R;
import org.welsalor.base.util.Utils;
import org.welsalor.base.viewbuilder.VB;

public class FixedSizeMenuItem extends DroppyMenuCustomItem {

	public FixedSizeMenuItem(int view) {
		super(view);
	}
	
	/**
	 * Sets the inherited id, title, icon and clickable fields that render and the menu read.
	 */
	public FixedSizeMenuItem(int id, String title, int icon) {
		super(R.layout.menu_item);
		this.id_2 = id;
		this.title = title;
		this.icon = icon;
		this.isClickable = true;
	}

	@Override
	public View render(Context ctx) {
		View lv = super.render(ctx);
		// An icon of 0 means none; the image is set to gone so it takes no space beside the label.
		if (this.icon != 0) {
			VB.imageView(lv, R.id.icon).image(this.icon).visible();
		} else {
			VB.imageView(lv, R.id.icon).gone();
		}
		VB.textView(lv, R.id.label).text(this.title);
		// Fixed size in dp converted to pixels, replacing whatever size the layout declares.
		int lw = Utils.dip2pix(ctx, 160), lh = Utils.dip2pix(ctx, 48);
		lv.setLayoutParams(new ViewGroup.LayoutParams(lw, lh));
		return lv;
	}
}
