/*
 * Runs OpenGlActivity through PlayerRun with a media list URL, a starting stream id and a network
 * flag, then checks playback, hotspot taps, the menu overlay and sharing. The media player comes
 * from the VideoPlayer singleton through TestDevice.mediaPlayer, and its shadow reports the data
 * source, state and volume. Taps are placed from the renderer's field-of-view ratio and the camera
 * angles, so a touch lands where a hotspot is drawn. Work scheduled on the main looper is advanced
 * with idleFor, and work on other threads is awaited with TestDevice.waitUntil.
 */
package com.ixmeza.mobileplayer.opengl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixmeza.mobileplayer.TestDevice;
import com.ixmeza.mobileplayer.helpers.MediaHolder;
import com.ixmeza.mobileplayer.helpers.ShareManager;
import com.ixmeza.mobileplayer.helpers.TwitterUrlBuilder;
import com.ixmeza.mobileplayer.jsonModel.Hotspot;
import com.ixmeza.mobileplayer.jsonModel.Source;
import com.ixmeza.mobileplayer.uielements.LoadingDialog;
import com.ixmeza.mobileplayer.uielements.MenuOverlay;

import de.sonymusic.player360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenGlActivityTest {

    /**
     * The data source is already set when this is called, but starting takes time. After four
     * simulated seconds the player must be STARTED and the loading layout gone.
     */
    private static void assertStarts(PlayerRun run, String streamUrl) throws Exception {
        ShadowMediaPlayer player = shadowOf(TestDevice.mediaPlayer());
        // DataSource.toDataSource builds the same value the shadow stores, so this compares the
        // URI handed to the player.
        assertEquals(DataSource.toDataSource(run.activity, Uri.parse(streamUrl)), player.getDataSource());
        assertNotNull(((ImageView) run.activity.findViewById(R.id.watermark)).getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.GONE, run.activity.loadingLayout.getVisibility());
    }

    @Test
    public void playerStartsTheStreamOnTheTextureSurface() throws Exception {
        // The arguments are the list URL, the starting stream id and whether the host is online.
        PlayerRun run = new PlayerRun("file:///android_asset/sample_media.json", 1, false);
        assertStarts(run, "http://stream.example/vod/stage.mp4/playlist.m3u8");
        // the bottom logo's slot 1 is prepared, then its image from the assets is uploaded there
        assertEquals(2, run.count("glBindTexture 3553, " + run.surfaceView.getTextures()[1]));
    }

    @Test
    public void playerStartsWithImagesOverHttp() throws Exception {
        PlayerRun run = new PlayerRun("http://data.content.example/media.json", 2, true);
        // Over HTTP the watermark arrives on another thread, so this waits before assertStarts
        // checks it.
        TestDevice.waitUntil(() -> ((ImageView) run.activity.findViewById(R.id.watermark)).getDrawable() != null);
        // the bottom logo arrives over HTTP and is uploaded into slot 1 on the GL thread
        TestDevice.waitUntil(() -> run.count("glBindTexture 3553, " + run.surfaceView.getTextures()[1]) == 2);
        assertStarts(run, "http://stream.example/vod/crowd.mp4/playlist.m3u8");
    }

    private static final String SAMPLE = "file:///android_asset/sample_media.json";

    /** Taps the view where the hotspot stands, as seen from the current camera. */
    private static void tap(PlayerRun run, Hotspot hotspot, double hOffset) {
        // Renders a frame first, so the viewport size and camera angles read below are current.
        run.frame();
        VS360Renderer renderer = run.surfaceView.getRenderer();
        double fov = renderer.getFovRatio();
        // Horizontal angle difference over the ratio, measured from the viewport centre. hOffset
        // lets a tap aim past 360, e.g. 355 + 10 = 365.
        float x = (float) (renderer.getViewportWidth() / 2 + (hotspot.gethAngle() + hOffset - run.surfaceView.getCameraHAngle()) / fov);
        // Subtracted because screen y grows downward while a larger vertical angle lies higher up.
        float y = (float) (renderer.getViewportHeight() / 2 - (hotspot.getvAngle() - run.surfaceView.getCameraVAngle()) / fov);
        // A down and an up at the same point 10 ms apart make a tap; the idle then runs whatever
        // the tap posted.
        run.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        run.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Hotspot hotspot(String actionType) {
        for (Hotspot hotspot : MediaHolder.getInstance().getMediaList().getCurrentStream().getHotspots()) {
            if (hotspot.getActionType().equals(actionType)) {
                return hotspot;
            }
        }
        // A hotspot type missing from the current stream fails the test with that type as the
        // message.
        throw new AssertionError(actionType);
    }

    /**
     * Relies on show order: the modal is the second-last dialog shown and a LoadingDialog the
     * last, so a tap that opens a modal must also show a loading dialog after it.
     */
    private static String modalUrl() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        Dialog modal = dialogs.get(dialogs.size() - 2);
        assertTrue(modal.isShowing());
        assertTrue(dialogs.get(dialogs.size() - 1) instanceof LoadingDialog);
        return shadowOf((WebView) modal.findViewById(R.id.modal_webview)).getLastLoadedUrl();
    }

    @Test
    public void hotspotTapRunsItsAction() throws Exception {
        PlayerRun run = new PlayerRun(SAMPLE, 1, false);
        // Five seconds lets playback start, so the current position read further down is above 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        tap(run, hotspot("link"), 0);
        assertEquals("http://www.link.example/tour.html", modalUrl());
        Dialog modal = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        // The close button must hide the modal before the next tap.
        modal.findViewById(R.id.modal_webview_close).performClick();
        assertFalse(modal.isShowing());

        tap(run, hotspot("service"), 0);
        // The service hotspot opens the hashtag page for the stream's tag stage360, built by
        // TwitterUrlBuilder.
        assertEquals(TwitterUrlBuilder.buildHashtagUrl("stage360"), modalUrl());

        tap(run, hotspot("info"), 0);
        // A hotspot without an action gives a toast instead of a modal.
        assertEquals(run.activity.getString(R.string.hotspot_no_action), ShadowToast.getTextOfLatestToast());

        // camera: stream 2 becomes current with the playing position as its sync time
        int position = TestDevice.mediaPlayer().getCurrentPosition();
        // A position above 0 makes the sync check below meaningful.
        assertTrue(position > 0);
        OpenGlActivity before = run.activity;
        tap(run, hotspot("camera"), 0);
        assertEquals(2, MediaHolder.getInstance().getMediaList().getCurrentStream().getId());
        int syncTime = MediaHolder.getInstance().getMediaList().getCurrentStream()
                .getStreamSource(Source.TYPE_HTTP_STREAM).getSyncTime();
        // Playback goes on between the two reads, so the recorded sync time is at least the
        // earlier position.
        assertTrue(syncTime >= position);
        // The camera switch brings up a new OpenGlActivity, and attach moves run onto it, as
        // assertNotSame checks.
        run.attach();
        assertNotSame(before, run.activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(DataSource.toDataSource(run.activity, Uri.parse("http://stream.example/vod/backstage.mp4/playlist.m3u8")),
                shadowOf(TestDevice.mediaPlayer()).getDataSource());
        // The new stream resumes at or after the sync time.
        assertTrue(TestDevice.mediaPlayer().getCurrentPosition() >= syncTime);
    }

    @Test
    public void hotspotTapMatchesAcrossNorth() throws Exception {
        // Starts on stream 2, whose camera hotspot sits at 355 degrees, close to the 0/360 seam.
        PlayerRun run = new PlayerRun(SAMPLE, 2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Hotspot stage = hotspot("camera");
        assertEquals(355, stage.gethAngle());
        // 20 degrees past the hotspot, at 375, misses it and stream 2 stays current.
        tap(run, stage, 20);
        assertEquals(2, MediaHolder.getInstance().getMediaList().getCurrentStream().getId());
        // 10 degrees past, at 365, across the seam, still hits it and switches to stream 1.
        tap(run, stage, 10);
        assertEquals(1, MediaHolder.getInstance().getMediaList().getCurrentStream().getId());
    }

    @Test
    public void menuOverlayOpensClosesAndDrivesThePlayer() throws Exception {
        PlayerRun run = new PlayerRun(SAMPLE, 1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        OpenGlActivity activity = run.activity;
        MenuOverlay menu = activity.findViewById(R.id.menu_container);
        View background = activity.findViewById(R.id.menu_background);
        // The same menu key event is reused, and each press toggles the overlay.
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);

        activity.findViewById(R.id.video_menu).performClick();
        assertTrue(menu.isShowing());
        assertEquals(View.VISIBLE, background.getVisibility());
        menu.findViewById(R.id.menu_close).performClick();
        assertFalse(menu.isShowing());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, key);
        assertTrue(menu.isShowing());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, key);
        assertFalse(menu.isShowing());
        activity.onOpenClick(null);
        // Back with the menu open only closes the menu; the activity does not finish.
        activity.onBackPressed();
        assertFalse(menu.isShowing());
        assertFalse(activity.isFinishing());
        activity.onOpenClick(null);
        // A touch on the background closes the menu and hides the background.
        background.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, background.getVisibility());

        // volume: keys move the bar, a drag on the bar sets the stream volume
        AudioManager audio = activity.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        SeekBar volume = menu.findViewById(R.id.menu_volume);
        // From volume 2 one volume-up step gives 3, shown as a truncated percentage of the
        // maximum, e.g. with a maximum of 15: (int) (3f / 15 * 100) = 20.
        assertEquals((int) (3f / max * 100), volume.getProgress());
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The listener is called directly, as a user drag to 100 would, which must set the maximum
        // stream volume.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 100, true);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // toggles: sound off, hotspots off, cardboard on, gyro off
        menu.findViewById(R.id.menu_sound).performClick();
        assertEquals(0f, shadowOf(TestDevice.mediaPlayer()).getLeftVolume(), 0);
        menu.findViewById(R.id.menu_sound).performClick();
        assertEquals(1f, shadowOf(TestDevice.mediaPlayer()).getLeftVolume(), 0);
        // onChange with 3 and true mutes the player just as the sound button does.
        activity.onChange(3, true);
        assertEquals(0f, shadowOf(TestDevice.mediaPlayer()).getLeftVolume(), 0);
        menu.findViewById(R.id.menu_hotspots).performClick();
        assertFalse(run.surfaceView.getHotspotsEnabled());
        menu.findViewById(R.id.menu_vr).performClick();
        assertTrue(run.surfaceView.getCardboardEnabled());
        RotationSensorManager sensors = run.surfaceView.getOrientationManager();
        // Cloned, so the comparison can't pass by reading an array the manager updates in place.
        float[] baseline = sensors.getDeviceRotationMatrix().clone();
        menu.findViewById(R.id.menu_gyro).performClick();
        SensorEvent turn = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
                .setValues(new float[]{0.3f, 0.1f, 0.2f, 0.9f}).build();
        // With the gyro off, a rotation-vector event must leave the matrix as it was.
        sensors.onSensorChanged(turn);
        assertArrayEquals(baseline, sensors.getDeviceRotationMatrix(), 0);
    }

    /**
     * Opens the menu and the share submenu, which needs a second of simulated time to show, and
     * then clicks the given entry. It returns the intent started at once, or null if the start
     * comes later.
     */
    private static Intent shareVia(PlayerRun run, int entry) {
        run.activity.onOpenClick(null);
        run.activity.findViewById(R.id.menu_share).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, run.activity.findViewById(R.id.menu_share_sub).getVisibility());
        run.activity.findViewById(entry).performClick();
        return shadowOf(run.activity).getNextStartedActivity();
    }

    /**
     * Registers an activity for text/plain ACTION_SEND, the intent that ShareManager scans for.
     */
    private static void install(Context context, String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void shareSendsTheSocialTextsToEachTarget() throws Exception {
        PlayerRun run = new PlayerRun(SAMPLE, 1, false);
        Context app = run.activity.getApplicationContext();
        install(app, "com.facebook.katana", "com.facebook.composer.ShareActivity");
        install(app, "com.twitter.android", "com.twitter.composer.ComposeActivity");
        ShareManager shares = ShareManager.getInstance(app);
        // The targets show up only after a scan on another thread, hence the wait for types 0 and
        // 1.
        TestDevice.waitUntil(() -> shares.isTargetAvailable(0) && shares.isTargetAvailable(1));

        Intent facebook = shareVia(run, R.id.menu_share_facebook);
        // No third target is installed, so its entry stays hidden.
        assertEquals(View.GONE, run.activity.findViewById(R.id.menu_share_googleplus).getVisibility());
        assertEquals("com.facebook.composer.ShareActivity", facebook.getComponent().getClassName());
        assertEquals("Look around the stage http://www.link.example/stage", facebook.getStringExtra(Intent.EXTRA_TEXT));
        Intent twitter = shareVia(run, R.id.menu_share_twitter);
        assertEquals("Watching the stage in 360 #stage360 #live", twitter.getStringExtra(Intent.EXTRA_TEXT));
        // The other entry starts a chooser, and the share intent rides in its EXTRA_INTENT.
        Intent other = shareVia(run, R.id.menu_share_other).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Live on stage in 360", other.getStringExtra(Intent.EXTRA_SUBJECT));

        // stream 2 has no social data: the standard texts
        MediaHolder.getInstance().getMediaList().setCurrentlyPlayedId(2);
        other = shareVia(run, R.id.menu_share_other).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getText(R.string.menu_share_standard_text), other.getCharSequenceExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithTheIconImageOverHttp() throws Exception {
        // Stream 1 of the list fetched over HTTP has an icon image, which makes sharing wait for
        // its download.
        PlayerRun run = new PlayerRun("http://data.content.example/media.json", 1, true);
        Context app = run.activity.getApplicationContext();
        install(app, "com.twitter.android", "com.twitter.composer.ComposeActivity");
        ShareManager shares = ShareManager.getInstance(app);
        TestDevice.waitUntil(() -> shares.isTargetAvailable(1));
        assertNull(shareVia(run, R.id.menu_share_twitter));
        TestDevice.waitUntil(() -> shadowOf(run.activity).peekNextStartedActivity() != null);
        Intent twitter = shadowOf(run.activity).getNextStartedActivity();
        assertEquals("In the arena in 360 #arena360", twitter.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", twitter.getType());
        assertNotNull(twitter.getParcelableExtra(Intent.EXTRA_STREAM));

        // a media store that refuses the image: the text goes out without it
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            // insert returns null, so the image gets no media-store entry.
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // The share still starts late, but without EXTRA_STREAM and with the same text.
        assertNull(shareVia(run, R.id.menu_share_twitter));
        TestDevice.waitUntil(() -> shadowOf(run.activity).peekNextStartedActivity() != null);
        twitter = shadowOf(run.activity).getNextStartedActivity();
        assertEquals("In the arena in 360 #arena360", twitter.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(twitter.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithoutTargetsOpensTheChooser() throws Exception {
        PlayerRun run = new PlayerRun(SAMPLE, 1, false);
        // With no target installed, the share button goes straight to the chooser without the
        // submenu or any wait.
        run.activity.findViewById(R.id.menu_share).performClick();
        Intent chooser = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Live on stage in 360", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Stream 1's social subject and text fill the chooser's share intent.
        assertEquals("Look around the stage", share.getStringExtra(Intent.EXTRA_TEXT));

        // stream 2 has no social data: the chooser gets the standard texts
        MediaHolder.getInstance().getMediaList().setCurrentlyPlayedId(2);
        run.activity.findViewById(R.id.menu_share).performClick();
        chooser = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(run.activity.getText(R.string.menu_share_standard_text), share.getCharSequenceExtra(Intent.EXTRA_TEXT));
    }
}
