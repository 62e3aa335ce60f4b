package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A local dish or food place. The content is HTML.
 */
public class Culinary {
    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;
    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }
}
