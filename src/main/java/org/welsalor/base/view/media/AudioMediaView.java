/*
 * Toggles audio playback of the item's file path on each tap. When idle, showMedia builds a player
 * for the path, prepares it on the calling thread and starts it. When playing, it releases the
 * player. The completion listener also releases it and clears the flag, so the next tap starts
 * from the beginning.
 */
package org.welsalor.base.view.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import org.welsalor.base.R;
import org.welsalor.base.dao.MediaInfo;

public class AudioMediaView extends MediaView {
    private MediaPlayer mMediaPlayer;
    private boolean mPlaying;

    public AudioMediaView(Context context, MediaInfo mediaInfo) {
        super(context, mediaInfo);
    }

    @Override
    protected int getBackgroundImageRes() {
        return R.drawable.play_sound_record;
    }

    @Override
    protected void showMedia() {
        try {
            if(mPlaying) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                mPlaying = false;
            } else {
                mPlaying = true;
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(mMediaInfo.path);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Clearing the flag here sends the next tap to the start branch rather
                        // than the release branch.
                        mPlaying = false;
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                });
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
