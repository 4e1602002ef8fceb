/*
 * Base tile for one media item: a square RelativeLayout with a background image and a delete
 * button hidden on top of it. createMediaView picks the subclass from the item's type. init must
 * be called after construction to size the tile and add both child views, before showDeleteButton
 * or hideDeleteButton is used. Taps on the delete button go to the MediaListener's onDelete, and
 * taps anywhere else on the tile call the subclass's showMedia.
 */
package org.welsalor.base.view.media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.welsalor.base.R;
import org.welsalor.base.dao.MediaInfo;
import org.welsalor.base.util.Utils;
import org.welsalor.base.viewbuilder.VB;

public abstract class MediaView extends RelativeLayout implements View.OnClickListener {
    /**
     * Tile side length in dp, which init converts to pixels.
     */
    public static final int ITEM_HEIGHT = 48;
    private ImageView mDeleteView;
    protected ImageView mBackgroundView;
    protected final MediaInfo mMediaInfo;
    private MediaListener mMediaListener;

    public interface MediaListener {
        public void onDelete(MediaView mediaView, MediaInfo mediaInfo);
    }

    public MediaView(Context context, MediaInfo mediaInfo) {
        super(context);
        mMediaInfo = mediaInfo;
    }

    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    /**
     * The default tile image comes from getBackgroundImageRes, which AudioMediaView overrides;
     * FileMediaView and ImageMediaView replace this whole method instead.
     */
    protected ImageView createBackgroundView(int itemWidth, int itemHeight) {
        return VB.imageView(getContext())
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .image(getBackgroundImageRes())
                .getImageView();
    }

    // type 1 is a file, type 2 is audio, anything else is shown as an image
    public static MediaView createMediaView(Context context, MediaInfo mediaInfo) {
        if (mediaInfo.type == 1) {
            return new FileMediaView(context, mediaInfo);
        } else if (mediaInfo.type == 2) {
            return new AudioMediaView(context, mediaInfo);
        } else {
            return new ImageMediaView(context, mediaInfo);
        }
    }

    public void init() {
        // The same pixel size serves as both width and height of the tile and of its background,
        // so the tile stays square.
        int itemHeight = dip2pix(ITEM_HEIGHT);
        this.setLayoutParams(new LayoutParams(itemHeight, itemHeight));
        mBackgroundView = createBackgroundView(itemHeight, itemHeight);
        this.addView(mBackgroundView, new LayoutParams(itemHeight, itemHeight));
        this.setOnClickListener(this);
        mDeleteView = VB.imageView(getContext())
                .image(R.drawable.red_circle_delete)
                .addTo(this)
                .wrapContent(this)
                .size(40)
                .parentCenter()
                .padding(8)
                .gone()
                .clickListener(this)
                .getImageView();
    }

    public void showDeleteButton() {
        mDeleteView.setVisibility(VISIBLE);
    }

    public void hideDeleteButton() {
        mDeleteView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mDeleteView) {
            // With no listener set, taps on the delete button are ignored.
            if (mMediaListener != null) {
                mMediaListener.onDelete(this, mMediaInfo);
            }
        } else {
            showMedia();
        }
    }

    protected int dip2pix(int dp) {
        return Utils.dip2pix(getContext(), dp);
    }

    protected int getBackgroundImageRes() {
        return -1;
    }

    protected abstract void showMedia();
}
