/*
 * Builds a media list in code for a videoLink entry: one stream with id 1 holding one HTTP-stream
 * source, with brand logo and watermark taken from the link or from bundled assets. It stores the
 * list in MediaHolder, starts PlayerManager loading and polls until loaded. It then posts
 * ExternalOpenPlayerRunnable to the UI thread, and because it runs on a worker thread the polling
 * never blocks the screen.
 */
package com.ixmeza.mobileplayer.externalEntry;

import android.content.Context;
import android.net.Uri;

import com.ixmeza.mobileplayer.helpers.MediaHolder;
import com.ixmeza.mobileplayer.helpers.PlayerManager;
import com.ixmeza.mobileplayer.jsonModel.MediaList;
import com.ixmeza.mobileplayer.jsonModel.Source;
import com.ixmeza.mobileplayer.jsonModel.Stream;

import java.util.LinkedList;
import java.util.List;

class VideoLinkLoader implements Runnable{

    final EntryPointActivity activity;
    final Uri uri;
    final Context context;

    VideoLinkLoader(EntryPointActivity activity, Uri uri, Context context) {
        this.activity = activity;
        this.uri = uri;
        this.context = context;
    }

    @Override
    public void run() {

        // Not null here, since EntryPointActivity starts this loader only when videoLink is
        // present.
        String videoLink = uri.getQueryParameter("videoLink");
        String groundImage = uri.getQueryParameter("groundImageURL");
        String watermark = uri.getQueryParameter("watermarkImageURL");


        MediaList mediaList = new MediaList();
        mediaList.setFilePath("");
        // 1 is also the id given to the only stream built below.
        mediaList.setCurrentlyPlayedId(1);

        Stream stream = new Stream();
        stream.setId(1);

        // Missing image parameters fall back to bundled assets; a link without watermarkImageURL,
        // for instance, uses the packaged watermark PNG.
        if (groundImage!= null) {
            stream.setBrandLogo(groundImage);
        }
        else {
            stream.setBrandLogo("file:///android_asset/vs360_logo_texture_512.png");
        }

        if (watermark!= null) {
            stream.setWatermark(watermark);
        }
        else {
            stream.setWatermark("file:///android_asset/vs360_watermark.png");
        }

        Source source = new Source();
        source.setFile(videoLink);
        source.setType(Source.TYPE_HTTP_STREAM);

        List<Source> sources = new LinkedList<Source>();
        sources.add(source);
        stream.setSources(sources);

        List<Stream> streams = new LinkedList<Stream>();
        streams.add(stream);
        mediaList.setStreams(streams);

        MediaHolder.getInstance().setMediaList(mediaList);
        // The holder is filled first, then loading starts with a null second argument.
        PlayerManager.getInstance().load(activity.getApplicationContext(), null);

        // Checked every 100 ms; an interrupt is only printed and the wait continues.
        while (!PlayerManager.getInstance().isLoaded()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(new ExternalOpenPlayerRunnable(this));


    }
}
