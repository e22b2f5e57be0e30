package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the start call of the crash-report SDK that the app starts on three screens
 * (Fabric.with(context, kit)). The SDK itself is served by no registry; this stand-in reports
 * nothing, opens no connection, and accepts a context that is still null.
 */
public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Crashlytics kit) {
        // nothing to start: no crash reports leave the device
    }
}
