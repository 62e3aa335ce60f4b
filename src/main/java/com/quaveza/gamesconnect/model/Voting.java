/*
 * Holds a poll read from JSON by Gson, together with its list of questions. It is read through
 * getters only.
 */
package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A voting (poll) with its questions. Status is "ACTIVE", "NOT_STARTED" or "DISABLED"; valid to
 * is in epoch milliseconds.
 */
public class Voting {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("type")
    private String type;
    /**
     * A plain string compared by value elsewhere, so unexpected statuses pass through unchanged.
     */
    @SerializedName("status")
    private String status;
    /**
     * A boxed Long, so an absent valid_to stays null, and unboxing it to a long would throw.
     */
    @SerializedName("valid_to")
    private Long validTo;
    /**
     * Starts as an empty list, so a response without questions gives an empty list from
     * getQuestions instead of null.
     */
    @SerializedName("questions")
    private List<Question> questions = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public Long getValidTo() {
        return validTo;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
