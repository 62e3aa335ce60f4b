package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A ticket class of an event and its price in rupiah.
 */
public class Pricing {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private Integer price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getPrice() {
        return price;
    }
}
