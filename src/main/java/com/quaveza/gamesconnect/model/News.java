package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A news item of the games service. The date is display text; the content is HTML.
 */
public class News {
    @SerializedName("title")
    private String title;
    @SerializedName("date")
    private String date;
    @SerializedName("author")
    private String author;
    @SerializedName("image")
    private String image;
    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getAuthor() {
        return author;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }
}
