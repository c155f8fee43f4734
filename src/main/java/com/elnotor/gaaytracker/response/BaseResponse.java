package com.elnotor.gaaytracker.response;

import org.json.JSONObject;

/**
 * The transport result of a post; a refused or failed one carries a message.
 */
public class BaseResponse {
    private final boolean success;
    /**
     * Null when the reply body was missing or not JSON, even on success.
     */
    private final JSONObject jsonObjectResponse;
    /**
     * Null on every success.
     */
    private final String message;

    public BaseResponse(boolean success, JSONObject jsonObjectResponse, String message) {
        this.success = success;
        this.jsonObjectResponse = jsonObjectResponse;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public JSONObject getJsonObjectResponse() {
        return jsonObjectResponse;
    }

    public String getMessage() {
        return message;
    }
}
