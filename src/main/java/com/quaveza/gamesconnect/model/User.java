package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the API's sign-in returns it. The API token is sent as a Bearer token.
 */
public class User {
    @SerializedName("id")
    private String id;
    @SerializedName("email")
    private String email;
    @SerializedName("name")
    private String name;
    @SerializedName("api_token")
    private String apiToken;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getApiToken() {
        return apiToken;
    }
}
