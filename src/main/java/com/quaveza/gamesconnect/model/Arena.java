package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A venue of the games. The address is what the "Get Direction" links hand to Google Maps.
 */
public class Arena {
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("country")
    private String country;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
