package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * An athlete of the API's athlete list: the person plus sporting facts. Prize money is text as
 * the API formats it.
 */
public class Athlete {
    @SerializedName("person")
    private Person person;
    @SerializedName("current_ranking")
    private Integer currentRanking;
    @SerializedName("preferred_foot")
    private String preferredFoot;
    @SerializedName("preferred_hand")
    private String preferredHand;
    @SerializedName("career_prize_money")
    private String careerPrizeMoney;

    public Person getPerson() {
        return person;
    }

    public Integer getCurrentRanking() {
        return currentRanking;
    }

    public String getPreferredFoot() {
        return preferredFoot;
    }

    public String getPreferredHand() {
        return preferredHand;
    }

    public String getCareerPrizeMoney() {
        return careerPrizeMoney;
    }
}
