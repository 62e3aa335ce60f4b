/*
 * Holds one attraction as Gson maps it from the games service's attraction lists, whether full or
 * limited and shuffled; each field stays null when the JSON leaves its key out.
 */
package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A tourist attraction. The content is HTML.
 */
public class Attraction {
    @SerializedName("name")
    private String name;
    @SerializedName("featured_image")
    private String featuredImage;
    @SerializedName("content")
    private String content;

    public String getName() {
        return name;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public String getContent() {
        return content;
    }
}
