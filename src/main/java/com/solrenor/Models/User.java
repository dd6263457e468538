package com.solrenor.Models;

import io.realm.RealmObject;

/**
 * The signed-in user: the session token and the name.
 */
public class User extends RealmObject {

    private String token;
    private String name;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }
}
