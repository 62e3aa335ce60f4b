package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A choice of a voting question. The id is a decimal integer as text.
 */
public class Option {
    @SerializedName("id")
    private String id;
    @SerializedName("text")
    private String text;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
