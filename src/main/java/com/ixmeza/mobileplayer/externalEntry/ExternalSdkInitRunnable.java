package com.ixmeza.mobileplayer.externalEntry;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

class ExternalSdkInitRunnable implements Runnable{

    final EntryPointActivity context;

    ExternalSdkInitRunnable(EntryPointActivity context) {
        this.context = context;
    }

    @Override
    public void run() {
        Fabric.with(context.context, new Crashlytics());
    }

}
