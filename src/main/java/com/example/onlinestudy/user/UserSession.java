/*
 * One instance serves the whole process. signIn replaces the held user, and getUserId returns null
 * until someone has signed in.
 */
package com.example.onlinestudy.user;

/**
 * Stand-in for sign-in: holds the user that whoever signs in hands over.
 */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private UserInfo userInfo;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public void signIn(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserId() {
        return userInfo == null ? null : userInfo.getUserId();
    }
}
