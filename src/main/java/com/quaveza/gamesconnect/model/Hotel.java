/*
 * Holds one hotel as Gson maps it from the service's lat/lng query, whose list comes nearest
 * first; each field stays null when its key is missing.
 */
package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A hotel near a point. The content is HTML.
 */
public class Hotel {
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("content")
    private String content;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }
}
