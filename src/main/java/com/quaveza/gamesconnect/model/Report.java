/*
 * Carries an emergency report both ways: Gson reads it from the report lists and writes it as the
 * body of a submission, which the caller fills through the setters. The id comes only from the
 * service, so it has no setter.
 */
package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * An emergency report: sent by the user, and listed around a point or for its owner. Priority
 * is "LOW", "MEDIUM" or "HIGH".
 */
public class Report {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("additional_info")
    private String additionalInfo;
    /**
     * Primitive doubles, so a report never given coordinates is written as 0.0 rather than left
     * out of the JSON.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("priority")
    private String priority;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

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

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
