/*
 * Launches one activity in Robolectric, advances the main looper, then prints the state of
 * whichever known views its layout contains. An EntryPointActivity only forwards to another
 * activity, so the activity it starts is launched in turn and reported too. TestDevice.prepare
 * runs first and supplies the application, and TestDevice also provides the media player that the
 * stream check reads.
 */
package com.ixmeza.mobileplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.ixmeza.mobileplayer.externalEntry.EntryPointActivity;
import com.ixmeza.mobileplayer.helpers.MediaHolder;
import com.ixmeza.mobileplayer.jsonModel.Source;

import de.sonymusic.player360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Starts the app in Robolectric, the host here, and prints what it shows (see the README):
 * the launcher activity, or -Dlink=<deep link>, or -Dactivity=<class name>. Kept out of the
 * normal test run by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = TestDevice.prepare(true);
        String link = System.getProperty("link");
        String name = System.getProperty("activity");
        // A link wins over an activity name, and is always routed to EntryPointActivity. With
        // neither property set, the package's launcher intent is used.
        Intent intent = link != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, EntryPointActivity.class)
                : name != null ? new Intent().setClassName(app, name)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        if (activity instanceof EntryPointActivity) {
            // The entry activity may start its successor only after posted work runs, so this
            // waits until Robolectric has recorded a started intent before taking it.
            TestDevice.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            launch(shadowOf(activity).getNextStartedActivity());
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        // Class.forName needs an explicit component, which each intent built in start() carries.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Runs tasks posted within three seconds of simulated time, so delayed work has run before
        // the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("started: " + type.getName());
        // Each block below runs only when its view exists, so one method can report on any of the
        // app's layouts.
        View splash = activity.findViewById(R.id.dash_splash);
        if (splash != null) {
            System.out.println("splash: " + (splash.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
            System.out.println("web view: " + shadowOf((WebView) activity.findViewById(R.id.dashWebView)).getLastLoadedUrl());
        }
        View video = activity.findViewById(R.id.test_video);
        if (video != null) {
            System.out.println("video: " + shadowOf((VideoView) video).getVideoURIString()
                    + (((VideoView) video).isPlaying() ? " (playing)" : ""));
            Menu menu = new RoboMenu(activity);
            // Fills a standalone RoboMenu through the activity's own onCreateOptionsMenu, so its
            // item titles can be printed.
            activity.onCreateOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("menu item: " + menu.getItem(i).getTitle());
            }
        }
        if (activity.findViewById(R.id.gl_view) != null) {
            // Gets the current stream by id, then its first HTTP source; a missing stream or
            // source throws here.
            String stream = MediaHolder.getInstance().getMediaList().getCurrentStream()
                    .getStreamSource(Source.TYPE_HTTP_STREAM).getStreamUrl();
            // Wraps the URL in a DataSource so it can be compared with the one the shadow media
            // player recorded.
            boolean handed = DataSource.toDataSource(activity, Uri.parse(stream))
                    .equals(shadowOf(TestDevice.mediaPlayer()).getDataSource());
            System.out.println("player stream: " + stream + (handed ? " (handed to the media player)" : ""));
        }
        return activity;
    }
}
