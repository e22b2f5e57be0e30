package com.ixmeza.mobileplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.ixmeza.mobileplayer.helpers.MediaHolder;
import com.ixmeza.mobileplayer.helpers.NetworkClient;
import com.ixmeza.mobileplayer.helpers.PlayerManager;
import com.ixmeza.mobileplayer.helpers.ShareManager;
import com.ixmeza.mobileplayer.opengl.VideoPlayer;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run: what a real device has (a network, an ANDROID_ID, a media player that
 * knows its sources) and the content server stand-in behind the JVM's HTTP proxy setting.
 */
public final class TestDevice {
    private static ContentServer server;

    private TestDevice() {
    }

    /** Fresh app singletons (each run has a new application), then the device's part. */
    public static Application prepare(boolean online) throws Exception {
        // the last run's request queue would deliver its late answers into this run
        NetworkClient last = (NetworkClient) field(NetworkClient.class, "instance").get(null);
        if (last != null) {
            ((RequestQueue) field(NetworkClient.class, "requestQueue").get(last)).stop();
        }
        for (Class<?> owner : new Class<?>[]{NetworkClient.class, ShareManager.class,
                PlayerManager.class, MediaHolder.class, VideoPlayer.class}) {
            field(owner, "instance").set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 100));
        if (server == null) {
            server = new ContentServer(new File("stubs/contentserver/files"), 0);
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(server.start()));
        }
        return app;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The media player that the app's VideoPlayer holds now. */
    public static MediaPlayer mediaPlayer() throws Exception {
        return (MediaPlayer) field(VideoPlayer.class, "mediaPlayer").get(VideoPlayer.getInstance());
    }

    /** Runs the main looper until the condition holds, while background threads go on. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
