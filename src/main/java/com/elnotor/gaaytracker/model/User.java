/*
 * Holds a user's account details plus home and work places; it is sent as a request's params and
 * read back as a response's content.
 */
package com.elnotor.gaaytracker.model;

public class User {
    /**
     * No setter exists, so an id only appears when something fills fields directly, such as a JSON
     * mapper reading a reply.
     */
    private int id;
    private String name;
    private String email;
    private String phone;
    private String password;
    private String homeLocation;
    private String workLocation;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(String homeLocation) {
        this.homeLocation = homeLocation;
    }

    public String getWorkLocation() {
        return workLocation;
    }

    public void setWorkLocation(String workLocation) {
        this.workLocation = workLocation;
    }
}
