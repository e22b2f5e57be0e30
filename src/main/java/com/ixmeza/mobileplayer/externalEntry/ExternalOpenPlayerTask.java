/*
 * Opens the player just as ExternalOpenPlayerRunnable does, but holds the activity directly.
 * EntryPointActivity.onDone posts it to the UI thread after a media list has loaded through
 * MediaListCallback.
 */
package com.ixmeza.mobileplayer.externalEntry;

import android.content.Intent;

import com.ixmeza.mobileplayer.opengl.OpenGlActivity;

import de.sonymusic.player360.R;

class ExternalOpenPlayerTask implements Runnable {

    final EntryPointActivity activity;

    ExternalOpenPlayerTask(EntryPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
        Intent intent = new Intent(activity.context, OpenGlActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition( R.anim.slide_in, R.anim.slide_out );
    }
}
