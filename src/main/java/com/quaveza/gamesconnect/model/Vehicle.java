/*
 * Holds one vehicle position that Gson fills from the latitude and longitude keys. The setters
 * also let code move the position after parsing.
 */
package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A public-transport vehicle position of the safe-city service.
 */
public class Vehicle {
    /**
     * A missing key leaves 0.0.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
