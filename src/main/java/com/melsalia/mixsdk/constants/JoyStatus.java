/*
 * Holds the SDK's current JoyStatusLogin in a lazily created singleton and answers range questions
 * by enum ordinal, so both checks depend on JoyStatusLogin's declaration order.
 */
package com.melsalia.mixsdk.constants;

/**
 * 当前 SDK 的初始化与登录状态
 */
public class JoyStatus {
    private static JoyStatus instance;
    /**
     * Public, unsynchronised, and written directly by setJoyStatus; starts at Uninitialized.
     */
    public JoyStatusLogin mLoginStatus = JoyStatusLogin.Uninitialized;

    private JoyStatus() {
    }

    public static JoyStatus getInstance() {
        if (instance == null) {
            instance = new JoyStatus();
        }
        return instance;
    }

    public void setJoyStatus(JoyStatusLogin status) {
        mLoginStatus = status;
    }

    /**
     * Initialized or any later state.
     */
    public boolean hasInitialized() {
        return mLoginStatus.compareTo(JoyStatusLogin.Initialized) >= 0;
    }

    /**
     * From CallLogin up to, not including, AuthComplete.
     */
    public boolean isLoggingIn() {
        // For example, CallLogin, LoginComplete and CallAuth count as logging in; Initialized and
        // AuthComplete do not.
        return mLoginStatus.compareTo(JoyStatusLogin.CallLogin) >= 0
                && mLoginStatus.compareTo(JoyStatusLogin.AuthComplete) < 0;
    }
}
