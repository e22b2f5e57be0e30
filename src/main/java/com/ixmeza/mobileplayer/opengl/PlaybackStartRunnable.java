/*
 * When run, seeks to the HTTP stream source's sync time if that time is nonzero and starts the
 * player. It then waits 750 ms and slides the loading layout down by the activity's screen size
 * over 750 ms, with a listener that closes the dialog and hides the layout.
 */
package com.ixmeza.mobileplayer.opengl;

import android.media.MediaPlayer;

import com.ixmeza.mobileplayer.helpers.MediaHolder;
import com.ixmeza.mobileplayer.jsonModel.Source;

class PlaybackStartRunnable implements Runnable {

    final OpenGlActivity activity;
    final MediaPlayer mediaPlayer;

    PlaybackStartRunnable(OpenGlActivity activity, MediaPlayer mediaPlayer) {
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void run() {
        int syncTime = MediaHolder.getInstance().getMediaList().getCurrentStream().getStreamSource(Source.TYPE_HTTP_STREAM).getSyncTime();
        if (syncTime != 0) {
            mediaPlayer.seekTo(syncTime);
        }
        mediaPlayer.start();

        activity.loadingLayout.animate().setListener(new PlaybackAnimatorListener(this)).setDuration(750).setStartDelay(750).translationY(activity.screenSize);
    }
}
