package a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the start call of the crash-report SDK that the app starts on three screens
 * (f.a(context, kit)). The SDK itself is served by no registry; this stand-in reports nothing,
 * opens no connection, and accepts a context that is still null.
 */
public final class f {

    private f() {
    }

    public static void a(Context context, com.a.a.a_2 kit) {
        // nothing to start: no crash reports leave the device
    }
}
