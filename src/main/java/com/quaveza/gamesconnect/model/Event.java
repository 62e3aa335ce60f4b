package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A scheduled match or session. Start time is in epoch milliseconds; the lists are never null
 * (empty when the JSON leaves them out).
 */
public class Event {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("start_time")
    private Long startTime;
    @SerializedName("arenas")
    private List<Arena> arenas = new ArrayList<>();
    @SerializedName("tags")
    private List<Tag> tags = new ArrayList<>();
    @SerializedName("pricing")
    private List<Pricing> pricing = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Long getStartTime() {
        return startTime;
    }

    public List<Arena> getArenas() {
        return arenas;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<Pricing> getPricing() {
        return pricing;
    }
}
