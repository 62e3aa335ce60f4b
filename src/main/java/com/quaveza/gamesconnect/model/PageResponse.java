package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * The games service's answer for a page slug.
 */
public class PageResponse {
    @SerializedName("page")
    private Page page;

    public Page getPage() {
        return page;
    }
}
