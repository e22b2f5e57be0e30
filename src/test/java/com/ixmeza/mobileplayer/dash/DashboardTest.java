/*
 * Drives the Dashboard activity under Robolectric by feeding URLs to its web view's client, as the
 * page's JavaScript would, and reading each answer from the last URL the web view loaded. Each
 * test first calls TestDevice.prepare, with or without a network, and then builds the activity, so
 * singletons and connectivity are set before onCreate runs. Answers that arrive on other threads,
 * such as content fetches and media list loads, are awaited with TestDevice.waitUntil, which idles
 * the main looper between polls. A test that changes the default locale restores it in a finally
 * block so later tests keep the original.
 */
package com.ixmeza.mobileplayer.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ixmeza.mobileplayer.TestDevice;
import com.ixmeza.mobileplayer.helpers.AssetUtils;
import com.ixmeza.mobileplayer.helpers.MediaHolder;
import com.ixmeza.mobileplayer.helpers.PlayerManager;
import com.ixmeza.mobileplayer.opengl.OpenGlActivity;

import de.sonymusic.player360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Set by start; bridge and every assertion read this instance, so start must run first in each
     * test.
     */
    private Dashboard dashboard;

    /**
     * prepare must come before buildActivity: it clears the app singletons and sets the active
     * network that the activity's setup then sees.
     */
    private ShadowWebView start(boolean online) throws Exception {
        TestDevice.prepare(online);
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        return shadowOf(dashboard.webView);
    }

    /**
     * Calls shouldOverrideUrlLoading directly, so nothing navigates. The result is whatever the
     * client loaded in answer, e.g. "javascript:api.callback('getLanguage','en_US');". If the
     * client loads nothing, the previous URL comes back unchanged.
     */
    private String bridge(String url) {
        dashboard.webView.getWebViewClient().shouldOverrideUrlLoading(dashboard.webView, url);
        return shadowOf(dashboard.webView).getLastLoadedUrl();
    }

    @Test
    public void startFadesTheSplashAndLoadsTheWebDashboard() throws Exception {
        ShadowWebView webView = start(false);
        assertEquals(View.VISIBLE, dashboard.splashImage.getVisibility());
        // Four seconds of simulated main-looper time is enough for the splash to be gone; the
        // delay itself is set in Dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, dashboard.splashImage.getVisibility());
        assertEquals("file:///android_asset/HTML/index.html", webView.getLastLoadedUrl());
        assertTrue(dashboard.webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getWebViewClient() instanceof BridgeWebViewClient);
    }

    @Test
    public void getLanguageAnswersGermanOrEnglish() throws Exception {
        start(false);
        // The answer follows Locale.getDefault(): the default gives en_US, and a default of
        // Locale.GERMANY gives de_DE.
        assertEquals("javascript:api.callback('getLanguage','en_US');", bridge("jstonativebridge://getLanguage"));
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            assertEquals("javascript:api.callback('getLanguage','de_DE');", bridge("jstonativebridge://getLanguage"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void getActualContentOnlineFetchesLiveAndOnDemand() throws Exception {
        start(true);
        // Both content types go through the same bridge call. The about:blank load at the end of
        // each pass clears the last URL, so the next wait can't be met by the previous answer.
        for (String type : new String[]{"live", "ondemand"}) {
            bridge("jstonativebridge://getActualContent?type=" + type);
            // The fetch answers on another thread, so this polls until a getActualContent callback
            // has been loaded.
            TestDevice.waitUntil(() -> shadowOf(dashboard.webView).getLastLoadedUrl().contains("getActualContent"));
            String url = shadowOf(dashboard.webView).getLastLoadedUrl();
            assertTrue(url, url.startsWith("javascript:api.callback('getActualContent','"));
            // the stand-in's two lists have different titles; the XML comes escaped
            assertTrue(url, url.contains(type.equals("live") ? "Live" : "On demand"));
            assertTrue(url, url.contains("\\u003c"));
            dashboard.webView.loadUrl("about:blank");
        }
    }

    @Test
    public void getActualContentOfflineShowsLocalContent() throws Exception {
        start(false);
        String url = bridge("jstonativebridge://getActualContent?type=live");
        // Offline, the bridge answers at once with a toast and the local content, so no wait is
        // needed.
        assertEquals(dashboard.getString(R.string.volley_no_network_only_local), ShadowToast.getTextOfLatestToast());
        assertTrue(url.startsWith("javascript:api.callback('getActualContent','"));
        // The file name arrives with its underscore and dot escaped, and the next line ties it to
        // the local_content.xml asset.
        assertTrue(url, url.contains("sample\\u005fmedia\\u002ejson"));
        assertTrue(AssetUtils.readAssetText("local_content.xml", dashboard).contains("sample_media.json"));
    }

    /**
     * Shared by both start-video tests. The loading dialog must show right after the bridge call,
     * and OpenGlActivity starts only once the media list and player 2's mesh are loaded.
     */
    private void startVideo(String mediaList) throws Exception {
        bridge("jstonativebridge://startVideo?mediaitem=" + Uri.encode(mediaList));
        assertTrue(dashboard.loadingDialog.isShowing());
        ShadowActivity activity = shadowOf(dashboard);
        TestDevice.waitUntil(() -> activity.peekNextStartedActivity() != null);
        Intent started = activity.getNextStartedActivity();
        assertEquals(OpenGlActivity.class.getName(), started.getComponent().getClassName());
        // The slide animations are read from the shadow's pending transition, so they must be set
        // with the start of the player activity.
        assertEquals(R.anim.slide_in, activity.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out, activity.getPendingTransitionExitAnimationResourceId());
        assertTrue(PlayerManager.getInstance().isLoaded());
        assertTrue(PlayerManager.getInstance().getPlayer(2).getVertexPositions().length > 0);
    }

    @Test
    public void startVideoWithAnAssetMediaListOpensThePlayer() throws Exception {
        start(false);
        startVideo("file:///android_asset/sample_media.json");
        assertEquals(1, MediaHolder.getInstance().getMediaList().getCurrentStream().getId());
        assertEquals("file:///android_asset/", MediaHolder.getInstance().getMediaList().getFilePath());
    }

    @Test
    public void startVideoWithAnHttpMediaListOpensThePlayerOnTheChosenStream() throws Exception {
        start(true);
        startVideo("http://data.content.example/media.json?id=2");
        assertEquals(2, MediaHolder.getInstance().getMediaList().getCurrentStream().getId());
        assertEquals("http://data.content.example/", MediaHolder.getInstance().getMediaList().getFilePath());

        // a media list that can't be fetched: the loading dialog goes away
        bridge("jstonativebridge://startVideo?mediaitem=" + Uri.encode("http://data.content.example/missing.json"));
        // The dialog shows first and must then close when the fetch fails; waitUntil fails the
        // test if it is still showing after its polls.
        assertTrue(dashboard.loadingDialog.isShowing());
        TestDevice.waitUntil(() -> !dashboard.loadingDialog.isShowing());
    }

    @Test
    public void mailtoOpensASendIntentForSupportOrContact() throws Exception {
        start(false);
        // The address alone decides which subject and text go into the ACTION_SEND intent; the
        // second call checks the contact pair.
        bridge("mailto:support@player.example");
        Intent mail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(dashboard.getText(R.string.email_support_subject), mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT));
        assertEquals(dashboard.getText(R.string.email_support), mail.getCharSequenceExtra(Intent.EXTRA_TEXT));
        assertEquals("support@player.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        bridge("mailto:contact@player.example");
        mail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(dashboard.getText(R.string.email_contact_subject), mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT));
        assertEquals(dashboard.getText(R.string.email_contact), mail.getCharSequenceExtra(Intent.EXTRA_TEXT));
        assertEquals("contact@player.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
