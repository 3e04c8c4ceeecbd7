/*
 * Holds the user id, username and token from the last successful login in a lazily created
 * singleton. LoginTask fills the fields; they stay null until then, and the logout listener shown
 * here leaves them unchanged.
 */
package com.melsalia.mixsdk.defaultchannel;

public class UserSession {

    private static UserSession instance = null;
    private String userId;
    private String username;
    private String token;

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
