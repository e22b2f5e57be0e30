package com.ixmeza.mobileplayer.externalEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ixmeza.mobileplayer.TestDevice;
import com.ixmeza.mobileplayer.dash.Dashboard;
import com.ixmeza.mobileplayer.helpers.MediaHolder;
import com.ixmeza.mobileplayer.helpers.PlayerManager;
import com.ixmeza.mobileplayer.jsonModel.Source;
import com.ixmeza.mobileplayer.jsonModel.Stream;
import com.ixmeza.mobileplayer.opengl.OpenGlActivity;

import de.sonymusic.player360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryPointActivityTest {

    /**
     * A null link gives an intent without a data URI, like a launch with no link.
     */
    private ShadowActivity open(String link) throws Exception {
        TestDevice.prepare(true);
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        return shadowOf(Robolectric.buildActivity(EntryPointActivity.class, intent).setup().get());
    }

    /**
     * The start may follow background loading, so this polls for it. getNextStartedActivity then
     * consumes the intent, so a second call would see the next start.
     */
    private static String startedActivity(ShadowActivity activity) throws InterruptedException {
        TestDevice.waitUntil(() -> activity.peekNextStartedActivity() != null);
        return activity.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mediaListLinkOpensThePlayer() throws Exception {
        ShadowActivity activity = open("player360://play?mediaListURL="
                + Uri.encode("http://data.content.example/media.json"));
        assertEquals(OpenGlActivity.class.getName(), startedActivity(activity));
        assertEquals(R.anim.slide_in, activity.getPendingTransitionEnterAnimationResourceId());
        Stream stream = MediaHolder.getInstance().getMediaList().getCurrentStream();
        assertEquals(1, stream.getId());
        // "logo.png" comes from the fetched media list, unlike the asset defaults that the
        // videoLink case fills in.
        assertEquals("logo.png", stream.getBrandLogo());
    }

    @Test
    public void videoLinkOpensThePlayerOnAOneStreamList() throws Exception {
        // A bare video link becomes a one-stream list: its HTTP source is the link, and the logo
        // and watermark default to asset images.
        ShadowActivity activity = open("player360://play?videoLink="
                + Uri.encode("http://stream.example/vod/link.mp4/playlist.m3u8"));
        assertEquals(OpenGlActivity.class.getName(), startedActivity(activity));
        Stream stream = MediaHolder.getInstance().getMediaList().getCurrentStream();
        assertEquals("http://stream.example/vod/link.mp4/playlist.m3u8",
                stream.getStreamSource(Source.TYPE_HTTP_STREAM).getStreamUrl());
        assertEquals("file:///android_asset/vs360_logo_texture_512.png", stream.getBrandLogo());
        assertEquals("file:///android_asset/vs360_watermark.png", stream.getWatermark());
        // the default sphere from gopano.obj
        assertEquals(0, PlayerManager.getInstance().getPlayer(2).getVertexPositions().length % 9);
        assertEquals(true, PlayerManager.getInstance().getPlayer(2).getVertexPositions().length > 0);
    }

    @Test
    public void videoLinkTakesGivenGroundAndWatermarkImages() throws Exception {
        // groundImageURL and watermarkImageURL replace the asset defaults seen in the previous
        // test.
        ShadowActivity activity = open("player360://play?videoLink=" + Uri.encode("http://stream.example/a.m3u8")
                + "&groundImageURL=" + Uri.encode("http://data.content.example/logo.png")
                + "&watermarkImageURL=" + Uri.encode("http://data.content.example/watermark.png"));
        assertEquals(OpenGlActivity.class.getName(), startedActivity(activity));
        Stream stream = MediaHolder.getInstance().getMediaList().getCurrentStream();
        assertEquals("http://data.content.example/logo.png", stream.getBrandLogo());
        assertEquals("http://data.content.example/watermark.png", stream.getWatermark());
    }

    @Test
    public void linkWithoutStreamShowsToastAndOpensTheDashboard() throws Exception {
        // A link with neither stream parameter and a list URL that the server can't provide must
        // both end at the Dashboard with the same toast.
        for (String link : new String[]{"player360://play?other=1",
                "player360://play?mediaListURL=" + Uri.encode("http://data.content.example/missing.json")}) {
            // Cleared on each pass, so the latest toast belongs to this link and not to the
            // previous one.
            ShadowToast.reset();
            ShadowActivity activity = open(link);
            assertEquals(Dashboard.class.getName(), startedActivity(activity));
            assertEquals("Stream nicht gefunden", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void noLinkOpensTheDashboard() throws Exception {
        ShadowActivity activity = open(null);
        // Checked before waiting: with no link, no toast is shown at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Dashboard.class.getName(), startedActivity(activity));
    }
}
