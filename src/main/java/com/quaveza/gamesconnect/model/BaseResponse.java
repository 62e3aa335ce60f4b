package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * The plain acknowledgement the games service sends for a submission. Only logged as JSON.
 */
public class BaseResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("id")
    private String id;
}
