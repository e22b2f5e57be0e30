/*
 * Runnable that, when run, starts Fabric with the Crashlytics kit using the stored context to set
 * up crash reporting.
 */
package com.ixmeza.mobileplayer.opengl;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

class InitRunnable implements Runnable {

    final OpenGlActivity activity;
    final Context context;

    InitRunnable(OpenGlActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        Fabric.with(context, new Crashlytics());
    }
}
