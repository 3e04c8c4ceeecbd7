/*
 * Process-wide holder for a user id and an SDK uid. It is created lazily on the first getInstance
 * call and shared afterwards, and both fields stay null until their setters run.
 */
package com.melsalia.mixsdk.model;

/**
 * 保存了用户信息
 */
public class UserData {

    private static UserData instance = null;

    private String userId;

    private String sdkUid;

    public static UserData getInstance() {
        if (instance == null) {
            instance = new UserData();
        }

        return instance;
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public String getUserId() {
        return userId;
    }

    public void setSdkUid(String sdkUid) {
        this.sdkUid = sdkUid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
