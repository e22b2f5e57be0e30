/*
 * Run on the UI thread at the end of VideoLinkLoader: hides the entry activity's loading dialog,
 * starts OpenGlActivity and applies the slide transition, reaching activity and context through
 * the loader.
 */
package com.ixmeza.mobileplayer.externalEntry;

import android.content.Intent;

import com.ixmeza.mobileplayer.opengl.OpenGlActivity;

import de.sonymusic.player360.R;

class ExternalOpenPlayerRunnable implements Runnable{

    final VideoLinkLoader task;

    ExternalOpenPlayerRunnable(VideoLinkLoader task) {
        this.task = task;
    }


    @Override
    public void run() {
        task.activity.loadingDialog.dismiss();
        Intent intent = new Intent(task.context, OpenGlActivity.class);
        task.activity.startActivity(intent);
        task.activity.overridePendingTransition( R.anim.slide_in, R.anim.slide_out );
    }
}
