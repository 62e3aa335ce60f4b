/*
 * Holds an athlete's personal data as Gson maps it inside an athlete record. Names, social links,
 * country and birth data stay null when their keys are absent, while weight, length and age start
 * at zero.
 */
package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * The personal data of an athlete. Date of birth is in epoch milliseconds; weight is in
 * kilograms and length in centimetres.
 */
public class Person {
    @SerializedName("given_name")
    private String givenName;
    @SerializedName("family_name")
    private String familyName;
    @SerializedName("image")
    private String image;
    @SerializedName("country")
    private String country;
    @SerializedName("place_of_birth")
    private String placeOfBirth;
    /**
     * Epoch milliseconds, the unit Utils.milisToDate formats, e.g. 0 is 01 Jan 1970 in UTC; null
     * when not sent.
     */
    @SerializedName("date_of_birth")
    private Long dateOfBirth;
    /**
     * Kilograms as a Double, so fractional values such as 72.5 survive; 0.0 when the key is left
     * out.
     */
    @SerializedName("weight")
    private Double weight = 0.0;
    /**
     * Centimetres as a whole number; 0 when the key is left out.
     */
    @SerializedName("length")
    private Integer length = 0;
    /**
     * Sent by the service as its own value, not computed here from dateOfBirth; 0 when absent.
     */
    @SerializedName("age")
    private Integer age = 0;
    @SerializedName("facebook")
    private String facebook;
    @SerializedName("twitter")
    private String twitter;
    @SerializedName("instagram")
    private String instagram;

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getImage() {
        return image;
    }

    public String getCountry() {
        return country;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public Long getDateOfBirth() {
        return dateOfBirth;
    }

    public Double getWeight() {
        return weight;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getAge() {
        return age;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }
}
