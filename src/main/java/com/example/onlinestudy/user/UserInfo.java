/*
 * Holds a user id that is fixed at construction.
 */
package com.example.onlinestudy.user;

public class UserInfo {

    private final String userId;

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
