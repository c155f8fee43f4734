/*
 * Envelope for one backend call: API key, method name and a User as params, with setters only, so
 * its values are read by reflection when serialized.
 */
package com.elnotor.gaaytracker.request;

import com.elnotor.gaaytracker.model.User;

public class RegisterRequestBean {
    private String apiKey;
    private String method;
    private User params;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(User params) {
        this.params = params;
    }
}
