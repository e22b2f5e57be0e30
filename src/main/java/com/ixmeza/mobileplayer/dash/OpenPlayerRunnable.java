/*
 * Run on the UI thread by Dashboard.onDone: hides the loading dialog, starts OpenGlActivity and
 * applies the slide transition, which takes effect only when called right after startActivity.
 */
package com.ixmeza.mobileplayer.dash;

import android.content.Intent;

import com.ixmeza.mobileplayer.opengl.OpenGlActivity;

import de.sonymusic.player360.R;

class OpenPlayerRunnable implements Runnable{

    final Dashboard dashboard;

    OpenPlayerRunnable(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void run() {
        dashboard.loadingDialog.dismiss();
        Intent intent = new Intent(dashboard.context, OpenGlActivity.class);
        dashboard.startActivity(intent);
        dashboard.overridePendingTransition( R.anim.slide_in, R.anim.slide_out );
    }
}
