/*
 * Test screen that plays a fixed HLS playlist in a VideoView as soon as it is created. Its options
 * menu has a settings item that is consumed without any action.
 */
package com.ixmeza.mobileplayer.dash;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.VideoView;

import de.sonymusic.player360.R;

public class VideoTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_test);

        VideoView videoView = findViewById(R.id.test_video);
        // start may come before the stream is prepared; VideoView keeps the request and begins
        // playback once preparation completes.
        videoView.setVideoURI(Uri.parse("http://stream.example/vod/wakeboarding.mp4/playlist.m3u8"));
        videoView.start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_video_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled although nothing else happens.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
