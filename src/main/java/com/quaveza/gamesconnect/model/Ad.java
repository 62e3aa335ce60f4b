package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * An advertisement of the API's ad list. The asset URL is a path on the API host, or null when
 * the ad only redirects (for example to a YouTube video).
 */
public class Ad {
    @SerializedName("title")
    private String title;
    @SerializedName("asset_url")
    private String assetUrl;
    @SerializedName("redirect_url")
    private String redirectUrl;

    public String getTitle() {
        return title;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
