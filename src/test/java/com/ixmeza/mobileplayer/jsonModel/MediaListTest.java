/*
 * Parses the sample_media.json asset with Gson, optionally after one text replacement, and checks
 * how MediaList resolves its current stream by id and a stream's source by type. It also checks
 * that snake_case keys such as start_angle reach the model fields. It runs as plain JUnit and
 * reads the asset from the source tree relative to the working directory.
 */
package com.ixmeza.mobileplayer.jsonModel;

import static org.junit.Assert.*;

import com.google.gson.GsonBuilder;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class MediaListTest {
    /**
     * The date format must match the asset's date strings, or Gson fails to parse them.
     */
    private static MediaList parse(String from, String to) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("src/main/assets/sample_media.json")), "UTF-8");
        return new GsonBuilder().setDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz").create()
                .fromJson(json.replace(from, to), MediaList.class);
    }

    @Test
    public void currentStreamAndItsHttpSource() throws Exception {
        MediaList list = parse("", "");
        list.setCurrentlyPlayedId(2);
        Stream stream = list.getCurrentStream();
        assertTrue(stream.getStreamSource(Source.TYPE_HTTP_STREAM).getStreamUrl().contains("/backstage.mp4/"));
        // A source type the stream lacks gives null, not an exception.
        assertNull(stream.getStreamSource("rtmp"));
        list.setCurrentlyPlayedId(1);
        assertTrue(list.getCurrentStream().getStreamSource("http").getStreamUrl().contains("/stage.mp4/"));
        list.setCurrentlyPlayedId(3);
        // The asset has no stream with id 3, so the current stream becomes null.
        assertNull(list.getCurrentStream());
    }

    @Test
    public void snakeCaseFieldsArrive() throws Exception {
        // the asset's angle 0 would not show a lost field
        MediaList list = parse("\"start_angle\": 0", "\"start_angle\": 45");
        list.setCurrentlyPlayedId(1);
        Stream stream = list.getCurrentStream();
        assertEquals("vs360_logo_texture_512.png", stream.getBrandLogo());
        assertEquals(45f, stream.getStartAngle(), 0);
        ActionParam camera = stream.getHotspots().get(0).getActionParam();
        // The first hotspot's action params carry a target id of 2 and a sync flag.
        assertEquals(2, camera.getId());
        assertTrue(camera.isSync());
        assertEquals("stage360", stream.getHotspots().get(2).getActionParam().getTwitterHashtag());
    }
}
