package com.melsalia.mixsdk.constants;

/**
 * Login states in the order they are passed through.
 */
public enum JoyStatusLogin {
    Uninitialized, CallInitialized, Initialized, CallLogin, LoginComplete, CallAuth, AuthComplete
}
