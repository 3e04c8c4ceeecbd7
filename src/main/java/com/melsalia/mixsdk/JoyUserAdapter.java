/*
 * Base for user plugins. Every IUser method is a no-op, showAccountCenter and isSupportMethod
 * return false, and getsdkExtension returns an empty string, so a plugin overrides only what its
 * channel offers.
 */
package com.melsalia.mixsdk;

import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;

/**
 * IUser with do-nothing defaults; a user plugin overrides what its channel supports.
 */
public abstract class JoyUserAdapter implements IUser {

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void setFloatStatus(int code) {
    }

    @Override
    public void submitExtraData(UserExtraData data) {
    }

    @Override
    public String getsdkExtension() {
        return "";
    }

    /**
     * Defaults to false, so a method counts as unsupported unless a subclass overrides this.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
