package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a ticket order: a pricing (ticket class) id, its name and price, and the number
 * of seats.
 */
public class TicketOrder {
    @SerializedName("id")
    private String id;
    @SerializedName("qty")
    private int qty;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private Integer price;

    public void setId(String id) {
        this.id = id;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }
}
