/*
 * Holds one action's parameters as Gson reads them from JSON; twitterHashtag comes from the key
 * "twitter_hashtag", and the other fields come from keys that match their names.
 */
package com.ixmeza.mobileplayer.jsonModel;

import com.google.gson.annotations.SerializedName;

public class ActionParam {
    private int id;

    private boolean sync;

    private String url;

    @SerializedName("twitter_hashtag")
    private String twitterHashtag;

    public int getId() {
        return id;
    }

    public boolean isSync() {
        return sync;
    }

    public String getUrl() {
        return url;
    }

    public String getTwitterHashtag() {
        return twitterHashtag;
    }
}
