package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A purchased ticket: one seat of one class for an event. Status is "COMPLETE" or "CANCELED".
 */
public class Ticket {
    @SerializedName("ticket_no")
    private String ticketNo;
    @SerializedName("ticket_type")
    private String ticketType;
    @SerializedName("status")
    private String status;
    @SerializedName("event")
    private Event event;

    public String getTicketNo() {
        return ticketNo;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getStatus() {
        return status;
    }

    public Event getEvent() {
        return event;
    }
}
