// Stand-in for TouchGallery's ru.truba.touchgallery.TouchView.FileTouchImageView: shows an image file or content Uri, pinch to zoom, drag to pan, tap to click.
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A plain ImageView here, while the library's FileTouchImageView is a RelativeLayout that holds
 * its touch image view and a progress bar.
 */
public class FileTouchImageView extends ImageView {

	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	private float mScale = 1f;

	public FileTouchImageView(Context context) {
		this(context, null);
	}

	public FileTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor())) / mScale;
				mScale *= factor;
				useMatrix();
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInside();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScale > 1f) {
					mMatrix.postTranslate(-distanceX, -distanceY);
					keepInside();
				}
				return true;
			}
		});
	}

	/**
	 * Reads a plain path or a content:// or file:// Uri; the picture is scaled down to about the
	 * screen size.
	 */
	public void setUrl(String path) {
		int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screen) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		mScale = 1f;
		setScaleType(ScaleType.FIT_CENTER);
		// Decodes on the calling thread here, while the library loads the image in a background
		// task and shows its progress bar meanwhile.
		setImageBitmap(decode(path, options));
	}

	private Bitmap decode(String path, BitmapFactory.Options options) {
		if (!path.contains("://")) {
			return BitmapFactory.decodeFile(path, options);
		}
		try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(path))) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The first zoom takes over from FIT_CENTER with the same picture position.
	 */
	private void useMatrix() {
		if (getScaleType() != ScaleType.MATRIX) {
			mMatrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	/**
	 * Keeps the zoomed picture from leaving an empty band on a side it could still cover.
	 */
	private void keepInside() {
		if (getDrawable() == null) {
			return;
		}
		RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = rect.width() <= getWidth() ? getWidth() / 2f - rect.centerX()
				: rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
		float dy = rect.height() <= getHeight() ? getHeight() / 2f - rect.centerY()
				: rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
