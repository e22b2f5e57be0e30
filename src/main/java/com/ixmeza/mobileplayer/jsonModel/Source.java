/*
 * Describes one playable file of a stream, as parsed by Gson; Stream.getStreamSource picks a
 * Source by comparing its type with a constant such as TYPE_HTTP_STREAM.
 */
package com.ixmeza.mobileplayer.jsonModel;

import com.google.gson.annotations.SerializedName;

public class Source {
    /**
     * getStreamSource matches this against getType() with equals, so it must equal the JSON type
     * string exactly.
     */
    public static final String TYPE_HTTP_STREAM = "http";

    private String file;

    private String type;

    private int width;

    private int height;

    /**
     * Read from the JSON key "sync_time"; setSyncTime can overwrite it after parsing.
     */
    @SerializedName("sync_time")
    private int syncTime;

    public void setFile(String file) {
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the URL of the stream file, as it was given
     */
    public String getStreamUrl() {
        return file;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(int syncTime) {
        this.syncTime = syncTime;
    }
}
