/*
 * Logs each MediaPlayer error's what and extra codes. Returning false marks the error as not
 * handled, so MediaPlayer then calls its completion listener if one is set.
 */
package com.ixmeza.mobileplayer.opengl;

import android.media.MediaPlayer;
import android.util.Log;

// class for handling general Player errors only
class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPlayer owner;

    PlayerErrorListener(VideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d("VS360MEDIAPLAYER", "onError: " + what + " " + extra);
        return false;
    }
}
