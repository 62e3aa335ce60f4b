package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The tally of one voting question, one answer per option.
 */
public class Result {
    @SerializedName("question_id")
    private String questionId;
    @SerializedName("answers")
    private List<Answer> answers = new ArrayList<>();

    public List<Answer> getAnswers() {
        return answers;
    }
}
