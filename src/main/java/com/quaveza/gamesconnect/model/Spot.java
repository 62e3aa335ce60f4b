/*
 * Holds one point of interest that Gson fills from JSON through the SerializedName keys. With
 * getters only and no setters, these values come solely from deserialization.
 */
package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A point of interest of the safe-city service. The type name picks the map icon.
 */
public class Spot {
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * Latitude and longitude are primitive doubles, so a missing coordinate key reads as 0.0
     * rather than null.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    /**
     * The value is passed through as received.
     */
    @SerializedName("point_interest_type_name")
    private String pointInterestTypeName;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPointInterestTypeName() {
        return pointInterestTypeName;
    }
}
