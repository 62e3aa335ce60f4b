/*
 * Holds one voting question as Gson maps it: an id, its text and the options a user picks from.
 */
package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A question of a voting with its options.
 */
public class Question {
    @SerializedName("id")
    private String id;
    @SerializedName("text")
    private String text;
    /**
     * Starts as an empty list, so a question whose JSON has no options key yields an empty list
     * rather than null.
     */
    @SerializedName("options")
    private List<Option> options = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public List<Option> getOptions() {
        return options;
    }
}
