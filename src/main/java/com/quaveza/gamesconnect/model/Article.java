package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A published article of the API, shown as a NEWS slide on the home screen.
 */
public class Article {
    @SerializedName("title")
    private String title;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("link")
    private String link;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLink() {
        return link;
    }
}
