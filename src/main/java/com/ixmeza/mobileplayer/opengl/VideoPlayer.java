/*
 * Keeps a single MediaPlayer for the app behind a lazily created singleton. play releases any
 * earlier player and builds a new one with its listeners and data source, but preparation waits
 * for a Surface. Whichever of play or setSurface runs second attaches the surface and calls
 * prepareAsync, and the pending surface is then cleared so it is used only once. Starting playback
 * is left to the prepared listener.
 */
package com.ixmeza.mobileplayer.opengl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

/**
 * singleton class to manage all media playback
 */
public class VideoPlayer {
    // log tag
    private final String logTag = "VS360MEDIAPLAYER";

    private MediaPlayer mediaPlayer;
    private Surface surface = null;

    private static VideoPlayer instance;

    private VideoPlayer() {

    }

    /**
     * Synchronized so that two threads making the first call still get the same instance.
     */
    public static synchronized VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer();
        }
        return instance;
    }

    /**
     * plays the deisred video stream/file
     */
    public void play(String url, MediaPlayer.OnPreparedListener preparedListener, Context context) {

        try {

            // release all player resources
            releasePlayer();
            // create and start new media player
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
            mediaPlayer.setOnPreparedListener(preparedListener);

            // set data source
            if (url.startsWith("file")) {
                // Assets URLs start with file:///android_asset/ which is 22 characters
                AssetFileDescriptor fd = context.getAssets().openFd(url.substring(22));
                // An asset is read through its descriptor with start offset and length, because it
                // can sit inside a larger file. The descriptor is closed once the source is set.
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(url));
            }

            // A surface is stored here only when setSurface ran before a player existed; without
            // one, preparation waits for setSurface.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
                mediaPlayer.prepareAsync();
                surface = null;
            }

        } catch (IOException e) {
            // On an IOException the trace is only printed, and the new player stays assigned but
            // unprepared.
            e.printStackTrace();
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // if MediaPlayer instance has already been created
        if (mediaPlayer != null) {
            // set the new surface to the MediaPlayer
            mediaPlayer.setSurface(surface);
            // With a player present, the new surface is attached and preparation starts at once,
            // so the stored reference is cleared.
            mediaPlayer.prepareAsync();
            this.surface = null;
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is stopped, reset and released in that order, and the field is then
            // nulled so later calls see no player.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setMuted(boolean mute) {
        if (mediaPlayer != null) {
            if (mute) {
                mediaPlayer.setVolume(0.0f, 0.0f);
            } else {
                mediaPlayer.setVolume(1.0f, 1.0f);
            }
        }
    }

    public int getCurrentPosition() {
        // Returns 0 when there is no player or when the query throws, so callers always get a
        // number.
        int position = 0;
        if (mediaPlayer != null) {
            try {
                position = mediaPlayer.getCurrentPosition();
            } catch (Exception doNothing) {
            }
        }
        return position;

    }
}
