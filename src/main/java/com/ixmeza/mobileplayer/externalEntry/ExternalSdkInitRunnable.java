/*
 * Initialises Fabric with Crashlytics on the worker thread EntryPointActivity starts, using the
 * context that activity assigns just before.
 */
package com.ixmeza.mobileplayer.externalEntry;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

class ExternalSdkInitRunnable implements Runnable{

    final EntryPointActivity activity;

    ExternalSdkInitRunnable(EntryPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Fabric.with(activity.context, new Crashlytics());
    }

}
