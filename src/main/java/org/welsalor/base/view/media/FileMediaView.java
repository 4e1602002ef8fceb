/*
 * Shows any file as a tile with that file's default icon. On tap it asks the system to open the
 * file with an activity matched to its MIME type. If starting that activity throws, a long toast
 * with an unknown-file message is shown instead.
 */
package org.welsalor.base.view.media;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import java.io.File;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.dao.MediaInfo;
import org.welsalor.base.util.FileUtil;
import org.welsalor.base.viewbuilder.VB;

public class FileMediaView extends MediaView {
    public FileMediaView(Context context, MediaInfo mediaInfo) {
        super(context, mediaInfo);
    }

    @Override
    protected ImageView createBackgroundView(int itemWidth, int itemHeight) {
        ImageView imageView = VB.imageView(getContext())
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .getImageView();
        imageView.setImageDrawable(FileUtil.getDefaultIconForRealFile(getContext(), new File(mMediaInfo.path)));
        return imageView;
    }

    @Override
    protected void showMedia() {
        Intent intent = new Intent();  
        String type = FileUtil.getMimeTypeOfFile(getContext(),  
                mMediaInfo.path);  
        intent.setAction(Intent.ACTION_VIEW);  
        intent.setDataAndType(FileUtil.getUri(getContext(), new File(mMediaInfo.path)), type);  
        // NEW_TASK lets the activity start from a non-activity context, and the read grant lets
        // the receiving app read the URI from FileUtil.getUri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {  
            getContext().startActivity(intent);   
        } catch (Exception e) {  
            ActivityHelper.me().toastLong(R.string.open_file_msg_unknown); 
            return;
        }   
    }
}
