/*
 * Initialises Fabric with Crashlytics on a worker thread, using the context that Dashboard assigns
 * before starting that thread.
 */
package com.ixmeza.mobileplayer.dash;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

class SdkInitRunnable implements Runnable {

    final Dashboard dashboard;

    SdkInitRunnable(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void run() {
        Fabric.with(dashboard.context, new Crashlytics());
    }
}
