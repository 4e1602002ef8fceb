package org.welsalor.base.viewbuilder;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.welsalor.base.util.Utils;

public class ImageViewBuilder extends BaseViewBuilder {
	public ImageViewBuilder(ImageView imageView) {
		this(imageView, true);
	}
	
	/**
	 * With gen true the image is stretched with FIT_XY to fill the view and the background is
	 * removed; with gen false the view's existing settings are kept.
	 */
	public ImageViewBuilder(ImageView imageView, boolean gen) {
		super(imageView, gen);
		if(gen) {
			getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
			getImageView().setBackgroundDrawable(null);
		}
	}

	public ImageViewBuilder image(int resource) {
		try {
			getImageView().setImageResource(resource);
		} catch (Throwable t) {
			// a resource that fails to load is ignored
		}
		return this;
	}
	
	public ImageViewBuilder imageAssest(String resource) {
		return display(ImageDownloader.Scheme.ASSETS.wrap(resource));
	}
	
	public ImageViewBuilder imageContent(String resource) {
		return display(ImageDownloader.Scheme.CONTENT.wrap(resource));
	}
	
	public ImageViewBuilder imageDrawable(String resource) {
		return display(ImageDownloader.Scheme.DRAWABLE.wrap(resource));
	}
	
	public ImageViewBuilder imageFile(String resource) {
		return display(ImageDownloader.Scheme.FILE.wrap(resource));
	}
	/**
	 * Passes the string unchanged, so the caller supplies a full URI with its scheme.
	 */
	public ImageViewBuilder imageAuto(String resource) {
		return display(resource);
	}
	public ImageViewBuilder scaleType(ImageView.ScaleType scaleType) {
		getImageView().setScaleType(scaleType);
		return this;
	}

	/**
	 * Every string-based image method ends here; loading is handed to Utils.displayImage with the
	 * view's own context.
	 */
	public ImageViewBuilder display(String resource) {
		Utils.displayImage(getImageView().getContext(), resource, getImageView());
		return this;
	}
	
	@Override
	protected Class getViewClass() {
		return ImageView.class;
	}
}
