package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the schedule: its label (for example "19 Aug"), the day's start in epoch
 * milliseconds, and the events starting that day in time order.
 */
public class Timeline {
    @SerializedName("title")
    private String title;
    @SerializedName("date")
    private Long date;
    @SerializedName("events")
    private List<Event> events = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<Event> getEvents() {
        return events;
    }
}
