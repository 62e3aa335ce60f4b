package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A program tag: the sport an event or a video belongs to.
 */
public class Tag {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
