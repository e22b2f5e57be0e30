package com.ixmeza.mobileplayer.jsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaList {
    @SerializedName("file_path")
    private String filePath;

    @SerializedName("model_path")
    private String modelPath;

    private List<Stream> streams;

    // chosen by the app, not part of the json
    private transient int currentlyPlayedId;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getModelPath() {
        return modelPath;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    public void setCurrentlyPlayedId(int currentlyPlayedId) {
        this.currentlyPlayedId = currentlyPlayedId;
    }

    /**
     * @return the stream whose id is the currently played id, null when there is none
     */
    public Stream getCurrentStream() {
        if (streams != null) {
            for (Stream stream : streams) {
                if (stream.getId() == currentlyPlayedId) {
                    return stream;
                }
            }
        }
        return null;
    }
}
