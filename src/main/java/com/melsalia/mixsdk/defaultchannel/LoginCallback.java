/*
 * Hands back a login's user id, token and name, or an error.
 */
package com.melsalia.mixsdk.defaultchannel;

public interface LoginCallback {
    void onSuccess(String userId, String token, String userName);

    void onError(String errorMsg);
}
