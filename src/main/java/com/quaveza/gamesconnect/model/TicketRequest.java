package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of a ticket purchase: buyer's email, event id and the ordered lines.
 */
public class TicketRequest {
    @SerializedName("email")
    private String email;
    @SerializedName("event_id")
    private String eventId;
    @SerializedName("tickets")
    private List<TicketOrder> tickets;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setTickets(List<TicketOrder> tickets) {
        this.tickets = tickets;
    }
}
