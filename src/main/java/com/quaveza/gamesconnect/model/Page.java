package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A static page (for example the privacy policy). The content is HTML.
 */
public class Page {
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
