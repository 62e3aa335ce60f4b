package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * One option's tally in a voting result: the option text and its vote count as a decimal string.
 */
public class Answer {
    @SerializedName("option")
    private String option;
    @SerializedName("value")
    private String value;

    public String getOption() {
        return option;
    }

    public String getValue() {
        return value;
    }
}
