/*
 * Gson-mapped sharing texts for a stream. It holds a title, text, URL and icon for Facebook, and
 * hashtags, text and a via name for Twitter, each bound to a snake_case JSON key. There is no
 * logic: each getter returns the field as parsed, so a key missing from the JSON leaves its field
 * null.
 */
package com.ixmeza.mobileplayer.jsonModel;

import com.google.gson.annotations.SerializedName;

public class Social {
    /**
     * Each annotation names the exact JSON key, so the Java field can be renamed freely but the
     * key string must match the feed.
     */
    @SerializedName("facebook_title")
    private String facebookTitle;

    @SerializedName("facebook_text")
    private String facebookText;

    @SerializedName("facebook_url")
    private String facebookUrl;

    @SerializedName("facebook_icon")
    private String facebookIcon;

    /**
     * Hashtags are kept as one string rather than a list, so any splitting into separate tags is
     * left to the code that reads it.
     */
    @SerializedName("twitter_hashtags")
    private String twitterHashtags;

    @SerializedName("twitter_text")
    private String twitterText;

    @SerializedName("twitter_via")
    private String twitterVia;

    public String getFacebookTitle() {
        return facebookTitle;
    }

    public void setFacebookTitle(String facebookTitle) {
        this.facebookTitle = facebookTitle;
    }

    public String getFacebookText() {
        return facebookText;
    }

    public void setFacebookText(String facebookText) {
        this.facebookText = facebookText;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getFacebookIcon() {
        return facebookIcon;
    }

    public void setFacebookIcon(String facebookIcon) {
        this.facebookIcon = facebookIcon;
    }

    public String getTwitterHashtags() {
        return twitterHashtags;
    }

    public void setTwitterHashtags(String twitterHashtags) {
        this.twitterHashtags = twitterHashtags;
    }

    public String getTwitterText() {
        return twitterText;
    }

    public void setTwitterText(String twitterText) {
        this.twitterText = twitterText;
    }

    public String getTwitterVia() {
        return twitterVia;
    }

    public void setTwitterVia(String twitterVia) {
        this.twitterVia = twitterVia;
    }
}
