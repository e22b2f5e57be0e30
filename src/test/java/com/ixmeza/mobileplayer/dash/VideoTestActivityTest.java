/*
 * Builds VideoTestActivity, makes it visible, and checks through Robolectric's video view shadow
 * that it set a fixed test stream URI and started playing it. It also checks that its options menu
 * holds the settings item with its title and that selecting that item is handled, which is shown
 * by a true return.
 */
package com.ixmeza.mobileplayer.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.VideoView;

import de.sonymusic.player360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoTestActivityTest {

    @Test
    public void playsTheTestStreamAndHandlesItsMenu() {
        VideoTestActivity activity = Robolectric.buildActivity(VideoTestActivity.class).setup().visible().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.test_video));
        assertEquals("http://stream.example/vod/wakeboarding.mp4/playlist.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // RoboMenu is an in-memory menu, so onCreateOptionsMenu can be called directly without an
        // action bar.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(activity.getString(R.string.action_settings), menu.findItem(R.id.action_settings).getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
