package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A video on demand. The CDN URL is the video's link (a YouTube link for the games' videos);
 * created is display text.
 */
public class Vod {
    @SerializedName("title")
    private String title;
    @SerializedName("created")
    private String created;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("cdn_url")
    private String cdnUrl;

    public String getTitle() {
        return title;
    }

    public String getCreated() {
        return created;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }
}
