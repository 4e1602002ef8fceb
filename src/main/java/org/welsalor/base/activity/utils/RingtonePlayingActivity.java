/*
 * Shows a dialog-style screen while a ringtone plays. The stop button cancels playback through
 * ActivityHelper and closes the screen; tapping the transparent area only closes it. Each time the
 * screen resumes, it closes itself if the player held by Config has stopped.
 */
package org.welsalor.base.activity.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;

public class RingtonePlayingActivity extends BaseActivity {
    @Override
    protected ActivityWrapper createWrapper() {
        return new RingtonePlayingActivityWrapper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtone_playing_dialog);
    }

    class RingtonePlayingActivityWrapper extends ActivityWrapper {
        public RingtonePlayingActivityWrapper(Activity activity) {
            super(activity);
        }
        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);

            view(R.id.stopBtn).clickListener(v -> {
                ActivityHelper.me().cancelMediaPlay();
                finish();
            });
            view(R.id.transparent_region).clickListener(v -> {
                finish();
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            WeakReference<MediaPlayer> mediaPlayer = Config.me().getMediaPlayer();
            // Closes only when a player still exists and is not playing. A null reference, or a
            // player that has been garbage-collected, keeps the screen open.
            if (mediaPlayer != null && mediaPlayer.get() != null
                    && !mediaPlayer.get().isPlaying()) {
                finish();
            }
        }
    }
}
