/*
 * Sets the music stream volume from the seek bar's position, only for changes the user makes. For
 * example, progress 50 of max 100 with a maximum volume of 15 gives round(7.5) = 8.
 */
package com.ixmeza.mobileplayer.opengl;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final OpenGlActivity activity;

    VolumeSeekListener(OpenGlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // FLAG_REMOVE_SOUND_AND_VIBRATE removes any queued sound or vibration tied to the
            // volume change.
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    Math.round((float) progress / seekBar.getMax() * activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
