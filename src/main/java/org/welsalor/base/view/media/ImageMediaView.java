/*
 * Shows an image file as its own tile, loaded from the item's path, and on tap hands the path to
 * ActivityHelper to display.
 */
package org.welsalor.base.view.media;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.dao.MediaInfo;
import org.welsalor.base.viewbuilder.VB;

public class ImageMediaView extends MediaView {
    public ImageMediaView(Context context, MediaInfo info) {
        super(context, info);
    }

    @Override
    protected ImageView createBackgroundView(int itemWidth, int itemHeight) {
        return VB.imageView(getContext()).imageAuto(mMediaInfo.path).getImageView();
    }

    @Override
    protected void showMedia() {
        // The cast needs an Activity context.
        ActivityHelper.me().displayImage((Activity) getContext(), mMediaInfo.path);
    }
}
