/*
 * Reply to a user call holding a status flag, a message and a User; it has getters only, so
 * reflection must fill it.
 */
package com.elnotor.gaaytracker.response;

import com.elnotor.gaaytracker.model.User;

public class UserResponseBean {
    private boolean status;
    private String message;
    private User content;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getContent() {
        return content;
    }
}
