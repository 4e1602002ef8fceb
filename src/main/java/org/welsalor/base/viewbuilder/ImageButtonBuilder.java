/*
 * Image-view builder for ImageButton; a null argument yields a new ImageButton, and the
 * one-argument constructor generates an id.
 */
package org.welsalor.base.viewbuilder;

import android.widget.ImageButton;

public class ImageButtonBuilder extends ImageViewBuilder {
	public ImageButtonBuilder(ImageButton ib) {
		this(ib, true);
	}

	public ImageButtonBuilder(ImageButton ib, boolean gen) {
		super(ib, gen);
	}

	@Override
	protected Class getViewClass() {
		return ImageButton.class;
	}
}
